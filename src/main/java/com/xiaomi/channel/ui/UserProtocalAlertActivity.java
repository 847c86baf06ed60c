/*
 * Shows the user agreement as a blocking dialog to users without saved credentials, only in the
 * release channel that ReleaseChannelUtils.isMIUICTAPkg selects. Two static checks decide whether
 * to launch it: checkNeedShowUserProtocal runs on the caller's thread, and
 * checkNeedShowUserProtocalWhenLogin goes through ChannelApplication.execute. Both read the saved
 * never-show flag and skip if it is set or the agreement was already accepted in this process.
 * Accepting stores the checkbox state, sets sHasRead and opens ChannelLauncherActivity. Declining
 * closes the dialog and ends the process when no account and password are saved.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;

public class UserProtocalAlertActivity extends BaseActivity {
	
	private static final String PREF_KEY_NEVER_SHOW_USER_PROTOCAL = "key_never_show_user_protocal";
	
	/**
	 * Per-process caches: this one mirrors the saved preference, and sHasRead becomes true once
	 * the user accepts. Both only ever move to true in the shown code.
	 */
	private static boolean sNeverShowUserProtocal = false;
	private static boolean sHasRead = false;

	private CheckBox mNeverShowCb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_protocal_alert_layout);
		
        TextView tv = (TextView) findViewById(R.id.message);
        MLLinkify.addLinks(tv, 31);
        // Makes the links added to the agreement text tappable.
        tv.setMovementMethod(MLLinkMovementMethod.getInstance());

		mNeverShowCb = (CheckBox) findViewById(R.id.never_show_cb);
		// Checked by default, so accepting without touching it saves true and the agreement is not
		// shown again.
		mNeverShowCb.setChecked(true);
		
		BottomButtonV6 cancelBtn = (BottomButtonV6)findViewById(R.id.button2);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Without saved credentials, declining ends the whole process. With credentials,
                // only this dialog closes.
                if (!XiaoMiJID.hasXMAccountAndPassword(mContext)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
		
		BottomButtonV6 okBtn = (BottomButtonV6)findViewById(R.id.button1);
		okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference keeps the choice for later processes, and the static fields apply
                // it at once to the current one.
                MLPreferenceUtils.setSettingBoolean(mContext, PREF_KEY_NEVER_SHOW_USER_PROTOCAL, mNeverShowCb.isChecked());
                sNeverShowUserProtocal = mNeverShowCb.isChecked();
                sHasRead = true;
                finish();
                
                Intent intent1 = new Intent();
                intent1.setClass(mContext, ChannelLauncherActivity.class);
                startActivity(intent1);
            }
        });
	}
	
	public static boolean checkNeedShowUserProtocal(Context context) {
		// The in-memory conditions are checked first, and the preference is read only if they all
		// pass. Returns true only when it actually started the dialog. Setting
		// sHasShowUserProtocal makes repeated calls return false until onDestroy clears it.
		if(ReleaseChannelUtils.isMIUICTAPkg() && !sNeverShowUserProtocal && !sHasRead && !XiaoMiJID.hasXMAccountAndPassword(context)
				&& !CommonApplication.sHasShowUserProtocal) {
			sNeverShowUserProtocal = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), PREF_KEY_NEVER_SHOW_USER_PROTOCAL, false);
			if(sNeverShowUserProtocal || sHasRead) {
				return false;
			} else {
				Intent intent = new Intent();
				intent.setClass(context, UserProtocalAlertActivity.class);
				context.startActivity(intent);
				CommonApplication.sHasShowUserProtocal = true;
				return true;
			}
		} else {
			return false;
		}
	}
	
	public static void checkNeedShowUserProtocalWhenLogin(final Activity act) {
		// Unlike checkNeedShowUserProtocal, this does not check credentials or
		// sHasShowUserProtocal. It reads the preference and starts the dialog from the task it
		// posts to ChannelApplication.execute.
		if(ReleaseChannelUtils.isMIUICTAPkg() && !sNeverShowUserProtocal && !sHasRead) {
			ChannelApplication.execute(new Runnable() {
				
				@Override
				public void run() {
					sNeverShowUserProtocal = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), PREF_KEY_NEVER_SHOW_USER_PROTOCAL, false);
					if(sNeverShowUserProtocal || sHasRead) {
						return;
					} else {
						Intent intent = new Intent();
						intent.setClass(act, UserProtocalAlertActivity.class);
						act.startActivity(intent);
					}
				}
			}, 1);
			
		}
	}

	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}
	
	/**
	 * Empty, so the agreement can only be closed with one of its two buttons.
	 */
	@Override
	public void onBackPressed() {        
    }
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	    // Cleared so that a later checkNeedShowUserProtocal call can show the dialog again if it
	    // was neither accepted nor suppressed.
	    CommonApplication.sHasShowUserProtocal = false;
	}
	
}
