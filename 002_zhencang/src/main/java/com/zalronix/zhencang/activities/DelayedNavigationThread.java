package com.zalronix.zhencang.activities;

final class DelayedNavigationThread extends Thread {
	final SplashActivity activity;

	DelayedNavigationThread(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the splash up for a second, then opens the album on the UI thread.
	 */
	@Override
	public final void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SplashActivity.openAlbum(activity);
			}
		});
	}
}
