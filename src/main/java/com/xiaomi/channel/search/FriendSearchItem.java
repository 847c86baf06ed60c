/*
 * Plain data row for one friend-search result, filled from server JSON by the search task and
 * shown by the search adapter; its identity is the id string alone.
 */
package com.xiaomi.channel.search;

import android.text.TextUtils;

public class FriendSearchItem {

    public static int USER_TYPE_VIP = 1;

    public String id;
    public String name;
    public String city;
    public String school;
    public String coorp;
    public String iconUrl;
    public int verifiedType;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FriendSearchItem)) {
            return false;
        }
        FriendSearchItem tempItem = (FriendSearchItem) o;
        return TextUtils.equals(id, tempItem.id);
    }

    @Override
    public int hashCode() {
        // Derived from id alone, matching equals; a null id is allowed.
        return (id == null ? 0 : id.hashCode()) + 527;
    }
}
