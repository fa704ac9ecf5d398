/*
 * Tracks a row's slide-out animation for HomeActivity. animating is true from start to end, which
 * makes HomeClickListener drop row taps meanwhile. At the end, showNextPerson gets the position
 * fixed when this listener was built.
 */
package com.zalronix.persontime.activities;

import android.util.Log;
import android.view.animation.Animation;

final class ItemAnimationListener implements Animation.AnimationListener {
    final HomeActivity activity;

    final int position;

    ItemAnimationListener(HomeActivity paramHomeActivity, int paramInt) {
        this.activity = paramHomeActivity;
        this.position = paramInt;
    }

    public final void onAnimationEnd(Animation paramAnimation) {
        Log.d(HomeActivity.TAG, "end animation");
        this.activity.animating = false;
        this.activity.showNextPerson(this.position);
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
        this.activity.animating = true;
    }
}
