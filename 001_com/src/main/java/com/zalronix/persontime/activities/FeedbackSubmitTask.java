/*
 * Sends the feedback text off the main thread. onPreExecute checks the network first, and with no
 * network it shows the failure message and cancels. Otherwise it shows a progress popup, which
 * onPostExecute dismisses before showing the result.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;

public final class FeedbackSubmitTask extends AsyncTask {
    final FeedbackActivity activity;

    public FeedbackSubmitTask(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
		return FeedbackActivity.sendFeedback(this.activity.feedbackInput.getText().toString(), "");
    }

    protected final void onPostExecute(Object paramObject) {
        // True from sendFeedback selects one message id. False selects the other, which is the
        // same id onPreExecute shows when there is no network.
        int i = ((Boolean) paramObject).booleanValue() ? 2131165219 : 2131165220;
        FeedbackActivity.postDismissPopup(this.activity);
        FeedbackActivity.showResult(this.activity, i);
    }

    protected final void onPreExecute() {
        if (!MediaUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            FeedbackActivity
					.showResult(this.activity, 2131165220);
            // After cancel, onCancelled runs instead of onPostExecute, so no popup is left to
            // dismiss.
            cancel(true);
        } else {
            FeedbackActivity.postShowPopup(this.activity);
        }
    }
}
