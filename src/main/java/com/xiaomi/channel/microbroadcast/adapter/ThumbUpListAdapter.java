/*
 * Lists users who gave a thumbs-up, with one inflated row per UserProfile showing an avatar, a
 * gender icon and a name. Rows are read from mUserInfos by position. setData replaces the list,
 * addData appends to it and updateItemData swaps one entry, and each is followed by the matching
 * RecyclerView notification. Row taps go to whatever OnItemClickListener is set; the handler reads
 * the field at tap time, so the listener can be set before or after binding.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class ThumbUpListAdapter extends RecyclerView.Adapter {

    private List<UserProfile> mUserInfos = new ArrayList<>();

    /**
     * An empty list here clears every row.
     */
    public void setData(List<UserProfile> data) {
        mUserInfos.clear();
        mUserInfos.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<UserProfile> data) {
        int oldSize = mUserInfos.size();
        mUserInfos.addAll(data);
        // The inserted range starts at the previous size; for example, 10 rows plus 5 new ones
        // gives positions 10 to 14.
        notifyItemRangeInserted(oldSize, data.size());
    }

    public void updateItemData(int pos, UserProfile userInfo) {
        // Out-of-range positions are ignored; with 3 rows, only 0, 1 and 2 pass.
        if (pos < 0 || pos > mUserInfos.size() - 1) {
            return;
        }
        mUserInfos.set(pos, userInfo);
        this.notifyItemChanged(pos);
    }

    public List<UserProfile> getData() {
        // Live backing list, not a copy.
        return mUserInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot set to false, so that RecyclerView can attach it
        // itself.
        return new ThunmbUpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_up_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ThunmbUpHolder) holder).setData(position, mUserInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return mUserInfos.size();
    }

    public class ThunmbUpHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mAvatar;
        private TextView txtName;
        private ImageView genderIv;
        private View splitLine;

        public ThunmbUpHolder(View itemView) {
            super(itemView);
            mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.thumb_up_list_item_imgAvatar);
            txtName = (TextView) itemView.findViewById(R.id.thumb_up_list_item_txtName);
            genderIv = (ImageView) itemView.findViewById(R.id.iv_gender);
            splitLine = itemView.findViewById(R.id.split_line);
        }

        public void setData(int pos, final UserProfile userInfo) {
            AvatarLoader.loadAvatar(mAvatar, userInfo.getUid(), userInfo.getAvatar(), true);
            // Gender 1 shows the male icon, 2 shows the female icon, and any other value hides the
            // view. Every branch sets visibility, so a recycled row never keeps a stale icon.
            if (userInfo.getGender() == 1) {
                genderIv.setVisibility(View.VISIBLE);
                genderIv.setImageResource(R.drawable.mitalk_broadcast_icon_second_thumblist_gender_male);
            } else if (userInfo.getGender() == 2) {
                genderIv.setVisibility(View.VISIBLE);
                genderIv.setImageResource(R.drawable.mitalk_broadcast_icon_second_thumblist_gender_female);
            } else {
                genderIv.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is tapped, so a null listener makes taps
                    // do nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUserClick(userInfo);
                    }
                }
            });
            // The name shown comes from RemarkNameManager, which is given this uid and the profile
            // nickname.
            txtName.setText(RemarkNameManager.getInstance().getRemarkNameOrNick(userInfo.getUid(), userInfo.getNickname()));
        }
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Callbacks for rows; onUserClick receives the profile bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onUserClick(UserProfile userInfo);

        void onFollowTvClick(UserProfile userInfo, int position);
    }
}
