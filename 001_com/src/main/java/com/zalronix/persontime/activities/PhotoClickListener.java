/*
 * Opens PhotoViewActivity for the URI this listener was built with. It then overrides the
 * transition so the new screen slides in from the right while the current one slides out to the
 * left.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalronix.persontime.R;

final class PhotoClickListener implements View.OnClickListener {
    final ShareMomentActivity activity;
    final Uri uri;

    PhotoClickListener(ShareMomentActivity activity, Uri uri) {
        super();
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClass(activity, PhotoViewActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to that launch.
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
