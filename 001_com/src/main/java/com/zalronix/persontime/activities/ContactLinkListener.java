/*
 * Opens ContactActivity.WEIBO_URL in whatever app handles it.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 联系界面链接点击事件处理器
 */
final class ContactLinkListener implements android.view.View.OnClickListener {
	final ContactActivity activity;

	ContactLinkListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse(ContactActivity.WEIBO_URL);
		// ACTION_VIEW with this Uri lets the system choose the app that shows the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
