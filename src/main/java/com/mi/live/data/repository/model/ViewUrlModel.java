/*
 * Holds a video's url360, url540 and url720 strings copied from a ViewUrl message; the no-argument
 * constructor leaves all three null.
 */
package com.mi.live.data.repository.model;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.ViewUrl;

import java.io.Serializable;

public class ViewUrlModel implements Serializable {
    private String url360;
    private String url540;
    private String url720;

    public ViewUrlModel() {
    }

    public ViewUrlModel(ViewUrl rawData) {
        this.url360 = rawData.getUrl360();
        this.url540 = rawData.getUrl540();
        this.url720 = rawData.getUrl720();
    }
}
