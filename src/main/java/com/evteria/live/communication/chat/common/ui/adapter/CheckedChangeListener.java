/*
 * Keeps the adapter's shared selection list in step with check-box changes from friend rows, then
 * forwards every change, including refused ones, to the adapter's item-check listener. Membership
 * is decided by uid, and this listener adds no contact once 500 are held.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsSelectViewHolder;

class CheckedChangeListener implements FriendsSelectViewHolder.FriendSelectListener {
    final SelectForGroupAdapter adapter;
    CheckedChangeListener(SelectForGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectChanged(FriendsContactItem contact, boolean isSelect) {
        if (isSelect) {
            boolean selected = false;

            // Uid equality, not object identity, decides whether the contact is already selected.
            for (FriendsContactItem contactItem : adapter.selectedList) {
                if (contactItem.getUid() == contact.getUid()) {
                    selected = true;
                    break;
                }
            }

            // The cap only blocks new contacts: with 500 held, re-checking a listed contact falls
            // to the else branch and adds nothing, while a new one gets the plural toast instead.
            if (adapter.selectedList.size() >= 500 && !selected) {
                ToastHelper2.showText(GlobalData.getApplication().getResources()
                        .getQuantityString(R.plurals.share_max_select_count, 500
                                , 500));
            } else {
                if (!selected) {
                    contact.setFavorite(true);
                    adapter.selectedList.add(contact);
                }
            }
        } else {
            for (FriendsContactItem contactItem : adapter.selectedList) {
                if (contactItem.getUid() == contact.getUid()) {
                    contactItem.setFavorite(false);
                    adapter.selectedList.remove(contactItem);
                    // Stop right after removing, since continuing the for-each over the LinkedList
                    // after remove would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        adapter.itemCheckListener.onItemChecked(contact, isSelect);
    }

}
