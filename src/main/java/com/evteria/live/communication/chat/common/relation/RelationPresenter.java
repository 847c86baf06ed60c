/*
 * Blocks, unblocks or checks the block state of a user for the account whose uid UserInfoManager2
 * returns. Each call builds a one-item stream: a Func class does the RelationApi work on an io
 * thread, and a Subscriber class passes the Boolean result to the weakly held view on the main
 * thread. Streams are bound to the activity's DESTROY event, and the lifecycle methods here do
 * nothing.
 */
package com.evteria.live.communication.chat.common.relation;

import android.support.annotation.NonNull;

import com.base.activity.RxActivity;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.trello.rxlifecycle.ActivityEvent;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelationPresenter implements com.base.lifecycle.Lifecycle {
    /**
     * Null until setView is called; the subscribers read it when a result or error arrives.
     */
    WeakReference<ForbidManageView> viewRef;
    private RxActivity activity;

    public RelationPresenter(@NonNull RxActivity activity) {
        MyLog.warnWithTag("RelationPresenter", "ForbidManagePresenter()");
        this.activity = activity;
    }

    public void setView(ForbidManageView manageView) {
        viewRef = new WeakReference<>(manageView);
    }

    /**
     * The anchor id is read on the calling thread before the stream starts; binding to DESTROY
     * ends the stream when the activity is destroyed, so no result reaches the view afterwards.
     */
    public void block(long userId) {
        Subscriber<Boolean> subscriber = new BlockSubscriber(this, userId);
        long anchorId = UserInfoManager2.getInstance().getUid();
        MyLog.warnWithTag("RelationPresenter", "block targetId=" + userId + " anchorId=" + anchorId);
        Observable.just(0)
                .map(new BlockFunc(this, anchorId, userId))
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same pipeline as block, with UnblockFunc and UnblockSubscriber.
     */
    public void unblock(long userId) {
        Subscriber<Boolean> subscriber = new UnblockSubscriber(this, userId);
        long uid = UserInfoManager2.getInstance().getUid();
        MyLog.warnWithTag("RelationPresenter", "unblock targetId=" + userId + " anchorId=" + uid);
        Observable.just(0)
                .map(new UnblockFunc(this, uid, userId))
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same pipeline as block; a true result means the target is in the current user's blocker
     * list.
     */
    public void checkBlocked(long userId) {
        Subscriber<Boolean> subscriber = new CheckBlockedSubscriber(this, userId);
        long uid = UserInfoManager2.getInstance().getUid();
        MyLog.warnWithTag("RelationPresenter", "block targetId=" + userId + " anchorId=" + uid);
        Observable.just(0)
                .map(new CheckBlockedFunc(this, uid, userId))
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
