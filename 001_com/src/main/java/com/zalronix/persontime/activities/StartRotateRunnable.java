/*
 * Builds and starts the splash logo's spin: five full turns (1800 degrees) about the view's
 * centre. The spin starts after 500 ms, runs for 4000 ms and holds its end state. The activity's
 * animation listener is attached to it.
 */
package com.zalronix.persontime.activities;

import android.view.animation.RotateAnimation;

final class StartRotateRunnable implements Runnable {
	final SplashActivity activity;

	StartRotateRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// 1 is Animation.RELATIVE_TO_SELF, so a pivot of 0.5 on each axis is the centre of the
		// logo view.
		activity.rotateAnimation = new RotateAnimation(0.0F, 1800.0F, 1, 0.5F, 1, 0.5F);
		activity.rotateAnimation.setStartOffset(500L);
		activity.rotateAnimation.setDuration(4000L);
		activity.rotateAnimation.setFillAfter(true);
		activity.rotateAnimation.setAnimationListener(activity.animationListener);
		activity.logoImage.startAnimation(activity.rotateAnimation);
	}
}
