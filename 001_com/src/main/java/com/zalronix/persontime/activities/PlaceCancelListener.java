/*
 * Leaves the place picker with RESULT_CANCELED after the activity's cleanUp.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

final class PlaceCancelListener
  implements View.OnClickListener
{
  final PlaceChooseActivity activity;

  PlaceCancelListener(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    // cleanUp runs before finish, as it also does in PlaceConfirmListener.
    this.activity.cleanUp();
    this.activity.finish();
  }
}
