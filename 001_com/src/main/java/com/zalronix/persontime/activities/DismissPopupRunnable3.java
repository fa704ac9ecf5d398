package com.zalronix.persontime.activities;

final class DismissPopupRunnable3 implements Runnable {
	final AddAlbumActivity activity;

	DismissPopupRunnable3(AddAlbumActivity activity) {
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
