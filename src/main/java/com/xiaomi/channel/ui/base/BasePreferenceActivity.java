/*
 * Base preference screen that installs a fixed layout with a title bar and puts a footer container
 * under the preference list. It shares the status-bar setup, transitions and session timing of the
 * other base activities.
 */
package com.xiaomi.channel.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.XMTitleBar2;

public class BasePreferenceActivity extends PreferenceActivity {
    RelativeLayout mFooter;
    XMTitleBar2 titleBar;

    /**
     * Subclasses must call this before setTitleText or addFooter, since it assigns titleBar and
     * mFooter. The preference_screen layout must contain the list view and title_bar.
     */
    protected void onCreate(Bundle savedInstance) {
        overridePendingTransition(R.anim.compose_in, 0);
        super.onCreate(savedInstance);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }

        // Goes through the overridden setContentView(View), so the fitsSystemWindows flag applies
        // here too.
        setContentView(R.layout.preference_screen);
        // A single footer container is added to the list; addFooter puts views inside it rather
        // than adding more list footers.
        mFooter = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.preference_footer, null);
        getListView().addFooterView(mFooter);
        titleBar = (XMTitleBar2)findViewById(R.id.title_bar);
    }

    @Override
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

    protected void setTitleText(int resId) {
        titleBar.setTitle(resId);
    }

    protected void addFooter(View footer){
        mFooter.addView(footer);
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.compose_out);
    }

    protected void onResume() {
        super.onResume();
        // Starts the session clock only when no session is already running.
        if (GlobalData.sMiliaoStartTime == -1) {
            GlobalData.sMiliaoStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends and records the session as in the other base activities, then clears the start
        // time.
        if (!CommonUtils.isApplicationForeground(this) || (!CommonUtils.isScreenOn(this) && GlobalData.sMiliaoStartTime != -1)) {
            MyLog.v("open miliao at " + GlobalData.sMiliaoStartTime + ", and close it at " + System.currentTimeMillis());
            StatisticUtils.recordAction(this, 11134, GlobalData.sMiliaoStartTime / 1000
                    + "," + (System.currentTimeMillis() - GlobalData.sMiliaoStartTime) / 1000, ";");
            GlobalData.sMiliaoStartTime = -1;
        }
    }
}
