/*
 * Row for a phone contact offering an invite: it shows the display name and a formatted number.
 * Only the invite button reports a selection; a tap elsewhere on the row does nothing.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;
import android.widget.TextView;

import com.base.utils.PhoneFormatUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.PhoneContacts.model.LocalContact;
import com.evteria.live.communication.R;

/**
 * 联系人类型为邀请的联系人的ViewHolder
 */

public class InviteContactViewHolder extends BaseContactViewHolder<LocalContact> {

    private TextView nameView;
    private TextView inviteView;
    private TextView phoneView;

    public InviteContactViewHolder(View view) {
        super(view);
        ScreenUtils2.scaleViewHeight(view);
    }

    @Override
    protected void initView() {

        nameView = (TextView) itemView.findViewById(R.id.contact_name_tv);
        inviteView = (TextView) itemView.findViewById(R.id.invite_tv);
        phoneView = (TextView) itemView.findViewById(R.id.phone_num_tv);

        inviteView.setOnClickListener(new InviteClickListener(this));
        // Setting a no-op handler makes the row clickable without any action.
        itemView.setOnClickListener(v -> {});
    }

    @Override
    protected void bindView() {

        nameView.setText(mViewModel.getDisplayName());
        // Formatting is for display only; InviteClickListener still sends the raw number from the
        // model.
        phoneView.setText(PhoneFormatUtils.format(mViewModel.getPhoneNumber()));

    }
}
