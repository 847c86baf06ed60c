/*
 * Backs a RecyclerView of user rows for four list kinds (fans, follows, blocked, friends), each
 * row a BlockedUserModel. Callers fill the adapter through updateDatas and then change single rows
 * with the follow-state and removal methods, and each of these sends a change notice so the
 * affected rows rebind. On bind the view holder picks which action button to show from the static
 * list kind and the row's follow flags. It reports avatar, row and unblock taps to an
 * OnUserListItemClickListener, at most one per second per holder.
 */
package com.xiaomi.channel.main.myinfo.userlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.BlockedUserModel;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyInfoUserListAdapter extends RecyclerView.Adapter<MyInfoUserListAdapter.MyInfoBlockViewHolder> {


    public static final int LIST_FANS = 0;
    public static final int LIST_FOCUS = 1;
    public static final int LIST_BLOCK = 2;
    public static final int LIST_FRIENDS = 3;
    /**
     * Static, so one value is shared by every adapter and view holder; each constructor call
     * overwrites it for all of them, and bindData reads it at bind time.
     */
    public static int CURRENT_TYPE;
    private  Context mContext;
    /**
     * Created empty and owned by the adapter; getDatas returns this same live list, so changes
     * made through it send no change notice.
     */
    private List<BlockedUserModel> mDatas;
    private OnUserListItemClickListener mItemClickListener;

    public MyInfoUserListAdapter(Context context, int type, OnUserListItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
        this.CURRENT_TYPE = type;
        this.mDatas = new ArrayList<>();
    }

    @Override
    public MyInfoBlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_info_user_list, parent, false);
        MyInfoBlockViewHolder holder = new MyInfoBlockViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyInfoBlockViewHolder holder, final int position) {
        // The third argument is true only for the final row, e.g. position 4 when five rows are
        // held.
        holder.bindData(position, mDatas.get(position), position == mDatas.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public List<BlockedUserModel> getDatas() {
        return mDatas;
    }

    public void updateDatas(List<BlockedUserModel> userModels, boolean clear) {
        // Passing the adapter's own list back would leave it empty (clear runs before the copy) or
        // doubled (addAll), so that case is ignored.
        if (userModels == mDatas) {
            return;
        }

        if (clear) {
            mDatas.clear();
            mDatas.addAll(userModels);
            notifyDataSetChanged();
        } else {
            // Appending keeps the existing rows and announces only the new range: with 20 rows
            // held and 10 added, rows 20 to 29 are reported inserted.
            int itemCountBefore = mDatas.size();
            mDatas.addAll(userModels);
            notifyItemRangeInserted(itemCountBefore, userModels.size());
        }

    }

    public void removeItem(int position) {
        // The position must lie in 0..size-1, or the list throws IndexOutOfBoundsException.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public  void  removeItem(BlockedUserModel userInfoModel){
        // Removes the first entry equal to the given model. If none matches, the list stays as it
        // was but is still fully refreshed.
        mDatas.remove(userInfoModel);
        notifyDataSetChanged();
    }

    public void focusItem(int position){
        BlockedUserModel blockedUserModel = mDatas.get(position);
        // The model is changed in place, so the set call stores the same object again; the rebind
        // then shows the followed label unless the row is also two-way.
        blockedUserModel.following = true;
        mDatas.set(position, blockedUserModel);
        notifyItemChanged(position);
    }

    public void addItem(BlockedUserModel blockedUserModel){
        mDatas.add(blockedUserModel);
        notifyDataSetChanged();
    }

    public void unfocus(int position){
        BlockedUserModel blockedUserModel = mDatas.get(position);
        blockedUserModel.bothway = false;
        blockedUserModel.following = false;
        mDatas.set(position, blockedUserModel);
        notifyItemChanged(position);
    }

    /**
     * Clears both flags on the given object and on every held entry with the same user id, so it
     * works even when the caller's model is a different instance from the one in the list.
     */
    public void unfocus(BlockedUserModel blockedUserModel){
        blockedUserModel.bothway = false;
        blockedUserModel.following = false;
        for (BlockedUserModel userModel : mDatas){
            if (userModel.getUserId() == blockedUserModel.getUserId()){
                userModel.bothway = false;
                userModel.following = false;
            }
        }

        notifyDataSetChanged();
    }

    public void bothFollow(int position){
        BlockedUserModel blockedUserModel = mDatas.get(position);
        // Only bothway is set and following is left as it was; bindData tests bothway first, so
        // the row shows the two-way state either way.
        blockedUserModel.bothway = true;
        mDatas.set(position, blockedUserModel);
        notifyItemChanged(position);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views plus the bound user id, position and model. The click handlers read
     * these fields when tapped, not when bound.
     */
    static  class MyInfoBlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnUserListItemClickListener itemClickListener;

        private BaseImageView mAvater;
        private TextView mNickName;
        private TextView mSign;
        private ImageView mGender;
        private TextView unBlock;
        private LinearLayout focus;
        private TextView focused;
        private TextView bothFocused;
        private View mLine;


        /**
         * The position from the last bind, passed unchanged to doUnBlock.
         */
        private int position;

        BlockedUserModel mUserInfoModel;


        public MyInfoBlockViewHolder(View itemView, OnUserListItemClickListener itemClickListener) {
            super(itemView);
            mNickName = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
            mSign = (TextView) itemView.findViewById(R.id.tv_user_list_sign);
            mAvater = (BaseImageView) itemView.findViewById(R.id.biv_user_list_avater);
            mGender = (ImageView) itemView.findViewById(R.id.iv_user_list_gender);
            unBlock = (TextView) itemView.findViewById(R.id.tv_user_list_unblock);
            focus = (LinearLayout) itemView.findViewById(R.id.rl_result_focus);
            focused = (TextView) itemView.findViewById(R.id.tv_user_list_focused);
            bothFocused = (TextView) itemView.findViewById(R.id.tv_user_list_both);
            mLine = itemView.findViewById(R.id.view_user_line);
            this.itemClickListener = itemClickListener;
        }

        long uuid;

        public void bindData(int position, final BlockedUserModel blockedUserModel, boolean isLastItem) {
            uuid = blockedUserModel.userId;
            this.position = position;
            mNickName.setText(RemarkNameManager.getInstance().getRemarkNameOrNick(blockedUserModel.userId, blockedUserModel.nickname));

            if(TextUtils.isEmpty(blockedUserModel.signature)){
                mSign.setVisibility(View.GONE);
            }else{
                mSign.setVisibility(View.VISIBLE);
                mSign.setText(blockedUserModel.signature);
            }

            AvatarUtils.loadAvatar(mAvater, uuid, blockedUserModel.avatar, true);

            if (blockedUserModel.gender == 1) {
                mGender.setVisibility(View.VISIBLE);
                mGender.setBackgroundResource(R.drawable.all_man);
            } else if (blockedUserModel.gender == 2) {
                mGender.setVisibility(View.VISIBLE);
                mGender.setBackgroundResource(R.drawable.all_women);
            } else {
                mGender.setVisibility(View.GONE);
            }

            // Every action button is hidden first because holders are reused, so a button from a
            // previously bound row would otherwise stay visible.
            unBlock.setVisibility(View.GONE);
            focus.setVisibility(View.GONE);
            focused.setVisibility(View.GONE);
            unBlock.setVisibility(View.GONE);
            bothFocused.setVisibility(View.GONE);

            // No action buttons are shown on the current user's own entry
            if(UserInfoManager2.getInstance().getUid() != uuid){
                if(CURRENT_TYPE == LIST_BLOCK){
                    unBlock.setVisibility(View.VISIBLE);
                }else if(CURRENT_TYPE == LIST_FOCUS || CURRENT_TYPE == LIST_FANS || CURRENT_TYPE == LIST_FRIENDS){
                    if(blockedUserModel.bothway){
                        // A system user with a two-way link gets no button at all, since every
                        // other button is already hidden.
                        if(ContactsStore.isSystemUser(blockedUserModel.userId)){
                            bothFocused.setVisibility(View.GONE);
                        }else {
                            bothFocused.setVisibility(View.VISIBLE);
                        }
                    }else if(blockedUserModel.following){
                        focused.setVisibility(View.VISIBLE);
                    }else{
                        focus.setVisibility(View.VISIBLE);
                    }
                }
            }


            unBlock.setOnClickListener(this);
            focus.setOnClickListener(this);
            focused.setOnClickListener(this);
            bothFocused.setOnClickListener(this);
            mAvater.setOnClickListener(this);
            mUserInfoModel = blockedUserModel;
            // A new listener is set on each bind. It reads uuid and mUserInfoModel when tapped, so
            // it opens whichever user was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    // Uses the same lastClickTime as the button handler, so a row tap and a button
                    // tap less than a second apart count as one.
                    if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = currentTimeMillis;
                    itemClickListener.doClickAvater(new UserProfile(uuid, mUserInfoModel.avatar, mUserInfoModel.nickname));
                }
            });
        }

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Kept per holder and starting at zero, so the first tap passes the check.
         */
        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            // Ignore clicks that follow the previous one too quickly
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // Example: taps at 5000 ms and 5600 ms differ by 600, which is under 1000, so the
            // second is dropped and lastClickTime stays 5000.
            if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = currentTimeMillis;

            // Only the avatar and unblock ids are dispatched. The avatar tap sends a profile built
            // from the bound id, avatar and nickname.
            int viewId = v.getId();

            if (viewId == R.id.biv_user_list_avater) {
                itemClickListener.doClickAvater(new UserProfile(uuid, mUserInfoModel.avatar, mUserInfoModel.nickname));

            } else if (viewId == R.id.tv_user_list_unblock) {
                itemClickListener.doUnBlock(uuid, position);

            }
        }
    }



    /**
     * Implemented by the hosting screen; doUnBlock receives the user id and the row position from
     * the last bind.
     */
    public interface OnUserListItemClickListener {
        public void doClickAvater(UserProfile viewUserProfile);

        public void doUnBlock(long uid, int itemPosition);

    }


}
