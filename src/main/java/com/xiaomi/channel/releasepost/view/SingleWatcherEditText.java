/*
 * EditText that keeps at most one outside TextWatcher registered and reports delete presses made
 * while the field is empty. The watcher is kept in a field. It is taken off the widget when the
 * view leaves the window and put back when it returns. A flag tracks whether it is registered, so
 * attaching does not add it a second time. Keyboard input goes through a wrapping InputConnection
 * that checks delete key events before passing them on.
 */
package com.xiaomi.channel.releasepost.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 多次设置TextWatcher会导致addTextChangedListener执行多次，此类保证addTextChangedListener只执行一次。
 * 如果要替换监听器，可以直接调用addTextChangedListener或者removeTextWatcher
 */
@SuppressLint("AppCompatCustomView")
public class SingleWatcherEditText extends EditText {

    private TextWatcher mTextWatcher;

    /**
     * True only between an addSingleTextChangedListener call and the next
     * removeSingleTextChangedListener; the attach and detach hooks read it to decide whether to
     * act.
     */
    private boolean mIsTextWatcherRegistered = false;

    private OnEmptyBackSpaceListener mOnEmptyBackSpacePressListenr;

    public SingleWatcherEditText(Context context) {
        super(context);
    }

    public SingleWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTextWatcher != null && mIsTextWatcherRegistered) {
            removeSingleTextChangedListener(mTextWatcher);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mIsTextWatcherRegistered && mTextWatcher != null) {
            addSingleTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The previous watcher is dropped first, so each call replaces the watcher rather than
        // adding another one.
        removeTextWatcher();
        mTextWatcher = watcher;
        addSingleTextChangedListener(mTextWatcher);
    }

    /**
     * Clearing the field as well as unregistering keeps the watcher from being re-added on the
     * next attach.
     */
    public void removeTextWatcher() {
        if (mTextWatcher != null) {
            removeSingleTextChangedListener(mTextWatcher);
            mTextWatcher = null;
        }
    }

    private void addSingleTextChangedListener(TextWatcher textWatcher) {
        super.addTextChangedListener(textWatcher);
        mIsTextWatcherRegistered = true;
    }

    private void removeSingleTextChangedListener(TextWatcher textWatcher) {
        super.removeTextChangedListener(textWatcher);
        mIsTextWatcherRegistered = false;
    }

    // 忽略此方法的移除请求，监听器只能通过removeTextWatcher移除
    @Override
    public void removeTextChangedListener(TextWatcher watcher) {

    }

    public void setOnEmptyBackSpaceListener(OnEmptyBackSpaceListener listener) {
        mOnEmptyBackSpacePressListenr = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection the keyboard gets for this field is wrapped, so key events pass
        // through the sendKeyEvent override below.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class ZanyInputConnection extends InputConnectionWrapper {
        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {

            // Only the key-down half of a delete counts, so one press fires the listener once; the
            // event is always forwarded, so normal deletion still happens.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (TextUtils.isEmpty(getText())) {
                    if (mOnEmptyBackSpacePressListenr != null) {
                        mOnEmptyBackSpacePressListenr.onEmptyBackSpacePressed();
                    }
                }
            }
            return super.sendKeyEvent(event);
        }

    }

    public interface OnEmptyBackSpaceListener {
        void onEmptyBackSpacePressed();
    }
}
