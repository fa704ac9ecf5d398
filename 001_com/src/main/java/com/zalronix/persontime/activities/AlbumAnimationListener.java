/*
 * Tracks a detail-view animation on AlbumActivity: the animating flag is raised when it starts and
 * lowered when it ends. After that, showNextInfo is called for the position given at construction.
 */
package com.zalronix.persontime.activities;

import android.view.animation.Animation;

final class AlbumAnimationListener implements Animation.AnimationListener {
	final AlbumActivity activity;
	final int position;

	AlbumAnimationListener(AlbumActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Cleared before showNextInfo, so that callback sees the animation as over.
		activity.animating = false;
		AlbumActivity.showNextInfo(activity, position);
	}
	@Override
	public final void onAnimationStart(Animation animation) {
		activity.animating = true;
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
