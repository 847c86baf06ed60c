/*
 * Orders friend contacts by name through PinyinUtils.sortName, so the friend picker can sort its
 * list.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.utils.PinyinUtils;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.Comparator;

class FriendNameComparator implements Comparator {

    final SelectFriendActivity activity;

    FriendNameComparator(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: both arguments are cast, so anything but FriendsContactItem throws
        // ClassCastException.
        return compareByName((FriendsContactItem) o1, (FriendsContactItem) o2);
    }

    public int compareByName(FriendsContactItem item1, FriendsContactItem item2) {
        return PinyinUtils.sortName(item1.getName(), item2.getName());
    }
}
