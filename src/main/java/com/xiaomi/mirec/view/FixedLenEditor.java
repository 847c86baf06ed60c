/*
 * An EditText that caps its content at maxLen characters, read from the fle_max_len attribute with
 * a default of 200. A TextWatcher added in init cuts the overflowing tail of whatever was just
 * inserted. After each change it reports the current length to an optional TextChangedListener.
 * Key events before the IME go to an optional observer and then always on to EditText's own
 * handling.
 */
package com.xiaomi.mirec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.xiaomi.mirec.R;

/**
 * 可设置长度的EditText限制
 */
@SuppressLint("AppCompatCustomView")
public class FixedLenEditor extends EditText {

    /**
     * 文字改变监听器
     */
    public interface TextChangedListener {
        /**
         * 文字改变回调
         */
        void onTextChanged(int length);
    }

    /**
     * 键盘按键监听器
     */
    public interface KeyEventPreIme {
        /**
         * 键盘按键回调
         */
        void dispatchKeyEventPreIme(KeyEvent event);
    }

    TextChangedListener mTextChangedListener;

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        mTextChangedListener = textChangedListener;
    }

    private KeyEventPreIme keyEventPreImeListener;

    public void setKeyEventPreImeListener(KeyEventPreIme keyEventPreImeListener) {
        this.keyEventPreImeListener = keyEventPreImeListener;
    }


    public FixedLenEditor(Context context) {
        this(context, null);
    }

    public FixedLenEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FixedLenEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Counts UTF-16 chars, so an emoji stored as a surrogate pair uses two of the limit.
     */
    int maxLen;

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FixedLenEditor);
        maxLen = attributes.getInteger(R.styleable.FixedLenEditor_fle_max_len, 200);
        attributes.recycle();
        addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: maxLen 5, text "abc", paste "defg" at start 3. Then s is 7 long, count 4,
            // keepLen = 5 - 3 = 2, and chars 5 to 7 are deleted, leaving "abcde" with the cursor
            // at 5.
            if (s.length() > maxLen) {
                StringBuilder stringBuilder = new StringBuilder(s);
                // number of newly inserted chars that still fit
                int keepLen = maxLen - (s.length() - count);
                int deleteStart = start + keepLen;
                int deleteEnd = start + count;
                String droppedStr = s.subSequence(start, start + count).toString();
                // do not cut a surrogate pair in half
                if (keepLen > 0
                        && Character.isHighSurrogate(droppedStr.charAt(keepLen - 1))
                        && Character.isLowSurrogate(droppedStr.charAt(keepLen))) {
                    // When the last kept char is a high surrogate whose low half would be cut, the
                    // whole pair is dropped, so the length ends one below maxLen.
                    deleteStart--;
                }
                stringBuilder.delete(deleteStart, deleteEnd);
                // setText triggers this watcher again, but the text is now within maxLen, so the
                // trimming branch is skipped.
                setText(stringBuilder);
                setSelection(deleteStart);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mTextChangedListener != null) {
                // Reports the field's current length, which is the trimmed length after an
                // overflow.
                mTextChangedListener.onTextChanged(getText().length());
            }
        }
    };

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (keyEventPreImeListener != null) {
            // The listener only observes the event; the return value always comes from EditText.
            keyEventPreImeListener.dispatchKeyEventPreIme(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
