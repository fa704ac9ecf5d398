/*
 * Builds each row of HomeActivity's moment timeline from activity.moments, reusing row views
 * through a ViewHolder kept in the view's tag. For each row it sets the formatted time and shows
 * or hides the image, text, caption, delete button and comment area from the record's fields. It
 * tags clickable views with the row position and wires them to the activity's shared click and
 * touch listeners. Image loading goes to loadMomentImage and comment details to a new
 * LoadItemDetailTask.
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

/**
 * getCount and getItem read activity.moments, not the list handed to the superclass.
 */
final class MomentAdapter extends ArrayAdapter {
    final HomeActivity activity;

    public MomentAdapter(HomeActivity paramHomeActivity, List paramList) {
        super(paramHomeActivity, R.layout.moment_list_item, paramList);
        this.activity = paramHomeActivity;
    }

    public final int getCount() {
        return this.activity.moments.size();
    }

    public final Object getItem(int paramInt) {
        return (TimeRecord) this.activity.moments.get(paramInt);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list changes.
     */
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        Log.d(HomeActivity.TAG, "paramInt: " + paramInt + ", paramView:" + paramView);
        ViewHolder localViewHolder;
        if (paramView == null) {
            // Only a newly inflated row builds a ViewHolder; recycled rows reuse the one stored in
            // their tag.
            paramView = this.activity.getLayoutInflater().inflate(R.layout.moment_list_item, null);
            localViewHolder = new ViewHolder(paramView.findViewById(R.id.moment_container),
					(ImageView) paramView.findViewById(R.id.overlay_content), paramView.findViewById(R.id.headerview),
					(TextView) paramView.findViewById(R.id.logo),
					(TextView) paramView.findViewById(R.id.feed_avatar),
					(TextView) paramView.findViewById(R.id.feed_content),
					(RelativeLayout) paramView.findViewById(R.id.button_delete_container),
					(ImageView) paramView.findViewById(R.id.button_delete));
			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();
		}
        Log.d(HomeActivity.TAG, "realTimeVisibleItemCount: " + this.activity.scrollIndex);
        // Every bind resets listeners, tags and visibility, since a recycled view still holds the
        // values of the position it last showed.
        paramView.setOnClickListener(this.activity.clickListener);
        TimeRecord localTimeRecord = (TimeRecord) this.activity.moments.get(paramInt);
        // The Georgia typeface is created from assets on every bind.
        localViewHolder.title.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Georgia.ttf"));
		localViewHolder.title.setText(MediaUtils.formatTime(localTimeRecord.timestamp));
		// Once bitmapCache holds pageSize or more entries, recycleBitmaps gets the current
		// position before this row's image loads.
		if (this.activity.bitmapCache.size() >= HomeActivity.pageSize) {
			this.activity.recycleBitmaps(paramInt);
		}
        // Hidden first, so a recycled row does not keep the icon from a previous record.
        HomeActivity.setVideoIconVisible(paramView, false);
        // The image shows when the record has a video or photo path. Its tag is the position
        // HomeClickListener indexes records with.
        if ((localTimeRecord.photoPath != null) || (localTimeRecord.videoPath != null)) {
			localViewHolder.image.setVisibility(View.VISIBLE);
            this.activity.loadMomentImage(paramView, localViewHolder.image, paramInt);
			localViewHolder.image.setTag(Integer.valueOf(paramInt));
			localViewHolder.image.setOnClickListener(this.activity.clickListener);
        } else {
			localViewHolder.image.setVisibility(View.GONE);
        }
        View localView = paramView.findViewById(R.id.create_time_element_stub);
        // A record with text, people or place shows its background. Otherwise the creation stub is
        // shown and takes the click.
        if ((localTimeRecord.text != null) || (localTimeRecord.people != null) || (localTimeRecord.place != null)) {
            localView.setVisibility(View.GONE);
			localViewHolder.background.setVisibility(View.VISIBLE);
			localViewHolder.background.setTag(Integer.valueOf(paramInt));
			localViewHolder.background.setOnClickListener(this.activity.clickListener);
        } else {
            localView.setVisibility(View.VISIBLE);
            localView.setOnClickListener(this.activity.clickListener);
            localView.setTag(Integer.valueOf(paramInt));
			localViewHolder.background.setVisibility(View.GONE);
        }
        if (localTimeRecord.text != null) {
			localViewHolder.subtitle.setVisibility(View.VISIBLE);
			localViewHolder.subtitle.setText(localTimeRecord.text);
			// The subtitle gets a position tag but no click listener here.
			localViewHolder.subtitle.setTag(Integer.valueOf(paramInt));
        } else {
			localViewHolder.subtitle.setVisibility(View.GONE);
        }
        // A null caption is hidden rather than shown as empty text.
        String str = HomeActivity.buildPeopleAndLocation(this.activity, localTimeRecord);
        if (str == null) {
			localViewHolder.caption.setVisibility(View.GONE);
        } else {
			localViewHolder.caption.setVisibility(View.VISIBLE);
			localViewHolder.caption.setText(str);
			localViewHolder.caption.setTag(Integer.valueOf(paramInt));
        }
        // Looks up the record's sns id by uuid. Only a positive id shows the delete button and
        // sets the remove icon; 0 or a negative id hides the button.
        long l1 = TimelineStore.getInstance(this.activity.getApplicationContext()).getMomentSnsId(localTimeRecord.uuid);
        Log.d(HomeActivity.TAG, "snsId: " + l1);
        if (l1 > 0L) {
			localViewHolder.deleteButton.setVisibility(View.VISIBLE);
            localViewHolder.addIcon.setImageResource(R.drawable.remove);
        } else {
			localViewHolder.deleteButton.setVisibility(View.GONE);
        }
        RelativeLayout commentContainer = (RelativeLayout) paramView.findViewById(R.id.feed_comments_container_inner);
        // The detail views load asynchronously. The position tag on sns_comment_text is the key
        // LoadItemDetailTask reads.
        if (this.activity.hasPeople(paramInt)) {
			localViewHolder.root.setVisibility(View.VISIBLE);
            commentContainer.setVisibility(View.VISIBLE);
			localViewHolder.root.setTag(Integer.valueOf(paramInt));
			localViewHolder.root.setOnTouchListener(this.activity.touchListener);
			localViewHolder.root.setOnClickListener(this.activity.clickListener);
            // A new task is made for each bind, since an AsyncTask instance can execute only once.
            LoadItemDetailTask localLoadItemDetailTask = new LoadItemDetailTask(this.activity);
            TextView localTextView1 = (TextView) paramView.findViewById(R.id.sns_comment_text);
            TextView localTextView2 = (TextView) paramView.findViewById(R.id.sns_comment_time);
            ImageView localImageView = (ImageView) localViewHolder.root.findViewById(R.id.sns_comment_head);
            localTextView1.setTag(Integer.valueOf(paramInt));
            // The array order matters: text, time, then avatar, because LoadItemDetailTask casts
            // the views by index.
            localLoadItemDetailTask.execute(new View[] { localTextView1, localTextView2, localImageView });
        } else {
			// Without people, the comment area and its inner container are hidden and no task
			// starts.
			localViewHolder.root.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
        }
        return paramView;
    }
}
