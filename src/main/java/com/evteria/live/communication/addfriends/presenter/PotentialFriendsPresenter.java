/*
 * Loads suggested people for the current user and deletes single suggestions, reporting back to an
 * AddFriendsView. Each operation runs its blocking request on the io scheduler, delivers on the
 * main thread, and is bound to the presenter's DESTROY event. Loads and deletes each keep their
 * own subscription. Starting a new one unsubscribes any of the same kind still running, so only
 * the latest result of each kind reaches the view.
 */
package com.evteria.live.communication.addfriends.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.addfriend.GetMaybeKnowReq;
import com.mi.live.addfriend.GetMaybeKnowRsp;
import com.mi.live.addfriend.MaybeKnowUserInfo;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.addfriends.AddFriendsContract;
import com.evteria.live.communication.clipboard.FriendRecommendHelper;
import com.evteria.live.statistics.ProtoRequestSender;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PotentialFriendsPresenter extends BasePresenter2 {
    private AddFriendsContract.AddFriendsView view;
    private Subscription refreshSubscription;
    private Subscription deleteSubscription;

    public PotentialFriendsPresenter(AddFriendsContract.AddFriendsView view) {
        this.view = view;
    }

    public void loadPotentialFriends(final int offset) {
        // Dropping the earlier load stops a slow older response from overwriting a newer one. A
        // second call made while the first is in flight discards the first result.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

        refreshSubscription = Observable.create(new Observable.OnSubscribe<GetMaybeKnowRsp>() {
            @Override
            public void call(Subscriber<? super GetMaybeKnowRsp> suber) {
                fetchPotentialFriends(offset, suber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetMaybeKnowRsp>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<GetMaybeKnowRsp>() {
                    @Override
                    public void call(GetMaybeKnowRsp rsp) {
                        onPotentialFriendsLoaded(rsp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                });
    }

    /**
     * Runs on the io thread and sends a synchronous request for the current uid at the given
     * offset. A missing response or a non-zero ret becomes onError, so only ret 0 reaches onNext,
     * followed by onCompleted.
     */
    private void fetchPotentialFriends(int offset, Subscriber<? super GetMaybeKnowRsp> subscriber) {
        MyLog.debugWithTag(TAG, " get friends potential");
        GetMaybeKnowReq req = new GetMaybeKnowReq.GetMaybeKnowReqBuilder()
                .setUserId(UserInfoManager2.getInstance().getUid())
                .setOffset(offset)
                .create();
        MyLog.verbose(TAG + " get friends potential request : \n" + req.toString());
        GetMaybeKnowRsp rsp = ProtoRequestSender.send(req, "miliao.relation.maybeknow", GetMaybeKnowRsp.ADAPTER);
        if (rsp == null) {
            subscriber.onError(new Exception("rsp == null"));
            return;
        }
        if (rsp.getRet() != 0) {
            subscriber.onError(new Exception("rsp.getRetCode:" + rsp.getRet()));
            return;
        }
        subscriber.onNext(rsp);
        subscriber.onCompleted();
    }

    private void onPotentialFriendsLoaded(GetMaybeKnowRsp rsp) {
        List<MaybeKnowUserInfo> result = rsp.getUserList();
        // A null or empty list counts as the end of data rather than an error, and the view hides
        // itself through onLoadEnd.
        if (result == null || result.isEmpty()) {
            this.view.onLoadEnd();
            return;
        }
        // The more flag is forwarded unchanged, and the view decides what to do with it.
        view.onDataLoaded(result, rsp.getMore());
    }

    private void onLoadError(Throwable e) {
        // A failed load hides the strip the same way an empty result does, and the throwable is
        // only logged.
        this.view.onLoadEnd();
        MyLog.infoWithThrowable(TAG, e);
    }


    public void deletePotentialFriend(final long uid) {
        // The same cancel-previous rule applies here. Deleting a second uid before the first
        // finishes drops the first result, so that card stays in the list.
        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
            deleteSubscription.unsubscribe();
        }
        // The event is recorded before the request runs, so it counts attempts, not successful
        // deletes.
        ProtoRequestSender.recordEvent("", "delete_may_know");

        deleteSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                doDeleteFriend(uid, subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        onDeleteResult(uid, result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDeleteError(throwable);
                    }
                });
    }


    /**
     * The boolean from FriendRecommendHelper.deleteRecommendFriend is emitted as it is, and the
     * view's reaction depends only on that value.
     */
    private void doDeleteFriend(final long uid, Subscriber<? super Boolean> subscriber) {
        MyLog.debugWithTag(TAG, " delete friends potential");
        subscriber.onNext(FriendRecommendHelper.deleteRecommendFriend(uid, 2));
    }

    private void onDeleteResult(long uid, Boolean success) {
        // True removes the card for this uid, and false shows the delete-failed toast.
        if (success) {
            view.onFriendRemoved(uid);
        } else {
            view.onDeleteFailed();
        }
    }

    private void onDeleteError(Throwable e) {
        // Unlike load errors, delete errors leave the view untouched and are only logged.
        MyLog.infoWithThrowable(TAG, e);
    }

}
