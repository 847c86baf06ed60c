/*
 * A settings row with a title, a circular image, a red dot, an arrow and an optional bottom
 * divider. The constructor inflates the layout, fixes the horizontal padding and calls init, which
 * reads the XML attributes and then builds the divider paint from them. The image loads through
 * Glide from a URL, a drawable or a bitmap, with a resource placeholder. The red dot's visibility
 * is the only record of its state, so showDot and isShowDot both go through it.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.utils.ScreenUtils;

public class PreferenceImageItem extends LinearLayout {
    private TextView mTitle;
    private View mRedDot;
    private CircleImageView imageView;
    private boolean showDivider;
    private float dividerHeight;
    private int dividerColor;
    private Paint mPaint;

    public PreferenceImageItem(Context context) {
        this(context, null);
    }

    public PreferenceImageItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pref_image_item_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        // LinearLayout skips onDraw by default; clearing the flag lets drawDivider run.
        setWillNotDraw(false);
        setBackground(getResources().getDrawable(R.drawable.pref_item_background));
        // This fixed padding replaces any padding set in XML, and the divider spans exactly
        // between the two horizontal paddings.
        setPadding(ScreenUtils.dp2px(23.33f), 0, ScreenUtils.dp2px(22), 0);
        init(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDivider(canvas);
    }

    /**
     * do something initialize
     */
    private void init(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceImageItem);
        String title = array.getString(R.styleable.PreferenceImageItem_pref_image_title);
        boolean showDot = array.getBoolean(R.styleable.PreferenceImageItem_pref_image_showDot, false);
        boolean showArrow = array.getBoolean(R.styleable.PreferenceImageItem_pref_image_show_arrow, true);
        showDivider = array.getBoolean(R.styleable.PreferenceImageItem_pref_image_show_divider, true);
        // The divider defaults to 1 px high. Its default color of 0 is fully transparent, so
        // without the color attribute the divider is not visible.
        dividerHeight = array.getDimensionPixelSize(R.styleable.PreferenceImageItem_pref_image_divider_height, 1);
        dividerColor = array.getColor(R.styleable.PreferenceImageItem_pref_image_divider_color, 0);
        array.recycle();


        mTitle = (TextView) findViewById(R.id.pref_item_title);
        mRedDot = findViewById(R.id.pref_item_red_dot);
        imageView = (CircleImageView) findViewById(R.id.pref_item_image);
        mTitle.setText(title);
        mRedDot.setVisibility(showDot ? VISIBLE : GONE);
        findViewById(R.id.pref_item_arrow).setVisibility(showArrow ? VISIBLE : GONE);

        // Must come after dividerColor is read, because the paint takes its color only once.
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(dividerColor);
    }

    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            // An empty title hides the whole row. A later non-empty title sets the text but does
            // not make the row visible again.
            setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null url loads the res drawable directly; res is passed to RequestOptions.placeholderOf in both setImage
     * overloads.
     */
    public void setImage(String url, int res) {
        // The casts to Object give both branches of the conditional one type for Glide's load
        // call.
        Glide.with(this)
                .load(TextUtils.isEmpty(url) ? (Object) ContextCompat.getDrawable(getContext(), res) : (Object) url)
                .apply(RequestOptions.placeholderOf(res))
                .into(imageView);
    }

    public void setImage(Bitmap bitmap, int res) {
        // The bitmap is loaded as given, with res as the placeholder.
        Glide.with(this)
                .load(bitmap)
                .apply(RequestOptions.placeholderOf(res))
                .into(imageView);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void showDot(boolean show) {
        mRedDot.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowDot() {
        // Only VISIBLE counts as shown; both GONE and INVISIBLE return false.
        return mRedDot.getVisibility() == VISIBLE;
    }

    private void drawDivider(Canvas canvas) {
        if (showDivider) {
            // The divider runs between the paddings set in the constructor and sits in the bottom
            // dividerHeight pixels of the row.
            float startX = getPaddingStart();
            float startY = getHeight() - dividerHeight;
            float endX = getWidth() - getPaddingEnd();
            float endY = getHeight();
            canvas.drawRect(startX, startY, endX, endY, mPaint);
        }
    }
}
