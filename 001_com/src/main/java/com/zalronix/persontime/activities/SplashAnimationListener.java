/*
 * When the splash logo's animation ends, waits one second, then opens the about screen on a first
 * install or the home screen otherwise. The sleep blocks the thread that delivers the animation
 * callback for that whole second.
 */
package com.zalronix.persontime.activities;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		try {Thread.sleep(1000);} catch (final InterruptedException e) {e.printStackTrace();}
		if (SplashActivity.isFirstInstalled(activity.getApplicationContext()))
			SplashActivity.openAbout(activity);
		else
			SplashActivity.openHome(activity);
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
