/*
 * Sends a comment reply off the UI thread through ReplyCommentActivity.sendReply, with a sending
 * popup shown before and dismissed after. A true result shows a success toast and starts the
 * activity's finish thread. A false result calls postReplyResult instead. The popup is dismissed
 * in both cases.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;

import com.zalronix.persontime.R;

public final class ReplyCommentTask extends AsyncTask {
    final ReplyCommentActivity activity;

    public ReplyCommentTask(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return activity.sendReply();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (((Boolean) result).booleanValue()) {
            MediaUtils.showToast(
                    activity.getApplicationContext(),
                    R.string.send_comment_success);
            ReplyCommentActivity.startFinishThread(activity);
        } else {
            ReplyCommentActivity.postReplyResult(activity);
        }
        ReplyCommentActivity.dismissSendingPopup(activity);
    }

    @Override
    protected final void onPreExecute() {
        ReplyCommentActivity.showSendingPopup(activity);
    }
}
