/*
 * Lays out a list of text labels as rounded pill views that flow left to right and wrap onto new
 * rows, then reports the folded and full heights that a fold container asks for. The string
 * bindData places each generated TextView with RelativeLayout rules, tracking the width left on
 * the row and the row count, and measures itself when the second row starts and again at the end.
 * The label-model overloads wrap that path, holding the models only for the nested bind so that
 * text colors and clicks follow each label's type. Binding needs the view's own width, so it must
 * run after layout.
 */
package com.xiaomi.channel.michannel.view;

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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.main.R;
import com.xiaomi.channel.michannel.IFoldViewContent;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行标签布局，超过 MAX_LINE 行时需要折叠
 */
public class MultiLineTagRelativeLayout extends RelativeLayout implements IFoldViewContent {
    public static final int COLOR_MULTI_RANDOM = 0;//多色，根据顺序循环
    public static final int COLOR_SINGLE_SETTING = 1;//单色,可设置

    /**
     * needFold compares the row count against this, so folding starts only from the third row.
     */
    private static final int MAX_LINE = 2;
    private static final String TAG = MultiLineTagRelativeLayout.class.getSimpleName();

    private static final int MARGIN_BETWEEN_ITEMS = ScreenUtils2.dpToPx(10f);
    private static final int MARGIN_BETWEEN_LINES = ScreenUtils2.dpToPx(10f);
    private static final int ITEM_HEIGHT = ScreenUtils2.dpToPx(30f);
    private static final int ITEM_ROUND_CORNER = ScreenUtils2.dpToPx(20f);
    private static final int ITEM_STROKE_WIDTH = ScreenUtils2.dpToPx(0.66f);
    private static final int ITEM_TEXT_SIZE = 12;

    private static final int ITEM_TEXT_COLOR = R.color.color_black_trans_60;
    private static final int LABEL_TEXT_NORMAL_COLOR = R.color.color_858585;
    private static final int LABEL_TEXT_SELECTED_COLOR = R.color.color_14B9C7;
    private static final int LABEL_TEXT_DEFINE_COLOR = R.color.color_f08D00;
    private static final int LEFT_PADDING = 0;
    /**
     * Applied on both sides of each label's computed width rather than as view padding.
     */
    private int mSearchTagLeftAndRightPadding = ScreenUtils2.dpToPx(13.33f);

    private int[] drawables = new int[]{
            R.drawable.corner_eef5fe_10px,
            R.drawable.corner_fdf6ed_10px,
            R.drawable.corner_fff0f0_10px,
            R.drawable.corner_e7f7eb_10px,
            R.drawable.corner_f2f0fc_10px
    };

    /**
     * Color resource ids cycled by label index in multicolor mode; for example, index 4 takes
     * entry 4 % 3 = 1.
     */
    private static final int[] ITEM_BACKGROUND_COLORS = new int[]{
            R.color.color_channel_tag_stroke_bg_1,
            R.color.color_channel_tag_stroke_bg_2,
            R.color.color_channel_tag_stroke_bg_3
    };
    private int lastColorIndex = -1;

    //标签文字大小
    private int mTextSize;

    //标签文字颜色
    private int mTextColor;


    /**
     * Width still free on the current row, already reduced by the gap before the next label; it
     * can go negative after a wide label.
     */
    private int mLeftWidth;
    private int mTotalWidth;
    private int mTextViewHeight;

    //标签背景颜色
    private int mTagBackgroundColor;

    //标签背景颜色模式（炫彩模式和单一颜色模式）
    private int mTagBgColorMode;

    //标签总行数
    private int mLine;

    private int mRealHeight;
    /**
     * Height once the second row starts, which is the two-row folded height; it stays 0 when all
     * labels fit on one row.
     */
    private int mMaxLineHeight;

    public MultiLineTagRelativeLayout(Context context) {
        super(context);
        init();
    }

    public MultiLineTagRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiLineTagRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTagBgColorMode = COLOR_MULTI_RANDOM;
        mTagBackgroundColor = R.color.color_channel_tag_stroke_bg_1;
        mTextSize = ITEM_TEXT_SIZE;
        // The color fields hold resource ids that are resolved later through getColor, not color
        // values.
        mTextColor = ITEM_TEXT_COLOR;
        mTextViewHeight = ITEM_HEIGHT;
        mLine = 1;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    OnItemClickListener mItemClickListener;

    private void reset() {
        // getWidth is 0 before the view has been laid out, which makes bindData return early.
        mTotalWidth = getWidth() - LEFT_PADDING;
        mLeftWidth = mTotalWidth;
        mLine = 1;
        mMaxLineHeight = 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(Object obj) {
        // Null or empty input leaves the existing labels in place; only the label-model overload
        // clears the views for an empty list.
        if (obj == null) return;
        List<String> dataList = (List<String>) obj;
        if (dataList.isEmpty()) return;
        reset();
        if (mTotalWidth <= 0) {
            MyLog.e(TAG, "bindData  totalWidth is : " + mTotalWidth);
            return;
        }


        removeAllViews();
        setPadding(0, 0, 0, 0);
        TextView lastTextView = null;

        // Both specs are UNSPECIFIED, so 2000 is no limit; the labels have fixed pixel sizes, and
        // the height follows from how they stack.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(mTotalWidth, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < dataList.size(); i++) {
            String labelStr = dataList.get(i);
            TextView textView = generateTextView(labelStr, i);
            // Empty labels are skipped, but i still advances, so later labels keep their list
            // index for color cycling, model lookup and callbacks.
            if (textView == null) continue;
            Paint paint = textView.getPaint();
            // A fresh id is needed because the next label's RIGHT_OF, ALIGN_TOP or BELOW rule
            // refers to this one.
            textView.setId(ClickUtils.generateViewId());
            Rect rect = new Rect();
            paint.getTextBounds(labelStr, 0, labelStr.length(), rect);
            //view 宽度 = 左右边距 + 文字宽度
            int viewWidth = mSearchTagLeftAndRightPadding * 2 + rect.width();
            LayoutParams params = new LayoutParams(viewWidth, mTextViewHeight);
            //如果存在上一个 view
            if (lastTextView != null) {
                // Example with a 300 px row, 100 px labels and a 10 px gap: 190 is left after the
                // first label, the second fits and leaves 80, and the third starts row two,
                // leaving 190 again.
                if (viewWidth <= mLeftWidth) {
                    // 新 view 置于同行
                    params.addRule(ALIGN_TOP, lastTextView.getId());
                    params.addRule(RIGHT_OF, lastTextView.getId());
                    params.leftMargin = MARGIN_BETWEEN_ITEMS;
                } else {
                    // 空间不足，重起一行
                    params.addRule(BELOW, lastTextView.getId());
                    params.addRule(ALIGN_PARENT_LEFT, textView.getId());
                    params.topMargin = MARGIN_BETWEEN_LINES;
                    mLine++;
                    mLeftWidth = mTotalWidth;
                }
            }
            // This runs for every label, including one that opens a row, so each row's first label
            // also reserves a gap.
            mLeftWidth = (mLeftWidth - viewWidth - MARGIN_BETWEEN_ITEMS);
            addView(textView, params);
            lastTextView = textView;

            //第一次进入第二行时记录折叠高度
            if (mLine == 2 && mMaxLineHeight == 0) {
                // Measured right after the first label of row two is added, so the result covers
                // two rows: 30 dp + 10 dp + 30 dp = 70 dp with the defaults.
                measure(widthMeasureSpec, heightMeasureSpec);
                mMaxLineHeight = getMeasuredHeight();
            }
        }

        measure(widthMeasureSpec, heightMeasureSpec);
        mRealHeight = getMeasuredHeight();

        MyLog.verboseWithTag(TAG, " bindData line: " + mLine + " REAL: " + mRealHeight + " maxLineHeight: " + mMaxLineHeight);
    }

    private TextView generateTextView(final String labelStr, final int index) {
        if (TextUtils.isEmpty(labelStr)) return null;
        float sc = mTextSize * FontSizeUtils.getBubbleScaleSmall(GlobalData.app());
        MLTextView label = new MLTextView(getContext());
        label.setTextSize(sc);
        label.setGravity(Gravity.CENTER);
        label.setText(labelStr);
        // The model at the same index as the name holds, because the names are built from the
        // models in order.
        label.setTextColor(getContext().getResources().getColor(mLabelModels == null ? mTextColor
                : labelTextColor(mLabelModels.get(index).getLabelType())));
        // Single-color mode gives every label mTagBackgroundColor; any other mode value cycles
        // ITEM_BACKGROUND_COLORS by index.
        label.setBackground(generateColorfulDrawable(mTagBgColorMode == COLOR_SINGLE_SETTING ? mTagBackgroundColor : ITEM_BACKGROUND_COLORS[index % ITEM_BACKGROUND_COLORS.length]));
        if (mLabelModels != null) {
            bindLabelClick(label, mLabelModels.get(index), index);
        } else if (mItemClickListener != null) {
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(labelStr, index);
                }
            });
        }
        return label;
    }

    private Drawable generateColorfulDrawable(int normalColorId) {
        // StateListDrawable uses the first matching entry, so the pressed outline is added before
        // the filled enabled look, and the empty state set matches everything else, such as
        // disabled.
        StateListDrawable slListDrawable = new StateListDrawable();
        // 正常
        GradientDrawable spressedDrawable = new GradientDrawable();
        spressedDrawable.setCornerRadius(ITEM_ROUND_CORNER);
        spressedDrawable.setShape(GradientDrawable.RECTANGLE);
        spressedDrawable.setColor(getContext().getResources().getColor(normalColorId));
        // 按住
        GradientDrawable spressedDrawable2 = new GradientDrawable();
        spressedDrawable2.setCornerRadius(ITEM_ROUND_CORNER);
        spressedDrawable2.setShape(GradientDrawable.RECTANGLE);
        spressedDrawable2.setStroke(ITEM_STROKE_WIDTH, getContext().getResources().getColor(normalColorId));
        // 设置按住
        slListDrawable.addState(new int[]{android.R.attr.state_pressed}, spressedDrawable2);
        // 设置正常背景
        slListDrawable.addState(new int[]{android.R.attr.state_enabled}, spressedDrawable);
        // 设置默认背景
        slListDrawable.addState(new int[]{}, spressedDrawable);
        return slListDrawable;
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
        // True only when the last bind produced three or more rows.
        return mLine > MAX_LINE;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(String content, int index);
    }

    public interface OnLabelClickListener {
        /**
         * bindLabelClick passes the model, its list index and the layoutType in that order.
         */
        void onLabelClick(LabelInfoModel labelInfoModel, int changeStyle, int position);
    }

    public interface OnDefineLabelClickListener {
        /**
         * 自定义标签点击
         */
        void onLabelClick();
    }

    /**
     * 设置标签文字颜色
     */
    public void setTagTextColor(int textColor) {
        // Takes a color resource id and affects only labels from the next bind onward.
        mTextColor = textColor;
    }

    /**
     * 设置标签背景
     */
    public void setTagBackgroundColor(int color) {
        // Takes a color resource id, used only in COLOR_SINGLE_SETTING mode from the next bind
        // onward.
        mTagBackgroundColor = color;
    }

    /**
     * 设置标签背景颜色模式（炫彩模式和单一颜色模式）
     */
    public void setTagBgColorMode(int mode) {
        mTagBgColorMode = mode;
    }

    private OnLabelClickListener onLabelClickListener;

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    private OnDefineLabelClickListener onDefineLabelClickListener;

    public void setOnDefineListener(OnDefineLabelClickListener onDefineLabelClickListener) {
        this.onDefineLabelClickListener = onDefineLabelClickListener;
    }

    //标签模式下绑定的标签及本布局的类型，点击时回传
    private List<LabelInfoModel> mLabelModels;
    private int mLayoutType;

    /**
     * 绑定标签名，每个按普通标签显示，layoutType 在点击时回传
     */
    public void bindData(List<String> labelNames, int layoutType) {
        List<LabelInfoModel> models = new ArrayList<>();
        for (String name : labelNames) {
            models.add(new LabelInfoModel(name));
        }
        bindData(models, layoutType, "");
    }

    /**
     * 绑定标签：类型 5 是"添加"按钮，点击回调自定义监听；其余标签点击回调
     * onLabelClick(标签, 在列表中的位置, layoutType)
     */
    public void bindData(List<LabelInfoModel> labels, int layoutType, String searchKey) {
        // Unlike the string path, an empty list clears the labels, while the row count and heights
        // keep their last values.
        if (labels == null || labels.isEmpty()) {
            removeAllViews();
            return;
        }
        List<String> names = new ArrayList<>();
        for (LabelInfoModel model : labels) {
            names.add(model.getLabelName());
        }
        // The finally clears the models even if binding throws, so later string binds fall back to
        // mTextColor and the item listener; mLayoutType is not cleared.
        mLabelModels = labels;
        mLayoutType = layoutType;
        try {
            bindData(names);
        } finally {
            mLabelModels = null;
        }
    }

    private int labelTextColor(int labelType) {
        switch (labelType) {
            case 5:
                return LABEL_TEXT_DEFINE_COLOR;
            case LabelInfoModel.TYPE_SELECTED:
            case 3:
            case 6:
            case 8:
                return LABEL_TEXT_SELECTED_COLOR;
            default:
                return LABEL_TEXT_NORMAL_COLOR;
        }
    }

    private void bindLabelClick(TextView label, final LabelInfoModel model, final int index) {
        // Captured now, so each listener keeps this bind's layout type even if a later bind
        // changes mLayoutType.
        final int layoutType = mLayoutType;
        // Type 5 labels reach only the define listener; if that listener is unset, the label gets
        // no click handler.
        if (model.getLabelType() == 5) {
            if (onDefineLabelClickListener != null) {
                label.setOnClickListener(v -> onDefineLabelClickListener.onLabelClick());
            }
        } else if (onLabelClickListener != null) {
            label.setOnClickListener(v -> onLabelClickListener.onLabelClick(model, index, layoutType));
        }
    }
}
