/*
 * Loads, caches and pages the comments of one feed for a comment view, and sends like, delete and
 * new-comment requests for it. Each server call runs on an io thread through RxJava, its result is
 * delivered on the main thread, and the subscription is bound to the presenter's DESTROY event.
 * refreshNewComment fetches the first page for the current query type and also starts a separate
 * fetch of query type 2. loadMoreComment continues from the offset returned with the last page.
 * These paths share the paging state (offset, has-more flag, loading flag) and a per-query-type
 * cache, and the sort order is a static field shared by every instance.
 */
package com.xiaomi.channel.micommunity.detail.presenter;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.api.MitalkCommentApi;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.CommentLikeResponse;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;
import com.xiaomi.channel.base.LocationPresenter;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastCommentContract;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 帖子详情 评论部分数据载入及评论操作
 */

public class MiCommunityCommentsPresenter extends LocationPresenter implements BroadcastCommentContract.Presenter {

    /**
     * Article type set on every comment sent through sendComment.
     */
    private final int FEED_TYPE = 1;
    /**
     * Offset for the next loadMoreComment request, taken from the last index the server returns
     * with each page.
     */
    long mOffset = 0;
    /**
     * Page size for every comment query.
     */
    int mLimit = 30;
    /**
     * Cleared when a page reports no more data; loadMoreComment then does nothing until a refresh
     * result or sendComment sets it back to true.
     */
    boolean mHasMore = true;
    /**
     * Keeps refresh and load-more from running at the same time: it is set before a request starts
     * and cleared in onCompleted or onError, and a call made while a request is pending is
     * dropped.
     */
    boolean mIsLoading = false;
    /**
     * Last loaded comments per query type, so setQueryType can switch back to a type without a
     * request; load-more pages are appended to the cached list. destroy clears it and sets it to
     * null.
     */
    Map<Integer, CommentRsp> cacheMap = new HashMap();
    String mFeedId;
    BroadcastCommentContract.CommunityCommentView mView;
    public static final int ACTION_COMMENT_ADD_LIKE = 0;
    public static final int ACTION_COMMENT_CANCEL_LIKE = 1;
    /**
     * Query type used by refresh and load-more; changed through setQueryType.
     */
    int queryType = 0;
    /**
     * Sort order passed to every query. Because it is static, one value is shared by all
     * instances, and reverse toggles it between 0 and 1.
     */
    public static int currentOrderType;
    /**
     * Time of the last setQueryType call in milliseconds; it starts at 0, so the first switch
     * always refreshes.
     */
    private long lastChangeQueryModeTime;

    public MiCommunityCommentsPresenter(BroadcastCommentContract.CommunityCommentView view, String id) {
        this.mView = view;
        this.mFeedId = id;
        // Calls getLocation at construction, as sendComment also does when it holds no location
        // with an address.
        getLocation();
    }

    /**
     * Switches the query type and shows its comments. If more than 15 seconds have passed since
     * the previous switch, it refreshes from the server; otherwise it shows the cached page for
     * that type when one exists. Example: a switch to type 1 at 0 s refreshes, a switch back to
     * type 0 at 10 s shows the type 0 cache if it was loaded, and a switch at 30 s refreshes
     * again.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
        long now = System.currentTimeMillis();
        if (now - lastChangeQueryModeTime > 15 * 1000) {
            refreshNewComment();
        } else {
            // Needs a cached response with a non-null list; a first page with no comments has a
            // null list, so it is fetched again.
            if (cacheMap.get(queryType) != null && cacheMap.get(queryType).commentModels != null && mView != null) {
                mView.updateCommentView(cacheMap.get(queryType).commentModels, false, cacheMap.get(queryType).commentCount);
            } else {
                refreshNewComment();
            }
        }
        // Recorded after the check, so the 15-second window is measured between consecutive
        // switches.
        lastChangeQueryModeTime = now;
    }


    /**
     * Reloads the first page (offset 0) for the current query type and replaces what the view
     * shows. The type is captured in requestType so that a result arriving after the type changed
     * can be recognised. A call made while another refresh or load-more is pending returns at once
     * and does not start the type 2 query either.
     */
    @Override
    public void refreshNewComment() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        final int requestType = queryType;
        Observable.create(new Observable.OnSubscribe<CommentRsp>() {
            @Override
            public void call(Subscriber<? super CommentRsp> subscriber) {
                CommentRsp rspComment = queryComment(0, mLimit, requestType);
                if (rspComment != null) {
                    subscriber.onNext(rspComment);
                    subscriber.onCompleted();
                } else {
                    // queryComment returns null for a missing response or a nonzero error code;
                    // both end in onError, which only clears the loading flag.
                    subscriber.onError(new Throwable("refreshNewComment result is null"));
                }
            }
        }).compose(this.<CommentRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentRsp>() {
                    @Override
                    public void onCompleted() {
                        mIsLoading = false;
                        MyLog.infoWithTag(TAG, "refreshNewComment onComplete");
                        // The type changed while this request ran and its own refresh was dropped.
                        if (requestType != queryType) {
                            refreshNewComment();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoading = false;
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(CommentRsp rspComment) {
                        MyLog.infoWithTag(TAG, "refreshNewComment onNext");
                        // With no view attached, or when the query type changed meanwhile, the
                        // result is discarded and neither the paging state nor the cache is updated.
                        if (mView != null && requestType == queryType) {
                            mHasMore = rspComment.hasMore;
                            mOffset = rspComment.offset;
                            // Replaces any pages cached for this type with the fresh first page.
                            cacheMap.put(queryType, rspComment);
                            mView.updateCommentView(rspComment.commentModels, false, rspComment.commentCount);
                        }
                    }
                });

        // Started with each refresh that gets past the loading check; it does not use mIsLoading
        // and always queries type 2.
        queryWonderComment();


    }

    /**
     * Fetches the first page of query type 2 and passes its list and has-more flag to the view
     * through onGetWonderfulComment. It changes neither the paging state nor the cache, and a
     * failure is only printed. The list is null when that page is empty.
     */
    public void queryWonderComment() {
        Observable.create(new Observable.OnSubscribe<CommentRsp>() {
            @Override
            public void call(Subscriber<? super CommentRsp> subscriber) {
                // 查询类型 2 为精彩评论
                CommentRsp rspComment = queryComment(0, mLimit, 2);
                if (rspComment != null) {
                    subscriber.onNext(rspComment);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("pull wonderful comment  result is null"));
                }
            }
        }).compose(this.<CommentRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommentRsp>() {
                    @Override
                    public void call(CommentRsp rspComment) {
                        if (mView != null) {
                            mView.onGetWonderfulComment(rspComment.commentModels, rspComment.hasMore);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }


    /**
     * 拉取更多的评论
     */
    @Override
    public void loadMoreComment() {
        // Does nothing while a refresh or load-more is pending, or when the last page reported no
        // more data.
        if (mIsLoading) {
            return;
        }
        if (!mHasMore) {
            MyLog.infoWithTag(TAG, "not more data");
            return;
        }
        mIsLoading = true;
        Observable
                .create(new Observable.OnSubscribe<CommentRsp>() {
                    @Override
                    public void call(Subscriber<? super CommentRsp> subscriber) {
                        // Reads mOffset and queryType when the io thread runs, so the request
                        // continues from the last page received. Example: after a first page of
                        // 30, mOffset holds the server's last index for that page, and this
                        // request starts there.
                        CommentRsp rspComment = queryComment(mOffset, mLimit, queryType);
                        if (rspComment != null) {
                            subscriber.onNext(rspComment);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Throwable("loadMoreComment result is null"));
                        }
                    }
                }).compose(this.<CommentRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentRsp>() {
                    @Override
                    public void onCompleted() {
                        mIsLoading = false;
                        MyLog.infoWithTag(TAG, "loadMoreComment onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoading = false;
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(CommentRsp rspComment) {

                        MyLog.infoWithTag(TAG, "loadMoreComment onNext");
                        // With no view attached, the page is discarded and the paging state stays
                        // unchanged.
                        if (mView != null) {
                            mHasMore = rspComment.hasMore;
                            mOffset = rspComment.offset;
                            // Appends to the cached list so a later cache hit shows every page
                            // loaded so far. If the first page had no comments, its model list is
                            // null and the new page replaces it. A page with no comments is passed
                            // on as an empty list.
                            if (rspComment.commentModels == null) {
                                rspComment.commentModels = new ArrayList<>();
                            }
                            if (cacheMap.get(queryType) != null && cacheMap.get(queryType).commentModels != null) {
                                cacheMap.get(queryType).commentModels.addAll(rspComment.commentModels);
                            } else {
                                cacheMap.put(queryType, rspComment);
                            }
                            // Passes true where refresh passes false, marking this as a further
                            // page rather than a first one.
                            mView.updateCommentView(rspComment.commentModels, true, rspComment.commentCount);
                        }
                    }
                });
    }

    /**
     * 点赞动作
     */
    public void likeComment(String feedId, int feedType, String commentId, int commentLikeType, int pos) {
        // Sends the like request for one comment with the given commentLikeType. Only a response
        // with error code 0 calls notifyCommentLike with the list position and that type; a null
        // response is ignored and an exception is only logged.
        Observable.create(new Observable.OnSubscribe<CommentLikeResponse>() {
            @Override
            public void call(Subscriber<? super CommentLikeResponse> subscriber) {
                CommentLikeResponse response = MitalkCommentApi.likeComment(feedId, feedType, commentId, commentLikeType, 0);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).compose(
                this.<CommentLikeResponse>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentLikeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(CommentLikeResponse rsp) {
                        if (rsp != null && rsp.getErrCode().intValue() == 0) {
                            MyLog.infoWithTag(TAG, "likeComment SUCCESS");
                            mView.notifyCommentLike(pos, commentLikeType);
                        }
                    }
                });
    }

    /**
     * 拉取从offset起count条评论
     **/
    final CommentRsp queryComment(long offset, int count, int queryType) {
        // Runs synchronously on the caller's thread and returns null when the server gives no
        // response or a nonzero error code, so callers treat null as failure. On success it wraps
        // each comment in a DetailPostCommentsModel and copies the has-more flag, the last index
        // as the next offset, and the total count.
        CommentRsp rspComment = null;
        QueryCommentResponse con = MitalkCommentApi.queryHierarchicalComments(
                mFeedId,
                offset,
                count,
                true,
                queryType,
                "",
                currentOrderType
        );
        if (con != null) {
            if (con.getErrCode().intValue() == 0) {
                // Created only when the server returns at least one comment, so an empty page
                // leaves commentModels null.
                List<DetailPostCommentsModel> commentlist = null;
                if (con.getCommentsList() != null) {
                    for (Comment comment : con.getCommentsList()) {
                        if (commentlist == null) {
                            commentlist = new ArrayList<>();
                        }
                        commentlist.add(new DetailPostCommentsModel(comment));
                    }

                }

                rspComment = new CommentRsp();
                rspComment.hasMore = con.getHasMore();
                // The server's last index becomes the offset for the next load-more.
                rspComment.offset = con.getLastIndex();
                rspComment.commentModels = commentlist;
                // Total comment count, passed to the view with each page.
                rspComment.commentCount = con.getTotal();

            } else {
                MyLog.infoWithTag(TAG, "queryComment rsp errorCode = " + con.getErrCode());
            }
        } else {
            MyLog.infoWithTag(TAG, "queryComment rsp == null");
        }

        return rspComment;
    }


    /**
     * Result of one comment query as the presenter uses it: page models, has-more flag, next
     * offset and total comment count.
     */
    class CommentRsp {
        boolean hasMore;
        List<DetailPostCommentsModel> commentModels;
        long offset;
        int commentCount;

        private CommentRsp() {
        }
    }

    public boolean isHasMore() {
        return mHasMore;
    }


    /**
     * Flips the static sort order: 0 becomes 1 and any other value becomes 0. It sends no request;
     * the new order applies to the next query made by any instance.
     */
    public void reverse() {
        switch (currentOrderType) {
            case 0: {
                currentOrderType = 1;
                break;
            }
            default:
                currentOrderType = 0;
        }
    }

    public int getCurrentOrder() {
        return currentOrderType;
    }

    /**
     * 删除评论
     */
    public void deleteComment(long toUid, String commentId) {
        // An empty comment id sends no request.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<DeleteCommentResponse>() {
            @Override
            public void call(Subscriber<? super DeleteCommentResponse> subscriber) {
                DeleteCommentResponse response = MitalkCommentApi.deleteComment(toUid, mFeedId, commentId);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).compose(this.<DeleteCommentResponse>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(DeleteCommentResponse response) {
                        // Error code 0 posts a DeleteCommentEvent with the feed id and target uid
                        // and shows a success toast; any other code shows a failure toast, and a
                        // null response shows nothing.
                        if (response != null) {
                            if (response.getErrCode().intValue() == 0) {
                                EventBus.getDefault().post(new EventClass.DeleteCommentEvent(mFeedId, toUid));
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources()
                                        .getString(R.string.delete_comment_success_tips));
                            } else {
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources()
                                        .getString(R.string.feeds_comment_delete_failed));
                            }
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy run more than once without throwing.
        if (cacheMap != null) {
            cacheMap.clear();
            cacheMap = null;
        }
    }

    /**
     * Fills the model with the sender, this feed as the article, FEED_TYPE and a client id,
     * attaches the location, and hands the model to PostCommentManager for upload. A null model is
     * ignored.
     */
    public void sendComment(CommentSendModel model) {
        if (model == null) {
            return;
        }
        // Sets the has-more flag again, so load-more is allowed after a comment is sent.
        mHasMore = true;
        model.setFromUid(UserInfoManager2.getInstance().getUid());
        model.setFromNickName(UserInfoManager2.getInstance().getAvatarUrl());
        model.setFromAvatar(UserInfoManager2.getInstance().getAnchorLevel());
        model.setArticleId(mFeedId);
        model.setArticleType(FEED_TYPE);
        // Client id is the send time in milliseconds.
        model.setClientId(System.currentTimeMillis());

        // The held location is used here only when it has an address; otherwise a new lookup is
        // started through getLocation. The location held at that point is set on the model in
        // either case.
        if (location != null && location.getAddress() != null) {
            model.setLocation(location);
        } else {
            getLocation();
        }
        model.setLocation(location);
        refreshLocationIfNeed();

        MyLog.infoWithTag(TAG, "model.getParentCommentId():" + model.getParentCommentId());
        MyLog.infoWithTag(TAG, "model.getToCommentId():" + model.getToCommentId() + ":model.getParentCommentId():" + model.getParentCommentId());

        PostCommentManager.getInstance().uploadAndReleaseComment(model);
    }

}
