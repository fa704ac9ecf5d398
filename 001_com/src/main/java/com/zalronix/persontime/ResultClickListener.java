/*
 * Handles clicks for an activity that returns a yes or no result. A click on the view equal to the
 * confirm button sets RESULT_OK, a click on any other view sets RESULT_CANCELED, and the activity
 * finishes either way. The buttons are looked up by id when the listener is built, so the
 * activity's layout must already be set.
 */
package com.zalronix.persontime;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

/**
 * 处理确认/取消按钮点击事件, 设置结果后关闭Activity
 * 
 */
public final class ResultClickListener implements View.OnClickListener {

	public static int requestCode1009 = 1009;
	public static int requestCode1010 = 1010;
	public static int requestCode1011 = 1011;
	public static int requestCode1012 = 1012;
	public static int requestCode1013 = 1013;
	public static int requestCode1014 = 1014;
	public static int requestCode1015 = 1015;
	public static int requestCode1016 = 1016;
	public static int requestCode1017 = 1017;
	public static int requestCode1018 = 1018;

	Activity activity;
	Button confirmButton;
	Button cancelButton;

	public ResultClickListener(Activity activity) {
		this.activity = activity;
		confirmButton = (Button) activity.findViewById(R.id.confirm);
		cancelButton = (Button) activity.findViewById(R.id.cancel);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(confirmButton)) {
			activity.setResult(Activity.RESULT_OK);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}

}
