/*
 * Runs red packet operations off the main thread for a presenter with a BasePresenter2 lifecycle.
 * Each public method wraps one blocking call in Observable.fromCallable, runs it on the io
 * scheduler and binds it to the DESTROY event, so no results are delivered after destruction. A
 * small Action1 class then forwards each value to the caller's callback. Every chain except
 * loadOpenedRedBags delivers on the Android main thread. grabRedBag and loadBindCardInfo also
 * report errors to callback.onFailed before logging them.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.callback.DataObtainListener;
import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.chat.redbag.RedPacketApi;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.chat.redbag.model.RedBagRefundInfo;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RedBagPresenter extends BasePresenter2 {

    /**
     * Reads the stored red bag notifications through RedBagNotifyListCallable and converts them in
     * ReceivedRedBagsAction. Errors only print a stack trace.
     */
    public void loadReceivedRedBags(final DataObtainListener<RedBagRefundInfo> callback) {
        Observable.fromCallable(new RedBagNotifyListCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(
                        new ReceivedRedBagsAction(this, callback),
                        new StackTraceErrorAction(this)
                );
    }

    /**
     * offset and pageSize go unchanged to SentRedPacketCallable, and the raw
     * GetSentRedPacketResponse reaches the callback through SentRedPacketAction.
     */
    public void loadSentRedBags(final int offset, final int pageSize, final ResultCallback<GetSentRedPacketResponse> callback) {
        Observable.fromCallable(new SentRedPacketCallable(this, offset, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(
                        new SentRedPacketAction(this, callback)
                );
    }

    /**
     * Unlike the other methods, observeOn uses the io scheduler here, so the callback runs off the
     * main thread and must not touch views directly.
     */
    public void loadOpenedRedBags(final int offset, final int pageSize, final ResultCallback<GetOpenedRedPacketResponse> callback) {
        Observable.fromCallable(new OpenedRedPacketCallable(this, offset, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(
                        new OpenedRedPacketAction(this, callback)
                );
    }

    /**
     * sessionId and ticket become GrabRedBagCallable's threadId and comment text. doOnError runs
     * before the subscriber's error action, so on failure the callback first gets onFailed with
     * the exception message, and StackTraceLogAction then logs the error.
     */
    public void grabRedBag(final long sessionId, final String ticket, final ResultCallback<Boolean> callback) {
        Observable.fromCallable(new GrabRedBagCallable(this, sessionId, ticket))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .doOnError(e -> callback.onFailed(((Throwable) e).getMessage()))
                .subscribe(
                        new BooleanResultAction(this, callback),
                        new StackTraceLogAction(this)
                );
    }

    /**
     * Runs RedBagCheckCallable for the given info and reports its Boolean through
     * GrabResultAction. A failure only prints a stack trace, so resultCallback hears nothing in
     * that case.
     */
    public void sendRedBag(final RedBagInfo redBagInfo, final ResultCallback<Boolean> resultCallback) {
        Observable.fromCallable(new RedBagCheckCallable(this, redBagInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(new GrabResultAction(this, resultCallback),
                        new GrabErrorAction(this)
                );
    }

    /**
     * Fetches the bind card url and pay params into redBagInfo; the callback gets whether that
     * succeeded.
     */
    public void loadBindCardInfo(final RedBagInfo redBagInfo, final ResultCallback<Boolean> callback) {
        // As in grabRedBag, doOnError fires before StackTraceLogAction, so on failure the
        // callback's onFailed runs first.
        Observable.fromCallable(() -> RedPacketApi.fillBindCardInfo(redBagInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .doOnError(e -> callback.onFailed(e.getMessage()))
                .subscribe(
                        new BooleanResultAction(this, callback),
                        new StackTraceLogAction(this)
                );
    }

    /**
     * Loads a single red bag by id through RedBagLoadCallable and hands the RedBagInfo to
     * RedBagObtainAction. Errors go to StackTraceAction.
     */
    public void loadRedBagDetail(final long redBagId, final ResultCallback<RedBagInfo> callback) {
        Observable.fromCallable(new RedBagLoadCallable(this, redBagId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(
                        new RedBagObtainAction(this, callback),
                        new StackTraceAction(this)
                );
    }
}
