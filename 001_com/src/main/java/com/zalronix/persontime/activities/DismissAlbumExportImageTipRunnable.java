/*
 * Closes the image export progress popup if it is showing.
 */
package com.zalronix.persontime.activities;

/**
 * 关闭进度提示
 */
final class DismissAlbumExportImageTipRunnable implements Runnable {
	final AlbumExportImageActivity activity;

	DismissAlbumExportImageTipRunnable(AlbumExportImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.progressPopup != null && activity.progressPopup.isShowing()) {
			activity.progressPopup.dismiss();
			// Clearing the field makes the next tip runnable inflate a new popup with its own
			// text.
			activity.progressPopup = null;
		}
	}
}
