/*
 * Loads paged nearby feed lists for a view, but only after a location fix is available.
 * getFeedsList and getMyFeedsList each run getLocation first, which either reuses a cached fix or
 * requests the fine-location permission and asks LocationHelper for an address, storing latitude
 * and longitude. Only on success does the private loader run. Both loaders share one subscription
 * slot, one paging cursor (start) and the last type, so a new load cancels the one in flight, and
 * a change of type resets paging to zero. Each response is converted to NearByInfo objects and
 * handed to the view on the main thread, and the per-type hasMore flags are updated from the
 * server's next-start value. postFeeds separately fetches a post count and reports true to the
 * view only for a successful call with a positive count.
 */
package com.xiaomi.channel.nearby.presenter;

import android.app.Activity;
import android.util.SparseBooleanArray;

import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.main.R;
import com.xiaomi.channel.nearby.INearbyFeedsView;
import com.xiaomi.channel.nearby.NearbyFeedApi;
import com.xiaomi.channel.nearby.model.NearByInfo;
import com.xiaomi.channel.proto.NearbyFeeds.BaseDynamicFeed;
import com.xiaomi.channel.proto.NearbyFeeds.DynamicFeed;
import com.xiaomi.channel.proto.NearbyFeeds.GetDynamicFeedCountRsp;
import com.xiaomi.channel.proto.NearbyFeeds.GetDynamicFeedsRsp;
import com.xiaomi.channel.proto.NearbyFeeds.GetHomeDynamicFeedsRsp;
import com.xiaomi.channel.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NearbyFeedsPresenter {
    INearbyFeedsView iView;
    /**
     * Per-type flag saying whether another page exists, keyed by the type number. The constructor
     * seeds keys 0 to 3 with true; looking up any other key in a SparseBooleanArray returns false.
     */
    SparseBooleanArray hasMore = new SparseBooleanArray();

    /**
     * Holds the feed request in flight. Both loaders unsubscribe the previous request before
     * replacing it, so the earlier response is no longer delivered to its subscriber.
     */
    private Subscription getFeedsSub;

    /**
     * Paging cursor sent with the next request. It is set from the response's next-start value,
     * and reset to 0 when the type or location type changes or refresh is true.
     */
    long start = 0;
    /**
     * Last location fix. getLocation writes it, and the feed request reads it on the io thread.
     */
    double latitude;
    double longitude;

    /**
     * Type and location type of the last request. They start at -1, so the first call always
     * resets start. _getMyFeedsList stores type 3, and only _getFeedsList updates curLocationType.
     */
    private int currentType = -1;
    private int curLocationType = -1;

    /**
     * While true, getLocation skips the permission check and the lookup and reuses the stored
     * coordinates. It is set back to false when a lookup or a permission request fails.
     */
    boolean locationValid = false;

    public NearbyFeedsPresenter(INearbyFeedsView view) {
        iView = view;
        hasMore.put(0, true);
        hasMore.put(1, true);
        hasMore.put(2, true);
        hasMore.put(3, true);
    }

    /**
     * Emits one Boolean and then completes. It emits true at once if a fix is cached; otherwise it
     * waits for the permission callback and the address lookup. It emits false if permission is
     * refused or the lookup returns null. Nothing is scheduled here, so the work starts on the
     * subscribing thread and the result arrives on whatever thread the callbacks use.
     */
    private Observable<Boolean> getLocation(Activity activity) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (locationValid) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                PermissionUtils.checkPermissionByType(
                        activity,
                        PermissionUtils.PermissionType.ACCESS_FINE_LOCATION,
                        new PermissionUtils.IPermissionCallback() {
                            @Override
                            public void okProcess() {
                                LocationHelper.getInstance().getAddress(info -> {
                                    if (null != info) {
                                        latitude = info.getLatitude();
                                        longitude = info.getLongitude();
                                        locationValid = true;
                                        subscriber.onNext(true);
                                    } else {
                                        locationValid = false;
                                        subscriber.onNext(false);
                                    }
                                    subscriber.onCompleted();
                                });
                            }

                            @Override
                            public void failProcess() {
                                locationValid = false;
                                subscriber.onNext(false);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    /**
     * Public entry point for the nearby list. A failed location shows a toast instead of loading.
     * The refresh flag is passed through to the view callbacks and also forces the cursor back to
     * 0.
     */
    public void getFeedsList(Activity activity, int type, int locationType, boolean refresh) {
        getLocation(activity)//等待获取位置信息
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success != null && success) {
                            _getFeedsList(type, locationType, refresh);
                        } else {
                            ToastHelper2.showResId(R.string.create_group_get_location_failed);
                        }
                    }
                });
    }

    private void _getFeedsList(int type, int locationType, boolean refresh) {
        if (null != getFeedsSub) {
            getFeedsSub.unsubscribe();
        }
        // Example: after paging type 1 up to start 40, a call with type 2, a different location
        // type, or refresh true sends start 0. Repeating type 1 with the same location type and
        // refresh false sends 40.
        if (this.currentType != type || curLocationType != locationType || refresh == true) {
            start = 0;
        }
        currentType = type;
        curLocationType = locationType;
        final long reqStart = start;
        getFeedsSub = Observable.create(new Observable.OnSubscribe<GetDynamicFeedsRsp>() {
            @Override
            public void call(Subscriber<? super GetDynamicFeedsRsp> subscriber) {
                // The cursor was captured on the calling thread before the request was scheduled.
                long starts = reqStart;
                MyLog.d("NearbyFeedsPresenter", "type = " + type + " ,starts = " + starts);
                // This blocking API call runs on an io thread, and the coordinates are read from
                // the fields at that moment. If the call throws, onError reports a failure along
                // with the refresh flag.
                subscriber.onNext(NearbyFeedApi.getFeeds(
                        UserInfoManager2.getInstance().getUid(),
                        starts,
                        longitude,
                        latitude,
                        type,
                        locationType));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDynamicFeedsRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        iView.onGetFeedsFail(refresh);
                    }

                    @Override
                    public void onNext(GetDynamicFeedsRsp result) {
                        // An empty list is handled the same as an error or a nonzero return code.
                        // The view gets onGetFeedsFail instead of an empty data callback, and
                        // start and hasMore stay unchanged.
                        if (result != null && result.getRetCode() == 0 && !result.getFeedList().isEmpty()) {
                            NearbyFeedApi.updateLifeHour(result.getLifeTime());
                            List<NearByInfo> nearByInfos = new ArrayList<>();
                            List<DynamicFeed> items = result.getFeedList();
                            for (DynamicFeed item : items) {
                                NearByInfo info = new NearByInfo();
                                info.parseNearByInfo(item);
                                nearByInfos.add(info);
                            }
                            MyLog.d("NearbyFeedsPresenter", "getFeeds " + items.size());
                            // A next-start of 0 marks the last page for this type. The cursor is
                            // then stored as 0, so a later non-refresh call with the same type
                            // requests from the beginning again.
                            hasMore.put(type, !(result.getNextStart() == 0));
                            start = result.getNextStart();
                            iView.onGetFeedsData(nearByInfos, refresh);
                        } else {
                            iView.onGetFeedsFail(refresh);
                        }
                    }
                });
    }

    /**
     * Uses the same location gate as getFeedsList, then loads the user's own feeds.
     */
    public void getMyFeedsList(Activity activity) {
        getLocation(activity)//等待获取位置信息
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success != null && success) {
                            _getMyFeedsList();
                        } else {
                            ToastHelper2.showResId(R.string.create_group_get_location_failed);
                        }
                    }
                });
    }

    private void _getMyFeedsList() {
        // Type 3 is fixed for the user's own feeds. It shares currentType and start with the
        // nearby lists, so switching between the two resets paging. curLocationType is left
        // unchanged.
        int type = 3;
        if (this.currentType != type) {
            start = 0;
            currentType = type;
        }

        // This subscription is stored, so _getFeedsList and later calls cancel it.
        if (null != getFeedsSub) {
            getFeedsSub.unsubscribe();
        }
        getFeedsSub = Observable.create(new Observable.OnSubscribe<GetHomeDynamicFeedsRsp>() {
            @Override
            public void call(Subscriber<? super GetHomeDynamicFeedsRsp> subscriber) {
                // Unlike _getFeedsList, start is read from the field when the io thread runs, not
                // captured beforehand.
                subscriber.onNext(NearbyFeedApi.getMyFeeds(UserInfoManager2.getInstance().getUid(), start));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetHomeDynamicFeedsRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        iView.onGetFeedsFail(false);
                    }

                    @Override
                    public void onNext(GetHomeDynamicFeedsRsp result) {
                        // Uses the same success rule as the nearby list. Here the view callbacks
                        // always receive refresh as false.
                        if (result != null && result.getRetCode() == 0 && !result.getFeedList().isEmpty()) {
                            NearbyFeedApi.updateLifeHour(result.getLifeTime());
                            List<NearByInfo> nearByInfos = new ArrayList<>();

                            List<BaseDynamicFeed> items = result.getFeedList();
                            for (BaseDynamicFeed item : items) {
                                NearByInfo myInfo = new NearByInfo();
                                myInfo.parseNearByInfo(item);
                                nearByInfos.add(myInfo);
                            }
                            // Writes key 3, which the constructor seeded with true.
                            hasMore.put(type, !(result.getNextStart() == 0));
                            start = result.getNextStart();
                            iView.onGetFeedsData(nearByInfos, false);
                        } else {
                            iView.onGetFeedsFail(false);
                        }
                    }
                });

    }


    /**
     * Queries the post limit for the current user on an io thread. The view gets true only when
     * ret is 0 and the count is above 0. It gets false on an error, a null response or a count of
     * zero.
     */
    public void postFeeds() {
        Observable.create(new Observable.OnSubscribe<GetDynamicFeedCountRsp>() {
            @Override
            public void call(Subscriber<? super GetDynamicFeedCountRsp> subscriber) {
                subscriber.onNext(NearbyFeedApi.getPostLimit(UserInfoManager2.getInstance().getUid()));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDynamicFeedCountRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        iView.onPostFeeds(false);
                    }

                    @Override
                    public void onNext(GetDynamicFeedCountRsp result) {
                        if (result != null && result.getRet() == 0 && result.getCount() > 0) {
                            iView.onPostFeeds(true);
                        } else {
                            iView.onPostFeeds(false);
                        }
                    }
                });
    }

    /**
     * Returns false for any type that was never seeded or stored, because SparseBooleanArray.get
     * defaults to false.
     */
    public boolean hasMore(int type) {
        return hasMore.get(type);
    }

}
