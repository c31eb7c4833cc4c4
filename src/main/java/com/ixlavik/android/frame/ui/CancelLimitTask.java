package com.ixlavik.android.frame.ui;

/** After too many cancels of one method, the player chooses the method again. */
final class CancelLimitTask implements Runnable {
	final IxlavikActivity activity;

	CancelLimitTask(IxlavikActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSelectCenter();
	}
}
