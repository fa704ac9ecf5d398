/*
 * Polling loop behind CommentSyncService. Each pass checks stopRequested under the service's lock,
 * runs syncComments, then sleeps a minute. Result 1 posts a notification that opens the settings
 * screen to re-link the account, but only when an account exists. Results 1 and 2 both end the
 * loop. stopSelf runs whenever the loop exits.
 */
package com.zalronix.persontime.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.activities.SettingActivity;

final class CommentSyncThread extends Thread {
  private final CommentSyncService service;

  CommentSyncThread(CommentSyncService commentSyncService) {
    super();
    this.service = commentSyncService;
  }

  @Override
  public final void run() {
    do {
      // Checked before every sync, so a stop that arrives during a sync or a sleep takes effect at
      // the next pass.
      synchronized (service.lock) {
        if (service.stopRequested) {
          break;
        }
      }

      int result = this.service.syncComments();
      if (result == 1) {
        if (TimelineStore.getInstance(service.getApplicationContext()).hasSnsAccount()) {
          NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

          long when = System.currentTimeMillis();
          CharSequence title = service.getText(R.string.notification_title_authsns);
          CharSequence text = service.getText(R.string.notification_content_authsns);
          Intent intent = new Intent("com.zalronix.setting.REBANDING");
          intent.setClass(service.getApplicationContext(), SettingActivity.class);
          // FLAG_ONE_SHOT lets the settings intent be sent once; the notice uses id 0 and clears
          // itself when tapped.
          PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

          Notification n = new Notification(R.drawable.person_time, null, when);
          n.flags = Notification.FLAG_AUTO_CANCEL;
          n.setLatestEventInfo(service.getApplicationContext(), title, text, pendingIntent);

          nm.notify(0, n);
        }
        break;
      } else if (result == 2) {
        break;
      }

      try {
        // 60000 ms is one minute between syncs; an interrupt only ends the wait early.
        Thread.sleep(60000);
      } catch (InterruptedException e) {

      }
    } while (true);

    service.stopSelf();

  }
}
