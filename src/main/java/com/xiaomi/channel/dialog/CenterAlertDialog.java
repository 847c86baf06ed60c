/*
 * Shows a modal alert with a message and confirm and cancel buttons, whose texts and click
 * callbacks are stored by the setters. onCreate inflates the layout, finds the three text views,
 * copies the stored strings into them and wires the buttons. The strings are read only in
 * onCreate, while the listener fields are read at each click, so a listener can be replaced later
 * but text set after creation does not reach the views.
 */
package com.xiaomi.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;

public class CenterAlertDialog extends Dialog {

    /**
     * A null label keeps the text stored before, but a null listener is stored and makes the
     * button do nothing when clicked.
     */
    public void setCancelOnclickListener(String cancelStr,
                                         onCancelOnclickListener cancelOnclickListener) {
        if (cancelStr != null) {
            this.cancelStr = cancelStr;
        }
        this.cancelOnclickListener = cancelOnclickListener;
    }

    public void setConfirmOnclickListener(String confirmStr,
                                          onConfirmOnclickListener yesOnclickListener) {
        if (confirmStr != null) {
            this.confirmStr = confirmStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    public CenterAlertDialog(Context context) {
        super(context, R.style.MyAlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_alert_dialog_layout);
        // Touching outside no longer dismisses the dialog, and neither button dismisses it itself,
        // so the callbacks must call dismiss when needed.
        setCanceledOnTouchOutside(false);
        // initView must run first because initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onConfirmClick();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onCancelClick();
                }
            }
        });
    }

    private void initData() {
        // Without a message the layout's own text stays; the button labels are set even when they
        // were never given and are still null.
        if (messageStr!=null) {
            messageTv.setText(messageStr);
        }

        if (mConfirm != null) {
            mConfirm.setText(confirmStr);
        }

        if (mCancel != null) {
            mCancel.setText(cancelStr);
        }
    }

    private void initView() {
        mConfirm = (TextView) findViewById(R.id.center_alert_dialog_txtConfirm);
        mCancel = (TextView) findViewById(R.id.center_alert_dialog_txtCancel);
        messageTv = (TextView) findViewById(R.id.center_alert_dialog_txtMessage);
    }

    private String messageStr, cancelStr, confirmStr;
    private TextView mCancel, mConfirm,messageTv;
    onConfirmOnclickListener yesOnclickListener;
    onCancelOnclickListener cancelOnclickListener;

    public interface onConfirmOnclickListener {
        public void onConfirmClick();
    }

    public interface onCancelOnclickListener {
        public void onCancelClick();
    }

    /**
     * Only takes effect if called before onCreate runs; later calls do not update the view.
     */
    public void setMessage(String message) {
        messageStr = message;
    }
}
