/*
 * Runs search requests through a repository on an IO thread and hands the resulting rows to the
 * view on the main thread. refreshNew fetches the first page and loadMore fetches the next one.
 * Both share one subscription field, so starting either request cancels the other's pending
 * result. The search key and type are read when the request actually runs, not when it is started.
 * After destroy the view and repository are dropped, and each callback checks the view for null
 * before touching it.
 */
package com.xiaomi.channel.community.search.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.community.search.contract.SearchChannelContract;
import com.xiaomi.channel.community.search.model.BaseTypeModel;
import com.xiaomi.channel.community.search.repository.SearchUserAndGroupRepository;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchUserAndGroupPresenter extends BasePresenter2 implements SearchChannelContract.presenter {
    public final String LOG_FORMAT = "<tagId id:%d> %s";
    SearchChannelContract.view mView;
    SearchUserAndGroupRepository mRepository;
    /**
     * Passed unchanged to every repository call, where it is compared against the repository's
     * TYPE_ALL, TYPE_GROUP, TYPE_USER and TYPE_COLLEAGUE values to choose the kind of search.
     */
    private int mType;

    /**
     * Holds the single outstanding request; each refreshNew or loadMore replaces it.
     */
    private Subscription subscription;

    /**
     * Read inside the deferred lambda on the IO thread, so changing it before that lambda runs
     * changes what is searched.
     */
    private String mSearchKey;

    public SearchUserAndGroupPresenter(SearchChannelContract.view view, int type, boolean isUserFirst) {
        mView = view;
        mRepository = new SearchUserAndGroupRepository(isUserFirst);
        mType = type;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    @Override
    public void refreshNew() {
        // Unsubscribing first means a slower earlier request can no longer push its page into the
        // view after a newer one has started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Observable.create defers the blocking repository call until subscription, and
        // subscribeOn moves it onto the IO scheduler; results are delivered only until the DESTROY
        // lifecycle event.
        subscription = Observable.create((Observable.OnSubscribe<List<BaseTypeModel>>) subscriber -> {
            subscriber.onNext(mRepository.searchNew(mSearchKey, mType));
            subscriber.onCompleted();
        })
                .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BaseTypeModel>>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onCompleted"));
                        if (null != mView) {
                            // Called on completion and again on error, so the pull-down indicator
                            // stops whether or not the search succeeded.
                            mView.finishPullDown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                        if (null != mView) {
                            mView.finishPullDown();
                        }
                    }

                    @Override
                    public void onNext(List<BaseTypeModel> mLiveRoomChannelModels) {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onNext"));
                        if (null != mView) {
                            // The false flag here, against true in loadMore, tells the view
                            // whether this list is a first page or a following page.
                            mView.updateView(mLiveRoomChannelModels, false);
                        }
                    }
                });
    }

    /**
     * Reflects whatever the repository recorded from the last response it processed.
     */
    public boolean hasMore() {
        return mRepository.hasMore();
    }

    @Override
    public void loadMore() {
        // When the repository reports no further data, no request is made and the view gets no
        // callback at all.
        if (!mRepository.hasMore()) {
            MyLog.infoWithTag(TAG, "not more data");
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create((Observable.OnSubscribe<List<BaseTypeModel>>) subscriber -> {
            subscriber.onNext(mRepository.searchLoadMore(mSearchKey, mType));
            subscriber.onCompleted();
        })
                .compose(this.bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BaseTypeModel>>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onCompleted"));
                        if (null != mView) {
                            // Read after the repository has updated its flag during this request,
                            // so the view learns whether another page can be loaded.
                            mView.finishLoadMore(mRepository.hasMore());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                        if (null != mView) {
                            mView.finishLoadMore(mRepository.hasMore());
                        }
                    }

                    @Override
                    public void onNext(List<BaseTypeModel> mLiveRoomChannelModels) {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onNext"));
                        if (null != mView) {
                            mView.updateView(mLiveRoomChannelModels, true);
                        }
                    }
                });

    }

    /**
     * For example, with mType 2 and "x" this returns "<tagId id:2> x".
     */
    final String formatLog(String s) {
        return String.format(LOG_FORMAT, mType, s);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Later callbacks see the null view and skip UI work.
        mView = null;
        mRepository = null;
    }
}
