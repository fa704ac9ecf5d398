/*
 * Returns the checked places from the place picker to the caller and closes it.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.Place;

import java.util.List;

/**
 * 拍摄地点选择对话框"添加"按钮点击事件处理器
 */
final class AlbumPlaceConfirmListener implements android.view.View.OnClickListener {
	final AlbumPlaceActivity activity;

	AlbumPlaceConfirmListener(AlbumPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		List places = activity.adapter.getCheckedItems();

		Intent result = new Intent();
		Place.putPlacesExtras(result, places);
		// RESULT_OK is set whatever the list holds, including when nothing was checked.
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
