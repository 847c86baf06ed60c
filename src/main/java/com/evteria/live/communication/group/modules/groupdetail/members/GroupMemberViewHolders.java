/*
 * Holds the three RecyclerView view holders for the group member grid. One binds a
 * GroupMemberModel's avatar, name and role marker, and the other two bind fixed add and remove
 * tiles. All three read the shared static spanCount. The add and remove tiles combine it with
 * their adapter position to decide whether their name label shows, so changing spanCount changes
 * which positions hide the label.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

/**
 * GroupDetailView中的RecyclerView的各个ViewHolder
 */
public class GroupMemberViewHolders {

    /**
     * Static and mutable, so a write here changes the column test in every holder at once.
     */
    public static int spanCount = 5; // 总span数量

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        private BaseImageView avatarView;
        private TextView nameView;
        private BaseImageView borderView;
        private final TextView roleIconView;

        public MemberViewHolder(View view) {
            super(view);
            avatarView = (BaseImageView) view.findViewById(R.id.biv_group_detail_item_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_group_detail_item_name);
            borderView = (BaseImageView) view.findViewById(R.id.biv_item_broder);
            roleIconView = (TextView) view.findViewById(R.id.range_icon);
        }

        public void bindData(GroupMemberModel data) {
            // The avatar key is built from the member id plus the avatar timestamp, so a changed
            // timestamp yields a different key.
            String avatarCacheKey = AvatarLoader.getAvatarUrl(data.getMemberId(), data.getAvatarTs());
            MyLog.infoWithTag("GroupMembersViewHolder", "group member avatarUrl:" + avatarCacheKey);
            AvatarLoader.loadAvatar(avatarView, avatarCacheKey, true);
            SmileyParser.setSmileyText(nameView, data.getDisplayName());
            nameView.setVisibility(View.VISIBLE);

            // Role 2 gets no marker. Any other role shows the role icon, with role 4 taking the qz
            // drawables and every other value taking the gly ones. Holders are recycled, so both
            // views' visibility is set on every path; without that, a previous member's marker
            // could carry over.
            if (data.getMemberRole() != 2) {
                roleIconView.setVisibility(View.VISIBLE);
                borderView.setVisibility(View.GONE);
                if (data.getMemberRole() == 4) {
                    roleIconView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_qz));
                    borderView.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_border_qz));
                } else {
                    roleIconView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_icon_gly));
                    borderView.setImageDrawable(GlobalData.getApplication().getResources().getDrawable(R.drawable.groupchat_border_gly));
                }
            } else {
                roleIconView.setVisibility(View.GONE);
                borderView.setVisibility(View.GONE);
            }
        }
    }

    public static class AddMemberViewHolder extends RecyclerView.ViewHolder {
        private BaseImageView avatarView;
        private TextView nameView;

        public AddMemberViewHolder(View view) {
            super(view);
            avatarView = (BaseImageView) view.findViewById(R.id.biv_group_detail_item_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_group_detail_item_name);
        }

        /**
         * Tiles in the first column hide their name label. With spanCount 5, positions 0, 5 and 10
         * hide it, while position 7 gives 7 % 5 = 2 and shows it.
         */
        public void bindData(int position) {
            avatarView.setImageDrawable(GlobalData.getApplication().getResources()
                    .getDrawable(R.drawable.bg_group_detail_add));
            nameView.setVisibility(position % spanCount == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public static class RemoveMemberViewHolder extends RecyclerView.ViewHolder {
        private BaseImageView avatarView;
        private TextView nameView;

        public RemoveMemberViewHolder(View view) {
            super(view);
            avatarView = (BaseImageView) view.findViewById(R.id.biv_group_detail_item_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_group_detail_item_name);
        }

        /**
         * The label hides in the first column and, when the caller passes memberRole 1, also in
         * the second. With spanCount 5, position 6 gives 6 % 5 = 1, so the label is hidden for
         * role 1 and shown for any other role.
         */
        public void bindData(int position, int memberRole) {
            avatarView.setImageDrawable(GlobalData.getApplication().getResources()
                    .getDrawable(R.drawable.bg_group_detail_remove));
            nameView.setVisibility(position % spanCount == 0
                    || (memberRole == 1 && position % spanCount == 1) ? View.GONE : View.VISIBLE);
        }
    }
}
