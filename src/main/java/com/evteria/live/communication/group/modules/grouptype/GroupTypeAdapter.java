/*
 * Backs a two-level expandable list of group tags: each key of the supplied map is a top-level
 * category row, and its list value gives the sub-category rows beneath it. setAllData copies the
 * map's keys, in iteration order, into a position-indexed list and copies the whole map into a
 * LinkedHashMap. Every getter resolves a group position through that list and then looks up the
 * children in the map. One selected pair of tag ids, set with setSelectedIds, decides which child
 * row shows its check mark, and callers call notifyDataSetChanged afterwards to redraw.
 */
package com.evteria.live.communication.group.modules.grouptype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群分类适配器
 */

public class GroupTypeAdapter extends BaseExpandableListAdapter {

    private Context                             context;
    /**
     * Category keys in map iteration order; an index here is the group position the list view
     * passes in.
     */
    private ArrayList                           groups;
    /**
     * Children per category, looked up by the key taken from groups, so both collections are
     * filled from the same map.
     */
    private Map<GroupTagModel, List<GroupTagModel>> groupChildren;

    /**
     * Tag ids, not positions; the constructor's -1 matches no row unless a tag actually has id -1.
     */
    private int selectedGroupId;
    private int selectedChildId;


    /**
     * 构造函数
     * @param context 上下文对象
     */
    public GroupTypeAdapter(Context context) {
        this.context = context;

        groups         = new ArrayList<GroupTagModel>();
        groupChildren  = new LinkedHashMap<GroupTagModel, List<GroupTagModel>>();

        selectedGroupId = -1;
        selectedChildId = -1;
    }

    /**
     * Only stores the ids compared against each child row in getChildView, so the mark moves on
     * the next redraw.
     */
    public void setSelectedIds(int groupId, int childId) {
        this.selectedGroupId = groupId;
        this.selectedChildId = childId;
    }

    /**
     * Rebuilds the position list from the map's keys, keeping the map's iteration order.
     */
    public void setGroups(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        if (groups.equals(groupTagList.keySet()) == false) {
            groups.clear();
            for (GroupTagModel entry : groupTagList.keySet()) {
                groups.add(entry);
            }
        }
    }

    /**
     * Copies the entries into the held map; the child lists themselves are the caller's list
     * objects, since putAll copies references.
     */
    public void setChildren(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        if (groupChildren.equals(groupTagList) == false) {
            groupChildren.clear();
            groupChildren.putAll(groupTagList);
        }
    }

    public void setData(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        setAllData(groupTagList);
    }

    /**
     * Fills both collections from one map so group positions and child lookups refer to the same
     * keys.
     */
    public void setAllData(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        setGroups(groupTagList);
        setChildren(groupTagList);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Position to key, then key to child list; for example, group position 1 picks the second
        // key, and child position 0 picks the first tag in that key's list.
        return groupChildren.get(groups.get(groupPosition)).get(childPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return groupChildren.get(groups.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Row ids are tag ids, the same values the selection check in getChildView compares.
     */
    public long getGroupId(int groupPosition) {
        return ((GroupTagModel) groups.get(groupPosition)).tagId;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return groupChildren.get(groups.get(groupPosition)).get(childPosition).tagId;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //1、加载布局
            convertView = inflater.inflate(R.layout.view_group_type, null);
        }
        // Each row carries its group and child positions under layout-id keys; group rows store -1
        // as the child position, so the two row kinds can be told apart.
        convertView.setTag(R.layout.view_group_type, Integer.valueOf(groupPosition));
        convertView.setTag(R.layout.view_group_sub_type, Integer.valueOf(-1));
        //2、显示群分组名称
        TextView name = (TextView) convertView.findViewById(R.id.group_type_name);
        name.setText(((GroupTagModel) groups.get(groupPosition)).tagName.toString());
        //3、分割线
        View split_line = convertView.findViewById(R.id.split_line);
        // The divider under a category is hidden while it is expanded and shown while it is
        // collapsed.
        if (isExpanded) {
            split_line.setVisibility(View.GONE);
        } else {
            split_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 1、加载视图
            convertView = inflater.inflate(R.layout.view_group_sub_type, null);
        }
        convertView.setTag(R.layout.view_group_type, Integer.valueOf(groupPosition));
        convertView.setTag(R.layout.view_group_sub_type, Integer.valueOf(childPosition));
        //2、显示名称
        TextView name = (TextView) convertView.findViewById(R.id.group_type_sub_name);
        GroupTagModel subType = (GroupTagModel) getChild(groupPosition, childPosition);
        name.setText(subType.tagName);
        //3、标记
        ImageView sign = (ImageView) convertView.findViewById(R.id.sub_type_sign);
        // The mark shows only when both ids match; for example, after setSelectedIds(3, 7), only
        // the child with tagId 7 under the category with tagId 3 is marked.
        if (selectedGroupId == getGroupId(groupPosition) && selectedChildId == getChildId(groupPosition, childPosition)) {
            sign.setVisibility(View.VISIBLE);
        } else {
            sign.setVisibility(View.GONE);
        }
        //4、分割线
        View split_line = convertView.findViewById(R.id.split_line);
        // The last child in a category gets no divider; every other child shows one.
        if (childPosition == groupChildren.get(groups.get(groupPosition)).size() - 1) {
            split_line.setVisibility(View.GONE);
        } else {
            split_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
