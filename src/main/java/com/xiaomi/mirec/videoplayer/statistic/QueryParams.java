package com.xiaomi.mirec.videoplayer.statistic;

/**
 * Keys of the reach (exposure / play) report; toString gives the key as sent.
 */
public enum QueryParams {
    REACH_ITEMS("reach_items"),
    REACH_PATH("reach_path"),
    REACH_ID("reach_id"),
    REACH_TYPE("reach_type"),
    REACH_TIME("reach_time"),
    DURATION("duration"),
    POSITION("position"),
    ITEM_TYPE("item_type"),
    ITEM_CATEGORY("item_category"),
    ITEM_SUB_CATEGORY("item_sub_category"),
    ITEM_THIRD_CATEGORY("item_third_category"),
    TRACE_ID("trace_id"),
    EXT("ext"),
    ExpId("exp_id");

    private final String key;

    QueryParams(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
