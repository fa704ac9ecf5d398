/*
 * Feedback form: the post button appears only while the input has text, and a tap on it starts
 * FeedbackSubmitTask. sendFeedback sends the text and email as query parameters of one HTTP GET
 * and reports whether the server answered 200. Popup show and dismiss are posted to the UI thread.
 * showResult toasts a message, then starts DelayedFeedbackFinishThread.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class FeedbackActivity extends Activity implements TextWatcher, OnClickListener {
  public static String FEEDBACK_URL = "http://feedback.example/design/feedback";
  EditText feedbackInput;
  PopupWindow popupWindow;
  
  /**
   * Shows the toast first, then starts DelayedFeedbackFinishThread.
   */
  static void showResult(FeedbackActivity feedbackActivity, int messageId) {
    MediaUtils.showToast(feedbackActivity.getApplicationContext(), messageId);
    new DelayedFeedbackFinishThread(feedbackActivity).start();
  }

  static void postShowPopup(FeedbackActivity feedbackActivity) {
    feedbackActivity.runOnUiThread(new FeedbackShowPopupRunnable(feedbackActivity));
  }

  static void postDismissPopup(FeedbackActivity feedbackActivity) {
    feedbackActivity.runOnUiThread(new FeedbackDismissPopupRunnable(feedbackActivity));
  }
  
  /**
   * Blocking network call, so it must run off the main thread. Any failure is printed and returns
   * false, including a non-200 status or a null argument that makes URLEncoder throw. The response
   * body is opened only to be closed.
   */
  static boolean sendFeedback(String content, String email) {
    AndroidHttpClient httpClient = null;
    InputStream inputStream = null;
    boolean ok = false;
    try {
      httpClient = AndroidHttpClient.newInstance("AppClient");
      String host = FEEDBACK_URL;
      int type = 1;
      // Encoding turns spaces into plus signs and escapes reserved characters. For example, "a
      // b&c" becomes "a+b%26c", so user text cannot break the query string.
      content = URLEncoder.encode(content);
      email = URLEncoder.encode(email);
      host = host + "?typse=" + type + "&text=" + content + "&email=" + email;
      HttpGet get = new HttpGet(host);
      HttpResponse response = httpClient.execute(get);
      if(response.getStatusLine().getStatusCode() != 200) {
        throw new Exception("http request failed, code=" + response.getStatusLine().getStatusCode());
      }
      inputStream = response.getEntity().getContent();
      ok = true;
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    finally {
      // Both cleanups swallow their own errors, so one failed close cannot skip the other or
      // change the result.
      if(inputStream != null) {
        try {
          inputStream.close();
        }
        catch (Exception exceptionNone) {
        }
      }
      if(httpClient != null) {
        try {
          httpClient.close();
        }
        catch (Exception exceptionNone) {
        }
      }
    }
    return ok;
  }

  public void afterTextChanged(Editable editable) {
    // The post button is shown and wired only while there is text. Clearing the input hides it
    // again, so an empty message cannot be posted from it.
    Button button = (Button) findViewById(R.id.right_button);
    if (editable.length() > 0) {
      button.setText(R.string.comment_activity_btn_post);
      button.setOnClickListener(this);
      button.setVisibility(View.VISIBLE);
    }
    else {
      button.setVisibility(View.GONE);
    }
  }

  public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
  }

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.right_button:
      // Each tap starts a new submit task.
      new FeedbackSubmitTask(this).execute();
   
    default:
      break;
    }
  }

  protected void onCreate(Bundle savedBundle) {
    super.onCreate(savedBundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.feedback_activity);
    feedbackInput = (EditText)findViewById(R.id.feedback_input);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    TextView textView = (TextView) findViewById(R.id.text_title);
    textView.setText(R.string.feedback_title);
    Button leftButton = (Button) findViewById(R.id.left_button);
    leftButton.setText(R.string.cancel);
    leftButton.setOnClickListener(new FinishOnClickListener(this));
    Button rightButton = (Button) findViewById(R.id.right_button);
    // Stays hidden until afterTextChanged sees text.
    rightButton.setVisibility(View.GONE);
    feedbackInput.setHint(R.string.feedback_hint);
    feedbackInput.addTextChangedListener(this);
  }

  protected void onDestroy() {
    // A popup that is still showing is dismissed before the activity's window goes away.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      popupWindow = null;
    }
    super.onDestroy();
  }

  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  public void onTextChanged(CharSequence charSequence,
      int i, int j, int k) {
  }
}
