/*
 * Holds one subscription account's display data keyed by uuid. Both equals and hashCode depend
 * only on uuid, so two instances with the same uuid collapse into one in hash sets.
 * updateSubscriptionInfo refreshes the other fields in place.
 */
package com.xiaomi.channel.data;

public class SubscriptionInfo {
    public long uuid;
    public String nickname;
    public String icon;
    public int verifyType;
    public int index;
    public long fanscount;
    public SubscriptionInfo(long currentUuid, String currentAlias, String currentIcon, int type,int position,long fans) {
        uuid = currentUuid;
        nickname = currentAlias;
        icon = currentIcon;
        verifyType = type;
        index = position;
        fanscount = fans;
    }
    public boolean equals(Object rhs) {
        return rhs != null ? uuid == ((SubscriptionInfo)rhs).uuid : super.equals(rhs);
    }
    /**
     * Folds the 64-bit uuid into an int by XORing its high and low halves; for example, uuid
     * 0x100000002 gives 1 ^ 2 = 3, and equal uuids always give equal hashes.
     */
    public int hashCode() {
        return (int) (uuid ^ (uuid >>> 32));
    }
    public static class SubscriptionCategory {
        public String name;
        public String icon;
        public long count = 0;
        public int type;
        public SubscriptionCategory(String name, String icon, long count,int type) {
            this.name = name;
            this.icon = icon;
            this.count = count;
            this.type = type;
        }
    }

    /**
     * Copies every field except uuid from the argument; a null argument leaves this object
     * unchanged.
     */
    public void updateSubscriptionInfo(SubscriptionInfo newSubscriptionInfo) {
        if (newSubscriptionInfo!=null) {
            nickname = newSubscriptionInfo.nickname;
            icon = newSubscriptionInfo.icon;
            fanscount = newSubscriptionInfo.fanscount;
            index = newSubscriptionInfo.index;
            verifyType = newSubscriptionInfo.verifyType;
        }
    }
}
