/*
 * Builds a settings row: the constructor inflates a title, summary, red dot and arrow into this
 * horizontal layout, applies background and padding, then init reads XML attributes to fill the
 * texts and show or hide each part. A divider config chosen by a style id supplies the color,
 * thickness and insets that onDraw uses to paint a bar along the bottom edge. The setters
 * afterwards change texts and visibility of the same child views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ScreenUtils;

public class PreferenceItem extends LinearLayout{

    private PrefDividerConfig.Config dividerConfig;
    private TextView mTitle;
    private View mRedDot;
    private TextView mSummary;
    private Paint mPaint;
    private boolean showDivider;

    public PreferenceItem(Context context) {
        this(context,null);
    }

    public PreferenceItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.preference_item_layout, this);
        // 设置Linearlayout布局属性
        setGravity(Gravity.CENTER_VERTICAL);
        // Lets onDraw run so the bottom divider gets painted.
        setWillNotDraw(false);
        // 设置背景
        setBackground(getResources().getDrawable(R.drawable.pref_item_background));
        // 设置间距
        setPadding(ScreenUtils.dp2px(23.33f),0,ScreenUtils.dp2px(22f),0);
        // Runs after inflation because init looks up the inflated child views by id.
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceItem);
        String title = type.getString(R.styleable.PreferenceItem_pref_title);
        String summary = type.getString(R.styleable.PreferenceItem_pref_summary);
        // When the attributes are absent the defaults are no dot, arrow shown, divider style 0 and
        // divider shown.
        boolean showDot = type.getBoolean(R.styleable.PreferenceItem_pref_showDot, false);
        boolean showArrow = type.getBoolean(R.styleable.PreferenceItem_pref_show_arrow, true);
        int style = type.getInt(R.styleable.PreferenceItem_pref_divider_style, 0);
        // The style id picks the divider config whose color feeds the paint below and whose width
        // and insets onDraw reads.
        dividerConfig = PrefDividerConfig.get(style);
        showDivider = type.getBoolean(R.styleable.PreferenceItem_pref_show_divider,true);
        type.recycle();

        mPaint = new Paint();
        mPaint.setColor(dividerConfig.getColor());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mTitle = findViewById(R.id.pref_item_title);
        mRedDot = findViewById(R.id.pref_item_red_dot);
        mSummary = findViewById(R.id.pref_item_summary);

        mTitle.setText(title);
        mRedDot.setVisibility(showDot ? VISIBLE : GONE);
        // An empty or missing summary hides the red dot as well, overriding pref_showDot.
        if (TextUtils.isEmpty(summary)) {
            mSummary.setVisibility(GONE);
            mRedDot.setVisibility(GONE);
        }else {
            mSummary.setText(summary);
        }
        findViewById(R.id.pref_item_arrow).setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setDividerConfig(int configId) {
        dividerConfig = PrefDividerConfig.get(configId);
    }

    /**
     * An empty or null title hides the whole row instead of showing a blank label.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A non-empty summary also makes the summary visible again; the red dot is left as it is.
     */
    public void setSummary(CharSequence summary) {
        if (!TextUtils.isEmpty(summary)) {
            mSummary.setVisibility(VISIBLE);
            mSummary.setText(summary);
        }else {
            mSummary.setVisibility(GONE);
        }
    }

    public TextView getSummaryView() {
        return mSummary;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public String getSummary() {
        return mSummary.getText().toString();
    }

    public void showDot(boolean show) {
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowDot() {
        // Reads the dot's current visibility, so it reflects both showDot calls and the
        // empty-summary rule from init.
        return mRedDot.getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a filled bar of the config's width flush with the bottom edge, inset by the
        // config's start and end paddings; e.g. height 120 and width 2 give a rect from y 118 to
        // 120.
        if(showDivider)
            canvas.drawRect(dividerConfig.getPaddingStart(), this.getHeight() - dividerConfig.getWidth(), this.getWidth() - dividerConfig.getPaddingEnd(),
                this.getHeight(), mPaint);
    }
}
