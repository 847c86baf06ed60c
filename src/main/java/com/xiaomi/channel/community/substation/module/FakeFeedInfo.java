/*
 * Extends FeedInfo with two plain fields, an int isFake value and a long clientId, each read and
 * written only through its accessors.
 */
package com.xiaomi.channel.community.substation.module;

public class FakeFeedInfo extends FeedInfo {

    protected int isFake;
    protected long clientId;

    public int getIsFake() {
        return isFake;
    }

    public void setIsFake(int isFake) {
        this.isFake = isFake;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
