/*
 * Returns the checked contacts to the caller and closes the people picker.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.Person;

import java.util.List;

final class PeopleConfirmListener
  implements View.OnClickListener
{
  final PeopleChooseActivity activity;

  PeopleConfirmListener(PeopleChooseActivity paramPeopleChooseActivity)
  {
    this.activity = paramPeopleChooseActivity;
  }

  public final void onClick(View paramView)
  {
    List localList = this.activity.contactAdapter.getCheckedPeople();
    Intent localIntent = new Intent();
    // The people are packed with Person.putPeopleExtras, the same format PeopleLoadTask reads with
    // getPeopleExtras to preselect them.
    Person.putPeopleExtras(localIntent, localList);
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.finish();
  }
}
