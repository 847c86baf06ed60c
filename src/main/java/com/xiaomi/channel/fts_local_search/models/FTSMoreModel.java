/*
 * Model of type 1006 for a "more results" row. Its classic field is one of CONTRACT_C, GROUP_C or
 * CHAT_C, and the constructor always sets it.
 */
package com.xiaomi.channel.fts_local_search.models;

public class FTSMoreModel extends BaseFTSModel {

    public static final int GROUP_C = 1;

    public static final int CONTRACT_C = 0;

    public static final int CHAT_C = 2;

    public int classic = -1;

    @Override
    public int getType() {
        return 1006;
    }

    public FTSMoreModel(int classic) {
        this.classic = classic;
    }
}
