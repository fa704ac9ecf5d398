package com.zalronix.persontime;

import android.view.animation.Animation;

/**
 * Like KeepEndStateListener, this sets fillAfter when the animation ends.
 */
final class KeepEndStateAnimListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		animation.setFillAfter(true);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
