/*
 * Runs the comic reader's background requests with RxJava and delivers the results to the view.
 * Each request wraps a blocking API call in Observable.create, runs it on the io scheduler, and
 * switches to the main thread before touching IView. The returned Subscription is stored in a
 * field so destroy can cancel it. Directory loading passes the chapter list, finished flag and
 * source to the view, the subscription check reports the favorite flag, and the browsing-record
 * upload only logs failures.
 */
package com.xiaomi.channel.comic.comicreader.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.google.gson.Gson;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.comicchannel.model.ChapterInfoModel;
import com.xiaomi.channel.comic.comicchannel.model.ComicInfoModel;
import com.xiaomi.channel.comic.comicreader.api.ComicReaderApi;
import com.xiaomi.channel.comic.comicreader.contact.ComicReaderContact;
import com.xiaomi.channel.comic.comicreader.model.ComicDirectoryMode;
import com.xiaomi.channel.comic.model.ComicDetailResult;
import com.xiaomi.channel.proto.Comic.GetComicInfoRsp;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComicReaderPresenter extends BasePresenter2 implements ComicReaderContact.IPresenter {
    /**
     * Receives every result callback; it is set once, in the constructor.
     */
    ComicReaderContact.IView mIview;

    private Subscription mLoadDirectorySubscribe;
    private Subscription mLoadChapterInfoSubscribe;
    private List<ComicInfoModel> mUnitList;
    private Subscription mGetSubscribeStatusSubscribe;

    private Subscription mSetComicsBrowsingRecordSubscribe;

    public ComicReaderPresenter(ComicReaderContact.IView iview) {
        mIview = iview;
    }

    @Override
    public void onLoadDirectory(long id) {
        // The stream is also bound to the DESTROY lifecycle event, so a result that arrives after
        // the host is destroyed is not delivered.
        mLoadDirectorySubscribe = Observable.create(new Observable.OnSubscribe<ComicDirectoryMode>() {
            @Override
            public void call(Subscriber<? super ComicDirectoryMode> subscriber) {
                ComicDirectoryMode mode = ComicReaderApi.getComicsDirectory(id);
                if (mode != null) {
                    subscriber.onNext(mode);
                    subscriber.onCompleted();
                } else {
                    // A null directory becomes an error, which is only logged below, so the view
                    // gets no callback when loading fails.
                    subscriber.onError(new Exception("ComicReaderApi.getComicsDirectory(comicsId)==null"));
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ComicDirectoryMode>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<ComicDirectoryMode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(ComicDirectoryMode mode) {
                        // The second argument is the finished flag parsed from "end".
                        mIview.onLoadDirectorySuccess(mode.getChapterList(), mode.isFinish(), mode.getSource());
                    }
                });
    }

    /**
     * Only resets the cached unit list; does nothing while a load is still running.
     */
    @Override
    public void onLoadChapterInfo(List<ChapterInfoModel> chapterInfoModels, boolean needResplite) {
        if (mLoadChapterInfoSubscribe != null && !mLoadChapterInfoSubscribe.isUnsubscribed()) {
            return;
        }
        if (mUnitList != null) {
            mUnitList.clear();
        }
    }

    public void setComicsBrowsingRecord(final long userId, final long comicsId, final String chapterId, final int chapterNum, final String chapTitle) {
        MyLog.infoWithTag(TAG, "upload comic browing record info:" + comicsId + ", chapterId:" + chapterId + ",chapterNum:" + chapterNum);
        // The upload emits no items; an exception thrown by the upload reaches onError and is only
        // logged.
        mSetComicsBrowsingRecordSubscribe = Observable.create(new Observable.OnSubscribe<Void>() {

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                ComicQueryApi.updateReadingProgress(comicsId, chapterId, chapterNum, chapTitle);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    public void getSubscribe(final long comicsId) {
        mGetSubscribeStatusSubscribe = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                GetComicInfoRsp rsp = ComicQueryApi.getComicDetailDataPbFromServer(comicsId);
                // Success requires a response, retCode 0, non-empty content, and errCode 200
                // inside that content as parsed by Gson. The favorite flag itself comes from the
                // protobuf response, not from the parsed JSON.
                if (rsp != null && rsp.getRetCode() == 0) {
                    String subscriberObj = rsp.getContent();
                    if (subscriberObj.equals("")) {
                        subscriber.onError(new Exception("ComicReaderApi.getSubscribe(comicsId)==null"));
                    } else {
                        Gson gson = new Gson();
                        ComicDetailResult result = gson.fromJson(subscriberObj, ComicDetailResult.class);
                        if (result.getErrCode() == 200) {
                            subscriber.onNext(rsp.getFavorite());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Exception("ComicReaderApi.getSubscribe(comicsId)==null"));
                        }
                    }
                } else {
                    subscriber.onError(new Exception("ComicReaderApi.getSubscribe(comicsId)==null"));
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                        // Every failure path reports false, so the view treats an unknown status
                        // as not subscribed.
                        mIview.onGetSubscribe(false);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mIview.onGetSubscribe(result);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels each stored request that is still running; the isUnsubscribed check skips
        // requests that have already finished or been cancelled.
        if (mLoadDirectorySubscribe != null && !mLoadDirectorySubscribe.isUnsubscribed()) {
            mLoadDirectorySubscribe.unsubscribe();
        }
        if (mLoadChapterInfoSubscribe != null && !mLoadChapterInfoSubscribe.isUnsubscribed()) {
            mLoadChapterInfoSubscribe.unsubscribe();
        }
        if (mGetSubscribeStatusSubscribe != null && !mGetSubscribeStatusSubscribe.isUnsubscribed()) {
            mGetSubscribeStatusSubscribe.unsubscribe();
        }
    }
}
