/*
 * Handles the result of Weibo authorization started from settings. On success it saves the
 * account, shows the bound toggle, logs the event and starts CommentSyncService. When settings was
 * opened with the REBANDING action, success also starts sharing for the moment id passed in the
 * UUID extra. In that flow, both success and cancel finish the screen. Errors print the trace and
 * call SettingActivity.showTip.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.services.CommentSyncService;
import com.zalronix.persontime.services.ShareToSnsService;
import com.zalronix.persontime.weibo.auth.AuthDialogListener;
import com.zalronix.persontime.weibo.auth.AuthException;
import com.zalronix.persontime.weibo.auth.WeiboException;
import com.umeng.analytics.MobclickAgent;

final class SettingWeiboAuthListener implements AuthDialogListener {
    final SettingActivity activity;

    SettingWeiboAuthListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        MobclickAgent.onEvent(
                activity,
                "event_weibo_binding_canceled");
        // A plain settings visit stays open after cancel; only the rebinding flow closes the
        // screen.
        if ("com.zalronix.setting.REBANDING".equals(activity.getIntent()
                .getAction())) {
            activity.finish();
        }
    }

    @Override
    public final void onComplete(final Bundle values) {
        TimelineStore.getInstance(activity.getApplicationContext()).saveSnsAccount(
                values);
        activity.switchImage
                .setImageResource(R.drawable.toggle_public_choosed);
        MobclickAgent.onEvent(activity, "event_weibo_binding");
        CommentSyncService.start(activity.getApplicationContext());

        final Intent intent = activity.getIntent();
        if ("com.zalronix.setting.REBANDING".equals(intent.getAction())) {
            final String momentId = intent
                    .getStringExtra("UUID");
            // An empty or missing UUID skips the share, but the screen still finishes.
            if (!TextUtils.isEmpty(momentId)) {
                ShareToSnsService
                        .start(activity.getApplicationContext(), momentId);
            }
            activity.finish();
        }
    }

    @Override
    public final void onAuthException(final AuthException e) {
        e.printStackTrace();
        SettingActivity.showTip(activity);
    }

    @Override
    public final void onError(final WeiboException error) {
        error.printStackTrace();
        SettingActivity.showTip(activity);
    }
}
