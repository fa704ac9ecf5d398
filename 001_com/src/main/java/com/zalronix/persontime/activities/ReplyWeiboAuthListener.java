/*
 * Handles the Weibo authorization dialog opened from the reply screen. Completion saves the
 * returned account bundle in TimelineStore and logs a binding event; cancel only logs a cancel
 * event. Both failure callbacks print the stack trace and call postReplyResult. That is the same
 * call ReplyCommentTask makes when a send fails, so auth errors go through the same handling.
 */
package com.zalronix.persontime.activities;

import android.os.Bundle;

import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.AuthDialogListener;
import com.zalronix.persontime.weibo.auth.AuthException;
import com.zalronix.persontime.weibo.auth.WeiboException;
import com.umeng.analytics.MobclickAgent;

final class ReplyWeiboAuthListener implements AuthDialogListener {
    final ReplyCommentActivity activity;

    ReplyWeiboAuthListener(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        MobclickAgent.onEvent(
                activity,
                "event_weibo_binding_canceled");
    }

    @Override
    public final void onComplete(final Bundle values) {
        TimelineStore.getInstance(activity.getApplicationContext()).saveSnsAccount(
                values);
        MobclickAgent.onEvent(activity, "event_weibo_binding");
    }

    @Override
    public final void onAuthException(final AuthException e) {
        e.printStackTrace();
        ReplyCommentActivity.postReplyResult(activity);
    }

    @Override
    public final void onError(final WeiboException error) {
        error.printStackTrace();
        ReplyCommentActivity.postReplyResult(activity);
    }
}
