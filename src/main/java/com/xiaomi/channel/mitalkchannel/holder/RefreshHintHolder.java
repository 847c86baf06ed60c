/*
 * Shows a refresh hint row whose whole surface is clickable; each tap is forwarded to the
 * OnRefreshClickListener set on the holder and is ignored while none is set.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.main.R;

public class RefreshHintHolder extends RecyclerView.ViewHolder {
    OnRefreshClickListener mOnClickFreshListener;

    View refreshIv;

    public RefreshHintHolder(View itemView) {
        super(itemView);
        refreshIv = itemView.findViewById(R.id.refresh_iv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickFreshListener != null) {
                    mOnClickFreshListener.onClickRefresh();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes the tap a no-op again.
     */
    public void setOnClickFreshListener(OnRefreshClickListener onClickFreshListener) {
        mOnClickFreshListener = onClickFreshListener;
    }

    public interface OnRefreshClickListener {
        void onClickRefresh();
    }
}
