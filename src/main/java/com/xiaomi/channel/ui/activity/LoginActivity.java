/*
 * Hosts the sign-in flow as fragments in login_activity_root, picking the first one from the
 * system accounts. Lifecycle signals go to the fragments over the default EventBus:
 * LoginActivityStartEvent on each onStart and LoginActivityOnActivityResultEvent for every
 * activity result. A back-stack listener recolors the status bar for whichever fragment is on top,
 * and back presses pop fragments until one entry is left.
 */
package com.xiaomi.channel.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.fragment.SystemSignInFragment;
import com.xiaomi.channel.account.fragment.WelcomeRegisterOrLoginFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 入口: 已有系统账户时进入系统登录页面, 否则进入欢迎语界面, 引导至注册或者登录
 */
public class LoginActivity extends BaseFragmentActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    private FragmentManager.OnBackStackChangedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreate");

        // The enter animation is set before super.onCreate; finish sets the matching exit
        // animation.
        overridePendingTransition(R.anim.compose_in, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        checkLoginState();

        // Finds the top entry's fragment using the entry name as its tag; the two entry fragments
        // get a white status bar with true, and any other gets color_title_back with false.
        listener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    String fName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() -1).getName();
                    if (!TextUtils.isEmpty(fName)) {
                        Fragment f = fm.findFragmentByTag(fName);
                        if(isDoSetStausBar()) {//设置透明距状态栏
                            if (f instanceof WelcomeRegisterOrLoginFragment || f instanceof SystemSignInFragment) {
                                BaseActivity.setStatusBar(f.getActivity(),
                                        LoginActivity.this.getResources().getColor(R.color.white), true);
                            } else {
                                BaseActivity.setStatusBar(f.getActivity(),
                                        LoginActivity.this.getResources().getColor(R.color.color_title_back), false);
                            }
                        }
                    }
                }
            }
        };

        if(isDoSetStausBar()) {//设置透明距状态栏
            BaseActivity.setStatusBar(LoginActivity.this,
                    LoginActivity.this.getResources().getColor(R.color.white), true);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 通知 fragment activity 已经启动
        EventBus.getDefault().post(new LoginActivityStartEvent());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With more than one entry the top fragment is popped; with one or none the default back
        // handling runs and the activity closes.
        if (fm.getBackStackEntryCount() > 1) {
            FragmentNaviUtils.popFragmentFromStack(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed so the fragment manager no longer holds this activity's
        // callback.
        if (listener != null) {
            getSupportFragmentManager().removeOnBackStackChangedListener(listener);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.compose_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.v("LoginActivity onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Results are not handled here; they are forwarded to whichever subscriber needs them.
        EventBus.getDefault().post(new LoginActivityOnActivityResultEvent(requestCode, resultCode, data));
    }

    private void checkLoginState() {
        // Only the first account of the queried type is used, and its name is passed under
        // key_account_name.
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
        if (accounts != null && accounts.length > 0) {// 已经登录的账户
            Bundle bundle = new Bundle();
            bundle.putString("key_account_name", accounts[0].name);
            FragmentNaviUtils.addFragment(this, R.id.login_activity_root, SystemSignInFragment.class, bundle, false, false, true);
        } else {// 尚未登录的账户
            FragmentNaviUtils.addFragment(this, R.id.login_activity_root, WelcomeRegisterOrLoginFragment.class, null, false, false, true);
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing main tab activity forward instead of stacking a new one;
     * open_from_login marks the launch, and the calling activity is finished.
     */
    public static void launchMainActivity(Activity activity) {
        Intent activeIntent = new Intent(activity, XMMainTabActivity.class);
        activeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activeIntent.putExtra("open_from_login", true);
        activity.startActivity(activeIntent);
        activity.finish();
    }

    /**
     * Carries onActivityResult's arguments unchanged to EventBus subscribers.
     */
    public static class LoginActivityOnActivityResultEvent {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public LoginActivityOnActivityResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class LoginActivityStartEvent {
        public LoginActivityStartEvent() {
        }
    }
}
