/*
 * Shows a title and a tip for an empty comment section. Both views are found in the constructor,
 * not in initView, because the fields are final and Java allows final fields to be assigned only
 * there.
 */
package com.xiaomi.channel.postdetail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.model.CommentEmptyModel;

public class CommentEmptyHolder extends PostItemBaseHolder<CommentEmptyModel>{

    private static final String TAG = "CommentEmptyHolder";

    protected final TextView mTitleTv;
    private final TextView mTipsTv;

    public CommentEmptyHolder(View itemView) {
        super(itemView);
        mTitleTv = (TextView) itemView.findViewById(R.id.detail_title);
        mTipsTv = (TextView) itemView.findViewById(R.id.tips_tv);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindView() {
        // An empty title or tips clears the text, which may remain from an earlier
        // bind.
        if (!TextUtils.isEmpty(mViewModel.getTitle())) {
            mTitleTv.setText(mViewModel.getTitle());
        } else {
            mTitleTv.setText("");
        }

        // Visibility is set in both branches on every bind, so a recycled holder does not keep a
        // title hidden for an earlier item.
        if (mViewModel.isNeedHideTitle()){
            mTitleTv.setVisibility(View.GONE);
        }else {
            mTitleTv.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mViewModel.getTips())) {
            mTipsTv.setText(mViewModel.getTips());
        } else {
            mTipsTv.setText("");
        }
    }
}
