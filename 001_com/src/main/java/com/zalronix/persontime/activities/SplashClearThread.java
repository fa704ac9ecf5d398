package com.zalronix.persontime.activities;

final class SplashClearThread extends Thread {
	final SplashActivity activity;

	SplashClearThread(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Clears the logo's animation after one second; an interrupted wait leaves it running.
		try {
			Thread.sleep(1000L);
			// A view belongs to the UI thread, so the clearing runs there.
			activity.logoImage.post(new Runnable() {
				@Override
				public void run() {
					activity.logoImage.clearAnimation();
				}
			});
			return;
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}
}
