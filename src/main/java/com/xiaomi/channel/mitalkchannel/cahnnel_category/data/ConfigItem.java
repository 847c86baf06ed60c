/*
 * Holds one channel category entry: its id, two display names and an icon URL. Instances are built
 * from a protobuf config item, from a Parcel, or directly with an id, one name and an icon. Each
 * name getter falls back to the other field when its own is empty, so callers get a usable label
 * as long as either name is set. The Parcelable support writes and reads the four fields in the
 * same fixed order.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ConfigItem implements Parcelable {
    private int channelId;

    private String name;

    private String tabName;

    private String iconUrl;

    public int getChannelId() {
        return channelId;
    }

    /**
     * Falls back to tabName when name is null or empty, so items built with the three-argument
     * constructor still return their name here.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? tabName : name;
    }

    /**
     * The mirror of getName: an empty tabName falls back to name.
     */
    public String getTabName() {
        return TextUtils.isEmpty(tabName) ? name : tabName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ConfigItem() {

    }

    /**
     * The given name is stored as tabName, and name stays null; both getters still return it
     * through their fallbacks.
     */
    public ConfigItem(int channelId, String name, String iconUrl) {
        this.channelId = channelId;
        this.tabName = name;
        this.iconUrl = iconUrl;
    }

    /**
     * Returns null for a null message; otherwise copies all four fields, keeping name and tabName
     * separate.
     */
    public static ConfigItem parseFromPB(com.evteria.live.proto.MiLiaoRecConfig.ConfigItem item) {
        if (item == null) {
            return null;
        }
        ConfigItem configItem = new ConfigItem();
        configItem.channelId = item.getChannelId();
        configItem.name = item.getName();
        configItem.tabName = item.getTabName();
        configItem.iconUrl = item.getIconUrl();
        return configItem;
    }

    @Override
    public String toString() {
        return "ConfigItem[" +
                "channelId=" + channelId +
                ",name=" + name +
                ",tabName=" + tabName +
                ",iconUrl=" + iconUrl +
                "]";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelId);
        dest.writeString(this.name);
        dest.writeString(this.tabName);
        dest.writeString(this.iconUrl);
    }

    protected ConfigItem(Parcel in) {
        this.channelId = in.readInt();
        this.name = in.readString();
        this.tabName = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Parcelable.Creator<ConfigItem> CREATOR = new Parcelable.Creator<ConfigItem>() {
        @Override
        public ConfigItem createFromParcel(Parcel source) {
            return new ConfigItem(source);
        }

        @Override
        public ConfigItem[] newArray(int size) {
            return new ConfigItem[size];
        }
    };
}
