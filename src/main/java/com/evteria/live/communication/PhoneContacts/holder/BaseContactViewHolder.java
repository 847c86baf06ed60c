/*
 * Base for every contact row holder: it adds the selection listener that the adapter sets on each
 * holder after creating it, so the subclasses' click handlers can report a chosen uid or phone
 * number.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;

import com.base.list.holder.BaseViewHolder;
import com.evteria.live.communication.PhoneContacts.adapter.PhoneContactsAdapter.ContactSelectListener;
import com.evteria.live.communication.PhoneContacts.model.ContactItem;

/**
 * 通讯录里的联系人ViewHolder基类
 */

public abstract class BaseContactViewHolder<VH extends ContactItem> extends BaseViewHolder<VH> {

    /**
     * Null until setListener is called; the click handlers check it before calling.
     */
    protected ContactSelectListener listener;

    public BaseContactViewHolder(View view) {
        super(view);
    }

    public void setListener(ContactSelectListener listener) {
        this.listener = listener;
    }
}
