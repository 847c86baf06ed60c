package com.xiaomi.mirec.model.read_history;

/**
 * One read item of the server's history: its row key and the item (T, the item's JSON text).
 */
public class ReadHistoryModel<T> {
    private String rowKey;
    private T doc;

    public String getRowKey() {
        return rowKey;
    }

    public T getDoc() {
        return doc;
    }
}
