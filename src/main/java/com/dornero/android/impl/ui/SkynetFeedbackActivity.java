/*
 * Feedback form activity built entirely in code. onCreate reads the screen density and the
 * GamePlugin instance, then buildViewHierarchy lays out a vertical column: a title, an email
 * field, a description field that fills the leftover height, and a gray bar with confirm and
 * cancel buttons. The confirm button stays disabled until FeedbackTextWatcher sees a description
 * of five characters. Clicking it hands both fields to FeedbackSubmitListener, which sends them.
 */
package com.dornero.android.impl.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.utils.DeviceUtils;
import com.dornero.android.game.GamePlugin;

public class SkynetFeedbackActivity extends Activity {

   /**
    * Shared with FeedbackTextWatcher, which looks the button up by the literal 810.
    */
   private static final int CONFIRM_BUTTON_ID = 810;
   /**
    * The title uses this id; the email and description fields take the next two, 802 and 803.
    */
   private static final int TEXT_VIEW_ID = 801;
   /**
    * Pixels per dp, set in onCreate before buildViewHierarchy uses it for padding.
    */
   private float density;
   /**
    * Must be set before buildViewHierarchy runs, because it calls getString on this for every
    * label; the feedback listeners also use it for strings and toasts.
    */
   GamePlugin plugin;


    private void buildViewHierarchy(RelativeLayout parent) {

        RelativeLayout.LayoutParams layoutParams;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(linearLayout, layoutParams);

        // 标题
        TextView text = new TextView(this);
        text.setId(TEXT_VIEW_ID);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setText(this.plugin.getString("feed_title"));
        linearLayout.addView(text, titleParams);

        // 邮箱
        final EditText emailEditText = new EditText(this);
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        emailEditText.setId(TEXT_VIEW_ID + 1);
        emailEditText.setSingleLine(true);
        emailEditText.setHint(this.plugin.getString("hint_contact_empty"));
        LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(emailEditText, emailParams);

        // 输入
        final EditText descEditText = new EditText(this);
        descEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        descEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        descEditText.setId(TEXT_VIEW_ID + 2);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        linearLayout.addView(descEditText, descParams);
        descEditText.addTextChangedListener(new FeedbackTextWatcher(this));

        // 按钮
        LinearLayout buttonLayout = new LinearLayout(this);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.setBackgroundColor(Color.GRAY);
        // Padding is in dp: at density 2.0 that is 16 px on the left, top and right and 8 px at
        // the bottom.
        buttonLayout.setPadding((int) (density * 8), (int) (density * 8), (int) (density * 8), (int) (density * 4));
        linearLayout.addView(buttonLayout, buttonLayoutParams);

        // 确定
        Button confirmBtn = new Button(this);
        // Starts disabled because the description is empty; only FeedbackTextWatcher turns it on.
        confirmBtn.setEnabled(false);
        confirmBtn.setId(CONFIRM_BUTTON_ID);
        confirmBtn.setText(this.plugin.getString("confirm"));
        // Zero width with weight 1 on both buttons splits the bar's width evenly between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        buttonLayout.addView(confirmBtn, params);

        confirmBtn.setOnClickListener(new FeedbackSubmitListener(this, descEditText, emailEditText));

        // 取消
        Button cancelBtn = new Button(this);
        cancelBtn.setText(this.plugin.getString("cancel"));
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        buttonLayout.addView(cancelBtn, params);
        cancelBtn.setOnClickListener(new FeedbackCancelClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.density = DeviceUtils.getDensity(this);
        this.plugin = GamePlugin.getInstance();
        RelativeLayout parent = new RelativeLayout(this);
        setContentView(parent, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        buildViewHierarchy(parent);
    }

}
