/*
 * Lays out a list of strings as rows of tag TextViews that wrap, inside a RelativeLayout. Each tag
 * is chained to the previous one with RIGHT_OF, or with BELOW when it no longer fits. Remaining
 * row width is tracked in mLeftWidth, and no more than mSearchMaxLine rows are shown. bindData
 * records two heights for folding: the height once a second row has started, and the final height.
 * getShortHeight, getFullHeight and needFold return these. bindData needs a non-zero width, so it
 * has to run after the view is laid out; taps report the tag text and its index in the source
 * list.
 */
package com.xiaomi.channel.personalpage.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.ViewIdUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.michannel.IFoldViewContent;

import java.util.List;
import java.util.Random;

public class MultiLabelTagLayout extends RelativeLayout implements IFoldViewContent {
    private static final String TAG = MultiLabelTagLayout.class.getSimpleName();

    private static final int LEFT_PADDING = 0;
    /**
     * Horizontal gap between tags on a row; it is also subtracted from mLeftWidth for every tag
     * placed.
     */
    private static final int MARGIN_BETWEEN_ITEMS = ScreenUtils2.dpToPx(10);
    private static final int MARGIN_BETWEEN_LINES = ScreenUtils2.dpToPx(10);

    private static final int ITEM_HEIGHT = ScreenUtils2.dpToPx(30);
    private static final int ITEM_ROUND_CORNER = ScreenUtils2.dpToPx(20);
    private static final int ITEM_STROKE_WIDTH = ScreenUtils2.dpToPx(.66f);
    /**
     * These hold colour resource ids, not colour values; they must go through
     * getResources().getColor() before use.
     */
    private static final int ITEM_TEXT_COLOR = R.color.color_black_trans_60;
	private static final int  ITEM_TEXT_SIZE = 12;
    private static final int LABEL_ITEM_TEXT_COLOR = R.color.color_858585;
    private int mSearchTagLeftAndRightPadding = ScreenUtils2.dpToPx(13.33f);
    private static final int[] ITEMCOLORS = {R.color.color_channel_tag_stroke_bg_1, R.color.color_channel_tag_stroke_bg_2, R.color.color_channel_tag_stroke_bg_3};
    /**
     * Search-mode backgrounds; generateNewSearchBg picks one of these at random.
     */
    private int drawables[] = new int[]{
            R.drawable.corner_eef5fe_10px,
            R.drawable.corner_fdf6ed_10px,
            R.drawable.corner_fff0f0_10px,
            R.drawable.corner_e7f7eb_10px,
            R.drawable.corner_f2f0fc_10px
    };
    /**
     * -1 means no background chosen yet in this bind. It is reset after each bind, so the first
     * tag of the next bind may repeat any colour.
     */
    private int lastColorIndex = -1;
    private int mTextSize = ITEM_TEXT_SIZE;
    private int mTextColor = ITEM_TEXT_COLOR;
    private int mTextViewHeight = ITEM_HEIGHT;

    public static final int MODEL_SEARCH = 1;
    public static final int MODEL_INFO = 2;
    private int current_model = MODEL_SEARCH;

    private float mSearchTextSize = 13.33f;
    /**
     * Field initializers run after the View constructor returns, so getResources() is already
     * available here.
     */
    private int mSearchTextColor = getResources().getColor(R.color.color_black_trans_80);
    private int mSearchTextViewHeight = ScreenUtils2.dpToPx(33.33f);
    private int mSearchBgColor = getResources().getColor(R.color.color_f4f4f4);
    private int mSearchBgPressedColor = getResources().getColor(R.color.color_black_tran_20);
    private int mSearchItemRoundCorner = ScreenUtils2.dpToPx(33.33f);
    /**
     * Tags that would start row four and every tag after them are dropped.
     */
    private int mSearchMaxLine = 3;

    private int mLine = 1;
    private int mTotalWidth;
    private int mLeftWidth;

    private int mRealHeight;
    private int mMaxLineHeight;
    OnItemClickListener mItemClickListener;

    public MultiLabelTagLayout(Context context) {
        super(context);
        init();
    }

    public MultiLabelTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiLabelTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * getWidth() is 0 before the first layout pass, and bindData then bails out. mMaxLineHeight is
     * set to 0 so the folded height is measured afresh.
     */
    private void reset() {
        mTotalWidth = getWidth() + LEFT_PADDING;
        mLeftWidth = mTotalWidth;
        mLine = 1;
        mMaxLineHeight = 0;
    }

    @Override
    public void bindData(Object data) {

    }

    public void bindData(List<String> rankList, int model) {
        current_model = model;
        reset();
        TextView textView;
        // An unlaid-out view keeps its previous children, because this return happens before
        // removeAllViews.
        if (mTotalWidth <= 0) {
            MyLog.errorWithTag(TAG, "bindData  totalWidth is : " + mTotalWidth);
            return;
        }
        removeAllViews();


        setPadding(LEFT_PADDING, 0, 0, 0);
        // Both specs are UNSPECIFIED, so children are not limited by their size; the 2000 value
        // has no effect on the measured height.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mTotalWidth, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.UNSPECIFIED);

        RelativeLayout.LayoutParams layoutParams;
        TextView lastButton = null;

        for (int i = 0; i < rankList.size(); i++) {
            String tag = rankList.get(i);

            textView = generateSearchRecommendTextView(tag, i);
            // Empty tags are skipped, but i keeps counting, so click indices match positions in
            // rankList rather than on screen.
            if (textView == null) {
                continue;
            }

            Paint mPaint = textView.getPaint();
            textView.setId(ViewIdUtils.generateId());
            Rect textRect = new Rect();
            mPaint.getTextBounds(tag, 0, tag.length(), textRect);
            // Width is the text bounds plus 13.33dp on each side. For example, 100px of text at
            // density 3 gives 100 + 40×2 = 180px.
            int tvWidth = textRect.width() + mSearchTagLeftAndRightPadding * 2;
            layoutParams = new RelativeLayout.LayoutParams(tvWidth, mSearchTextViewHeight);

            if (lastButton != null) {
                // A tag fits if its width is no more than what is left. For example, with a 1000px
                // width and a 30px gap, the first 180px tag leaves 1000 − 210 = 790, and the next
                // tag needs no more than 790.
                if (tvWidth <= mLeftWidth) {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, lastButton.getId());
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, lastButton.getId());
                    layoutParams.leftMargin = MARGIN_BETWEEN_ITEMS;
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, lastButton.getId());
                    // For ALIGN_PARENT_LEFT, RelativeLayout only checks that the rule value is
                    // non-zero, so the non-zero view id acts as true.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, textView.getId());
                    layoutParams.topMargin = MARGIN_BETWEEN_LINES;
                    mLine++;
                    // The new row starts with the full width; the deduction below then charges
                    // this tag's gap and width against it.
                    mLeftWidth = mTotalWidth;
                }
            }

            // mLine has already been raised to the new row here, so a dropped fourth-row tag still
            // leaves mLine at 4.
            if (mLine > mSearchMaxLine) {
                break;
            }
            mLeftWidth -= (MARGIN_BETWEEN_ITEMS + tvWidth);

            addView(textView, layoutParams);
            // The first tag that lands on line two triggers a measure of the layout, which at that
            // point holds lines one and two, and its height becomes the folded height; needFold
            // asks for a third line. This is computed once per bind; reset() clears the old value.
            if (mLine == 2 && mMaxLineHeight == 0) {
                measure(widthMeasureSpec, heightMeasureSpec);
                mMaxLineHeight = getMeasuredHeight();
            }
            lastButton = textView;
        }
        // Measured with every kept tag in place; this is the full (unfolded) height.
        measure(widthMeasureSpec, heightMeasureSpec);
        mRealHeight = getMeasuredHeight();
        lastColorIndex = -1;
        MyLog.verboseWithTag(TAG, " bindData line: " + mLine + " REAL: " + mRealHeight + " maxLineHeight: " + mMaxLineHeight);
    }

    /**
     * Returns null for a null or empty tag. Each call takes one background, which moves
     * lastColorIndex along.
     */
    private TextView generateSearchRecommendTextView(final String tag, final int index) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        TextView textView = new TextView(getContext());
        textView.setTextColor(mSearchTextColor);
        textView.setMaxLines(1);
        textView.setPadding(ScreenUtils2.dpToPx(10), 0, ScreenUtils2.dpToPx(10), 0);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(mSearchTextSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tag);
        Drawable drawable = generateNewSearchBg();
        textView.setBackground(drawable);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(tag, index);
                }
            }
        });
        return textView;
    }

   /**
    * In search mode the loop redraws until the pick differs from the previous tag's, so two
    * neighbours never share a colour. Any other mode uses one fixed drawable.
    */
   private Drawable generateNewSearchBg() {
        Drawable drawable;
        if (this.current_model == MODEL_SEARCH) {
            int i = new Random().nextInt(drawables.length);
            while (lastColorIndex == i) {
                i = new Random().nextInt(drawables.length);
            }
            lastColorIndex = i;
            drawable = getContext().getResources().getDrawable(drawables[i]);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.corner_85bfc4_100px);
        }
        return drawable;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entry must come
     * before the enabled and empty ones. Pressed adds a translucent fill to the same stroke.
     */
    private Drawable generateColorfulDrawable(int color) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setCornerRadius(ITEM_ROUND_CORNER);
        drawableNormal.setShape(GradientDrawable.RECTANGLE);
        drawableNormal.setStroke(ITEM_STROKE_WIDTH, getContext().getResources().getColor(color));
        GradientDrawable drawablePress = new GradientDrawable();
        drawablePress.setCornerRadius(ITEM_ROUND_CORNER);
        drawablePress.setShape(GradientDrawable.RECTANGLE);
        drawablePress.setStroke(ITEM_STROKE_WIDTH, getContext().getResources().getColor(color));
        drawablePress.setColor(getContext().getResources().getColor(R.color.color_black_trans_6));
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        drawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
        drawable.addState(new int[]{}, drawableNormal);
        return drawable;
    }

    @Override
    public int getShortHeight() {
        return mMaxLineHeight;
    }

    @Override
    public int getFullHeight() {
        return mRealHeight;
    }

    @Override
    public boolean needFold() {
        return mLine > 2;
    }

    public interface OnItemClickListener {
        void onItemClick(String tag, int index);
    }
}
