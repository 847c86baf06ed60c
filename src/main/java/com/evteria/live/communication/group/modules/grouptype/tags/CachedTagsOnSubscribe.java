/*
 * Supplies the tag groups already held by GroupDataManager as a one-shot stream.
 * GroupTypePresenter.loadGroupTagList creates one per load, and on subscription it emits whatever
 * getTagGroups returns, possibly null, then completes, feeding GroupTagListSubscriber.
 */
package com.evteria.live.communication.group.modules.grouptype.tags;

import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

class CachedTagsOnSubscribe implements Observable.OnSubscribe<Map<GroupTagModel, List<GroupTagModel>>> {

    final GroupTypePresenter presenter;

    CachedTagsOnSubscribe(GroupTypePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Map<GroupTagModel, List<GroupTagModel>>> subscriber) {
        fetchCachedTags(subscriber);
    }

    /**
     * There is no server call here; a null cache is passed through unchanged and the subscriber
     * turns it into an error message.
     */
    public void fetchCachedTags(Subscriber<? super Map<GroupTagModel, List<GroupTagModel>>> subscriber) {
        subscriber.onNext(GroupDataManager.getTagGroups());
        subscriber.onCompleted();
    }

}
