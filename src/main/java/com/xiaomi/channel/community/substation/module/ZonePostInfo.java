/*
 * Adds highlight and top flags to FeedInfo and fills them, together with the report tag, from a
 * zone post message.
 */
package com.xiaomi.channel.community.substation.module;

import com.base.log.MyLog;

@SuppressWarnings("serial")
public class ZonePostInfo extends FeedInfo {

    private boolean isHighLight;
    private boolean isTop;

    public ZonePostInfo() {
    }

    public ZonePostInfo(int postType) {
        super(postType);
    }

    /**
     * Sets the two flags and reportTag first, then passes the embedded common feed to the
     * inherited parseFrom overload and logs the tag.
     */
    public void parseFrom(com.xiaomi.channel.proto.MiTalkZone.ZonePostInfo postInfo) {
        isHighLight = postInfo.getHighlight();
        isTop = postInfo.getTop();
        reportTag = postInfo.getReportString();
        parseFrom(postInfo.getCommonFeed());
        MyLog.infoWithTag(TAG,"parseFrom ZonePostInfo " + reportTag);
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
