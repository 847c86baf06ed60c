/*
 * Base FragmentActivity that, from API 21 on, colors the navigation bar black and sends every
 * setContentView through the View overload so the fits-system-windows rule applies. On resume and
 * pause it reports page start and end to the statistics SDK when an account and password are
 * present. It also offers an EventBus relay in place of startActivityForResult: the launcher puts
 * its toString into the intent as a token, the launched screen posts an event carrying that token,
 * and the subscriber hands the result to onActivityResult only on an exact token match.
 */
package com.xiaomi.channel.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Subclasses return false to skip setting fitsSystemWindows on their content.
     */
    protected boolean isDoSetStausBar() {
		return true;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorNavigation = getResources().getColor(R.color.color_black);
    		Window win = getWindow();
            win.setNavigationBarColor(colorNavigation);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent and then calling the View overload sends layout ids through
        // the same fits-system-windows check.
        View view = LayoutInflater.from(this).inflate(layoutResID,
                null);
        setContentView(view);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page start is recorded only when hasXMAccountAndPassword is true, with getLocalClassName
        // as the page name.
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
        // Counterpart of onResume: recordPageEnd runs under the same account check and with the
        // same page name.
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

    @Override
    public void setContentView(View view) {
        if (isDoSetStausBar() && BaseActivity.isMIUIV6) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }
    
    /**
     * Starts the target normally but stores this instance's toString as token and the request code
     * as extras; the answer comes back through setResultByEventBus and the subscriber below.
     */
    public void startActivityForResultByEventBus(Intent intent, int requestCode) {
    	intent.putExtra("activity_token", this.toString());
    	intent.putExtra("activity_request_code", requestCode);
    	startActivity(intent);
    }
    
    /**
     * A screen started without a token falls back to setResult. Otherwise a null intent is
     * replaced by an empty one so the token, the request code (0 if missing) and the response code
     * can be attached before posting.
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
     * Delivers on the main thread, and only to the instance whose toString equals the token.
     * Example: A, whose toString is "A@1f", launches B; B posts token "A@1f"; other subscribed
     * activities compare unequal and ignore the event.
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
