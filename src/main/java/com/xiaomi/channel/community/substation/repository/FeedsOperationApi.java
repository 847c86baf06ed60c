/*
 * Sends feed moderation and favorite requests to the server and reports the outcome on the UI
 * thread. Each public action method wraps a blocking helper in an Observable that runs on the io
 * scheduler and delivers on the Android main thread, where a toast is shown and, for some actions,
 * an EventBus event is posted so listeners can drop or update the feed. Each blocking helper
 * builds a protobuf request, sends it through ProtoRequestSender under a named command, and
 * returns true only for a non-null response whose return code is 0. No state is kept between calls
 * beyond the constants.
 */
package com.xiaomi.channel.community.substation.repository;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.api.FeedDeleteApi;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.proto.MiTalkFeedsList.FavoriteFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.FavoriteFeedRsp;
import com.xiaomi.channel.proto.MiTalkZone.AddFeedToChannelReq;
import com.xiaomi.channel.proto.MiTalkZone.AddFeedToChannelRsp;
import com.xiaomi.channel.proto.MiTalkZone.RemoveFeedFromChannelReq;
import com.xiaomi.channel.proto.MiTalkZone.RemoveFeedFromChannelRsp;
import com.xiaomi.channel.proto.MiTalkZone.RemoveFeedFromZoneReq;
import com.xiaomi.channel.proto.MiTalkZone.RemoveFeedFromZoneRsp;
import com.xiaomi.channel.proto.MiTalkZone.SetFeedRecommendStatusReq;
import com.xiaomi.channel.proto.MiTalkZone.SetFeedRecommendStatusRsp;
import com.xiaomi.channel.proto.MiTalkZone.SetFeedTopStatusReq;
import com.xiaomi.channel.proto.MiTalkZone.SetFeedTopStatusRsp;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedsOperationApi {

    /**
     * Passed through unchanged as the favorite type of the request and the collect event; only
     * OPERATION_TYPE_FAVORITE leads to statistics and a success toast.
     */
    public static final int OPERATION_TYPE_FAVORITE = 1;    //收藏
    public static final int OPERATION_TYPE_CANCEL = 2;      //取消收藏

    /**
     * Compared against the caller's status in the top and recommend callbacks: 0 takes the cancel
     * branch, and every other value takes the set branch.
     */
    public static final int STATUS_CANCEL_SET = 0;    //置顶、推荐状态已取消
    public static final int STATUS_SET = 1;   //置顶、推荐状态已设置

    private final static String TAG = "ManagerOperationRepository";

    /**
     * Runs setFeedToTopOrCancel on an io thread and handles the result on the main thread. With
     * status 0 a success shows the cancel toast and posts DeleteFeedEvent so listeners drop the
     * feed; with any other status it shows the set-top toast. A false result shows nothing here,
     * although the helper may already have shown the full-zone toast.
     */
    public void setFeedTopOrCancel(final long uid, final String feedId, final int zoneId, final int status) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The helper's boolean is emitted once and the stream completes; an exception
                // thrown by the helper skips onNext and goes to onError instead.
                subscriber.onNext(setFeedToTopOrCancel(uid, feedId, zoneId, status));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors from the request are ignored here, so a thrown exception produces
                    // neither a toast nor an event.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Example: status 0 with a true result gives the cancel toast plus
                            // DeleteFeedEvent(feedId); status 1 with a true result gives only the
                            // set-top toast.
                            if (status == STATUS_CANCEL_SET) {
                                ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.cancel_success));
                                EventBus.getDefault().post(new EventClass.DeleteFeedEvent(feedId));
                            } else {
                                ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.feed_set_top_success));
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as setFeedTopOrCancel but calls setRecommendFeed, and a successful cancel posts no
     * DeleteFeedEvent, so the feed stays in listeners' lists.
     */
    public void setFeedRecommend(final long uid, final String feedId, final int zoneId, final int status) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(setRecommendFeed(uid, feedId, zoneId, status));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (status == STATUS_CANCEL_SET) {
                                ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.cancel_success));
                            } else {
                                ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.feed_recommend_success));
                            }
                        }
                    }
                });
    }

    /**
     * Calls addFeed on an io thread; on success shows the recommend toast, posts no event, and a
     * failure shows nothing.
     */
    public void addFeedToChannel(final long uid, final String feedId, final int zoneId, final int channelId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(addFeed(uid, feedId, zoneId, channelId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.recommend_success));
                        }
                    }
                });
    }

    /**
     * Calls the three-argument removeFeed, which sends the zone removal command; on success it
     * shows the removal toast and posts DeleteFeedEvent so listeners drop the feed.
     */
    public void removeFeedFromZone(final long uid, final String feedId, final int zoneId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Overload resolution by argument count picks the zone variant here, not the
                // channel variant.
                subscriber.onNext(removeFeed(uid, feedId, zoneId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.feed_remove_success));
                            EventBus.getDefault().post(new EventClass.DeleteFeedEvent(feedId));
                        }
                    }
                });
    }

    /**
     * Calls the four-argument removeFeed, which sends the channel removal command; on success it
     * shows the same removal toast as the zone case but posts no DeleteFeedEvent.
     */
    public void removeFeedFromChannel(final long uid, final String feedId, final int zoneId, final int channelId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(removeFeed(uid, feedId, zoneId, channelId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastHelper2.showText(GlobalData.getApplication().getResources().getString(R.string.feed_remove_success));
                        }
                    }
                });
    }

    /**
     * Deletes a post through FeedDeleteApi.deleteFeed on an io thread; that call returns an
     * integer code rather than a boolean. Only code 0 posts DeleteFeedEvent; any other code is
     * just logged and no toast is shown in either case.
     */
    public void deletePost(final long uid, final String feedId, final long ownerId) {
        MyLog.d(TAG, "deletePost " + feedId + "ownerId: " + ownerId);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The integer code is passed through as is so the main-thread callback can both
                // log it and test it.
                subscriber.onNext(FeedDeleteApi.deleteFeed(uid, feedId, ownerId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        MyLog.d(TAG, " deletePost RET : " + integer);
                        // Example: a returned 0 posts DeleteFeedEvent(feedId); a returned nonzero
                        // code only appears in the log line above.
                        if (integer == 0) {
                            EventBus.getDefault().post(new EventClass.DeleteFeedEvent(feedId));
                        }
                    }
                });
    }

    /**
     * Favorites or un-favorites a feed depending on type, which should be OPERATION_TYPE_FAVORITE
     * or OPERATION_TYPE_CANCEL; feedType chooses the success toast and reportTag is used only for
     * statistics when favoriting.
     */
    public void favoriteOrCancanFeed(final long uid, final String feedId, final int feedType, final int type, final String reportTag) {
        MyLog.d(TAG, " favoriteOrCancanFeed uid: " + uid + " feedId: " + feedId + "type:" + type);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(favorite(uid, feedId, feedType, type));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean res) {
                        MyLog.d(TAG, "favoriteOrCancanFeed TYPE: " + type + " res " + res);
                        if (res) {
                            // Posted on every success, for favorite and cancel alike, carrying
                            // type so listeners can tell which one happened.
                            EventBus.getDefault().post(new EventClass.CollectOrCancelEvent(type, feedId));
                            if (type == OPERATION_TYPE_FAVORITE) {
                                // Statistics are recorded only after a successful favorite; a
                                // successful cancel records nothing and shows no toast.
                                StatisticsWorker.getInstance().recordImmediate(4, reportTag, "nmiliao_collection");
                                ProtoRequestSender.report("", "nmiliao_collection");
                                // Question feeds show the follow toast after a 3000 ms delay;
                                // every other feed type shows the favorite toast at once.
                                if(feedType == FeedType.FT_QUESTION.getValue()) {
                                    ToastHelper2.showResIdDelayed(R.string.toast_follow_success, 3000L);
                                } else {
                                    ToastHelper2.showResId(R.string.miliao_post_detail_fav_success);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Blocking call, so it must not run on the main thread; favoriteOrCancanFeed calls it on the
     * io scheduler. Returns true only when the response is non-null and getRet() is 0; a nonzero
     * code is logged as an error and a null response as a debug message.
     */
    final boolean favorite(long uid, String feedId, int feedType, int favoriteType) {
        FavoriteFeedRsp favoriteFeedRspJson = ProtoRequestSender.sendRequest(new FavoriteFeedReq.Builder()
                .setUid(uid)
                .setFavoriteType(favoriteType)
                .setFeedType(feedType)
                .setFeedId(feedId)
                .build(), "miliao.feed.favorite", FavoriteFeedRsp.ADAPTER);

        if (favoriteFeedRspJson != null) {
            int errorCode = favoriteFeedRspJson.getRet();
            if (errorCode == 0) {
                return true;
            }
            MyLog.e(TAG, "favorite errorCode = " + favoriteFeedRspJson.getRet());
        } else {
            MyLog.d(TAG, "favorite parse into null");
        }
        return false;
    }


    /**
     * Blocking call that sets or clears the top flag of a feed in a zone, passing status to the
     * server unchanged. Returns true only for return code 0. Code 16029 also shows a toast from
     * inside this method, on whatever thread calls it, which is the io thread when reached through
     * setFeedTopOrCancel.
     */
    public boolean setFeedToTopOrCancel(long uid, String feedId, int zoneId, int status) {
        MyLog.v(TAG, " setFeedToTopOrCancel UID: " + uid + "feedId:" + feedId + " zoneId: " + zoneId +
                "status: " + status);

        SetFeedTopStatusReq request = new SetFeedTopStatusReq.Builder()
                .setUuid(uid)
                .setFeedId(feedId)
                .setZoneId(zoneId)
                .setStatus(status)
                .build();

        MyLog.v(TAG, "setFeedToTopOrCancel request: " + request.toString());
        // A null response is treated the same as a failure code: the method logs and returns
        // false.
        SetFeedTopStatusRsp response = ProtoRequestSender.sendRequest(request, "miliao.zone.settop", SetFeedTopStatusRsp.ADAPTER);

        if (response != null) {
            int errorCode = response.getRetCode();
            if (errorCode == 0) {
                return true;
            } else if (errorCode == 16029) {
                // no more feeds can be set to top in this zone
                ToastHelper2.showResId(R.string.feed_set_top_full);
            }
            // Reached for every nonzero code, 16029 included, so that case is both toasted and
            // logged.
            MyLog.e(TAG, "setFeedToTopOrCancel errorCode = " + response.getRetCode());
        } else {
            MyLog.d(TAG, "setFeedToTopOrCancel parse into null");
        }

        return false;
    }

    /**
     * Blocking call that sets or clears the recommend flag of a feed in a zone; unlike the top
     * variant it maps no code to a toast, so every nonzero code is only logged.
     */
    public boolean setRecommendFeed(long uid, String feedId, int zoneId, int status) {
        MyLog.v(TAG, " setRecommendFeed UID: " + uid + "feedId:" + feedId + " zoneId: " + zoneId +
                "status: " + status);

        SetFeedRecommendStatusReq request = new SetFeedRecommendStatusReq.Builder()
                .setUuid(uid)
                .setFeedId(feedId)
                .setZoneId(zoneId)
                .setStatus(status)
                .build();

        MyLog.v(TAG, "setRecommendFeed request: " + request.toString());
        // Same send pattern as the other helpers, with the recommend command name and its own
        // response adapter.
        SetFeedRecommendStatusRsp response = ProtoRequestSender.sendRequest(request, "miliao.zone.setrecommend",
                SetFeedRecommendStatusRsp.ADAPTER);

        if (response != null) {
            int errorCode = response.getRetCode();
            if (errorCode == 0) {
                return true;
            }
            MyLog.e(TAG, "setRecommendFeed errorCode = " + response.getRetCode());
        } else {
            MyLog.d(TAG, "setRecommendFeed parse into null");
        }

        return false;
    }

    /**
     * Blocking call that removes a feed from a whole zone; returns true only for a non-null
     * response with return code 0.
     */
    public boolean removeFeed(long uid, String feedId, int zoneId) {
        MyLog.v(TAG, " removeFeedFromZone UID: " + uid + "feedId:" + feedId + " zoneId: " + zoneId);

        RemoveFeedFromZoneReq request = new RemoveFeedFromZoneReq.Builder()
                .setUuid(uid)
                .setFeedId(feedId)
                .setZoneId(zoneId)
                .build();

        MyLog.v(TAG, "removeFeedFromZone request: " + request.toString());
        RemoveFeedFromZoneRsp response = ProtoRequestSender.sendRequest(request, "miliao.zone.removefeedfromzone",
                RemoveFeedFromZoneRsp.ADAPTER);

        if (response != null) {
            int errorCode = response.getRetCode();
            if (errorCode == 0) {
                return true;
            }
            MyLog.e(TAG, "removeFeedFromZone errorCode = " + response.getRetCode());
        } else {
            MyLog.d(TAG, "removeFeedFromZone parse into null");
        }

        return false;
    }

    /**
     * Blocking call that removes a feed from one channel of a zone; it differs from the
     * three-argument overload by also setting channelId and using the channel removal command.
     */
    public boolean removeFeed(long uid, String feedId, int zoneId, int channelId) {
        // The channel id is not part of this log line; it shows up in the request dump logged
        // below.
        MyLog.v(TAG, " removeFeedFromChannel UID: " + uid + "feedId:" + feedId + " zoneId: " + zoneId);

        RemoveFeedFromChannelReq request = new RemoveFeedFromChannelReq.Builder()
                .setUuid(uid)
                .setFeedId(feedId)
                .setZoneId(zoneId)
                .setChannelId(channelId)
                .build();

        MyLog.v(TAG, "removeFeedFromChannel request: " + request.toString());
        RemoveFeedFromChannelRsp response = ProtoRequestSender.sendRequest(request, "miliao.zone.removefeedfromchannel",
                RemoveFeedFromChannelRsp.ADAPTER);

        if (response != null) {
            int errorCode = response.getRetCode();
            if (errorCode == 0) {
                return true;
            }
            MyLog.e(TAG, "removeFeedFromChannel errorCode = " + response.getRetCode());
        } else {
            MyLog.d(TAG, "removeFeedFromChannel parse into null");
        }

        return false;
    }

    /**
     * Blocking call that adds a feed to a channel of a zone; success needs a non-null response
     * with return code 0, and anything else logs and returns false.
     */
    public boolean addFeed(long uid, String feedId, int zoneId, int channelId) {
        MyLog.d(TAG, " addFeedToChannel UID: " + uid + "feedId:" + feedId + " zoneId: " + zoneId + " channelId: " + channelId);

        AddFeedToChannelReq request = new AddFeedToChannelReq.Builder()
                .setUuid(uid)
                .setFeedId(feedId)
                .setZoneId(zoneId)
                .setChannelId(channelId)
                .build();

        MyLog.v(TAG, "addFeedToChannel request: " + request.toString());
        // The command name and the response adapter must match the request type, otherwise the
        // response cannot be decoded and the method returns false.
        AddFeedToChannelRsp response = ProtoRequestSender.sendRequest(request, "miliao.zone.addfeedtochannel", AddFeedToChannelRsp.ADAPTER);

        if (response != null) {
            int errorCode = response.getRetCode();
            if (errorCode == 0) {
                return true;
            }
            MyLog.e(TAG, "addFeedToChannel errorCode = " + response.getRetCode());
        } else {
            MyLog.d(TAG, "addFeedToChannel parse into null");
        }

        return false;
    }
}
