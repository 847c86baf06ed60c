/*
 * Dialog that hands its window to an InputAlertController and forwards view, gravity, auto-dismiss
 * and key handling to it. Builder collects settings in AlertParams, creates the dialog with the
 * loading style, applies the params to the controller and enables dismiss on outside touch;
 * onCreate then inflates the layout through the controller. show stretches the window to full
 * width and wraps its height, while dismiss hides the soft keyboard and brackets the close with
 * the optional DismissCallBack.
 */
package com.xiaomi.channel.redbag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xiaomi.channel.R;

public class InputAlertDialog extends Dialog implements DialogInterface {

    private DismissCallBack mDismissCallBack;
    private InputAlertController mAlert;
    private Context mContext;

    protected InputAlertDialog(Context context) {
        this(context, R.style.ml_loading_dialog_style);
    }

    protected InputAlertDialog(Context context, int theme) {
        super(context, theme);
        // The controller needs this dialog as its DialogInterface so its handler can dismiss it
        // later.
        mAlert = new InputAlertController(context, this, getWindow());
        mContext = context;
    }

    public InputAlertDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        // This constructor uses V5_AlertDialog; Builder.create uses the one-argument constructor
        // instead, so builder dialogs get ml_loading_dialog_style.
        super(context, R.style.V5_AlertDialog);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
        mAlert = new InputAlertController(context, this, getWindow());
        mContext = context;
    }

    public EditText getInputView() {
        return mAlert.getInputView();
    }
    
    /**
     * Uses the input view's window token, so nothing happens before the controller has an input
     * view.
     */
    private void hideSoftInput() {
        if (mAlert.getInputView() != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAlert.getInputView().getWindowToken(), 0);
        }
    }
    
    @Override
    public void dismiss() {
        // Order matters: the before-callback sees the dialog still open, the keyboard is hidden
        // before the window goes away, and the after-callback runs once it is closed.
        if (mDismissCallBack != null) {
            mDismissCallBack.beforeDismissCallBack();
        }
        hideSoftInput();
        super.dismiss();
        if (mDismissCallBack != null) {
            mDismissCallBack.afterDismissCallBack();
        }
        
    }

    public void setAudoDismiss(boolean autoDismiss) {
        mAlert.setAudoDismiss(autoDismiss);
        // Passing true also queues an immediate dismiss, so the dialog closes shortly after this
        // call, not only after the next send.
        if (autoDismiss) {
            mAlert.sendDismissMessage(); 
        }
        
    }

    public void setDismissCallBack(DismissCallBack callBack) {
        mDismissCallBack = callBack;
    }

    public void setGravity(int gravity) {
        mAlert.setGravity(gravity);
    }

    
    public void show() {
        // Shows unless the context is an Activity that is finishing, since attaching a window to a
        // finishing Activity can fail; non-Activity contexts always show.
        if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
            super.show();
            // Full width and content height are applied after super.show().
            android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    protected void onCreate(Bundle savedInstanceState) {

        // Inflates the layout and wires the send button and text watcher.
        mAlert.initView();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller returns false for every key, so Dialog's default handling, including
        // back-key cancel, still runs.
        if (mAlert.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    public static class Builder {

        private Context mContext;

        private final InputAlertController.AlertParams P;

        public EditText getInputView() {
            // Returns the view given to setView cast to EditText, or null if none was set.
            return (EditText) P.mView;
        }

        public Builder(Context context) {
            mContext = context;
            P = new InputAlertController.AlertParams(context);
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setSendButtonListener(OnClickListener listener) {
            P.mSendButtonListener = listener;
            return this;
        }

        public Builder setView(View view) {
            P.mView = view;
            return this;
        }

        public Builder setAudoDismiss(boolean autoDismiss) {
            P.mAutoDismiss = autoDismiss;
            return this;
        }

        public InputAlertDialog create() {
            InputAlertDialog dialog = new InputAlertDialog(P.mContext);
            // Settings are copied before show, so onCreate's initView runs with them already in
            // place.
            P.apply(dialog.mAlert);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public InputAlertDialog show() {
            final InputAlertDialog dialog = create();
            dialog.show();
            // Sets the same width and height that InputAlertDialog.show has already applied.
            android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }
    }

    /**
     * beforeDismissCallBack runs before the keyboard is hidden; afterDismissCallBack runs after
     * Dialog.dismiss returns.
     */
    public interface DismissCallBack {
        void beforeDismissCallBack();

        void afterDismissCallBack();
    }

}
