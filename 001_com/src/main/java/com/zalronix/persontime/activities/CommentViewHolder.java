/*
 * Caches one comment row's child views so CommentAdapter can skip findViewById when a row is
 * recycled.
 */
package com.zalronix.persontime.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
	ImageView avatarView;
	TextView contentView;
	TextView countView;
	TextView nameView;
	final NewCommentActivity activity;

	CommentViewHolder(NewCommentActivity paramNewCommentActivity) {
		this.activity = paramNewCommentActivity;
	}
}
