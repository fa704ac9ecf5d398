package com.zalronix.zhencang.activities;

import android.view.animation.AlphaAnimation;

final class ShowLogoRunnable implements Runnable {
	final SplashActivity activity;

	ShowLogoRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Fades the logo in and keeps it shown.
		activity.animation = new AlphaAnimation(0.0F, 1.0F);
		activity.animation.setDuration(1000L);
		activity.animation.setFillAfter(true);
		activity.animation.setAnimationListener(activity.animationListener);
		activity.logoView.startAnimation(activity.animation);
	}
}
