/*
 * Runs on the thread that created it and shows the bitmap that FilterThread left in changedBitmap,
 * then hides the progress popup.
 */
package com.zalronix.persontime.activities;

import android.os.Handler;
import android.os.Message;

final class FilterResultHandler extends Handler {
	final ImageFilterActivity activity;

	FilterResultHandler(ImageFilterActivity paramImageFilterActivity) {
		this.activity = paramImageFilterActivity;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// The message's contents are ignored; receiving it only means changedBitmap is ready.
		this.activity.imageView.setImageBitmap(this.activity.changedBitmap);
		ImageFilterActivity.hideFilterPopupOnUiThread(this.activity);
	}
}
