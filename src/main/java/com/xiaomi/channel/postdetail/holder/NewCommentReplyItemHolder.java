/*
 * Shows the replies under one comment as a nested vertical list. initView builds the RecyclerView
 * and its adapter once. Each bind then hands the adapter the parent ids and the model's reply
 * list.
 */
package com.xiaomi.channel.postdetail.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.adapter.CommentReplyItemAdapter;
import com.xiaomi.channel.postdetail.model.CommentReplyItemModel;

public class NewCommentReplyItemHolder extends PostItemBaseHolder<CommentReplyItemModel> {
    private static final String TAG = "NewCommentReplyItemHolder";
    private RecyclerView mRecycleView;
    private LinearLayoutManager mLinearLayoutManager;
    private CommentReplyItemAdapter mAdapter;

    public NewCommentReplyItemHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {
        mRecycleView = (RecyclerView) itemView.findViewById(R.id.recycle_view);
        mLinearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new CommentReplyItemAdapter();
        mRecycleView.setAdapter(mAdapter);
        // With nested scrolling off, the inner list does not scroll on its own and moves along
        // with the outer post list.
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setFocusableInTouchMode(false);
    }

    @Override
    protected void bindView() {
        if (mViewModel.getReplyItemList() != null && !mViewModel.getReplyItemList().isEmpty()) {
            mRecycleView.setVisibility(View.VISIBLE);
        }
        // The parent id and parent comment id go to the adapter along with the list.
        // ReplyItemHolder.bindItem takes a matching pair and uses the parent comment id to decide
        // whether to show a reply prefix.
        mAdapter.setParentId(mViewModel.getParentId());
        mAdapter.setParentCommentId(mViewModel.getParentCommendId());
        mAdapter.setDataList(mViewModel.getReplyItemList());
    }



    /**
     * Swaps in a new reply list while keeping the parent ids set by the last bind.
     */
    public void notifyDataSetChange(CommentReplyItemModel commentReplyViewModel) {
        mAdapter.setDataList(commentReplyViewModel.getReplyItemList());
    }
}
