/*
 * A labelled numeric input row. It inflates a layout with left and right texts, a left icon and a
 * RedbagEditText. Every text change is first forwarded to a single external watcher. The row then
 * bolds non-empty text and resets the input type. In amount mode it also removes a just-typed
 * character that breaks the two-decimal pattern checked by isOnlyPointNumber.
 */
package com.xiaomi.channel.redbag.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.keyboard.KeyboardUtils;
import com.evteria.live.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedbagInputView extends LinearLayout {

    /**
     * Holds at most one external watcher, and addTextChangedListener replaces any previous one.
     */
    TextWatcher listener = null;


    private TextView left;

    private TextView right;

    private ImageView iconL;

    RedbagEditText editText;

    public RedbagInputView(Context context,AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.red_bag_input_view,this);
        left = (TextView) findViewById(R.id.left_text);
        right = (TextView) findViewById(R.id.right_text);
        iconL = (ImageView) findViewById(R.id.left_text_icon);
        editText = (RedbagEditText)findViewById(R.id.mid_text);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if(listener != null) {
                    listener.beforeTextChanged(charSequence, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(listener != null) {
                    listener.onTextChanged(charSequence,start,before,count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The external watcher sees each change before this view may trim the text, so it
                // can observe a value that is about to be corrected.
                if(listener != null) {
                    listener.afterTextChanged(editable);
                }

                if (!TextUtils.isEmpty(editable)) {
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    editText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }


                // The input type is reapplied on every change. Count mode allows whole numbers
                // only, and amount mode also allows a decimal point.
                if (isRedPackageCnt) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    /**
                     * 控制小数点后最多输入两位小数
                     */
                    int position1 = editText.getSelectionStart();
                    int position2 = editText.getSelectionEnd();
                    // 控制小数点
                    if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                        // When the text breaks the two-decimal pattern, the character just typed
                        // before the cursor is removed. A cursor at index 0 is left alone since
                        // position1 - 1 must not be negative.
                        if (position1 - 1 >= 0 && position2 > 0 && position1 - 1 < position2 && !isOnlyPointNumber(editText.getText().toString())) {
                            // For example, with text "12.34", typing "5" at the end gives "12.345"
                            // with both positions at 6. The pattern fails, so delete(5, 6)
                            // restores "12.34". Typing "." into an empty field removes it, because
                            // "." has no leading digit.
                            editable.delete(position1 - 1, position2);
                            editText.setText(editable);
                            // Moves the cursor back to the end after setText, but only while the
                            // field has focus.
                            setSelectionTOLast();
                        }
                    }
                }
            }
        });

    }
    public void setTextColor(int color) {
        left.setTextColor(color);
        right.setTextColor(color);
        editText.setTextColor(color);
    }

    public void setText(CharSequence charSequence) {
        editText.setText(charSequence);
    }

    /**
     * A count of zero or less leaves the current filters in place. A positive count replaces every
     * existing filter with a single length filter.
     */
    public void setMaxTextCount(int cnt) {
        if(cnt > 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            InputFilter.LengthFilter LengthFilter =
                    new InputFilter.LengthFilter(cnt);
            FilterArray[0] = LengthFilter;
            editText.setFilters(FilterArray);
        }
    }

    public Editable getText() {
        // Returns null only if the inner field was not found in the inflated layout.
        return editText != null ? editText.getText() : null;
    }


    public void setSelectionTOLast() {
        if (editText != null && editText.hasFocus()) {
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }


    public void setLeftText(CharSequence charSequence) {
        left.setText(charSequence);
    }

    public void setLeftText(int resId) {
        left.setText(resId);
    }

    public void setRightText(CharSequence charSequence) {
        right.setText(charSequence);
    }

    public void setRightText(int resId) {
        right.setText(resId);
    }

    public void setHint(CharSequence charSequence) {
        editText.setHint(charSequence);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setLeftIconVisibility(int visibility) {
        iconL.setVisibility(visibility);
    }

    public void setLeftTextVisibility(int visibility) {
        left.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        right.setVisibility(visibility);
    }

    public void enableEditTextClearBtn(boolean b) {
        editText.enableClearBtn(b);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        listener = textWatcher;

    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * Maximum number of digits after the decimal point, inserted into the pattern in
     * isOnlyPointNumber.
     */
    private int digits = 2;

    boolean isRedPackageCnt = false;


    /**
     * Selects count mode, read on the next text change, instead of decimal amount mode.
     */
    public void setRedPackageCnt(boolean b) {
        isRedPackageCnt = b;
    }

    /**
     * 延迟拉起键盘
     */
    public void requestEditFocus(Context context) {
        if (editText != null) {
            // The handler is bound to the calling thread's looper, and the keyboard is shown 100
            // ms later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(context, editText);
                }
            }, 100);
        }
    }

    final boolean isOnlyPointNumber(String number) {
        // The pattern requires one or more digits, an optional point, then at most two digits. For
        // example, "12" and "12." match, while ".5" and "1.234" do not.
        Pattern p = Pattern.compile("^\\d+\\.?\\d{0," + digits + "}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

}
