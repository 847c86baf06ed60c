/*
 * Stacks a ReverseButton over a full-size ProgressBar and switches between a plain button, a
 * progress display and a disabled text-only look. Callers pick the look with setShowState, or push
 * progress with setProgress and updateProgress, which keep the bar, the button's colour split and
 * the percent label in step. setShowState reapplies the stored text and colour on every call. The
 * stored button background is reapplied only when it switches to the button state, so
 * setProgressTextColor and setButtonBackgroundResource take effect only on a later state change.
 */
package com.xiaomi.channel.ui.anime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;

public class ProgressButton extends RelativeLayout {
    /**
     * SHOW_STATE_UNKNOWN is the initial value of mShowState and matches no branch in setShowState,
     * so passing it applies only the text and the colour.
     */
    public static final int SHOW_STATE_UNKNOWN = 0;

    public static final int SHOW_STATE_BUTTON = 1;

    public static final int SHOW_STATE_PROGRESS = 2;

    public static final int SHOW_STATE_NONE = 3;

    public static final int INITIAL_PROGRESS = 25;

    private ProgressBar mProgressBar;

    private ReverseButton mButton;

    private int mShowState;
    private Context mContext;
    private int mButtonBackgroundResId;
    private int mProgressBarBackgroundResId;
    private String mButtonText;
    private int mButtonTextColor;
    private int mButtonTextSize;
    /**
     * The last value passed to setProgress, reapplied to the bar whenever the progress state is
     * shown.
     */
    private int mProgress;

    /**
     * Reads four styled attributes by index: 0 is the progress drawable, 1 the button background,
     * 2 the text size (default 13, later applied as dip) and 3 the text colour (default black).
     * These fields must be set before initialize, which reads them.
     */
    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray arrayType = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressButton);

        mButtonBackgroundResId = arrayType.getResourceId(1, -1);
        mProgressBarBackgroundResId = arrayType.getResourceId(0, -1);
        mButtonTextSize = arrayType.getInteger(2, 13);
        mButtonTextColor = arrayType.getColor(3, Color.parseColor("#000000"));

        arrayType.recycle();

        initialize(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context) {
        this(context, null);
    }

    private void initialize(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        mProgressBar = (ProgressBar) inflater.inflate(R.layout.progress_button, null, false);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mProgressBar.setLayoutParams(barParams);
        // An id that is not positive (the default is -1) means none was configured, so the
        // inflated bar keeps its own drawable.
        if (mProgressBarBackgroundResId > 0) {
            Drawable drawable = mContext.getResources().getDrawable(mProgressBarBackgroundResId);
            mProgressBar.setProgressDrawable(drawable);
        }

        mButton = (ReverseButton) inflater.inflate(R.layout.reverse_textview, null, false);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mButton.setLayoutParams(buttonParams);
        // The rule is added after setLayoutParams, but the same params object is shared, so
        // RelativeLayout still sees it at layout time.
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mButton.setGravity(Gravity.CENTER);
        if (mButtonBackgroundResId > 0) {
            mButton.setBackgroundResource(mButtonBackgroundResId);
        }
        mButton.setNormalColor(mButtonTextColor);
        mButton.setReverseColor(Color.WHITE);
        // Text size and colour are first applied here. The size setter applies its value at once,
        // while the colour setter just stores it for setShowState to reapply.
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mButtonTextSize);

        // the button is drawn over the progress bar
        addView(mProgressBar);
        addView(mButton);
    }

    public int getShowState(){
        return mShowState;
    }

    /**
     * Applies the chosen look and then resets the text and colour from the stored fields. In the
     * progress state the button gets a transparent background so the bar shows through it.
     */
    public void setShowState(int showState) {
        mShowState = showState;
        if (mShowState == SHOW_STATE_BUTTON) {
            setProgressBarVisible(false);
            mButton.setEnabled(true);
            mButton.setReverseStatus(false);
            // If no button background was configured, the background is left as it is.
            if (mButtonBackgroundResId > 0) {
                mButton.setBackgroundResource(mButtonBackgroundResId);
            }
        } else if (mShowState == SHOW_STATE_PROGRESS) {
            setProgressBarVisible(true);
            // Restores the stored value to the bar. The button's colour split is updated
            // separately by updateProgress.
            mProgressBar.setProgress(mProgress);
            mButton.setEnabled(true);
            mButton.setReverseStatus(true);
            mButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else if (mShowState == SHOW_STATE_NONE) {
            setProgressBarVisible(false);
            mButton.setEnabled(false);
            mButton.setReverseStatus(false);
            mButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mButton.setText(mButtonText);
        mButton.setTextColor(mButtonTextColor);
    }

    public void setProgressBarBackgroundResource(int resId) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        mProgressBar.setProgressDrawable(drawable);
    }

    public void setProgressText(String text) {
        mButtonText = text;
        mButton.setText(mButtonText);
    }

    public void setProgressText(int resId) {
        mButtonText = mContext.getResources().getString(resId);
        mButton.setText(mButtonText);
    }

    /**
     * The colour is only stored. The button picks it up on the next setShowState call.
     */
    public void setProgressTextColor(int color) {
        mButtonTextColor = color;
    }

    /**
     * Applied at once, in dip units, whatever the parameter's name says.
     */
    public void setProgressTextSize(int sp) {
        mButtonTextSize = sp;
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mButtonTextSize);
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    /**
     * Switches to the progress state and then forwards the value. The check always passes right
     * after setShowState. With update false, the label keeps the text set by setProgressText
     * instead of becoming a percentage.
     */
    public void setProgress(int progress, boolean update) {
        mProgress = progress;
        setShowState(SHOW_STATE_PROGRESS);
        if (mShowState == SHOW_STATE_PROGRESS) {
            updateProgress(progress, update);
        }
    }

    private void updateProgress(int progress) {
        updateProgress(progress, true);
    }

    /**
     * Values outside 0 to 100 change nothing. For example, 37 sets the bar to 37, puts the colour
     * split at 0.37 of the width and makes the label 37%.
     */
    public void updateProgress(int progress, boolean updateProgress) {
        if (progress >= 0 && progress <= 100) {
            mProgressBar.setProgress(progress);
            mButton.setProgress(progress);
            if (updateProgress) {
                mButton.setText(progress + "%");
            }
        }
    }

    public void setProgressBarVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The id is only stored. setShowState applies it when switching to the button state.
     */
    public void setButtonBackgroundResource(int resId) {
        this.mButtonBackgroundResId = resId;
    }

    public void setButtonClickListener(View.OnClickListener l){
        mButton.setOnClickListener(l);
    }
}
