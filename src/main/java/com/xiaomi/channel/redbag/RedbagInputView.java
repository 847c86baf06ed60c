/*
 * Compound input row that inflates a layout holding a left label, a left icon, a RedbagEditText in
 * the middle and a right label, and passes setters through to these children. Text changes reach
 * callers through one internal TextWatcher, attached in the constructor, which forwards each
 * callback to whichever listener addTextChangedListener stored last.
 */
package com.xiaomi.channel.redbag;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.KeyBoardUtils;

public class RedbagInputView extends LinearLayout {

    private RedbagEditText editText;

    private TextView left, right;

    private ImageView iconL;

    /**
     * The child lookups assume these ids exist in red_bag_input_view; most setters use the fields
     * without checks.
     */
    public RedbagInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.red_bag_input_view, this);
        left = (TextView) findViewById(R.id.left_text);
        right = (TextView) findViewById(R.id.right_text);
        iconL = (ImageView) findViewById(R.id.left_text_icon);
        editText = (RedbagEditText) findViewById(R.id.mid_text);
        editText.addTextChangedListener(new TextWatcher1());
    }

    public void setTextColor(int color) {
        left.setTextColor(color);
        right.setTextColor(color);
        editText.setTextColor(color);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setMaxTextCount(int count) {
        // A count of zero or less leaves the current filters as they are; otherwise all existing
        // filters are replaced by this single length limit.
        if (count > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(count);// 最大输入
            editText.setFilters(filters);
        }
    }

    /**
     * Returns null only if the edit field was not found.
     */
    public Editable getText() {
        if (editText != null) {
            return editText.getText();
        }
        return null;
    }

    /**
     * Target of TextWatcher1's forwarding; while it is null, events are dropped.
     */
    private TextWatcher listener = null;

    public void setSelectionTOLast() {
        // Nothing happens unless the field already has focus.
        if ( editText!=null&&editText.hasFocus()) {
            Selection.setSelection(editText.getText(), editText.getText().length()); // 默认定位到末尾
        }
    }
    public void setLeftText(CharSequence text) {
        left.setText(text);
    }

    public void setLeftText(int res_id) {
        left.setText(res_id);
    }

    public void setRightText(CharSequence text) {
        right.setText(text);
    }

    public void setRightText(int res_id) {
        right.setText(res_id);
    }

    public void setHint(CharSequence text) {
        editText.setHint(text);
    }

    public void setHint(int res_id) {
        editText.setHint(res_id);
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

    public void enableEditTextClearBtn(boolean enable) {
        editText.enableClearBtn(enable);
    }

    /**
     * Unlike EditText.addTextChangedListener, this keeps a single watcher, replacing any earlier
     * one; passing null stops forwarding.
     */
    public void addTextChangedListener(TextWatcher l) {
        listener = l;
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void requestEditFocus(final Context context) {
        if (editText != null) {
            // The keyboard is shown 100 ms later on the global UI handler, using the context
            // passed here.
            GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.showKeyBoard(context,editText);
                }
            },100);
        }
    }

    /**
     * Registered once in the constructor and reads listener on every callback, so a watcher set
     * later still receives events.
     */
    private class TextWatcher1 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(listener!=null) {
                listener.beforeTextChanged(s,start,count,after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(listener!=null) {
                listener.onTextChanged(s,start,before,count);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(listener!=null) {
                listener.afterTextChanged(s);
            }
        }
    }

}
