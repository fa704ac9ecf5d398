/*
 * Turns sideways swipes on the album detail view into slide animations on AlbumActivity. onFling
 * and onScroll apply the same test. Rightward motion plays slide_left and leftward motion plays
 * slide_right, on the activity.detailView that AlbumTouchListener sets before passing events here.
 * A gesture is known by its down time, so once a slide is recorded for it, its later scroll and
 * fling events are swallowed.
 */
package com.zalronix.persontime.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalronix.persontime.R;

final class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {
	final AlbumActivity activity;
	// The down time of the swipe that last began a slide: a swipe slides once, however long it is held.
	long slidDownTime;

	AlbumGestureListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// This gesture has already started a slide; consume the event without acting.
    	if (e1.getDownTime() == slidDownTime) return true;
    	// Needs more than 10 px sideways and more than 5 px vertically. For example, moving from
    	// x=100,y=200 to x=115,y=207 gives dx 15 and |dy| 7, so slide_left plays. A perfectly flat
    	// move with dy 0 starts nothing.
    	if (e2.getX() - e1.getX() > 10 && Math.abs(e2.getY() - e1.getY()) > 5) { 
        	// The down time is recorded only while no animation runs, so a gesture that arrives
        	// mid-animation is not locked out and can try again on its next event.
        	if (!activity.animating) slidDownTime = e1.getDownTime();
        	AlbumActivity.startItemAnimation(activity, activity.detailView, R.anim.slide_left);
        } else if (e1.getX() - e2.getX() > 10 && Math.abs(e1.getY() - e2.getY()) > 5) {
        	if (!activity.animating) slidDownTime = e1.getDownTime();
        	AlbumActivity.startItemAnimation(activity, activity.detailView, R.anim.slide_right);
        }
    	
    	return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	// Same guard and test as onFling, since a slow drag arrives as scroll events rather than a
    	// fling.
    	if (e1.getDownTime() == slidDownTime) return true;
    	if (e2.getX() - e1.getX() > 10 && Math.abs(e2.getY() - e1.getY()) > 5) { 
        	if (!activity.animating) slidDownTime = e1.getDownTime();
        	AlbumActivity.startItemAnimation(activity, activity.detailView, R.anim.slide_left);
        } else if (e1.getX() - e2.getX() > 10 && Math.abs(e1.getY() - e2.getY()) > 5) {
        	if (!activity.animating) slidDownTime = e1.getDownTime();
        	AlbumActivity.startItemAnimation(activity, activity.detailView, R.anim.slide_right);
        }
    	
    	return true;
    }
}
