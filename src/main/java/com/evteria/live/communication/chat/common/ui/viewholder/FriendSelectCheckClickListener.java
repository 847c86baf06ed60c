/*
 * Handles taps on a friend row's checkbox and reports the resulting selection to the holder's
 * listener, keeping the item's favorite flag in step. In share mode it caps the selection: once
 * the adapter's check-status collection holds nine or more entries, a new check is undone instead
 * of being reported as selected, while unchecking still goes through.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;

import com.base.utils.ClickUtils;

class FriendSelectCheckClickListener implements android.view.View.OnClickListener {
    final FriendsSelectViewHolder FriendsSelectViewHolder;
    final boolean cantClick;

    FriendSelectCheckClickListener(FriendsSelectViewHolder friendsSelectViewHolder, boolean cantClick) {
        this.FriendsSelectViewHolder = friendsSelectViewHolder;
        this.cantClick = cantClick;
    }

    @Override
    public void onClick(View v) {
        // Repeat taps that ClickUtils flags within its 200 ms window are ignored.
        if (ClickUtils.isFastDoubleClick(200L)) {
            return;
        }
        if (!this.FriendsSelectViewHolder.adapter.isShareMode() || this.FriendsSelectViewHolder.adapter
                .getItemCheckStatus().size() < 9) {
            boolean status;
            // cantClick rows change nothing on this path; the CheckBox has already toggled itself
            // before onClick runs, so isChecked() below is the new state.
            if (!this.cantClick) {
                status = this.FriendsSelectViewHolder.checkBox.isChecked();
                this.FriendsSelectViewHolder.item.setFavorite(status);
                this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item, status);
            }
        } else if (this.FriendsSelectViewHolder.checkBox.isChecked()) {
            // Over the cap a fresh check is reported as false and the box is unchecked again, so
            // the selection does not grow.
            this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item, !this
                    .FriendsSelectViewHolder.checkBox.isChecked());
            this.FriendsSelectViewHolder.checkBox.setChecked(false);
        } else {
            this.FriendsSelectViewHolder.item.setFavorite(this.FriendsSelectViewHolder.checkBox.isChecked());
            this.FriendsSelectViewHolder.selectListener.onSelectChanged(this.FriendsSelectViewHolder.item,
                    this.FriendsSelectViewHolder.checkBox.isChecked());
        }
    }
}
