/*
 * Hides the place screen's popup if it exists and is currently showing.
 */
package com.zalronix.persontime.activities;

final class DismissPlacePopupRunnable
  implements Runnable
{
  final PlaceChooseActivity activity;

  DismissPlacePopupRunnable(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void run()
  {
    // Both checks are needed, since the popup may not have been created yet or may already be
    // closed.
    if ((this.activity.popup != null) && (this.activity.popup.isShowing()))
      this.activity.popup.dismiss();
  }
}
