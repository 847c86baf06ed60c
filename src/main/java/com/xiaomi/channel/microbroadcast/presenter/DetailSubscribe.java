/*
 * Fetches a feed detail through CommonFeedsStore on subscription and turns the response into
 * either a FeedInfo or an error. A ret of 0 parses the feed into a FeedInfo and completes. A
 * non-zero ret becomes a Throwable whose message is that ret as decimal text, which
 * DetailSubscriber parses back into an error number. A null response produces an error with a
 * fixed, non-numeric message.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.log.MyLog;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.proto.FeedsCreate.GetFeedDetailRsp;
import com.xiaomi.channel.community.substation.module.FeedInfo;

import rx.Observable;
import rx.Subscriber;

class DetailSubscribe implements Observable.OnSubscribe<FeedInfo> {
    final BroadcastDetailPresenter presenter;
    final long uuid;
    final String feedId;
    final long ownerId;
    final LocationInfo.AddressInfo address;

    DetailSubscribe(BroadcastDetailPresenter presenter, long uuid, String feedId, long ownerId, LocationInfo.AddressInfo address) {
        this.presenter = presenter;
        this.uuid = uuid;
        this.feedId = feedId;
        this.ownerId = ownerId;
        this.address = address;
    }

    @Override
    public void call(Subscriber<? super FeedInfo> subscriber) {
        GetFeedDetailRsp rsp = CommonFeedsStore.getCommonFeedRsp(uuid, feedId, ownerId, address);
        if (rsp != null) {
            if (rsp.getRet().intValue() == 0) {
                FeedInfo feedInfo = new FeedInfo();
                feedInfo.parseFrom(rsp.getFeed());
                subscriber.onNext(feedInfo);
                subscriber.onCompleted();
            } else {
                MyLog.warnWithTag("BroadcastDetailPresenter", "get detail errorCode = " + rsp.getRet());
                // For example, a ret of 5 gives the message "5", and the view's onFail then
                // receives 5.
                subscriber.onError(new Throwable(String.valueOf(rsp.getRet())));
            }
        } else {
            MyLog.warnWithTag("BroadcastDetailPresenter", "get detail null");
            subscriber.onError(new Throwable("rsp is null"));
        }
    }
}
