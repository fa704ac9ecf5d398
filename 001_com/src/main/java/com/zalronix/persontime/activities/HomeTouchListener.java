package com.zalronix.persontime.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zalronix.persontime.R;

final class HomeTouchListener implements View.OnTouchListener {
    final HomeActivity activity;

    HomeTouchListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    /**
     * Only moment_container touches reach the gesture detector. pendingView is recorded first so a
     * swipe animates the right row. Every other touch is consumed.
     */
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        switch (paramView.getId()) {
        case R.id.moment_container:
            this.activity.pendingView = paramView;
            return this.activity.gestureDetector.onTouchEvent(paramMotionEvent);
        }
        return true;
    }
}
