/*
 * Performs the background-list request for one uid: builds a GetBackgroundImageReq, sends it
 * through ProtoRequestSender and emits the single response followed by completion.
 */
package com.evteria.live.communication.background.download;

import com.base.log.MyLog;
import com.evteria.live.proto.Background.GetBackgroundImageReq;
import com.evteria.live.proto.Background.GetBackgroundImageRsp;
import com.evteria.live.statistics.ProtoRequestSender;

import rx.Observable;
import rx.Subscriber;

/**
 *  {@link BackgroundRequest} 真正执行请求的动作，而且是异步生产者
 */
class BackgroundRequest implements Observable.OnSubscribe {

    final long uid ;
    final BackgroundPresenter presenter ;


    BackgroundRequest(BackgroundPresenter presenter, long uid){
        this.presenter = presenter ;
        this.uid = uid ;
    }

    @Override
    public void call(Object observer) {
        // Observable.create passes the subscriber in as a raw Object, so it is cast back before
        // use.
        Subscriber subscriber = (Subscriber)observer ;
        fetchBackgrounds(subscriber);
    }

    /**
     * send() returns the response directly, so this blocks the thread the subscription runs on,
     * which is the IO thread in BackgroundPresenter; once send returns, one onNext is followed by
     * onCompleted.
     */
    public void fetchBackgrounds(Subscriber<? super GetBackgroundImageRsp> subscriber) {
        MyLog.debugWithTag("getRemoteBackgroundsPresenter" , "getBackgroundImageAsync fromuid=" + uid);
        long beginTime = System.currentTimeMillis();

        GetBackgroundImageReq request =
                new GetBackgroundImageReq.Builder()
                        .setUuid(uid)
                        .build();

        GetBackgroundImageRsp response = ProtoRequestSender.send(request, "miliao.cms.getChatBgImgList", GetBackgroundImageRsp.ADAPTER);

        MyLog.debugWithTag("getRemoteBackgroundsPresenter", "getBackgroundImageAsync response=" + response);

        subscriber.onNext(response);
        subscriber.onCompleted();
    }

}
