/*
 * Presenter for the owner. Adding members fetches every member into a GroupMemberSelectCallback,
 * management opens GroupMemberManagerActivity, and renaming opens GroupEditActivity with true as
 * the last flag.
 */
package com.evteria.live.communication.group.base;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.modules.edit.GroupEditActivity;
import com.evteria.live.communication.group.modules.groupdetail.main.GroupMemberManagerActivity;

public class OwnerGroupPresenter extends BaseGroupPresenter {

    public OwnerGroupPresenter(BaseGroupView view) {
        super(view);
    }

    @Override
    public void onClickAddMember() {
        // There is no view check here; GroupMemberSelectCallback checks the view when the member
        // list arrives.
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new GroupMemberSelectCallback(this));
    }

    @Override
    public void onClickGroupManager() {
        if(viewRef == null || viewRef.get() == null) {
            // The click is logged and ignored once the view is gone.
            MyLog.warnWithTag("GroupOwnerController", "onClickGroupManager but mGroupView == null");
            return ;
        }
        // The group id here comes from CurrentGroupInfoManager, not from the activity callback as
        // in setGroupName, so both must refer to the same group.
        GroupMemberManagerActivity.start(viewRef.get().getActivityCallBack().getActivity(), CurrentGroupInfoManager.getInstance().getGroupId());
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void finishHost() {
        super.finishHost();
    }

    @Override
    public void setGroupName(String s) {
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        // Same arguments as the ordinary presenter except the final true.
        GroupEditActivity.startGroupEdit(viewRef.get().getActivityCallBack().getActivity(), UserAccountManager.getInstance().getUid(), viewRef.get().getActivityCallBack().getGroupId(), s, 2, true);
    }
}
