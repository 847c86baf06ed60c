/*
 * Member-list callback for loadMembers. It turns each member id into a string tag and opens
 * SelectFriendActivity with those tags in a ChatSelectionState, using the view's activity both as
 * host and as result listener.
 */
package com.evteria.live.communication.group.base;

import com.base.activity.BaseActivity;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FriendSelectCallback implements CurrentGroupInfoManager.GroupMemberCallback {

    final BaseGroupPresenter presenter;
    FriendSelectCallback(BaseGroupPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onMembers(List<GroupMemberModel> list) {
        // If the view has already been collected or released, nothing opens.
        if (presenter.viewRef == null || presenter.viewRef.get() == null) {
            return;
        }
        List<String> alreadyInclude = new ArrayList<String>();
        // Ids are added as decimal strings in list order, so a member with id 1024 becomes the tag
        // "1024". An empty list gives an empty tag list, and the screen still opens.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            GroupMemberModel memberModel = (GroupMemberModel) iterator.next();
            alreadyInclude.add(String.valueOf(memberModel.getMemberId()));
        }
        ChatSelectionState chatSelectionState = new ChatSelectionState();
        chatSelectionState.setPosition(3);
        chatSelectionState.setTags(alreadyInclude);
        chatSelectionState.setLoading(true);
        // The activity from the callback is cast to both BaseActivity and FragmentResultListener,
        // so it must implement both or a ClassCastException is thrown here.
        SelectFriendActivity.start((BaseActivity) presenter.viewRef.get().getActivityCallBack().getActivity(), (FragmentResultListener) presenter.viewRef.get().getActivityCallBack().getActivity(), chatSelectionState);
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> list) {
    }
}
