package com.zalronix.persontime.activities;

import android.view.View;

final class AboutClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // Navigates home only when About was opened from home. applyTransition always runs after
        // finish.
        if (activity.launchedFromHome)
            AboutActivity.startHomeActivity(activity);
        activity.finish();
        AboutActivity.applyTransition(activity);
    }
}
