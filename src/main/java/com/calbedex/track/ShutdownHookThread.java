package com.calbedex.track;

/** The process ends: the session ends. */
final class ShutdownHookThread extends Thread {
	@Override
	public void run() {
		CalbeDexAPI.sendSessionEnd();
	}
}
