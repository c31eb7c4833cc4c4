package com.calbedex.track;

/** Runs a report once the hardware fields are ready. */
final class ApplyHardwareTask implements Runnable {
	final CalbeDexAPI api;
	final CalbeDexAPI.TaskCallback task;

	ApplyHardwareTask(CalbeDexAPI api, CalbeDexAPI.TaskCallback task) {
		this.api = api;
		this.task = task;
	}

	@Override
	public void run() {
		task.execute();
	}
}
