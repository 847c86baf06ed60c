/*
 * Orders friend contacts by comparing their names with PinyinUtils.sortName, so the list sorts the
 * way that helper ranks the two name strings.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.utils.PinyinUtils;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.Comparator;

/**
 * 按名字排序联系人
 */
class NameComparator implements Comparator<FriendsContactItem> {
    final FriendsSelectFragment fragment;

    NameComparator(FriendsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(FriendsContactItem toTheLeft, FriendsContactItem otherItem) {
        return PinyinUtils.sortName(toTheLeft.getName(), otherItem.getName());
    }
}
