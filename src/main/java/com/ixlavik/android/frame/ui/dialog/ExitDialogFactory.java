/*
 * Builds, in code, the view for leaving payment: a title bar with a close icon, a message and two
 * buttons, all wired to an ExitTipCallback. A single shared instance per activity holds a
 * ResourceManager that loads strings and images from the ixlavik/resouce path. getInstance returns
 * or replaces that instance, and createExitDialog then builds a fresh view tree on each call. The
 * close icon and the green button both call onCancel; the white button calls onConfirm.
 */
package com.ixlavik.android.frame.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.android.frame.ui.ExitTipCallback;
import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.utils.NetworkUtil;

public final class ExitDialogFactory {
    /**
     * Shared across calls, and replaced whenever getInstance sees a different activity.
     */
    private static ExitDialogFactory instance = null;
    private Activity activity = null;
    private ResourceManager resources = null;
    private Dialog dialog = null;

    private ExitDialogFactory() {

    }

    /**
     * Adds the string and drawable locations, then commits. Every lookup in this class runs after
     * construction, so each one sees the committed paths.
     */
    private ExitDialogFactory(Activity activity, Dialog dialog) {
        super();
        this.activity = activity;
        resources = new ResourceManager(this.activity);
        resources.addStringPath("ixlavik/resouce",
                "string", "values.xml");
        resources.addDrawablePath("ixlavik/resouce",
                "drawable");
        resources.commit();
        this.dialog = dialog;
    }

    /**
     * Every dp size in this class passes through this helper before it is given to layout params
     * or padding.
     */
    private int toPixels(float dp) {
        return NetworkUtil.dip2px(activity, dp);
    }

    /**
     * A StateListDrawable uses the first entry whose states match. Pressed-and-enabled must
     * therefore come before enabled-only, or the pressed image would never show. The empty state
     * set, added last, is the fallback for any other state, such as disabled.
     */
    private StateListDrawable createStateDrawable(String notPressImage,
            String pressImage) {
        StateListDrawable states = new StateListDrawable();
        Drawable notPress = resources.getDrawable(notPressImage);
        Drawable press = resources.getDrawable(pressImage);
        states.addState(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, press);

        states.addState(new int[] { android.R.attr.state_enabled }, notPress);
        states.addState(new int[] {}, notPress);
        return states;
    }

    private View createDivider() {
        View v = new View(this.activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                toPixels(1));
        int isLandscape = activity.getResources().getConfiguration().orientation;
        boolean island = isLandscape == Configuration.ORIENTATION_LANDSCAPE ? true
                : false;
        int margins = 0;
        if (island) {

            margins = this.toPixels(24);
        } else {
            margins = toPixels(12);
        }
        params.setMargins(margins, 0, margins, 0);
        v.setLayoutParams(params);
        v.setBackgroundColor(Color.GRAY);
        return v;
    }

    private View createTitleBar(String titleString, final ExitTipCallback callback) {

        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setPadding(toPixels(15), 0, toPixels(15), 0);
        TextView tv = new TextView(activity);
        tv.setText(titleString);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toPixels(45));
        titleLayout.setLayoutParams(layoutparams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.setMargins(0, 0, 0, toPixels(12));
        titleLayout.addView(tv, titleParams);

        ImageView closeView = new ImageView(activity);
        StateListDrawable drawables = this.createStateDrawable(
                "icon_close_normal.png", "icon_close_press.png");
        closeView.setImageDrawable(drawables);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                toPixels(30), toPixels(30));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.setMargins(0, 0, 0, toPixels(9));
        closeView.setScaleType(ScaleType.FIT_CENTER);
        closeView.setOnClickListener(new CloseClickListener(this, callback));
        titleLayout.addView(closeView, closeParams);

        return titleLayout;
    }

    /**
     * One instance per activity: a call from another activity builds a new one with its dialog;
     * calls from the same activity return that instance and ignore the dialog.
     */
    public static ExitDialogFactory getInstance(Activity activity, Dialog dialog) {
        // Each rebuild also creates and commits a new ResourceManager for the new activity.
        if (instance == null || instance.activity != activity) {

            instance = new ExitDialogFactory(activity, dialog);
        }
        return instance;

    }

    private static Drawable createRoundedBackground() {
        int strokeColor = Color.parseColor("#ffffff");
        int fillColor = Color.parseColor("#ffffff");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setStroke(0, strokeColor);
        return gradientDrawable;
    }

    private View createButtonBar(final ExitTipCallback callback) {
        TextView tv = new TextView(activity);
        tv.setText(resources.getString("pay_exit_tip_content"));
        tv.setTextColor(Color.parseColor("#919191"));
        ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(tvParams);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        Button btnCancel = new Button(activity);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnCancel.setTextColor(Color.parseColor("#919191"));
        btnCancel.setText(resources.getString("pay_exit_tip_ok"));
        StateListDrawable drawable = createStateDrawable("btn_white.9.png",
                "btn_white_press.9.png");
        btnCancel.setBackgroundDrawable(drawable);
        btnCancel.setOnClickListener(new ExitConfirmListener(this, callback));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        btnCancel.setLayoutParams(btnParams);
        Button btnOk = new Button(activity);
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnOk.setTextColor(Color.parseColor("#ffffff"));
        btnOk.setText(resources.getString("pay_exit_tip_cacel"));
        drawable = this.createStateDrawable("btn_green.9.png",
                "btn_green_press.9.png");
        btnOk.setBackgroundDrawable(drawable);
        btnOk.setOnClickListener(new CancelClickListener(this, callback));
        btnOk.setLayoutParams(btnParams);

        // 中间夹缝
        View center = new View(activity);
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f);
        center.setLayoutParams(cParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(btnCancel);
        buttons.addView(center);
        buttons.addView(btnOk);

        LinearLayout layout = new LinearLayout(activity);
        Drawable background = NetworkUtil.createContentBackground();
        layout.setBackgroundDrawable(background);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View top = new View(activity);
        top.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toPixels(10)));

        View bottom = new View(activity);
        bottom.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toPixels(10)));
        layout.setPadding(toPixels(15), 0, toPixels(15), toPixels(10) // 离底部间距
                );
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams llValue = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, toPixels(45));
        llParams.setMargins(0, toPixels(25), 0, toPixels(30));
        tv.setLayoutParams(llParams);
        buttons.setLayoutParams(llValue);
        layout.addView(tv);
        layout.addView(buttons);

        return layout;
    }

    private boolean isLandscape() {
        int isLandscape = activity.getResources().getConfiguration().orientation;
        boolean island = isLandscape == Configuration.ORIENTATION_LANDSCAPE ? true
                : false;

        return island;

    }

    /**
     * Builds the tree from top to bottom: dialogLayout holds the title bar, then a content layout
     * with the message and the button row. Each call creates new views and new listeners, each
     * holding the given callback. Nothing here shows the view; the caller must place the returned
     * view in a dialog.
     */
    public final View createExitDialog(final ExitTipCallback callback) {
        LinearLayout dialogLayout = new LinearLayout(activity);
        dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackgroundDrawable(resources
                .getDrawable("centerdialog_bg.9.png")); // 边框背景
        String titleString = resources.getString("pay_exit_tip");
        // titleBar
        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setPadding(toPixels(15), 0, toPixels(15), 0); // 标题离左框的padding
        TextView tv = new TextView(activity);
        tv.setText(titleString);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        // The title bar is 45 dp tall and fills the width. The title sits centred at its bottom
        // edge, 12 dp up.
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toPixels(45));

        titleLayout.setLayoutParams(layoutparams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.setMargins(0, 0, 0, toPixels(12));
        titleLayout.addView(tv, titleParams);
        ImageView closeView = new ImageView(activity);
        StateListDrawable drawables = this.createStateDrawable(
                "icon_close_normal.png", "icon_close_press.png");
        closeView.setImageDrawable(drawables);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                toPixels(30), toPixels(30)); // 关闭按钮长宽
        // Pinned to the bar's bottom right and lifted 9 dp, while the title is lifted 12 dp, so
        // their bottoms do not line up.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.setMargins(0, 0, 0, toPixels(9));
        closeView.setScaleType(ScaleType.FIT_CENTER);
        // A tap on the icon calls onCancel, the same as the green button.
        closeView.setOnClickListener(new CloseClickListener(this, callback));
        titleLayout.addView(closeView, closeParams);
        dialogLayout.addView(titleLayout);
        // The title's variable is reused for the message. The title view already added to the bar
        // is not affected.
        tv = new TextView(activity);
        tv.setText(resources.getString("pay_exit_tip_content"));
        tv.setTextColor(Color.parseColor("#919191"));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);

        // This white button shows the pay_exit_tip_ok string, and its click calls onConfirm.
        Button btnCancel = new Button(activity);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnCancel.setTextColor(Color.parseColor("#919191"));
        btnCancel.setText(resources.getString("pay_exit_tip_ok"));
        StateListDrawable drawable = createStateDrawable("btn_white.9.png",
                "btn_white_press.9.png");
        btnCancel.setBackgroundDrawable(drawable);
        btnCancel.setOnClickListener(new ExitConfirmListener(this, callback));
        // Both buttons share this params object: the full width and height of the row, weight 1,
        // centred vertically.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        btnCancel.setLayoutParams(btnParams);
        // The green button shows the pay_exit_tip_cacel string, and its click calls onCancel.
        Button btnOk = new Button(activity);
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        btnOk.setTextColor(Color.parseColor("#ffffff"));

        btnOk.setText(resources.getString("pay_exit_tip_cacel"));
        drawable = this.createStateDrawable("btn_green.9.png",
                "btn_green_press.9.png");
        btnOk.setBackgroundDrawable(drawable);
        btnOk.setOnClickListener(new CancelClickListener(this, callback));
        btnOk.setLayoutParams(btnParams);

        // 中间夹缝
        View center = new View(activity);
        // All three children ask for the row's full width, so LinearLayout splits a negative
        // remainder by weight. In a 300 px row the remainder is -600 px. Each button loses
        // 600×1/3.8 ≈ 158 px and ends near 142 px. The 1.8-weight spacer loses about 284 px and
        // ends near 16 px, a narrow gap.
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f);
        center.setLayoutParams(cParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(btnCancel);
        buttons.addView(center);
        buttons.addView(btnOk);

        // The content layout uses NetworkUtil's content background and holds the message above the
        // button row.
        LinearLayout layout = new LinearLayout(activity);

        Drawable background = NetworkUtil.createContentBackground();
        layout.setBackgroundDrawable(background);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View top = new View(activity);
        top.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toPixels(10)));
        View bottom = new View(activity);
        bottom.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toPixels(10)));

        layout.setPadding(toPixels(15), 0, toPixels(15), toPixels(10) // 离底部间距
                );
        // The message gets 25 dp above and 30 dp below, and the button row is a fixed 45 dp, so
        // the content's height follows from these and the message text.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams llValue = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, toPixels(45));
        llParams.setMargins(0, toPixels(25), 0, toPixels(30)); // 内容正文margin
        tv.setLayoutParams(llParams);
        buttons.setLayoutParams(llValue);
        layout.addView(tv);
        layout.addView(buttons);
        // Added after the title bar, so it appears below it in the vertical dialogLayout.
        dialogLayout.addView(layout);
        return dialogLayout;
    }

}
