/*
 * Follow-button handler: it reads the Boolean tag set in FocusContactViewHolder.bindView and
 * reports the row's uid only when the tag is false and a listener is set.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;

class FocusAddClickListener implements View.OnClickListener {

    final FocusContactViewHolder holder;

    FocusAddClickListener(FocusContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 未添加关注时, 回调监听器
        if (holder.listener != null && !(boolean)v.getTag()) {
            holder.listener.onUidSelected(holder.mViewModel.getUuid());
        }
    }
}
