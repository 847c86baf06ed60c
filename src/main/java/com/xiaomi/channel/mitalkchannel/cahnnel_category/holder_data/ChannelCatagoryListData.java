/*
 * One row of up to two category items, with each item's position in the parent's original list. A
 * row may have only a left item; the right then stays null and its index stays 0. The full list is
 * reached through the parent data, which must be set for getList to return anything.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data;

import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;

import java.util.ArrayList;

public class ChannelCatagoryListData {
    private ConfigItem mLeft;
    private ConfigItem mRight;

    private int mIndexL;
    private int mIndexR;

    private ChannelCategoryData mParentData;

    public ConfigItem getLeft() {
        return mLeft;
    }

    public ConfigItem getRight() {
        return mRight;
    }

    /**
     * mIndex is the item's position in the parent's original list, not its slot in the row.
     */
    public void setLeft(ConfigItem mLeft, int mIndex) {
        this.mLeft = mLeft;
        this.mIndexL = mIndex;
    }

    public void setRight(ConfigItem mRight, int mIndex) {
        this.mRight = mRight;
        this.mIndexR = mIndex;
    }

    public int getIndexL() {
        return mIndexL;
    }

    public int getIndexR() {
        return mIndexR;
    }

    public ArrayList<ConfigItem> getList() {
        // Returns null until setParentData has been called.
        return mParentData != null ? mParentData.getOriginList() : null;
    }

    public void setParentData(ChannelCategoryData mParentData) {
        this.mParentData = mParentData;
    }
}
