/*
 * Base ListActivity that plays compose_in on create and compose_out on finish, applies
 * BaseActivity.setStatusBar, and routes layout ids through the View overload of setContentView for
 * the fits-system-windows rule. A static field records which list activity is resumed so
 * isForGround can be queried from anywhere. Page start and end are reported to the statistics SDK,
 * and it carries the same EventBus result relay, keyed by this instance's toString, as
 * BaseFragmentActivity.
 */
package com.xiaomi.channel.ui.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此基类对应各种ListActivity
 * 
 */
public class BaseListActivity extends ListActivity {
    /**
     * Fully qualified class name of the BaseListActivity that is currently resumed, set in
     * onResume and reset to "" in onPause; shared by all instances.
     */
    private static String sForgroundActivityClassName = "";

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this screen leaves with compose_out and the screen
        // beneath gets no entering animation.
        overridePendingTransition(0, R.anim.compose_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the entering screen uses compose_in.
        overridePendingTransition(R.anim.compose_in, 0);
        super.onCreate(savedInstanceState);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID,
                null);
        setContentView(view);
    }
    
    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view) {
        if (isDoSetStausBar() && BaseActivity.isMIUIV6) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    protected boolean isDoSetStausBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getName includes the package, so isForGround must be given the fully qualified name, not
        // a simple class name.
        sForgroundActivityClassName = getClass().getName();
        if (ReleaseChannelUtils.isMIUICTAPkg()) {
  	      if (MLAccount.hasXMAccountAndPassword()) {
  	  	        MiStatInterface.recordPageStart(this, getLocalClassName());
  	      }	  	    		  
	  	    } else {
	  	      if (MLAccount.hasXMAccountAndPassword()) {
	  	  	        MiStatInterface.recordPageStart(this, getLocalClassName());
	  	      }
	  	    }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Android pauses the old activity before resuming the next, so this reset comes before the
        // next list activity writes its own name.
        sForgroundActivityClassName = "";
        if (ReleaseChannelUtils.isMIUICTAPkg()) {
  	      if (MLAccount.hasXMAccountAndPassword()) {
  	  	        MiStatInterface.recordPageEnd(this, getLocalClassName());
  	      }	  	    		  
	  	    } else {
	  	      if (MLAccount.hasXMAccountAndPassword()) {
	  	  	        MiStatInterface.recordPageEnd(this, getLocalClassName());
	  	      }
	  	    }
    }

    /**
     * Compares ignoring case; a null argument yields false.
     */
    public static boolean isForGround(String activityName) {
        return sForgroundActivityClassName.equalsIgnoreCase(activityName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus version of startActivityForResult: the token and request code ride in the intent,
     * and the result returns through the subscriber below.
     */
    public void startActivityForResultByEventBus(Intent intent, int requestCode) {
    	intent.putExtra("activity_token", this.toString());
    	intent.putExtra("activity_request_code", requestCode);
    	startActivity(intent);
    }
    
    /**
     * Without a token the standard setResult is used; with one, the launcher's token, request code
     * and response code are posted as an ActivityOnResult event.
     */
    public void setResultByEventBus(int responseCode, Intent intent) {
    	if (!getIntent().hasExtra("activity_token")) {
    		setResult(responseCode, intent);
    	} else {
    		if (intent == null) {
    			intent = new Intent();
    		}
    		intent.putExtra("activity_token", getIntent().getStringExtra("activity_token"));
    		intent.putExtra("activity_request_code", getIntent().getIntExtra("activity_request_code", 0));
    		intent.putExtra("activity_response_code", responseCode);
    		EventBus.getDefault().post(new MLEvent.ActivityOnResult(intent));
    	}
    }
    
    /**
     * Calls onActivityResult only when the event's token equals this instance's toString, so
     * events meant for other activities are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(MLEvent.ActivityOnResult e) {
    	if (e != null) {
    		String token = e.getToken();
    		int requestCode = e.getRequestCode();
    		int responseCode = e.getResponseCode();
    		Intent intent = e.getIntent();
    		if (this.toString().equals(token)) {
    			onActivityResult(requestCode, responseCode, intent);
    		}
    	}
    }
}
