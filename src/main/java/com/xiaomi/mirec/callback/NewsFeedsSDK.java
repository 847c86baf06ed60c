/*
 * Gives host code one shared entry point for loading the news feed, loading more items, fetching
 * one article's detail and sending dislike feedback. Each loading method subscribes to an RxJava
 * stream that runs on the io scheduler and delivers results through one of the nested callback
 * interfaces on the Android main thread. Refreshing the current tab works only when the given
 * fragment is a MainFragment.
 */
package com.xiaomi.mirec.callback;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.util.Pair;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.db.dbhelper.NormalNewsItemDbHelper;
import com.xiaomi.mirec.fragment.MainFragment;
import com.xiaomi.mirec.info_stream.InfoStreamContract;
import com.xiaomi.mirec.info_stream.data_source.InfoStreamDataSource;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsDetailModel;
import com.xiaomi.mirec.net.OpenServiceProxy;
import com.xiaomi.mirec.net.RecommendServiceProxy;
import com.xiaomi.mirec.utils.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NewsFeedsSDK {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final NewsFeedsSDK instance = new NewsFeedsSDK();

    public static NewsFeedsSDK getInstance() {
        return instance;
    }

    /**
     * Returns whatever MainFragment.refresh reports; a null fragment or any other fragment type
     * yields false without doing anything.
     */
    public boolean refreshCurrentTab(Fragment currentFragment) {

        if (currentFragment == null) {
            return false;
        }

        if (currentFragment instanceof MainFragment) {
            MainFragment mainFragment = (MainFragment) currentFragment;
            return mainFragment.refresh();
        }

        return false;
    }

    @SuppressLint("CheckResult")
    public void getListData(InfoStreamDataSource dataSource, GetListDataCallback callback) {
        if (callback == null) {
            return;
        }

        // A null callback returns before load is called, so nothing is fetched. If no item arrives
        // within 10000 ms, the timeout swaps in a TimeoutException, which reaches onLoadError.
        // Each pair keeps its first value and splits the second into its tips and its data list.
        dataSource.load(true, InfoStreamContract.LoadType.TYPE_BOTH)
                .subscribeOn(Schedulers.io())
                .timeout(10000, TimeUnit.MILLISECONDS, Observable.error(new TimeoutException()))
                .map(pair -> new Pair<>(pair.first, new Pair<>(pair.second.getTips(), pair.second.getData())))
                .filter(pair -> pair != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoadData, callback::onLoadError, callback::onLoadComplete);
    }

    @SuppressLint("CheckResult")
    public void getListMoreData(InfoStreamDataSource dataSource, NewsFeedsSDK.GetMoreListDataCallback callback) {
        if (callback == null) {
            return;
        }

        // Same flow as getListData, but the result carries only the data list, not the tips.
        dataSource.loadMore(true)
                .subscribeOn(Schedulers.io())
                .timeout(10000, TimeUnit.MILLISECONDS, Observable.error(new TimeoutException()))
                .map(pair -> new Pair<>(pair.first, pair.second.getData()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                })
                .subscribe(callback::onLoadMoreData, callback::onLoadMoreError, callback::onLoadMoreComplete);
    }

    /**
     * 通过docId和channel获取新闻详情
     */
    @SuppressLint("CheckResult")
    public void getDocInfo(String docId, String channel, GetDocDetailCallback callback) {
        // The detail list is reduced to its first element, so an empty list makes get(0) throw,
        // and RxJava routes that exception to onLoadError.
        OpenServiceProxy.getNewsDetail(docId, channel)
                .subscribeOn(Schedulers.io())
                .filter(base -> base != null)
                .map((Function<ModeBase<List<NewsDetailModel>>, List<NewsDetailModel>>) ModeBase::getData)
                .map(list -> list.get(0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoadData, callback::onLoadError, callback::onLoadComplete);
    }

    @SuppressLint("CheckResult")
    public void disLikeFeedBack(String docId, String reason, Context context) {
        // The local cached copy is deleted on a background thread for the channel of the tab with
        // this literal label. The deletion does not wait for the network request below, so it
        // happens even if that request fails.
        Schedulers.io().scheduleDirect(() -> {
            NormalNewsItemDbHelper.deleteItemByDocid(docId, NormalNewsItemDbHelper.getChannelSuffixByTab("首页"));
        });
        RecommendServiceProxy.sendDisLikeFeedBack(docId, reason)
                .subscribeOn(Schedulers.io())
                .subscribe(v -> {
                    // ignore success message
                }, v -> {
                    // With no observeOn, this error callback runs on an io thread.
                    ToastHelper.toast(context.getString(R.string.news_feedback_net_error));
                });
    }

    /******** Callback area *********/
    public interface GetListDataCallback {
        /**
         * The Integer comes unchanged from the data source's pair; the inner pair holds the tips
         * string and the item list.
         */
        void onLoadData(Pair<Integer, Pair<String, List>> data);

        void onLoadError(Throwable throwable);

        void onLoadComplete();
    }

    public interface GetMoreListDataCallback {
        /**
         * Unlike the first-load callback, no tips text is delivered for load-more results.
         */
        void onLoadMoreData(Pair<Integer, List> data);

        void onLoadMoreError(Throwable throwable);

        void onLoadMoreComplete();
    }

    public interface GetDocDetailCallback {
        /**
         * Receives only the first NewsDetailModel from the response list.
         */
        void onLoadData(NewsDetailModel item);

        void onLoadError(Throwable throwable);

        void onLoadComplete();
    }
}
