package com.xiaomi.channel.contacts;

import android.text.TextUtils;

/**
 * Equality is by id only; hashCode parses id as an int, so id must be a numeric string that fits
 * in an int.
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
        // Throws NumberFormatException if id is null or not numeric.
        return 527 + Integer.valueOf(id);
    }
}
