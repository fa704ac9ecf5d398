/*
 * Shows the location error toast and cancels the pending location timeout.
 */
package com.zalronix.persontime.activities;

final class PlaceErrorRunnable
  implements Runnable
{
  final PlaceChooseActivity activity;

  PlaceErrorRunnable(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void run()
  {
    MediaUtils.showToast(this.activity.getApplicationContext(), 2131165318);
    // Removing locationTimeout stops the timeout message from appearing after this error.
    this.activity.handler.removeCallbacks(this.activity.locationTimeout);
  }
}
