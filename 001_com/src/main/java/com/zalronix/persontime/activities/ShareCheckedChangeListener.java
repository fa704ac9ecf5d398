/*
 * Guards the share-to-SNS checkbox. With no network it shows a message and unchecks the box.
 * Checking it while the saved token has expired opens Weibo authorization with a
 * ShareWeiboAuthListener, which unchecks the box again if authorization fails or is canceled.
 */
package com.zalronix.persontime.activities;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;

final class ShareCheckedChangeListener implements
        CompoundButton.OnCheckedChangeListener {
    final ShareMomentActivity activity;
    final CheckBox checkBox;

    ShareCheckedChangeListener(ShareMomentActivity activity,
            CheckBox checkBox) {
        super();
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // With a network, unchecking does nothing, and a token that has not expired lets the check
        // stand without a dialog.
        if (MediaUtils.isNetworkAvailable(activity.getApplicationContext())) {
            if (isChecked) {
                // authorize again when the saved token has expired.
                if (TimelineStore.getInstance(activity.getApplicationContext()).isTokenExpired()) {
                    Weibo.getInstance().authorize(
                            activity,
                            new ShareWeiboAuthListener(this));
                }
            }
        } else {
            MediaUtils.showToast(activity.getApplicationContext(),
                    R.string.no_network);
            checkBox.setChecked(false);
        }
    }
}
