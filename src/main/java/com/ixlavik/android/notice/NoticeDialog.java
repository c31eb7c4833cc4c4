/*
 * A plain dialog that shows the given title and puts the content in a single text view inside a
 * linear layout.
 */
package com.ixlavik.android.notice;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The payment notice: its title and text. */
public class NoticeDialog extends Dialog {
	public NoticeDialog(Context context, String title, String content) {
		super(context);
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(content);
		layout.addView(text);
		setContentView(layout);
	}
}
