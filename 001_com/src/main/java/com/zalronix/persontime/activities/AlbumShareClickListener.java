/*
 * Handles taps on the album share screen: the image opens a full view, and the button posts to
 * Weibo.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;

import java.io.File;

/**
 * 图集分享界面控件点击事件处理器
 */
final class AlbumShareClickListener implements android.view.View.OnClickListener {
	final AlbumShareActivity activity;

	AlbumShareClickListener(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_image:
				// The image is passed as a file Uri built from activity.imagePath and opens with a
				// zoom-in transition.
				Intent photoIntent = new Intent();
				photoIntent.setClass(activity, PhotoViewActivity.class);
				photoIntent.setData(Uri.fromFile(new File(activity.imagePath)));
				activity.startActivity(photoIntent);
				activity.overridePendingTransition(R.anim.zoomin, R.anim.stay);
				break;

			case R.id.share_button:
				// The network is checked first. Without it only a toast is shown and nothing is
				// posted.
				boolean connectionAvailable = MediaUtils.isNetworkAvailable(activity.getApplicationContext());

				if (!connectionAvailable)
					MediaUtils.showToast(activity.getApplicationContext(), R.string.message_toast_network_not_available);
				else {
					TimelineStore store = TimelineStore.getInstance(activity.getApplicationContext());

					// An expired token starts authorization. AlbumShareWeiboAuthListener posts the
					// status after it completes, so the post is not lost.
					if (store.isTokenExpired()) {
						Weibo.getInstance().authorize(activity, new AlbumShareWeiboAuthListener(this));
					}
					else {
						AlbumShareActivity.postShowPopup(activity);
						activity.postStatus(activity.getContent(), activity.imagePath);
					}
				}

				break;
		}
	}
}
