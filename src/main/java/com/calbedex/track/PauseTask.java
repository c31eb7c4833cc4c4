package com.calbedex.track;

/** The app went to the background: the session ends. */
final class PauseTask implements Runnable {
	@Override
	public void run() {
		CalbeDexAPI.sendSessionEnd();
	}
}
