/*
 * Shows hour, minute and second values in three TextViews, inflated from one of two layouts chosen
 * by the tnp_style attribute. Callers push all three values at once through setText.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;

/**
 *
 * description: 自定义两位数的时分秒单元
 *
 */
public class TimeNumPicker extends LinearLayout {

    private TextView hour;
    private TextView minute;
    private TextView second;

    private int style;

    public TimeNumPicker(Context context) {
        this(context, null);
    }

    public TimeNumPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeNumPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeNumPicker);
        // Must be read before init, which branches on it; a null attrs from the shorter
        // constructors yields the default 0.
        style = typedArray.getInt(R.styleable.TimeNumPicker_tnp_style, 0);
        typedArray.recycle();

        setOrientation(HORIZONTAL);

        init(context);
    }

    private void init(Context context) {
        // Only value 1 picks the cn layout; any other value uses en. Both layouts need tv_hour,
        // tv_minute and tv_second TextViews for the casts below.
        if (style == 1) {
            LayoutInflater.from(context).inflate(R.layout.time_picker_layout_cn, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.time_picker_layout_en, this);
        }

        hour = (TextView) findViewById(R.id.tv_hour);
        minute = (TextView) findViewById(R.id.tv_minute);
        second = (TextView) findViewById(R.id.tv_second);
    }

    public void setText(String[] array) {
        // Other lengths are ignored, e.g. {"01","02"} leaves all three fields unchanged; index 0
        // is hours, 1 minutes, 2 seconds.
        if (array.length == 3) {
            hour.setText(array[0]);
            minute.setText(array[1]);
            second.setText(array[2]);
        }
    }
}
