package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.persontime.MomentInfo;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCommentActivity extends Activity {
    static String logTag = "NewCommentActivity";
    AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(this);
    private BroadcastReceiver momentDeletedReceiver = new MomentDeletedReceiver(this);
    CommentAdapter adapter;
    ListView listView;
    List comments;

    static void markCommentsRead(NewCommentActivity activity, String uuid) {
        List momentComments = TimelineStore.getInstance(activity.getApplicationContext()).getMoment(uuid).comments;
        for (int i = 0; i < momentComments.size(); i++) {
            MomentInfo comment = (MomentInfo) momentComments.get(i);
            TimelineStore.getInstance(activity.getApplicationContext()).markCommentRead(comment.uuid);
        }
    }

    static void removeMoment(NewCommentActivity activity, String uuid) {
        for (int i = 0; i < activity.comments.size(); i++) {
            if (((CommentItem) activity.comments.get(i)).uuid.equals(uuid)) {
                activity.comments.remove(i);
            }
        }
        if (activity.comments.size() > 0) {
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.setResult(FeedCommentActivity.RESULT_CODE_COMMENTS_CHANGED);
            activity.finish();
            activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003 && data != null) {
            String selectUuid = data.getStringExtra(FeedCommentActivity.SELECT_UUID_KEY);
            if (resultCode == FeedCommentActivity.RESULT_CODE_COMMENTS_CHANGED) {
                for (int i = 0; i < comments.size(); i++) {
                    CommentItem item = (CommentItem) comments.get(i);
                    if (item.uuid.equals(selectUuid)) {
                        comments.remove(i);
                    }
                }
                if (comments.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }
            }
        }
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_comment);
        listView = (ListView) findViewById(R.id.comment_list);
        listView.setOnItemClickListener(itemClickListener);

        Map<String, CommentItem> uuidMap = new HashMap<String, CommentItem>();
        TimelineStore store = TimelineStore.getInstance(getApplicationContext());
        List list = store.getUnreadComments();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MomentInfo comment = (MomentInfo) list.get(i);
                String uuid = comment.momentUuid;
                if (!uuidMap.containsKey(uuid)) {
                    CommentItem item = new CommentItem(this);
                    TimeRecord record = store.getMoment(uuid);
                    item.name = record.text;
                    item.imagePath = record.photoPath;
                    item.text = MediaUtils.formatTime(record.timestamp);
                    item.count = 1;
                    item.uuid = uuid;
                    uuidMap.put(uuid, item);
                } else {
                    CommentItem item = (CommentItem) uuidMap.get(uuid);
                    item.count++;
                    uuidMap.put(uuid, item);
                }
            }
            comments = new ArrayList(uuidMap.values());
            adapter = new CommentAdapter(this, comments);
            listView.setAdapter(adapter);
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText(R.string.unread_comments);

        Button button = (Button) findViewById(R.id.head_left);
        button.setVisibility(View.GONE);
        button = (Button) findViewById(R.id.head_right);
        button.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("zalronix.intent.action.MOMENT_DELETED");
        registerReceiver(momentDeletedReceiver, filter);
    }

    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(momentDeletedReceiver);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
