package com.xiaomi.mirec.info_stream.data_source;

import java.util.List;

/**
 * One load of an info stream: the items and the tip shown over the list for it.
 */
public class InfoStreamDataList {
    private List data;
    private String tips;

    public InfoStreamDataList(List data) {
        this.data = data;
    }

    public List getData() {
        return data;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int size() {
        return data == null ? 0 : data.size();
    }
}
