/*
 * Turns horizontal swipes over a comment area into a slide animation on activity.currentView, to
 * the left or right depending on direction. Both onFling and onScroll apply the same test: the
 * horizontal move must exceed 10 pixels and the vertical move must exceed 5.
 * AlbumAnimationListener then advances the comment when the slide ends. AlbumTouchListener must
 * set currentView before the detector sees the event, and that view's tag must hold the row
 * position.
 */
package com.zalronix.zhencang.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.zalronix.zhencang.R;

final class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {
	final AlbumActivity activity;
	// The down time of the swipe that last began a slide: a swipe slides once, however long it is held.
	long slidDownTime;

	AlbumGestureListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent motionEvent1,
			MotionEvent motionEvent2, float velocityX, float velocityY) {
		// Events from a gesture that has already started a slide are consumed and do nothing.
		if (motionEvent1.getDownTime() == slidDownTime) {
			return true;
		}
		// A rightward swipe: a down at (100,200) with the event now at (130,210) gives dx 30 > 10
		// and |dy| 10 > 5, so the row slides right.
		if (motionEvent2.getX() - motionEvent1.getX() > 10.000000F
				&& Math.abs(motionEvent2.getY() - motionEvent1.getY()) > 5) {
			if (!activity.animating) {
				// The down time is recorded before the animation starts, so later callbacks from
				// the same gesture return early.
				slidDownTime = motionEvent1.getDownTime();
				int position = (Integer) activity.currentView.getTag();

				AlbumAnimationListener listener = new AlbumAnimationListener(
						activity, position);
				activity.animation = AnimationUtils.loadAnimation(activity,
						R.anim.slide_to_right);

				activity.animation.setAnimationListener(listener);
				activity.currentView.startAnimation(activity.animation);
			}
		} else if (motionEvent1.getX() - motionEvent2.getX() > 10.000000F
				&& Math.abs(motionEvent1.getY() - motionEvent2.getY()) > 5) {
			if (!activity.animating) {
				slidDownTime = motionEvent1.getDownTime();
				int position = (Integer) activity.currentView.getTag();

				AlbumAnimationListener listener = new AlbumAnimationListener(
						activity, position);
				activity.animation = AnimationUtils.loadAnimation(activity,
						R.anim.slide_to_left);

				activity.animation.setAnimationListener(listener);
				activity.currentView.startAnimation(activity.animation);
			}
		}

		// Returning true consumes the event even when no slide started.
		return true;
	}

	/**
	 * Uses the same test as onFling, so a slow drag also slides. The animating guard keeps
	 * repeated scroll callbacks from restarting the animation, and slidDownTime from sliding
	 * again once it has ended.
	 */
	@Override
	public final boolean onScroll(MotionEvent motionEvent1,
			MotionEvent motionEvent2, float distanceX, float distanceY) {
		if (motionEvent1.getDownTime() == slidDownTime) {
			return true;
		}
		if (motionEvent2.getX() - motionEvent1.getX() > 10.000000F
				&& Math.abs(motionEvent2.getY() - motionEvent1.getY()) > 5) {
			if (!activity.animating) {
				slidDownTime = motionEvent1.getDownTime();
				int position = (Integer) activity.currentView.getTag();

				AlbumAnimationListener listener = new AlbumAnimationListener(
						activity, position);
				activity.animation = AnimationUtils.loadAnimation(activity,
						R.anim.slide_to_right);

				activity.animation.setAnimationListener(listener);
				activity.currentView.startAnimation(activity.animation);
			}
		} else if (motionEvent1.getX() - motionEvent2.getX() > 10.000000F
				&& Math.abs(motionEvent1.getY() - motionEvent2.getY()) > 5) {
			if (!activity.animating) {
				slidDownTime = motionEvent1.getDownTime();
				int position = (Integer) activity.currentView.getTag();

				AlbumAnimationListener listener = new AlbumAnimationListener(
						activity, position);
				activity.animation = AnimationUtils.loadAnimation(activity,
						R.anim.slide_to_left);

				activity.animation.setAnimationListener(listener);
				activity.currentView.startAnimation(activity.animation);
			}
		}

		return true;
	}
}
