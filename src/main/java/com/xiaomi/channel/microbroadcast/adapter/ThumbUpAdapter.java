/*
 * Shows a row of user avatars. Each item is a bare SimpleDraweeView built in code, 26.66dp square
 * with 5dp margins on each side, and tapping it opens that user's personal page. Callers change
 * the list through setData, addData, insertItem and removeItem; each changes mUserInfos and then
 * sends the matching RecyclerView notification, so positions read in onBindViewHolder stay in step
 * with the list.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class ThumbUpAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for every item. The item count and binding both read it, so each change must be
     * followed by a notify call.
     */
    private List<UserProfile> mUserInfos = new ArrayList<>();

    public ThumbUpAdapter() {

    }

    public void setData(List<UserProfile> data) {
        // A null or empty list returns early and leaves the current avatars in place instead of
        // clearing them.
        if (data == null || data.isEmpty()) {
            return;
        }
        mUserInfos.clear();
        mUserInfos.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<UserProfile> data) {
        int oldSize = mUserInfos.size();
        mUserInfos.addAll(data);
        // New items start at the old size; for example, 4 existing items plus 3 added inserts
        // positions 4 to 6.
        notifyItemRangeInserted(oldSize, data.size());
    }

    public void insertItem(UserProfile item) {
        mUserInfos.add(item);
        // The item is appended, so its position is the size minus one after the add.
        notifyItemInserted(mUserInfos.size() - 1);
    }

    public void removeItem(int position) {
        // Position must be within 0 to size-1, because List.remove throws before any notify is
        // sent.
        mUserInfos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no XML layout: this view is the whole item, and AvatarHolder casts it back.
        SimpleDraweeView avatar = new SimpleDraweeView(parent.getContext());
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(26.66f), ScreenUtils2.dpToPx(26.66f));
        parm.setMargins(ScreenUtils2.dpToPx(5.0f), 0, ScreenUtils2.dpToPx(5.0f), 0);
        avatar.setLayoutParams(parm);
        return new AvatarHolder(avatar);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AvatarHolder) holder).setData(mUserInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return mUserInfos.size();
    }

    public List<UserProfile> getUserInfos() {
        // Returns the live list, not a copy, and changes made through it send no notification.
        return mUserInfos;
    }

    public class AvatarHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mAvatar;

        public AvatarHolder(View itemView) {
            super(itemView);
            mAvatar = (SimpleDraweeView) itemView;
        }

        public void setData(final UserProfile user) {
            // Each bind replaces the click listener, so a recycled holder opens the user it
            // currently shows.
            AvatarLoader.loadAvatar(mAvatar, user.getUid(), user.getAvatar(), true);
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.w(TAG, "user id = " + user.getUid());
                    PersonalPageActivity.openActivity(itemView.getContext(), user, 1);
                }
            });
        }
    }

    private final static String TAG = "ThumbUpAdapter";
}
