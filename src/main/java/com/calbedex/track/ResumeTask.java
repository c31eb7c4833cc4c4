package com.calbedex.track;

/** The app came back: a new session starts. */
final class ResumeTask implements Runnable {
	@Override
	public void run() {
		CalbeDexAPI.reportSessionStart(null);
	}
}
