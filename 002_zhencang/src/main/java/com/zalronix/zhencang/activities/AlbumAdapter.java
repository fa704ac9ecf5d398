/*
 * Draws each moment row from activity.moments and reuses inflated rows through a ViewHolder stored
 * as the row's tag. For each row it sets the date, shows a photo or video thumbnail taken from
 * bitmapCache or decoded and cached by position, and toggles the text, description and placeholder
 * views. It shows an upload badge when the database returns a positive sns id for the moment. For
 * moments with comments it starts a CommentLoadTask to fill the comment title, date and avatar.
 * Clickable children carry their position as the view tag, which AlbumClickListener and the
 * gesture code read back.
 */
package com.zalronix.zhencang.activities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalronix.zhencang.Moment;
import com.zalronix.zhencang.R;
import com.zalronix.zhencang.TimelineDatabase;
import com.zalronix.zhencang.ViewHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor's list is handed to ArrayAdapter, but count and items come from
 * activity.moments.
 */
final class AlbumAdapter extends ArrayAdapter {
	final AlbumActivity activity;

	public AlbumAdapter(AlbumActivity activity, List<Moment> moments) {
		super(activity, R.layout.moment, moments);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.moments.size();
	}

	@Override
	public final Object getItem(int index) {
		return activity.moments.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewGroup) {
		Log.d(AlbumActivity.TAG, "paramInt: " + index + ", paramView:" + view);

		ViewHolder holder;

		// Child views are looked up only when a row is first inflated; recycled rows take their
		// holder from the tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.moment, null);
			ImageView thumbnail = (ImageView) view
					.findViewById(R.id.attachment_image);
			View textContainer = view.findViewById(R.id.play_button_container);
			View touchArea = view.findViewById(R.id.content_view);

			TextView dateText = (TextView) view.findViewById(R.id.aod_date);
			TextView textView = (TextView) view.findViewById(R.id.aod_text);
			TextView descriptionView = (TextView) view
					.findViewById(R.id.aod_description);

			RelativeLayout badge = (RelativeLayout) view
					.findViewById(R.id.badge);
			ImageView badgeIcon = (ImageView) view.findViewById(R.id.status);

			holder = new ViewHolder(touchArea, thumbnail, textContainer, dateText,
					textView, descriptionView, badge, badgeIcon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// AlbumClickListener does nothing for view ids it does not handle, so a click on the row
		// itself does nothing.
		view.setOnClickListener(activity.clickListener);

		final Moment moment = activity.moments.get(index);
		holder.dateText.setText(ImageUtils.formatTimestamp(moment.timestamp));

		// keepRange = visibleItemCount + 2, and cached keys outside index ± keepRange are
		// recycled. For example, visibleItemCount 3 and index 10 keep keys 5 to 15. Null or
		// already-recycled entries stay in the map.
		if (activity.bitmapCache.size() >= AlbumActivity.MAX_CACHED_BITMAPS) {
			Log.d(AlbumActivity.TAG, "Start recycle bitmaps...");

			int keepRange = activity.visibleItemCount + 2;
			Set<Map.Entry<Integer, Bitmap>> cacheSet = activity.bitmapCache
					.entrySet();

			Iterator<Map.Entry<Integer, Bitmap>> itr = cacheSet.iterator();

			while (itr.hasNext()) {
				Map.Entry<Integer, Bitmap> entry = itr.next();
				int key = entry.getKey();

				if (key < (index - keepRange) || key > (index + keepRange)) {
					Bitmap photo = entry.getValue();

					if (photo != null && !photo.isRecycled()) {
						Log.d(AlbumActivity.TAG, "recycleImage: " + key);
						photo.recycle();
						itr.remove();
					}
				}
			}
		}

		ImageView playIconView = (ImageView) view
				.findViewById(R.id.play_button);
		// The play icon is hidden first, because a recycled row may still show it from a video
		// moment.
		playIconView.setVisibility(View.GONE);

		if (moment.photoPath != null || moment.videoPath != null) {
			holder.thumbnail.setVisibility(View.VISIBLE);

			try {
				Bitmap bitmap = null;

				// A null value cached from an earlier failed decode counts as a miss and is
				// decoded again.
				if (activity.bitmapCache.containsKey(index)) {
					bitmap = activity.bitmapCache.get(index);
				}

				if (bitmap == null) {
					Resources resources = activity.getResources();
					int screenWidth = resources.getDisplayMetrics().widthPixels;

					if (moment.photoPath != null) {
						// When a moment has both paths, the photo is decoded at screen width in
						// RGB_565, and the video is used only when there is no photo.
						bitmap = ImageUtils.decodeSampledBitmap(
								moment.photoPath, screenWidth,
								Bitmap.Config.RGB_565);
					} else if (moment.videoPath != null) {
						bitmap = ThumbnailUtils.createVideoThumbnail(
								moment.videoPath, MediaStore.Images.Thumbnails.MINI_KIND);

						playIconView.setVisibility(View.VISIBLE);
					}

					holder.thumbnail.setImageBitmap(bitmap);
					// The result is cached under the position even when decoding returned null.
					activity.bitmapCache.put(index, bitmap);
				} else {
					if (moment.videoPath != null) {
						playIconView.setVisibility(View.VISIBLE);
					}

					holder.thumbnail.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// AlbumClickListener reads this tag to find the moment.
			holder.thumbnail.setTag(index);
			holder.thumbnail.setOnClickListener(activity.clickListener);
		} else {
			holder.thumbnail.setVisibility(View.GONE);
		}

		View placeholderView = view.findViewById(R.id.placeholder);

		// The placeholder appears only when the moment has no text, people or place, and it then
		// takes the click.
		if (moment.text != null || moment.people != null
				|| moment.place != null) {
			placeholderView.setVisibility(View.GONE);
			holder.textContainer.setVisibility(View.VISIBLE);

			holder.textContainer.setTag(index);
			holder.textContainer.setOnClickListener(activity.clickListener);
		} else {
			placeholderView.setVisibility(View.VISIBLE);
			placeholderView.setOnClickListener(activity.clickListener);
			placeholderView.setTag(index);
			holder.textContainer.setVisibility(View.GONE);
		}

		if (moment.text != null) {
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setText(moment.text);
			holder.textView.setTag(index);
		} else {
			holder.textView.setVisibility(View.GONE);
		}

		String description = AlbumActivity.buildDescription(activity, moment);

		if (description == null) {
			holder.descriptionView.setVisibility(View.GONE);
		} else {
			holder.descriptionView.setVisibility(View.VISIBLE);
			holder.descriptionView.setText(description);
			holder.descriptionView.setTag(index);
		}

		// A positive sns id marks the moment as uploaded and shows the success badge.
		TimelineDatabase db = TimelineDatabase.getInstance(activity
				.getApplicationContext());
		long snsId = db.getMomentSnsId(moment.uuid);

		if (snsId > 0) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badgeIcon.setImageResource(R.drawable.ic_upload_success);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		RelativeLayout photoContainer = (RelativeLayout) view
				.findViewById(R.id.author_photo_container);

		boolean quotesVisible = false;

		if (moment != null && moment.comments != null
				&& !moment.comments.isEmpty()) {
			quotesVisible = true;
		}

		// The comment area, its touch handling and CommentLoadTask are set up only for moments with
		// a non-empty comments list.
		if (!quotesVisible) {
			holder.touchArea.setVisibility(View.GONE);
			photoContainer.setVisibility(View.GONE);
		} else {
			holder.touchArea.setVisibility(View.VISIBLE);
			photoContainer.setVisibility(View.VISIBLE);

			holder.touchArea.setTag(index);
			holder.touchArea.setOnTouchListener(activity.touchListener);
			holder.touchArea.setOnClickListener(activity.clickListener);

			CommentLoadTask task = new CommentLoadTask(activity);
			TextView titleView = (TextView) view
					.findViewById(R.id.author_comment);
			TextView labelView = (TextView) view.findViewById(R.id.comment_date);
			ImageView photoView = (ImageView) holder.touchArea
					.findViewById(R.id.author_photo);

			// CommentLoadTask reads the position from this tag.
			titleView.setTag(index);
			// CommentLoadTask casts the array by position, so the order must stay title, label,
			// photo.
			task.execute(new View[] { titleView, labelView, photoView });
		}

		return view;
	}
}
