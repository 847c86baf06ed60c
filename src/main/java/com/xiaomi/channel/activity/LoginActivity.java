/*
 * Login screen that closes with RESULT_OK when a login succeeds or a status event with code 2
 * arrives, so the activity that called openActivity gets the outcome under REQUEST_LOGIN. onCreate
 * reads the launch reason from KEY_JUMP_FROM, starts the PacketManager and builds a LoginPresenter
 * whose callbacks hide the progress bar and then either fall back to manual login or close the
 * screen. It then probes for a device account through tryGetSysAccount,
 * dealWithXMAccountVisibility and checkMiAccount, which end by showing either the system-account
 * area or the no-account area. Chat notifications are suppressed from onCreate until onPause, and
 * destroy stops the PacketManager and may finish the main activity when no login happened.
 */
package com.xiaomi.channel.activity;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.dialog.MyAlertDialog;
import com.base.event.AccountHelper;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.ObjectCache;
import com.base.utils.network.NetworkUtils3;
import com.base.utils.toast.ToastHelper2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.manager.PacketManager;
import com.mi.live.data.network.PacketSender;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.common.fragment.BackPressHandler;
import com.evteria.live.communication.chatmessage.ChatNotificationManager;
import com.evteria.live.main.R;
import com.xiaomi.channel.account.LoginPresenter;
import com.xiaomi.channel.account.SwitchAccountManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseAppActivity {
    /**
     * Only launchMainActivity logs with STAG; every other log call uses the TAG inherited from the
     * base class.
     */
    private static final String STAG = "LoginActivity";
    private static final int REQUEST_CODE_NEW_CHOOSE_ACCOUNT = 0;
    /**
     * Request code that openActivity passes to startActivityForResult; the caller gets RESULT_OK
     * under it when launchMainActivity runs.
     */
    public static final int REQUEST_LOGIN = 100;
    SimpleDraweeView imgAvatar;
    TextView name, system_btn, other_btn;
    ProgressBar progressBar;
    /**
     * Launch reasons read from KEY_JUMP_FROM: onCreate acts on FORBIDDEN, UN_REGISTERED and
     * ADD_ACCOUNT, onNewIntent acts on LOGOFF, and MAIN_ACTIVITY is the default when the extra is
     * absent, so it takes none of the special branches.
     */
    public static final int FROM_LOGOFF = 1;
    public static final int FROM_FORBIDDEN = 2;
    public static final int FROM_ADD_ACCOUNT = 3;
    public static final int FROM_MAIN_ACTIVITY = 4;
    public static final int FROM_WEBVIEW = 5;
    public static final int FROM_UN_REGISTERED = 6;
    public static final String KEY_JUMP_FROM = "key_from";

    /**
     * Created in initView before any branch in onCreate uses it; its callbacks control the
     * progress bar and when the screen closes.
     */
    LoginPresenter mLoginPresenter;
    private TextView mLoginTv;
    /**
     * Stays 0 if getIntent returns null, a value that matches none of the FROM_ constants.
     * onAccountReady also reads it later.
     */
    int fromType;
    //被禁登录
    MyAlertDialog mForbiddenDialog;
    //未注册
    MyAlertDialog mUnRegisteredDialog;

    /**
     * At most one of these two areas is visible after a probe: showSystemAccount shows this one
     * and hides the other, and showNoSysAccount does the reverse.
     */
    private View systemAccountArea;
    private View noAccountArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_right_in_main, 0);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.new_login_activity);
        MyLog.warnWithTag(TAG, "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra(KEY_JUMP_FROM, FROM_MAIN_ACTIVITY);
        }
        // Reset to false in onPause, so notifications are suppressed only while this screen is in
        // front after creation.
        ChatNotificationManager.notifyDisabled = true;
        initData();
        // initView must run before the branches below, because the FROM_ADD_ACCOUNT branch calls
        // mLoginPresenter, which initView creates.
        initView();
        if (fromType == FROM_FORBIDDEN) {
            showForbiddenDialog();
        } else if (fromType == FROM_UN_REGISTERED) {
            showUnRegisteredDialog();
            // The unregistered case returns early, so neither the account probe nor the guide runs
            // on create; onResume still calls checkMiAccount afterwards.
            return;
        } else if (fromType == FROM_ADD_ACCOUNT) {
            mLoginPresenter.loginByMiManual(true);
        }
        tryGetSysAccount();
        GuideActivity.checkAndShowGuide(this);
    }

    private void checkNecessaryPermission() {
        PermissionUtils.checkNecessaryPermission(this, null);
    }

    /**
     * setAccountVisibility runs on an io thread and its result is handled on the main thread,
     * where the views can be touched; without system-account support the no-account area is shown
     * directly.
     */
    private void tryGetSysAccount() {
        if (ClickUtils.isSystemAccountSupported()) {
            Observable.fromCallable(() -> mLoginPresenter.setAccountVisibility())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(visibility -> dealWithXMAccountVisibility(visibility));
        } else {
            showNoSysAccount();
        }
    }

    /**
     * A null result falls back to checkMiAccount. With ERROR_NONE the system area is shown only
     * for a visible account whose name is all digits, e.g. the name "12345" shows miId 12345; a
     * visible account with a non-numeric name, or an invisible one, leaves both areas as they
     * were.
     */
    private void dealWithXMAccountVisibility(XmAccountVisibility visibility) {
        if (visibility == null) {
            checkMiAccount();
            return;
        }
        switch (visibility.errorCode) {
            case ERROR_NONE:
                if (visibility.visible) {
                    Account account = visibility.account;
                    if (!TextUtils.isEmpty(account.name) && TextUtils.isDigitsOnly(account.name)) {
                        showSystemAccount(Long.parseLong(account.name));
                    }
                }
                break;
            case ERROR_NO_ACCOUNT:
                showNoSysAccount();
                break;
            case ERROR_PRE_ANDROID_O:
                checkMiAccount();
                break;
            case ERROR_NO_PERMISSION:
                checkMiAccount();
                break;
            case ERROR_NOT_SUPPORT:
                // READ_CONTACTS is requested, but checkMiAccount runs whether the permission is
                // granted or refused.
                PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.READ_CONTACTS,
                        new PermissionUtils.IPermissionCallback() {
                            @Override
                            public void okProcess() {
                                checkMiAccount();
                            }

                            @Override
                            public void failProcess() {
                                checkMiAccount();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NEW_CHOOSE_ACCOUNT && resultCode == RESULT_OK) {
            data.getStringExtra("authAccount");
            TextUtils.equals(data.getStringExtra("accountType"), "com.xiaomi");
        }
    }

    /**
     * The dialog is built once and reused, and the isShowing check keeps a second call from
     * showing it twice.
     */
    private void showForbiddenDialog() {
        if (mForbiddenDialog == null) {
            mForbiddenDialog = AppCommonUtils.generateForbiddenDialog(this, null, false);
        }
        if (!mForbiddenDialog.isShowing()) {
            mForbiddenDialog.show();
        }
    }

    /**
     * Built lazily like the forbidden dialog; the single button only dismisses it, and
     * setCancelable(true) also lets the user close it without tapping.
     */
    private void showUnRegisteredDialog() {
        if (mUnRegisteredDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.un_registered_message))
                    .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(true);
            mUnRegisteredDialog = builder.create();
        }
        if (!mUnRegisteredDialog.isShowing()) {
            mUnRegisteredDialog.show();
        }
    }

    /**
     * onResume starts the PacketManager again, and destroy stops it.
     */
    public void initData() {
        PacketManager.getInstance().start();
    }

    private void initView() {
        // onError hides the spinner and falls back to manual login. onLoginSuccess stores
        // KEY_LOGIN_SUC, which destroy reads, and then closes the screen. onAccountReady adds the
        // account through SwitchAccountManager only when the screen was opened as
        // FROM_ADD_ACCOUNT.
        mLoginPresenter = new LoginPresenter(this, new LoginPresenter.MiSsoLoginCallBack() {
            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                mLoginPresenter.loginByMiManual(false);
            }

            @Override
            public void onLoginSuccess() {
                progressBar.setVisibility(View.GONE);
                //------------------》登录成功了
                ObjectCache.putByKey("KEY_LOGIN_SUC", true);
                launchMainActivity();
            }

            @Override
            public void onAccountReady() {
                if (fromType == FROM_ADD_ACCOUNT) {
                    SwitchAccountManager.addAccount();
                }
            }
        }, 1000);
        addPresent(mLoginPresenter);

        mLoginTv = $(R.id.login_layout_txtLogin);
        //------------------》登录按钮
        mLoginTv.setTag(5003);
        // Rapid repeat taps are ignored, and with no network a toast is shown instead of starting
        // manual login.
        mLoginTv.setOnClickListener((view) -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (!NetworkUtils3.hasNetwork(this)) {
                ToastHelper2.showResId(R.string.network_offline_warning);
            } else {
                mLoginPresenter.loginByMiManual(false);
            }
        });
        // These views must be bound before any probe result arrives, because showSystemAccount and
        // showNoSysAccount use them; onCreate calls initView before tryGetSysAccount for that
        // reason.
        system_btn = findViewById(R.id.system_btn);
        other_btn = findViewById(R.id.other_btn);
        imgAvatar = findViewById(R.id.avatar);
        name = findViewById(R.id.account_name);
        progressBar = findViewById(R.id.loading_bar);

        noAccountArea = findViewById(R.id.no_account_area);
        systemAccountArea = findViewById(R.id.system_account_area);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatNotificationManager.notifyDisabled = false;
    }

    /**
     * Does not start a main screen itself; it returns RESULT_OK and leaves the next step to the
     * caller of openActivity.
     */
    void launchMainActivity() {
        MyLog.warnWithTag(STAG, "launchMainActivity");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs again on every onResume through checkMiAccount. setOnClickListener replaces the
     * previous listener, so repeated calls rebind the buttons to the latest miId instead of
     * stacking handlers.
     */
    private void showSystemAccount(long miId) {
        systemAccountArea.setVisibility(View.VISIBLE);
        noAccountArea.setVisibility(View.GONE);
        system_btn.setOnClickListener((view) -> {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // A visible progress bar means an ssoLogin is still running; both buttons
                    // ignore taps until onError or onLoginSuccess hides it.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    if (!NetworkUtils3.hasNetwork(this)) {
                        ToastHelper2.showResId(R.string.network_offline_warning);
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    mLoginPresenter.ssoLogin(miId);
                }
        );
        other_btn.setOnClickListener((view) -> {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    if (!NetworkUtils3.hasNetwork(this)) {
                        ToastHelper2.showResId(R.string.network_offline_warning);
                        return;
                    }
                    mLoginPresenter.loginByMiManual(false);
                }
        );
        name.setText(String.valueOf(miId));
        // Despite its name, avatarUrl at first holds the token that getMiAuthToken returns for
        // miId; getAvatarUrlByToken turns it into the URL. The work runs on an io thread and the
        // result is handled on the main thread. The subscription ends at DESTROY, an empty URL
        // leaves the avatar unchanged, and errors are only logged.
        Observable.create(subscriber -> {
            String avatarUrl = mLoginPresenter.getMiAuthToken(miId, "passportapi");
            subscriber.onNext(ClickUtils.getAvatarUrlByToken(avatarUrl));
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(o -> {
                    String avatarUrl = (String) o;
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        AvatarLoader.loadAvatar(imgAvatar, avatarUrl,true);
                    }
                }, throwable -> MyLog.errorWithTag(TAG,throwable.getMessage()));

    }

    private void showNoSysAccount() {
        systemAccountArea.setVisibility(View.GONE);
        noAccountArea.setVisibility(View.VISIBLE);
    }

    /**
     * Synchronous counterpart of the async probe: it reads the system account name directly and
     * shows the system area only for a non-empty, all-digit name; any other case shows the
     * no-account area. onResume calls it every time, so the areas are refreshed when the user
     * returns to this screen.
     */
    final void checkMiAccount() {
        if (ClickUtils.isSystemAccountSupported()) {
            String accountName = ClickUtils.getSystemAccountName();
            if (!TextUtils.isEmpty(accountName)
                    && TextUtils.isDigitsOnly(accountName)) {
                showSystemAccount(Long.parseLong(accountName));
                return;
            }
        }
        showNoSysAccount();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountHelper.LogoutEvent event) {
        MyLog.infoWithTag(TAG, "AccountEventController LogOffEvent");
        if (event == null) {
            return;
        }

        switch (event.getCode()) {
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountHelper.StatusChangedEvent event) {
        // Code 2 closes the screen with RESULT_OK, the same way a successful login does; any other
        // code is ignored.
        if (event.getCode() == 2) {
            launchMainActivity();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyLog.warnWithTag(TAG, "onResume tourist=" + PacketSender.getInstance().isTourist());
        // The PacketManager is started on every resume as well as in initData.
        PacketManager.getInstance().start();
        checkMiAccount();
        KeyboardUtils.hideKeyboardDelayed(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void destroy() {
        super.destroy();
        mLoginPresenter.destroy();
        PacketManager.getInstance().stop();
        if (MiTalkMainActivity.sIsAlive) {
            if (MiTalkMainActivity.INSTANCE != null) {
                Boolean key_login_suc = ObjectCache.getByKey("KEY_LOGIN_SUC", Boolean.class);
                if ((key_login_suc == null || !key_login_suc) && !UserAccountManager.getInstance().hasAccount()) {
                    MiTalkMainActivity.INSTANCE.finish();
                }
            }
        }
        Log.e(TAG, "onDestroy");
    }


    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        MyLog.infoWithTag(TAG, "onBackPressed() fragment num =" + fm.getBackStackEntryCount());
        // The name of the top back-stack entry is used as a fragment tag. That fragment can
        // consume the press through BackPressHandler; otherwise it is popped, and an unnamed top
        // entry leads to neither. With an empty stack the task moves to the background rather than
        // the activity finishing.
        if (fm.getBackStackEntryCount() >= 1) {
            MyLog.infoWithTag(TAG, "1");
            String name = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
            if (!TextUtils.isEmpty(name)) {
                Fragment cutfrag = fm.findFragmentByTag(name);
                MyLog.infoWithTag(TAG, "fragment name=" + name + ", fragment=" + cutfrag);
                if (fragmentBackPressed(cutfrag)) {
                    return;
                }
                FragmentNaviUtils.popFragmentFromStack(this);
            }
        } else {
            MyLog.infoWithTag(TAG, "2");
            moveTaskToBack(true);
        }
    }

    @Override
    protected boolean needDetectClipBoardForToken() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The dialogs and the account probe are not rerun here; only FROM_LOGOFF acts, by popping
        // the top fragment.
        fromType = intent.getIntExtra(KEY_JUMP_FROM, FROM_MAIN_ACTIVITY);
        if (fromType == FROM_LOGOFF) {
            FragmentNaviUtils.popFragmentFromStack(this);
        }
    }


    /**
     * The caller must be an Activity, because the result comes back to it through
     * startActivityForResult under REQUEST_LOGIN.
     */
    public static void openActivity(Activity activity, int fromValue) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(KEY_JUMP_FROM, fromValue);
        activity.startActivityForResult(intent, LoginActivity.REQUEST_LOGIN);
    }

    /**
     * 这个方法拦截被push到fragment stack上面的fragment的物理返回键的处理。
     */
    private boolean fragmentBackPressed(Fragment target) {
        // A null fragment, or one that is not a BackPressHandler, returns false, so onBackPressed
        // goes on to pop it.
        if (null == target) {
            return false;
        }

        if (target instanceof BackPressHandler) {
            return ((BackPressHandler) target).onBackPressed();
        }
        return false;
    }
}
