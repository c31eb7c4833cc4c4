package com.calbedex.track;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Waits for the hardware fetch, then sends the session end. */
final class WaitForFutureTask implements Runnable {
	final Future<?> future;

	WaitForFutureTask(Future<?> future) {
		this.future = future;
	}

	@Override
	public void run() {
		try {
			if (future != null) {
				future.get(15, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			// send the end without the server's hardware names
		}
		new SessionEndIdTask(CalbeDexAPI.INSTANCE.pid).execute();
	}
}
