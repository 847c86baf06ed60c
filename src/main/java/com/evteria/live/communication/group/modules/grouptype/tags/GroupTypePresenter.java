/*
 * Drives two tag loads for the group-type screen: loadGroupTypes asks the server through
 * GroupTypesFetcher and GroupTagsSubscriber, while loadGroupTagList reads the cached copy through
 * CachedTagsOnSubscribe and GroupTagListSubscriber. Each load runs its source on the io scheduler,
 * delivers on the Android main thread, and is composed with the view's bindUntilEvent transformer.
 * The view and tag fields are package-visible so the subscribers and fetcher can reach them. Each
 * kind of load has its own subscription, and a new call cancels a still-running one of the same
 * kind; the Lifecycle callbacks do nothing.
 */
package com.evteria.live.communication.group.modules.grouptype.tags;

import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.view.EventBindable;
import com.evteria.live.communication.group.data.model.GroupTagModel;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupTypePresenter implements Lifecycle {

    /**
     * Log prefix, also used by GroupTypesFetcher when the server returns a non-zero ret code.
     */
    final String tag = GroupTypePresenter.class.getSimpleName();

    GroupTypeView view;
    protected Subscription groupTypeSubscription;
    protected Subscription groupTagListSubscription;

    public interface GroupTypeView extends EventBindable {

        void showGroupTypes(Map<GroupTagModel, List<GroupTagModel>> groupTags);

        void showGroupTypesError(String message);

        void showGroupTagList(Map<GroupTagModel, List<GroupTagModel>> groupTags);

        void showGroupTagListError(String message);

    }

    public GroupTypePresenter(GroupTypeView view) {
        this.view = view;
    }

    public void loadGroupTypes(long groupId){
        // Cancelling the earlier request first stops a late reply, possibly for another groupId,
        // from reaching the view after the newer request started.
        if (groupTypeSubscription != null && !groupTypeSubscription.isUnsubscribed()) {
            MyLog.warn(tag + " getGroupTypeAsync mSubscription.isUnsubscribed() " + groupTypeSubscription.isUnsubscribed());
            groupTypeSubscription.unsubscribe();
        }
        groupTypeSubscription = Observable.create(new GroupTypesFetcher(this, groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.view.bindUntilEvent())
                .subscribe(new GroupTagsSubscriber(this));
    }

    public void loadGroupTagList(long groupId) {
        // Same cancel-then-replace rule as loadGroupTypes, kept separately so a cached read never
        // cancels a server fetch.
        if (this.groupTagListSubscription != null && !this.groupTagListSubscription.isUnsubscribed()) {
            MyLog.warn(this.tag + " getGroupTypeAsync mSubscription.isUnsubscribed() " + this.groupTagListSubscription.isUnsubscribed());
            this.groupTagListSubscription.unsubscribe();
        }
        this.groupTagListSubscription = Observable.create(new CachedTagsOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.view.bindUntilEvent())
                .subscribe(new GroupTagListSubscriber(this));
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

}
