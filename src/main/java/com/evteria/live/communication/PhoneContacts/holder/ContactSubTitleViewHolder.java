/*
 * Shows a letter subtitle row: the title view is looked up once in initView, and bindView writes
 * the bound SimpleContact's name into it.
 */
package com.evteria.live.communication.PhoneContacts.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.PhoneContacts.model.SimpleContact;
import com.evteria.live.communication.R;

/**
 * 简单的子标题"字母"的ViewHolder
 */
public class ContactSubTitleViewHolder extends BaseContactViewHolder<SimpleContact> {

    private TextView titleView;

    public ContactSubTitleViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
    }

    @Override
    protected void bindView() {
        titleView.setText(mViewModel.getName());
    }

}
