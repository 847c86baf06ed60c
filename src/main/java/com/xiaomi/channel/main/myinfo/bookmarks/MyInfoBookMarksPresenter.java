/*
 * Loads the user's favorites page by page and adds or cancels favorites through
 * TopicFavoriteRepository. Each operation runs the blocking repository call on an IO thread and
 * handles the result on the Android main thread. Paging state lives in hasMore and startTime,
 * which persist between loadCollectList calls: each successful page moves the cursor forward.
 * Single add and cancel report through toasts and an EventBus event. Multi-cancel and list loading
 * report to the view, which is held weakly.
 */
package com.xiaomi.channel.main.myinfo.bookmarks;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.FavoritesBaseInfo;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.AddFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelMultiFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesInfo;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.PullFavoritesResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoBookMarksPresenter extends BasePresenter2 {
    private static final String TAG = MyInfoBookMarksPresenter.class.getSimpleName();

    /**
     * These operation codes go into PostFavoriteOperationEvent, so subscribers can tell an add
     * from a cancel for the same favId.
     */
    public static final int OPERATION_TYPE_FAVORITE = 1001;
    public static final int OPERATION_TYPE_CANCEL = 1002;
    public static final int TYPE_NOTE = 1;

    //是否还有更多可加载
    private boolean hasMore = true;
    /**
     * Stays null when the no-argument constructor is used; loadCollectList and cancleMutiCollect
     * then return without doing anything.
     */
    WeakReference<IBookMarksView> mMarksViewRef;

    //上拉加载分页时间戳
    long startTime = 0L;


    public MyInfoBookMarksPresenter(IBookMarksView view) {
        mMarksViewRef = new WeakReference<>(view);
    }

    /**
     * Without a view, only addCollect and cancleCollect do useful work, since they report through
     * toasts and EventBus.
     */
    public MyInfoBookMarksPresenter() {
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mMarksViewRef != null) {
            // Once cleared, later calls to loadCollectList or cancleMutiCollect see a null view
            // and return early.
            mMarksViewRef.clear();
        }
    }

    public void loadCollectList(final long uid, final boolean isFirst) {
        MyLog.infoWithTag(TAG, "loadCollectList isFirst : " + isFirst + "  startTime : " + startTime);
        // A first load resets the cursor to 0 and re-enables paging, so a refresh always starts
        // from the newest page.
        if (isFirst) {
            hasMore = true;
            startTime = 0;
        }
        // Stops paging once a previous page came back empty, and whenever there is no view to
        // deliver to.
        if (!hasMore || mMarksViewRef == null || mMarksViewRef.get() == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<FavoritesInfo>>() {
            @Override
            public void call(Subscriber<? super List<FavoritesInfo>> subscriber) {

                // startTime is read when the work runs on the IO thread, so it is the pullTs of
                // the last successful page, or 0 after a reset.
                PullFavoritesResponse response = TopicFavoriteRepository.pullFavorites(uid, startTime);
                // A null response or non-zero ret emits nothing and only completes. The view is
                // not called and the cursor is unchanged, so the next call requests the same page
                // again.
                if (response != null && response.getRet() == 0) {
                    startTime = response.getPullTs();
                    // For example, a page of 20 items keeps hasMore true. A later page with 0
                    // items sets it false, the view still receives an empty list, and following
                    // non-first calls stop at the guard.
                    hasMore = !response.getInfosList().isEmpty();
                    subscriber.onNext(response.getInfosList());
                }
                subscriber.onCompleted();
            }

        })
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FavoritesInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<FavoritesInfo> data) {
                        // The protobuf list is converted before delivery, and isFirst is passed
                        // through unchanged so the view knows which request this page answers.
                        mMarksViewRef.get().onGetBookMarksListSuccess(processData(data), isFirst);
                    }
                });
    }


    public void addCollect(final long uid, final String favId, final int favType, final long pullTs) {

        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // pullTs is forwarded to the repository as given; this presenter's own paging
                // cursor is not used here.
                AddFavoritesResponse response = TopicFavoriteRepository.addFavorites(uid, favId, favType,pullTs);
                // With a null response nothing is emitted, so the user sees no toast in either
                // direction.
                if (response != null) {
                    subscriber.onNext(response.getRet());
                }
                subscriber.onCompleted();
            }
        })
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // A ret of 0 means success. Only then is the event posted and the
                        // collection statistic recorded. Any other code shows the failure toast.
                        if(integer==0){
                            ToastHelper2.showResId(R.string.miliao_post_detail_fav_success);
                            EventBus.getDefault().post(new EventClass.PostFavoriteOperationEvent(favId, OPERATION_TYPE_FAVORITE, integer));
                            ProtoRequestSender.record("","nmiliao_collection" );
                        }else{
                            ToastHelper2.showResId(R.string.miliao_post_detail_fav_fail);
                        }
                    }
                });
    }

    /**
     * Works like addCollect, but posts OPERATION_TYPE_CANCEL on success and records no statistic.
     */
    public void cancleCollect(final long uid, final String favId, final int favType) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                CancelFavoritesResponse response = TopicFavoriteRepository.cancelFavorites(uid, favId, favType);
                if (response != null) {
                    subscriber.onNext(response.getRet());
                }
                subscriber.onCompleted();
            }
        })
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if(integer==0){
                            ToastHelper2.showResId(R.string.miliao_post_detail_unfav_success);
                            EventBus.getDefault().post(new EventClass.PostFavoriteOperationEvent(favId, OPERATION_TYPE_CANCEL, integer));
                        }else{
                            ToastHelper2.showResId(R.string.miliao_post_detail_unfav_fail);
                        }

                    }
                });
    }

    public void cancleMutiCollect(final long uid, final List<FavoritesBaseInfo> list) {
        // The result is reported only to the view, so without one the request is not sent at all.
        if (mMarksViewRef == null || mMarksViewRef.get() == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                CancelMultiFavoritesResponse response = TopicFavoriteRepository.cancelMultiFavorites(uid, list);
                // A null response emits nothing, so the view gets neither a success nor a failure
                // callback.
                if (response != null) {
                    subscriber.onNext(response.getRet());
                }
                subscriber.onCompleted();
            }

        })
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors raised in the chain count as a failed delete, the same as a
                        // non-zero ret.
                        mMarksViewRef.get().onDeleteFeedFailed();
                    }

                    @Override
                    public void onNext(Integer data) {
                        // Only ret 0 counts as success. For example, ret 1 takes the
                        // onDeleteFeedFailed path.
                        if (data == 0) {
                            mMarksViewRef.get().onDeleteFeedSuccess();
                        } else {
                            mMarksViewRef.get().onDeleteFeedFailed();
                        }
                    }
                });
    }

    // Wraps each protobuf favorite into the list model used by the view
    final List<FavoritesInfo2> processData(List<FavoritesInfo> favoritesInfoList) {
        // Returns an empty list, never null, when the input is null. Otherwise it wraps each item
        // once and keeps the server's order.
        ArrayList<FavoritesInfo2> result = new ArrayList<>();
        if (favoritesInfoList != null) {
            for (FavoritesInfo info : favoritesInfoList) {
                result.add(new FavoritesInfo2(info));
            }
        }
        return result;

    }


}
