package com.xiaomi.channel.releasepost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.mi.live.data.repository.model.FeedLabel;
import com.xiaomi.mirec.view.FlexBoxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a post's labels as chips that wrap onto new lines. In delete mode a tap on a chip removes
 * it (labelCloseEvent); otherwise it is a click on the label. In tips mode an extra chip at the end
 * asks to add labels (labelAdd), with a hint text or a plain "+".
 */
public class LabelLayout extends FlexBoxLayout {

    public interface onLabelLayoutlistener {
        void labelAdd();

        void labelCloseEvent(FeedLabel label);

        void labelItemOnclick(FeedLabel label);
    }

    private final List<FeedLabel> mTags = new ArrayList<>();
    private onLabelLayoutlistener mListener;
    private boolean mDeleteMode;
    private boolean mShowAdd;
    private boolean mShowTipText;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSpace(dp(8));
        setVerticalSpace(dp(8));
    }

    public void setOnLabelLayoutlistener(onLabelLayoutlistener listener) {
        mListener = listener;
    }

    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
        rebuild();
    }

    /**
     * @param showAdd     whether the add chip is shown after the labels
     * @param showTipText whether the add chip shows the hint text instead of "+"
     */
    public void setTipsMode(boolean showAdd, boolean showTipText) {
        mShowAdd = showAdd;
        mShowTipText = showTipText;
        rebuild();
    }

    public void setTags(List<FeedLabel> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        rebuild();
    }

    public void addTags(List<FeedLabel> tags) {
        if (tags != null) {
            mTags.addAll(tags);
        }
        rebuild();
    }

    /**
     * Adds labels and sets whether a tap on a chip removes it
     */
    public void addTags(List<FeedLabel> tags, boolean deleteMode) {
        mDeleteMode = deleteMode;
        addTags(tags);
    }

    public void addTag(FeedLabel tag) {
        mTags.add(tag);
        rebuild();
    }

    public void removeAllTags() {
        mTags.clear();
        rebuild();
    }

    /**
     * The chips as labels: the chosen ones, then in tips mode the add chip as a label of its own
     * (no id), so the list is never empty while the post screen shows the layout.
     */
    public List<FeedLabel> getTags() {
        List<FeedLabel> tags = new ArrayList<>(mTags);
        if (mShowAdd) {
            tags.add(new FeedLabel(0, addChipText()));
        }
        return tags;
    }

    private void rebuild() {
        removeAllViews();
        for (final FeedLabel label : mTags) {
            TextView chip = createChip(mDeleteMode ? label.getTitle() + " ×" : label.getTitle());
            chip.setOnClickListener(v -> {
                if (mDeleteMode) {
                    mTags.remove(label);
                    rebuild();
                    if (mListener != null) {
                        mListener.labelCloseEvent(label);
                    }
                } else if (mListener != null) {
                    mListener.labelItemOnclick(label);
                }
            });
            addView(chip);
        }
        if (mShowAdd) {
            TextView add = createChip(addChipText());
            add.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.labelAdd();
                }
            });
            addView(add);
        }
    }

    private String addChipText() {
        return mShowTipText ? "+ 添加标签" : "+";
    }

    private TextView createChip(String text) {
        TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setPadding(dp(10), dp(4), dp(10), dp(4));
        chip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return chip;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
