/*
 * Describes one channel tab: its id, name, UI type, command, flag, icon, and optional colour style
 * and auto-refresh settings. It is built either by hand or from a MiTalkChannel ChannelInfo
 * message. The nested ChannelStyle and FreshInfo hold the optional parts and can also be built
 * from GlobalSearch messages. Equality rests on cmd, channel id and UI type together. The class is
 * Serializable, but freshInfo is transient, so a deserialized copy comes back without refresh
 * settings.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.xiaomi.channel.proto.GlobalSearch.TabStyle;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    /**
     * As non-final statics these are not compile-time constants, so they cannot be used as switch
     * case labels.
     */
    public static int CHANNEL_ID_RECOMMEND = 1036;
    public static int CHANNEL_ID_HOME_AREA = 1039;
    public static int CHANNEL_ID_FOLLOW = 1040;
    public static int CHANNEL_UI_TYPE_RECOMMEND = 2;
    public static int CHANNEL_UI_TYPE_TWIN_VIDEO = 3;
    public static int CHANNEL_UI_TYPE_NOTE = 4;
    public static int CHANNEL_UI_TYPE_HORIZONTAL_VIDEO = 5;
    private long channelId;
    /**
     * Stays 0 unless the proto's cmd matches the append-list command, which sets it to 2, or
     * setChannelDataType is called.
     */
    private int channelDataType;
    private String channelName;
    private int channelUiType;
    /**
     * Marked transient, so Java serialization skips it and it is null after an instance is read
     * back. It is also null when the proto has no fresh part.
     */
    private transient FreshInfo freshInfo;
    private String cmd;
    private int flag;
    private String iconUrl;
    private ChannelStyle style;
    private int placeHolderType;//填充布局类型 (自定义的)

    /**
     * The hand-built constructors leave cmd null, so instances made this way never compare equal
     * under equals.
     */
    public ChannelInfo(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public ChannelInfo(long channelId, String channelName, int channelUiType) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelUiType = channelUiType;
    }

    public ChannelInfo(com.xiaomi.channel.proto.MiTalkChannel.ChannelInfo proto) {
        // The proto id is narrowed with intValue() before being widened to long, so only its low
        // 32 bits are kept. An id such as 1036 passes through unchanged.
        this.channelId = proto.getChannelId().intValue();
        this.channelName = proto.getChannelName();
        this.channelUiType = proto.getChannelUiType();
        // style and freshInfo are built only when present in the proto and stay null otherwise.
        if (proto.hasFresh()) {
            this.freshInfo = new FreshInfo(proto.getFresh());
        }
        this.cmd = proto.getCmd();
        this.flag = proto.getFlag();
        this.iconUrl = proto.getIconUrl();
        if (proto.hasStyle()) {
            this.style = new ChannelStyle(proto.getStyle());
        }

        // The literal is on the left, so a null cmd just leaves the data type at 0.
        if ("miliao.hplist.appendlist".equals(proto.getCmd())) {
            this.channelDataType = 2;
        }
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelUiType() {
        return channelUiType;
    }

    public void setChannelUiType(int channelUiType) {
        this.channelUiType = channelUiType;
    }

    public FreshInfo getFreshInfo() {
        return freshInfo;
    }

    public void setFreshInfo(FreshInfo freshInfo) {
        this.freshInfo = freshInfo;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }

    /**
     * True only for flag 1; no other flag value is interpreted here.
     */
    public boolean showComicDailySelecter() {
        return flag == 1;
    }

    public int getChannelDataType() {
        return channelDataType;
    }

    public void setChannelDataType(int channelDataType) {
        this.channelDataType = channelDataType;
    }

    public int getPlaceHolderType() {
        return placeHolderType;
    }

    public void setPlaceHolderType(int placeHolderType) {
        this.placeHolderType = placeHolderType;
    }

    @Override
    public String toString() {
        return " channel Id: " + channelId + ", chanelName:  " + channelName + ", cmd: " + cmd +", uiType: " + channelUiType;
    }

    /**
     * Equal only when o is a ChannelInfo with the same non-null cmd, the same channel id and the
     * same UI type; name, flag, icon and style are ignored. A null cmd gives false for any
     * argument. A non-ChannelInfo argument falls back to Object identity, which is false for an
     * object of a different type.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ChannelInfo) {
            if (cmd != null && cmd.equals(((ChannelInfo) o).cmd) && channelId == ((ChannelInfo) o).getChannelId() && channelUiType == ((ChannelInfo) o).getChannelUiType()) {
                return true;
            }
        } else {
            return super.equals(o);
        }
        return false;
    }

    /**
     * Holds four colour strings exactly as received, without parsing them. The two proto
     * constructors read the same four fields from MiTalkChannel and GlobalSearch messages.
     */
    public static class ChannelStyle implements Serializable {
        private String bgColor;
        private String highlightColor;
        private String normalColor;
        private String statusBarColor;

        public ChannelStyle(String bgColor, String highlightColor, String normalColor, String statusBarColor) {
            this.bgColor = bgColor;
            this.highlightColor = highlightColor;
            this.normalColor = normalColor;
            this.statusBarColor = statusBarColor;
        }

        public ChannelStyle(com.xiaomi.channel.proto.MiTalkChannel.ChannelStyle proto) {
            this.bgColor = proto.getBgColor();
            this.highlightColor = proto.getHighlightColor();
            this.normalColor = proto.getNormalColor();
            this.statusBarColor = proto.getStatusBarColor();
        }

        public ChannelStyle(TabStyle proto) {
            this.bgColor = proto.getBgColor();
            this.highlightColor = proto.getHighlightColor();
            this.normalColor = proto.getNormalColor();
            this.statusBarColor = proto.getStatusBarColor();

        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getHighlightColor() {
            return highlightColor;
        }

        public void setHighlightColor(String highlightColor) {
            this.highlightColor = highlightColor;
        }

        public String getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(String normalColor) {
            this.normalColor = normalColor;
        }

        public String getStatusBarColor() {
            return statusBarColor;
        }

        public void setStatusBarColor(String statusBarColor) {
            this.statusBarColor = statusBarColor;
        }
    }

    /**
     * Holds the auto-refresh switch and interval. The hand-built constructor takes the interval as
     * an int and widens it to long.
     */
    public static class FreshInfo implements Serializable {
        private boolean isAuto;
        private long interval;

        public FreshInfo(boolean isAuto, int interval) {
            this.isAuto = isAuto;
            this.interval = interval;
        }

        public FreshInfo(com.xiaomi.channel.proto.MiTalkChannel.FreshInfo proto) {
            this.isAuto = proto.getIsAuto();
            this.interval = proto.getInterval();
        }

        public FreshInfo(com.xiaomi.channel.proto.GlobalSearch.FreshInfo proto) {
            this.isAuto = proto.getIsAuto();
            this.interval = proto.getInterval();
        }

        public boolean isAuto() {
            return isAuto;
        }

        public void setAuto(boolean auto) {
            isAuto = auto;
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

}
