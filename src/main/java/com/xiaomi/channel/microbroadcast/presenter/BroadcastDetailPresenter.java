/*
 * Loads one broadcast's detail for an IFeedDetailView and attaches the user's address when one is
 * at hand. detail always sends a request at once. If the cached address is missing or stale, it
 * also asks LocationHelper for a fresh one, and that callback repeats the request with the new
 * address but with UI updates turned off.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.location.LocationInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.utils.LocationHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BroadcastDetailPresenter extends BasePresenter2 {
    private static final String TAG = "BroadcastDetailPresenter";
    IFeedDetailView mIFeedView;

    public BroadcastDetailPresenter(IFeedDetailView iFeedView) {
        mIFeedView = iFeedView;
    }

    /**
     * 详情
     *
     * @param feedId  这条广播的id
     * @param uuid    当前用户的id
     * @param ownerId 广播的发布者
     */
    public void detail(String feedId, long uuid, long ownerId) {
        MyLog.warnWithTag(TAG, "get detail  " + feedId);
        LocationInfo.AddressInfo addressInfo = LocationHelper.getAddress();
        long currentTime = System.currentTimeMillis();
        // Fresh means fetched less than 10 * 60 * 1000 = 600000 ms ago: a fix 5 minutes old
        // (300000 ms) is reused, but one 12 minutes old (720000 ms) is not.
        if (addressInfo != null && ((currentTime - LocationHelper.getLastGetLocationTime()) < 10 * 60 * 1000L)) {
            doGetPostDetail(feedId, uuid, ownerId, addressInfo, true);
        } else {
            doGetPostDetail(feedId, uuid, ownerId, null, true);
            LocationHelper.getInstance().getAddress(new DetailAddressCallback(this, feedId, uuid, ownerId));
        }
    }

    /**
     * updateUi is passed on to DetailSubscriber; when it is false, neither the result nor any
     * error reaches a view callback.
     */
    public void doGetPostDetail(String feedId, long uuid, long ownerId, LocationInfo.AddressInfo address, boolean updateUi) {
        Observable.create(new DetailSubscribe(this, uuid, feedId, ownerId, address)).subscribeOn(Schedulers.io()).compose(this.<FeedInfo>bindUntilEvent(LifecycleEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailSubscriber(this, updateUi));
    }

    public interface IFeedDetailView {
        void onGetFeedDetailSuccess(FeedInfo feed);

        void onFail(int errCode);
    }
}
