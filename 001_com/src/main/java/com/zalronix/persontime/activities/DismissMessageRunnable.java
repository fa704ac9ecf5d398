/*
 * Runnable that hides AddAlbumActivity's popupWindow, the same field that ShowMessageRunnable
 * builds and shows.
 */
package com.zalronix.persontime.activities;

final class DismissMessageRunnable implements Runnable {
	final AddAlbumActivity activity;

	DismissMessageRunnable(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Does nothing when the popup was never built or is already hidden.
		if ((activity.popupWindow != null) && (activity.popupWindow.isShowing())){
			activity.popupWindow.dismiss();
		}
	}
}
