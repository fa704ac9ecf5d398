/*
 * Loads contacts in the background and then sets up the picker list. On success it builds the
 * adapter, pre-checks the people passed in the launching intent and enables the confirm button.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;

import com.zalronix.persontime.Person;
import com.zalronix.persontime.PersonSelectAdapter;

import java.util.ArrayList;

final class PeopleLoadTask extends AsyncTask
{

	final PeopleChooseActivity activity;

	private PeopleLoadTask(PeopleChooseActivity activity)
	{
		this.activity = activity;
	}

	PeopleLoadTask(PeopleChooseActivity activity, byte b)
	{
		this(activity);
	}

	protected final Object doInBackground(Object aobj[])
	{
		// The integer from loadContacts is the status; only 0 counts as success.
		return Integer.valueOf(PeopleChooseActivity.loadContacts(activity));
	}

	protected final void onPostExecute(Object obj)
	{
		// On any other status no adapter is set, and the confirm button keeps its earlier state.
		if (((Integer) obj).intValue() == 0)
		{
			// When contacts are not to be shown, the contact list is cleared before the adapter is
			// built.
			if (!activity.showContacts)
			{
				PeopleChooseActivity.clearContactList(activity);
			}
			activity.contactAdapter = new PersonSelectAdapter(activity.getApplicationContext(), activity.savedContacts, activity.contactList);
			ArrayList arraylist = new ArrayList<Person>();
			// People already passed in the launching intent start out checked, using the format
			// PeopleConfirmListener writes.
			Person.getPeopleExtras(activity.getIntent(), arraylist);
			activity.contactAdapter.checkPeople(arraylist);
			activity.contactListView.setAdapter(activity.contactAdapter);
			// Confirm is enabled only after the adapter exists, because PeopleConfirmListener
			// reads from it.
			activity.confirmButton.setEnabled(true);
		}
	}

}
