/*
 * Sends favorite and like requests for a feed through CommonFeedsStore on an IO thread and reports
 * the boolean outcome to an OperationListener on the main thread. Each request is composed with
 * bindUntilEvent(DESTROY). A thrown error is logged and reported to the listener as false. A
 * completed favorite request also posts a CollectOrCancelEvent, and a favorite (not an unfavorite)
 * shows a toast and records statistics.
 */
package com.xiaomi.channel.postdetail.presenter;

import android.support.annotation.NonNull;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.presenter.CommonFeedsStore;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedOperationPresenter extends BasePresenter2 {
    private static final String TAG = "FeedOperationPresenter";
    private OperationListener listener;

    /**
     * Both callbacks are invoked on the main thread after observeOn, with false on a thrown error.
     */
    public interface OperationListener {

        void onFavouriteSended(boolean result);

        void onLikeFeedSended(boolean result, boolean isLike, String feedId);
    }

    public FeedOperationPresenter(@NonNull OperationListener listener) {
        this.listener = listener;
    }

    /**
     * The event, toast and statistics depend only on the call returning without throwing and a
     * listener being set; the boolean response is only passed on to the listener.
     */
    public void favorOrUnfavorFeed(String originFeedId, int feedType, boolean mIsFavor) {
        Observable.fromCallable(() -> CommonFeedsStore.sendFavoriteFeedRequest(originFeedId, feedType, mIsFavor))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(response -> {
                    if (listener != null) {
                        // 1 marks a favorite and 2 an unfavorite in the posted
                        // CollectOrCancelEvent.
                        int type = mIsFavor ? 1 : 2;
                        EventBus.getDefault().post(new EventClass.CollectOrCancelEvent(type, originFeedId));
                        listener.onFavouriteSended(response);
                        if (mIsFavor) {
                            ToastHelper2.showResId(R.string.miliao_post_detail_fav_success);
                            // The same statistics key is sent through both StatisticsWorker and
                            // ProtoRequestSender.
                            StatisticsWorker.getInstance().recordImmediate(4, "", "nmiliao_collection");
                            ProtoRequestSender.send("", "nmiliao_collection");
                        }
                    }
                }, throwable -> {
                    MyLog.infoWithThrowable(TAG, throwable);
                    if (listener != null) {
                        listener.onFavouriteSended(false);
                    }
                });
    }

    /**
     * The request goes out for originFeedId, but the listener receives sourceId as its feed id
     * argument, on success and on error alike.
     */
    public void likeOrUnlikeFeed(String originFeedId, boolean isLike, int type, String sourceId) {
        Observable.fromCallable(() -> CommonFeedsStore.sendLikeFeedRequest(originFeedId, isLike, type, sourceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(response -> {
                    if (listener != null) {
                        listener.onLikeFeedSended(response, isLike, sourceId);
                    }
                }, throwable -> {
                    MyLog.infoWithThrowable(TAG, throwable);
                    if (listener != null) {
                        listener.onLikeFeedSended(false, isLike, sourceId);
                    }
                });
    }
}
