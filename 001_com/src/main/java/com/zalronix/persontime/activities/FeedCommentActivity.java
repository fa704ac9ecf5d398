/*
 * Detail screen for one timeline moment, looked up in TimelineStore by the uuid extra. It shows
 * the photo or video thumbnail (or a date placeholder when there is neither), the title, people
 * and place, and the moment's comments as inflated rows. The edit button and every comment row
 * share one FeedCommentClickListener, and when the delete confirmation (request 1009) returns OK,
 * MomentDeleteTask runs. A receiver for the comments-synced broadcast is registered in onCreate
 * and unregistered in onDestroy, which also dismisses the popup and recycles the thumbnail. Back
 * always reports RESULT_CODE_COMMENTS_CHANGED with the moment's uuid.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.MomentInfo;
import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FeedCommentActivity extends Activity {
  static String TAG = "FeedCommentActivity";
  /**
   * Request code 103 and result code 104 are public so the launching activity can match this
   * screen's result.
   */
  public static int REQUEST_CODE_COMMENT = 103;
  public static int RESULT_CODE_COMMENTS_CHANGED = 104;
  public static String SELECT_UUID_KEY = "select_uuid";
  List comments;
  String videoPath;
  String photoPath;
  String titleText;
  String dateText;
  PopupWindow popupWindow;
  String uuid;
  /**
   * Created in the constructor, so it is non-null when onCreate registers it and when onDestroy
   * unregisters it.
   */
  private BroadcastReceiver syncReceiver;
  Bitmap thumbnail;

  public FeedCommentActivity() {
    syncReceiver = new FeedCommentReceiver(this);
  }
  
  /**
   * Decodes the file scaled for the screen's pixel width. Any decode error is printed and gives
   * null, which onCreate treats as no picture.
   */
  private Bitmap loadBitmap(String fileName) {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int i = metrics.widthPixels;
    Bitmap bitmap = null;
    try {
      bitmap = MediaUtils.decodeSampledBitmap(fileName, i, Bitmap.Config.ARGB_8888);
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    return bitmap;
  }
  
  /**
   * Rebuilds the visible list from the comments field, one inflated row per MomentInfo.
   */
  final void showComments() {
    LinearLayout commentsContainer = (LinearLayout) findViewById(R.id.comments_container);
    TextView emptyView = (TextView)commentsContainer.findViewById(R.id.comment_none);
    
    // With no comments only the empty label is shown, and rows already in the container are not
    // removed.
    if (comments == null || comments.size() <= 0) {
      if (emptyView != null) {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
    else {
      if (emptyView != null) {
        emptyView.setVisibility(View.GONE);
      }
      // This also removes the empty label, which lives inside the container. On later calls the
      // lookup above then finds nothing, hence the null checks.
      commentsContainer.removeAllViews();
      for (int index = 0; index < comments.size(); index++) {
        Log.d(TAG, "add comment, id: " + index);
        MomentInfo moment = (MomentInfo)comments.get(index);
        View commentView = getLayoutInflater().inflate(R.layout.comment_view_item, null, false);
        TextView nameView = (TextView) commentView.findViewById(R.id.comment_name);
        String comment = moment.person.name + ": " + moment.text;
        nameView.setText(comment);
        TextView dateView = (TextView) commentView.findViewById(R.id.comment_date);
        String momentTime = MediaUtils.formatTime(moment.timestamp);
        dateView.setText(momentTime);
        ImageView avatarView = (ImageView) commentView.findViewById(R.id.comment_pic);
        Uri avatarUri = ((MomentInfo)comments.get(index)).person.avatar;
        // Each avatar is loaded on the calling thread, one row at a time.
        Bitmap avatarBitmap = MediaUtils.loadBitmapFromUri(getApplicationContext(), avatarUri);
        avatarView.setImageBitmap(avatarBitmap);
        ImageView replyButton = (ImageView) commentView.findViewById(R.id.comment_delete);
        replyButton.setOnClickListener(clickListener);
        // The row's data goes on the reply button as its tag, so the shared clickListener can
        // tell which comment was tapped.
        FeedCommentData feedCommentData = new FeedCommentData(this);
        feedCommentData.avatar = avatarBitmap;
        feedCommentData.text = comment;
        feedCommentData.time = momentTime;
        feedCommentData.replySnsCommentId = ((MomentInfo)comments.get(index)).snsId;
        // The moment's sns id is looked up in the store once per row, from the comment's moment
        // uuid.
        feedCommentData.snsMomentId = TimelineStore.getInstance(getApplicationContext()).getMomentSnsId(((MomentInfo)comments.get(index)).momentUuid);
        replyButton.setTag(feedCommentData);
        View dividerView = commentView.findViewById(R.id.bottom_divider);
        // Only the last row hides its divider. With 3 comments, rows 0 and 1 show one and row 2
        // does not.
        if (comments.size() == 1 || index == comments.size() - 1) {
          dividerView.setVisibility(View.GONE);
        }
        else {
          dividerView.setVisibility(View.VISIBLE);
        }
        commentsContainer.addView(commentView);
      }
    }
  }

  static void deleteCurrentMoment(FeedCommentActivity feedCommentActivity) {
    // Deletes the moment by the uuid taken from the launching intent.
    TimelineStore.getInstance(feedCommentActivity.getApplicationContext()).deleteMoment(feedCommentActivity.uuid);
  }

  static void postShowPopup(FeedCommentActivity feedCommentActivity) {
    feedCommentActivity.runOnUiThread(new ShowFeedCommentPopupRunnable(feedCommentActivity));
  }

  static void postDismissPopup(FeedCommentActivity feedCommentActivity) {
    feedCommentActivity.runOnUiThread(new DismissFeedCommentPopupRunnable(feedCommentActivity));
  }
  
  OnClickListener clickListener = new FeedCommentClickListener(this);

  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only an OK from request 1009 deletes the moment; every other result is ignored.
    if (requestCode == ResultClickListener.requestCode1009 && resultCode == RESULT_OK) {
      MomentDeleteTask task = new MomentDeleteTask(this);
      task.execute();
    }
  }

  public void onBackPressed() {
    // The uuid goes back whether or not any comment changed, so the caller can refresh that
    // moment.
    Intent intent = new Intent();
    intent.putExtra(SELECT_UUID_KEY, uuid);
    setResult(RESULT_CODE_COMMENTS_CHANGED, intent);
    finish();
  }

  public void onCreate(Bundle savedBundle) {
    super.onCreate(savedBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Bundle bundle = getIntent().getExtras();
    // The launching intent must carry a uuid that the store knows. Missing extras or an unknown
    // moment fail on the dereferences that follow.
    uuid = bundle.getString("uuid");
    TimelineStore store = TimelineStore.getInstance(getApplicationContext());
    TimeRecord timeRecord = store.getMoment(uuid);
    comments = timeRecord.comments;
    photoPath = timeRecord.photoPath;
    videoPath = timeRecord.videoPath;
    titleText = timeRecord.text;
    dateText = MediaUtils.formatTime(timeRecord.timestamp);
    setContentView(R.layout.feed_comment_activity);
    View feedImageContainer = findViewById(R.id.feed_image_container);
    TextView placeHolderView = (TextView)findViewById(R.id.date_only_feed);
    View unreadView = findViewById(R.id.unread_view);
    long snsId = TimelineStore.getInstance(getApplicationContext()).getMomentSnsId(timeRecord.uuid);
    // An sns id of zero or less hides the unread view here and the sync icon further down.
    if (snsId <= 0) {
      unreadView.setVisibility(View.GONE);
    }
    if (photoPath == null && videoPath == null) {
      feedImageContainer.setVisibility(View.GONE);
      placeHolderView.setVisibility(View.VISIBLE);
      Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
      placeHolderView.setTypeface(typeface);
      placeHolderView.setText(dateText);
    }
    else {
      // A photo wins when both paths are set.
      String path = photoPath != null ? photoPath : videoPath;
      if (photoPath != null) {
        thumbnail = loadBitmap(path);
      }
      else {
        // Kind 1 is MediaStore's mini thumbnail. The video icon is shown even if no frame can be
        // extracted.
        thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
        ((ImageView)findViewById(R.id.video_icon)).setVisibility(View.VISIBLE);
      }
      // When no bitmap came back, neither the image container nor the placeholder is touched, so
      // both keep their layout visibility.
      if (thumbnail != null) {
        placeHolderView.setVisibility(View.GONE);
        feedImageContainer.setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.feed_image_view)).setImageBitmap(thumbnail);
        TextView dateOverlayView = (TextView)findViewById(R.id.feed_item_date_overlay);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
        dateOverlayView.setTypeface(typeface);
        dateOverlayView.setText(dateText);
      }
    }
    TextView titleView = (TextView) findViewById(R.id.feed_title);
    if (titleText != null) {
      titleView.setText(titleText);
      titleView.setVisibility(View.VISIBLE);
    }
    else {
      titleView.setVisibility(View.GONE);
    }
    View synIconContainer = findViewById(R.id.sync_icon_container);
    if (snsId > 0) {
      synIconContainer.setVisibility(View.VISIBLE);
      ((ImageView)synIconContainer.findViewById(R.id.sync_icon_view)).setImageResource(R.drawable.timeline_private_icon);
    }
    else {
      synIconContainer.setVisibility(View.GONE);
    }
    TextView placeView = (TextView) findViewById(R.id.place_view);
    String place = HomeActivity.buildPeopleAndLocation(getApplicationContext(), timeRecord);
    // A null result hides the place line.
    if (place != null) {
      placeView.setVisibility(View.VISIBLE);
      placeView.setText(place);
    }
    else {
      placeView.setVisibility(View.GONE);
    }
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    TextView textView = (TextView) findViewById(R.id.text_title);
    textView.setText(R.string.title_comment_activity);
    Button leftButton = (Button) findViewById(R.id.left_button);
    leftButton.setText("");
    // The left slot stays hidden but keeps its space, with no text and no icon.
    leftButton.setVisibility(View.INVISIBLE);
    Drawable drawable = getResources().getDrawable(R.drawable.button_setting);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    leftButton.setCompoundDrawables(null, null, null, null);
    Button rightButton = (Button) findViewById(R.id.right_button);
    rightButton.setOnClickListener(clickListener);
    rightButton.setText(R.string.edit);
    showComments();
    IntentFilter intentFilter = new IntentFilter();
    // Registered only after the comments are drawn. This registration is paired with the
    // unregister in onDestroy.
    intentFilter.addAction("com.zalronix.Comments.SYNCD");
    registerReceiver(syncReceiver, intentFilter);
  }

  public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      popupWindow = null;
    }
    if (syncReceiver != null) {
      unregisterReceiver(syncReceiver);
    }
    
    // The isRecycled check prevents a second recycle, and the field is cleared so nothing reuses
    // the freed bitmap.
    if(thumbnail != null && !thumbnail.isRecycled()) {
      thumbnail.recycle();
      thumbnail = null;
    }
  }

  public void onPause() {
    super.onPause();
    // The analytics session call here must stay paired with the one in onResume.
    MobclickAgent.onPause(this);
  }

  public void onResume() {
    super.onResume();
    Log.d(TAG, "onResume");
    MobclickAgent.onResume(this);
  }
}
