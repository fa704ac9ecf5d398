/*
 * Fills each row of the album list from the activity's moments, reusing a recycled row through a
 * ViewHolder kept as the view's tag. Count and items come from activity.moments, not from the list
 * given to the constructor. Each bind sets the formatted time. It then shows or hides the image,
 * footer, text, caption, delete button and detail panel, depending on which of the moment's fields
 * are set. Clickable views get the row position as an Integer tag so the activity's shared click
 * and touch listeners can find the moment. Image loading, bitmap recycling and detail text go to
 * AlbumActivity helpers and an AlbumItemLoadTask.
 */
package com.zalronix.persontime.activities;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.ViewHolder;

import java.util.List;

final class AlbumAdapter extends ArrayAdapter {
	final AlbumActivity activity;

	public AlbumAdapter(AlbumActivity activity, List moments) {
		super(activity, R.layout.album_item_view, moments);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Reads activity.moments, so the row count follows that list rather than the one handed to
		// super.
		return activity.moments.size();
	}

	@Override
	public final Object getItem(int position) {
		return (TimeRecord) activity.moments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot in the list, not to a moment,
		// and shifts when moments are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Log.d(AlbumActivity.TAG, "paramInt: " + position + ", paramView:" + convertView);
		ViewHolder holder;
		// A new row is inflated and its children looked up once; a reused row gets the same views
		// back from its tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.album_item_view, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.album_cover_media);
			View album_background = convertView.findViewById(R.id.album_detail_background);
			
			View album_detail_view = convertView.findViewById(R.id.album_detail_view);
			
			TextView date = (TextView) convertView.findViewById(R.id.album_cover_date);
			TextView picTitle = (TextView) convertView.findViewById(R.id.album_moment_text);
			TextView people = (TextView) convertView.findViewById(R.id.album_people);
			RelativeLayout deleteLayout = (RelativeLayout) convertView.findViewById(R.id.album_detail_delete);
			ImageView imageAdd = (ImageView) convertView.findViewById(R.id.album_detail_add);

			holder = new ViewHolder(album_detail_view,imageView,
					album_background, date, picTitle, people, deleteLayout, imageAdd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(activity.clickListener);
		TimeRecord moment = (TimeRecord) activity.moments.get(position);
		holder.title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Georgia.ttf"));
		holder.title.setText(MediaUtils.formatTime(moment.timestamp));

		// Once the bitmap cache holds at least AlbumActivity.pageSize entries,
		// recycleBitmapsOutside is called with this position before this row's image is loaded.
		if (activity.bitmapCache.size() >= AlbumActivity.pageSize) {
			AlbumActivity.recycleBitmapsOutside(activity, position);
		}
		// Hidden on every bind so a recycled row does not start with the icon of the moment it
		// showed before.
		AlbumActivity.hideVideoIcon(convertView);
		
		// Photo or video or text only
		if (moment.photoPath == null && moment.videoPath == null) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			AlbumActivity.loadItemImage(activity, convertView, holder.image, position);
			// AlbumClickListener casts this tag back to Integer to look up the moment, so it must
			// stay an Integer.
			holder.image.setTag(Integer.valueOf(position));
			holder.image.setOnClickListener(activity.clickListener);
		}

		View footer = convertView.findViewById(R.id.album_footer_view);
		// With no text, people or place, the footer is shown and takes the clicks; otherwise the
		// background panel does. In AlbumClickListener both open the comments for the tagged
		// position.
		if (moment.text == null && moment.people == null && moment.place == null) {
			footer.setVisibility(View.VISIBLE);
			footer.setOnClickListener(activity.clickListener);
			footer.setTag(Integer.valueOf(position));
			holder.background.setVisibility(View.GONE);
		} else {
			footer.setVisibility(View.GONE);
			holder.background.setVisibility(View.VISIBLE);
			holder.background.setTag(Integer.valueOf(position));
			holder.background.setOnClickListener(activity.clickListener);
		}

		if (moment.text != null) {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(moment.text);
			holder.subtitle.setTag(Integer.valueOf(position));
		} else {
			holder.subtitle.setVisibility(View.GONE);
		}

		// A null result hides the caption row entirely.
		String peopleAndLocation = AlbumActivity.buildPeopleAndLocation(activity, moment);
		if (peopleAndLocation == null) {
			holder.caption.setVisibility(View.GONE);
		} else {
			holder.caption.setVisibility(View.VISIBLE);
			holder.caption.setText(peopleAndLocation);
			holder.caption.setTag(Integer.valueOf(position));
		}

		// A stored sns id above zero shows the delete button and switches the add icon to
		// ic_comment; zero or less hides the button.
		if (TimelineStore.getInstance(activity.getApplicationContext()).getMomentSnsId(moment.uuid) > 0L) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.addIcon.setImageResource(R.drawable.ic_comment);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		RelativeLayout detail = (RelativeLayout) convertView.findViewById(R.id.album_detail);
		// Rows without moment infos hide both the root detail view and its container. Otherwise
		// the root gets the touch listener that feeds swipes to the gesture detector.
		if (!AlbumActivity.hasMomentInfos(activity, position)) {
			holder.root.setVisibility(View.GONE);
			detail.setVisibility(View.GONE);
		} else {
			holder.root.setVisibility(View.VISIBLE);
			detail.setVisibility(View.VISIBLE);
			holder.root.setTag(Integer.valueOf(position));
			holder.root.setOnTouchListener(activity.touchListener);
			holder.root.setOnClickListener(activity.clickListener);
			
			// A new task is made on every bind. The three views are passed in this order as its
			// parameters, and locations carries the position tag.
			AlbumItemLoadTask loadTask = new AlbumItemLoadTask(activity);
			TextView locations = (TextView) convertView.findViewById(R.id.sns_comment_text);
			TextView relation = (TextView) convertView.findViewById(R.id.sns_comment_time);
			ImageView avatar = (ImageView) holder.root.findViewById(R.id.sns_comment_head);
			locations.setTag(Integer.valueOf(position));
			
			loadTask.execute(new View[] { locations, relation, avatar });
		}
		return convertView;
	}
}
