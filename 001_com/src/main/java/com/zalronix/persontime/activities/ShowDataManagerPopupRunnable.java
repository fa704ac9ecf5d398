/*
 * Shows a centred progress popup over the data manager screen, and keeps it in popupWindow so the
 * dismiss runnable can close it.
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
 * 显示处理进度提示框
 */
final class ShowDataManagerPopupRunnable implements Runnable {
	final DataManagerActivity activity;
	final String text;

	ShowDataManagerPopupRunnable(DataManagerActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		// The text is only set when the popup is created. A later run with other text shows the
		// old text until the field is cleared.
		if (activity.popupWindow == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			View popup = layoutInflater.inflate(R.layout.progress_popup, null);

			TextView popupText = (TextView) popup.findViewById(R.id.progress_popup_text);
			popupText.setText(text);

			activity.popupWindow = new PopupWindow(popup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// Each run shows the popup again, centred on the window's decor view.
		activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
