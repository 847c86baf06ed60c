/*
 * Stacks a full-size progress bar under a centred ReverseButton and switches the pair between
 * display modes through setShowState: a plain button, a progress display, and a disabled text-only
 * state. XML attributes supply the initial backgrounds, text size and colour, which initialize
 * applies once. Some later setters only store a field that takes effect on the next setShowState.
 * setProgress forces the progress mode and then pushes the value to both the bar and the button,
 * whose text is replaced by a percentage when showNumeric is true.
 */
package com.xiaomi.channel.ui.view;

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
import com.base.utils.display.DisplayUtils;

public class ProgressButton extends RelativeLayout {

    /**
     * Values for setShowState; SHOW_STATE_UNKNOWN, or any other value, leaves visibility, enabled
     * state and background unchanged and only reapplies the text and its colour.
     */
    public static final int SHOW_STATE_UNKNOWN = 0;
    public static final int SHOW_STATE_BUTTON = 1;
    public static final int SHOW_STATE_PROGRESS = 2;
    public static final int SHOW_STATE_NONE = 3;
    public static final int INITIAL_PROGRESS = 25;
    
    private Context mContext;
    private ProgressBar mProgressBar;
    private ReverseButton mButton;
    private int mButtonBackgroundResId;
    private int mProgressBarBackgroundResId;
    private String mButtonText;
    private int mButtonTextSize;
    private int mButtonTextColor;
    
    /**
     * Stays 0, SHOW_STATE_UNKNOWN, until setShowState or setProgress is called.
     */
    private int mShowState;
    /**
     * Last value passed to setProgress, reapplied to the bar whenever the progress mode is
     * entered.
     */
    private int mProgress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        // -1 marks a missing attribute; later checks treat only positive ids as set.
        mButtonBackgroundResId = ta.getResourceId(R.styleable.ProgressButton_button_background, -1);
        mProgressBarBackgroundResId = ta.getResourceId(R.styleable.ProgressButton_progress_background, -1);
        mButtonTextSize = ta.getInteger(R.styleable.ProgressButton_button_text_size, 13);
        // The size attribute is read as a plain number of dp (default 13) and converted to pixels
        // here, which matches the COMPLEX_UNIT_PX used when it is applied.
        mButtonTextSize = DisplayUtils.dip2px(context, mButtonTextSize);
        mButtonTextColor = ta.getColor(R.styleable.ProgressButton_button_text_color, Color.parseColor("#000000"));
        ta.recycle();
        initialize(context);
    }

    private void initialize(Context context){
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null parent, inflate returns the layout's root view, so that root must be a
        // ProgressBar for this cast.
        mProgressBar = (ProgressBar)inflater.inflate(R.layout.progress_button, null, false);
        
        RelativeLayout.LayoutParams pbarParam = new RelativeLayout.LayoutParams(
                  LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mProgressBar.setLayoutParams(pbarParam);
        if (mProgressBarBackgroundResId > 0) {
            Drawable drawable = mContext.getResources().getDrawable(mProgressBarBackgroundResId);
            mProgressBar.setProgressDrawable(drawable);
        }
        
        mButton = (ReverseButton)inflater.inflate(R.layout.reverse_textview, null, false);
        RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mButton.setLayoutParams(tvParam);
        // The rule is added after setLayoutParams but on the same params object, so it still
        // applies at layout time.
        tvParam.addRule(CENTER_IN_PARENT);
        
        mButton.setGravity(Gravity.CENTER);
        if (mButtonBackgroundResId > 0) {
            mButton.setBackgroundResource(mButtonBackgroundResId);
        }
        mButton.setNormalColor(mButtonTextColor);
        // The reversed part of the text is always white, whatever the attributes say.
        mButton.setReverseColor(Color.WHITE);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSize);
        
        // Added first so the button is drawn on top of the bar.
        addView(mProgressBar);
        addView(mButton);
    }

    public int getShowState() {
        return mShowState;
    }

    public void setShowState(int showState) {
        this.mShowState = showState;
        if(mShowState == SHOW_STATE_BUTTON) {
            setProgressBarVisible(false);
            mButton.setEnabled(true);
            mButton.setReverseStatus(false);
            // If no button background was given, the background is left as it is.
            if (mButtonBackgroundResId > 0) {
                mButton.setBackgroundResource(mButtonBackgroundResId);
            }
        } else if(mShowState == SHOW_STATE_PROGRESS) {
            setProgressBarVisible(true);
            mProgressBar.setProgress(mProgress);
            mButton.setEnabled(true);
            mButton.setReverseStatus(true);
            // A transparent button background lets the bar behind it show through.
            mButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else if(mShowState == SHOW_STATE_NONE) {
            setProgressBarVisible(false);
            mButton.setEnabled(false);
            mButton.setReverseStatus(false);
            mButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs for every state, so any percentage text from updateProgress is replaced by
        // mButtonText until the next progress update.
        mButton.setText(mButtonText);
        mButton.setTextColor(mButtonTextColor);
    }

    public void setProgressBarBackgroundResource(int resId) {
    	Drawable  drawable = mContext.getResources().getDrawable(resId);
        mProgressBar.setProgressDrawable(drawable);
    }

    public void setProgressText(String text) {
        this.mButtonText = text;
        mButton.setText(mButtonText);
    }

    public void setProgressText(int resId) {
        this.mButtonText = mContext.getResources().getString(resId);
        mButton.setText(mButtonText);
    }

    public void setProgressTextColor(int color) {
        // Only stored; it takes effect on the next setShowState.
        this.mButtonTextColor = color;
    }

    /**
     * size is in pixels, unlike the XML attribute, which is converted from dp.
     */
    public void setProgressTextSize(int size) {
        this.mButtonTextSize = size;
        if(mButton != null)
        	mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mButtonTextSize);
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    public void setProgress(int progress, boolean showNumeric) {
        this.mProgress = progress;
        // setShowState first sets the text to mButtonText, and updateProgress then overwrites it
        // with the percentage when showNumeric is true; 42 shows as 42%.
        setShowState(SHOW_STATE_PROGRESS);
        if(mShowState == SHOW_STATE_PROGRESS) {
            updateProgress(progress, showNumeric);
        }
    }

    private void updateProgress(int progress) {
        updateProgress(progress, true);
    }

    private void updateProgress(int progress, boolean showNumeric) {
        // Values outside 0 to 100 are dropped here, although setProgress has already stored them
        // in mProgress and switched to progress mode.
        if(progress < 0 || progress > 100)
            return;
        mProgressBar.setProgress(progress);
        // The button uses the same value to split its text colour at the edge of the fill.
        mButton.setProgress(progress);
        if (showNumeric) {
            mButton.setText(progress + "%");
        }
    }

    public void setProgressBarVisible(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonBackgroundResource(int resId) {
        // Takes effect only on the next setShowState(SHOW_STATE_BUTTON), where zero or negative
        // ids leave the background untouched.
        this.mButtonBackgroundResId = resId;
    }

    public void setButtonClickListener(View.OnClickListener l) {
        mButton.setOnClickListener(l);
    }
}
