/*
 * Presenter for ordinary members. Adding members only shows a message, group management does
 * nothing, and renaming opens GroupEditActivity with false as the last flag.
 */
package com.evteria.live.communication.group.base;

import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.edit.GroupEditActivity;

// 普通成员：屏蔽增加成员和群管理
public class NormalGroupPresenter extends BaseGroupPresenter {

    public NormalGroupPresenter(BaseGroupView view) {
        super(view);
    }
    @Override
    public void onClickAddMember() {
        // Calls ToastHelper2 with a string resource and opens no selection screen.
        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.group_member_click_reduce);
    }

    @Override
    public void onClickGroupManager() {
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
        // Passes the current uid, the callback's group id, the current name s and the argument 2.
        // The final false is the only difference from the owner presenter's call.
        GroupEditActivity.startGroupEdit(viewRef.get().getActivityCallBack().getActivity(), UserAccountManager.getInstance().getUid(), viewRef.get().getActivityCallBack().getGroupId(), s, 2, false);
    }
}
