/*
 * Runs delete, like and paged-query calls for a feed's comments on an IO thread, then on the main
 * thread updates one shared CommentReplyItemModel and hands that same instance to the view.
 * EventBus events also change that model: a locally sent comment that succeeds is added through
 * onEvent, so query results, deletions and new posts all mutate the same list. The constructor
 * registers with EventBus and destroy() unregisters, so the two calls must be paired. Each request
 * is composed with bindUntilEvent(DESTROY). Creating a comment is handed to PostCommentManager,
 * and its outcome comes back only as a CommentPostSuccessEvent.
 */
package com.xiaomi.channel.postdetail.presenter;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.api.MitalkCommentApi;
import com.mi.live.data.repository.model.CommentInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.CommentLikeResponse;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.postdetail.contract.CommentContact;
import com.xiaomi.channel.postdetail.event.PostDetailEvent;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentReplyItemModel;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentListPresenter extends BasePresenter2 implements CommentContact.IPresenter {

    public static final int MAX_OFFSET = 100;

    CommentContact.IView mIview;
    /**
     * Single list model shared by every path; because the view always receives this same instance,
     * each callback shows it the current state after all earlier mutations.
     */
    CommentReplyItemModel mReplyModel;

    /**
     * Chooses the extra type argument sent with likeComment: true maps to 0, false to 1 (see
     * getLikeType).
     */
    private boolean mIsLikeMode;

    public CommentListPresenter(CommentContact.IView iView) {
        mIview = iView;
        mReplyModel = new CommentReplyItemModel();
        // Paired with unregister in destroy(); until that runs, the bus holds a reference to this
        // presenter and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    public void setCommentLikeMode(boolean mode) {
        this.mIsLikeMode = mode;
    }

    /**
     * 删除评论
     *
     * @param commentOwnerId 评论作者id
     * @param commentId      评论id
     */
    @Override
    public void deleteComment(final String feedId, int feedType, final long commentOwnerId, final String commentId, final boolean isRootComment) {

        // The blocking API call runs inside call() on Schedulers.io(); the response is examined on
        // the main thread after observeOn.
        rx.Observable.create(new rx.Observable.OnSubscribe<DeleteCommentResponse>() {
            @Override
            public void call(Subscriber<? super DeleteCommentResponse> subscriber) {
                DeleteCommentResponse comment = MitalkCommentApi.deleteComment(commentOwnerId, feedId, commentId);
                subscriber.onNext(comment);
                subscriber.onCompleted();
            }
        })
                .compose(this.<DeleteCommentResponse>bindUntilEvent(PresenterEvent.DESTROY))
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
                    public void onNext(DeleteCommentResponse deleteCommentResponse) {
                        // Only a non-null response with errCode 0 counts as success; any other
                        // code ends silently, and a thrown error is only written to the verbose
                        // log.
                        if (null != deleteCommentResponse && deleteCommentResponse.getErrCode() == 0) {
                            ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.delete_comment_success_tips));
                            // Posted on every successful delete, root or not, carrying the feed id
                            // and owner id for other subscribers.
                            EventBus.getDefault().post(new EventClass.DeleteCommentEvent(feedId, commentOwnerId));
                            // Only a sub-comment is removed from the local list here; for a root
                            // comment the list is left unchanged and the view learns of it through
                            // isRootComment.
                            if (!isRootComment) {
                                processDeleteCommentEvent(commentId);
                            }
                            if (null != mIview) {
                                mIview.deleteCommentSuccess(mReplyModel, isRootComment);
                            }
                        }
                    }
                });
    }

    /**
     * 点赞或取消点赞
     *
     * @param commentLikeType 点赞/取消点赞
     */
    @Override
    public void likeComment(final String feedId, final int feedType, final String commentId, final int commentLikeType) {
        // The mode is read when likeComment is called, so changing it with setCommentLikeMode
        // afterwards does not affect a request already created.
        final int type = getLikeType();
        rx.Observable.create(new rx.Observable.OnSubscribe<CommentLikeResponse>() {
            @Override
            public void call(Subscriber<? super CommentLikeResponse> subscriber) {
                CommentLikeResponse likeComment = MitalkCommentApi.likeComment(feedId, feedType, commentId, commentLikeType, type);
                subscriber.onNext(likeComment);
                subscriber.onCompleted();
            }
        })
                .compose(this.<CommentLikeResponse>bindUntilEvent(PresenterEvent.DESTROY))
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
                    public void onNext(CommentLikeResponse commentLikeResponse) {
                        if (null != commentLikeResponse && commentLikeResponse.getErrCode() == 0) {
                            // The view is notified with index 0 and the requested commentLikeType;
                            // a failed or null response produces no view callback.
                            mIview.notifyLikeEventChange(0, commentLikeType);
                        }
                    }
                });
    }

    /**
     * 分页拉取评论
     *
     * @param startIndex 评论的起始位置
     * @param offset     需要拉取的评论个数
     */
    @Override
    public void queryCommentByPage(final String feedId, final int feedType, final int startIndex, final int offset, final String parentCommentId, final int orderType, final int queryType, final String chapterId, final boolean needSubComment) {
        rx.Observable.create(new rx.Observable.OnSubscribe<CommentInfo>() {
            @Override
            public void call(Subscriber<? super CommentInfo> subscriber) {
                // startIndex and offset go to the API unchanged; the presenter does no paging
                // arithmetic itself.
                CommentInfo commentInfo = MitalkCommentApi.queryComments(feedId, feedType, startIndex, offset, parentCommentId, orderType, queryType, chapterId, needSubComment);
                subscriber.onNext(commentInfo);
                subscriber.onCompleted();
            }
        })
                .compose(this.<CommentInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(CommentInfo commentInfo) {
                        // A null reply leaves the list as it was; a non-null reply replaces it
                        // entirely, because processCommentInfo clears first, so pages are not
                        // appended.
                        if (null != commentInfo) {
                            processCommentInfo(commentInfo);
                        }
                        // Called even when commentInfo is null, so the view is refreshed with
                        // whatever the model currently holds.
                        mIview.commentDataSet(mReplyModel);
                    }
                });
    }

    /**
     * Walks the list from the end and removes only the first match found, so duplicate ids lose
     * just one entry; a missing id changes nothing. commentId must be non-null because equals is
     * called on it.
     */
    final void processDeleteCommentEvent(String commentId) {
        // 移除该楼层
        List<CommentSummaryModel> items = mReplyModel.getReplyItemList();
        if (null != items && !items.isEmpty()) {
            for (int index = items.size() - 1; index >= 0; index--) {
                CommentSummaryModel sm = items.get(index);
                if (commentId.equals(sm.getCommentId())) {
                    items.remove(sm);
                    // Stopping right after remove avoids continuing the loop over a list that has
                    // just shrunk.
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the list from a query reply: each non-null top-level comment becomes a summary with
     * style 4 and floor number index+1. Example: comments [A, null, B] give A floor 1 and B floor
     * 3, since the floor follows the raw index including skipped nulls.
     */
    final void processCommentInfo(CommentInfo commentInfo) {
        if (null == commentInfo) {
            return;
        }
        // Cleared before the emptiness check, so a reply with no comments leaves the view an empty
        // list.
        mReplyModel.getReplyItemList().clear();
        ArrayList<CommentInfo.CommentModel> newComments = commentInfo.getComments();
        if (null == newComments || newComments.isEmpty()) {
            return;
        }
        for (int commentIndex = 0; commentIndex < newComments.size(); commentIndex++) {
            CommentInfo.CommentModel c = newComments.get(commentIndex);
            if (null != c) {
                CommentSummaryModel sm = CommentSummaryModel.CreateCommentModel(c);
                sm.setStyleType(4);
                sm.setFloorNo(commentIndex + 1);
                ArrayList<CommentInfo.CommentModel> subCmts = c.getSubComments();
                // Sub-comments are nested inside their parent's summary rather than added as list
                // entries; null entries and null summaries are skipped.
                if (null != subCmts && !subCmts.isEmpty()) {
                    for (CommentInfo.CommentModel sc : subCmts) {
                        if (null != sc) {
                            CommentSummaryModel ssm = CommentSummaryModel.CreateCommentModel(sc);
                            if (null != ssm) {
                                sm.getSubComment().add(ssm);
                            }
                        }
                    }
                }
                mReplyModel.getReplyItemList().add(sm);
            }
        }
    }

    private int getLikeType() {
        return mIsLikeMode ? 0 : 1;
    }

    /**
     * 发布评论
     */
    @Override
    public void createComment(CommentSendModel sendModel) {
        // Nothing is returned here; success arrives later through the CommentPostSuccessEvent
        // handler below.
        PostCommentManager.getInstance().uploadAndReleaseComment(sendModel);
    }

    /**
     * 发送本地评论成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.CommentPostSuccessEvent event) {
        if (null == event) {
            return;
        }
        processCommentPostSuccessEvent(event.model, event.commentId, event.createTime);
        mIview.postCommentSuccessFeedBack(mReplyModel);
    }

    /**
     * Builds the entry from what was sent, then stamps it with the server-assigned id and creation
     * time from the event.
     */
    private void processCommentPostSuccessEvent(CommentSendModel model, String commentId, long createTime) {
        if (null == model) {
            return;
        }

        CommentSummaryModel commentSummaryModel = CommentSummaryModel.CreateCommentModel(model);
        commentSummaryModel.setSendTs(createTime);
        commentSummaryModel.setCommentId(commentId);
        mReplyModel.addReplyItemList(commentSummaryModel);
    }

    // 点赞评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.LikeOrCancelLikeEvent event) {
        if (event == null) {
            return;
        }
        if (mIview != null) {
            mIview.likeOrCancelLike(event.commentId, event.actionType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDetailEvent.clearOriginCommentSentEvent event) {
        // 不做处理
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops the bus from delivering events to this presenter and its view once
        // they are torn down.
        EventBus.getDefault().unregister(this);
    }
}
