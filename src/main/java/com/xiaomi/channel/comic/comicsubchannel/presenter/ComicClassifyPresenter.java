/*
 * Both requests run on an io thread and report to the view on the main thread, where a null or
 * empty result is turned into the failure callback with the error's message. The category and
 * content requests share no state, and both end when the presenter sees the DESTROY lifecycle
 * event.
 */
package com.xiaomi.channel.comic.comicsubchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.comicsubchannel.view.IComicClassifyView;
import com.xiaomi.channel.comic.model.ComicCategoryItem;
import com.xiaomi.channel.comic.model.ComicDetailData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads comic categories and filtered comic lists for the classify screen; each kind of request has
 * its own subscription, so starting one cancels only a still-running request of the same kind.
 */
public class ComicClassifyPresenter extends BasePresenter2 {
    /**
     * Held strongly and null-checked before every callback.
     */
    IComicClassifyView classifyView;
    /**
     * Tracks the category request so a new one can cancel it.
     */
    private Subscription subscription;
    /**
     * Tracks the content request separately, so loading content never cancels a category load.
     */
    private Subscription contentSubscription;
    public ComicClassifyPresenter(IComicClassifyView view){
        this.classifyView = view;
    }

    public void getComicClassifyChoice(){
        // Unsubscribing the previous request keeps a slower, older result from reaching the view
        // after a newer call.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<List<ComicCategoryItem>>(){
            @Override
            public void call(Subscriber<? super List<ComicCategoryItem>> subscriber) {
                List<ComicCategoryItem> datas = ComicQueryApi.getComicCategoryDateFromServer();
                // An empty category list counts as failure, so the view receives
                // onComicClassifyChoiceFail rather than an empty success.
                if(datas != null && datas.size() > 0)
                {
                    subscriber.onNext(datas);
                    subscriber.onCompleted();
                }else {
                    subscriber.onError(new Throwable("getComicClassifyChoice fail "));
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(LifecycleEvent.DESTROY))
        .subscribe(new Subscriber<List<ComicCategoryItem>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.warn("onComicClassify  onError " + e);
                if (classifyView != null) {
                    classifyView.onComicClassifyChoiceFail(e.getMessage());
                }
            }

            @Override
            public void onNext(List<ComicCategoryItem> comicCategoryItems) {
                MyLog.warn("onComicClassify  onNext ");
                if (classifyView != null) {
                    classifyView.onGetComicClassifyChoiceSucceed(comicCategoryItems);
                }
            }
        });
    }

    public void getComicClassifyContent(final int page, final int pageSize, final String endStatus, final String area, final String lengthType,
                                        final String payType, final String subTag, final int sortType){
        // Cancels a still-running content request, e.g. when filters change before the previous
        // page arrives.
        if(contentSubscription != null && !contentSubscription.isUnsubscribed()){
            contentSubscription.unsubscribe();
        }
        contentSubscription = Observable.create(new Observable.OnSubscribe<List<ComicDetailData>>() {
            @Override
            public void call(Subscriber<? super List<ComicDetailData>> subscriber) {
                // All filter arguments are passed to the server call unchanged.
                List<ComicDetailData> res = ComicQueryApi.getComicDataByFilters(page, pageSize, endStatus, area, lengthType, payType, subTag, sortType);
                // A page with no items is reported through onComicClassifyContentFail, so the view
                // sees a final empty page as an error.
                if(res != null && res.size() > 0){
                    subscriber.onNext(res);
                    subscriber.onCompleted();
                }else {
                    // Carries the same message text as the category failure.
                    subscriber.onError(new Throwable("getComicClassifyChoice fail "));
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(LifecycleEvent.DESTROY))
        .subscribe(new Subscriber<List<ComicDetailData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.warn("onComicClassify  onError " + e);
                if (classifyView != null) {
                    // The view gets only the message text of the Throwable created above.
                    classifyView.onComicClassifyContentFail(e.getMessage());
                }
            }

            @Override
            public void onNext(List<ComicDetailData> comicCategoryItems) {
                MyLog.warn("onComicClassify  onNext ");
                if (classifyView != null) {
                    classifyView.onGetComicClassifyContentSucceed(comicCategoryItems);
                }
            }
        });
    }
}
