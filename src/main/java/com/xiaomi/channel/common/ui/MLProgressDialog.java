/*
 * Wraps an Android Dialog whose content is an inflated layout with an animated image and a tip
 * text view. The constructor inflates the layout, starts the animation and creates a dialog that
 * the back key cannot cancel; the static show methods build one, set the message and display it
 * before returning. The instance methods forward to the wrapped dialog, each skipping the call
 * when no dialog is held, so a caller keeps the returned object and later calls dismiss or cancel
 * on it.
 */
package com.xiaomi.channel.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.common.R;

/**
 * a easy to use progress dialog.<br>
 * This dialog shows a rotating spaceship image.<br>
 */
public class MLProgressDialog {
    public MLProgressDialog(Context context, int theme) {
        this(context);
    }

    private TextView tipTextView;
    Dialog loadingDialog;

    public MLProgressDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.ml_loading_dialog, null);

        FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);

        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.rotateImg);

        tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        Animation anime = AnimationUtils.loadAnimation(context, R.anim.ml_loading_animation);

        spaceshipImage.startAnimation(anime);

        this.loadingDialog = new Dialog(context, R.style.ml_loading_dialog_style);
        loadingDialog.setCancelable(false);// 不可以用 "返回键" 取消

        // FILL_PARENT for both sides makes the content layout fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    
    /**
     * This overload and the next pass only the message on to show(context, message).
     */
    public static MLProgressDialog show(Context context, String title, String message){
        return show(context, message);
    }
    public static MLProgressDialog show(Context context, String title, String message, boolean indeterminate){
        return show(context, message);
    }
    public static MLProgressDialog show(Context context, String title, String message, boolean indeterminate
            , boolean cancelable){
        // The dialog is already on screen when cancelable is applied, since the four-argument show
        // displays it first.
        MLProgressDialog dialog = show(context, title, message, indeterminate);
        dialog.setCancelable(cancelable);
        return dialog;
    }
    /**
     * Show a progress dialog
     * 
     * @param context
     * @param message message to hint the user
     * @return MLProgressDialog
     */
    public static MLProgressDialog show(Context context, String message) {
        // The constructor already builds a dialog; the steps below inflate a fresh layout and
        // assign new tipTextView and loadingDialog values, so later calls such as setMessage and
        // dismiss act on the dialog shown here.
        MLProgressDialog progressDialog = new MLProgressDialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.ml_loading_dialog, null);

        FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);

        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.rotateImg);

        progressDialog.tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        progressDialog.tipTextView.setText(message);

        Animation anime = AnimationUtils.loadAnimation(context, R.anim.ml_loading_animation);

        spaceshipImage.startAnimation(anime);

        progressDialog.loadingDialog = new Dialog(context, R.style.ml_loading_dialog_style);
        progressDialog.loadingDialog.setCancelable(false);// 不可以用 "返回键" 取消

        progressDialog.loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        // Shown before returning, so callers receive a dialog that is already visible.
        progressDialog.loadingDialog.show();
        return progressDialog;
    }

    public void cancel() {
        // Goes through dismiss rather than Dialog.cancel, so a listener set with
        // setOnCancelListener is not notified by this call, while a dismiss listener is.
        dismiss();
    }

    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void setMessage(String message) {
        // A null message is ignored and the previous text stays.
        if (message != null && tipTextView != null)
            tipTextView.setText(message);
    }

    public void show() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hide() {
        // Unlike dismiss, hide keeps the dialog so a later show() can display it again.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    public boolean isShowing() {

        // Reports false when no dialog is held.
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(listener);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(onKeyListener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(onDismissListener);
        }
    }

    public Window getWindow() {
        return loadingDialog.getWindow();
    }
}
