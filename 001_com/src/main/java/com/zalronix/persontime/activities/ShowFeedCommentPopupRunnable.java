/*
 * Shows the comment sync progress popup over the feed comment screen.
 */
package com.zalronix.persontime.activities;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zalronix.persontime.R;

/**
 * 显示同步评论进度提示框
 */
final class ShowFeedCommentPopupRunnable implements Runnable {
	final FeedCommentActivity activity;

	ShowFeedCommentPopupRunnable(FeedCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// No text is set, so the popup shows whatever the progress_popup layout itself holds. It
		// is built once and reused.
		if (activity.popupWindow == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			View popup = layoutInflater.inflate(R.layout.progress_popup, null);

			activity.popupWindow = new PopupWindow(popup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// Each run shows the popup again, centred on the window's decor view.
		activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
