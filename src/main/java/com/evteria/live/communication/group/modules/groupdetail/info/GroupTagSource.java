package com.evteria.live.communication.group.modules.groupdetail.info;

import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the group tag tree (type -> sub-types) once, for the edit page's type label.
 */
class GroupTagSource implements Observable.OnSubscribe<Map<GroupTagModel, List<GroupTagModel>>> {

    final GroupInfoEditActivity activity;

    GroupTagSource(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Map<GroupTagModel, List<GroupTagModel>>> subscriber) {
        subscriber.onNext(GroupDataManager.getTagGroups());
        subscriber.onCompleted();
    }
}
