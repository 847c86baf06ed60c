/*
 * Orders contacts by name through PinyinUtils.sortName. Raw Comparator callers may pass any
 * Object, but anything other than a FriendsContactItem throws ClassCastException.
 */
package com.evteria.live.communication.group;

import com.base.utils.PinyinUtils;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.Comparator;

/**
 * 成员排序
 */

class SortNameComparator implements Comparator {

    final GroupMemSelectActivity activity;

    SortNameComparator(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareContacts((FriendsContactItem) lhs, (FriendsContactItem) rhs);
    }

    //排序
    public int compareContacts(FriendsContactItem lhs, FriendsContactItem rhs) {
        return PinyinUtils.sortName(lhs.getName(), rhs.getName());
    }
}
