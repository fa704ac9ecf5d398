/*
 * Opens PlaceChooseActivity for a result with request code 1004. Unlike the album listener with
 * the same code, it passes no earlier selection.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

final class PlaceChooseClickListener implements View.OnClickListener {
    final ShareMomentActivity activity;

    PlaceChooseClickListener(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClassName("com.zalronix.persontime",
                PlaceChooseActivity.class.getName());
        activity.startActivityForResult(intent, 1004);
    }
}
