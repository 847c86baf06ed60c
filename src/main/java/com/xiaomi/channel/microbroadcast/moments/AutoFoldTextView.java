/*
 * A vertical layout that stacks a text view, capped at a set number of lines, above a toggle
 * button for showing the full text or folding it back. setText only flags a recheck. On the next
 * measure pass, onMeasure reads the real line count from the text layout and shows the button only
 * when the text runs past the cap, then measures again. Clicking the button flips mFold and
 * applies it through setFoldState, which switches the text view between the cap and unlimited
 * lines and changes the button label. The optional listener is then told the new state.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.link.LinkHelper;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.main.R;

public class AutoFoldTextView extends LinearLayout {
    private static final String TAG = "AutoFoldTextView";
    private static final int DEFAULT_TEXT_COLOR = Color.rgb(0, 0, 0);
    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int DEFAULT_TEXT_SIZE = ScreenUtils2.dpToPx(15.0f);

    private static final int DEFAULT_FOLD_TEXT_SIZE = ScreenUtils2.dpToPx(13.3f);

    private static final int MAX_LINES = 4; // 超过4行需要修饰
    private MLTextView mTextView;
    private MLTextView mFoldBtn;

    private int mMaxLines = MAX_LINES;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    /**
     * True means collapsed to mMaxLines. The view starts folded.
     */
    boolean mFold = true;
    /**
     * -1 until the first relayout check stores a line count.
     */
    private int mLines = -1;
    /**
     * Set by setText and cleared at the start of the check in onMeasure, so the line count is
     * examined once per text change and not on every measure pass.
     */
    private boolean mRelayout;
    OnFoldBtnClickListener mFoldClickListener;

    public AutoFoldTextView(Context context) {
        super(context);
        init(context);
    }

    public AutoFoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Custom size and color must be read before init, because init applies them to the inner
        // text view. Missing attributes fall back to the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FoldTextViewAttr);
        mTextSize = a.getDimensionPixelSize(R.styleable.FoldTextViewAttr_textSize, DEFAULT_TEXT_SIZE);
        mTextColor = a.getColor(R.styleable.FoldTextViewAttr_textColor, DEFAULT_TEXT_COLOR);
        a.recycle();
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first measure builds the text layout, so its line count can be read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRelayout && getVisibility() != View.GONE) {
            mRelayout = false;
            Layout layout = mTextView.getLayout();
            // mRelayout is already cleared here, so if the layout is not built yet the check is
            // skipped until the next setText.
            if (layout == null) {
                return;
            }
            int lines = layout.getLineCount();
            MyLog.c(TAG, "onMeasure" + " LINES: " + lines + " mLines: " + mLines + " fold : " + mFold + " text: " + mTextView.getText());
            // With a cap of 4, text that wraps to 6 lines shows the button and reapplies the
            // current fold state. Text of 3 lines hides the button.
            if (lines > mMaxLines) {
                mFoldBtn.setVisibility(VISIBLE);
                setFoldState();
            } else {
                mFoldBtn.setVisibility(GONE);
            }
            // Measured again because the button's visibility and the text's max lines may have
            // just changed the children's sizes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mLines = lines;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void init(Context context) {
        MyLog.c(TAG, "init" + " " + " ");
        setOrientation(VERTICAL);
        mTextView = new MLTextView(context);
        mTextView.setTextColor(mTextColor);
        // The pixel size is multiplied by the app's bubble font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * FontSizeUtils.getBubbleScaleLarge(GlobalData.getApplication()));
        // Uses the default cap, because setMaxLine can only be called after construction.
        mTextView.setMaxLines(mMaxLines);
        // Adds 2dp of extra spacing, with a line-height multiplier of 1.0.
        mTextView.setLineSpacing(ScreenUtils2.dpToPx(2.0f), 1.0f);

        // Lets links inside the text respond to touch.
        mTextView.setMovementMethod(LinkHelper.getMovementMethod());
        addView(mTextView);
        generateFoldBtn();
    }

    private TextView generateFoldBtn() {
        mFoldBtn = new MLTextView(getContext());
        mFoldBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_FOLD_TEXT_SIZE * FontSizeUtils.getBubbleScaleLarge(GlobalData.getApplication()));
        mFoldBtn.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color));
        mFoldBtn.setVisibility(GONE);
        mFoldBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and applied before the listener is told, so the listener
                // receives the new value.
                mFold = !mFold;
                setFoldState();
                if (mFoldClickListener != null) {
                    mFoldClickListener.onFoldStateChange(mFold);
                }
            }
        });
        // The button is a fixed 60dp wide, with a 7.33dp gap above it.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(60.0f), LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtils2.dpToPx(7.33f);
        addView(mFoldBtn, new LinearLayout.LayoutParams(layoutParams));
        return mFoldBtn;
    }

    public void setText(CharSequence text) {
        MyLog.c(TAG, " setText " + text);
        // Flagged before the text changes, so the measure pass that follows rechecks whether the
        // fold button is needed.
        mRelayout = true;
        mTextView.setText(text);
    }

    public void setFold(boolean fold) {
        MyLog.c(TAG, " setFold " + fold + " mFold: " + mFold);
        // Does nothing when the state is unchanged. Unlike a button click, it never notifies the
        // listener.
        if (mFold != fold) {
            mFold = fold;
            setFoldState();
        }
    }

    /**
     * Unfolded gives Integer.MAX_VALUE lines and the take_up label. Folded gives mMaxLines and the
     * full_text label.
     */
    public void setFoldState() {
        if (!mFold) {
            mTextView.setMaxLines(Integer.MAX_VALUE);
            mFoldBtn.setText(R.string.take_up);
        } else {
            mTextView.setMaxLines(mMaxLines);
            mFoldBtn.setText(R.string.full_text);
        }
    }

    /**
     * Only stores the value. It is compared against in the next relayout check and applied the
     * next time setFoldState runs while folded.
     */
    public void setMaxLine(int lines) {
        mMaxLines = lines;
    }

    public void setFoldClickListener(OnFoldBtnClickListener fc) {
        mFoldClickListener = fc;
    }

    public interface OnFoldBtnClickListener {
        void onFoldStateChange(boolean isFold);
    }

    public TextView getTextView() {
        return mTextView;
    }
}
