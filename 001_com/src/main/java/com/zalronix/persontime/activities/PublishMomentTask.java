/*
 * Saves a new moment from the share screen, then finishes that screen. onPreExecute shows the
 * adding popup and disables send. doInBackground reads the text and picks the media source by
 * momentType. It stores the moment in TimelineStore under a fresh random UUID, starts SNS sharing
 * if the box is checked, and broadcasts MOMENT_ADDED. onPostExecute then dismisses the popup and
 * finishes the activity. Types 0 and 5 store text only, types 1, 2 and 4 store an image path, and
 * type 3 stores a video path.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.services.ShareToSnsService;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.UUID;

final class PublishMomentTask extends AsyncTask {
    final ShareMomentActivity activity;

    PublishMomentTask(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        final EditText editText = (EditText) activity.findViewById(R.id.share_content);
        String content = editText.getText().toString();
        // Empty text is replaced by the moments string, so every stored moment has content.
        if (TextUtils.isEmpty(content)) {
            content = activity.getString(R.string.moments);
        }
        // The same id keys the stored moment and is handed to ShareToSnsService below.
        final String momentId = UUID.randomUUID().toString();
        if (activity.momentType == 0) {
            // The last argument is 0 here; only type 2 passes a real time, in seconds when it
            // comes from the clock.
            TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                    momentId,
                    content,
                    null,
                    null,
                    activity.selectedFiles,
                    activity.location,
                    0l);
        } else if (activity.momentType == 1) {
            final String imagePath = activity.getIntent().getStringExtra(
                    "media");
            TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                    momentId,
                    content,
                    imagePath,
                    null,
                    activity.selectedFiles,
                    activity.location,
                    0l);
            // The media file named by the intent is deleted once stored, for types 1 and 2 but not
            // for types 3 or 4.
            MediaUtils.deleteFileIfExists(imagePath);
        } else if (activity.momentType == 2) {
            final String imagePath = activity.getIntent().getStringExtra(
                    "media");
            // On first load, the photo's own time from readPhotoTime is used; otherwise the
            // current time is used, so 1,700,000,000,000 ms becomes 1,700,000,000 s.
            if (activity.firstLoad) {
                TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                        momentId,
                        content,
                        imagePath,
                        null,
                        activity.selectedFiles,
                        activity.location,
                        MediaUtils.readPhotoTime(imagePath));
            } else {
                TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                        momentId,
                        content,
                        imagePath,
                        null,
                        activity.selectedFiles,
                        activity.location,
                        Calendar.getInstance().getTimeInMillis() / 1000);
            }
            MediaUtils.deleteFileIfExists(imagePath);
        } else if (activity.momentType == 3) {
            final String videoPath = activity.getIntent().getStringExtra(
                    "media");
            TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                    momentId,
                    content,
                    null,
                    videoPath,
                    activity.selectedFiles,
                    activity.location,
                    0l);
        } else if (activity.momentType == 4) {
            // Type 4 takes its image path from the activity's filePath field rather than the media
            // extra, and that file is not deleted.
            final String imagePath = activity.filePath;
            TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                    momentId,
                    content,
                    imagePath,
                    null,
                    activity.selectedFiles,
                    activity.location,
                    0l);
        } else if (activity.momentType == 5) {
            TimelineStore.getInstance(activity.getApplicationContext()).addMoment(
                    momentId,
                    content,
                    null,
                    null,
                    activity.selectedFiles,
                    activity.location,
                    0l);
        }
        // share to sns.
        final CheckBox shareCheckBox = (CheckBox) activity
                .findViewById(R.id.share_to_sns);
        // Analytics events split by type: types 1, 2 and 4 log a picture share, type 0 a text
        // share, and types 3 and 5 log nothing, though sharing still starts.
        if (shareCheckBox.isChecked()) {
            ShareToSnsService.start(activity.getApplicationContext(), momentId);
            if (activity.momentType == 4
                    || activity.momentType == 2
                    || activity.momentType == 1) {
                MobclickAgent.onEvent(
                        activity,
                        "event_weibo_share_pic");
            } else if (activity.momentType == 0) {
                MobclickAgent.onEvent(
                        activity,
                        "event_weibo_share_txt");
            }
        }

        // announce the new moment.
        final Intent intent = new Intent("zalronix.intent.action.MOMENT_ADDED");
        // The broadcast goes out whether or not sharing was chosen, after the store call returns.
        activity.sendBroadcast(intent);
        MobclickAgent.onEvent(activity, "event_new_moment");
        // Every path that completes returns 0, so onPostExecute's check passes and the screen
        // closes.
        return 0;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (((Integer) result).intValue() == 0) {
            activity.dismissPopup();
            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        // The popup and the disabled button appear on the UI thread before the background work
        // starts.
        ShareMomentActivity.postMessage(activity, activity.getString(R.string.adding));
        final Button sendButton = (Button) activity.findViewById(R.id.send);
        sendButton.setEnabled(false);
    }
}
