/*
 * Routes clicks on the album screen by view id. The right button opens the export screen for the
 * current album and closes this one, and the left button just closes it. The cover labels pick a
 * cover image. The detail, background and footer views open comments for the moment whose index is
 * their Integer tag. The cover media opens the moment's video or photo.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;

import java.io.File;

final class AlbumClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {

		case R.id.right_btn:
			Intent intent = new Intent();
			intent.setClass(activity, AlbumExportActivity.class);
			intent.putExtra("albumUUID", activity.albumUuid);
			intent.putExtra("albumName", activity.albumName);
			activity.startActivity(intent);
			// Finishing right after the start means going back from export does not return to this
			// screen.
			activity.finish();
			break;
		case R.id.left_btn:
			activity.finish();
			break;
		// Handled the same as add_cover_label_label.
		case 2131296387:
		case R.id.add_cover_label_label:
			AlbumActivity.pickCoverImage(activity);
			break;
		case R.id.album_detail_view:
		case R.id.album_detail_background:
		case R.id.album_footer_view:
			// Relies on the Integer tag AlbumAdapter sets; a view without one would fail this
			// cast.
			int position = ((Integer) v.getTag()).intValue();
			AlbumActivity.openComments(activity, position);
			break;
		case R.id.album_cover_media:
			int index = ((Integer) v.getTag()).intValue();
			TimeRecord item = (TimeRecord) activity.moments.get(index);
			// A moment with a videoPath plays it as a video; otherwise a photoPath opens as a photo;
			// with neither nothing happens.
			if (item.videoPath != null) {
				String path = item.videoPath;
				Uri videoUri = Uri.fromFile(new File(path));
				Intent intent2 = new Intent();
				intent2.setClass(activity, VideoPlayActivity.class);
				intent2.setData(videoUri);
				activity.startActivity(intent2);
			} else {
				if (item.photoPath != null) {
					Uri photoUri = Uri.fromFile(new File(item.photoPath));
					Intent intent2 = new Intent();
					intent2.setClass(activity, PhotoViewActivity.class);
					intent2.setData(photoUri);
					activity.startActivity(intent2);
					// Only the photo viewer gets the push_up_in / no_anim transition; the video
					// player opens with the default one.
					activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_anim);
				} 
			}
			break;
		}
	}
}
