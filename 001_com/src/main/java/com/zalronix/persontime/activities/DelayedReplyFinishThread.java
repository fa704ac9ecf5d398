/*
 * Background thread that holds one ReplyCommentActivity and performs that activity's delayed
 * finish.
 */
package com.zalronix.persontime.activities;

/**
 * Closes the reply screen two seconds after starting. Finish still runs if the sleep is
 * interrupted.
 */
final class DelayedReplyFinishThread extends Thread {
    final ReplyCommentActivity activity;

    DelayedReplyFinishThread(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        // finish() is called from this worker thread rather than from the main thread.
        activity.finish();
    }
}
