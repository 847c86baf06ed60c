package com.xiaomi.channel.ui;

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

import com.xiaomi.channel.R;

public class MLProgressDialog {

    Dialog loadingDialog;
    private TextView tipTextView;

    /**
     * Create a progress dialog object. The theme is ignored.
     * @param context
     */
    public MLProgressDialog(Context context,int theme){
        this(context);
    }

    public MLProgressDialog(Context context){

        // The inflated root is not the dialog content; only the FrameLayout found inside it is
        // handed to the dialog below.
        View v = LayoutInflater.from(context).inflate(R.layout.ml_loading_dialog, null);

        FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.rotateImg);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        Animation anime = AnimationUtils.loadAnimation(context, R.anim.ml_loading_animation);

        spaceshipImage.startAnimation(anime);

        loadingDialog = new Dialog(context, R.style.ml_loading_dialog_style);
        // Not cancelable by default; the five-argument show() and setCancelable() are the only
        // ways to change this.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));


    }

    /**
     * Like show(Context, String) with the message as tip;
     * the title is ignored and the dialog is not cancelable.
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static MLProgressDialog show(Context context, String title, String message) {
        return show(context, message);
    }

    /**
     * Like show(Context, String) with the message as tip;
     * the title and indeterminate flag are ignored and the dialog is not cancelable.
     * @param context
     * @param title
     * @param message
     * @param indeterminate
     * @return
     */
    public static MLProgressDialog show(Context context, String title, String message, boolean indeterminate) {

        return show(context, message);
    }

    /**
     * Display a circular progress dialog, like an indeterminate progress bar,
     * but with a message string underneath it.
     *
     * @param context
     * @param title
     * @param message
     * @param indeterminate
     * @param cancelable
     * @return
     */
    public static MLProgressDialog show(Context context, String title,
            String message, boolean indeterminate, boolean cancelable){

        // The four-argument overload ignores title and indeterminate, so only message and
        // cancelable take effect here.
        MLProgressDialog mlProgressDialog = show(context, title, message, indeterminate);

        mlProgressDialog.setCancelable(cancelable);

        return mlProgressDialog;
    }

    public static MLProgressDialog show(Context context, String title) {

        // The constructor already built a full dialog; the views and Dialog built below replace
        // its fields, so the constructor's dialog is never shown.
        MLProgressDialog dialog = new MLProgressDialog(context);

        View v = LayoutInflater.from(context).inflate(R.layout.ml_loading_dialog, null);
        FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.rotateImg);
        // tipTextView must be reassigned to the new layout, or setMessage() would update a view
        // that is never displayed.
        dialog.tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // The parameter named title is the text shown under the spinner.
        dialog.tipTextView.setText(title);

        Animation anime = AnimationUtils.loadAnimation(context, R.anim.ml_loading_animation);

        spaceshipImage.startAnimation(anime);
        dialog.loadingDialog = new Dialog(context, R.style.ml_loading_dialog_style);
        dialog.loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        dialog.loadingDialog.show();

        return dialog;
    }

    /**
     * Close the dialog
     */
    public void cancel(){
        dismiss();
    }

    public void dismiss(){

        // Skipping when not showing means calling dismiss() on a dialog that is already closed
        // does nothing.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * Set whether the dialog is cancelable or not.
     * @param cancelable
     */
    public void setCancelable(boolean cancelable){
        if(loadingDialog != null){
            loadingDialog.setCancelable(cancelable);
        }
    }

    /**
     * Sets a message to be displayed in the dialog.
     * @param message
     */
    public void setMessage(String message){

        if(message != null && tipTextView != null){
            tipTextView.setText(message);
        }
    }

    public void show(){
        if(loadingDialog != null){
            loadingDialog.show();
        }
    }

    public void hide(){
        if(loadingDialog != null){
            loadingDialog.hide();
        }
    }

    public boolean isShowing(){
        // Reports false when no dialog was created.
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){

        if(loadingDialog != null){
            loadingDialog.setOnCancelListener(listener);
        }
    }

    public void setCanceledOnTouchOutside(boolean flag){
        if(loadingDialog != null){
            loadingDialog.setCanceledOnTouchOutside(flag);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener){

        if(loadingDialog != null){
            loadingDialog.setOnKeyListener(listener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){

        if(loadingDialog != null){
            loadingDialog.setOnDismissListener(listener);
        }
    }

    public Window getWindow() {
        // Unlike the other accessors, this has no null check.
        return loadingDialog.getWindow();
    }

}
