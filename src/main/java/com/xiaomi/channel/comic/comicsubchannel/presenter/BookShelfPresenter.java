/*
 * Pages through a user's favorites on an io thread, wraps each protobuf entry as FavoritesInfo2,
 * and hands the list to a weakly held bookmarks view on the main thread. Paging state lives in
 * startTime and hasMore, which a first load resets and later loads reuse, so calls must start with
 * isFirst true. It also adds and cancels favorites; on success each posts a
 * PostFavoriteOperationEvent and then either calls the caller's listener or shows a toast. Every
 * request is bound to the DESTROY lifecycle event.
 */
package com.xiaomi.channel.comic.comicsubchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.utils.toast.ToastHelper2;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.mi.live.data.repository.model.FavoritesComicsExtend2;
import com.mi.live.data.repository.model.FavoritesInfo2;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.main.myinfo.bookmarks.IBookMarksView;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.AddFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesComicsExtend;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesInfo;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.PullFavoritesResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookShelfPresenter extends BasePresenter2 {
    /**
     * Paging cursor: the pull timestamp from the last successful page, sent with the next request;
     * zero requests from the start.
     */
    long startTime = 0;
    /**
     * Held weakly so a pending request does not keep the view alive; cleared in destroy.
     */
    WeakReference<IBookMarksView> mMarksViewRef;
    /**
     * Reset to true by a first load; while false, loadBookShelfList returns without a request.
     */
    private boolean hasMore = true;

    public BookShelfPresenter(IBookMarksView view) {
        mMarksViewRef = new WeakReference(view);
    }

    /**
     * With isFirst true the cursor restarts at zero; otherwise the request continues from the
     * cursor left by the previous successful page.
     */
    public void loadBookShelfList(final long uid, final boolean isFirst) {
        if (isFirst) {
            hasMore = true;
            startTime = 0;
        }
        // Returns without requesting or calling back if the view has been released.
        if (!hasMore || mMarksViewRef == null || mMarksViewRef.get() == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<FavoritesInfo>>() {
                              @Override
                              public void call(Subscriber<? super List<FavoritesInfo>> subscriber) {
                                  // Runs on the io thread and reads startTime at the moment of
                                  // subscription.
                                  PullFavoritesResponse response = TopicFavoriteRepository.pullFavoritesByType(uid, startTime);
                                  // Only a zero ret counts as success; otherwise the view is
                                  // told of the failure.
                                  if (response != null && response.getRet() == 0) {
                                      // startTime is written on the io thread and read on the next
                                      // call; a first load resets it to zero beforehand.
                                      startTime = response.getPullTs();
                                      subscriber.onNext(response.getInfosList());
                                      subscriber.onCompleted();
                                  } else {
                                      // A null response or a nonzero ret both reach the view only
                                      // as onGetBookMarksListFailed.
                                      subscriber.onError(new Throwable("loadBookShelfList fail"));
                                  }
                              }
                          }
        ).compose(this.<List<FavoritesInfo>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FavoritesInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMarksViewRef.get() != null) {
                            // Checked for null because the view may have been collected while the
                            // request ran.
                            mMarksViewRef.get().onGetBookMarksListFailed();
                        }
                    }

                    @Override
                    public void onNext(List<FavoritesInfo> favoritesInfoList) {
                        try {
                            // The protobuf parsing in processData runs here on the main thread; if
                            // a comic extension fails to parse, the stack trace is printed and the
                            // view receives neither callback.
                            mMarksViewRef.get().onGetBookMarksListSuccess(processData(favoritesInfoList), isFirst);
                        } catch (InvalidProtocolBufferException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps the server's order and returns one wrapper per entry, e.g. three entries with one of
     * type 13 give three items, one of which carries an extend; a null list gives an empty list.
     */
    final List<FavoritesInfo2> processData(List<FavoritesInfo> infos) throws IOException {
        FavoritesInfo2 item;
        ArrayList<FavoritesInfo2> tmpList = new ArrayList();
        if (infos != null) {
            for (FavoritesInfo info : infos) {
                item = new FavoritesInfo2(info);
                if (info.getBase().getFavType() == 13) {
                    // The favExt bytes are parsed as FavoritesComicsExtend; other types are added
                    // with no extend set.
                    FavoritesComicsExtend comicsExtend = FavoritesComicsExtend.parseFrom(info.getFavExt().toByteArray());
                    item.setExtend(new FavoritesComicsExtend2(comicsExtend));
                }
                tmpList.add(item);
            }
        }
        return tmpList;
    }

    /**
     * Without a listener, success is reported by a toast.
     */
    public void addCollect(final long uid,final String favId,final int favType,final long pullTs) {
        addCollect(uid,favId,favType,pullTs,null);
    }

    public void addCollect(final long uid,final String favId,final int favType,final long pullTs,
                                         final OnFavoriteListener listener) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // A null response completes without onNext, so neither a toast nor the listener
                // follows.
                AddFavoritesResponse response = TopicFavoriteRepository.addFavorites(uid,favId,favType,pullTs);
                if (response != null) {
                    subscriber.onNext(response.getRet());
                }
                subscriber.onCompleted();
            }
        }).compose(this.<Integer>bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // A ret of zero is success: an event tagged 1001 is posted, the collection
                        // is reported, and the listener, if given, replaces the success toast.
                        if (integer == 0) {
                            EventBus.getDefault().post(new EventClass.PostFavoriteOperationEvent(favId, 1001, integer));
                            ProtoRequestSender.report("", "nmiliao_collection");
                            if (listener != null) {
                                listener.onFavorite();
                            } else {
                                // Type 13 shows its own success text; every other type shares the
                                // generic one.
                                ToastHelper2.showResId(favType == 13 ? R.string.subscribe_al : R.string.miliao_post_detail_fav_success);
                            }
                        } else {
                            ToastHelper2.showResId(R.string.miliao_post_detail_fav_fail);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error shows the same failure toast as a nonzero ret.
                        ToastHelper2.showResId(R.string.miliao_post_detail_fav_fail);
                    }
                });
    }

    /**
     * Without a listener, success is reported by a toast.
     */
    public void cancelCollect(final long uid, final String favId, final int favType){
        cancelCollect(uid,favId,favType,null);
    }

    public void cancelCollect(final long uid, final String favId, final int favType, final OnFavoriteListener listener){
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // As in addCollect, a null response ends the stream with no callback.
                CancelFavoritesResponse response = TopicFavoriteRepository.cancelFavorites(uid,favId,favType);
                if (response != null) {
                    subscriber.onNext(response.getRet());
                }
                subscriber.onCompleted();
            }
        }).compose(this.<Integer>bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 0) {
                            // Success posts an event tagged 1002, where addCollect uses 1001, so
                            // subscribers can tell a cancel from an add.
                            EventBus.getDefault().post(new EventClass.PostFavoriteOperationEvent(favId, 1002, integer));
                            if (listener != null) {
                                listener.onFavorite();
                            } else {
                                ToastHelper2.showResId(favType == 13 ? R.string.miliao_unfav_success : R.string.miliao_post_detail_unfav_success);
                            }
                        } else {
                            ToastHelper2.showResId(R.string.miliao_post_detail_unfav_fail);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Unlike addCollect, a stream error here shows nothing.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void destroy() {
        // Stops the lifecycle-bound requests and then releases the view so late callbacks find
        // nothing.
        super.destroy();
        if(mMarksViewRef != null){
            mMarksViewRef.clear();
        }
    }

    /**
     * Called on the main thread after a successful add or cancel, in place of the success toast.
     */
    public interface OnFavoriteListener {
        void onFavorite();
    }
}
