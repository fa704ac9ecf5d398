/*
 * Hides the comment sync popup if it is showing. The field is kept, so the next show reuses the
 * same popup.
 */
package com.zalronix.persontime.activities;

/**
 * 关闭同步评论进度提示框
 */
final class DismissFeedCommentPopupRunnable implements Runnable {
	final FeedCommentActivity activity;

	DismissFeedCommentPopupRunnable(FeedCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.popupWindow != null && activity.popupWindow.isShowing())
			activity.popupWindow.dismiss();
	}
}
