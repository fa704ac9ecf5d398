/*
 * Runnable that holds a PlaceChooseActivity and the text to show in that activity's popup field.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a centred popup with a message, creating it on first use.
 */
final class PlaceUpdateRunnable
  implements Runnable
{
  final PlaceChooseActivity activity;
  final String text;

  PlaceUpdateRunnable(PlaceChooseActivity paramPlaceChooseActivity, String paramString)
  {
    this.activity = paramPlaceChooseActivity;
    this.text = paramString;
  }

  public final void run()
  {
    // The text is applied only when the popup is first built. A later run with a different string
    // shows the popup with its earlier text.
    if (this.activity.popup == null)
    {
      View localView = this.activity.getLayoutInflater().inflate(2130903056, null);
      ((TextView)localView.findViewById(2131296280)).setText(this.text);
      // -2 is WRAP_CONTENT.
      this.activity.popup = new PopupWindow(localView, -2, -2);
    }
    // 17 is Gravity.CENTER.
    this.activity.popup.showAtLocation(this.activity.getWindow().getDecorView(), 17, 0, 0);
  }
}
