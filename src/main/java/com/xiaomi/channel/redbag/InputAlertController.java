/*
 * Drives the content of a bottom-anchored input dialog: a text field plus a send button that stays
 * disabled until the trimmed text is non-empty. The owning dialog creates it with its window,
 * AlertParams.apply copies builder settings in, and initView, called from the dialog's onCreate,
 * inflates the layout. A send click posts a copy of the stored send message to ButtonHandler,
 * which calls the caller's listener. When auto-dismiss is on, a dismiss message is then posted to
 * the same handler, so the dialog closes only after the listener has run.
 */
package com.xiaomi.channel.redbag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.basev6.SendBtnViewV6;

import java.lang.ref.WeakReference;

public class InputAlertController {
    private SendBtnViewV6 mSendButton;

    private final Context mContext;
    private final DialogInterface mDialogInterface;
    private final Window mWindow;

    private CharSequence mComment;

    private Message mButtonSendMessage;

    private boolean mAutoDismiss = true;

    private EditText mEditText;
    private View rootView;
    
    private Handler mHandler;
    /**
     * Shared click listener; only the send button is matched, so any other view that uses it only
     * triggers the auto-dismiss step.
     */
    View.OnClickListener mButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            Message m = null;
            if (v == mSendButton && mButtonSendMessage != null) {
                // A copy is sent because a sent message is recycled after dispatch; the stored
                // template in mButtonSendMessage therefore stays usable for every later click.
                m = Message.obtain(mButtonSendMessage);
            } 

            if (m != null) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            if (mAutoDismiss) {
                mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialogInterface)
                .sendToTarget();
            }
            
        }
    };

    /**
     * Both message kinds go through this one handler, so they run in posting order on the
     * constructing thread's looper.
     */
    private static final class ButtonHandler extends Handler {
        private static final int MSG_DISMISS_DIALOG = 1;
        private static final int MSG_SEND_BTN_CLICK = 2;

        /**
         * Held weakly so a pending send message does not keep the dialog alive.
         */
        private WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SEND_BTN_CLICK:
                ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    public InputAlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;
        mHandler = new ButtonHandler(di);

    }
    
    /**
     * Builder.create applies this before onCreate runs; initView later looks up the same ids in
     * the window and replaces both references.
     */
    public void setView(View view) {
        rootView = view;
        mEditText = (EditText) rootView.findViewById(R.id.edit_content);
        mSendButton = (SendBtnViewV6) rootView.findViewById(R.id.send_button);
    }
    
    /**
     * Dismissal is queued rather than immediate, so it runs after any messages already posted to
     * the handler.
     */
    public void sendDismissMessage() {
        mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialogInterface).sendToTarget();
    }

    public void initView() {

        // requestFeature must come before setContentView, which the window enforces at runtime.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setContentView(R.layout.redbag_edit_dialog);

        mSendButton = (SendBtnViewV6) mWindow.findViewById(R.id.send_button);
        mSendButton.setOnClickListener(mButtonListener);
        // Starts disabled; only the text watcher below turns it on.
        mSendButton.setEnabled(false);
        mEditText = (EditText) mWindow.findViewById(R.id.edit_content);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input such as "   " becomes "" and keeps the
                // button disabled.
                String content = s.toString().trim();
                mSendButton.setEnabled(!TextUtils.isEmpty(content));

            }
        });

    }

    public void setGravity(int gravity) {

        if (mWindow != null) {
            mWindow.setGravity(gravity);
        }
    }

    public void setAudoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
    }

    public void setButtonListener(DialogInterface.OnClickListener listener) {
        // Stores a template message rather than the listener; a later call replaces it.
        mButtonSendMessage = mHandler.obtainMessage(ButtonHandler.MSG_SEND_BTN_CLICK, listener);
    }

    public EditText getInputView() {
        return mEditText;
    }

    public SendBtnViewV6 getSendButton() {
        return mSendButton;
    }

    /**
     * The menu key closes the dialog at once, yet false is always returned, so the dialog's own
     * key handling still runs afterwards.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // menu key dismisses the dialog
            mDialogInterface.dismiss();
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Holds builder settings until create() applies them to a fresh controller.
     */
    public static class AlertParams {
        public final Context mContext;

        public CharSequence mMessage;

        public DialogInterface.OnClickListener mSendButtonListener;
        public View mView;
        public boolean mAutoDismiss = true;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * Apply the arguments to the dialog
         */
        public void apply(InputAlertController dialog) {
            dialog.setButtonListener(mSendButtonListener);
            // Without a view, the controller keeps the references that initView finds in the
            // window layout.
            if (mView != null) {
                dialog.setView(mView);
            }
            dialog.setAudoDismiss(mAutoDismiss);
        }
    }

}
