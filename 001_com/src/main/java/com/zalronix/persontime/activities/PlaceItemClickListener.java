/*
 * Copies the tapped place's name into the search box and remembers its row.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.persontime.Place;

final class PlaceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PlaceChooseActivity activity;

  PlaceItemClickListener(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Place localPlace = (Place)this.activity.placeAdapter.getItem(paramInt);
    // PlaceConfirmListener reads selectedPosition to decide whether to use this place's
    // coordinates.
    this.activity.selectedPosition = paramInt;
    this.activity.searchInput.setText(localPlace.name);
  }
}
