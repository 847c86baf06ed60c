package com.xiaomi.mirec.model.read_history;

import java.util.List;

/**
 * A page of the read history and whether more follow.
 */
public class ReadHistoryDataModel {
    private boolean hasMore;
    private List<ReadHistoryModel<String>> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<ReadHistoryModel<String>> getList() {
        return list;
    }
}
