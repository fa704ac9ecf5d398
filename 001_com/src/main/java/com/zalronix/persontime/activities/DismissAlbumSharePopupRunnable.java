/*
 * Hides the album share progress popup if it is showing. The field is kept, so
 * ShowAlbumSharePopupRunnable shows the same popup again.
 */
package com.zalronix.persontime.activities;

/**
 * 隐藏图集分享对话框
 */
final class DismissAlbumSharePopupRunnable implements Runnable {
	final AlbumShareActivity activity;

	DismissAlbumSharePopupRunnable(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.progressPopup != null && activity.progressPopup.isShowing())
			activity.progressPopup.dismiss();
	}
}
