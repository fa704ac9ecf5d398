package com.zalronix.persontime.activities;

import com.zalronix.persontime.weibo.auth.RequestListener;
import com.zalronix.persontime.weibo.auth.WeiboException;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享微博的回调处理器
 */
final class AlbumShareWeiboCallback implements RequestListener {
	final AlbumShareActivity activity;

	AlbumShareWeiboCallback(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(WeiboException e) {
		// Error and success end the same way: the popup closes and finishing is scheduled. Only an
		// error shows the failure toast, and only success calls MobclickAgent.onEvent.
		activity.showUploadFailedToast();
		AlbumShareActivity.postDismissPopup(activity);

		AlbumShareActivity.finishLater(activity);
	}

	@Override
	public final void onComplete(String response) {
		MobclickAgent.onEvent(activity, "event_weibo_share_album");

		AlbumShareActivity.postDismissPopup(activity);

		AlbumShareActivity.finishLater(activity);
	}
}
