/*
 * Wraps one Android Dialog and its content view behind calls that return quietly when parts are
 * missing, and subclasses build on it. The constructor creates the dialog and applies the untitled
 * window and the base background. A subclass then calls a setContentView variant, which stores
 * mRootView so that findViewById and getRootView can reach its children. The show variants return
 * without displaying when the dialog is missing, already showing, or tied to a finishing or
 * destroyed Activity. dismiss closes the dialog and clears mCtx, so a later show() stops at its
 * null-context check.
 */
package com.xiaomi.mirec.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xiaomi.mirec.R;

/**
 * 弹窗的基类，在需要显示固定样式UI的时候继承BaseDialog
 * 注意这里没有调用Context的getContext方法，需要向内部constructor传入Context参数
 */
public class BaseDialog {

    /**
     * Set by the constructor and cleared by dismiss(); show() returns early while it is null.
     */
    protected Context mCtx = null;

    /**
     * Stays null when the constructor gets a null context, and the guarded methods then do
     * nothing.
     */
    protected Dialog mDialog = null;
    /**
     * The last view passed to or inflated by setContentView; until then findViewById returns null.
     */
    protected View mRootView;

    public BaseDialog(Context context) {
        // A null context returns before any dialog exists, so mCtx and mDialog both stay null.
        if(context == null) {
            return;
        }

        mCtx = context;
        mDialog = new Dialog(mCtx);
        setDialogBaseUI();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if(mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * 对dialog进行基础UI设置
     */
    protected void setDialogBaseUI() {
        if (mDialog == null) {
            return;
        }

        if(mDialog.getWindow() == null) {
            return;
        }

        // Window features are only accepted before content is added, so the no-title feature is
        // requested here, before any setContentView call.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Subclasses can replace this default afterwards with setBackgroundDrawable or
        // setBackgroundDrawableResource.
        setBackgroundDrawableResource(R.drawable.dialog_base_background);
    }

    /**
     * 设置弹窗背景为一个资源
     * @param resId Resource id (如? R.drawable.title_bar)
     */
    public void setBackgroundDrawableResource(int resId) {
        if (mDialog == null) {
            return;
        }

        mDialog.getWindow().setBackgroundDrawableResource(resId);
    }

    /**
     * 设置dialog背景为一个drawable
     * @param drawable 想要背景设置成为的drawable
     */
    public void setBackgroundDrawable(Drawable drawable) {
        if (mDialog == null) {
            return;
        }
        mDialog.getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * 设置弹窗的样式
     * @param layoutId xml对应id
     */
    public void setContentView(int layoutId) {
        if (mCtx == null) {
            return;
        }
        // Inflated without a parent; the result replaces any earlier mRootView.
        mRootView = View.inflate(mCtx, layoutId, null);
        if (mRootView == null) {
            return;
        }
        mDialog.setContentView(mRootView);
    }

    public void setContentView(View ContentView) {
        if (ContentView == null) {
            return;
        }

        mRootView = ContentView;
        mDialog.setContentView(mRootView);
    }

    public void setContentView(View contentView, ViewGroup.MarginLayoutParams params) {
        if (contentView == null) {
            return;
        }

        mRootView = contentView;
        // The given params go to Dialog.setContentView together with the view.
        mDialog.setContentView(mRootView, params);
    }

    public View findViewById(int id) {
        // Searches only the stored content view, so ids resolve only after a setContentView
        // variant has run.
        if(mRootView != null) {
            return mRootView.findViewById(id);
        } else {
            return null;
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOutside) {
        if (mDialog == null) {
            return;
        }

        mDialog.setCanceledOnTouchOutside(canceledOutside);
    }

    /**
     * Showing a dialog on a finishing or destroyed Activity fails with a window-token error, so
     * the show methods skip the call in that case.
     */
    private boolean isActivityGone() {
        return mCtx instanceof Activity
                && (((Activity) mCtx).isFinishing() || ((Activity) mCtx).isDestroyed());
    }

    public void show() {
        if (mDialog == null) {
            return;
        }

        // A dialog already on screen is left as it is.
        if(mDialog.isShowing()) {
            return ;
        }

        if (mCtx == null) {
            return;
        }

        if (isActivityGone()) {
            return;
        }
        mDialog.show();
    }

    /**
     * Unlike show(), does not check for a null context.
     */
    public void showWithOffset(int offset) {
        if (mDialog == null) {
            return;
        }

        if(mDialog.isShowing()) {
            return ;
        }

        if (isActivityGone()) {
            return;
        }

        // The position is set through the window attributes before show(), so the dialog appears
        // already moved.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (params != null){
            // With center gravity, y moves the dialog away from the screen center. The offset is
            // added to the current y: y 0 with offset -150 gives -150, which is 150px up. Each
            // call adds to y again.
            int curY = params.y;
            params.gravity = Gravity.CENTER;
            params.y = curY + offset;
            mDialog.getWindow().setAttributes(params);
        }

        mDialog.show();
    }

    public void showAtBottom(int offset) {
        if (mDialog == null) {
            return;
        }

        if (isActivityGone()) {
            return;
        }

        if(mDialog.isShowing()) {
            return ;
        }

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        if (params != null){
            // With bottom gravity, y is the gap above the bottom edge. It replaces y instead of
            // adding to it, so offset 40 always gives y 40.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.y = offset;
            mDialog.getWindow().setAttributes(params);
        }

        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            // Any exception from Dialog.dismiss is printed, not thrown, and mCtx is still cleared
            // afterwards.
            try {
                mDialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
            // Only reached when the dialog was showing; dismissing a hidden dialog keeps mCtx.
            mCtx = null;
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public Context getCtx() {
        return mCtx;
    }

    public View getRootView() {
        return mRootView;
    }
}
