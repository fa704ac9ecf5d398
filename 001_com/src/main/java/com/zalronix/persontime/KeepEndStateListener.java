/*
 * Turns on fill-after when an animation ends, so the view keeps its final transform instead of
 * snapping back; start and repeat events are ignored.
 */
package com.zalronix.persontime;

import android.view.animation.Animation;

final class KeepEndStateListener implements Animation.AnimationListener {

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
