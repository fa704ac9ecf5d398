/*
 * Closes the photo viewer with a custom exit animation.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class PhotoViewCloseListener implements View.OnClickListener {
	final PhotoViewActivity activity;

	PhotoViewCloseListener(PhotoViewActivity paramPhotoViewActivity) {
		this.activity = paramPhotoViewActivity;
	}

	public final void onClick(View paramView) {
		this.activity.finish();
		// overridePendingTransition takes effect only when called right after finish().
		this.activity.overridePendingTransition(2130968581, 2130968580);
	}
}
