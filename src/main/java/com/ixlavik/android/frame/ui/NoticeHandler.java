package com.ixlavik.android.frame.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlavik.android.notice.NoticeDialog;

import java.util.Map;

/** Shows the payment notice (message 1, a map of title and content) on the main thread. */
final class NoticeHandler extends Handler {
	final IxlavikActivity activity;

	NoticeHandler(IxlavikActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			Map<String, String> notice = (Map<String, String>) msg.obj;
			activity.noticeDialog = new NoticeDialog(activity, notice.get("title"), notice.get("content"));
			activity.noticeDialog.show();
		}
	}
}
