package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.log.MyLog;
import com.xiaomi.channel.launch.UserProtocalAlertActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;

public class ChannelLauncherActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.v("ChannelLauncherActivity onCreate");
		// When the user agreement still has to be shown, this activity only finishes and opens
		// nothing; the main tab is opened only when the check returns false.
		if (UserProtocalAlertActivity.checkNeedShowUserProtocal(this)) {
			finish();
		}else{
			Intent i = new Intent(this, XMMainTabActivity.class);
	        startActivity(i);
	        finish();
		}
	}
    
}
