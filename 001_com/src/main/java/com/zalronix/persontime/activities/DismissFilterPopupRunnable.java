/*
 * Hides the filter progress popup if it exists and is showing.
 */
package com.zalronix.persontime.activities;

final class DismissFilterPopupRunnable implements Runnable {
	final ImageFilterActivity activity;

	DismissFilterPopupRunnable(ImageFilterActivity paramImageFilterActivity) {
		this.activity = paramImageFilterActivity;
	}

	public final void run() {
		// The popup is created lazily by ShowFilterPopupRunnable, so it may still be null here.
		if ((this.activity.popup != null) && (this.activity.popup.isShowing()))
			this.activity.popup.dismiss();
	}
}
