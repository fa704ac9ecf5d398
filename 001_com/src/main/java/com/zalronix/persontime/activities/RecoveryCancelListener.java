/*
 * Closes the recovery point list without a choice, reporting RESULT_CANCELED.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

final class RecoveryCancelListener
  implements View.OnClickListener
{
  final RecoveryListActivity activity;

  RecoveryCancelListener(RecoveryListActivity paramRecoveryListActivity)
  {
    this.activity = paramRecoveryListActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.setResult(Activity.RESULT_CANCELED);
    this.activity.finish();
  }
}
