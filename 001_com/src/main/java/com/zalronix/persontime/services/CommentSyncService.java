/*
 * Runs a background loop that pulls new comments from the remote comments timeline and stores them
 * against moments already saved locally. start() sends a START intent, and onStartCommand launches
 * the one CommentSyncThread under lock; that thread calls syncComments repeatedly. stop() goes
 * through stopService, so onDestroy sets stopRequested and the thread ends before its next pass.
 * syncComments pages backwards from the newest comment down to the saved since id, inserts
 * comments not yet stored, saves a new since id and broadcasts when rows were added. lock guards
 * running and stopRequested, which the service callbacks and the thread both touch.
 */
package com.zalronix.persontime.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.IBinder;

import com.zalronix.persontime.OrderedBundle;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;
import com.zalronix.persontime.weibo.auth.WeiboException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentSyncService extends Service {

  /**
   * Shared with CommentSyncThread, which reads stopRequested under this same monitor before each
   * sync.
   */
  final Object lock = new Object();
  private boolean running = false;
  boolean stopRequested = false;
  /**
   * A Thread can be started only once, so running keeps a second START intent from calling start()
   * on this thread again.
   */
  private Thread syncThread = new CommentSyncThread(this);

  // Returns 0 when synced, 1 when the token has expired, 2 on a database error.
  final int syncComments() {
    try {
      // Expiry is checked before any network call; result 1 makes the thread post a re-link notice
      // and stop.
      if (TimelineStore.getInstance(getApplicationContext()).isTokenExpired()) {
        return 1;
      }

      Weibo weibo = Weibo.getInstance();

      // Only comments newer than this id are requested; the first comment received later becomes
      // the next since id.
      long since_comment_id = TimelineStore.getInstance(getApplicationContext()).getCommentSinceId();
      OrderedBundle params = new OrderedBundle();
      params.put("access_token", TimelineStore.getInstance(getApplicationContext()).getAccessToken());
      params.put("since_id", String.valueOf(since_comment_id));
      String url = Weibo.API_URL + "comments/timeline.json";

      try {
        List<JSONObject> comments = new ArrayList<JSONObject>();
        long next_cursor;

        // Every page reuses params; from the second request on, max_id carries the previous
        // next_cursor so older comments are fetched. For example, with since id 100, a next_cursor
        // of 150 asks for another page with max_id=150, while a next_cursor of 0 ends the loop.
        do {
          String resp = weibo.requestSync(getApplicationContext(), url, "GET", params, null);

          JSONObject json = new JSONObject(resp);
          JSONArray jsonComments = json.getJSONArray("comments");
          for (int i = 0; i < jsonComments.length(); ++i) {
            long cur_id = jsonComments.getJSONObject(i).getLong("id");
            // From the second entry of a page on, an id equal to the last collected one is not
            // added again.
            if (i > 0) {
              if (cur_id == comments.get(comments.size() - 1).getLong("id")) {
                continue;
              }
            }
            comments.add(jsonComments.getJSONObject(i));
          }

          next_cursor = json.getLong("next_cursor");
          params.remove("max_id");
          params.put("max_id", String.valueOf(next_cursor));
        } while (next_cursor > since_comment_id);

        if (comments.size() > 0) {
          long selfUid = TimelineStore.getInstance(getApplicationContext()).getSelfUid();
          int count_inserted = 0;
          boolean selfComment = false;
          for (JSONObject comment : comments) {
            long post_id = comment.getJSONObject("status").getLong("id");
            String post_uuid = TimelineStore.getInstance(getApplicationContext()).getMomentUuidBySnsId(post_id);

            // Comments on posts that have no local moment are ignored.
            if (post_uuid != null) {

              long comment_id = comment.getLong("id");
              String comment_uuid = TimelineStore.getInstance(getApplicationContext()).getCommentUuidBySnsId(comment_id);

              // A null uuid means the comment is not stored yet, so repeated syncs over the same
              // range add no duplicates.
              if (comment_uuid == null) {
                JSONObject user = comment.getJSONObject("user");

                long uid = user.getLong("id");
                // Marks comments written by the signed-in account, using the uid the store holds
                // for it.
                selfComment = uid == selfUid;

                // savePerson gives back the local person id that becomes the comment's author.
                String puid = TimelineStore.getInstance(getApplicationContext()).savePerson(uid, user.getString("screen_name"), user.getString("profile_image_url"));
                String text = comment.getString("text");
                String timestamp = comment.getString("created_at");
                TimelineStore.getInstance(getApplicationContext()).addComment(comment_id, text, timestamp, post_uuid, puid, selfComment);

                count_inserted++;
              }
            }
          }

          // Saved even when nothing was inserted, so the next run asks only for comments after
          // this one.
          TimelineStore.getInstance(getApplicationContext()).saveCommentSinceId(comments.get(0).getLong("id"));
          if (count_inserted > 0) {
            // Listeners are told only when at least one comment row was added.
            Intent intent = new Intent("com.zalronix.Comments.SYNCD");
            sendBroadcast(intent);
          }
        }
      } catch (WeiboException e) {
        e.printStackTrace();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } catch (SQLiteException se) {
      return 2;
    }

    return 0;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    synchronized (lock) {
      stopRequested = true;
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if ("com.zalronix.CommentSyncService.ACTION.START".equals(intent.getAction())) {
      synchronized (lock) {
        if (!running) {
          running = true;
          syncThread.start();
        }
      }
    } else if ("com.zalronix.CommentSyncService.ACTION.FINISH".equals(intent.getAction())) {
      synchronized (lock) {
        if (!running) {
          stopRequested = true;
        }
      }
    }

    // START_NOT_STICKY: after the process is killed the service is not recreated, and syncing
    // resumes only on a new start().
    return START_NOT_STICKY;
  }

  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, CommentSyncService.class);
    intent.setAction("com.zalronix.CommentSyncService.ACTION.START");
    context.startService(intent);
  }

  public static void stop(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, CommentSyncService.class);
    intent.setAction("com.zalronix.CommentSyncService.ACTION.FINISH");
    context.stopService(intent);
  }

}
