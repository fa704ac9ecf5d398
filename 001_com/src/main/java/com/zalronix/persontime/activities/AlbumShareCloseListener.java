/*
 * Closes the album share screen.
 */
package com.zalronix.persontime.activities;

import android.view.View;

/**
 * 图集分享界面"关闭"按钮点击事件处理器
 */
final class AlbumShareCloseListener implements android.view.View.OnClickListener {
	final AlbumShareActivity activity;

	AlbumShareCloseListener(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
