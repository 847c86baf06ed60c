/*
 * Copies the session identifiers and cookie into the manager on the handler thread, where later
 * join and slave tasks read them when building connectors. It also clears
 * CONNECTION_SUCCESS_MSG_SENT so the next successful connection reports status 901 again. The
 * cookie array reference is stored as given.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.util.Logger;

class PrepareTask implements Runnable {
    final ConnectionManager manager;
    final int uid;
    final int sid;
    final int subSid;
    final byte[] cookie;
    final int timestamp;
    final int cookiekeyver;

    PrepareTask(ConnectionManager cm, int u, int s, int ss, byte[] c, int t, int ckv) {
        manager = cm;
        uid = u;
        sid = s;
        subSid = ss;
        cookie = c;
        timestamp = t;
        cookiekeyver = ckv;
    }

    public void run() {
        Logger.debug("yy-media", "[audio]PrepareTask : uid: " + uid + " sid: " + sid + " subSid: " + subSid);
        manager.mUid = uid;
        manager.mSid = sid;
        manager.mSubSid = subSid;
        manager.mCookie = cookie;
        manager.mTimestamp = timestamp;
        manager.mCookiekeyver = cookiekeyver;
        manager.CONNECTION_SUCCESS_MSG_SENT = false;
    }
}
