/*
 * Turns a row's check toggle into changes on the adapter's checkedItems and tells the adapter's
 * listeners. When the adapter is not selectable, the tap is only passed to itemCheckCallback for
 * chat types 102, 103 and 105. Otherwise the item is added or removed by uid and itemCheckListener
 * hears the change.
 */
package com.evteria.live.communication.group;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsSelectViewHolder;

class AdapterItemCheckListener implements FriendsSelectViewHolder.FriendSelectListener {
    final FriendsSelectAdapter adapter;
    AdapterItemCheckListener(FriendsSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectChanged(FriendsContactItem item, boolean checked) {
        // Non-selectable lists keep no checked state; chat types other than the three listed drop
        // the tap silently.
        if (!adapter.selectable) {
            if (adapter.chatType == 102 ||
                    adapter.chatType == 105 ||
                    adapter.chatType == 103) {
                adapter.itemCheckCallback.onItemChecked(item);
            }
            return;
        }
        if (checked) {
            // Matching is by uid, so a second copy of an already checked contact is never added
            // twice.
            boolean inArray = false;
            for (FriendsContactItem toCheck : adapter.checkedItems) {
                if (toCheck.getUid() == item.getUid()) {
                    inArray = true;
                    break;
                }
            }

            if (!inArray) {
                item.setFavorite(true);
                adapter.checkedItems.add(item);
            }
        } else {
            for (FriendsContactItem toCheck : adapter.checkedItems) {
                if (toCheck.getUid() == item.getUid()) {
                    toCheck.setFavorite(false);
                    adapter.checkedItems.remove(toCheck);
                    // Leaving the loop right after the removal keeps the LinkedList iterator from
                    // running on the changed list.
                    break;
                }
            }
        }

        // Reached for both check and uncheck even when nothing changed; itemCheckListener must be
        // set for selectable adapters.
        adapter.itemCheckListener.onItemCheckChanged(item, checked);

    }
}
