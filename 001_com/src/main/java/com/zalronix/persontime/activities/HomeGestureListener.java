/*
 * Turns horizontal swipes on a moment row into a slide-out animation of that row, using the view
 * HomeTouchListener stored in pendingView. onFling and onScroll apply the same test. A rightward
 * move of more than 10 pixels slides the row out to the right, and a leftward one slides it out to
 * the left; both also need more than 5 pixels of vertical change.
 */
package com.zalronix.persontime.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalronix.persontime.R;

final class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HomeActivity activity;

    HomeGestureListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
            float paramFloat2) {
        // Example: a drag from (100, 200) to (115, 207) moves 15 right and 7 vertically, so the
        // row slides right. A perfectly level drag has a vertical change of 0 and starts no
        // animation.
        if ((paramMotionEvent2.getX() - paramMotionEvent1.getX() > 10.0F)
                && (Math.abs(paramMotionEvent2.getY() - paramMotionEvent1.getY()) > 5.0F)) {
            this.activity.startItemAnimation(this.activity.pendingView, R.anim.slide_out_to_right);
            return true;
        }
        if ((paramMotionEvent1.getX() - paramMotionEvent2.getX() > 10.0F)
                && (Math.abs(paramMotionEvent1.getY() - paramMotionEvent2.getY()) > 5.0F)) {
            this.activity.startItemAnimation(this.activity.pendingView, R.anim.slide_out_to_left);
        }
        // Returns true in every case, reporting the gesture as handled even when no animation
        // started.
        return true;
    }

    /**
     * onScroll is called repeatedly during one drag, so startItemAnimation can be called more than
     * once per swipe.
     */
    public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
            float paramFloat2) {
        if ((paramMotionEvent2.getX() - paramMotionEvent1.getX() > 10.0F)
                && (Math.abs(paramMotionEvent2.getY() - paramMotionEvent1.getY()) > 5.0F)) {
            this.activity.startItemAnimation(this.activity.pendingView, R.anim.slide_out_to_right);
            return true;
        }
        if ((paramMotionEvent1.getX() - paramMotionEvent2.getX() > 10.0F)
                && (Math.abs(paramMotionEvent1.getY() - paramMotionEvent2.getY()) > 5.0F)) {
            this.activity.startItemAnimation(this.activity.pendingView, R.anim.slide_out_to_left);
        }
        return true;
    }
}
