package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalronix.persontime.Person;
import com.zalronix.persontime.PersonSelectAdapter;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.views.IndexableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PeopleChooseActivity extends Activity {
    public static String EXTRA_SHOW_CONTACT = "SHOW_CONTACT";
    Button confirmButton;
    IndexableListView contactListView;
    PersonSelectAdapter contactAdapter;
    List savedContacts;
    List contactList;
    boolean showContacts;

    static boolean containsContact(List list, long cid) {
        boolean contains = false;
        if (list != null && list.size() > 0) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                Person p = (Person) i.next();
                if (p.contactId != -1 && p.contactId == cid) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    static int loadContacts(PeopleChooseActivity activity) {
        activity.savedContacts = TimelineStore.getInstance(activity.getApplicationContext()).getPeople();
        if (activity.showContacts) {
            activity.contactList = new ArrayList();
            Cursor cursor = activity.getContentResolver()
                    .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                Person person = new Person();
                long contactId = cursor.getLong(cursor.getColumnIndex("_id"));
                // skip contacts that are already stored
                if (!containsContact(activity.savedContacts, contactId)) {
                    person.contactId = contactId;
                    person.name = cursor.getString(cursor.getColumnIndex("display_name"));
                    if (cursor.getLong(cursor.getColumnIndex("photo_id")) > 0L) {
                        person.avatar = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    }
                    activity.contactList.add(person);
                }
            }
            cursor.close();
            Collections.sort(activity.contactList, new PinyinComparator(activity));
        }
        return 0;
    }

    static List clearContactList(PeopleChooseActivity activity) {
        activity.contactList = null;
        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_select_list);

        Intent intent = getIntent();
        showContacts = intent.getBooleanExtra(EXTRA_SHOW_CONTACT, true);

        TextView headTitle = (TextView) findViewById(R.id.head_title);
        if (showContacts) {
            headTitle.setText(R.string.contact_list);
        } else {
            headTitle.setText(R.string.famous_list);
        }

        Button headLeft = (Button) findViewById(R.id.head_left);
        headLeft.setText(R.string.btn_cancel);
        headLeft.setOnClickListener(new PeopleCancelListener(this));

        confirmButton = (Button) findViewById(R.id.head_right);
        confirmButton.setText(R.string.btn_done);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new PeopleConfirmListener(this));

        contactListView = (IndexableListView) findViewById(R.id.person_list);
        if (showContacts) {
            contactListView.setFastScrollEnabled(true);
        }
        contactListView.setChoiceMode(2);
        contactListView.setFocusable(true);
        contactListView.setFocusableInTouchMode(true);
        contactListView.setOnItemClickListener(new PersonItemClickListener(this));
        new PeopleLoadTask(this, (byte) 0).execute(new Void[0]);
    }

    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
