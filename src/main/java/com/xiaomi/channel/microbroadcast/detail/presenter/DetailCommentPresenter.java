/*
 * Loads a feed's comments page by page and lets the user delete or send comments. The refresh and
 * load-more methods run queryComment on the io scheduler and hand the resulting page to the view
 * on the main thread. They share the paging state mOffset and mHasMore and the mIsLoading guard.
 * The server's last index from each page becomes the anchor for the next load-more request.
 * deleteComment reports its outcome through an EventBus event and a toast. sendComment fills in
 * the sender and article fields and passes the model to PostCommentManager, so no result comes
 * back to this presenter.
 */
package com.xiaomi.channel.microbroadcast.detail.presenter;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.api.MitalkCommentApi;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.detail.contract.BroadcastCommentContract;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailCommentPresenter extends BasePresenter2 implements  BroadcastCommentContract.Presenter{
    BroadcastCommentContract.View mView;

    String mFeedId;

    /**
     * Anchor for the next load-more request: refresh always asks with 0, and each successful page
     * replaces this with the server's last index.
     */
    long mOffset = 0;
    /**
     * Page size passed unchanged to every query.
     */
    long mLimit = 100;
    /**
     * Starts true so the first load-more is allowed; each page response overwrites it with the
     * server's has-more flag.
     */
    boolean mHasMore = true;

    /**
     * Shared by refresh and load-more so that only one query is in flight. It is set before
     * subscribing and cleared in onCompleted or onError, both on the main thread.
     */
    boolean mIsLoading = false;

    public DetailCommentPresenter(BroadcastCommentContract.View view, String feedId) {
        mView = view;
        mFeedId = feedId;
    }

    @Override
    public void refreshNewComment() {
        // A refresh requested while any page is loading is dropped, not queued.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The query runs on the io scheduler and callbacks arrive on the main thread, and the
        // stream is bound to the presenter's DESTROY lifecycle event.
        Observable.create(new Observable.OnSubscribe<CommentRsp>() {
            @Override
            public void call(Subscriber<? super CommentRsp> subscriber) {
                // Anchor 0 asks for the newest batch, ignoring the current mOffset.
                CommentRsp rsp = queryComment(0, mLimit);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    // A null page from queryComment, meaning no response or a nonzero error code,
                    // becomes an error so that onError still clears mIsLoading.
                    subscriber.onError(new Throwable("refreshNewComment result is null"));
                }
            }
        }).compose(this.<CommentRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        // With no view attached, the paging state is left unchanged along with the
                        // view.
                        if (mView != null) {
                            mHasMore = rsp.hasMore;
                            mOffset = rsp.offset;
                            // false here and true in loadMoreComment let the view tell a fresh
                            // first page from a following page.
                            mView.updateCommentView(rsp.commentModels, false);
                        }
                    }
                });
    }

    @Override
    public void loadMoreComment() {
        if (mIsLoading) {
            return;
        }
        // Once a response reports no more data, load-more does nothing until a refresh response
        // sets mHasMore back to true.
        if (!mHasMore) {
            MyLog.infoWithTag(TAG, "not more data");
            return;
        }
        mIsLoading = true;
        Observable.create(new Observable.OnSubscribe<CommentRsp>() {
            @Override
            public void call(Subscriber<? super CommentRsp> subscriber) {
                // mOffset is read on the io thread when the stream is subscribed. For example, a
                // refresh whose response had last index 100 makes this request use anchor 100 with
                // limit 100.
                CommentRsp rsp = queryComment(mOffset, mLimit);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("loadMoreComment result is null"));
                }
            }
        }).compose(this.<CommentRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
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
                    public void onNext(CommentRsp rsp) {
                        MyLog.infoWithTag(TAG, "loadMoreComment onNext");
                        if (mView != null) {
                            mHasMore = rsp.hasMore;
                            mOffset = rsp.offset;
                            mView.updateCommentView(rsp.commentModels,true);
                        }
                    }
                });
    }


    /**
     *
     * @param anchor 拉取指定id的下一页评论，若为0，则拉取最新一批
     * @param limit   拉取的数量
     */
    final CommentRsp queryComment(long anchor, long limit) {
        // Stays null for both failure paths, a null response and a nonzero error code, and callers
        // treat null as an error.
        CommentRsp rsp = null;
        QueryCommentResponse commentRsp = MitalkCommentApi.queryCommentPage(mFeedId, anchor, limit, true);
        if (commentRsp != null) {
            if (commentRsp.getErrCode().intValue() == 0) {
                List<DetailCommentModel> models = null;
                // The list is created lazily, so an empty comment list from the server yields a
                // null commentModels and the view receives null rather than an empty list.
                if (commentRsp.getCommentsList() != null) {
                    for (Comment comment : commentRsp.getCommentsList()) {
                        if (models == null) {
                            models = new ArrayList<>();
                        }
                        DetailCommentModel model = new DetailCommentModel(comment);
                        models.add(model);
                    }
                }
                rsp = new CommentRsp();
                rsp.hasMore = commentRsp.getHasMore();
                // This last index is what loadMoreComment later sends as its anchor.
                rsp.offset = commentRsp.getLastIndex();
                rsp.commentModels = models;
            } else {
                MyLog.infoWithTag(TAG, "queryComment rsp errorCode = " + commentRsp.getErrCode());
            }
        } else {
            MyLog.infoWithTag(TAG, "queryComment rsp == null");
        }
        return rsp;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    /**
     * Not guarded by mIsLoading, so a delete can run alongside a page load.
     */
    public void deleteComment(final long toUid, final String commentId) {
        // A null or empty comment id sends no request.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<com.evteria.live.proto.MitalkComment.DeleteCommentResponse>() {
            @Override
            public void call(Subscriber<? super com.evteria.live.proto.MitalkComment.DeleteCommentResponse> subscriber) {
                // The response is emitted even if it is null, and onNext checks for null.
                subscriber.onNext(MitalkCommentApi.deleteComment(toUid, mFeedId, commentId));
                subscriber.onCompleted();
            }
        }).compose(this.<com.evteria.live.proto.MitalkComment.DeleteCommentResponse>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG,e);
                    }

                    @Override
                    public void onNext(DeleteCommentResponse rsp) {
                        if (rsp != null) {
                            // On success only an event carrying the feed id and target uid is
                            // posted. This presenter does not edit its own comment list, and other
                            // subscribers update the views.
                            if (rsp.getErrCode().intValue() == 0) {   //成功
                                EventBus.getDefault().post(new EventClass.DeleteCommentEvent(mFeedId, toUid));                  //同步更新view
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.delete_comment_success_tips));
                            } else {  //失败
                                // Only a nonzero error code shows the failure toast, while a null
                                // response shows nothing.
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.feeds_comment_delete_failed));
                            }
                        }
                    }
                });
    }

    public void sendComment(CommentSendModel model) {
        if (model == null) {
            return;
        }
        MyLog.debugWithTag(TAG, "sendComment " + model.getContent());
        // The sender and article fields are overwritten on the caller's model before it is handed
        // off.
        model.setFromUid(UserInfoManager2.getInstance().getUid());
        model.setFromNickName(UserInfoManager2.getInstance().getAvatarUrl());
        model.setFromAvatar(UserInfoManager2.getInstance().getAnchorLevel());
        model.setArticleId(mFeedId);
        // Article type 1 is the same value DetailLikePresenter sends as FEED_TYPE.
        model.setArticleType(1);
        // The current time in milliseconds serves as the client-side id of this send.
        model.setClientId(System.currentTimeMillis());
        MyLog.infoWithTag(TAG ,"model.getParentCommentId():" + model.getParentCommentId());
        MyLog.infoWithTag(TAG, "model.getToCommentId():" + model.getToCommentId() + ":model.getParentCommentId():" + model.getParentCommentId());
        PostCommentManager.getInstance().uploadAndReleaseComment(model);
    }
    /**
     * Holds one converted page so it can pass from the io thread to the main-thread observer. The
     * private constructor still lets the enclosing presenter create it.
     */
    class CommentRsp {
        boolean hasMore;
        long offset;
        List<DetailCommentModel> commentModels;

        private CommentRsp() {
        }
    }
}
