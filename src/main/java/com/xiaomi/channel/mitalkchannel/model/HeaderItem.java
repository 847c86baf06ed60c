/*
 * Models a section header row with a title, icon, subtitle, "more" text and its own header UI
 * type. It is built either from a plain title or by decoding the header message in an item's data.
 * The search-header flag is never parsed; only its setter changes it.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.Template.HPItem;

import java.io.IOException;

public class HeaderItem extends BaseItem {
    /**
     * Values for this class's own uiType field; both constructors start from TYPE_MAIN.
     */
    public final static int TYPE_MAIN = 0;
    public final static int TYPE_SEARCH = 1;

    private String title;
    private String icon;
    /**
     * Separate from the base item's UI type. Parsing overwrites it with the message's header UI
     * value, and it stays TYPE_MAIN when decoding fails.
     */
    private int uiType;
    /**
     * Set from outside, for example by MiTalkChannelModel.setIsSearchHeader when this header is
     * the first item of a model.
     */
    private boolean isSearchHeader;
    private String subTitle;
    private String moreText;

    /**
     * Title-only header; the icon, subtitle and more-text fields stay null.
     */
    public HeaderItem(String title) {
        uiType = TYPE_MAIN;
        this.title = title;
    }

    public HeaderItem(HPItem proto) {
        super(proto);
        uiType = TYPE_MAIN;
        // A decode failure is only printed, which leaves the title and the other fields null.
        try {
            com.xiaomi.channel.proto.Template.HeaderItem item =
                    com.xiaomi.channel.proto.Template.HeaderItem.parseFrom(proto.getItemData().toByteArray());
            parseFromHeadeItem(item);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseFromHeadeItem(com.xiaomi.channel.proto.Template.HeaderItem item) {
        title = item.getTitle();
        icon = item.getIcon();
        uiType = item.getHeaderUi();
        subTitle = item.getSubTitle();
        moreText = item.getMoreText();
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSearchHeader() {
        return isSearchHeader;
    }

    public void setSearchHeader(boolean searchHeader) {
        isSearchHeader = searchHeader;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }
}
