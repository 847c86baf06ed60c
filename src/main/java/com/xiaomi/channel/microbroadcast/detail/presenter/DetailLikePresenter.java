/*
 * Loads the users who liked a feed, page by page, and sends like or cancel actions for that feed.
 * refreshNewLike and loadMoreLike call getLikeList on the io scheduler, and getLikeList builds the
 * request through getLikeListRsp. They deliver pages to the view on the main thread and share the
 * paging state mOffset and mHasMore and the mIsLoading guard. likeFeed runs the like request apart
 * from that state and broadcasts the server's error code through EventBus.
 */
package com.xiaomi.channel.microbroadcast.detail.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.MitalkComment.ArticleLikeListRequest;
import com.evteria.live.proto.MitalkComment.ArticleLikeListResponse;
import com.evteria.live.proto.MitalkComment.UserInfo;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastLikeContract;
import com.xiaomi.channel.microbroadcast.detail.model.DetailLikeModel;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeRequest;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.ArticleLikeResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailLikePresenter extends BasePresenter2 implements BroadcastLikeContract.Presenter {
    /**
     * Action codes passed through likeFeed into the request's action field: 0 to like and 1 to
     * cancel.
     */
    public static final int ACTION_LIKE = 0;
    public static final int ACTION_CANCEL = 1;
    /**
     * Article type sent in both the like-list request and the like request, whatever type the
     * caller passes.
     */
    private final int FEED_TYPE = 1;


    BroadcastLikeContract.View mView;
    String mFeedId;

    /**
     * Anchor for the next load-more: 0 on refresh, then the server's last index from each page.
     */
    long mOffset = 0;
    /**
     * Page size, narrowed to int when the request is built.
     */
    private long mLimit = 100;

    boolean mHasMore = true;

    /**
     * Keeps refresh and load-more from overlapping; cleared only in onCompleted or onError.
     */
    boolean mIsLoading = false;

    public DetailLikePresenter(BroadcastLikeContract.View view, String feedId) {
        mView = view;
        mFeedId = feedId;
    }

    @Override
    public void refreshNewLike() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        Observable.create(new Observable.OnSubscribe<LikeRsp>() {
            @Override
            public void call(Subscriber<? super LikeRsp> subscriber) {
                // Anchor 0 fetches the newest batch no matter what mOffset holds.
                LikeRsp rsp = getLikeList(0);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    // Null here covers both a missing response and a nonzero error code, and
                    // turning it into an error resets mIsLoading.
                    subscriber.onError(new Throwable("refresh New like is null"));
                }
            }
        }).compose(this.<LikeRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeRsp>() {
                    @Override
                    public void onCompleted() {
                        mIsLoading = false;
                        MyLog.infoWithTag(TAG, "refreshNewLike onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoading = false;
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(LikeRsp rsp) {
                        MyLog.infoWithTag(TAG, "refreshNewLike onNext");
                        // Paging state is updated only while a view is attached.
                        if (mView != null) {
                            mHasMore = rsp.hasMore;
                            mOffset = rsp.offset;
                            mView.updateLikeView(rsp.likeModels, false);
                        }
                    }
                });

    }

    @Override
    public void loadMoreLike() {
        if (mIsLoading) {
            return;
        }
        // Unlike the comment presenter, this stops silently without logging.
        if (!mHasMore) {
            return;
        }
        mIsLoading = true;
        Observable.create(new Observable.OnSubscribe<LikeRsp>() {
            @Override
            public void call(Subscriber<? super LikeRsp> subscriber) {
                // mOffset is read on the io thread at subscription. For example, a previous last
                // index of 200 requests index 200 with limit 100.
                LikeRsp rsp = getLikeList(mOffset);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("refresh more like is null"));
                }
            }
        }).compose(this.<LikeRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeRsp>() {
                    @Override
                    public void onCompleted() {
                        mIsLoading = false;
                        MyLog.infoWithTag(TAG, "loadMoreLike onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoading = false;
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(LikeRsp rsp) {
                        MyLog.infoWithTag(TAG, "loadMoreLike onNext");
                        if (mView != null) {
                            mHasMore = rsp.hasMore;
                            mOffset = rsp.offset;
                            mView.updateLikeView(rsp.likeModels, true);
                        }
                    }
                });
    }

    /**
     * @param anchor 拉取指定id的下一页赞，若为0，则拉取最新一批
     */
    final LikeRsp getLikeList(long anchor) {
        LikeRsp rsp = null;
        ArticleLikeListResponse likeListRsp = getLikeListRsp(anchor);
        if (likeListRsp != null) {
            MyLog.debugWithTag(TAG, "queryComment rsp = " + likeListRsp.toString());
            // Only error code 0 produces a page, and any other code leaves rsp null.
            if (likeListRsp.getErrCode().intValue() == 0) {
                rsp = new LikeRsp();
                List<DetailLikeModel> models = null;
                // Created lazily, so a response with no liked users gives null likeModels rather
                // than an empty list.
                if (likeListRsp.getLikedUsersList() != null) {
                    for (UserInfo info : likeListRsp.getLikedUsersList()) {
                        if (models == null) {
                            models = new ArrayList<>();
                        }
                        DetailLikeModel model = new DetailLikeModel(info);
                        models.add(model);
                    }
                }
                rsp.hasMore = likeListRsp.getHasMore();
                // The last index becomes the anchor for the next loadMoreLike.
                rsp.offset = likeListRsp.getLastIndex();
                rsp.likeModels = models;
            } else {
                MyLog.infoWithTag(TAG, "queryComment rsp errorCode = " + likeListRsp.getErrCode());
            }
        } else {
            MyLog.infoWithTag(TAG, "queryComment rsp == null");
        }
        return rsp;
    }

    private ArticleLikeListResponse getLikeListRsp(long anchor) {
        // Both the long anchor and mLimit are cast to int for the request fields, and values above
        // the int range would not survive the cast.
        ArticleLikeListRequest req = new ArticleLikeListRequest.Builder()
                .setArticleId(mFeedId)
                .setArticleType(FEED_TYPE)
                .setIndex((int) anchor)
                .setLimit((int) mLimit)
                .build();
        MyLog.debugWithTag(TAG, "getLikeList req = " + req.toString());
        ArticleLikeListResponse likeListRsp = ProtoRequestSender.sendRequest(req, "miliao.comment.article_like_query", ArticleLikeListResponse.ADAPTER);
        return likeListRsp;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    class LikeRsp {
        boolean hasMore;
        long offset;
        List<DetailLikeModel> likeModels;

        private LikeRsp() {
        }
    }

    /**
     * Has no mIsLoading guard, so repeated taps each send their own request.
     */
    public void likeFeed(final int action) {
        MyLog.warnWithTag(TAG, " likeFeed action:" + action);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Passes 0 as the articleType argument, which like() places in the request's type
                // field.
                subscriber.onNext(like(mFeedId, action, 0));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).compose(this.<Integer>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped here without any event or log.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer errorCode) {
                        MyLog.warnWithTag(TAG, "likeFeed onNext action: " + action + " res " + errorCode);
                        // The -1 that like() returns for a missing response is filtered out, so
                        // only codes the server returned, zero or otherwise, are broadcast with
                        // the action and feed id.
                        if (errorCode >= 0)   //服务器返回数据
                            EventBus.getDefault().post(new EventClass.LikeOrCancelEvent(action, mFeedId, errorCode));
                    }
                });
    }

    /**
     * The articleType parameter fills setType, and setArticleType always receives FEED_TYPE.
     */
    final int like(String articleId, int action, int articleType) {
        // 点赞
        ArticleLikeRequest req = new ArticleLikeRequest.Builder()
                .setArticleId(articleId)
                .setArticleType(FEED_TYPE)
                .setAction(action)
                .setType(articleType)
                .build();
        ArticleLikeResponse response = ProtoRequestSender.sendRequest(
                req,
                "miliao.comment.article_like",
                ArticleLikeResponse.ADAPTER);
        if (response != null) {
            if (response.getErrCode().intValue() != 0) {
                MyLog.infoWithTag(TAG, "like errorCode = " + response.getErrCode());
            }
            // The Integer error code is unboxed into the int result, so success returns 0.
            return response.getErrCode();
        }
        MyLog.warnWithTag(TAG, "like parse into null");
        // -1 signals that no response came back, and likeFeed uses it to skip posting the event.
        return -1;
    }
}
