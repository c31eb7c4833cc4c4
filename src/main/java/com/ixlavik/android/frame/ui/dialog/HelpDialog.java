/*
 * Builds a help screen entirely in code: a title bar with a back icon above a list of collapsible
 * question-and-answer sections, ending in a tappable hotline footer, all on a white rounded frame.
 * getInstance keeps one HelpDialog per activity, and its constructor prepares a ResourceManager
 * that every later drawable lookup uses by file name. createDialogView is the entry point: it
 * joins createTitleBar and createFaqList, and createFaqList feeds the inner FaqAdapter with
 * parallel title and content arrays. Each row starts collapsed, and a listener built from the
 * row's content, divider and icon is attached to both the icon and the row. Nothing here is
 * synchronized, so all calls belong on the UI thread.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.android.frame.ui.ChargeDialogFactory;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.utils.DisplayUtil;

import java.util.List;

public final class HelpDialog {

    /**
     * The activity supplies the Context for every view built here and the screen metrics for dp
     * conversion; getInstance compares it by reference to decide whether to rebuild.
     */
    private Activity activity = null;
    /**
     * Holds the last instance built, together with a strong reference to its activity, until
     * another activity replaces it.
     */
    private static HelpDialog instance = null;
    Dialog dialog = null;
    /**
     * Drawables are looked up here by asset file name; it is ready only after the constructor has
     * registered its paths and committed.
     */
    ResourceManager resources =  null ;

    /**
     * Backs the FAQ ListView with one card per section: a title bar with an arrow icon, a hidden
     * divider and a hidden content text, plus a spacer below the card.
     */
    final class FaqAdapter extends BaseAdapter {
        /**
         * titles and contents are parallel, so contents[i] is the body of titles[i]; getCount uses
         * titles.length, so contents must be at least as long.
         */
        private String[] titles = null;
        private Context context = null;
        private String[] contents = null;
        /**
         * When set, items overrides the text taken from the arrays at the same position, so it
         * must have at least getCount entries.
         */
        private List<ChargeDialogFactory.FaqEntry> items = null;
        final HelpDialog helpDialog = HelpDialog.this;

        /**
         * 对外接口，简化FAQ填充
         */
        public FaqAdapter(Context context, String[] titles, String[] contents) {
            this.context = context;
            this.titles = titles;
            this.contents = contents;
        }

        /**
         * Caches a row's child views and is stored as the row's tag, so a recycled row is refilled
         * without rebuilding its hierarchy.
         */
        final class ViewHolder {
            public TextView title;
            public TextView content;
            public ImageView icon;
            public View divider;
            public View spacer;
        }

        /**
         * Builds the same title bar that getView builds inline, with a title text and an arrow
         * icon side by side, and fills the holder's title and icon.
         */
        private LinearLayout createItemView(ViewHolder holder) {
            LinearLayout body = new LinearLayout(context);
            /**
             * Add title bar
             */
            body.setLayoutParams(new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            body.setGravity(Gravity.CENTER_VERTICAL);
            holder.icon = new ImageView(context);
            holder.title = new TextView(context);
            // Both children ask for MATCH_PARENT and share the overflow by weight; in an exact
            // width W each first measures W, so the surplus of W is split 0.2:1. With W = 360 px
            // the title keeps 360 − 60 = 300 px and the icon keeps 360 − 300 = 60 px.
            LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 1);
            rightParams.gravity = Gravity.RIGHT;
            holder.icon.setLayoutParams(rightParams);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER);
            // The icon gets a pressed variant through bindTouchIcon, which reaches the outer
            // instance's resources.
            bindTouchIcon(holder.icon, "list_down_normal.png");
            holder.title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    dpToPx(40), 0.2f));
            holder.title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.title.setPadding(dpToPx(8), dpToPx(3), dpToPx(8), dpToPx(3));
            body.addView(holder.title);
            body.addView(holder.icon);
            return body;
        }

        private FaqAdapter(Context context, List<ChargeDialogFactory.FaqEntry> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getCount() {
            // One row per title; a ListView footer is not counted here.
            return titles.length;
        }

        @Override
        public final Object getItem(int position) {
            // Returns the title string, not the content.
            return titles[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Builds a row only when convertView is null. A recycled row is reset to the collapsed
         * state, so a section that was expanded before scrolling off never reappears expanded at
         * another position.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                 /**
                  * Add title bar
                  */
                LinearLayout title = new LinearLayout(context);
                title.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                title.setGravity(Gravity.CENTER_VERTICAL);
                holder.icon = new ImageView(context);
                holder.title = new TextView(context);
                LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 1);
                rightParams.gravity = Gravity.RIGHT;
                holder.icon.setLayoutParams(rightParams);
                holder.icon.setScaleType(ImageView.ScaleType.CENTER);
                bindTouchIcon(holder.icon, "list_down_normal.png");
                holder.title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        dpToPx(40), 0.2f));
                holder.title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.title.setTextColor(Color.parseColor("#333333"));
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.title.setPadding(dpToPx(8), dpToPx(3), dpToPx(8), dpToPx(3));
                title.addView(holder.title);
                title.addView(holder.icon);
                holder.content = new TextView(context);
                holder.divider = new View(context);

                // Divider and content start GONE, so a fresh card shows only its title bar until
                // its listener changes them.
                holder.divider.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                holder.divider.setBackgroundDrawable(resources.getDrawable("help_line.png"));
                // The divider is 1 dp high and inset 8 dp on each side, drawn from help_line.png.
                LayoutParams dividerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(1));
                dividerParams.setMargins(dpToPx(8), 0, dpToPx(8), 0);
                holder.divider.setLayoutParams(dividerParams);
                // A transparent 8 dp strip below each card leaves a gap between cards, since the
                // card background is only on the inner body.
                holder.spacer = new View(context);
                holder.spacer.setBackgroundColor(Color.parseColor("#00000000"));
                holder.spacer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(8)));
                holder.content.setTextColor(Color.parseColor("#767676"));
                holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // The 16 dp bottom padding leaves room under the answer text before the card's
                // nine-patch edge.
                holder.content.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(16));
                LinearLayout body = new LinearLayout(context);
                body.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                body.setOrientation(LinearLayout.VERTICAL);
                
                // Order sets the vertical stack: title bar, then divider, then content, so
                // expanding reveals the line before the answer.
                body.addView(title);
                body.addView(holder.divider);
                body.addView(holder.content);
                body.setBackgroundDrawable(resources.getDrawable("help_bg.9.png"));

                // The outer layout holds the card and the spacer; it takes
                // AbsListView.LayoutParams because its parent is the ListView.
                convertView = new LinearLayout(context);
                convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) convertView).addView(body);
                ((LinearLayout) convertView).addView(holder.spacer);
                // The else branch casts this tag back to ViewHolder, so every row this adapter
                // returns must carry it.
                convertView.setTag(holder);
                // Transparent, so only the nine-patch of the inner body shows.
                convertView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled row starts collapsed, like a new one.
                holder.divider.setVisibility(View.GONE);
                holder.content.setVisibility(View.GONE);
                // The arrow goes back to its collapsed image; setImage loads it through the outer
                // resources.
                helpDialog.setImage(holder.icon, "list_down_normal.png");
            }
            // Both arrays are read at position first, so they are read even when items later
            // replaces the text.
            holder.title.setText(titles[position]);
            holder.content.setText(contents[position]);
            if (items != null) {
                holder.title.setText(items.get(position).title);
                holder.content.setText(items.get(position).content);
            }
            // one listener shared by the arrow icon and the whole row
            ExpandToggleListener toggleListener = new ExpandToggleListener(this, holder.content, holder.divider, holder.icon);
            holder.icon.setOnClickListener(toggleListener);
            convertView.setOnClickListener(toggleListener);
            return convertView;
        }
    }

    private HelpDialog() {

    }

    /**
     * Registers the string and drawable asset paths before commit, and every getDrawable call in
     * this class depends on that order. The dialog is only stored here.
     */
    private HelpDialog(Activity activity, Dialog dialog) {
        this.activity = activity;
        resources = new ResourceManager(activity);
        resources.addStringPath("ixlavik/resouce", "string", "values.xml");
        resources.addDrawablePath("ixlavik/resouce", "drawable");
        resources.commit();
        this.dialog = dialog;
    }

    /**
     * Converts through DisplayUtil with the stored activity; the adapter's many dpToPx calls come
     * here.
     */
    private int dpToPx(float dp) {
        return DisplayUtil.dipToPx(activity, dp);
    }

    /**
     * Lazy singleton, built again for another activity; calls from the same activity return that
     * instance, so its dialog can only be replaced through setDialog. There is no locking, so calls
     * must come from one thread.
     */
    public static HelpDialog getInstance(Activity activity, Dialog dialog) {
        // A different activity rebuilds the instance along with its ResourceManager; the same
        // activity keeps the old one and ignores the new dialog argument.
        if (instance == null || instance.activity != activity) {
            instance = new HelpDialog(activity, dialog);
        }
        return instance;
    }

    /**
     * create State Drawable
     */
    private StateListDrawable createStateDrawable(String inDrawable, String onDrawable) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normalDrawable = resources.getDrawable(inDrawable);
        Drawable pressedDrawable = resources.getDrawable(onDrawable);
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        bg.addState(new int[] {android.R.attr.state_enabled}, normalDrawable);
        bg.addState(new int[] {} , normalDrawable);
        return bg;
    }

    /**
     * Builds the FAQ ListView, with 15 dp side margins and 12 dp above and below, seven sections
     * from the strings below, and a hotline footer.
     */
    private View createFaqList() {
        ListView listView = new ListView(activity) ;
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) ;
        int margin = DisplayUtil.dipToPx(activity, 12);
        int leftM = DisplayUtil.dipToPx(activity, 15) ;
        para.setMargins(leftM, margin, leftM, margin) ;

        listView.setLayoutParams(para);

        // Each section body is one string whose numbered entries are separated by newlines, and it
        // is shown whole in one content TextView.
        String common = "1.问：目前支持哪些支付方式？" + "\n答：我们目前支持支付宝、财付通、手机充值卡（中国移动、中国联通、中国电信）、银联卡（借记卡和信用卡）四种支付方式。\n" +
                "2.问：无法使用支付宝充值或充值失败？\n" +
                "答：请尝试重新安装支付宝控件（如未安装请先安装支付宝控件），如果依然无法使用，请您致电支付宝客服咨询，联系电话95188 或 0571-88156688。\n" +
                "3.问：话费充值卡充值时提示卡被锁定？\n" +
                "答：频繁尝试充值，会导致该充值卡被易宝认为异常使用并将该充值卡锁定，请致电易宝客服4001500800为您处理。\n" +
                "4.问：话费充值卡充值时提示卡无效？\n" +
                "答：话费充值卡充值需要使用全国卡进行充值，地域卡、区域卡或是省内卡是无效的。\n注：充值卡说明如果标有可在全国范围（港澳台除外）使用，即可以进行充值。\n" +
                "5.问：如何使用汇款充值？\n" +
                "答：汇款充值是为了方便客户使用电脑支付的渠道，请使用电脑登录网站http://pay.example按照提示进行操作。\n注：并非所有示例产品都支持汇款充值，无汇款充值选项的产品不支持此功能。\n" +
                "6.问：充值成功但是未收到道具？\n" +
                "答：充值可能由于网络延迟导致未能够及时到账，请稍等3-5分钟后查看，如果长时间未收到道具，请致电 4000000000 或联系线上客服处理。\n" +
                "7.问：充值时选择的金额与充值卡面额不符合？\n" +
                "答：请您选择充值卡面额相符合的充值金额，以免造成充值失败或卡内资金损失。若您已经出现此问题，请致电 4000000000 或联系线上客服处理。注：联系客服咨询时，只需提供充值卡卡号即可，任何情况下客服人员都不会向您索要充值卡密码，请您谨记以防被骗。\n" +
                "8.问：充值时提示卡密错误？\n" +
                "答：出现“卡密错误”提示是由于您在输入充值卡号、密码或金额错误引起，需要您输入正确的卡号、密码和面额重新提交充值即可。\n" +
                "9.问：如何查询充值卡信息？\n" +
                "答： 请登陆第三方易宝支付平台，即可查询充值卡充值信息及充值卡当前状态，查询网址： http://www.yeepay.com/app-merchant-proxy/QueryStoreAccount.action 或致电易宝客服4001500800 查询。" +
                "注：联系客服咨询时，只需提供充值卡卡号即可，任何情况下客服人员都不会向您索要充值卡密码，请您谨记以防被骗。\n" +
                "10.问：为什么我无法使用银联卡充值？\n" +
                "答：如在银联充值过程中出现充值失败或无效，请先查看您的银行卡余额是否充足，如提示超过限额，请拨打所属银行的客服电话进行修改。";


        String alipay = "1.若在支付宝官方页面出现支付问题，可拨打支付宝客服热线：95188 或 0571-88156688\n" +
                "2.支付完成后，建议您在3-5分钟后查看到账情况。";

        String tenpay = "1.若在财付通官方页面出现支付问题，可拨打财付通客服热线：0755-86013860\n" +
                "2.支付完成后，建议您在3-5分钟后查看到账情况。";

        String mobilecard = "1.支持全国通用的移动充值卡、全国通用的联通一卡充、全国通用的电信充值卡，充值时请务必输入正确的卡号和密码。目前不支持地方卡，省内卡，区域卡。注：充值卡说明如果标有可在全国范围（港澳台除外）使用，即可以进行充值。\n" +
                "2.请您选择充值卡面额相符合的充值金额，以免造成充值失败或卡内资金损失，由此造成的损失由用户承担，示例公司不承担任何责任！\n" +
                "3.由于网络原因，充值到账可能存在延时，若10分钟内未到账或其他充值卡充值问题请联系示例客服：4000000000";

        String unionpay = "1.银联在线安全支付基于无卡通道实现接入银行全覆盖，结合支付验证要素及银联安全认证，构筑用户随时随地、安全便捷的支付体验。" +
                "\n2.银联卡支付方式允许无需开通网银，直接在支付页面输入银联卡密码即可完成支付" +
                "\n3.若在银联在线官方页面出现支付问题，可拨打银联客服热线：400-622-8888或直接访问银联在线官网http://www.chinapay.com";

        String yeepay = "1.易宝仅支持运营商卡\n" +
                "移动：1）全国卡：卡号17位，密码18位\n" +
                "面额： 10，20，30，50，100，300，500元\n" +
                "2）地方卡：\n" +
                "a．浙江：卡号10位，密码8位 \n" +
                "面额：10元，20元，30元，50元，100元，\n" +
                "200，300，500元，1000元\n" +
                "b．福建：卡号16位 密码17位\n" +
                "面额 ： 50，100元\n" +
                "c．广东：卡号17位 密码18位\n" +
                " 面额 ：10，30，50，100， 300，500元\n" +
                "联通全国卡：卡号15位，密码19位\n" +
                "面额：20元，30元，50元，100元，300元，500元\n" +
                "电信全国卡和广东卡卡号19位，密码18位\n" +
                "面额：50元，100元；\n" +
                "充值卡序列号第四位为“1”的卡为全国卡，为“2”的则为地方卡。";

        String pay19 = "1.19pay仅支持运营商卡\n" +
                "移动：1）全国卡：卡号17位，密码18位\n" +
                "面额：10，20，30，50，100，300，500元\n" +
                "2）地方卡：\n" +
                "a．浙江：卡号10位，密码8位\n" +
                "面额：10，20，30，50，100，200元\n" +
                "b．福建：卡号16位，密码17位\n" +
                "面额：10，20，30， 50，100元\n" +
                "c．江苏：卡号16位，密码17位\n" +
                "面额 ： 30，50，100元\n" +
                "d．辽宁：卡号16位，密码21位\n" +
                "面额：10，20，30，50，100元\n" +
                "联通全国卡：卡号15位，密码19位\n" +
                "面额：20，30，50，100，200，300，500\n" +
                "电信全国卡：卡号19位，密码18位\n" +
                "面额：10，20，30，50，100，200";

        // Titles pair by index with contents: seven of each, so row i expands to contents[i].
        String[] items = {"常见问题", "支付宝", "财付通", "手机充值卡充值", "银联卡", "易宝充值卡", "19pay充值卡"};
        String[] contents = {common, alipay, tenpay, mobilecard, unionpay, yeepay, pay19};

        ListAdapter adapter = new FaqAdapter(activity, items, contents);

        //服务热线
        TextView servicePhone = new TextView(activity);
        servicePhone.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(activity, 20)));
        servicePhone.setTextColor(Color.parseColor("#333333"));
        servicePhone.setText("客服热线：4000000000");
        servicePhone.setGravity(Gravity.RIGHT);
        // Linkify turns the digits into a tappable phone link in the footer only; the section
        // bodies are not linkified.
        Linkify.addLinks(servicePhone, Linkify.PHONE_NUMBERS);
        //电话号码作为footer加入listView
        LinearLayout phoneBlock = new LinearLayout(activity);
        phoneBlock.setGravity(Gravity.RIGHT);
        phoneBlock.setOrientation(LinearLayout.HORIZONTAL);
        phoneBlock.addView(servicePhone);

        // The footer is added before setAdapter, because older platform versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(phoneBlock);
        listView.setAdapter(adapter);
        // The transparent selector hides the default press highlight, so rows show only their own
        // backgrounds.
        listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        // Rows are separated by a 1 px #dbdbdb line from a solid GradientDrawable.
        listView.setDivider(createDividerDrawable());
        listView.setDividerHeight(1);

        return listView;
    }

    /**
     * Gives an icon a pressed look derived from its own image instead of from a second asset; the
     * image is loaded twice so that only the second copy gets the filter.
     */
    private void bindTouchIcon(ImageView id, String normalIcon) {
        StateListDrawable bg = new StateListDrawable();
        int pressed = 170;
        Drawable normalImg = resources.getDrawable(normalIcon);
        Drawable pressedImg = resources.getDrawable(normalIcon);
        // Every icon passed here gets the same id, so ids do not tell rows apart.
        id.setId(0x60e);
        // recolours the pressed copy to a flat grey, keeping its alpha
        float[] array = {
                0, 0, 0, 0, pressed,
                0, 0, 0, 0, pressed,
                0, 0, 0, 0, pressed,
                0, 0, 0, 1, 0,
        };
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(array);
        pressedImg.setColorFilter(colorFilter);
        id.setImageDrawable(normalImg);
        // The touch listener is given both drawables and the icon; the icon starts with the
        // unfiltered image.
        id.setOnTouchListener(new ImageTouchListener(this, id , pressedImg, normalImg));
    }

    /**
     * Builds the same right-aligned, linkified hotline block that createFaqList adds as its
     * footer.
     */
    private View createServiceHotline() {
        TextView servicePhone = new TextView(activity);
        servicePhone.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(activity, 20)));
        servicePhone.setTextColor(Color.parseColor("#333333"));
        servicePhone.setText("客服热线：4000000000");
        servicePhone.setGravity(Gravity.RIGHT);
        Linkify.addLinks(servicePhone, Linkify.PHONE_NUMBERS);
        LinearLayout phoneBlock = new LinearLayout(activity);
        phoneBlock.setGravity(Gravity.RIGHT);
        phoneBlock.setOrientation(LinearLayout.HORIZONTAL);
        phoneBlock.addView(servicePhone);
        return phoneBlock;
    }

    /**
     * Builds a 45 dp bar with 15 dp side padding. A 30 dp back icon sits bottom-left with 9 dp
     * margins, and the title is centered horizontally, 12 dp above the bottom.
     */
    private View createTitleBar(String title) {
        RelativeLayout titleBar = new RelativeLayout(activity);
        titleBar.setPadding(DisplayUtil.dipToPx(activity, 15), 0, DisplayUtil.dipToPx(activity, 15), 0);
        ImageView id = new ImageView(activity);
        // Uses the same selector order as createStateDrawable, with separate normal and pressed
        // assets.
        StateListDrawable bg = new StateListDrawable();
        Drawable normalImg = resources.getDrawable("icon_back.png");
        Drawable pressedImg = resources.getDrawable("icon_back_press.png");
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedImg);
        bg.addState(new int[] {android.R.attr.state_enabled}, normalImg);
        bg.addState(new int[] {}, normalImg);
        id.setImageDrawable(bg);

        TextView titleTV = new TextView(activity);
        titleTV.setText(title);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTV.setTextColor(Color.parseColor("#333333"));
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(activity, 45)));
        RelativeLayout.LayoutParams backSize = new RelativeLayout.LayoutParams(DisplayUtil.dipToPx(activity, 30), DisplayUtil.dipToPx(activity, 30));
        backSize.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backSize.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backSize.setMargins(DisplayUtil.dipToPx(activity, 9), 0, 0, DisplayUtil.dipToPx(activity, 9));
        titleBar.addView(id, backSize);
        RelativeLayout.LayoutParams textSize = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textSize.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textSize.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textSize.setMargins(0, 0, 0, DisplayUtil.dipToPx(activity, 12));
        titleBar.addView(titleTV, textSize);
        // The back icon's click is handed to a DismissClickListener built with this instance.
        id.setOnClickListener(new DismissClickListener(this));
        titleBar.setBackgroundDrawable(resources.getDrawable("centerdialog_bg.9.png"));
        return titleBar;
    }

    /**
     * Builds a solid white shape; the corner radius is 10 px, not dp, and a zero-width stroke
     * draws no border.
     */
    private static Drawable createRoundedBackground() {
        int edgeColor = Color.parseColor("#ffffff");
        int backColor = Color.parseColor("#ffffff");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backColor);
        bg.setCornerRadius(10);
        bg.setStroke(0, edgeColor);
        return bg;
    }

    /**
     * Builds a plain GradientDrawable with no size of its own, so its height comes from the
     * ListView's divider height.
     */
    private static Drawable createDividerDrawable() {
        int edgeColor = Color.parseColor("#dbdbdb");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(edgeColor);
        return bg;
    }

    /** The FAQ view this dialog shows, until its back icon dismisses it. */
    View helpView;

    /** Shows one of the SDK's drawables in an image view. */
    final void setImage(ImageView view, String name) {
        view.setImageDrawable(resources.getDrawable(name));
    }

    /**
     * Replaces the stored dialog, which getInstance keeps unchanged while the activity stays the
     * same.
     */
    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The caller gets the root view, a vertical stack with the title bar above the FAQ list. Call
     * getInstance first, since this needs the activity and resources set by the constructor.
     */
    public final View createDialogView(String title) {
        LinearLayout frame = new LinearLayout(activity);
        frame.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundDrawable(resources.getDrawable("centerdialog_bg.9.png"));

        frame.addView(createTitleBar(title));
        frame.addView(createFaqList());

        // The rounded white shape set here replaces the nine-patch background set above, because
        // only the last setBackgroundDrawable call remains.
        int edgeColor = Color.parseColor("#ffffff");
        int backColor = Color.parseColor("#ffffff");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backColor);
        bg.setCornerRadius(10);
        bg.setStroke(0, edgeColor);
        frame.setBackgroundDrawable(bg);
        // The built frame is kept in helpView as well as returned, so a second call replaces the
        // stored view.
        helpView = frame;
        return frame;
    }

}
