/*
 * List adapter for picking many contacts at once. Each row shows a checkbox whose state mirrors
 * whether its contact is in mBatchContacts. Clicking the checkbox adds or removes that contact and
 * passes the new selection size to the Refresh callback. Rows of contacts that have a buddyEntry
 * also show an avatar and the new icon.
 */
package com.xiaomi.channel.localcontact;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.xiaomi.channel.R;
import com.xiaomi.channel.localcontact.data.PhoneContact;

import java.util.ArrayList;

public class ContactsBatchAdapter extends UpdateKeysAdapter {

    /**
     * Receives the number of selected contacts after every checkbox toggle.
     */
    public interface Refresh {
        public void refresh(int selcted);
    }

    public ArrayList<PhoneContact> mPhoneContacts;
    /**
     * The caller's list is shared and changed in place by checkbox clicks, so the caller reads the
     * final selection from it.
     */
    public ArrayList<PhoneContact> mBatchContacts;

    Refresh mRefresh;

    public ContactsBatchAdapter(ArrayList<PhoneContact> onlyContacts, ArrayList<PhoneContact> initSetContacts,
            Activity mActivity, Refresh mRefresh) {

        this.mActivity = mActivity;
        this.mPhoneContacts = onlyContacts;
        this.mBatchContacts = initSetContacts;
        this.mRefresh = mRefresh;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mPhoneContacts != null ? mPhoneContacts.size() : 0;
    }

    @Override
    public PhoneContact getItem(int position) {
        return mPhoneContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactsItemViewHolder holder = null;
        if (convertView == null) {
            convertView = newView();
            holder = getItemViewObj(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactsItemViewHolder) convertView.getTag();
        }
        final PhoneContact contact = getItem(position);
        holder.snsNickname.setText(contact.displayName);
        
        /**
         * bind views
         */
        bindCommonSection(contact, holder);
        
        // Uses the same tag key as ContactsAdapter.sTagIndexKey so either adapter's rows expose
        // their contact the same way.
        convertView.setTag(R.layout.base_fragment_layout, contact);
        return convertView;

    }

    /**
     * 批量邀请，添加点击选择操作
     * @param contact
     * @param holder
     */
    protected void bindCommonSection(final PhoneContact contact, final ContactsItemViewHolder holder) {
        if (contact.isHitMutil()) {
            holder.snsAccount.setVisibility(View.VISIBLE);
        } else {
            holder.snsAccount.setVisibility(View.GONE);
        }
        holder.snsCheckBox.setVisibility(View.VISIBLE);
        // The batch list has no per-row action button, only the checkbox.
        holder.snsActionBtn.setVisibility(View.GONE);
        holder.snsNewIcon.setVisibility(View.GONE);
        
        // The avatar and the new icon appear only for contacts that have a buddyEntry.
        if (contact.buddyEntry != null) {
            holder.snsActionIcon.setVisibility(View.VISIBLE);
            bindAvatar((holder.snsActionIcon), contact);
            holder.snsNewIcon.setVisibility(View.VISIBLE);
        } else {
            holder.snsActionIcon.setVisibility(View.GONE);
        }
        holder.snsAccount.setText(contact.phoneNumber);
        // Restores the check state from the selection on every bind, since a recycled checkbox
        // keeps its old state; membership uses ArrayList.contains, that is, PhoneContact's equals.
        if (mBatchContacts.contains(contact)) {
            holder.snsCheckBox.setChecked(true);
        } else {
            holder.snsCheckBox.setChecked(false);
        }
        // The listener is replaced on each bind so it acts on this row's contact; by the time it
        // runs, the click has already toggled isChecked.
        holder.snsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    mBatchContacts.add(contact);
                } else {
                    mBatchContacts.remove(contact);
                }
                // The callback is optional; with a null callback the selection still changes.
                if (mRefresh != null) {
                    mRefresh.refresh(mBatchContacts.size());
                }
            }
        });
    }

    /**
     * Search keys are ignored; the list shows every contact it was given.
     */
    @Override
    public void updateSearchKey(String searchKey) {
        
    }

}
