/*
 * Shows a post's attachment pictures. bindView passes the model's attachment list, together with
 * the argument 6, to the FlexibleView found in initView.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;

import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPicturesModel;
import com.xiaomi.channel.microbroadcast.view.FlexibleView;

public class DetailPicturesHolder extends BaseDetailHolder<DetailPicturesModel> {
    private FlexibleView mFlexibleView;

    public DetailPicturesHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mFlexibleView = (FlexibleView) itemView.findViewById(R.id.flexible_view);
    }

    @Override
    protected void bindView() {
        mFlexibleView.setPicAttData(mViewModel.getAttachmentList(), 6);
    }
}
