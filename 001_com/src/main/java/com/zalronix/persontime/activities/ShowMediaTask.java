/*
 * Sets up the share screen's media preview for the moment type; the background step does nothing
 * and returns 0. Type 1 shows the image from the media extra. Type 3 shows a video preview and
 * hides the SNS checkbox and its disabled message. Type 2 shows the image plus its photo time,
 * with a TimeToggleListener on that label. These three types also show the send button; other
 * types change nothing.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalronix.persontime.R;

final class ShowMediaTask extends AsyncTask {
    final ShareMomentActivity activity;

    ShowMediaTask(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return 0;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (((Integer) result).intValue() == 0) {
            if (activity.momentType == 1) {
                activity.showImagePreview(activity.getIntent().getStringExtra(
                        "media"));
                activity.sendButton.setVisibility(View.VISIBLE);
            } else if (activity.momentType == 3) {
                ShareMomentActivity.showVideoPreview(
                        activity,
                        activity.getIntent().getStringExtra("media"));
                activity.sendButton.setVisibility(View.VISIBLE);
                ((CheckBox) activity.findViewById(R.id.share_to_sns)).setVisibility(View.GONE);
                ((TextView) activity.findViewById(R.id.share_disabled_message)).setVisibility(View.GONE);
            } else if (activity.momentType == 2) {
                activity.showImagePreview(activity.getIntent().getStringExtra(
                        "media"));

                final TextView photoTime = (TextView) activity.findViewById(R.id.photo_time);
                // The label's time comes from readPhotoTime, the same value PublishMomentTask
                // stores for type 2 on first load. Tapping the label goes to a TimeToggleListener
                // built with this task.
                photoTime.setText(MediaUtils.formatTime(MediaUtils.readPhotoTime(activity
                        .getIntent().getStringExtra("media"))));
                photoTime.setTextColor(activity.getResources().getColor(
                        R.color.place_type));
                photoTime.setOnClickListener(new TimeToggleListener(
                        ShowMediaTask.this, photoTime));
                photoTime.setVisibility(View.VISIBLE);
                photoTime.startAnimation(AnimationUtils.loadAnimation(
                        activity.getApplicationContext(),
                        R.anim.short_fade_in));

                activity.sendButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
