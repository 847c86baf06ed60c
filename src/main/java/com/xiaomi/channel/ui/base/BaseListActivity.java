/*
 * Base list activity with the same status-bar setup, open and close animations and session timing
 * as the other base activities. It also keeps a static record of which list activity class is
 * currently resumed.
 */
package com.xiaomi.channel.ui.base;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;

public class BaseListActivity extends ListActivity {
    /** 当前在前台的Activity */
    private static String sForgroundActivityClassName = "";
  
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.compose_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the opening transition uses the compose-in animation.
        overridePendingTransition(R.anim.compose_in, 0);
        super.onCreate(savedInstanceState);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }
    }

    public void setContentView(int layoutResID) {
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @SuppressLint("NewApi")
	@Override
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
        // Stores the fully qualified class name; pause clears it back to empty.
        sForgroundActivityClassName = this.getClass().getName();
        if (GlobalData.sMiliaoStartTime == -1) {
            GlobalData.sMiliaoStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sForgroundActivityClassName = "";
        // Same rule and record as BaseFragmentActivity.onPause; resetting to -1 lets the next
        // resume start a new session.
        if (!CommonUtils.isApplicationForeground(this) 
        		|| (!CommonUtils.isScreenOn(this) && GlobalData.sMiliaoStartTime != -1)) {
            MyLog.v("open miliao at " + GlobalData.sMiliaoStartTime + ", and close it at " + System.currentTimeMillis());
            StatisticUtils.recordAction(this, 11134, GlobalData.sMiliaoStartTime / 1000
                    + "," + (System.currentTimeMillis() - GlobalData.sMiliaoStartTime) / 1000, ";");
            GlobalData.sMiliaoStartTime = -1;
        }
    }

    /**
     * Matches the fully qualified name, ignoring case; a null argument gives false, and when
     * nothing is resumed only an empty string matches.
     */
    public static boolean isForGround(String className) {
        return sForgroundActivityClassName.equalsIgnoreCase(className);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
