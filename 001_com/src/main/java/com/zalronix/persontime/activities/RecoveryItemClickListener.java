/*
 * Returns the tapped recovery folder name to the caller and closes the list.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class RecoveryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RecoveryListActivity activity;

  RecoveryItemClickListener(RecoveryListActivity paramRecoveryListActivity)
  {
    this.activity = paramRecoveryListActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position indexes folderNames, the list the rows were built from.
    this.activity.selectedFolder = ((String)this.activity.folderNames.get(paramInt));
    Intent localIntent = new Intent();
    // The intent names DataManagerActivity but is only handed back through setResult; nothing is
    // started here.
    localIntent.setClass(this.activity, DataManagerActivity.class);
    localIntent.putExtra("recovery_point", this.activity.selectedFolder);
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.activity.finish();
  }
}
