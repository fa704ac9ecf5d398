/*
 * Generic confirm dialog. Its text comes from the title, dialog_content, left_button and
 * right_button extras. Both buttons hand their clicks to one ResultClickListener, which decides
 * the result returned to the starting activity. Without a right_button extra only the left button
 * shows, and back always returns RESULT_CANCELED.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;

public class DialogActivity extends Activity {
  public DialogActivity() {
  }

  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    finish();
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_activity);
    
    Display display = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // The window is 80% of the display width, for example 864 px on a 1080 px wide screen. The
    // activity behind it is dimmed by 0.6.
    layoutParams.width = (int)(0.8 * display.getWidth());
    layoutParams.alpha = 1.0f;
    layoutParams.dimAmount = 0.6f;
    getWindow().setAttributes(layoutParams);
    
    Intent intent = getIntent();
    String Title = intent.getStringExtra("title");
    String dialog_content = intent.getStringExtra("dialog_content");
    String left_button = intent.getStringExtra("left_button");
    String right_button = intent.getStringExtra("right_button");
    TextView textView = (TextView) findViewById(R.id.dialog_content);
    Button leftButton = (Button) findViewById(R.id.cancel);
    Button rightButton = (Button) findViewById(R.id.confirm);
    // Without a title extra, the title view keeps whatever text the layout gives it.
    if(Title != null) {
      TextView titleView = (TextView) findViewById(R.id.dialog_title);
      titleView.setText(Title);
    }
    if (right_button == null)
      rightButton.setVisibility(View.GONE);
    else
      rightButton.setText(right_button);
    textView.setText(dialog_content);
    leftButton.setText(left_button);
    ResultClickListener clickListener = new ResultClickListener(this);
    leftButton.setOnClickListener(clickListener);
    rightButton.setOnClickListener(clickListener);
  }
}
