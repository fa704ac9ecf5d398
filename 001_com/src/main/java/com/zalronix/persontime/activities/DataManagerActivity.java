/*
 * Backup and restore screen for the timeline store. Taps on the two buttons go to
 * DataManagerClickListener. Confirmations come back through onActivityResult, keyed by
 * ResultClickListener's request codes: an OK on code 1010 starts DataManagerExportTask, and an OK
 * on code 1011 starts DataManagerImportTask. A restore first goes through RecoveryListActivity,
 * and its chosen path is kept in selectedBackupPath before the confirm dialog opens. While a task
 * runs, isProcessing stays true and the back key is ignored. Code 1013 reopens the store and hands
 * RESULT_RESTORED to the caller.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataManagerActivity extends Activity {
  private static String TAG = "DataManagerActivity";
  private boolean isProcessing;
  /**
   * These codes work out to 8192 for the backup-directory request, 8194 for the recovery list and
   * 8193 for the restored result.
   */
  public static int REQUEST_CODE_BACKUP_DIR = 1024 * 8;
  public static int REQUEST_CODE_RECOVERY_LIST  = 1024 * 8 + 2;
  public static int RESULT_RESTORED = 1024 * 8 + 1;
  
  /**
   * Resolved once, when the class loads, as a folder directly under the external storage root.
   * hasBackupFiles and createBackupPath both work from it.
   */
  public static String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhencang_bak";
  List items = new ArrayList();
  String selectedBackupPath;
  
  PopupWindow popupWindow;
  View backupButton;
  View recoveryButton;
  
  static void postDismissPopup(DataManagerActivity activity) {
    activity.runOnUiThread(new DismissDataManagerPopupRunnable(activity));
  }
  
  static void postShowMessage(DataManagerActivity activity, String message) {
    activity.runOnUiThread(new ShowDataManagerPopupRunnable(activity, message));
  }
  
  /**
   * True when the backup folder has at least one entry of any kind. File.list returns null when
   * the folder is missing or is not a directory, which yields false.
   */
  public static boolean hasBackupFiles() {
    File backupFile = new File(backupDir);
    if(backupFile.list() != null && backupFile.list().length > 0) {
      return true;
    }
    return false;
  }
  
  static void releaseStore() {
    TimelineStore.release();
  }
  
  // Creates the backup root if needed and returns a timestamped subfolder path inside it
  static String createBackupPath() {
    File backupRoot = new File(backupDir);
    if (!backupRoot.exists()) {
      // mkdir creates only this last level, and its result is not checked.
      backupRoot.mkdir();
    }
    Calendar calendar = Calendar.getInstance();
    // The folder name has second precision, so two backups started in the same second get the same
    // folder. The returned path ends with a separator.
    return backupDir + File.separator + new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()) + File.separator;
  }
  
  public DataManagerActivity() {
    isProcessing = false;
  }
  
  /**
   * Built as a field initializer, so it already exists when onCreate attaches it to both buttons.
   */
  OnClickListener clickListener = new DataManagerClickListener(this);
  
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == ResultClickListener.requestCode1010) {
      if (resultCode == RESULT_OK) {
        isProcessing = true;
        MobclickAgent.onEvent(this, "event_data_backup");
        new DataManagerExportTask(this).execute();
      }
    }
    else if (requestCode == ResultClickListener.requestCode1012) {
      // Any result of request 1012 clears the flag, including a cancel. This class clears
      // isProcessing nowhere else, so back stays blocked until that result arrives.
      isProcessing = false;
    }
    else if (requestCode == ResultClickListener.requestCode1011) {
      if (resultCode == RESULT_OK) {
        isProcessing = true;
        MobclickAgent.onEvent(this, "event_data_recovery");
        new DataManagerImportTask(this).execute();
      }
    }
    else if (requestCode == ResultClickListener.requestCode1013) {
      // The result dialog has only its close button, which returns RESULT_CANCELED, so any result
      // reopens the store and reports RESULT_RESTORED to the caller.
      TimelineStore.getInstance(getApplicationContext());
      this.setResult(RESULT_RESTORED);
      finish();
    }
    else if (requestCode == REQUEST_CODE_RECOVERY_LIST) {
      if (resultCode == RESULT_OK) {
        // Assumes an OK result always carries an intent. The path then waits in selectedBackupPath
        // while the user confirms in DialogActivity, whose OK comes back as request 1011.
        selectedBackupPath = intent.getStringExtra(RecoveryListActivity.EXTRA_RECOVERY_POINT);
        Intent dialogIntent = new Intent();
        dialogIntent.setClass(this, DialogActivity.class);
        dialogIntent.putExtra("title", getString(R.string.data_manager_recovery_dialog_title));
        dialogIntent.putExtra("dialog_content", getString(R.string.data_manager_recovery_dialog_content));
        dialogIntent.putExtra("left_button", getString(R.string.data_manager_recovery_dialog_buttton_left));
        dialogIntent.putExtra("right_button", getString(R.string.data_manager_recovery_dialog_button_right));
        startActivityForResult(dialogIntent, ResultClickListener.requestCode1011);
      }
    }
  }

  public void onBackPressed() {
    // Back does nothing while an export or import is running.
    if (!isProcessing) {
      finish();
    }
  }

  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.data_manager_activity);
    
    TextView textView = (TextView) findViewById(R.id.text_title);
    textView.setText(R.string.data_manager_title);
    backupButton = findViewById(R.id.data_manager_export_button);
    recoveryButton = findViewById(R.id.data_manager_import_button);
    
    backupButton.setOnClickListener(clickListener);
    recoveryButton.setOnClickListener(clickListener);
    
    Button leftButton = (Button)findViewById(R.id.left_button);
    leftButton.setText(R.string.cancel);
    leftButton.setOnClickListener(new DataManagerCancelListener(this));
    
    Button rightButton = (Button)findViewById(R.id.right_button);
    // INVISIBLE rather than GONE keeps the button's space in the title bar.
    rightButton.setVisibility(View.INVISIBLE);
  }
}
