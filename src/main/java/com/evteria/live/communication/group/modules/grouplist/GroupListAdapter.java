/*
 * Holds the groups shown in a RecyclerView list, binds each row through GroupListViewHolder and
 * forwards row clicks to one optional listener. In list type 1, replacing the whole list sorts it
 * by the user's privilege, highest first. Insertions and role changes resort regardless of type.
 * updateGroup is the common path for incremental changes: it matches by equals. A group whose
 * isInGroup is true is removed or skipped, while any other group is replaced or inserted.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = GroupListAdapter.class.getSimpleName();

    private List<GroupInfoModel> groups;
    OnItemClickListener2 listener;

    private int listType;

    public GroupListAdapter(int listType) {
        this.listType = listType;
        groups = new ArrayList<>();
    }

    public List<GroupInfoModel> getGroups() {
        return this.groups;
    }

    /**
     * The internal list is cleared and refilled rather than swapped, so the list returned by
     * getGroups stays the same object. No change is notified here, so the caller has to notify the
     * adapter afterwards.
     */
    public void setGroups(List<GroupInfoModel> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        if (listType == 1) {
            sortGroups();
        }
    }

    /**
     * Orders by descending privilege: with a at 3 and b at 4 the result is 1, so b comes first.
     * Equal privileges keep their relative order because Collections.sort is stable.
     */
    private static int compareByRole(GroupInfoModel a, GroupInfoModel b) {
        return b.getMyPrivilege() - a.getMyPrivilege();
    }

    private void sortGroups() {
        Collections.sort(this.groups, (a, b) -> compareByRole(a, b));
    }

    /**
     * 更新指定 group，如果该 group 存在则更新，不存在则插入
     */
    public void updateGroup(GroupInfoModel group) {
        int position = -1;

        for (int i = 0; i < groups.size(); i++) {
            if (group.equals(groups.get(i))) {
                position = i;
                break;
            }
        }

        // A group already shown is replaced in place when isInGroup is false and removed when it
        // is true. Only that one row is notified, and the list is not resorted on this path.
        if (position != -1) { //在列表里
            if (!group.isInGroup()) {
                MyLog.infoWithTag(tag, "updateData update");
                groups.set(position, group);
                notifyItemChanged(position);
            } else {
                MyLog.infoWithTag(tag, "updateData remove");
                groups.remove(position);
                notifyItemRemoved(position);
            }
        } else { //不在列表
            // A new group is appended, then the whole list is resorted and redrawn, since its
            // place after sorting isn't known; a new one with isInGroup true is only logged.
            if (!group.isInGroup()) {
                MyLog.infoWithTag(tag, "updateData insert");
                groups.add(group);
                sortGroups();
                notifyDataSetChanged();
            } else {
                MyLog.infoWithTag(tag, " group id:" + group.getGroupId() + " has been deleted");
            }
        }
    }

    public void updateGroupStatus(long groupId, int role) {
        if (groups == null) {
            return;
        }

        // Only the first group with that id changes; the list is resorted because privilege
        // decides the order.
        for (GroupInfoModel group : groups) {
            if (group.getGroupId() == groupId) {
                group.setMyPrivilege(role);
                sortGroups();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets the group's icon from the second argument, then passes the same object to updateGroup,
     * which finds it by equals and refreshes or removes its row.
     */
    public void updateGroupName(long groupId, String groupIcon) {
        if (groups == null) {
            return;
        }

        for (GroupInfoModel group : groups) {
            if (group.getGroupId() == groupId) {
                group.setGroupIcon(groupIcon);
                updateGroup(group);
                break;
            }
        }
    }

    public void addGroups(List<GroupInfoModel> groups) {
        if (groups != null) {
            // Each group goes through updateGroup, so a group already present replaces its row
            // instead of being added twice.
            for (GroupInfoModel group : groups) {
                updateGroup(group);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        GroupListViewHolder viewHolder = new GroupListViewHolder(itemView, listType);
        // The listener keeps the holder, so a click reports whichever group that holder was last
        // bound to.
        viewHolder.itemView.setOnClickListener(new GroupListItemClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only GroupListViewHolder rows are bound, and onCreateViewHolder creates no other kind.
        if (holder instanceof GroupListViewHolder) {
            ((GroupListViewHolder)holder).bind(groups.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    public interface OnItemClickListener2 {
        void onItemClick(GroupInfoModel model);
    }
}
