/*
 * Routes clicks from HomeActivity's moment rows, sidebar button and floating action buttons,
 * reading the shared menuCollapsed, animating and moments state. Views that stand for a row carry
 * their list position as an Integer tag set by MomentAdapter. The five action buttons run no
 * action directly here; each is handed to animateMenuButtons.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;

import java.io.File;

final class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    /**
     * Dispatches on view id. While menuCollapsed is false, most views call toggleMenu instead of
     * running their own action.
     */
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
        case R.id.overlay_content:
            if (this.activity.menuCollapsed) {
                // Nothing opens without an external cache directory. The image's Integer tag is
                // the record position.
                if (this.activity.getExternalCacheDir() != null) {
                    int i = ((Integer) paramView.getTag()).intValue();
                    TimeRecord localTimeRecord1 = (TimeRecord) this.activity.moments.get(i);
                    // videoPath is checked before photoPath, so a record that has both opens the
                    // video player.
                    if (localTimeRecord1.videoPath != null) {
                        Uri localUri2 = Uri.fromFile(new File(localTimeRecord1.videoPath));
                        Intent localIntent3 = new Intent();
                        localIntent3.setClass(this.activity, VideoPlayActivity.class);
                        localIntent3.setData(localUri2);
                        this.activity.startActivity(localIntent3);
                        return;
                    }
                    if (localTimeRecord1.photoPath != null) {
                        Intent localIntent2 = new Intent();
                        localIntent2.setClass(this.activity, PhotoViewActivity.class);
                        localIntent2.setData(Uri.fromFile(new File(localTimeRecord1.photoPath)));
                        this.activity.startActivity(localIntent2);
                        // Only the photo viewer gets this custom transition; the video player
                        // above opens with the default one.
                        this.activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_fade_out);
                        return;
                    }
                }
                // A record with neither path, or no cache directory, ends here with no action.
                return;
            }
            // menuCollapsed is false on this path, so toggleMenu receives false.
            this.activity.toggleMenu(this.activity.menuCollapsed);
            return;
        case R.id.headerview:
        // Both break out of the switch to the shared code after it, which opens comments for the
        // tagged position.
        case R.id.create_time_element_stub:
            // handled after the switch
            break;
        case R.id.menu_button:
			this.activity.sidebarLayout.toggleSidebar();
			return;
        case R.id.moment_container:
			// A row tap is dropped while a row animation runs. Otherwise it continues after the
			// switch like a header click.
			if (!this.activity.animating)
				break;
			return;
        // Each action button passes its own activity field, the same fields MenuAnimationListener
        // compares by identity to pick the action.
        case R.id.add_photo_btn:
			this.activity.animateMenuButtons(this.activity.addPhotoButton);
			return;
        case R.id.add_moment_btn:
			this.activity.animateMenuButtons(this.activity.addMomentButton);
			return;
        case R.id.share_btn:
			this.activity.animateMenuButtons(this.activity.shareButton);
			return;
        case R.id.add_place_btn:
			this.activity.animateMenuButtons(this.activity.addPlaceButton);
			return;
        case R.id.add_video_btn:
			this.activity.animateMenuButtons(this.activity.addVideoButton);
			return;
        case R.id.mask:
			this.activity.toggleMenu(this.activity.menuCollapsed);
			return;
        case R.id.new_comment_btn:
			Intent localIntent1 = new Intent();
			localIntent1.setClass(this.activity, NewCommentActivity.class);
			// Request code 1004 identifies the comment screen in HomeActivity's result callback.
			this.activity.startActivityForResult(localIntent1, 1004);
			this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
			return;
        case R.id.exit_delete_btn:
			// With the menu open this only closes it. With the menu closed it starts cover image
			// selection.
			if (!this.activity.menuCollapsed) {
				this.activity.toggleMenu(this.activity.menuCollapsed);
				return;
			}
			this.activity.selectCoverImage();
			return;
        // Listed so that clicks on it skip the default branch's toggleMenu call.
        case R.id.add_album_buttons:
			return;
		default:
			// Any other id only closes an open menu; with the menu closed the click is ignored.
			if (!this.activity.menuCollapsed)
				this.activity.toggleMenu(this.activity.menuCollapsed);
			return;
        }
		// Reached from headerview, create_time_element_stub and a non-animating moment_container.
		// Their tag must be an Integer position for openComments.
		if (this.activity.menuCollapsed) {
			int k = ((Integer) paramView.getTag()).intValue();
			this.activity.openComments(k);
		} else {
			this.activity.toggleMenu(this.activity.menuCollapsed);
		}
    }
}
