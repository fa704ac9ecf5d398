/*
 * Closes the contact screen.
 */
package com.zalronix.persontime.activities;

import android.view.View;

/**
 * 联系界面"关闭"按钮点击事件处理器
 */
final class ContactCloseListener implements android.view.View.OnClickListener {
	final ContactActivity activity;

	ContactCloseListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
