/*
 * Opens PeopleChooseActivity for a result under request code 1003. When people are already
 * selected, Person.putPeopleExtras sends them along as extras; a null or empty selection opens the
 * chooser without them. Both paths use the same component and request code, so the result comes
 * back the same way either way.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.Person;

final class PeopleChooseClickListener implements View.OnClickListener {
    final ShareMomentActivity activity;

    PeopleChooseClickListener(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectedFiles != null && activity.selectedFiles.size() > 0) {
            final Intent intent = new Intent();
            intent.setClassName("com.zalronix.persontime",
                    PeopleChooseActivity.class.getName());
            Person.putPeopleExtras(intent, activity.selectedFiles);
            activity.startActivityForResult(intent, 1003);
        } else {
            final Intent intent = new Intent();
            intent.setClassName("com.zalronix.persontime",
                    PeopleChooseActivity.class.getName());
            activity.startActivityForResult(intent, 1003);
        }
    }
}
