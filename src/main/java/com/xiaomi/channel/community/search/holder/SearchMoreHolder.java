/*
 * Shows a "see more" row for one result type and, on click, opens SearchUserAndGroupFragment with
 * the row's search key and type. bindView picks the label from the type: user, group, or the
 * colleague value 3.
 */
package com.xiaomi.channel.community.search.holder;

import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.recycler.holder.BaseViewHolder;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.SearchUserAndGroupFragment;
import com.xiaomi.channel.community.search.model.SearchMoreModel;
import com.xiaomi.channel.community.search.repository.SearchUserAndGroupRepository;

public class SearchMoreHolder extends BaseViewHolder<SearchMoreModel> {
    private TextView mMoreTv;

    public SearchMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mMoreTv = (TextView) itemView.findViewById(R.id.text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to BaseActivity, so the row must live in one. The model is
                // read at click time, not when the listener is set.
                SearchUserAndGroupFragment.openFragment((BaseActivity) itemView.getContext(), mViewModel.getSearchKey(), mViewModel.getType());
            }
        });
    }

    @Override
    protected void bindView() {
        // Any other type leaves the earlier text in place, which on a recycled holder is the label
        // from its last bind.
        if (mViewModel.getType() == SearchUserAndGroupRepository.TYPE_USER) {
            mMoreTv.setText(R.string.search_item_more_user);
        } else if (mViewModel.getType() == SearchUserAndGroupRepository.TYPE_GROUP) {
            mMoreTv.setText(R.string.search_item_more_group);
        } else if (mViewModel.getType() == 3) {
            // colleague type
            mMoreTv.setText(R.string.search_item_more_colleague);
        }
    }
}
