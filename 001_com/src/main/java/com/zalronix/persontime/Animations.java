/*
 * Builds ready-configured view animations: a 300 ms rotation about the view's centre, and a 260 ms
 * translation that can start after a delay and whose interpolator depends on whether the view is
 * entering. Both attach a KeepEndStateListener so the view keeps its final transform once the
 * animation ends.
 */
package com.zalronix.persontime;

import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public final class Animations {

	public static Animation createRotateAnimation(float from, float to) {
		// Pivot values of 0.5 relative to self put the rotation centre in the middle of the view.
		RotateAnimation animation = new RotateAnimation(from, to,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setAnimationListener(new KeepEndStateListener());
		animation.setDuration(300);
		return animation;
	}

	public static Animation createTranslateAnimation(boolean isEnter,
			float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
			long startOffset) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, fromYDelta, toYDelta);
		animation.setAnimationListener(new KeepEndStateListener());
		// Entering views overshoot their target with tension 2 before settling back.
		if (isEnter) {
			animation.setInterpolator(new OvershootInterpolator(2f));
		} else {
			animation.setInterpolator(new OvershootInterpolator(0.8f));
			animation.setInterpolator(new AnticipateInterpolator(2f));
		}
		animation.setDuration(260);
		animation.setStartOffset(startOffset);
		return animation;
	}

}
