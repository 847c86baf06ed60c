/*
 * Tip row that opens ConcernedBroadcastActivity when tapped; it is shown or hidden by changing
 * both its height and its visibility.
 */
package com.xiaomi.channel.microbroadcast.moments.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.microbroadcast.activity.ConcernedBroadcastActivity;

public class RecommendTipViewHoder extends RecyclerView.ViewHolder {
    View mRootView;

    public RecommendTipViewHoder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConcernedBroadcastActivity.openActivity(mRootView.getContext());
            }
        });
    }

    /**
     * Shown at 36.67 dp; hidden as GONE with a height of 1 pixel. setLayoutParams runs last so the
     * new height takes effect.
     */
    public void setVisibility(boolean show) {
        ViewGroup.LayoutParams layoutParams =  mRootView.getLayoutParams();
        if (show) {
            layoutParams.height = ScreenUtils2.dpToPx(36.67f);
            mRootView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 1;
            mRootView.setVisibility(View.GONE);
        }
        mRootView.setLayoutParams(layoutParams);
    }
}
