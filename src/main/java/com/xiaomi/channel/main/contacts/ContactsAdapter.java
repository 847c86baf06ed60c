/*
 * Supplies the contacts RecyclerView with one flat list of rows: headerCount function rows, then
 * star friends, then ordinary contacts, then a footer showing the contact count. getItemViewType
 * maps each position onto that layout and picks a titled row where a first-letter group starts.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder turns the position back
 * into an index of starFriends or mData. setData and setStarFriends replace the lists on the main
 * thread and refresh the whole list.
 */
package com.xiaomi.channel.main.contacts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.PinyinUtils;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.CheckableAdapter;
import com.evteria.live.communication.chat.common.ui.viewholder.PlainMessageViewHolder;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends CheckableAdapter {
    private static final String TAG = "ContactsAdapter";
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM_WITH_TITLE = 2;
    public static final int TYPE_FRIENDS_COUNT = 3;
    public static final int TYPE_ITEM_PHONE_CONTACT = 4;
    public static final int TYPE_ITEM_WITH_TITLE_PHONE_CONTACT = 5;

    private List<FriendsContactItem> mData = new ArrayList<>();
    private List<FriendsContactItem> starFriends = new ArrayList<>();
    /**
     * Bound to the main looper, so list changes posted from any thread reach the adapter on the UI
     * thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;

    /**
     * Number of function rows at the top; every position-to-data conversion subtracts it.
     */
    private int headerCount = 4;
    /**
     * Starts at -1 and is only read and written through getInitPosition and setInitPosition.
     */
    private int mInitPosition = -1;

    public ContactsAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_list_item, parent, false);
                return new ContactsViewHolder(itemView, this);
            }
            case TYPE_HEADER: {
                // Inflated with the application context rather than the parent's context, unlike
                // the other row types.
                View itemView = LayoutInflater.from(GlobalData.getApplication())
                        .inflate(com.evteria.live.main.R.layout.item_contacts_function, parent, false);
                return new FunctionViewHolder(itemView);
            }
            case TYPE_ITEM_WITH_TITLE: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_with_title_list_item, parent, false);
                return new ContactsWithTitleViewHolder(itemView, this);
            }
            case TYPE_FRIENDS_COUNT: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contacts_friends_count_item, parent, false);
                return new ContactsCountViewHolder(itemView);
            }
            case TYPE_ITEM_PHONE_CONTACT:{
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_list_item_phone_contact, parent, false);
                return new ContactsViewHolder(itemView, this);
            }
            case TYPE_ITEM_WITH_TITLE_PHONE_CONTACT:{
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.friends_select_with_title_phone_contact, parent, false);
                return new ContactsWithTitleViewHolder(itemView, this);
            }
            default: {
                // Fallback for any view type not listed above.
                return new PlainMessageViewHolder(parent);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // ContactsWithTitleViewHolder extends ContactsViewHolder, so the last branch binds titled
        // rows too.
        if (holder instanceof FunctionViewHolder) {
            ((FunctionViewHolder) holder).bindData(mActivity, position);
        } else if (holder instanceof ContactsCountViewHolder) {
            ((ContactsCountViewHolder) holder).bindView(
                    String.format(mActivity.getString(R.string.contact_count), mData.size()));
        } else if (holder instanceof ContactsViewHolder) {
            // Uses the bound position, so the index follows the current adapter data.
            int realDataPostion = getRealDataPosition(position);
            FriendsContactItem data = null;
            // Example with 2 star friends: real index 1 reads starFriends[1], and real index 3
            // reads mData[1].
            if (realDataPostion < starFriends.size()) {
                data = starFriends.get(realDataPostion);
            } else {
                int dataPosition = realDataPostion - starFriends.size();
                // Out-of-range positions return early and leave the holder as it was last bound.
                if (mData == null || mData.size() <= 0) {
                    return;
                }
                if (mData.size() <= dataPosition) {
                    return;
                }
                data = mData.get(dataPosition);
            }
            if (data == null || TextUtils.isEmpty(data.getName())) {
                // Rows with no data or an empty name keep their slot but are hidden, so positions
                // stay stable.
                holder.itemView.setVisibility(View.INVISIBLE);
                return;
            }

            // Visibility is reset because a recycled holder may have been hidden by an earlier
            // bind.
            holder.itemView.setVisibility(View.VISIBLE);
            ((ContactsViewHolder) holder).bindView(data);
            ((ContactsViewHolder) holder).setItemClickListener((userProfile) -> PersonalPageActivity.openActivity(mActivity, userProfile, 5));
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the count footer. Example: 4 headers, 2 star friends and 10 contacts give 17
        // rows: 0–3 headers, 4–5 star friends, 6–15 contacts and 16 the footer.
        return mData.size() + starFriends.size() + headerCount + 1;
    }

    /**
     * 根据位置判断Item类型。
     * 包括：
     * 头部功能Item
     * 显示分组字母的Item
     * 不显示字母的Item
     * 好友数量Item
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        // Checked before the data lookup because the footer has no item; getItemDataByPosition
        // would log a warning and return null for it.
        if (position == getItemCount() - 1) {
            return TYPE_FRIENDS_COUNT;
        }
        FriendsContactItem friendsContactItem = getItemDataByPosition(position);
        // The first row after the headers always carries a title, whichever list it comes from.
        if (position == headerCount) {
            if(friendsContactItem!=null && friendsContactItem.isPhoneContact()) {
                return TYPE_ITEM_WITH_TITLE_PHONE_CONTACT;
            }
            return TYPE_ITEM_WITH_TITLE;
        } else if (position > headerCount && hasTitle(position)){
            if(friendsContactItem!=null &&friendsContactItem.isPhoneContact()) {
                return TYPE_ITEM_WITH_TITLE_PHONE_CONTACT;
            }
            return TYPE_ITEM_WITH_TITLE;
        } else if(friendsContactItem!=null && friendsContactItem.isPhoneContact()) {
            return TYPE_ITEM_PHONE_CONTACT;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * position有Title是判断该项目是否拥有第一个字母
     */
    private boolean hasTitle(int position) {
        if (getRealDataPosition(position) < 0) {
            return false;
        }
        if (getRealDataPosition(position) == 0) {
            return true;
        }
        // Star friends after the first never get a title; the first is already caught by the index
        // 0 check above.
        if (getRealDataPosition(position) < starFriends.size()) {
            return false;
        }

        // Removing the star count makes getRealDataPosition(realPosition) the index into mData.
        // Index 0 starts a group; otherwise the first letter of mData[index - 1] is compared with
        // that of mData[index], and a title is shown only when they differ. Example: a contact
        // starting with B that follows one starting with A gets a title.
        int realPosition = position - starFriends.size();
        if (getRealDataPosition(realPosition) == 0) {
            return true;
        }
        if (mData == null || getRealDataPosition(realPosition) - 1 >= mData.size()) {
            return false;
        }

        char curChar = PinyinUtils.getFirstLetterByName(mData.get(getRealDataPosition(realPosition) - 1).getName());
        char nextChar = 0;
        String curName = String.valueOf(curChar);
        String nextName = null;
        // Past the end of mData, nextName stays null and the method returns false.
        if (getRealDataPosition(realPosition) < mData.size()) {
            nextChar = PinyinUtils.getFirstLetterByName(mData.get(getRealDataPosition(realPosition)).getName());
            nextName = String.valueOf(nextChar);
        }
        MyLog.debug("-----" + curChar + ":" + nextName);
        return !(TextUtils.isEmpty(curName) || TextUtils.isEmpty(nextName) || nextName.equals(curName));
    }

    private int getRealDataPosition(int position) {
        return position - headerCount;
    }

    private int getRealDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - headerCount;
    }

    @Override
    public boolean isShareMode() {
        return false;
    }

    @Override
    public List<FriendsContactItem> getItemCheckStatus() {
        return null;
    }

    int getInitPosition() {
        return mInitPosition;
    }

    void setInitPosition(int initPosition) {
        this.mInitPosition = initPosition;
    }

    /**
     * Returns null for header positions, and logs a warning and returns null for positions past
     * both lists; getItemViewType then falls back to the non-phone row types.
     */
    FriendsContactItem getItemDataByPosition(int position) {
        int realDataPosition = getRealDataPosition(position);
        if (realDataPosition < 0) {
            return null;
        } else if (realDataPosition < starFriends.size()) {
            return starFriends.get(realDataPosition);
        } else {
            realDataPosition -= starFriends.size();
            if (realDataPosition >= 0 && realDataPosition < mData.size()) {
                return mData.get(realDataPosition);
            } else {
                MyLog.warnWithTag(TAG, "getItemDataByPosition wrong, position=" + position
                        + " realDataPosition=" + realDataPosition);
            }
        }
        return null;
    }

    public void setData(List<FriendsContactItem> contactItems) {
        // The elements are copied from the caller's list when the posted task runs, so changes
        // made to it before then are picked up.
        mUiHandler.post(() -> {
            mData.clear();
            mData.addAll(contactItems);
            notifyDataSetChanged();
        });
    }

    public void setStarFriends(List<FriendsContactItem> starFriends) {
        // Same posting rule as setData; each call clears and refills the list, so an empty list
        // removes all star friends.
        mUiHandler.post(() -> {
            this.starFriends.clear();
            this.starFriends.addAll(starFriends);
            notifyDataSetChanged();
        });
    }

}
