package com.zalronix.zhencang.activities;

final class DelayedFinishThread extends Thread {
	final SplashActivity activity;

	DelayedFinishThread(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves the status message up for two seconds, then closes the splash: without the album
	 * files there is nothing to open.
	 */
	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
