/*
 * Supplies the group-detail grid: one cell per member, followed by up to two action cells.
 * getItemCount works out footerType from the group's join-way setting and the user's privilege. It
 * counts an add cell unless footerType is 2, plus one more cell when showFooter is set.
 * getItemViewType reads that footerType, so it relies on getItemCount having run; each bind
 * attaches a click listener that reaches OnMemberActionListener through the adapter.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.event.Events;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy, refilled by setMembers; the click listeners read it when tapped.
     */
    List<GroupMemberModel> members;
    OnMemberActionListener listener;

    private boolean showFooter = false;
    private Context context;
    private int footerType = 1;
    GroupInfoModel groupInfo;

    public MemberAdapter(Context context) {
        this.context = context;
        members = new ArrayList<>();
    }

    public void setMembers(List<GroupMemberModel> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    public interface OnMemberActionListener {
        void onMemberClick(long uuid);

        void onMoreClick();

        void onInviteClick();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_detail_member, parent, false);
        // All three types inflate the same cell layout and differ only in holder class.
        if (viewType == 0) {
            return new GroupMemberViewHolders.MemberViewHolder(view);
        } else if (viewType == 1) {
            return new GroupMemberViewHolders.AddMemberViewHolder(view);
        } else if (viewType == 2) {
            return new GroupMemberViewHolders.RemoveMemberViewHolder(view);
        }
        return null;
    }

    // 0: member, 1: add member footer, 2: remove member footer
    @Override
    public int getItemViewType(int position) {
        // 8 members with footerType 1 and showFooter set give 10 cells: 0 to 7 are members, 8 is
        // the add cell (type 1) and 9 the remove cell (type 2).
        if (position < members.size()) {
            return 0;
        } else if (position == members.size()) {
            if (footerType == 2) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setGroupInfo(GroupInfoModel model) {
        this.groupInfo = model;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            ((GroupMemberViewHolders.MemberViewHolder) holder).bindData(members.get(position));
            // The listener captures this position, so the member is looked up when tapped, not
            // when bound.
            holder.itemView.setOnClickListener(new MemberClickListener(this, position));
        } else if (viewType == 1) {
            ((GroupMemberViewHolders.AddMemberViewHolder) holder).bindData(position);
            holder.itemView.setOnClickListener(new MemberMoreClickListener(this));
        } else if (viewType == 2) {
            ((GroupMemberViewHolders.RemoveMemberViewHolder) holder).bindData(position, footerType);
            holder.itemView.setOnClickListener(new MemberInviteClickListener(this));
        }
    }

    public void updateMember(Events.SessionEvent newAvatar) {
        for (int i = 0; i < members.size(); i++) {
            GroupMemberModel model = members.get(i);
            // Only the first member with the event's user id is updated, and only that cell is
            // redrawn.
            if (model.getMemberId() == newAvatar.userId) {
                model.setAccountNick(newAvatar.account);
                model.setAvatarTs(newAvatar.expireTime);
                members.set(i, model);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        int position = members.size();
        if (groupInfo == null) {
            // Falls back to the shared current group detail when setGroupInfo was not called, and
            // keeps it.
            groupInfo = CurrentGroupInfoManager.getInstance().getGroupDetail();
        }
        if (groupInfo == null || groupInfo.getJoinWaySetting() == null) {
            footerType = 1;
            position += 1;
        } else {
            GroupInfoModel.JoinWaySetting joinWaySetting = groupInfo.getJoinWaySetting();
            // A privilege-2 user in a group whose join way is 4, or 2 while switched off, gets
            // footerType 2 and no add cell; every other case adds the add cell.
            if ((joinWaySetting.getFirstGateWay() == 4 && groupInfo.getMyPrivilege() == 2)
                    || (joinWaySetting.getFirstGateWay() == 2 && !joinWaySetting.isOn() && groupInfo.getMyPrivilege() == 2)) {
                footerType = 2;
            } else {
                footerType = 1;
                position += 1;
            }
        }

        return showFooter ? position + 1 : position;
    }
}
