/*
 * Handles taps on sub-category rows, first recording the tapped category and sub-category on the
 * activity and then acting on its groupUse mode. In mode 0 the pair of tag ids is handed to the
 * group creation screen. In mode 1 the check mark moves to the tapped row, and the title bar's
 * Save button is enabled once the choice differs from the ids the page was opened with.
 */
package com.evteria.live.communication.group.modules.grouptype;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupTagModel;
import com.evteria.live.communication.group.modules.create.CreateGroupByTypeActivity;

/**
 * 子点击群组回调
 */

class GroupTypeChildClickListener implements ExpandableListView.OnChildClickListener {

    final SelectGroupTypeActivity activity;

    GroupTypeChildClickListener(SelectGroupTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
        // The chosen pair is kept on the activity so its Save handler can read it later.
        activity.selectedGroup = (GroupTagModel) activity.adapter.getGroup(groupPosition);
        activity.selectedChild = (GroupTagModel) activity.adapter.getChild(groupPosition, childPosition);
        MyLog.infoWithTag(SelectGroupTypeActivity.TAG, "setOnChildClickListener GROUP = " + activity.selectedGroup + " CHILD = " + activity.selectedChild);
        //从创建群分组活动而来
        if (activity.groupUse == 0) {
            // These bundle keys carry the chosen type and sub-type ids to the creation screen.
            Bundle bundle = new Bundle();
            bundle.putInt("group_type", activity.selectedGroup.tagId);
            bundle.putInt("group_sub_type", activity.selectedChild.tagId);
            CreateGroupByTypeActivity.startForResult(activity, bundle);
        } else if (activity.groupUse == 1) {    //从群分组详情而来
            // When a previously marked row view is held, the mark is moved by hand between the two
            // views; otherwise the adapter's selected ids are updated and the whole list is
            // redrawn.
            if (activity.selectedView != null) {
                activity.selectedView.findViewById(R.id.sub_type_sign).setVisibility(View.GONE);

                activity.selectedView = v;
                activity.selectedView.findViewById(R.id.sub_type_sign).setVisibility(View.VISIBLE);
            } else {
                activity.adapter.setSelectedIds(activity.selectedGroup.tagId, activity.selectedChild.tagId);
                activity.adapter.notifyDataSetChanged();
            }

            // Save becomes active, with the highlight color, the first time the tapped pair
            // differs from groupKey and childKey.
            if (activity.titleBar.getRightTextBtn().isClickable() == false) {
                if (activity.selectedGroup.tagId != activity.groupKey || activity.selectedChild.tagId != activity.childKey) {
                    activity.titleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
                    activity.titleBar.getRightTextBtn().setClickable(true);
                }
            }
        }

        // Returns false, reporting the click as not consumed.
        return false;
    }
}
