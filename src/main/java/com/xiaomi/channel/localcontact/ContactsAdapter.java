/*
 * List adapter that shows a list of PhoneContact rows and gives each row one action button.
 * getView reuses recycled rows through the inherited newView and view holder and sets the name.
 * bindActionButton then picks one of four bindings from the contact's phone type: invite by SMS,
 * add as contact, open chat, or send a greeting through the profile screen. Each click records a
 * statistic code before starting its screen; the static helpers that start the SMS invite and the
 * profile screen can also be called without an adapter.
 */
package com.xiaomi.channel.localcontact;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.sixin.AddContactActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;

public class ContactsAdapter extends UpdateKeysAdapter{
    /**
     * A layout resource id is used as the view tag key, because View.setTag(int, Object) requires
     * a resource id as the key.
     */
    public static final int sTagIndexKey = R.layout.base_fragment_layout;
    /**
     * The caller's list is held by reference, so changes to it appear after the adapter is
     * notified.
     */
    public ArrayList<PhoneContact> mPhoneContacts;

    public ContactsAdapter(ArrayList<PhoneContact> onlyContacts, Activity mActivity) {
        this.mPhoneContacts = onlyContacts;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mPhoneContacts == null ? 0 : mPhoneContacts.size();
    }

    @Override
    public PhoneContact getItem(int position) {
        return mPhoneContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactsItemViewHolder holder = null;

        // Only a newly inflated row gets its holder and text size; recycled rows keep both through
        // their tag.
        if (convertView == null) {
            convertView = newView();
            holder = getItemViewObj(convertView);
            convertView.setTag(holder);
            holder.snsNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData
                    .app()));// 调整尺寸
        } else {
            holder = (ContactsItemViewHolder) convertView.getTag();
        }
        final PhoneContact contact = getItem(position);

        /** 
         * bind the action button
         */
        bindActionButton(holder, contact);

        holder.snsNickname.setText(contact.displayName);
        
        // Tags the row with its contact under sTagIndexKey so code that holds only the view can
        // find the contact.
        convertView.setTag(sTagIndexKey, contact);
        return convertView;
    }

    /**
     * 操作发送不同邀请的按钮
     * @param holder
     */
    protected void bindActionButton(final ContactsItemViewHolder holder, final PhoneContact contact) {

        // The number line is shown only for contacts where isHitMutil is true, but its text is set
        // for every row.
        if (contact.isHitMutil()) {
            holder.snsAccount.setVisibility(View.VISIBLE);
            
        } else {
            holder.snsAccount.setVisibility(View.GONE);
            
        }
        holder.snsAccount.setText(contact.phoneNumber);

        // Hidden on every bind so a recycled row does not keep icons from its previous contact.
        holder.snsActionIcon.setVisibility(View.GONE);
        holder.snsNewIcon.setVisibility(View.GONE);

        // 按联系人类型绑定：0 邀请，1 添加，2 聊天，3 私信
        switch (contact.getPhoneType()) {
        // A type outside 0 to 3 matches no case, so the button keeps the text, listener and colors
        // of the recycled row.
        case 0:
            bindInviteView(holder, contact);
            break;
        case 1:
            bindAddView(holder, contact);
            break;
        case 2:
            bindChatView(holder, contact);
            break;
        case 3:
            bindSiXinView(holder, contact);
            break;

        }
       
        
    }

    /**
     * Shows the avatar, labels the button as chat, and on click opens the compose screen for the
     * contact's buddy uuid and type; contact.buddyEntry must be non-null.
     */
    protected void bindChatView(final ContactsItemViewHolder holder, final PhoneContact contact) {

        final ColorStateList mColorStateList = mActivity.getResources().getColorStateList(
                R.drawable.color_b_pressed_a);
        bindAvatar((holder.snsActionIcon), contact);
        holder.snsActionBtn.setText(GlobalData.app().getString(R.string.phone_chat));
        holder.snsActionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 添加统计
                 */
                MiliaoStatistic.recordAction(mActivity, 4092);
                JumpActivity.jumpComposeMessageFragment(mActivity, contact.buddyEntry.getUuid(), contact.buddyEntry
                        .getType());
            }
        });

        // Chat and greeting set a background; invite and add clear it, as the layout has none.
        setItemBackgroundDrawable(R.drawable.maybe_interested_add, holder.snsActionBtn);
        holder.snsActionBtn.setTextColor(mColorStateList);
    }

    /**
     * Labels the button as invite; a click records code 4090 and opens an SMS invite to the
     * contact's number.
     */
    protected void bindInviteView(final ContactsItemViewHolder holder, final PhoneContact contact) {
        holder.snsActionBtn.setText(GlobalData.app().getString(R.string.invite));

        holder.snsActionArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 添加统计
                 */
                MiliaoStatistic.recordAction(mActivity, 4090);
                launchSmsActivity(mActivity, contact.phoneNumber);
            }
        });
        holder.snsActionBtn.setBackgroundDrawable(null);
        holder.snsActionBtn.setTextColor(mActivity.getResources().getColor(R.color.color_black_tran_70));
    }

    /**
     * A click opens AddContactActivity for a result with the contact's miId and refer "hmc", so
     * the result returns to the hosting activity under ADD_CONTACT_REQUEST_CODE.
     */
    protected void bindAddView(final ContactsItemViewHolder holder, final PhoneContact contact) {
        holder.snsActionBtn.setText(GlobalData.app().getString(R.string.maybe_interested_add_msg));

        holder.snsActionArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 添加统计
                 */
                MiliaoStatistic.recordAction(mActivity, 4089);
                Intent intent = new Intent(mActivity, AddContactActivity.class);
                intent.putExtra("account", contact.miId);
                intent.putExtra("refer", "hmc");
                mActivity.startActivityForResult(intent, UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
            }
        });
        holder.snsActionBtn.setBackgroundDrawable(null);
        holder.snsActionBtn.setTextColor(mActivity.getResources().getColor(R.color.color_green));
    }

    /**
     * Uses the same avatar, background and colors as the chat binding, but the click opens the
     * profile screen instead of a chat.
     */
    protected void bindSiXinView(final ContactsItemViewHolder holder, final PhoneContact contact) {
        final ColorStateList mColorStateList = mActivity.getResources().getColorStateList(
                R.drawable.color_b_pressed_a);
        bindAvatar((holder.snsActionIcon), contact);
        holder.snsActionBtn.setText(GlobalData.app().getString(R.string.greeting));
        holder.snsActionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 添加统计
                 */
                MiliaoStatistic.recordAction(mActivity, 5045);
                startSixinActivity(mActivity, contact.miId, contact.displayName);
            }
        });

        setItemBackgroundDrawable(R.drawable.maybe_interested_add, holder.snsActionBtn);
        holder.snsActionBtn.setTextColor(mColorStateList);
    }

    /**
     * Only miId goes into the intent, under "account"; buddyName does not reach it.
     */
    public static void startSixinActivity(Activity activity, String miId, String buddyName) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("account", miId);
        activity.startActivity(intent);
    }

    /**
     * Fills invite_other_message with the invite URL, the user's full name and the user's uuid, in
     * that order, which must match the string resource's placeholders.
     */
    public static void launchSmsActivity(Activity activity, String recipients) {
        String meId = MLAccount.getInstance().getUUID();

        String shortUrl = MLCommonUtils.getInviteReferenceUrl();
        String mText = String.format(GlobalData.app().getString(R.string.invite_other_message), shortUrl,
                MLAccount.getInstance().getFullName(), meId);
        SmsUtils.sendSMSByMessageActivity(activity, recipients, mText);
    }
   
    /**
     * Search keys are ignored; the list shows every contact it was given.
     */
    @Override
    public void updateSearchKey(String searchKey) {
        
    }

}
