/*
 * Shows the post's category name as a tappable label that opens the board list for that category,
 * passing its id and name; the itemView context must be an Activity, as the click casts it.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailCategoryModel;
import com.xiaomi.channel.microbroadcast.activity.BoardListActivity;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;

public class DetailCategoryHolder extends BaseDetailHolder<DetailCategoryModel> {

    private TextView subjectTv;

    public DetailCategoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        subjectTv = (TextView) itemView.findViewById(R.id.subject_content_tv);
        subjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BoardListActivity.openActivity((Activity) itemView.getContext(), mViewModel.getCategoryModel().getId(), mViewModel.getCategoryModel().getName());
            }
        });
    }

    @Override
    protected void bindView() {
        // The name is read from getCategoryModel() on each bind, and the same model supplies the
        // id at tap time.
        subjectTv.setText(mViewModel.getCategoryModel().getName());
    }
}
