/*
 * Provides the shared row plumbing for contact list adapters. newView inflates the
 * phone_contacts_list_item layout, and getItemViewObj looks up its child views once into a
 * ContactsItemViewHolder. Subclasses then bind contacts to that holder and must implement
 * updateSearchKey. mActivity must be set before setItemBackgroundDrawable is called, since that
 * method reads resources through it.
 */
package com.xiaomi.channel.localcontact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.utils.MLAvatarUtils;

public abstract class UpdateKeysAdapter extends BaseAdapter {
    /**
     * Not assigned in this class and read only by setItemBackgroundDrawable.
     */
    protected Activity mActivity;


    public View newView() {
        // Inflates with the application context and no parent, so the layout root's own layout
        // parameters are not applied to the returned view.
        LayoutInflater inflater = LayoutInflater.from(GlobalData.app());
        View view = inflater.inflate(R.layout.phone_contacts_list_item, null);
        return view;
    }

    /*
     * 设置背景会重置padding，所以设置后恢复原来的padding
     */
    public void setItemBackgroundDrawable(int drawableResid, View item) {
        // Captures all four paddings before changing the background so they can be put back
        // afterwards.
        int paddingLeft = item.getPaddingLeft();
        int paddingRight = item.getPaddingRight();
        int paddingBottom = item.getPaddingBottom();
        int paddingTop = item.getPaddingTop();

        item.setBackgroundDrawable(mActivity.getResources().getDrawable(drawableResid));
        item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    protected void bindAvatar(MLDraweeView avatar, PhoneContact contact) {
        MLAvatarUtils.setAvatarView(contact.buddyEntry, avatar);
    }

    /**
     * Meant to run once per inflated row, so recycled rows reuse the holder instead of repeating
     * the findViewById lookups. Any id missing from the layout leaves its field null.
     */
    public ContactsItemViewHolder getItemViewObj(View convertView) {
        ContactsItemViewHolder holder = new ContactsItemViewHolder();
        holder.snsNickname = (TextView) convertView.findViewById(R.id.sns_contact_name);
        holder.snsAccount = (TextView) convertView.findViewById(R.id.mi_nickname);
        holder.snsActionBtn = (TextView) convertView.findViewById(R.id.btn_action_inner);
        holder.snsCheckBox = (CheckBox) convertView.findViewById(R.id.batch_checkbox);
        holder.snsActionIcon = (MLDraweeView) convertView.findViewById(R.id.sns_contact_icon);
        holder.snsNewIcon = (TextView) convertView.findViewById(R.id.tag_new);
        holder.snsActionArea = (LinearLayout) convertView.findViewById(R.id.btn_action);
        return holder;
    }

    /**
     * Subclasses store the keys here, and their getView reads them when building the name text.
     */
    public abstract void updateSearchKey(String keys);

    /**
     * Fields are package-private so adapters in this package fill and read them directly.
     */
    public static class ContactsItemViewHolder {
        TextView snsNickname;
        TextView snsAccount;
        TextView snsActionBtn;

        TextView snsNewIcon;
        MLDraweeView snsActionIcon;

        LinearLayout snsActionArea;
        CheckBox snsCheckBox;
    }
}
