/*
 * Builds the shared shell for preference screens: it loads the preference_screen layout, attaches
 * one RelativeLayout footer under the preference list and keeps the title bar for subclasses.
 * onCreate must run before setTitleText or addFooter, because both use views that onCreate fills
 * in. Both setContentView overloads end in the View version, which sets fitsSystemWindows when the
 * isDoSetStausBar hook returns true and BaseActivity.isMIUIV6 is set. Enter and exit animations
 * are paired in onCreate and finish. Page start and end events go to the statistics SDK in
 * onResume and onPause, but only when an account with a password exists.
 */
package com.xiaomi.channel.setting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 设置界面基类
 * 功能：
 * （1）所有设置界面都应该用这个基类。
 * （2）xml格式统一放在R.layout.preference_screen中。
 * （3）可调用addFooter添加底部视图。
 *
 */
public class BasePreferenceActivity extends PreferenceActivity {
    /**
     * Filled in onCreate from R.id.title_bar; it stays null before that, so setTitleText only
     * works after onCreate.
     */
    XMTitleBar2 titleBar;
    //可以追加多个footer
    RelativeLayout mFooter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter transition uses compose_in; finish plays the
        // matching compose_out.
        overridePendingTransition(R.anim.compose_in, 0);
        super.onCreate(savedInstanceState);
        if (isDoSetStausBar()) {
            BaseActivity.setStatusBar(this);
        }

        setContentView(R.layout.preference_screen);

        // Inflated with no parent and attached as the list footer during onCreate, before
        // subclasses add their preferences, so every subclass gets the same footer slot.
        mFooter = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.preference_footer, null);
        getListView().addFooterView(mFooter);

        titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routes a layout id through the View overload so the fitsSystemWindows rule also applies
        // to layouts given by resource id.
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(v);
    }

    // 需要设置状态栏且为MIUI V6时，根视图适配系统窗口
    @Override
    @SuppressLint("NewApi")
    public void setContentView(View view) {
        if (isDoSetStausBar()) {
            if (BaseActivity.isMIUIV6) {
                view.setFitsSystemWindows(true);
            }
        }
        super.setContentView(view);
    }

    /**
     * Subclasses return false to skip both BaseActivity.setStatusBar in onCreate and the
     * fitsSystemWindows change in setContentView.
     */
    protected boolean isDoSetStausBar() {
        return true;
    }

    protected void setTitleText(int id) {
        titleBar.setTitle(id);
    }
    /**
     * All added views share one RelativeLayout, so views added without position rules overlap at
     * its top-left.
     */
    protected void addFooter(View v) {
        mFooter.addView(v);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so it replaces the default close
        // transition.
        overridePendingTransition(0, R.anim.compose_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches record the page only when an account and password exist; the page name is
        // getLocalClassName, so each subclass reports under its own name.
        if (ReleaseChannelUtils.isMIUICTAPkg()) {
            if (MLAccount.hasXMAccountAndPassword()) {
                // 小米统计SDK 记录页面开始
                MiStatInterface.recordPageStart(BasePreferenceActivity.this, getLocalClassName());
            }
        } else {
            if (MLAccount.hasXMAccountAndPassword()) {
                // 小米统计SDK 记录页面开始
                MiStatInterface.recordPageStart(BasePreferenceActivity.this, getLocalClassName());
            }
        }
    }

    @Override
    protected void onPause() {
        // Ends the page under the same condition and name used in onResume, so start and end
        // events stay paired.
        super.onPause();
        if (ReleaseChannelUtils.isMIUICTAPkg()) {
            if (MLAccount.hasXMAccountAndPassword()) {
                // 小米统计SDK 记录页面结束
                MiStatInterface.recordPageEnd(BasePreferenceActivity.this, getLocalClassName());
            }
        } else {
            if (MLAccount.hasXMAccountAndPassword()) {
                // 小米统计SDK 记录页面结束
                MiStatInterface.recordPageEnd(BasePreferenceActivity.this, getLocalClassName());
            }
        }
    }

}
