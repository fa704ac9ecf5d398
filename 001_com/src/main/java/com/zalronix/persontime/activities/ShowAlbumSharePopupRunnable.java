/*
 * Shows the uploading progress popup over the album share screen.
 */
package com.zalronix.persontime.activities;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;

/**
 * 显示图集分享对话框
 */
final class ShowAlbumSharePopupRunnable implements Runnable {
	final AlbumShareActivity activity;

	ShowAlbumSharePopupRunnable(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The popup is built once with the uploading text. The dismiss runnable does not clear the
		// field, so later shows reuse this popup.
		if (activity.progressPopup == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			View popup = layoutInflater.inflate(R.layout.progress_popup, null);

			TextView popupText = (TextView) popup.findViewById(R.id.progress_popup_text);
			popupText.setText(activity.getString(R.string.message_progress_uploading));

			activity.progressPopup = new PopupWindow(popup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// Each run shows the popup again, centred on the window's decor view.
		activity.progressPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
