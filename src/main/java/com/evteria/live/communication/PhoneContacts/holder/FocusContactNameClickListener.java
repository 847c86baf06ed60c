/*
 * Whole-row handler for a followed-user row: it starts an activity through an implicit action
 * intent, passing the row's uid under key_user_uid and the fixed value 5 under key_add_resource.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.content.Intent;
import android.view.View;

class FocusContactNameClickListener implements View.OnClickListener {

    final FocusContactViewHolder holder;

    FocusContactNameClickListener(FocusContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 跳转至个人页
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", holder.mViewModel.getUuid());
        intent.putExtra("key_add_resource", 5);
        // Started from the item view's own context, with no extra intent flags.
        holder.itemView.getContext().startActivity(intent);
    }
}
