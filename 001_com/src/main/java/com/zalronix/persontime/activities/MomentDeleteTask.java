/*
 * Deletes FeedCommentActivity's current moment in the background behind a progress popup. It then
 * dismisses the popup, broadcasts MOMENT_DELETED with the moment's uuid, and closes the activity.
 * HomeActivity's receiver reloads its moments on that action.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.os.AsyncTask;

public final class MomentDeleteTask extends AsyncTask {
    final FeedCommentActivity activity;

    public MomentDeleteTask(FeedCommentActivity paramFeedCommentActivity) {
        this.activity = paramFeedCommentActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
        FeedCommentActivity.deleteCurrentMoment(this.activity);
        // Always true; onPostExecute does not read the result.
        return true;
    }

    protected final void onPostExecute(Object paramObject) {
        FeedCommentActivity.postDismissPopup(this.activity);
        Intent localIntent = new Intent("zalronix.intent.action.MOMENT_DELETED");
        localIntent.putExtra(FeedCommentActivity.SELECT_UUID_KEY, this.activity.uuid);
        this.activity.sendBroadcast(localIntent);
        this.activity.finish();
    }

    protected final void onPreExecute() {
        FeedCommentActivity.postShowPopup(this.activity);
    }
}
