/*
 * Routes clicks from the settings screen's buttons by view id. The unbind button toggles the SNS
 * binding: while bound, it removes the stored account and flips the switch image; otherwise it
 * starts authorization. The feedback, contact and about buttons each open their own activity.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

final class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ids with no matching case fall to default and are ignored, so the listener can be
        // attached to any view.
        switch (v.getId()) {
            case (R.id.unbind_button):
                // While bound, only the local account data is removed, so no network
                // is needed.
                if (activity.isBound()) {
                    // The switch image is reset to the plain toggle here; SettingWeiboAuthListener
                    // sets the chosen one once a new binding completes.
                    TimelineStore.getInstance(activity.getApplicationContext())
                            .removeSns();
                    activity.switchImage
                            .setImageResource(R.drawable.toggle_public);
                    MediaUtils.showToast(activity.getApplicationContext(),
                            R.string.remove_sns_success);
                    // Unbinding logs the same event name the auth listeners use for a canceled
                    // binding.
                    MobclickAgent.onEvent(activity,
                            "event_weibo_binding_canceled");
                } else {
                    // Otherwise authorize needs the network. Without it, only a message is shown and
                    // the binding stays.
                    if (MediaUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        activity.authorize();
                    } else {
                        MediaUtils.showToast(activity.getApplicationContext(),
                                R.string.no_network);
                    }
                }
                break;
            case (R.id.feedback_button):
                final Intent feedbackActivity = new Intent();
                // Each target is started without a result, so this screen gets nothing back from
                // it.
                feedbackActivity.setClass(activity.getApplicationContext(),
                        FeedbackActivity.class);
                activity.startActivity(feedbackActivity);
                break;
            case (R.id.contact_button):
                final Intent contactActivity = new Intent();
                contactActivity.setClass(activity.getApplicationContext(),
                        ContactActivity.class);
                activity.startActivity(contactActivity);
                break;
            case (R.id.about_button):
                final Intent aboutActivity = new Intent();
                aboutActivity.setClass(activity.getApplicationContext(),
                        AboutActivity.class);
                activity.startActivity(aboutActivity);
                break;
            default:
                break;
        }
    }
}
