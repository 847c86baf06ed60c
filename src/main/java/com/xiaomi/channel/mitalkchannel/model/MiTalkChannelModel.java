/*
 * Represents one home-page template. parse takes its UI type from the template and builds a flat
 * list of items through the template factory. It also builds optional section base info and
 * optional tabbed block info. Topic items are not kept in the list; they only mark the model as a
 * topic. The other constructors and setters build a model directly from items that were already
 * parsed.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.base.log.MyLog;
import com.mi.live.data.repository.model.UiTypedModel;
import com.xiaomi.channel.mitalkchannel.HPTemplateFactory;
import com.xiaomi.channel.proto.Template.HPItem;
import com.xiaomi.channel.proto.Template.HPTemplate;

import java.util.ArrayList;
import java.util.List;

public class MiTalkChannelModel extends UiTypedModel {

    /**
     * Starts as "" rather than null, so getSearchKey never returns null unless null is set
     * explicitly.
     */
    String searchKey = "";

    protected SectionBaseInfo mSectionBaseInfo;

    protected List<BaseItem> mItemData;

    protected HPBlockInfo mHpBlockList;

    /**
     * Copied into each item when parseItemList runs, so changing it later does not reach items
     * that were already parsed.
     */
    protected boolean mHasMore;

    /**
     * Becomes true once any parsed item is a TopicItem, and is never reset by parse.
     */
    private boolean mIsTopic = false;

    public MiTalkChannelModel() {
    }

    public MiTalkChannelModel(HPTemplate pb) {
        parse(pb);

    }

    public MiTalkChannelModel(List<BaseItem> itemData, int uiType) {
        mItemData = itemData;
        mUiType = uiType;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Each part is replaced only when the template carries it. A second call on the same model
     * therefore keeps the earlier items, section info or blocks whenever the new template lacks
     * them.
     */
    public void parse(HPTemplate proto) {

        mUiType = proto.getTpUi();
        if (proto.getTpItemList() == null || proto.getTpItemList().isEmpty()) {
            MyLog.infoWithTag(TAG, "parse proto.getTpItemList() is null or empty");
        } else {
            parseItemList(proto.getTpItemList());
        }
        if (proto.hasSecBase()) {
            MyLog.infoWithTag(TAG, " parse hasSecBase");
            mSectionBaseInfo = new SectionBaseInfo(proto.getSecBase());
        }

        if(proto.getHpBlockList().size() > 0){
            MyLog.infoWithTag(TAG, " parse getHpBlockCount " + proto.getHpBlockList().size());
            mHpBlockList = new HPBlockInfo(proto.getHpBlockList());
        }

    }

    /**
     * Builds a new list on each call. Null entries and null factory results are dropped, and
     * TopicItem results set mIsTopic without being added. Example: [header, topic, feed] gives
     * [header, feed] with mIsTopic true.
     */
    private void parseItemList(List<HPItem> itemList) {
        mItemData = new ArrayList<>();
        for (HPItem item : itemList) {
            if (item == null) {
                MyLog.infoWithTag(TAG, "null item");
                continue;
            }
            BaseItem baseItem = HPTemplateFactory.parseItemFromPb(item);
            if (baseItem instanceof TopicItem) {
                mIsTopic = true;
            } else {
                if (baseItem != null) {
                    baseItem.setHasMore(mHasMore);
                    mItemData.add(baseItem);
                }
            }

        }
    }

    public List<BaseItem> getItemData() {
        return mItemData;
    }

    /**
     * Returns null both when no list exists and when the list is empty.
     */
    public BaseItem getFirstItemData() {
        if (mItemData != null && !mItemData.isEmpty()) {
            return mItemData.get(0);
        }
        return null;
    }

    public void setItemData(List<BaseItem> itemData) {
        mItemData = itemData;
    }

    @Override
    public int getUiType() {
        return mUiType;
    }

    @Override
    public void setUiType(int uiType) {
        mUiType = uiType;
    }

    public SectionBaseInfo getSectionBaseInfo() {
        return mSectionBaseInfo;
    }

    public void setSectionBaseInfo(SectionBaseInfo sectionBaseInfo) {
        mSectionBaseInfo = sectionBaseInfo;
    }

    public HPBlockInfo getHpBlockList() {
        return mHpBlockList;
    }

    public void setHpBlockList(HPBlockInfo hpBlockList) {
        mHpBlockList = hpBlockList;
    }

    /**
     * 设置搜索头部
     */
    public void setIsSearchHeader() {
        // Has an effect only when the first item is a HeaderItem; headers in later positions are
        // never marked.
        if (mItemData != null && mItemData.size() > 0) {
            if (mItemData.get(0) instanceof HeaderItem)
                ((HeaderItem) mItemData.get(0)).setSearchHeader(true);
        }
    }

    public boolean isTopic() {
        return mIsTopic;
    }

    @Override
    public String toString() {
        return "MiTalkChannelModel{" +
                "TAG='" + TAG + '\'' +
                ", mItemData=" + mItemData +
                ", mUiType=" + mUiType +
                '}';
    }
}
