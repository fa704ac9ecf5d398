/*
 * Closes the reply-comment screen when the bound view is clicked; unlike the cancel listeners, it
 * sets no result code first.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ReplyCommentActivity activity;

    FinishClickListener(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
