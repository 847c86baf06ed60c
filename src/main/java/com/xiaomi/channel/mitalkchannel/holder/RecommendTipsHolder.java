/*
 * Binds a tip row in a RecyclerView: tapping anywhere on the row opens RecommendBroadcastFragment,
 * while tapping its close button only forwards to an OnCloseListener that the adapter registers
 * through setOnCloseListener.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.fragment.RecommendBroadcastFragment;

public class RecommendTipsHolder extends RecyclerView.ViewHolder {
    private ImageView mCloseBtn;

    OnCloseListener mOnCloseListener;

    public RecommendTipsHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item view's context is cast to FragmentActivity, so this holder must be
                // inflated from such an activity or the tap throws ClassCastException.
                RecommendBroadcastFragment.openFragment((FragmentActivity) itemView.getContext());
            }
        });

        mCloseBtn = (ImageView) itemView.findViewById(R.id.tips_close_btn);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered the close tap does nothing, and because the button
                // takes its own click, the row's open action does not also fire.
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
