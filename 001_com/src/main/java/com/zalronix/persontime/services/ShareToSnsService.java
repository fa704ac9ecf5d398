/*
 * Uploads a stored moment to the remote timeline. Each start intent carrying "uuid" posts an
 * uploading notice with id 0 and builds a status from the moment's text, people and place. It
 * sends that status asynchronously to upload.json when the moment has a photo and to update.json
 * otherwise. pendingCount counts requests in flight; ShareCallback decrements it and stops the
 * service at zero.
 */
package com.zalronix.persontime.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalronix.persontime.OrderedBundle;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;

public class ShareToSnsService extends Service {

  final Object lock = new Object();
  /**
   * Read and written only while holding lock, here and in ShareCallback.
   */
  int pendingCount = 0;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // With START_STICKY the system may restart the service with a null intent, and then nothing is
    // sent.
    if (intent != null) {
      long when = System.currentTimeMillis();
      CharSequence title = getText(R.string.notification_title_uploading);
      CharSequence text = getText(R.string.notification_content_uploading);

      // setLatestEventInfo takes a content intent; this broadcast fills that slot without opening
      // a screen.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("FAKE"), 0);
      Notification n = new Notification(R.drawable.person_time, null, when);
      n.setLatestEventInfo(getApplicationContext(), title, text, pendingIntent);

      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      nm.notify(0, n);

      String uuid = intent.getStringExtra("uuid");

      String url = Weibo.API_URL + "statuses/update.json";
      TimeRecord entry = TimelineStore.getInstance(getApplicationContext()).getMoment(uuid);

      Weibo weibo = Weibo.getInstance();
      OrderedBundle params = new OrderedBundle();

      params.put("access_token", TimelineStore.getInstance(getApplicationContext()).getAccessToken());

      // A non-null withPeople records that " (和朋友" was appended, so the place branch continues
      // that parenthesis instead of opening a new one.
      String withPeople = null;
      // Given text "Lunch" and place "Park": with people this gives "Lunch (和朋友在 #Park#)", and
      // with the place only "Lunch (在 #Park#)". With people and no place it gives "Lunch
      // (和朋友在一起)".
      String status = (!TextUtils.isEmpty(entry.text)) ? entry.text : "";
      if (entry.people != null && entry.people.size() > 0) {
        withPeople = " (和朋友";
        status += withPeople;
      }
      if (entry.place != null) {
        if (null != withPeople) {
          status += ("在 #" + entry.place.name) + "#)";
        } else {
          status += (" (在 #" + entry.place.name) + "#)";
        }
      } else {
        if (null != withPeople) {
          status += "在一起)";
        }
      }

      // An empty status, with no text, people or place, is left out of the request.
      if (!TextUtils.isEmpty(status)) {
        params.put("status", status);
      }

      String photoParam = null;
      // A photoPath switches to upload.json. The parameter name "pic" is what reaches
      // requestAsync as fileKey; without a photoPath, fileKey is null.
      if (!TextUtils.isEmpty(entry.photoPath)) {
        photoParam = "pic";
        params.put(photoParam, entry.photoPath);
        url = Weibo.API_URL + "statuses/upload.json";
      }

      ShareCallback callback = new ShareCallback(this, uuid);

      // The callback takes the same lock to decrement, so it cannot bring the count to zero before
      // this increment is done.
      synchronized (lock) {
        pendingCount++;
        weibo.requestAsync(getApplicationContext(), url, "POST", params, photoParam, callback);
      }

    }

    // START_STICKY asks the system to restart the service after a kill; that restart arrives with
    // the null intent handled above.
    return START_STICKY;
  }

  public static void start(Context context, String uuid) {
    Intent intent = new Intent();
    intent.setClass(context.getApplicationContext(), ShareToSnsService.class);
    intent.putExtra("uuid", uuid);
    context.startService(intent);
  }
}
