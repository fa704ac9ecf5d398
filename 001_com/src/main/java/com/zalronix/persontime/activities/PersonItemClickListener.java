/*
 * Toggles the checked state of the tapped contact in the picker list.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.AdapterView;

final class PersonItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PeopleChooseActivity activity;

  PersonItemClickListener(PeopleChooseActivity paramPeopleChooseActivity)
  {
    this.activity = paramPeopleChooseActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter holds the checked state, keyed by list position.
    this.activity.contactAdapter.setChecked(paramInt, !this.activity.contactAdapter.isChecked(paramInt));
    // Refreshing redraws the rows so the new check mark shows.
    this.activity.contactAdapter.notifyDataSetChanged();
  }
}
