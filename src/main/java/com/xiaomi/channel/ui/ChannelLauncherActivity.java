package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.log.MyLog;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.launch.UserProtocalAlertActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;

public class ChannelLauncherActivity extends Activity{

	/**
	 * What the sign-up screens have gathered so far: the same state the registration fragment
	 * keeps.
	 */
	public static RegisterBindPhoneFragment.RegisterContainer sInputContainer = RegisterBindPhoneFragment.sInputContainer;

	/**
	 * Opens the main tabs once sign-in or sign-up is done.
	 */
	public static void enterMainTabActivity(Context context) {
		Intent i = new Intent(context, XMMainTabActivity.class);
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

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
