/*
 * Bottom-anchored dialog for typing a short reply. A text watcher caps the field at 50 characters,
 * Cancel only dismisses, and Send hands the typed text to a caller-supplied click listener before
 * dismissing. The watcher is registered in onCreate and on each attach, and removed on detach.
 */
package com.xiaomi.channel.addfriend.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

public class ReplyDialog extends Dialog {
    private static final String TAG = "ReplyDialog";

    private Context context;
    View.OnClickListener onClickListener;

    private onHideKeyboardListener hideKeyboardListener;

    EditText replyContent;

    private static final int MAX_LENGTH = 50;

    private TextView cancel;
    private TextView send;

    /**
     * Trims anything past MAX_LENGTH after each edit, e.g. pasting 60 characters keeps the first
     * 50; the delete fires afterTextChanged again, which then finds the text within the limit and
     * stops.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s) && (s.length() > MAX_LENGTH)) {
                MyLog.c(TAG, "afterTextChanged beyond MAX_LENGTH!");
                s.delete(MAX_LENGTH, s.length());
            }
        }
    };

    public ReplyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ReplyDialog(final Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_friend_reply, null, false);

        setContentView(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The width is the screen's short side minus 16 dp, so it stays the same in portrait and
        // landscape.
        wl.width = ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(16.0F);
        window.setAttributes(wl);

        replyContent = (EditText) contentView.findViewById(R.id.reply_content);
        replyContent.addTextChangedListener(textWatcher);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        send = (TextView) contentView.findViewById(R.id.send);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is skipped for empty text or when no listener is set. The text
                // travels as the clicked view's tag, so the listener reads it with getTag(). The
                // dialog dismisses in every case.
                if (replyContent.getText() != null) {
                    String contect = replyContent.getText().toString();
                    if (!TextUtils.isEmpty(contect) && (null != onClickListener)) {
                        v.setTag(contect);
                        onClickListener.onClick(v);
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (replyContent != null) {
            replyContent.addTextChangedListener(textWatcher);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach makes a reused dialog instance open with an empty field; replyContent
        // is only set after onCreate has run.
        replyContent.getText().clear();
        removeListener();
        replyContent.clearFocus();
        if (hideKeyboardListener != null) {
            hideKeyboardListener.hideKeyboard();
        }
    }

    private void removeListener() {
        if (replyContent != null) {
            replyContent.removeTextChangedListener(textWatcher);
        }
    }

    public EditText getReplyContent() {
        return replyContent;
    }

    public TextView getCancel() {
        return cancel;
    }


    /**
     * The listener receives the Send view with the reply string as its tag.
     */
    public void setOnSendClick(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setHideListener(onHideKeyboardListener hideKeyboardListener) {
        this.hideKeyboardListener = hideKeyboardListener;
    }

    /**
     * Hides the soft keyboard; it runs on detach after the field has lost focus.
     */
    public interface onHideKeyboardListener {
        void hideKeyboard();
    }
}
