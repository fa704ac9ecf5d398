/*
 * Returns the place typed or picked on the place screen. It uses the listed place's coordinates
 * and uuid only when a row was picked and adapterContainsPlace accepts the typed text. Otherwise
 * it falls back to the last location fix. In add-place mode it also starts a share with the same
 * extras.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.Place;

final class PlaceConfirmListener
  implements View.OnClickListener
{
  final PlaceChooseActivity activity;

  PlaceConfirmListener(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void onClick(View paramView)
  {
    String str = this.activity.searchInput.getText().toString();
    // The fallback coordinates are the last fix stored by PlaceLocationListener.
    double d1 = this.activity.latitude;
    double d2 = this.activity.longitude;
    // An empty name shows a toast and keeps the screen open.
    if ((str != null) && (str.length() > 0))
    {
      Intent localIntent2 = new Intent();
      localIntent2.putExtra("name", str);
      // -1 means no list row has been tapped.
      if (this.activity.selectedPosition != -1)
      {
        Place localPlace = (Place)this.activity.placeAdapter.getItem(this.activity.selectedPosition);
        if (PlaceChooseActivity.adapterContainsPlace(this.activity, str))
        {
          d1 = localPlace.latitude;
          d2 = localPlace.longitude;
          if (localPlace.uuid != null)
            localIntent2.putExtra("uuid", localPlace.uuid);
        }
      }
      localIntent2.putExtra("latitude", d1);
      localIntent2.putExtra("longitude", d2);
      this.activity.setResult(Activity.RESULT_OK, localIntent2);
      this.activity.cleanUp();
      this.activity.finish();
      // The result intent is reused after finish() as a share intent, carrying name, coordinates
      // and moment_type 5.
      if (this.activity.addPlaceMode)
      {
        localIntent2.setAction("zalronix.intent.action.SHARE");
        localIntent2.putExtra("moment_type", 5);
        this.activity.startActivity(localIntent2);
      }
    }
    else
    {
      MediaUtils.showToast(this.activity.getApplicationContext(), 2131165309);
    }
  }
}
