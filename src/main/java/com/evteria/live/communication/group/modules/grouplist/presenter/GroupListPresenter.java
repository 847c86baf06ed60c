/*
 * Presenter for the user's group list. It runs RxJava loads on the IO scheduler, delivers results
 * on the Android main thread, and ties each load to the view's lifecycle through bindUntilEvent.
 * There are two independent loads, a paged full load through AllGroupListLoader and a single-batch
 * load through GroupListLoader, each with its own subscription. Before a new load of either kind
 * starts, the old subscription is unsubscribed, so only the latest request of each kind delivers
 * results.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.Lifecycle;
import com.base.view.EventBindable;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberGroupListResp;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupListPresenter implements Lifecycle {
    final String tag;
    protected Subscription allGroupSubscription;
    protected Subscription groupListSubscription;

    private final int pageSize;
    /**
     * The paging cursor is read and written by AllGroupListLoader. It is 0 at construction, after
     * stop(), and after an empty page or failed request.
     */
    long lastUpdateTime;
    GroupListView view;


    public interface GroupListView extends EventBindable {
        /**
         * 展示群列表
         */
        void showGroupList(List<GroupInfoModel> allGroups);

        /**
         * 展示错误信息
         */
        void showError(String errorMsg);
    }

    public GroupListPresenter(GroupListView view) {
        tag = GroupListPresenter.class.getSimpleName();
        pageSize = 150;
        lastUpdateTime = 0;
        this.view = view;
    }


    public void loadAllGroups(long userId) {
        if (allGroupSubscription != null && !allGroupSubscription.isUnsubscribed()) {
            MyLog.debug(tag + " !mSub.isUnsubscribed() " + allGroupSubscription.isUnsubscribed());
            allGroupSubscription.unsubscribe();
        }

        // view.bindUntilEvent() is called here, so view must be non-null when loading starts.
        allGroupSubscription = Observable.create(new AllGroupListLoader(this, userId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilEvent()).subscribe(new GroupListRefreshSubscriber(this));
    }

    /**
     * A blocking server call that AllGroupListLoader makes for each page; the calling thread waits
     * until it returns.
     */
    GetMemberGroupListResp fetchMemberGroupList(long owner, long ts, int count) {
        MyLog.debugWithTag(tag, " getMemberGroupListResp ");
        return GroupServerDataStore.getMemberGroupListSync(owner, ts, count);
    }

    public void loadGroupListAsync(long owner, boolean fromServer, int limit) {
        if (groupListSubscription != null && !groupListSubscription.isUnsubscribed()) {
            MyLog.debug(tag + " getGroupListAsync mSubscription.isUnsubscribed() " + groupListSubscription.isUnsubscribed());
            groupListSubscription.unsubscribe();
        }

        // fromServer becomes the loader's refresh flag, which picks the saved timestamp instead of
        // 0.
        groupListSubscription = Observable.create(new GroupListLoader(this, fromServer, owner, limit)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilEvent()).subscribe(new GroupListSubscriber(this));
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Resetting the cursor makes the next full load start from the first page.
        lastUpdateTime = 0L;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
