/*
 * Closes the place picker with RESULT_CANCELED, so the caller gets no places.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

/**
 * 拍摄地点选择对话框"取消"按钮点击事件处理器
 */
final class AlbumPlaceCancelListener implements android.view.View.OnClickListener {
	final AlbumPlaceActivity activity;

	AlbumPlaceCancelListener(AlbumPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
