/*
 * Paged comment list for one feed, driven by BroadcastCommentListPresenter, which answers through
 * ICommentListView. refresh and loadMore both go through getComment, which requests up to LIMIT
 * comments starting at mLastIndex. onGetCommentList then stores the server's next index and
 * has-more flag, merges the page into allCommentsList and updates the count header. A delete is
 * confirmed in a dialog and, once the presenter reports success, the matching entry is removed
 * locally without reloading. setFeedId must run before refresh, because an empty feed id turns
 * getComment into a no-op.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.log.MyLog;
import com.mi.live.data.repository.model.CommentInfo;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.adapter.CommentItemAdapter;
import com.xiaomi.channel.microbroadcast.presenter.BroadcastCommentListPresenter;
import com.xiaomi.channel.microbroadcast.presenter.ICommentListView;
import com.xiaomi.channel.mitalkchannel.view.BasePagingView;

import java.util.ArrayList;

public class BroadcastCommentView extends BasePagingView<CommentItemAdapter> implements ICommentListView {

    /**
     * Comments accumulated across pages. The adapter is given this whole list, and deletion
     * positions are indexes into it.
     */
    private ArrayList<CommentInfo.CommentModel> allCommentsList = new ArrayList<>();

    private static final int LIMIT = 100;
    /**
     * Start index for the next request, taken from each response and reset to 0 by refresh.
     */
    private long mLastIndex;
    private String mFeedId;
    private TextView txtCommentNum;
    private View splitLine;
    BroadcastCommentListPresenter mCommentListPresenter;

    public BroadcastCommentView(Context context) {
        super(context);
    }

    public BroadcastCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView(Context context) {
        inflate(context, R.layout.broadcast_comment_view, this);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        txtCommentNum = (TextView) this.findViewById(R.id.micro_broadcast_txtCommentNum);
        splitLine = this.findViewById(R.id.split_line);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerAdapter = new CommentItemAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mCommentListPresenter = new BroadcastCommentListPresenter(this);
    }

    public void setOnItemClickListener(CommentItemAdapter.OnItemClickListener listener) {
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.setOnItemClickListener(listener);
        }
    }

    public void setFeedId(String feedId) {
        this.mFeedId = feedId;
    }

    /**
     * The parameter shadows the field; callers pass the field value. An empty id returns before
     * mIsloading is set. Otherwise mIsloading stays true until onGetCommentList clears it.
     */
    public void getComment(String mFeedId, int startIndex, int limit) {
        MyLog.d(TAG, " getComment  mFeedId: " + mFeedId + " startIndex:" + startIndex + " offset:" + limit);
        if (TextUtils.isEmpty(mFeedId)) {
            return;
        }
        mIsloading = true;
        mCommentListPresenter.queryCommentByPage(mFeedId, 1, startIndex, limit, "", 0, 0, "", true);
    }

    /**
     * getContext() must be an Activity or the cast throws. Only the confirm button sends the
     * delete, using the same type value 1 as the query; cancel does nothing.
     */
    public void deleteComment(final String feedId, final long toUid, final String commentId) {
        DialogHelper.showResourceDialog((Activity) getContext(), 0, R.string.delete_comment_tips,
                R.string.ok, R.string.cancel,
                new DialogHelper.ButtonCallback() {
                    @Override
                    public void process(DialogInterface dialog, int btnType) {
                        MyLog.c(TAG, "deleteComment feedId " + feedId + " toUid: " + toUid + " commentId: " + commentId);
                        mCommentListPresenter.deleteComment(feedId, 1, toUid, commentId);
                    }
                }, new DialogHelper.ButtonCallback() {
                    @Override
                    public void process(DialogInterface dialog, int btnType) {
                    }
                });
    }

    /**
     * Paging state is updated before the emptiness check, so an empty page still records mHasMore
     * and mLastIndex.
     */
    private void onGetCommentInfoSuccess(CommentInfo data) {
        if (data == null) {
            return;
        }
        MyLog.d(TAG, "onGetCommentInfoSuccess hasmore:  " + data.isHasMore() + " index: " + data.getLastIndex() + " isRefresh: " + isRefresh);
        mHasMore = data.isHasMore();
        mLastIndex = data.getLastIndex();
        // An empty or missing page only changes the loading status. Existing comments and the
        // count header stay as they were, even during a refresh.
        if (data.getComments() == null || data.getComments().isEmpty()) {
            setLoadingStatus(2);
            return;
        }
        MyLog.d(TAG, "onGetCommentInfoSuccess  size:  " + data.getComments().size());
        // isRefresh comes from BasePagingView. When it is set, old entries are dropped so the new
        // page replaces them; otherwise pages are appended.
        if (isRefresh) {
            allCommentsList.clear();
        }
        allCommentsList.addAll(data.getComments());
        mRecyclerAdapter.updateData(allCommentsList);
        setCommentNum();
    }

    /**
     * Header and split line are hidden when the list is empty. While more pages exist, a generic
     * label replaces a number. Otherwise the size is prefixed to the comments string, e.g. 7
     * loaded comments with no more pages gives 7 followed by that string.
     */
    private void setCommentNum() {
        if (allCommentsList.isEmpty()) {
            txtCommentNum.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            return;
        }
        if (mHasMore) {
            txtCommentNum.setText(R.string.comment_number);
        } else {
            txtCommentNum.setText(allCommentsList.size() + GlobalData.getApplication().getResources().getString(R.string.comments));
        }
        txtCommentNum.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refresh() {
        MyLog.c(TAG, " refresh ");
        super.refresh();
        // Restart from index 0 after the base refresh.
        mLastIndex = 0;
        getComment(mFeedId, (int) mLastIndex, LIMIT);
    }

    @Override
    protected void loadMore() {
        MyLog.c(TAG, " loadMore");
        super.loadMore();
        // Continues from the index the previous response returned.
        getComment(mFeedId, (int) mLastIndex, LIMIT);
    }

    @Override
    public int getEmptyHint() {
        return R.string.live_lottery_no_comment_toast;
    }

    @Override
    public int getEmptyRes() {
        return R.drawable.default_empty_content;
    }

    public void doRefresh() {
        refresh();
    }

    @Override
    public void onGetCommentList(CommentInfo commentInfo) {
        // Cleared before the null check so a null result does not leave the view marked as
        // loading.
        mIsloading = false;
        if (commentInfo == null) {
            return;
        }
        onGetCommentInfoSuccess(commentInfo);
    }

    @Override
    public void onDeleteCommentSuccess(String commentId) {
        MyLog.c(TAG, " onDeleteCommentSuccess " + commentId);
        // A null or empty id is ignored. Otherwise the list is edited locally and the header is
        // recounted, with no server reload.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        refreshWhenCommentDelete(commentId);
        setCommentNum();

    }

    /**
     * Removes only the first comment whose id matches. It notifies the removal and a change for
     * the items after it so they rebind, e.g. removing index 2 of 5 sends removed(2) and range(2,
     * 2).
     */
    private void refreshWhenCommentDelete(String commentId) {
        for (int i = 0; i < allCommentsList.size(); i++) {
            if (commentId.equals(allCommentsList.get(i).getCommentId())) {
                allCommentsList.remove(i);
                mRecyclerAdapter.notifyItemRemoved(i);
                mRecyclerAdapter.notifyItemRangeChanged(i, allCommentsList.size() - i);
                break;
            }
        }
    }
}
