/*
 * Fetches a replacement list for one section of a channel page and hands the result to an
 * IChangeView. changeData runs the repository request on an IO thread, turns a reply with return
 * code 0 into a ChangeRsp, and delivers either that or an error message on the main thread. Only
 * one request stays subscribed at a time, and the stream ends at the presenter's DESTROY lifecycle
 * event. The channel id is read only when the request runs, so setChannelId must come before
 * changeData, or 0 is sent.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.mitalkchannel.model.ChangeRsp;
import com.xiaomi.channel.mitalkchannel.repository.ChannelChangeReporitory;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPExchangeListRsp;

import okio.ByteString;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePresenter extends BasePresenter2 {
    ChannelChangeReporitory mRepository;
    int mChannelId;

    public ChangePresenter(IChangeView iView) {
        mIView = iView;
        mRepository = new ChannelChangeReporitory();
    }

    public void setChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    IChangeView mIView;

    public interface IChangeView {
        void onChangeSuccess(ChangeRsp data);

        void onChangeFail(String error);
    }

    private Subscription mSubscription;

    /**
     * @param sectionId 模块
     * @param param     具体模块中的一项
     * @param operType  操作类型
     */
    public void changeData(long uid, final int sectionId, final ByteString param, final int operType) {
        MyLog.warnWithTag(TAG, " changeData " + sectionId + " param: " + param + " operType: " + operType);
        // Cancelling the earlier request stops a slower, older reply from reaching the view after
        // a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<ChangeRsp>() {
            @Override
            public void call(Subscriber<? super ChangeRsp> subscriber) {
                GetHPExchangeListRsp rsp = mRepository.changeData(uid, operType, param, mChannelId, sectionId);
                // A null reply and a non-zero code both become errors, e.g. code 3 gives the
                // message "changeData 3".
                if (rsp != null && rsp.getRetCode() == 0) {
                    subscriber.onNext(new ChangeRsp(rsp));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("changeData " + (rsp == null ? " null " : rsp.getRetCode())));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Observer<ChangeRsp>() {

                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, "changeData onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.warnWithTag(TAG, "changeData onError=" + e.getMessage());
                        if (mIView != null) {
                            mIView.onChangeFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ChangeRsp data) {
                        MyLog.warnWithTag(TAG, "changeData onNext");
                        if (mIView != null) {
                            mIView.onChangeSuccess(data);
                        }
                    }
                });
    }
}
