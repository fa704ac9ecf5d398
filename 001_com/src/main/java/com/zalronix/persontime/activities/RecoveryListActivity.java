package com.zalronix.persontime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalronix.persontime.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecoveryListActivity extends Activity {
    private static String logTag = "RecoveryListActivity";
    private static String backupDirName = "zhencang_bak";
    public static String EXTRA_RECOVERY_POINT = "recovery_point";
    public static String backupDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + backupDirName;
    String selectedFolder;
    List folderNames;

    public RecoveryListActivity() {
        super();
        folderNames = new ArrayList();
    }

    // folder names are timestamps in the form yyyyMMddHHmm
    private List buildFolderList() {
        List list = new ArrayList();
        String[] folders = new File(backupDirPath).list();
        int count = folders.length;
        for (int i = 0; i < count; i++) {
            Map map = new HashMap();
            StringBuffer buffer = new StringBuffer();
            String folderName = folders[i];
            buffer.append(folderName.substring(0, 4)).append(getString(R.string.year));
            buffer.append(folderName.substring(4, 6)).append(getString(R.string.month));
            buffer.append(folderName.substring(6, 8)).append(getString(R.string.day));
            buffer.append(' ');
            buffer.append(folderName.substring(8, 10)).append(':');
            buffer.append(folderName.substring(10, 12));
            map.put("folder_name", buffer.toString());
            list.add(map);
            folderNames.add(folderName);
        }
        return list;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recovery);
        TextView textView = (TextView) findViewById(R.id.head_title);
        textView.setText(R.string.select_recovery_point);

        Button button = (Button) findViewById(R.id.head_left);
        button.setText(R.string.btn_cancel);
        button.setOnClickListener(new RecoveryCancelListener(this));

        button = (Button) findViewById(R.id.head_right);
        button.setVisibility(View.INVISIBLE);

        ListView recoveryList = (ListView) findViewById(R.id.recovery_list);
        recoveryList.setVisibility(View.VISIBLE);
        Log.d(logTag, "initRecoveryList");
        int[] to = new int[1];
        String[] from = new String[1];
        from[0] = "folder_name";
        to[0] = R.id.worker_username;
        SimpleAdapter adapter = new SimpleAdapter(this, buildFolderList(), R.layout.recovery_list_item, from, to);
        recoveryList.setAdapter(adapter);
        recoveryList.setOnItemClickListener(new RecoveryItemClickListener(this));
    }
}
