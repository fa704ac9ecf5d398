package com.zalronix.persontime.activities;

import android.os.AsyncTask;

public final class FeedbackSubmitTask extends AsyncTask {
    final FeedbackActivity activity;

    public FeedbackSubmitTask(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
        FeedbackActivity localFeedbackActivity = this.activity;
		return FeedbackActivity.sendFeedback(this.activity.feedbackInput.getText().toString(), "");
    }

    protected final void onPostExecute(Object paramObject) {
        // Picks one of two message resources by whether sending succeeded.
        int i = ((Boolean) paramObject).booleanValue() ? 2131165219 : 2131165220;
        FeedbackActivity.access$300(this.activity);
        FeedbackActivity.access$100(this.activity, i);
    }

    protected final void onPreExecute() {
        // Without a network the task is cancelled here, so onPostExecute is not called for this
        // run.
        if (!MediaUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            FeedbackActivity
					.access$100(this.activity, 2131165220);
            cancel(true);
        } else {
            FeedbackActivity.access$400(this.activity);
        }
    }
}
