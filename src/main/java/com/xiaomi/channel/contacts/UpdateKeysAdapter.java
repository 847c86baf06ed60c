/*
 * Abstract base for contact list adapters that supplies shared row helpers: inflating the row
 * layout, swapping a row background without losing its padding, binding an avatar and gathering a
 * row's subviews into a holder. Subclasses implement updateSearchKey and must set mActivity and
 * mImageWorker before setItemBackgroundDrawable or bindAvatar runs, since both read these fields
 * without null checks.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;

public abstract class UpdateKeysAdapter extends BaseAdapter {
    
    /**
     * Loads remote avatars in bindAvatar; it is only touched when a contact has a photo URL.
     */
    protected ImageWorker mImageWorker;
    
    public abstract void updateSearchKey(String key);
    
    /**
     * Source of resources for backgrounds and avatar bitmaps.
     */
    protected Activity mActivity;

    public View newView() {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied until a list attaches the view.
        View resultView = LayoutInflater.from(GlobalData.app()).inflate(R.layout.phone_contacts_list_item, null);
        return resultView;
    }

    public void setItemBackgroundDrawable(int resId, View view) {
        // Padding is saved first because setting a new background can replace the view's padding
        // with the drawable's own; it is restored right after.
        int l = view.getPaddingLeft();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        int t = view.getPaddingTop();
        view.setBackgroundDrawable(mActivity.getResources().getDrawable(resId));
        view.setPadding(l,t,r,b);
    }

    protected void bindAvatar(ImageView iv, PhoneContact contact) {
        // Placeholder shown while a remote avatar loads.
        int resId = R.drawable.all_avatar_user_loading;
        if (contact.buddyEntry != null && contact.buddyEntry.isFemale()) {
            resId = (R.drawable.all_avatar_user_loading);
        }
        // With a photo URL the avatar loads through the image worker, which shows the placeholder
        // and applies AvatarFilter; otherwise the default avatar is set at once. Both casts
        // require the drawables to be bitmap drawables.
        if (contact.buddyEntry != null && !TextUtils.isEmpty(contact.buddyEntry.photoUrl)) {
            HttpImage httpImage = new HttpImage(contact.buddyEntry.photoUrl);
            httpImage.loadingBitmap = (((BitmapDrawable) mActivity.getResources().getDrawable(resId))).getBitmap();
            httpImage.filter = new AvatarFilter();
            mImageWorker.loadImage(httpImage, iv);
        } else {
            BitmapDrawable draw = ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.all_avatar_user_default));
            iv.setImageBitmap(draw.getBitmap());
        }
    }

    /**
     * Builds a new holder on every call by looking up each subview by id; an id missing from the
     * layout leaves that field null.
     */
    public ContactsItemViewHolder getItemViewObj(View convertView) {
        ContactsItemViewHolder holder = new ContactsItemViewHolder();
        holder.snsNickname = (TextView) convertView.findViewById(R.id.sns_contact_name);
        holder.snsAccount = (TextView) convertView.findViewById(R.id.mi_nickname);
        holder.snsActionBtn = (TextView) convertView.findViewById(R.id.btn_action_inner);
        holder.snsCheckBox = (CheckBox) convertView.findViewById(R.id.batch_checkbox);
        holder.snsActionIcon = (ImageView) convertView.findViewById(R.id.sns_contact_icon);
        holder.snsNewIcon = (TextView) convertView.findViewById(R.id.tag_new);
        holder.snsActionArea = (LinearLayout) convertView.findViewById(R.id.btn_action);
        
        return holder;
    }

    /**
     * Holds the row's subviews so they are looked up once per row view rather than on every bind.
     */
    public static class ContactsItemViewHolder {
        TextView snsNickname;
        TextView snsAccount;
        TextView snsActionBtn;
        CheckBox snsCheckBox;
        ImageView snsActionIcon;
        TextView snsNewIcon;
        LinearLayout snsActionArea;
    }

}
