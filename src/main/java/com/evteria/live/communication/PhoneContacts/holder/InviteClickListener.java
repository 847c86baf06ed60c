/*
 * Invite-button handler: when a listener is set, it passes the row's unformatted phone number to
 * onPhoneSelected.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;

class InviteClickListener implements View.OnClickListener {

    final InviteContactViewHolder holder;

    InviteClickListener(InviteContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onPhoneSelected(holder.mViewModel.getPhoneNumber());
        }
    }
}
