/*
 * Supplies the tag tree to an RxJava pipeline. On subscription it emits one map from parent tags
 * to their child tags, then completes.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 载入标签数据
 */
class GroupTagListOnSubscribe implements Observable.OnSubscribe<Map<GroupTagModel, List<GroupTagModel>>> {
    final GroupInfoMenuView menuView;

    GroupTagListOnSubscribe(GroupInfoMenuView view) {
        menuView = view;
    }

    @Override
    public void call(Subscriber subscriber) {
        loadTags(subscriber);
    }

    public void loadTags(Subscriber<? super Map<GroupTagModel, List<GroupTagModel>>> subscriber) {
        // The map is fetched synchronously on whatever thread subscribes. A null result is still
        // emitted, and GroupTagSubscriber2 ignores it.
        subscriber.onNext(GroupDataManager.getTagGroups());
        subscriber.onCompleted();
    }
}
