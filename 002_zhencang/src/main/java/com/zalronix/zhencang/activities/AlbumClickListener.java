/*
 * Dispatches clicks by view id. Either "more" button opens APK_URL with ACTION_VIEW. A thumbnail
 * click opens the moment's video in VideoPlayActivity, or its photo in PhotoViewActivity with a
 * zoom transition. Any other id does nothing.
 */
package com.zalronix.zhencang.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.zhencang.Moment;
import com.zalronix.zhencang.R;

import java.io.File;

final class AlbumClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.more:
		case R.id.header_more: {
			Uri apk = Uri.parse(AlbumActivity.APK_URL);
			Intent intent = new Intent(Intent.ACTION_VIEW, apk);
			activity.startActivity(intent);
			break;
		}
		case R.id.attachment_image: {
			// The position comes from the tag that AlbumAdapter.getView set on the thumbnail.
			int position = (Integer) view.getTag();
			Moment moment = activity.moments.get(position);

			// The video is checked first, so a moment with both paths plays its video even though
			// the adapter shows its photo as the thumbnail.
			if (moment.videoPath != null) {
				Uri videoUri = Uri.fromFile(new File(moment.videoPath));

				Intent intent = new Intent();
				intent.setClass(activity, VideoPlayActivity.class);
				intent.setData(videoUri);
				activity.startActivity(intent);
			} else if (moment.photoPath != null) {
				Intent intent = new Intent();
				intent.setClass(activity, PhotoViewActivity.class);
				Uri photoUri = Uri.fromFile(new File(moment.photoPath));
				intent.setData(photoUri);

				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.zoom_enter,
						R.anim.zoom_exit);
			}
			break;
		}
		default:
			break;
		}
	}
}
