/*
 * Closes the data manager progress popup if it is showing.
 */
package com.zalronix.persontime.activities;

/**
 * 关闭处理进度提示框
 */
final class DismissDataManagerPopupRunnable implements Runnable {
	final DataManagerActivity activity;

	DismissDataManagerPopupRunnable(DataManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			// Clearing the field lets the next show runnable build a popup with new text.
			activity.popupWindow = null;
		}
	}
}
