/*
 * Receives the outcome of one share request made by ShareToSnsService. Both callbacks decrement
 * the service's pendingCount under its lock and stop the service when it reaches zero, so the
 * service stays alive while any upload is outstanding. On success it stores the returned remote id
 * against the local moment uuid and clears the uploading notice (id 0) when the reply parses, then
 * broadcasts. On error it replaces that notice with either a re-link notice (id 2) or a retry
 * notice (id 1) that restarts the service with the same uuid.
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
import com.zalronix.persontime.weibo.auth.RequestListener;
import com.zalronix.persontime.weibo.auth.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareCallback implements RequestListener {
  final ShareToSnsService service;
  /**
   * Local moment id; it goes into the re-link or retry intent so that intent refers to the same
   * moment.
   */
  String uuid;

  ShareCallback(ShareToSnsService shareToSnsService, String uuid) {
    this.service = shareToSnsService;
    this.uuid = uuid;
  }

  @Override
  public final void onError(WeiboException e) {
    synchronized (service.lock) {
      // Done before the notifications so the count drops even if posting a notice fails.
      service.pendingCount--;
      if (service.pendingCount == 0) {
        service.stopSelf();
      }
    }

    NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    // Id 0 is the uploading notice posted by ShareToSnsService.onStartCommand.
    nm.cancel(0);

    long when = System.currentTimeMillis();

    // Error code 21327 routes to the re-binding settings screen; every other code offers a retry
    // of the upload.
    if (e.getErrorCode() == 21327) {
      CharSequence title = service.getText(R.string.notification_title_authsns);
      CharSequence text = service.getText(R.string.notification_content_authsns);
      Intent intent = new Intent("com.zalronix.setting.REBANDING");
      intent.setClass(service.getApplicationContext(), SettingActivity.class);
      intent.putExtra("UUID", uuid);
      // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the notice
      // carries the latest uuid.
      PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

      Notification n = new Notification(R.drawable.person_time, null, when);
      n.flags = Notification.FLAG_AUTO_CANCEL;
      n.setLatestEventInfo(service.getApplicationContext(), title, text, pendingIntent);

      nm.notify(2, n);
    } else {
      CharSequence title = service.getText(R.string.notification_title_uploadfail);
      CharSequence text = service.getText(R.string.notification_content_uploadfail);
      Intent intent = new Intent();
      intent.setClass(service.getApplicationContext(), ShareToSnsService.class);
      intent.putExtra("uuid", uuid);
      // FLAG_ONE_SHOT lets the retry intent be sent only once; FLAG_UPDATE_CURRENT gives a notice
      // still pending this uuid.
      PendingIntent pendingIntent = PendingIntent.getService(service.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

      Notification n = new Notification(R.drawable.person_time, null, when);
      n.flags = Notification.FLAG_AUTO_CANCEL;
      n.setLatestEventInfo(service.getApplicationContext(), title, text, pendingIntent);

      nm.notify(1, n);
    }
  }

  @Override
  public final void onComplete(String response) {
    try {
      JSONObject json = new JSONObject(response);
      long sns_id = json.getLong("id");
      // An id of zero or below leaves the moment without a remote link.
      if (sns_id > 0) {
        TimelineStore.getInstance(service.getApplicationContext()).saveMomentSns(uuid, sns_id);
      }

      NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
      nm.cancel(0);
    } catch (JSONException e) {
    }

    Intent intent = new Intent("com.zalronix.Moment.SHARED");
    service.sendBroadcast(intent);

    synchronized (service.lock) {
      service.pendingCount--;
      if (service.pendingCount == 0) {
        service.stopSelf();
      }
    }
  }
}
