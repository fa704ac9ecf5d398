/*
 * Opens VideoPlayActivity for the URI given at construction, without a result. Unlike
 * PhotoClickListener, it keeps the default transition and adds no slide animation.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    final ShareMomentActivity activity;
    final Uri uri;

    VideoClickListener(ShareMomentActivity activity, Uri uri) {
        super();
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClass(activity, VideoPlayActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
