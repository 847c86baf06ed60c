/*
 * Layers a centered text label over a horizontal progress bar, both filling this frame, and
 * recolors the text by progress. obtainAttrs first reads all styling from XML into fields, then
 * the bar and the text view are added in that order so the text draws on top, and only then is
 * setProgress applied, since it touches both children. Progress is kept as a 0..1 fraction and
 * mapped onto the bar's 0..100 scale, and the text takes the begin, progress or end color
 * depending on where that fraction lies. A stroked, optionally rounded background is built only
 * when both a stroke color and a stroke width are set.
 */
package com.xiaomi.mirec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.multipletheme.widget.ThemedTextView;

/**
 * Desc: 带进度条的 TextView
 */

@SuppressLint("AppCompatCustomView")
public class ProgressTextView extends FrameLayout {

    private int strokeColor;
    private float strokeWidth;
    private float cornerRadius;

    private CharSequence text;
    private float textSize;
    private int beginTextColor;
    private int progressTextColor;
    private int endTextColor;

    private int textViewPaddingStart;
    private int textViewPaddingEnd;
    private int textViewPaddingTop;
    private int textViewPaddingBottom;

    /**
     * Fraction of completion, 0 at start and 1 when done; both setProgress overloads store it in
     * this form.
     */
    private float progress;
    private int progressDrawableResId;

    private ProgressBar progressBar;
    private TextView textView;

    public ProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void addProgressBar() {
        // The platform horizontal style makes the bar fill proportionally instead of spinning.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        if (progressDrawableResId != 0) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressDrawableResId));
        }
        // A 0..100 scale lets the stored fraction map to whole percent.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void addTextView() {
        textView = new ThemedTextView(getContext());
        textView.setText(text);
        // The XML dimension is already in pixels, so it is applied as px here.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(beginTextColor);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(textViewPaddingStart, textViewPaddingTop, textViewPaddingEnd, textViewPaddingBottom);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void init(AttributeSet attrs) {
        obtainAttrs(attrs);
        addProgressBar();
        addTextView();

        // Must follow both add calls because it updates the bar and the text view.
        setProgress(progress);
        // Calls the private builder below, not View.setBackground(Drawable).
        setBackground();
    }

    private void obtainAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressTextView);

        // 0 (fully transparent) marks "no stroke color given"; setBackground skips drawing a
        // border for it.
        strokeColor = typedArray.getColor(R.styleable.ProgressTextView_strokeColor, 0);
        strokeWidth = typedArray.getDimension(R.styleable.ProgressTextView_strokeWidth, 0);
        cornerRadius = typedArray.getDimension(R.styleable.ProgressTextView_cornerRadius, 0);

        text = typedArray.getText(R.styleable.ProgressTextView_text);
        textSize = typedArray.getDimension(R.styleable.ProgressTextView_textSize, 0);
        beginTextColor = typedArray.getColor(R.styleable.ProgressTextView_beginTextColor, 0);
        progressTextColor = typedArray.getColor(R.styleable.ProgressTextView_progressTextColor, 0);
        endTextColor = typedArray.getColor(R.styleable.ProgressTextView_endTextColor, 0);

        textViewPaddingStart = (int) typedArray.getDimension(R.styleable.ProgressTextView_textViewPaddingStart, 0);
        textViewPaddingEnd = (int) typedArray.getDimension(R.styleable.ProgressTextView_textViewPaddingEnd, 0);
        textViewPaddingTop = (int) typedArray.getDimension(R.styleable.ProgressTextView_textViewPaddingTop, 0);
        textViewPaddingBottom = (int) typedArray.getDimension(R.styleable.ProgressTextView_textViewPaddingBottom, 0);

        // Read as a fraction in 0..1, matching the float setProgress overload.
        progress = typedArray.getFloat(R.styleable.ProgressTextView_progress, 0);
        // Defaults to 0 when unset, in which case the bar keeps its default drawable.
        progressDrawableResId = typedArray.getResourceId(R.styleable.ProgressTextView_progressDrawable, 0);

        typedArray.recycle();
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        this.progress = progress;
        // Truncates to whole percent: 0.456 becomes 45.
        progressBar.setProgress((int) (this.progress * 100));
        setTextColor();
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // Stores e.g. 100 as 1.0 so setTextColor picks the end color.
        this.progress = progress / 100f;
        progressBar.setProgress(progress);
        setTextColor();
    }

    private void setTextColor() {
        // Zero or below gives the begin color, strictly between 0 and 1 the progress color, and 1
        // or more the end color.
        if (progress <= 0) {
            textView.setTextColor(beginTextColor);
        } else if (progress < 1) {
            textView.setTextColor(progressTextColor);
        } else {
            textView.setTextColor(endTextColor);
        }
    }

    private void setBackground() {
        // Without both a color and a width nothing is built, and any background already set stays
        // in place.
        if (strokeColor == 0 || strokeWidth == 0) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The stroke width is truncated to whole pixels.
        gradientDrawable.setStroke((int) strokeWidth, strokeColor);
        // A zero radius leaves square corners.
        if (cornerRadius != 0) {
            gradientDrawable.setCornerRadius(cornerRadius);
        }
        setBackground(gradientDrawable);
    }

    /**
     * Each of the three background setters rebuilds the drawable from all three stored values.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBackground();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBackground();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBackground();
    }

    public void setText(CharSequence text) {
        this.text = text;
        textView.setText(text);
    }

    /**
     * Reads the resolved text back so the stored field matches what is shown.
     */
    public void setText(@StringRes int resId) {
        textView.setText(resId);
        this.text = textView.getText();
    }

    /**
     * Takes dp, whereas the XML textSize attribute is applied in pixels.
     */
    public void setTextSize(float textSizeDp) {
        this.textSize = textSizeDp;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
    }

    public void setBeginTextColor(int beginTextColor) {
        this.beginTextColor = beginTextColor;
        setTextColor();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        setTextColor();
    }

    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
        setTextColor();
    }

    public void setProgressDrawableResId(int progressDrawableResId) {
        this.progressDrawableResId = progressDrawableResId;
        // Looks the drawable up in this view's context and swaps it into the bar right away.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), this.progressDrawableResId));
    }

    public void setTextViewPadding(
            int textViewPaddingStart,
            int textViewPaddingTop,
            int textViewPaddingEnd,
            int textViewPaddingBottom) {
        this.textViewPaddingStart = textViewPaddingStart;
        this.textViewPaddingTop = textViewPaddingTop;
        this.textViewPaddingEnd = textViewPaddingEnd;
        this.textViewPaddingBottom = textViewPaddingBottom;
        // Only the text view is padded; the progress bar still fills the whole frame.
        textView.setPadding(textViewPaddingStart, textViewPaddingTop, textViewPaddingEnd, textViewPaddingBottom);
    }


    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTextView() {
        return textView;
    }
}
