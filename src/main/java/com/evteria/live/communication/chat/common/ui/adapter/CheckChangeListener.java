/*
 * Reacts to a contact row being checked or unchecked in SelectFriendsAdapter. In selection mode it
 * keeps the owner's checkedList in step with the checkbox, matching entries by uid. It marks added
 * items favorite and clears the mark on removal, with a cap of nine picks in share mode, then
 * reports the change to the owner's itemCheckChangeListener. Outside selection mode it passes the
 * tapped item to the owner's checkedListener, but only in share mode or for a few source types.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.viewholder.FriendsSelectViewHolder;

class CheckChangeListener implements FriendsSelectViewHolder.FriendSelectListener {
    final SelectFriendsAdapter owner;

    CheckChangeListener(SelectFriendsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectChanged(FriendsContactItem item, boolean isChecked) {
        if (owner.selectable && owner.checkable) {
            if (isChecked) {
                boolean isNeedShowTip = false;
                boolean finded = false;
                // The scan matches by uid, so a different object for the same contact still counts
                // as already picked.
                for (FriendsContactItem friendsContactItem : owner.checkedList) {
                    if (friendsContactItem.getUid() == item.getUid()) {
                        finded = true;
                        break;
                    }
                }
                // In share mode a new pick is refused once nine entries are in the list. The size
                // test then passes, and a toast shows the plural limit text for nine instead of
                // adding the item.
                if (owner.shareMode && owner.checkedList.size() >= 9 && !finded) {
                    isNeedShowTip = true;
                }
                if (isNeedShowTip) {
                    ToastHelper2.showText(GlobalData.getApplication().getResources()
                            .getQuantityString(R.plurals.share_max_select_count,
                                    9,
                                    9));
                } else {
                    // An item that is already present is not added again, so checkedList holds
                    // each uid at most once.
                    if (!finded) {
                        item.setFavorite(true);
                        owner.checkedList.add(item);
                    }
                }
            } else {
                boolean isNeedShowTip = false;
                boolean finded = false;
                for (FriendsContactItem friendsContactItem : owner.checkedList) {
                    if (friendsContactItem.getUid() == item.getUid()) {
                        friendsContactItem.setFavorite(false);
                        // Breaking right after the remove stops the for-each loop from stepping
                        // its iterator over the changed list.
                        owner.checkedList.remove(friendsContactItem);
                        finded = true;
                        break;
                    }
                }

                if (owner.shareMode && owner.checkedList.size() >= 9 && !finded) {
                    isNeedShowTip = true;
                }
                if (isNeedShowTip) {
                    ToastHelper2.showText(GlobalData.getApplication().getResources()
                            .getQuantityString(R.plurals.share_max_select_count,
                                    9,
                                    9));
                }
            }
            // Called for both check and uncheck, whether or not checkedList changed.
            owner.itemCheckChangeListener.onItemCheckChanged(item, isChecked);
        } else {
            MyLog.infoWithTag("SelectFriendsAdapter", "onCheckedChanged isShareMode : " + owner.shareMode);
            if (owner.shareMode && owner.checkedListener != null) {
                owner.checkedListener.onItemChecked(item);
            } else {
                // Outside share mode, only these source type values pass the tap on.
                if (owner.sourceType == 2
                        || owner.sourceType == 15
                        || owner.sourceType == 20
                        || owner.sourceType == 21) {
                    owner.checkedListener.onItemChecked(item);
                }
            }
        }
    }
}
