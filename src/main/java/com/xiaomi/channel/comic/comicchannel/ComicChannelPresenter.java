/*
 * Loads the comics channel data off the main thread and reports the result to an IComicChannelView
 * on the main thread. getComicChannel cancels any request still running, fetches the model for the
 * current user's gender and mPage, keeps only the supported block types, and emits it. mPage
 * advances after each successful page and resets to 1 after the last page or any error. For
 * example, a reply for page 3 that is not the last page makes the next call ask for page 4; if
 * page 4 is the last, the next call asks for page 1 again.
 */
package com.xiaomi.channel.comic.comicchannel;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.model.ComicChannelBlock;
import com.xiaomi.channel.comic.model.ComicChannelDataModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComicChannelPresenter  extends BasePresenter2{
    /**
     * The page number requested by the next call; it starts at 1.
     */
    int mPage = 1;
    IComicChannelView mIComicChannelView;
    public ComicChannelPresenter(IComicChannelView iComicChannelView){
        mIComicChannelView = iComicChannelView;
    }

    private Subscription mSubscription;

    public void getComicChannel() {
        // Cancelling the previous request keeps a slower, older response from reaching the view
        // after a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // The fetch runs on the io scheduler, callbacks arrive on the main thread, and the
        // subscription ends at the DESTROY lifecycle event.
        mSubscription = Observable.create(new Observable.OnSubscribe<ComicChannelDataModel>() {
            @Override
            public void call(Subscriber<? super ComicChannelDataModel> subscriber) {
                int gender = UserInfoManager2.getInstance().getGender();
                ComicChannelDataModel comicChannelDataModel = ComicQueryApi
                        .getComicChannelDataFromServer(gender, mPage);

                // A null model from the server becomes an error, so the view gets
                // onGetComicChannelFail with the message "getComicChannel fail ".
                if (comicChannelDataModel != null) {
                    comicChannelDataModel = removeInvalidData(comicChannelDataModel);
                    subscriber.onNext(comicChannelDataModel);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("getComicChannel fail "));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<ComicChannelDataModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.warn("getComicChannel  onError " + e);
                        mPage = 1;
                        if (mIComicChannelView != null) {
                            mIComicChannelView.onGetComicChannelFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ComicChannelDataModel comicChannelDataModel) {
                        MyLog.warn("getComicChannel  onNext ");
                        // After the last page, paging starts again at 1; otherwise, the next page
                        // is the server's page plus one, not the locally held value plus one.
                        if (comicChannelDataModel.ismLastpage()) {
                            mPage = 1;
                        } else {
                            mPage = comicChannelDataModel.getmPage()+1;
                        }
                        if (mIComicChannelView != null) {
                            mIComicChannelView.onGetComicChannelSucceed(comicChannelDataModel);
                        }
                    }
                });

    }

    // keeps only the blocks whose display type is 611, 612 or 613
    final ComicChannelDataModel removeInvalidData(ComicChannelDataModel comicChannelDataModel) {
        List<ComicChannelBlock> blocks = comicChannelDataModel.getBlocks();
        // Matching blocks keep their server order. If no block matches, the model still goes to
        // the view as a success with an empty list. The model object itself is changed and
        // returned.
        List<ComicChannelBlock> blocks2 = new ArrayList<>();
        for (ComicChannelBlock comicChannelBlock : blocks){
            if(comicChannelBlock.getDisplayType() == 611
                    || comicChannelBlock.getDisplayType() == 612
                    || comicChannelBlock.getDisplayType() == 613){
                blocks2.add(comicChannelBlock);
            }
        }

        comicChannelDataModel.setBlocks(blocks2);
        return comicChannelDataModel;
    }


}
