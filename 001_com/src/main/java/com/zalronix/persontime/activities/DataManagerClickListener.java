/*
 * Handles the data manager's export and import buttons. Export first asks for confirmation, and
 * import first checks that a backup exists. A tap on any other view does nothing.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;

/**
 * "数据管理"界面控件点击事件处理器
 */
final class DataManagerClickListener implements android.view.View.OnClickListener {
	final DataManagerActivity activity;

	DataManagerClickListener(DataManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();

		if (id == R.id.data_manager_export_button) {
			// Export does not start here. It only opens a cancel/OK dialog under request code
			// 1010, and the activity's result handling decides what comes next.
			Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("title", activity.getString(R.string.dialog_data_export_title));
			intent.putExtra("dialog_content", activity.getString(R.string.dialog_data_export_content));
			intent.putExtra("left_button", activity.getString(R.string.dialog_common_button_cancel));
			intent.putExtra("right_button", activity.getString(R.string.dialog_common_button_ok));
			activity.startActivityForResult(intent, ResultClickListener.requestCode1010);
		}
		else if (id == R.id.data_manager_import_button) {
			// Without backup files only a toast is shown. Otherwise the recovery list opens under
			// REQUEST_CODE_RECOVERY_LIST, so the user can pick a backup.
			boolean hasData = DataManagerActivity.hasBackupFiles();
			if (!hasData)
				MediaUtils.showToast(activity.getApplicationContext(), R.string.message_toast_data_import_no_datas);
			else {
				Intent intent = new Intent();
				intent.setClass(activity, RecoveryListActivity.class);
				activity.startActivityForResult(intent, DataManagerActivity.REQUEST_CODE_RECOVERY_LIST);
			}
		}
	}
}
