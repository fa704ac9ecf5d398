package com.zalronix.zhencang.activities;

import android.view.animation.Animation;

/**
 * The logo animation only decorates the splash; FirstRunTask and the navigation threads move on.
 */
final class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
