/*
 * Shows the filter progress popup centred on the window, creating it on first use and reusing it
 * afterwards.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.PopupWindow;

final class ShowFilterPopupRunnable implements Runnable {
	final ImageFilterActivity activity;

	ShowFilterPopupRunnable(ImageFilterActivity paramImageFilterActivity) {
		this.activity = paramImageFilterActivity;
	}

	public final void run() {
		if (this.activity.popup == null) {
			View localView = this.activity.getLayoutInflater().inflate(
					2130903056, null);
			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
			this.activity.popup = new PopupWindow(localView, -2, -2);
		}
		// Gravity 17 is Gravity.CENTER, so the offsets of 0 place the popup in the middle of the
		// decor view.
		this.activity.popup.showAtLocation(this.activity.getWindow()
				.getDecorView(), 17, 0, 0);
	}
}
