package com.zalronix.persontime.activities;

final class SplashClearThread extends Thread {
	final SplashActivity activity;

	SplashClearThread(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Clears the logo's animation after one second, or once it has started if that is later; an
		// interrupted wait leaves it running.
		try {
			Thread.sleep(1000L);
			// A view belongs to the UI thread, so the clearing runs there.
			activity.logoImage.post(new Runnable() {
				@Override
				public void run() {
					// Cleared before its start offset has run out, the animation would end without
					// telling its listener and the splash would stay; so the clearing waits for it.
					if (!activity.rotateAnimation.hasStarted()) {
						activity.logoImage.postDelayed(this, 100L);
						return;
					}
					activity.logoImage.clearAnimation();
				}
			});
			return;
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}
}
