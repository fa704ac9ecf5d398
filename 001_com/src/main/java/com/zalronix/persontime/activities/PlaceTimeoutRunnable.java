/*
 * On location timeout, posts the timeout message to the UI and cancels the timeout callback.
 */
package com.zalronix.persontime.activities;

final class PlaceTimeoutRunnable
  implements Runnable
{
  final PlaceChooseActivity activity;

  PlaceTimeoutRunnable(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void run()
  {
    PlaceChooseActivity.updateOnUiThread(this.activity, this.activity.getString(2131165310));
    // Removing the callback keeps the timeout from firing again.
    this.activity.handler.removeCallbacks(this.activity.locationTimeout);
  }
}
