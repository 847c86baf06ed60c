/*
 * Shows a section heading above a block of search results, choosing its text from the bound
 * model's type: user, group, or 3 for colleagues.
 */
package com.xiaomi.channel.community.search.holder;

import android.view.View;
import android.widget.TextView;

import com.base.recycler.holder.BaseViewHolder;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.model.SearchTitleModel;
import com.xiaomi.channel.community.search.repository.SearchUserAndGroupRepository;

public class SearchTitleHolder extends BaseViewHolder<SearchTitleModel> {
    private TextView mTitleTv;

    public SearchTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    protected void bindView() {
        // No branch matches other types, so the TextView keeps whatever text it had, from the
        // layout or a previous bind.
        if (mViewModel.getType() == SearchUserAndGroupRepository.TYPE_USER) {
            mTitleTv.setText(R.string.search_title_user);
        } else if (mViewModel.getType() == SearchUserAndGroupRepository.TYPE_GROUP) {
            mTitleTv.setText(R.string.search_title_group);
        } else if (mViewModel.getType() == 3) {
            // colleague type
            mTitleTv.setText(R.string.colleague);
        }
    }
}
