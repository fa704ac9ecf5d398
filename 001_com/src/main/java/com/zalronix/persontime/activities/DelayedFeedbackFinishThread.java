/*
 * Thread that finishes the FeedbackActivity it holds once a two-second pause has passed.
 */
package com.zalronix.persontime.activities;

final class DelayedFeedbackFinishThread extends Thread {
    final FeedbackActivity activity;

    DelayedFeedbackFinishThread(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    /**
     * Runs on its own thread so the two-second wait does not block the UI.
     */
    public final void run() {
        try {
            // The pause is 2000 ms. Afterwards finish() is called from this background thread, not
            // from the main thread.
            Thread.sleep(2000L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        // Finishes even when the sleep was interrupted.
        this.activity.finish();
    }
}
