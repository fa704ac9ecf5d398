/*
 * Shows a centred progress popup over the album image export screen, and keeps it in the
 * activity's progressPopup field so other runnables can reuse it or dismiss it.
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
 * 显示进度提示
 */
final class AlbumExportImageTipRunnable implements Runnable {
	final AlbumExportImageActivity activity;
	final String text;

	AlbumExportImageTipRunnable(AlbumExportImageActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		// The popup is only inflated while the field is null, and the text is only set then. A
		// later run with different text shows the old text until a dismiss clears the field.
		if (activity.progressPopup == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			View popup = layoutInflater.inflate(R.layout.progress_popup, null);

			TextView popupText = (TextView) popup.findViewById(R.id.progress_popup_text);
			popupText.setText(text);

			activity.progressPopup = new PopupWindow(popup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// Each run shows the popup again at the centre of the window's decor view.
		activity.progressPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
