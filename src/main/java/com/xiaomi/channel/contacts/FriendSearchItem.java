/*
 * Holds one friend-search result for SearchFriendAdapter; two items are equal whenever their id
 * strings match, whatever their other fields.
 */
package com.xiaomi.channel.contacts;

import android.text.TextUtils;

/**
 * Equality and hashCode are by id only; a null id is allowed.
 */
public class FriendSearchItem {

    public static int USER_TYPE_VIP = 1;

    public String id;

    public String name;

    public String iconUrl;

    public String city;

    public String school;

    public String coorp;

    public int type;

    public int verifiedType; // 账号认证类型

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FriendSearchItem){
            final FriendSearchItem other = (FriendSearchItem) obj;
            return TextUtils.equals(id, other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 527, which matches equals, where TextUtils.equals treats two null
        // ids as equal.
        return 527 + (id == null ? 0 : id.hashCode());
    }
}
