/*
 * Handles the Weibo authorization that a share tap starts when the token has expired. On success
 * it saves the account and goes on to post the album status. On failure it shows the upload-failed
 * toast.
 */
package com.zalronix.persontime.activities;

import android.os.Bundle;

import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.AuthDialogListener;
import com.zalronix.persontime.weibo.auth.AuthException;
import com.zalronix.persontime.weibo.auth.WeiboException;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享微博的授权处理器
 */
final class AlbumShareWeiboAuthListener implements AuthDialogListener {
	final AlbumShareClickListener clickListener;

	AlbumShareWeiboAuthListener(AlbumShareClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onCancel() {
		// Cancelling only records an analytics event. No toast is shown and nothing is posted.
		MobclickAgent.onEvent(clickListener.activity, "event_weibo_binding_canceled");
	}

	@Override
	public final void onComplete(Bundle values) {
		TimelineStore store = TimelineStore.getInstance(clickListener.activity.getApplicationContext());
		// The returned Bundle is saved through TimelineStore before the status is posted.
		store.saveSnsAccount(values);

		MobclickAgent.onEvent(clickListener.activity, "event_weibo_binding");

		// The post runs as it does on the path where the token is valid: the progress popup first,
		// then postStatus.
		AlbumShareActivity.postShowPopup(clickListener.activity);
		clickListener.activity.postStatus(clickListener.activity.getContent(), clickListener.activity.imagePath);
	}

	@Override
	public final void onAuthException(AuthException e) {
		// Auth errors only log and call showUploadFailedToast. Nothing is posted.
		e.printStackTrace();
		clickListener.activity.showUploadFailedToast();
	}

	@Override
	public final void onError(WeiboException e) {
		// Errors are handled the same way as auth exceptions.
		e.printStackTrace();
		clickListener.activity.showUploadFailedToast();
	}
}
