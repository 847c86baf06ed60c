/*
 * Binds one row of a group member list whose leading rows carry a shared section header, building
 * on the friend index row. After the parent binds the row, the member's rank picks the type label
 * text. The header and its divider line show only on the first row, or also on the second when
 * canManage is set through setCanManage.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;
import com.mi.live.data.profile.FriendsContactItem;

import java.util.LinkedList;

public class GroupManagerViewHolder extends FriendsIndexViewHolder {


    private TextView typeLabel;

    private boolean canManage = false;

    public GroupManagerViewHolder(View itemView, CheckableAdapter adapter) {
        super(itemView, adapter);
        typeLabel = (TextView) itemView.findViewById(R.id.range_item_manager_type);
    }


    @Override
    public void bindView(Object item, int position, boolean cursor, LinkedList<FriendsContactItem> selectStatusList, boolean isChecked) {
        super.bindView(item, position, cursor, selectStatusList, isChecked);
        // The header text is the same string on every row; only its visibility changes with the
        // position below.
        indexView.setText(R.string.group_owner_manager);
        if (item instanceof FriendsContactItem) {
            FriendsContactItem contactItem = (FriendsContactItem) item;

            if (contactItem.getRank() == 2) {
                // rank 2 has no type label
                typeLabel.setText("");
            } else if (contactItem.getRank() == 4) {
                typeLabel.setText(R.string.group_owner);
            } else {
                typeLabel.setText(R.string.group_manager);
            }

            // the section header shows on the first row, or on the second when managing is allowed
            boolean needVisible = false;

            // With canManage false only position 0 shows the header; with it true, positions 0 and
            // 1 both do.
            if (position == 0 || (position == 1 && canManage)) {
                needVisible = true;
            }

            // Both views are set on every bind, because a recycled row would otherwise keep the
            // visibility from its previous position.
            indexView.setVisibility(needVisible ? View.VISIBLE : View.GONE);
            selectLine.setVisibility(needVisible ? View.VISIBLE : View.GONE);
        }
    }


    public void setCanManage(boolean manage) {
        this.canManage = manage;
    }


}
