/*
 * A settings row with a title, an optional summary and a checkbox, set up from XML attributes.
 * When showDivider is true it draws a bottom divider whose insets, thickness and color come from a
 * PrefDividerConfig chosen by style number. The paint color is copied from the config in init;
 * setDividerConfig later replaces the config used for the insets and thickness.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ScreenUtils;

public class PreferenceCheckItem extends LinearLayout {
    private PrefDividerConfig.Config dividerConfig;
    private TextView mTitle;
    private TextView mSummary;
    private CheckBox mCheckbox;
    private Paint mPaint;
    private boolean showDivider;

    public PreferenceCheckItem(Context context) {
        this(context, null);
    }

    public PreferenceCheckItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceCheckItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pref_check_item_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        // LinearLayout skips onDraw by default; clearing this flag lets the divider be drawn.
        setWillNotDraw(false);
        setBackground(getResources().getDrawable(R.drawable.pref_item_background));
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceCheckItem);
        String title = array.getString(R.styleable.PreferenceCheckItem_pref_check_Title);
        String summary = array.getString(R.styleable.PreferenceCheckItem_pref_check_summary);
        boolean checked = array.getBoolean(R.styleable.PreferenceCheckItem_pref_checked, false);
        // Unset attributes default to divider style 0 with the divider shown.
        int dividerStyle = array.getInt(R.styleable.PreferenceCheckItem_pref_check_divider_style, 0);
        dividerConfig = PrefDividerConfig.get(dividerStyle);
        showDivider = array.getBoolean(R.styleable.PreferenceCheckItem_pref_check_show_divider, true);
        array.recycle();
        mPaint = new Paint();
        mPaint.setColor(dividerConfig.getColor());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mTitle = (TextView) findViewById(R.id.pref_check_item_title);
        mCheckbox = (CheckBox) findViewById(R.id.pref_check_item_checkbox);
        mSummary = (TextView) findViewById(R.id.pref_check_item_summary);
        mTitle.setText(title);
        // A missing or empty summary hides the summary view entirely, leaving only the title and
        // the checkbox.
        if (TextUtils.isEmpty(summary)) {
            mSummary.setVisibility(View.GONE);
        } else {
            mSummary.setText(summary);
        }
        mCheckbox.setChecked(checked);
    }

    /**
     * 是否显示副文本
     */
    public void showSummary(boolean show) {
        mSummary.setVisibility(show ? VISIBLE : GONE);
        // Row height follows the summary: 66.67 dp with it, 50 dp without. The layout params must
        // already exist, so call this only once the view has a parent.
        getLayoutParams().height = ScreenUtils.dp2px(show ? 66.67f : 50f);
    }

    public void setChecked(boolean checked) {
        mCheckbox.setChecked(checked);
    }

    public boolean isChecked() {
        return mCheckbox.isChecked();
    }

    public void setDividerConfig(int style) {
        // Only the config changes here; mPaint keeps the color taken in init.
        dividerConfig = PrefDividerConfig.get(style);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            // The divider spans from the start padding plus the config's start inset to the width
            // minus right padding minus end inset. Its height is the config width; for a view 150
            // px tall and a width of 2, it fills y 148 to 150.
            canvas.drawRect(getPaddingStart() + dividerConfig.getPaddingStart(),
                    getHeight() - dividerConfig.getWidth(),
                    getWidth() - getPaddingRight() - dividerConfig.getPaddingEnd(),
                    getHeight(), mPaint);
        }
    }
}
