/*
 * Splits a flat category list into one main item and a series of two-item rows for display,
 * keeping a reference to the original list.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data;

import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryData {
    private ConfigItem mainItem;
    /**
     * One row per pair of items after the main item; a list with only a main item leaves this
     * empty.
     */
    private List<ChannelCatagoryListData> mList = new ArrayList<>();
    private ArrayList<ConfigItem> mOriginList;

    public ConfigItem getMainItem() {
        return mainItem;
    }

    public List<ChannelCatagoryListData> getList() {
        return mList;
    }

    public ArrayList<ConfigItem> getOriginList(){
        return mOriginList;
    }

    /**
     * Returns null for a null or empty list. The list must be an ArrayList, since it is cast to
     * one and kept as the original list. Example: five items give main = item 0 and rows (1,2) and
     * (3,4); four items give rows (1,2) and (3) with no right item.
     */
    public static ChannelCategoryData createData(List<ConfigItem> lists) {
        if (lists == null || lists.isEmpty()) {
            return null;
        }

        ChannelCategoryData data = new ChannelCategoryData();
        data.mOriginList = (ArrayList<ConfigItem>) lists;

        data.mainItem = lists.get(0);
        // Starts at 1 because item 0 is the main item, and steps by 2 to fill one row per pass.
        for (int i = 1; i < lists.size(); i += 2) {
            ChannelCatagoryListData listData = new ChannelCatagoryListData();
            listData.setLeft(lists.get(i),i);
            if (i + 1 < lists.size()) {
                listData.setRight(lists.get(i + 1), i + 1);
            }
            listData.setParentData(data);
            data.mList.add(listData);
        }
        return data;
    }
}
