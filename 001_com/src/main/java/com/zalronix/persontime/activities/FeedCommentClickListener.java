/*
 * Handles taps on the feed comment screen. A tap on a comment row's button opens
 * ReplyCommentActivity with that comment's data. The right button asks for delete confirmation
 * under request code 1009.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;

/**
 * 记录详情页控件点击处理器
 * 
 * 包括评论列表中的评论项和删除评论按钮 
 */
final class FeedCommentClickListener implements android.view.View.OnClickListener {
	final FeedCommentActivity activity;

	FeedCommentClickListener(FeedCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();

		if (id == R.id.comment_delete) {
			// Each comment row's reply button carries its FeedCommentData as its tag.
			FeedCommentData data = (FeedCommentData) v.getTag();

			// The thumbnail is scaled to 64 wide, keeping its aspect ratio. For example, 320 by
			// 240 gives a scale of 0.2 and a height of 48, which becomes dpToPx(64) by dpToPx(48).
			// Without a thumbnail, data.photo keeps whatever it already holds.
			if (activity.thumbnail != null) {
				double scale = 64.0 / activity.thumbnail.getWidth();
				int height = (int) (activity.thumbnail.getHeight() * scale);
				// The scaled bitmap is stored on the tag's data object, so it stays on that object
				// after the tap.
				data.photo = Bitmap.createScaledBitmap(activity.thumbnail, MediaUtils.dpToPx(activity, 64), MediaUtils.dpToPx(activity, height), true);
			}

			// The comment text, time, ids, avatar and photo are all passed as extras to the reply
			// screen.
			Intent intent = new Intent();
			intent.setClass(activity, ReplyCommentActivity.class);
			intent.putExtra("content", data.text);
			intent.putExtra("time", data.time);
			intent.putExtra("reply_sns_comment_id", data.replySnsCommentId);
			intent.putExtra("sns_moment_id", data.snsMomentId);
			intent.putExtra("headImage", data.avatar);
			intent.putExtra("momentImage", data.photo);

			activity.startActivity(intent);
		}
		else if (id == R.id.right_button) {
			// Only the confirmation dialog opens here. The delete follows from the result for
			// request code 1009.
			Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("dialog_content", activity.getString(R.string.feed_comment_delete_confirmation));
			intent.putExtra("left_button", activity.getString(R.string.dialog_common_close));
			intent.putExtra("right_button", activity.getString(R.string.dialog_common_button_ok));
			activity.startActivityForResult(intent, ResultClickListener.requestCode1009);
		}
	}
}
