/*
 * Renders search-result rows for the plain contact list. It reuses or inflates a row and caches
 * its view holder in the default tag. The contact is read straight from mPhoneContacts, its action
 * button is bound, and the name is set from the display name plus the stored search keys. The name
 * text size is set in pixels from TextSizeUtils only when a row is first inflated.
 */
package com.xiaomi.channel.localcontact;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;

public class ContactsSeachAdapter extends ContactsAdapter {
    /**
     * Null until updateSearchKey is called, and it is read on every getView.
     */
    String mSearchKeys;

    public ContactsSeachAdapter(ArrayList<PhoneContact> contacts, Activity activity) {
        super(contacts, activity);
    }

    @Override
    public void updateSearchKey(String keys) {
        mSearchKeys = keys;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsItemViewHolder holder;
        if (convertView == null) {
            convertView = newView();
            holder = getItemViewObj(convertView);
            convertView.setTag(holder);

            // Set only for new rows, because a recycled view still carries this size from when it
            // was inflated.
            holder.snsNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData.app()));
        } else {
            holder = (ContactsItemViewHolder) convertView.getTag();
        }
        // Indexes the backing list directly, so position must lie within mPhoneContacts.
        PhoneContact contact = mPhoneContacts.get(position);
        bindActionButton(holder, contact);

        //set text,consider search keys
        holder.snsNickname.setText(CommonUtils.addClickableSpan(contact.displayName, mSearchKeys, null, false, R.color.color_orange));

        convertView.setTag(R.layout.base_fragment_layout, contact);

        return convertView;
    }
}
