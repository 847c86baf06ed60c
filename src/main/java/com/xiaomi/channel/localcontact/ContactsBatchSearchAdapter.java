/*
 * Renders search-result rows for the batch contact list. It reuses a recycled row or inflates a
 * new one, and keeps that row's view holder in the default tag. The shared parts of the row are
 * bound through the parent class, and the name text is built from the contact's display name and
 * the current search keys. updateSearchKey only stores the keys, so rows use them the next time
 * getView runs.
 */
package com.xiaomi.channel.localcontact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.localcontact.data.PhoneContact;

import java.util.ArrayList;

public class ContactsBatchSearchAdapter extends ContactsBatchAdapter {
    /**
     * Null until updateSearchKey is first called, and getView passes it on unchanged.
     */
    String mSearchKeys;

    public ContactsBatchSearchAdapter(ArrayList<PhoneContact> contacts, ArrayList<PhoneContact> allSelectedContacts, Activity activity, Refresh refresh) {
        super(contacts, allSelectedContacts, activity, refresh);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsItemViewHolder holder;
        if (convertView == null) {
            convertView = newView();
            holder = getItemViewObj(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactsItemViewHolder) convertView.getTag();
        }

        PhoneContact contact = getItem(position);
        bindCommonSection(contact, holder);
        //set text,consider search keys
        holder.snsNickname.setText(CommonUtils.addClickableSpan(contact.displayName, mSearchKeys, null, false, R.color.color_orange));

        // Stores the contact under a separate tag key so the view holder in the default tag stays
        // in place, and code holding the row can read the bound contact back from it.
        convertView.setTag(R.layout.base_fragment_layout, contact);
        return convertView;
    }

    @Override
    public void updateSearchKey(String keys) {
        mSearchKeys = keys;
    }

}
