/*
 * Handles taps on the whole friend row and turns them into selection changes for the holder's
 * listener. A row tap does not toggle the CheckBox itself, so this code flips it by hand when the
 * checkbox is shown. The share-mode cap of nine check-status entries applies as in the checkbox
 * listener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.base.utils.ClickUtils;

class FriendSelectItemClickListener implements android.view.View.OnClickListener {
    final FriendsSelectViewHolder FriendsSelectViewHolder;
    final boolean cantClick;

    FriendSelectItemClickListener(FriendsSelectViewHolder friendsSelectViewHolder, boolean cantClick) {
        this.FriendsSelectViewHolder = friendsSelectViewHolder;
        this.cantClick = cantClick;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick(200L)) {
            return;
        }
        if (!this.FriendsSelectViewHolder.adapter.isShareMode() || this.FriendsSelectViewHolder.adapter
                .getItemCheckStatus().size() < 9) {
            boolean isChecked;
            // With the checkbox hidden, the tap only reports the opposite of the current state and
            // leaves the checkbox and the favorite flag untouched.
            if (this.FriendsSelectViewHolder.checkVisible) {
                if (!this.cantClick) {
                    isChecked = !this.FriendsSelectViewHolder.checkBox.isChecked();
                    this.FriendsSelectViewHolder.item.setFavorite(isChecked);
                    this.FriendsSelectViewHolder.checkBox.setChecked(isChecked);
                    this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item,
                            isChecked);
                    return;
                }
                return;
            }
            this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item, !this
                    .FriendsSelectViewHolder.checkBox.isChecked());
        } else if (this.FriendsSelectViewHolder.checkBox.isChecked()) {
            // Over the cap an already checked row can still be unchecked; cantClick and
            // checkVisible are not consulted on this path.
            boolean isChecked = !this.FriendsSelectViewHolder.checkBox.isChecked();
            this.FriendsSelectViewHolder.item.setFavorite(isChecked);
            this.FriendsSelectViewHolder.checkBox.setChecked(isChecked);
            this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item,
                    isChecked);
        } else {
            // An unchecked row over the cap reports false, so nothing new is selected.
            this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item,
                    this.FriendsSelectViewHolder.checkBox.isChecked());
        }
    }
}
