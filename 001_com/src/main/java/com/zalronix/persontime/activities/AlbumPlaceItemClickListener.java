/*
 * Toggles the checked state of a tapped place row.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * 拍摄地点选择对话框列表项点击事件处理器
 */
final class AlbumPlaceItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumPlaceActivity activity;

	AlbumPlaceItemClickListener(AlbumPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.setChecked(position, !activity.adapter.isChecked(position));
		// Tells the list to redraw, so the row shows its new checked state.
		activity.adapter.notifyDataSetChanged();
	}
}
