/*
 * Shows the about-us screen: the left button closes it through ContactCloseListener, the right
 * button is removed, and a click on the Weibo link text goes to ContactLinkListener. Analytics
 * sessions open in onResume and close in onPause.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

public class ContactActivity extends Activity {
	static String WEIBO_URL = "http://e.weibo.com/u/1234567890";

    @Override    
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        // Placed before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.contact_us); 

        ((TextView)findViewById(R.id.frameTitle)).setText(R.string.about_us);

        Button closeBtn = (Button) findViewById(R.id.leftBtn);
        closeBtn.setText(R.string.btn_cancel);
        closeBtn.setOnClickListener(new ContactCloseListener(this));

        Button doneBtn = (Button) findViewById(R.id.rightBtn);
        // GONE, so unlike an INVISIBLE button it takes no space in the layout.
        doneBtn.setVisibility(View.GONE);
        
        TextView linkView = (TextView) findViewById(R.id.weiboUrlInput);
        linkView.setOnClickListener(new ContactLinkListener(this));
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
