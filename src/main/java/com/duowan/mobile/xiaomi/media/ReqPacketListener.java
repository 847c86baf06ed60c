package com.duowan.mobile.xiaomi.media;

/** Asked to request a missing voice packet again from the servers. */
public interface ReqPacketListener {
    void onReq(int seq, int uid);
}
