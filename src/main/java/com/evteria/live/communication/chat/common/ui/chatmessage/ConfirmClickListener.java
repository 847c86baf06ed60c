/*
 * Handles the confirm button of the friend selection screen. In share mode the checked contacts go
 * to the owner's listener, if one is set, and the fragment hides the keyboard and pops itself.
 * Otherwise the checked contacts go to a label dialog or straight back to the caller.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

import com.base.keyboard.KeyboardUtils;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.image.FragmentUtils;

import java.util.List;

class ConfirmClickListener implements View.OnClickListener{

    final FriendsSelectFragment owner;

    ConfirmClickListener(FriendsSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.shareMode) {
            if (owner.listener != null) {
                owner.listener.onSelected(owner.adapter.getItemCheckStatus());
            }
            KeyboardUtils.hideKeyboardImmediately(owner.getActivity());
            FragmentUtils.popFragment(owner.getActivity());
        } else {
            List<FriendsContactItem> items = owner.adapter.getItemCheckStatus();
            // A null list ends the click with nothing done. A non-empty list for select position
            // 17 or 18 opens the label dialog, and any other list, even an empty one, is returned
            // as it is.
            if (items != null) {
                if (owner.selectConfig != null && (owner.selectConfig.getPosition() == 17 || owner.selectConfig.getPosition() == 18)
                        && items.size() > 0) {
                    owner.showLabelDialog(items);
                } else {
                    owner.returnSelection(items);
                }
            }
        }
    }
}
