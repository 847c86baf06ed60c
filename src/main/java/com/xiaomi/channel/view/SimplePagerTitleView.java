package com.xiaomi.channel.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title of one page in a {@link CommonNavigator}: told when its page is selected, and how far it
 * has come in (onEnter) or gone out (onLeave) while the pages scroll; this one switches between
 * the normal and the selected colour.
 */
public class SimplePagerTitleView extends TextView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /**
     * @param leavePercent 0 while the page is still selected, 1 once it is left
     */
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * @param enterPercent 0 before the page comes in, 1 once it is selected
     */
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
