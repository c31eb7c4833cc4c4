/*
 * Decides at startup whether to show the flow prompt. check() reads the prompt text from an asset
 * and the persisted agree flag, then either schedules FlowPromptShowTask on the UI thread or calls
 * the confirm listener right away with a null view. The dialog task and its button listeners share
 * this object's content, agreeCheckBox and confirmListener fields, so check() must run before
 * them. BasicConfigStore is initialised here, and the agree listener writes to the same store.
 */
package com.dornero.android.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.utils.BasicConfigStore;
import com.s1.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FlowPromptChecker {

	private static final String TAG = "FlowPromptChecker";

	private static final String AGREE_FLAG_KEY = "flow_prompt_agree_flag";

	/**
	 * Prompt text read from the asset; an empty string when it cannot be read.
	 */
	String content;

	private Context context;

	/**
	 * Created by FlowPromptShowTask when the dialog is built; it is null until then, a case the
	 * agree listener checks for.
	 */
	CheckBox agreeCheckBox;

	/**
	 * Called on Agree with the checkbox, or with null when the user had already agreed.
	 */
	View.OnClickListener confirmListener;
	

	public final void check(Activity activity, View.OnClickListener _listener) {
		// The store is set up before the flag is read below.
		BasicConfigStore.init(activity);

		confirmListener = _listener;
		
		// readAsset opens the asset through this context, so it must be set before the asset is
		// read.
		context = activity.getApplicationContext();

       
		content = readAsset("skynet/flow_prompt_content.dat");


		boolean isAgreed = BasicConfigStore.getBoolean(FlowPromptChecker.AGREE_FLAG_KEY);

		LogUtil.d(TAG, "flow_prompt_agree_flag: " + isAgreed);
		LogUtil.d(TAG, "flow_prompt_content.dat: " + this.content);

		// On the first run, or when the box was never ticked, the dialog is built on the UI thread
		// and the listener waits for Agree. Exit kills the process, so in that case the listener
		// is never called.
		if (!isAgreed) {
			if (activity != null) {
				activity.runOnUiThread(new FlowPromptShowTask(this, activity));
			}
		} else {
			if (confirmListener != null) {
				confirmListener.onClick(null);
			}
		}
	}

	private void showPromptIfNeeded(Activity activity) {
		context = activity.getApplicationContext();

		content = readAsset("skynet/flow_prompt_content.dat");

		boolean isAgreed = BasicConfigStore.getBoolean(FlowPromptChecker.AGREE_FLAG_KEY);

		LogUtil.d(TAG, "flow_prompt_agree_flag: " + isAgreed);
		LogUtil.d(TAG, "flow_prompt_content.dat: " + this.content);

		if (!isAgreed) {
			if (activity != null) {
				activity.runOnUiThread(new FlowPromptShowTask(this, activity));
			}
		} else {
			if (confirmListener != null) {
				confirmListener.onClick(null);
			}
		}
	}

	/**
	 * Reads the whole asset into memory in 1024-byte chunks and decodes it with the platform
	 * default charset. For example, a 2500-byte file takes reads of 1024, 1024 and 452 bytes
	 * before read returns -1 and the loop ends. Any IOException, such as a missing asset, yields
	 * an empty string, as does an empty file name.
	 */
	private String readAsset(String file) {
		if (TextUtils.isEmpty(file)) {
			return "";
		}

		InputStream is = null;
		ByteArrayOutputStream baos = null;

        try {
            is = context.getAssets().open(file);
            byte[] buf = new byte[1024];
            int len = is.read(buf);
            baos = new ByteArrayOutputStream(1024);
            while (len > 0) {
                baos.write(buf, 0, len);
                len = is.read(buf);
            }
            return baos.toString();
        } catch (IOException e) {
        } finally {
            // Both streams are closed on every path, and failures while closing are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {

                }
            }
        }

        return "";
	}

	private void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView contentView = new TextView(context);
		float k = com.s1.lib.utils.DeviceUtils
				.getDensity(context);

		contentView.setPadding((int) (k * 5), 0, (int) (k * 5), 0);
		contentView.setText(this.content);
		layout.addView(contentView);

		agreeCheckBox = new CheckBox(context);
		agreeCheckBox.setText("不再显示提醒");
		agreeCheckBox.setOnCheckedChangeListener(new FlowPromptCheckListener(this));
		layout.addView(agreeCheckBox);

		builder.setView(layout)
		.setPositiveButton("退出", new FlowPromptExitListener(this))
		.setNegativeButton("同意", new FlowPromptAgreeListener(this))
		.setCancelable(false).show();
	}

	private View buildContentView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView contentView = new TextView(context);
        float k = com.s1.lib.utils.DeviceUtils.getDensity(context);

        contentView.setPadding((int) (k * 5), 0, (int) (k * 5), 0);
        contentView.setText(this.content);
        layout.addView(contentView);

        agreeCheckBox = new CheckBox(context);
        agreeCheckBox.setText("不再显示提醒");
        agreeCheckBox.setOnCheckedChangeListener(new FlowPromptCheckListener(this));
        layout.addView(agreeCheckBox);

        return layout;
    }

}
