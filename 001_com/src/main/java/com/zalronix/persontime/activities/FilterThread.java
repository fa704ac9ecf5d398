/*
 * Runs one photo filter off the UI thread and tells the activity's handler when the result is
 * ready.
 */
package com.zalronix.persontime.activities;

import android.os.Message;

import com.zalronix.persontime.filter.PhotoFilters;

final class FilterThread extends Thread {
	final ImageFilterActivity activity;

	FilterThread(ImageFilterActivity paramImageFilterActivity) {
		this.activity = paramImageFilterActivity;
	}

	public final void run() {
		super.run();
		// The filter is always applied to originBitmap, so filters replace each other instead of
		// stacking.
		this.activity.changedBitmap = PhotoFilters.applyFilter(
				this.activity.originBitmap, this.activity.filterIndex, false);
		Message localMessage = Message.obtain();
		localMessage.what = 1;
		// changedBitmap is assigned before the message is sent, so the handler reads the new
		// result.
		this.activity.handler.sendMessage(localMessage);
	}
}
