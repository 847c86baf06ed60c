/*
 * Carries five source values set through the constructor, all zero or false with the no-argument
 * one, and renders them in toString as one dash-joined record.
 */
package com.xiaomi.channel.utils;

import java.io.Serializable;

public class TouristStatDto implements Serializable {
    long fromChannelId;
    long fromSectionId;
    int fromTabId;
    boolean fromScheme;
    int fromOthers;

    public TouristStatDto() {

    }

    /**
     * @param fromChannelId 频道id
     * @param fromSectionId 栏目id
     * @param fromTabId     落地页id
     * @param fromScheme    是否是scheme进来的
     * @param fromOthers    用于未来扩展
     */
    public TouristStatDto(
        long fromChannelId,
        long fromSectionId,
        int fromTabId,
        boolean fromScheme,
        int fromOthers
    ) {
        this.fromChannelId = fromChannelId;
        this.fromSectionId = fromSectionId;
        this.fromTabId = fromTabId;
        this.fromScheme = fromScheme;
        this.fromOthers = fromOthers;
    }

    /**
     * Zero values become empty fields, the scheme flag becomes 1 or 0, and fromOthers is always
     * printed, e.g. (12, 0, 3, true, 0) gives "12--3-1-0" and a default object gives "---0-0".
     */
    @Override
    public String toString() {
        String statStr = "";
        if (this.fromChannelId != 0) {
            statStr += this.fromChannelId;
        }
        statStr += "-";
        if (this.fromSectionId != 0) {
            statStr += this.fromSectionId;
        }
        statStr += "-";
        if (this.fromTabId != 0) {
            statStr += this.fromTabId;
        }
        statStr += "-";
        if (this.fromScheme) {
            statStr += "1";
        } else {
            statStr += "0";
        }
        statStr += "-" + this.fromOthers;
        return statStr;
    }
}
