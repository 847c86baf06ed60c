/*
 * Presenter that runs three feed-privacy requests off the main thread and hands their results to
 * callers through ResultCallback. Each public method builds an Observable from a package-local
 * OnSubscribe, runs it on the io scheduler and observes on the Android main thread. It binds the
 * stream to the DESTROY lifecycle event and subscribes a result action and an error action. Each
 * request kind keeps its own Subscription field, and starting a new request cancels the pending
 * one of the same kind, so only the latest result is delivered. destroy cancels all three.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;
import com.evteria.live.proto.FeedsCreate.FriendInfo;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BCPermissionPresenter extends BasePresenter2 {
    private static final String TAG = "BCPermissionPresenter";
    private Subscription addSubscription;
    private Subscription getListSubscription;
    private Subscription getUserSubscription;

    /**
     * Cancelling the previous add first means that two quick toggles produce only one callback,
     * from the second request; the first request's result is dropped.
     */
    public void addToShareList(long myUuid, List<Long> shareList, int type, int actionType, boolean isEnable, ResultCallback<Integer> listener) {
        if (addSubscription != null && !addSubscription.isUnsubscribed()) {
            addSubscription.unsubscribe();
            addSubscription = null;
        }

        addSubscription = Observable.create(new AddShareSubscribe(this, myUuid, shareList, type, actionType, isEnable)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Integer>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribe(new AddShareResultAction(this, type, shareList, isEnable, listener), new AddShareErrorAction(this));
    }

    /**
     * The list arrives later through listener.onObtain on the main thread; the method itself
     * returns null.
     */
    public List<FriendInfo> getShareList(long myUuid, int type, String feedId, ResultCallback<List<FriendInfo>> listener) {
        if (this.getListSubscription != null && !this.getListSubscription.isUnsubscribed()) {
            this.getListSubscription.unsubscribe();
            this.getListSubscription = null;
        }
        getListSubscription = Observable.create(new GetShareListSubscribe(this, myUuid, type, feedId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<List<FriendInfo>>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribe(new GetShareListResultAction(this, listener), new GetShareListErrorAction(this));
        return null;
    }

    /**
     * Follows the same pattern as getShareList: the privacy response goes to listener.onObtain,
     * and the method itself returns null.
     */
    public FeedGetOnePrivacyRsp getUserBCPermission(long myUuid, long targetUid, ResultCallback<FeedGetOnePrivacyRsp> listener) {
        if (this.getUserSubscription != null && !getUserSubscription.isUnsubscribed()) {
            getUserSubscription.unsubscribe();
            getUserSubscription = null;
        }
        getUserSubscription = Observable.create(new GetUserPermissionSubscribe(this, myUuid, targetUid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<FeedGetOnePrivacyRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribe(new GetUserPermissionResultAction(this, listener), new GetUserPermissionErrorAction(this));
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing each field after unsubscribing leaves the presenter holding no references to
        // finished requests.
        if (this.addSubscription != null && !this.addSubscription.isUnsubscribed()) {
            this.addSubscription.unsubscribe();
            this.addSubscription = null;
        }
        if (this.getListSubscription != null && !this.getListSubscription.isUnsubscribed()) {
            this.getListSubscription.unsubscribe();
            this.getListSubscription = null;
        }
        if (this.getUserSubscription != null && !this.getUserSubscription.isUnsubscribed()) {
            this.getUserSubscription.unsubscribe();
            this.getUserSubscription = null;
        }
    }
}
