/*
 * Shows the post's topic label name. Tapping it opens TagBroadcastListActivity with that label's
 * id and name.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.microbroadcast.detail.model.DetailSubjectModel;

public class DetailSubjectHolder extends BaseDetailHolder<DetailSubjectModel> {
    private TextView mSubjectTv;

    public DetailSubjectHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mSubjectTv = (TextView) itemView.findViewById(R.id.subject_content_tv);
        mSubjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read from mViewModel at click time, so it follows the model bound
                // last. The item's context must be an Activity for the cast.
                TagBroadcastListActivity.openActivity((Activity) itemView.getContext(), mViewModel.getLabelModel().getLabelId(), mViewModel.getLabelModel().getLabelName());
            }
        });
    }

    @Override
    protected void bindView() {
        mSubjectTv.setText(mViewModel.getLabelModel().getLabelName());
    }
}
