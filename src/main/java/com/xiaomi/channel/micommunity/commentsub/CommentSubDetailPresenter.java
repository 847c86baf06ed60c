/*
 * Loads the replies under one parent comment of a feed on an I/O thread and delivers them on the
 * main thread, in two modes. loadData and loadMoreData page through hierarchical comments using
 * mOffset, mHasMore and the mIsLoading guard, and report to the listener given to the constructor.
 * loadLocationComment fetches pages around a position in two directions, keeps a separate offset
 * and has-more flag for each direction, and reports to a listener passed with each call. Both
 * modes turn protocol Comment messages into DetailPostCommentsModel objects in queryComment or
 * queryLocationComment, whose null result becomes onError. Both modes write mOffset, and every
 * subscription is bound to the DESTROY lifecycle event.
 */
package com.xiaomi.channel.micommunity.commentsub;

import com.base.callback.DataObtainListener;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.api.MitalkCommentApi;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.LocationCommentResponse;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;
import com.xiaomi.channel.micommunity.detail.model.DetailPostCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentSubDetailPresenter extends BasePresenter2 {

    long mOffset = 0; // 当前下拉刷新的进度
    int mLimit = 30;//当期请求需要的数量
    boolean mHasMore = true;//判断数据是否还有更多
    /**
     * Set while a loadData request is in flight and cleared only in onCompleted or onError; until
     * then further loadData calls return without querying.
     */
    boolean mIsLoading = false;

    private String mFeedId;//所属feed的ID
    /**
     * Receives paged results only; location loads report through their own ListDireDataListener.
     */
    DataObtainListener<BaseTypeModel> listener;

    public CommentSubDetailPresenter(String feedId, DataObtainListener<BaseTypeModel> listener) {
        this.listener = listener;
        this.mFeedId = feedId;
    }

    /**
     * Guards loadLocationComment the way mIsLoading guards loadData; the two loads can run at the
     * same time.
     */
    boolean mIsLocationLoading = false;
    /**
     * Last comment ids of the upward and downward pages, used as the query offset when
     * loadLocationComment is called with isMore.
     */
    long forwardOffset;
    long backwardOffset;

    /**
     * Both start false and change only when a response carries the field, so direction 1 or 0 is
     * refused until an earlier response has set its flag to true.
     */
    boolean forwardHasMore;
    boolean backwardHasMore;


    /**
     * 加载更多数据
     */
    public void loadMoreData(int offset, String parentId) {
        // mOffset is overwritten even when loadData then returns early because a load is already
        // running.
        this.mOffset = offset;
        loadData(true, parentId);
    }

    public void loadData(final boolean loadmore, final String parentId) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        Observable.create(new Observable.OnSubscribe<CommentRsp>() {
            @Override
            public void call(Subscriber<? super CommentRsp> subscriber) {
                // A refresh always starts at 0; a load-more reads mOffset when the I/O thread
                // runs, not when loadData was called.
                long offset = loadmore ? mOffset : 0;
                CommentRsp rsp = queryComment(offset, mLimit, false, parentId);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("refreshNewComment result is null"));
                }
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentRsp>() {
                    @Override
                    public void onCompleted() {
                        mIsLoading = false;
                        MyLog.infoWithTag(TAG, "refreshNewComment onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoading = false;
                        MyLog.infoWithThrowable(TAG, e);

                    }

                    @Override
                    public void onNext(CommentRsp rsp) {
                        MyLog.infoWithTag(TAG, "refreshNewComment onNext");
                        // mHasMore and mOffset only advance when a listener is set, so without one
                        // the next load-more repeats the same offset.
                        if (listener != null) {
                            mHasMore = rsp.hasMore;
                            // The next page starts at the server's last index: loadMoreData(30,
                            // id) asks for offset 30 and limit 30, and a last index of 60 makes
                            // the following load-more ask for 60.
                            mOffset = rsp.offset;
                            listener.onObtain(rsp.parentComment, rsp.commentModels, loadmore);
                        }
                    }
                });
    }

    /**
     * Carries one converted response from the I/O thread to the main-thread observer.
     */
    class CommentRsp {
        boolean hasMore;
        long offset;
        List<BaseTypeModel> commentModels;
        BaseTypeModel parentComment;
    }

    final CommentRsp queryComment(long offset, long limit, boolean preTime, String parentId) {
        // preTime selects 2 or 0 for the fifth API argument; loadData always passes false, so it
        // sends 0.
        QueryCommentResponse rsp = MitalkCommentApi.queryHierarchicalComments(mFeedId, offset, limit, true, preTime ? 2 : 0, parentId);
        if (rsp != null) {
            MyLog.debugWithTag(TAG, "queryComment rsp = " + rsp.toString());
            if (rsp.getErrCode() == 0) {
                // list stays null when the response holds no comments, so commentModels reaches
                // the listener as null rather than empty.
                List<DetailPostCommentsModel> list = null;
                if (rsp.getCommentsList() != null) {
                    for (Comment comment : rsp.getCommentsList()) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(new DetailPostCommentsModel(comment));
                    }
                }
                CommentRsp commentRsp = new CommentRsp();
                commentRsp.hasMore = rsp.getHasMore();
                commentRsp.offset = rsp.getLastIndex();
                // The unchecked cast reuses the same list under the BaseTypeModel element type
                // without copying it.
                commentRsp.commentModels = (List<BaseTypeModel>) (List<?>) list;
                if (rsp.getParentComment() != null) {
                    commentRsp.parentComment = new DetailPostCommentsModel(rsp.getParentComment());
                }
                return commentRsp;
            } else {
                MyLog.infoWithTag(TAG, "queryComment rsp errorCode = " + rsp.getErrCode());
            }
        } else {
            MyLog.infoWithTag(TAG, "queryComment rsp == null");
        }
        return null;
    }

    public void loadLocationComment(int offset, final String parentId, final int direction,
                                    final boolean isMore, final ListDireDataListener listDireDataListener) {
        if (mIsLocationLoading) {
            return;
        }
        // A direction other than 0 or 1 passes both checks and uses the offset argument unless
        // isMore is set.
        if (direction == 1 && !forwardHasMore) return;
        if (direction == 0 && !backwardHasMore) return;
        // With isMore the stored offset of that direction replaces the argument: direction 1 with
        // forwardOffset 812 queries from 812 whatever offset was passed.
        mOffset = offset;
        if (isMore) {
            mOffset = direction == 1 ? forwardOffset : backwardOffset;
        }
        // The offset is copied into a final local for the I/O thread to use.
        final long queryOffset = mOffset;
        mIsLocationLoading = true;
        Observable.create(new Observable.OnSubscribe<CommentRsp>() {
            @Override
            public void call(Subscriber<? super CommentRsp> subscriber) {
                // The offset is captured before subscribing, so a load started in between does
                // not change the offset this request uses.
                CommentRsp rsp = queryLocationComment(queryOffset, parentId, mLimit, direction);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("refreshNewComment result is null"));
                }
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentRsp>() {
                    @Override
                    public void onCompleted() {
                        mIsLocationLoading = false;
                        MyLog.infoWithTag(TAG, "refreshNewComment onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLocationLoading = false;
                        MyLog.infoWithThrowable(TAG, e);
                        if (listDireDataListener != null) {
                            listDireDataListener.onFailed(e.getMessage());
                        }

                    }

                    @Override
                    public void onNext(CommentRsp rsp) {
                        MyLog.infoWithTag(TAG, "refreshNewComment onNext");
                        if (listDireDataListener != null) {
                            // The flag is read after queryLocationComment has updated it from this
                            // response, so it reflects the page just loaded.
                            boolean hasmore = direction == 1 ? forwardHasMore : backwardHasMore;
                            // Prepends the parent so it is the first item; this changes the list
                            // held in the response.
                            if (rsp.parentComment != null && rsp.commentModels != null) {
                                rsp.commentModels.add(0, rsp.parentComment);
                            }
                            listDireDataListener.onObtain(rsp.commentModels, hasmore, direction);
                        }
                    }
                });
    }

    final CommentRsp queryLocationComment(long offset, String parentId, long limit, int direction) {
        // The return value is null on a null response or non-zero error code, and otherwise may
        // still be null when neither page holds comments.
        LocationCommentResponse rsp = MitalkCommentApi.queryLocationComments(mFeedId, offset, parentId, limit, true, direction);
        if (rsp != null) {
            if (rsp.getErrCode() == 0) {
                // The upward page updates the forward fields and the downward page updates the
                // backward fields; direction 1 picks forwardOffset when loading more.
                LocationCommentResponse.CommentPageInfo forwardPageInfo = rsp.getUpwardPageInfo();
                CommentRsp commentRsp = null;
                if (forwardPageInfo != null) {
                    List<DetailPostCommentsModel> list = null;
                    if (forwardPageInfo.getCommentsList() != null) {
                        for (Comment comment : forwardPageInfo.getCommentsList()) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(new DetailPostCommentsModel(comment));
                        }
                    }

                    // The flag and offset are updated from the page even when it holds no
                    // comments; absent fields keep their earlier values.
                    if (forwardPageInfo.hasHasMore()) {
                        forwardHasMore = forwardPageInfo.getHasMore();
                    }

                    if (forwardPageInfo.hasLastCommentId()) {
                        forwardOffset = forwardPageInfo.getLastCommentId();
                    }

                    if (list != null) {
                        commentRsp = new CommentRsp();
                        if (commentRsp.commentModels == null) {
                            commentRsp.commentModels = (List<BaseTypeModel>)(List<?>)list;
                        } else {
                            commentRsp.commentModels.addAll((List<BaseTypeModel>)(List<?>)list);
                        }
                    }
                }

                // Downward comments are appended after any upward ones, so the combined list reads
                // upward page first, then downward page.
                LocationCommentResponse.CommentPageInfo backwardPageInfo = rsp.getDownwardPageInfo();
                if (backwardPageInfo != null) {
                    List<DetailPostCommentsModel> list = null;
                    if (backwardPageInfo.getCommentsList() != null) {
                        for (Comment comment : backwardPageInfo.getCommentsList()) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(new DetailPostCommentsModel(comment));
                        }
                    }

                    if (backwardPageInfo.hasHasMore()) {
                        backwardHasMore = backwardPageInfo.getHasMore();
                    }

                    if (backwardPageInfo.hasLastCommentId()) {
                        backwardOffset = backwardPageInfo.getLastCommentId();
                    }


                    // Creates the holder here only if the upward page had no comments.
                    if (list != null) {
                        if (commentRsp == null) {
                            commentRsp = new CommentRsp();
                        }
                        if (commentRsp.commentModels == null) {
                            commentRsp.commentModels = (List<BaseTypeModel>)(List<?>)list;
                        } else {
                            commentRsp.commentModels.addAll((List<BaseTypeModel>)(List<?>)list);
                        }
                    }
                }

                // commentRsp stays null when both pages hold no comments, so a parent comment
                // arriving alone is dropped and the call returns null.
                if(rsp.hasParentComment() && commentRsp != null){
                    commentRsp.parentComment = new DetailPostCommentsModel(rsp.getParentComment());
                }

                return commentRsp;
            } else {
                MyLog.infoWithTag(TAG, "queryComment rsp errorCode = " + rsp.getErrCode());
            }
        } else {
            MyLog.infoWithTag(TAG, "queryComment rsp == null");
        }
        return null;
    }

    /**
     * Reports the forward flag as last set by a location response, false before any.
     */
    public boolean isForwardHasMore() {
        return forwardHasMore;
    }

    /**
     * onObtain gets the combined list with the parent first when present, the has-more flag of the
     * requested direction, and that direction.
     */
    public interface ListDireDataListener<T> {
        void onObtain(List<T> list, boolean hasMore, int direction);

        void onFailed(String errmsg);
    }
}
