/*
 * Lays out a list of strings as tappable text chips that flow left to right and wrap onto new rows
 * inside this RelativeLayout. bindData clears the old chips, builds one TextView per non-empty
 * string through generateTextView, sizes it from its measured text bounds plus padding, and
 * anchors it to the previous chip either beside it or below it once the remaining row width runs
 * out. The row width comes from the screen's short side minus the left margin on both sides, and
 * it is recomputed on every bind. After placing the chips the view measures itself to record its
 * full height. Taps are reported to the listener with the chip's position in the input list.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

import java.util.List;

public class ChannelLabelView extends RelativeLayout {
    private final static String TAG = "ChannelLabelView";
    /**
     * Passed straight to TextView.setTextSize, which reads a plain number as sp.
     */
    private static final int ITEM_TEXT_SIZE = 12;//单位是SP
    private static final int MAX_LINE = 2;
    private static final int DRAWABLE_ZONE_BG = R.drawable.mitalk_channel_essence_majorarea_bg_normal;
    private static final int DRAWABLE_LABEL_BG = R.drawable.mitalk_channel_essence_label_bg_purple_normal;
    private final static int MARGIN_BETWEEN_ITEMS = ScreenUtils2.dpToPx(8.0F);
    private final static int MARGIN_BETWEEN_LINES = ScreenUtils2.dpToPx(10.0F);
    private final static int ITEM_HEIGHT = ScreenUtils2.dpToPx(25.3F);
    private final static int ITEM_TEXT_COLOR = R.color.color_channel_post_desc;
    /**
     * Read once from application resources when the class loads, and used on both sides when
     * computing the usable row width.
     */
    private static final int LEFT_MARGIN = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.channel_item_margin_left);

    private int mSearchTagLeftAndRightPadding = ScreenUtils2.dpToPx(10.0F);
    private int mTextSize = ITEM_TEXT_SIZE;
    private int mTextColor = ITEM_TEXT_COLOR;
    private int mTextViewHeight = ITEM_HEIGHT;

    private int mTotalWidth;
    /**
     * Width still free on the current row, after subtracting each placed chip and the gap that
     * follows it.
     */
    private int mLeftWidth;
    private int mRealHeight;//实际高度
    /**
     * Set only while it is still 0, and reset() does not clear it, so it keeps the first height
     * recorded when a chip first lands on row MAX_LINE.
     */
    private int mMaxLineHeight;//行最大高度
    private int mLine = 1;

    public ChannelLabelView(Context context) {
        super(context);
        init();
    }

    public ChannelLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChannelLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void reset() {
        // For example, a short side of 1080 px and a LEFT_MARGIN of 40 px give 1000 px per row.
        mTotalWidth = ScreenUtils2.getScreenShortSide() - LEFT_MARGIN * 2;
        mLeftWidth = mTotalWidth;
        mLine = 1;
    }

    public void bindData(List<String> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            removeAllViews();
            setVisibility(GONE);
            MyLog.warnWithTag(TAG, "bindData  dataList empty ");
            return;
        }
        reset();
        setVisibility(VISIBLE);
        MyLog.warnWithTag(TAG, "bindData  totalWidth is : " + mTotalWidth + " size: " + dataList.size());
        removeAllViews();
        // With UNSPECIFIED the size in the spec is not a limit, so children are measured at the
        // sizes their layout params ask for.
        int widthSpec = MeasureSpec.makeMeasureSpec(mTotalWidth, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.UNSPECIFIED);//不限制
        TextView lastV = null;
        for (int i = 0; i < dataList.size(); i++) {
            String data = dataList.get(i);
            TextView textView = generateTextView(data, i);
            if (textView != null) {
                Paint paint = textView.getPaint();
                textView.setId(ClickUtils.generateViewId());
                Rect rect = new Rect();
                paint.getTextBounds(data, 0, data.length(), rect);
                // Chip width is the text's pixel bounds plus the same padding on each side; the
                // height is the fixed ITEM_HEIGHT.
                int width = rect.width() + mSearchTagLeftAndRightPadding + mSearchTagLeftAndRightPadding;
                if (i == 0) {
                    // The first chip is 20dp wider than its text needs and also gets the distinct
                    // background in generateTextView.
                    width = width + ScreenUtils2.dpToPx(20.0F);
                }
                LayoutParams lp = new LayoutParams(width, mTextViewHeight);
                if (lastV != null) {
                    // mLeftWidth already includes the gap after the previous chip, so a chip that
                    // exactly fills the remaining width stays on the row.
                    if (width <= mLeftWidth) {
                        //加在原来的那一行
                        lp.addRule(RelativeLayout.ALIGN_TOP, lastV.getId());
                        lp.addRule(RelativeLayout.RIGHT_OF, lastV.getId());
                        lp.leftMargin = MARGIN_BETWEEN_ITEMS;
                    } else {
                        // 放不下，另起一行
                        lp.addRule(RelativeLayout.BELOW, lastV.getId());
                        // ALIGN_PARENT_LEFT takes no anchor view; any non-zero second argument,
                        // such as this generated id, just switches the rule on.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, textView.getId());
                        lp.topMargin = MARGIN_BETWEEN_LINES;
                        mLine++;
                        mLeftWidth = mTotalWidth;
                    }
                }
                // Example: 1000 px free, a 200 px chip and a 24 px gap leave 776 px for the next
                // chip.
                mLeftWidth = mLeftWidth - width - MARGIN_BETWEEN_ITEMS;
                addView(textView, lp);
                if (mLine == MAX_LINE && mMaxLineHeight == 0) {
                    // Measures mid-loop, right after the first chip is placed on row MAX_LINE, so
                    // the height covers the rows filled before it plus that chip.
                    measure(widthSpec, heightSpec);
                    mMaxLineHeight = getMeasuredHeight();
                }
                lastV = textView;
            }
        }
        // Final measure after all chips are added, giving the total height for every row.
        measure(widthSpec, heightSpec);
        mRealHeight = getMeasuredHeight();
    }

    /**
     * Returns null for an empty string, and bindData skips it. Because inx is the loop index,
     * click positions still match the caller's list even when items are skipped.
     */
    private TextView generateTextView(String content, final int inx) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        TextView textView = new TextView(getContext());
        textView.setTextColor(getContext().getResources().getColor(mTextColor));
        textView.setTextSize(mTextSize);
        textView.setGravity(Gravity.CENTER);
        textView.setText(content);
        if (inx == 0) {
            textView.setBackground(GlobalData.getApplication().getResources().getDrawable(DRAWABLE_ZONE_BG));
        } else {
            textView.setBackground(GlobalData.getApplication().getResources().getDrawable(DRAWABLE_LABEL_BG));
        }

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reports the position captured when the chip was built, not the chip's order
                    // among the views.
                    mItemClickListener.onItemClick(inx);
                }
            }
        });
        return textView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
