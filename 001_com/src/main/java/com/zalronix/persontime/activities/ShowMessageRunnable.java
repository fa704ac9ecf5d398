/*
 * Runnable that shows a message in AddAlbumActivity's popupWindow, centred over the whole window.
 * DismissMessageRunnable hides it through the same field.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;

final class ShowMessageRunnable implements Runnable {
	final AddAlbumActivity activity;
	final String message;

	ShowMessageRunnable(AddAlbumActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		// The popup is built once and reused; message only sets its text on that first build.
		if (activity.popupWindow == null) {
			// Inflating with a null parent means the popup's size comes from the PopupWindow's
			// wrap sizes below, not from any container.
			View popupView = activity.getLayoutInflater().inflate(R.layout.popup_common, null);
			TextView popupTextView = (TextView) popupView.findViewById(R.id.popup_text_view);
			popupTextView.setText(message);
			// -2 is WRAP_CONTENT, and 17 below is Gravity.CENTER.
			activity.popupWindow = new PopupWindow(popupView, -2, -2);
		}
		activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
	}
}
