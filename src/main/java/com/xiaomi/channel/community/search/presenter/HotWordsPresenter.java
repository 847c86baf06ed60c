/*
 * Fetches hot search words for the current user. getHotKeyWord runs the blocking getHotWords
 * request on an io thread, delivers the result on the main thread and hands it to the view, with
 * the stream bound to the presenter's DESTROY event. getHotWords sends a GetHotWordReq and turns
 * the response into a list of words, or into null.
 */
package com.xiaomi.channel.community.search.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.community.search.contract.IHotWordsView;
import com.xiaomi.channel.proto.GlobalSearch.GetHotWordReq;
import com.xiaomi.channel.proto.GlobalSearch.GetHotWordRsp;
import com.xiaomi.channel.proto.GlobalSearch.HotWord;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotWordsPresenter extends BasePresenter2 {

    private int mHotIndex;
    private boolean mHotHasMore;
    private IHotWordsView mView;

    public HotWordsPresenter(IHotWordsView view) {
        mView = view;
    }


    public void getHotKeyWord() {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // The uid is read on the io thread when the subscription starts.
                subscriber.onNext(getHotWords(UserInfoManager2.getInstance().getUid()));
                subscriber.onCompleted();
            }
        })
                .compose(this.<List<String>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(w -> {
                    // w can be null when the request failed or returned no words; it is still
                    // passed to the view.
                    if (w != null) {
                        MyLog.infoWithTag(TAG, "getHotKeyWord result size = " + w.size());
                    }
                    mView.updateHotWordsView(w);
                }, throwable -> {
                    // Errors are only logged, and the view gets no update.
                    MyLog.infoWithThrowable(TAG, throwable);
                });
    }

    /**
     * Blocks on the network call, so it runs off the main thread, as getHotKeyWord arranges.
     */
    final List<String> getHotWords(long userId) {
        GetHotWordReq req = new GetHotWordReq.Builder().setUuid(userId).build();
        MyLog.verbose(TAG + " getHotWords request : \n" + req.toString());
        GetHotWordRsp response = ProtoRequestSender.send(req, "miliao.cms.getHotWords",
                GetHotWordRsp.ADAPTER);
        List<String> resultList = null;
        if (response == null) {
            MyLog.errorWithTag(TAG, "getHotWords rsp = null");
        } else {
            MyLog.verbose(TAG + " getHotWords rsp : \n" + response.toString());
            // A retCode of 0 is handled as success; any other code is logged and the method
            // returns null.
            if (response.getRetCode().intValue() == 0) {
                for (HotWord hotWord : response.getHotWordsList()) {
                    if (hotWord != null) {
                        // The list is created at the first non-null word, so a success with no
                        // words returns null rather than an empty list.
                        if (resultList == null) {
                            resultList = new ArrayList<>();
                        }
                        resultList.add(hotWord.getWord());
                    }
                }
            } else {
                MyLog.errorWithTag(TAG, "getHotWords errorCode = " + response.getRetCode());
            }
        }
        return resultList;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the view reference after the base class teardown.
        mView = null;
    }
}
