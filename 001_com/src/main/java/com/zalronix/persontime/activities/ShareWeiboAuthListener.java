/*
 * Receives the Weibo authorization result started by ShareCheckedChangeListener, reaching the
 * checkbox and activity through that owner. Success saves the account in TimelineStore, starts
 * CommentSyncService and logs a binding event, leaving the box checked. Cancel, an auth exception
 * or any other error unchecks the box, so sharing stays off unless authorization succeeded. Cancel
 * also logs a cancel event.
 */
package com.zalronix.persontime.activities;

import android.os.Bundle;

import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.services.CommentSyncService;
import com.zalronix.persontime.weibo.auth.AuthDialogListener;
import com.zalronix.persontime.weibo.auth.AuthException;
import com.zalronix.persontime.weibo.auth.WeiboException;
import com.umeng.analytics.MobclickAgent;

final class ShareWeiboAuthListener implements AuthDialogListener {
    final ShareCheckedChangeListener owner;

    ShareWeiboAuthListener(ShareCheckedChangeListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        // Unchecking calls the owner's change listener with false, which does nothing further when
        // a network is available.
        owner.checkBox.setChecked(false);
        MobclickAgent.onEvent(
                owner.activity,
                "event_weibo_binding_canceled");
    }

    @Override
    public final void onComplete(final Bundle values) {
        TimelineStore.getInstance(owner.activity.getApplicationContext()).saveSnsAccount(
                values);
        CommentSyncService.start(owner.activity.getApplicationContext());
        MobclickAgent.onEvent(owner.activity, "event_weibo_binding");
    }

    @Override
    public final void onAuthException(final AuthException e) {
        owner.checkBox.setChecked(false);
        e.printStackTrace();
    }

    @Override
    public final void onError(final WeiboException error) {
        error.printStackTrace();
        owner.checkBox.setChecked(false);
    }
}
