package com.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.utils.KeyboardHeightHelper;
import com.base.utils.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.HashSet;
import java.util.Set;

/**
 * 所有页面的基类: 管理 presenter 的生命周期, 进度对话框, EventBus 注册, 状态栏与键盘高度.
 */
public abstract class BaseActivity extends SlidingActivity {

    public final String TAG = getTAG();

    /**
     * Presenters that follow this activity's lifecycle; changed only from posted tasks.
     */
    final Set<Lifecycle> mPresenterSet = new HashSet<>();

    Dialog mDialog;

    protected final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private KeyboardHeightHelper mKeyboardHeightHelper;

    private int mActivityHeight;

    private static int sStatusBarHeight = -1;

    protected StatusBarHelper statusBarUtil;

    /**
     * Started activities of the app; 0 means the app is in the background.
     */
    protected static int actCnt = 0;
    protected static long mLastResumeTime = 0;
    protected static boolean mIsForeground = false;

    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isKeyboardResize()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (isOverrideStatusBar() && isProfileMode()) {
            statusBarUtil = new StatusBarHelper(this, isStatusBarWhiteBackground());
            statusBarUtil.setImmersiveStatusBar();
        }
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a page without event handlers has nothing to register
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The keyboard helper watches the content's first child, so it is attached once there is
        // content.
        if (mKeyboardHeightHelper == null && !isFinishing()) {
            mKeyboardHeightHelper = KeyboardHeightHelper.attach(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Lifecycle presenter : mPresenterSet) {
            presenter.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Lifecycle presenter : mPresenterSet) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Lifecycle presenter : mPresenterSet) {
            presenter.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Lifecycle presenter : mPresenterSet) {
            presenter.stop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        destroyOnce();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyOnce();
    }

    private void destroyOnce() {
        if (!mDestroyed) {
            mDestroyed = true;
            destroy();
        }
    }

    /**
     * Runs once, at finish or at onDestroy, whichever comes first: releases presenters, the
     * dialog, the keyboard helper and the EventBus registration.
     */
    public void destroy() {
        MyLog.infoWithTag(TAG, "destroy");
        for (Lifecycle presenter : mPresenterSet) {
            presenter.destroy();
        }
        mPresenterSet.clear();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mKeyboardHeightHelper != null) {
            mKeyboardHeightHelper.detach();
            mKeyboardHeightHelper = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mUIHandler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /**
     * White status bar (with dark icons) or the immersive one with light icons.
     */
    public void setIsWhiteStatus(boolean white) {
        if (statusBarUtil == null) {
            statusBarUtil = new StatusBarHelper(this, white);
        }
        statusBarUtil.setDarkMode(white);
        if (white) {
            statusBarUtil.setColor(Color.WHITE);
        } else {
            statusBarUtil.apply();
        }
    }

    public StatusBarHelper getStatusBarUtil() {
        return statusBarUtil;
    }

    public void addPresent(Lifecycle presenter) {
        mUIHandler.post(new AddPresenterTask(this, presenter));
    }

    public void removePresent(Lifecycle presenter) {
        mUIHandler.post(new RemovePresenterTask(this, presenter));
    }

    /**
     * Shows a progress dialog with the given message.
     */
    public void showProgress(int messageResId) {
        mUIHandler.post(new ShowDialogTask(this, messageResId));
    }

    public void hideProgress() {
        mUIHandler.post(new DismissDialogTask(this));
    }

    /**
     * @return 为 true 时在 onCreate 注册 EventBus, destroy 时注销
     */
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * @return 为 true 时键盘弹出时页面缩放 (adjustResize)
     */
    public boolean isKeyboardResize() {
        return true;
    }

    /**
     * @return 为 true 时页面内容延伸到状态栏下
     */
    public boolean isOverrideStatusBar() {
        return false;
    }

    public boolean isStatusBarWhiteBackground() {
        return true;
    }

    public void setActivityHeight(int height) {
        mActivityHeight = height;
    }

    /**
     * @return 沉浸式状态栏 (Android 4.4 起) 时为 true, 标题栏要让出状态栏的高度
     */
    public static boolean isProfileMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight() {
        if (sStatusBarHeight < 0 && GlobalData.getApplication() != null) {
            int resId = GlobalData.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
            sStatusBarHeight = resId > 0 ? GlobalData.getApplication().getResources().getDimensionPixelSize(resId) : 0;
        }
        return Math.max(sStatusBarHeight, 0);
    }

    /**
     * 日志标签, 子类可覆盖
     */
    protected String getTAG() {
        return getClass().getSimpleName();
    }

    /**
     * 打开或关闭半透明状态栏
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
