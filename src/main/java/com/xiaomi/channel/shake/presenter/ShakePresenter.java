/*
 * Finds nearby shaking friends by sending the device location to the server and passing any
 * returned friends to the view. sendLocation waits for a valid location from the inherited
 * location support, asking for one and retrying every two seconds. Once it has one, it builds the
 * request on an IO thread and delivers the results on the main thread. Both the retry timer and
 * the request stop when the presenter is destroyed.
 */
package com.xiaomi.channel.shake.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.base.LocationPresenter;
import com.xiaomi.channel.shake.contact.ShakeContact;
import com.xiaomi.newmiliao.proto.FriendShakeReq;
import com.xiaomi.newmiliao.proto.FriendShakeRsp;
import com.xiaomi.newmiliao.proto.ShakeFriend;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShakePresenter extends LocationPresenter implements ShakeContact.IPresenter {
    private ShakeContact.IView mView;

    // 如果发送定位接口有问题，重新发送一次
    private boolean mIsNeedSendAgain = true;

    /**
     * Counts consecutive sendLocation calls that found no valid location; it returns to zero only
     * when the attempts are given up.
     */
    private int mLocationInvalidFrequency = 0;

    /**
     * The fourth call without a location lifts the count to 4, which exceeds 3, so one round
     * requests a location at most three times.
     */
    public static final int MAX_LOCATION_INVALID_FREQUENCY = 3;

    // 手机坐标系类型 0：android
    private static final int ANDROID_COORDINATE_TYPE = 0;

    public ShakePresenter(ShakeContact.IView view) {
        mView = view;
    }

    @Override
    public void getCurrentLocation() {
        getLocation();
    }

    @Override
    public void sendLocation() {
        if (!hasLocation()) {
            mLocationInvalidFrequency++;
            // The counter is reset on giving up, so a later shake starts a fresh set of attempts.
            if (mLocationInvalidFrequency > MAX_LOCATION_INVALID_FREQUENCY) {
                MyLog.infoWithTag(TAG, "location invalid, frequency > 3");
                mLocationInvalidFrequency = 0;
                return;
            }
            getCurrentLocation();
            // Waits two seconds for the location request to produce a fix, then re-enters
            // sendLocation, which checks the location again.
            Observable.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .compose(this.bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> sendLocation());
            return;
        }
        Observable.create((Observable.OnSubscribe<List<ShakeFriend>>) subscriber -> {
            MyLog.debugWithTag(TAG, " send location");
            FriendShakeReq req = new FriendShakeReq.Builder()
                    .setUuid(UserInfoManager2.getInstance().getUid())
                    .setCoordinateType(ANDROID_COORDINATE_TYPE)
                    .setLat(location.getLatitude())
                    .setLon(location.getLongitude())
                    .setTs(System.currentTimeMillis())
                    .build();
            MyLog.verbose(TAG + " send location request : \n" + req.toString());
            // The call returns the response directly, which is why this block runs on an IO
            // thread; anything thrown here reaches the error callback below.
            FriendShakeRsp rsp = ProtoRequestSender.sendRequest(req, "miliao.friendshake.friendShakeReq", FriendShakeRsp.ADAPTER);
            // Without a friend list nothing is emitted and the view is not told.
            if (rsp.hasFriendListList()) {
                subscriber.onNext(rsp.getFriendListList());
            } else {
                MyLog.errorWithTag(TAG, " send location rsp has not List<FriendShake>");
            }
            return;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(friendShakeList -> {
                    if (friendShakeList != null && !friendShakeList.isEmpty()) {
                        mView.updateShakeFriends(friendShakeList);
                    }
                }, throwable -> {
                    // The flag is never set back, so only the first failure in the presenter's
                    // lifetime triggers a resend.
                    if (mIsNeedSendAgain) {
                        mIsNeedSendAgain = false;
                        sendLocation();
                    } else {
                        MyLog.errorWithTag(TAG, "send location error = " + throwable);
                    }
                });
    }

    @Override
    public boolean hasLocation() {
        // The coordinates are read for the request, so the location must hold a fix.
        return location != null && location.isValid();
    }
}
