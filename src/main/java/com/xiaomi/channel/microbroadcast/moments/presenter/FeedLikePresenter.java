/*
 * Sends two comment-service requests off the main thread: fetching a feed's like list, and liking
 * or unliking a feed. Each public method wraps a blocking ProtoRequestSender call in an Observable
 * that runs on the io scheduler, is bound to end at the presenter's DESTROY event, and delivers on
 * the Android main thread. Like-list results go to the ILikeListView passed to the constructor.
 * Like results are broadcast as a LikeOrCancelEvent on the default EventBus. The no-argument
 * constructor starts a location fetch so that like() can attach coordinates.
 */
package com.xiaomi.channel.microbroadcast.moments.presenter;

import android.text.TextUtils;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.evteria.live.proto.MitalkComment.ArticleLikeListRequest;
import com.evteria.live.proto.MitalkComment.ArticleLikeListResponse;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.LocationPresenter;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.model.FeedsLikeList;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeRequest;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeResponse;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedLikePresenter extends LocationPresenter {
    private static final String TAG = "FeedLikePresenter";

    /**
     * Page size sent with every like-list query.
     */
    private static final int FEED_LIKE_LIST_LIMIT = 20;

    public static final int ACTION_LIKE = 0;
    public static final int ACTION_CANCEL = 1;

    /**
     * FEED_PRAISE is the article type sent in both the list query and the like request.
     */
    public static final int FEED_PRAISE = 1;
    public static final int POST_PRAISE = 0;
    
    public static final int TYPE_CARROT = 1;
    public static final int TYPE_PRAISE = 0;
    
    public interface ILikeListView {
        void onFail();
        void onGetLikeList(FeedsLikeList users);
    }

    /**
     * Null when the no-argument constructor is used; both callbacks check for that and then skip
     * the view.
     */
    ILikeListView mIikeListView;

    /**
     * Unlike the no-argument constructor, this one starts no location fetch.
     */
    public FeedLikePresenter(ILikeListView likeListView) {
        mIikeListView = likeListView;
    }
    public FeedLikePresenter(){
    	getLocation();        
    }
    /**
     * 查询点赞列表
     */
    public void queryLikeList(final String feedId, final int index) {
        MyLog.debugWithTag(TAG, "query like list feedId: " + feedId + " index: " + index);
        Observable.create(new Observable.OnSubscribe<FeedsLikeList>() {
            @Override
            public void call(Subscriber<? super FeedsLikeList> subscriber) {
                // index is passed through as the paging offset, and each page holds at most
                // FEED_LIKE_LIST_LIMIT entries.
                ArticleLikeListRequest request = new ArticleLikeListRequest.Builder()
                        .setArticleId(feedId)
                        .setArticleType(FEED_PRAISE)
                        .setIndex(index)
                        .setLimit(FEED_LIKE_LIST_LIMIT).build();
                // Blocking call on the io thread. A null response and a non-zero errCode both
                // reach onError, which the subscriber turns into onFail.
                ArticleLikeListResponse rsp = ProtoRequestSender.sendRequest(request, "miliao.comment.article_like_query", ArticleLikeListResponse.ADAPTER);
                if (rsp != null) {
                    if (rsp.getErrCode() == 0) {
                        // 成功
                    	subscriber.onNext(new FeedsLikeList(rsp));
                    } else {
                        subscriber.onError(new Throwable(" rsp errCode: " + rsp.getErrCode()));
                    }
                } else {
                    subscriber.onError(new Throwable(" rsp is null "));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(this.<FeedsLikeList>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))//销毁时
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FeedsLikeList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.errorWithTag(TAG, "onError " + e.getMessage());
                        if (mIikeListView != null) {
                            mIikeListView.onFail();
                        }
                    }

                    @Override
                    public void onNext(FeedsLikeList users) {
                        if (mIikeListView != null) {
                            mIikeListView.onGetLikeList(users);
                        }
                    }
                });
    }

    /**
     * 点赞
     * @param action  ACTION_LIKE 0（点赞） / ACTION_CANCEL 1 （取消点赞）
     */
    public void likeFeed(final String feedId, final int action,
    		final int type, final int postPraise) {
        MyLog.debugWithTag(TAG," likeFeed  feedId: " + feedId + " type:" + type + " action: " + action);
        // A null or empty id returns before any request, so no event is posted.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // like returns the server errCode, or -1 when no response came back.
                subscriber.onNext(like(feedId, action, type));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(this.<Integer>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))//销毁时
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Exceptions thrown while building or sending the request end here, with no
                    // log, view callback or event.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer res) {
                    	MyLog.debugWithTag(TAG, "likeFeed onNext TYPE: " + type + "action: "
                    					+ action + " res " + res);
                        // Only non-negative results are posted. A missing response (-1) posts
                        // nothing, while a positive server error code is still posted: errCode 0
                        // posts res=0, and errCode 5 posts res=5.
                        if (res >= 0) {
                        	EventBus.getDefault().post(new EventClass.LikeOrCancelEvent(action, 
                        			feedId, res, postPraise));
                        }
                    }
                });
    }

    private void refreshLocation(){
    	getLocation();
    }
    
    /**
     * Runs synchronously on the caller's thread; likeFeed calls it on the io scheduler.
     */
    final int like(String feedId, int action, int type) {
    	final FDLocation.Builder builder = new FDLocation.Builder();
    	// Coordinates are sent only when a location with an address is already known. Otherwise a
    	// new fetch is started for later calls, and this request carries an FDLocation with no
    	// fields set.
    	if(location != null && location.getAddress() != null) {
    		builder.setLat(location.getLatitude());
        	builder.setLon(location.getLongitude());
        	builder.setProvince(location.getProvince());
        	builder.setCity(location.getCity());  		        	
    	} else {
    		refreshLocation();
    	}
    	
        ArticleLikeRequest request = new ArticleLikeRequest.Builder()
                .setArticleId(feedId)
                .setArticleType(FEED_PRAISE)
                .setAction(action)
                .setType(type)
                .setLocation(builder.build())
                .build();

        ArticleLikeResponse response = ProtoRequestSender.sendRequest(request, "miliao.comment.article_like", ArticleLikeResponse.ADAPTER);

        if (response != null) {
            if (response.getErrCode() != 0) {
                MyLog.infoWithTag(TAG, "like errorCode = " + response.getErrCode());
            }
            // The error code is returned unchanged, so 0 means success to likeFeed.
            return response.getErrCode();
        } else {
            MyLog.debugWithTag(TAG, "like parse into null");
        }
        return -1;
    }

}
