/*
 * Runs the action of one floating menu button after its animation finishes. It hides
 * HomeActivity's overlay first and marks the menu collapsed last. It is built with the pressed
 * button and compares it against the activity's five button fields. A button that matches none
 * still hides the overlay and collapses the menu.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

final class MenuAnimationListener implements Animation.AnimationListener {
    final HomeActivity activity;

    final ImageButton button;

    MenuAnimationListener(HomeActivity paramHomeActivity, ImageButton paramImageButton) {
        this.activity = paramHomeActivity;
        this.button = paramImageButton;
    }

    /**
     * Runs after the animation ends. The button's identity picks the action, and photo and video
     * share startCapture, told apart by the flag.
     */
    public final void onAnimationEnd(Animation paramAnimation) {
        this.activity.overlayView.setVisibility(View.GONE);
        if (this.button == this.activity.addPhotoButton) {
            this.activity.startCapture(false);
        } else if (this.button == this.activity.addMomentButton) {
            this.activity.selectImage();
        } else if (this.button == this.activity.addPlaceButton) {
            // Add-place and share are opened by implicit action strings, so the activity that
            // declares each action handles it.
            Intent localIntent3 = new Intent("zalronix.intent.action.ADD_PLACE");
            this.activity.startActivity(localIntent3);
        } else if (this.button == this.activity.shareButton) {
            Intent localIntent2 = new Intent("zalronix.intent.action.SHARE");
            localIntent2.putExtra("moment_type", 0);
            this.activity.startActivity(localIntent2);
        } else if (this.button == this.activity.addVideoButton) {
            this.activity.startCapture(true);
        }
        // Set after any launch, so every branch leaves the menu collapsed.
        this.activity.menuCollapsed = true;
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
    }
}
