/*
 * Loads channel search results for a key and a ContentScope tab. refreshNew and loadMore each
 * build an Observable that queries SearchChannelRepository on an io thread and delivers the result
 * to the view on the main thread, bound to the DESTROY event. Both methods share one subscription,
 * so starting either one cancels the request still in flight. The key and tab type are read when
 * the request runs, so setSearchKey and setTabType must be called first; the repository tracks
 * whether more pages exist.
 */
package com.xiaomi.channel.community.search.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.ContentScope;
import com.xiaomi.channel.community.search.contract.SearchChannelContract;
import com.xiaomi.channel.community.search.repository.SearchChannelRepository;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchChannelPresenter extends BasePresenter2 implements SearchChannelContract.presenter {

    /**
     * Filled in by formatLog with mTabType and a message, giving lines such as <tagId id:X>
     * message, where X is the tab type's toString.
     */
    public final String LOG_FORMAT = "<tagId id:%s> %s";

    private Subscription subscription;
    private String mSearchKey;
    SearchChannelRepository mRepository;
    SearchChannelContract.view mView;
    private ContentScope mTabType;//搜索标签

    public SearchChannelPresenter(SearchChannelContract.view view, ContentScope pageInfo) {
        mView = view;
        mRepository = new SearchChannelRepository();
        mTabType = pageInfo;
    }

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    public void setTabType(ContentScope tabType) {
        mTabType = tabType;
    }

    @Override
    public void refreshNew() {
        if (subscription != null) {
            // Cancels an earlier refresh or load-more so that its result is not delivered after
            // this request starts.
            subscription.unsubscribe();
        }

        subscription = Observable.create((Subscriber<? super List<MiTalkChannelModel>> subscriber) -> {

            if (mTabType != null) {
                // The repository receives the tab type's toString, lowercased, as its scope
                // string; mSearchKey is passed as it was set, even when it is null.
                subscriber.onNext(mRepository.searchNew(mSearchKey, mTabType.toString().toLowerCase()));
                subscriber.onCompleted();
            } else {
                // A null tab type ends the stream in onError, which still calls finishPullDown.
                subscriber.onError(new Throwable("mTabType is null"));
            }
        }).compose(this.<List<MiTalkChannelModel>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MiTalkChannelModel>>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onCompleted"));
                        // mView is null after destroy, so every callback checks it first.
                        if (mView != null) {
                            mView.finishPullDown();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                        if (mView != null) {
                            mView.finishPullDown();
                        }

                    }

                    @Override
                    public void onNext(List<MiTalkChannelModel> list) {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onNext"));
                        if (mView != null) {
                            // false marks this as a refresh result; loadMore passes true.
                            mView.updateView(list, false);
                        }
                    }
                });
    }

    public boolean hasMore() {
        // Recreates the repository when destroy has set it to null, so this check does not throw.
        if (mRepository == null) {
            mRepository = new SearchChannelRepository();
        }
        return mRepository.hasMore();
    }

    @Override
    public void loadMore() {
        // Returns without starting a request when the repository reports that there are no more
        // pages.
        if (!mRepository.hasMore()) {
            MyLog.infoWithTag(TAG, "not more data");
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = Observable.create((Subscriber<? super List<MiTalkChannelModel>> subscriber) -> {

            if (mTabType != null) {
                // The repository receives the same key and scope string as in refreshNew.
                subscriber.onNext(mRepository.searchLoadMore(mSearchKey, mTabType.toString().toLowerCase()));
                subscriber.onCompleted();
            } else {
                subscriber.onError(new Throwable("mTabType is null"));
            }
        }).compose(this.<List<MiTalkChannelModel>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MiTalkChannelModel>>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onCompleted"));
                        if (mView != null) {
                            // The view learns from the repository whether another page exists,
                            // after success and after an error alike.
                            mView.finishLoadMore(mRepository.hasMore());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                        if (mView != null) {
                            mView.finishLoadMore(mRepository.hasMore());
                        }

                    }

                    @Override
                    public void onNext(List<MiTalkChannelModel> list) {
                        MyLog.infoWithTag(TAG, formatLog("pullDataFromServer onNext"));
                        if (mView != null) {
                            mView.updateView(list, true);
                        }
                    }
                });
    }

    final String formatLog(String str) {
        // mTabType may be null, in which case %s prints "null".
        return String.format(LOG_FORMAT, mTabType, str);
    }

    @Override
    public void destroy() {
        super.destroy();
        mView = null;
        // Because the repository is dropped here, a later hasMore call builds a new one.
        mRepository = null;
    }
}
