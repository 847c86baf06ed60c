/*
 * Turns a group-creation response into a view callback on the main thread. handleResult branches
 * on the server's ret code: 0 reports the new group id with the name taken from the request's
 * GroupBaseInfo, 30019 hands back the rejected member ids, and any other code is reported as a
 * failure with code -1. Stream errors also become failures with code -1 carrying the exception
 * message.
 */
package com.evteria.live.communication.group.modules.create2;

import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;

import rx.Subscriber;

class CreateGroupSubscriber extends Subscriber<CreateGroupResp> {
    final CreateGroupPresenter presenter;
    /**
     * The response supplies only the group id; the name passed to onCreated comes from this
     * request info.
     */
    final GroupBaseInfo groupInfo;

    CreateGroupSubscriber(CreateGroupPresenter presenter, GroupBaseInfo groupInfo) {
        this.presenter = presenter;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable produces no callback.
        if (e != null) {
            presenter.view.onCreateFailed(-1, e.getMessage());
        }
    }

    @Override
    public void onNext(CreateGroupResp createGroupResp) {
        handleResult(createGroupResp);
    }

    public void handleResult(CreateGroupResp createGroupResp) {
        // The view never sees the server's own failure code; every failure branch passes -1.
        if (createGroupResp.getRetCode() == 0) {
            if (presenter.view != null) {
                presenter.view.onCreated(createGroupResp.getGroupId(), groupInfo.getGroupName());
            }
        } else if (createGroupResp.getRetCode() == 30019) {
            if (presenter.view != null) {
                presenter.view.onMembersRejected(createGroupResp.getRejectIdListList());
            }
        } else {
            if (presenter.view != null) {
                presenter.view.onCreateFailed(-1, "groupBaseInfos == null");
            }
        }
    }
}
