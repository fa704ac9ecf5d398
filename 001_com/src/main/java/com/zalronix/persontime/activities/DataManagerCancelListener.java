/*
 * Closes the data manager screen with RESULT_CANCELED.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

/**
 * "数据管理"界面"取消"按钮点击事件处理器
 */
final class DataManagerCancelListener implements android.view.View.OnClickListener {
	final DataManagerActivity activity;

	DataManagerCancelListener(DataManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
