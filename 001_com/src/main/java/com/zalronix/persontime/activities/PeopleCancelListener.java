/*
 * Closes the people picker without returning a selection, reporting RESULT_CANCELED to the caller.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

final class PeopleCancelListener
  implements View.OnClickListener
{
  final PeopleChooseActivity activity;

  PeopleCancelListener(PeopleChooseActivity paramPeopleChooseActivity)
  {
    this.activity = paramPeopleChooseActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
