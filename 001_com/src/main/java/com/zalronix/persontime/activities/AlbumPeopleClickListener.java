/*
 * Click handler that starts PeopleChooseActivity for a result from the AddAlbumActivity it holds,
 * naming the target by explicit package and class name.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.Person;

/**
 * Opens the people picker with device contacts hidden.
 */
final class AlbumPeopleClickListener implements View.OnClickListener {
	final AddAlbumActivity activity;

	AlbumPeopleClickListener(AddAlbumActivity paramAddAlbumActivity) {
		this.activity = paramAddAlbumActivity;
	}

	public final void onClick(View paramView) {
		// The only difference between branches is pre-selecting the people already chosen.
		if ((this.activity.selectedPeople != null)
				&& (this.activity.selectedPeople.size() > 0)) {
			// putPeopleExtras writes the current selection into the intent. A null or empty
			// selection takes the else branch, which sends no people at all.
			Intent localIntent2 = new Intent();
			localIntent2.setClassName("com.zalronix.persontime",
					PeopleChooseActivity.class.getName());
			Person.putPeopleExtras(localIntent2,
					this.activity.selectedPeople);
			localIntent2.putExtra(
					PeopleChooseActivity.EXTRA_SHOW_CONTACT, false);
			// 1003 is the request code the activity's result handling sees.
			this.activity.startActivityForResult(localIntent2, 1003);
		} else {
			Intent localIntent1 = new Intent();
			localIntent1.setClassName("com.zalronix.persontime",
					PeopleChooseActivity.class.getName());
			// EXTRA_SHOW_CONTACT is false in both branches, so contacts stay hidden whether or not
			// people were already chosen.
			localIntent1.putExtra(
					PeopleChooseActivity.EXTRA_SHOW_CONTACT, false);
			activity.startActivityForResult(localIntent1, 1003);
		}
	}
}
