/*
 * Holder for a row of up to two tag names taken from a ChannelCatagoryListData. Each side is
 * clickable on its own and opens SubChannelMultiLevelActivity on the shared list, starting at the
 * index stored for that side.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data.ChannelCatagoryListData;
import com.xiaomi.channel.mitalkchannel.subchannel.SubChannelMultiLevelActivity;

public class ChannelCategoryTwoTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView mLeft;
    private TextView mRight;

    private ChannelCatagoryListData mData;

    public ChannelCategoryTwoTextHolder(View itemView) {
        super(itemView);
        mLeft = (TextView) itemView.findViewById(R.id.left_tag);
        mRight = (TextView) itemView.findViewById(R.id.right_tag);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

    }

    public void onBindViewHolder(ChannelCatagoryListData catagoryListData) {
        mData = catagoryListData;
        if (catagoryListData.getLeft() != null) {
            mLeft.setVisibility(View.VISIBLE);
            mLeft.setText(catagoryListData.getLeft().getName());
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            mLeft.setVisibility(View.INVISIBLE);
        }

        if (catagoryListData.getRight() != null) {
            mRight.setVisibility(View.VISIBLE);
            mRight.setText(catagoryListData.getRight().getName());
        } else {
            mRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Taps are ignored until data with a non-empty list has been bound.
        if (mData == null || mData.getList() == null || mData.getList().isEmpty()) {
            return;
        }
        // Both tags share this listener, so the view id decides which index to open. For example,
        // tapping the right tag when getIndexR() is 3 opens the list at index 3.
        if (v.getId() == R.id.left_tag) {
            SubChannelMultiLevelActivity.openActivity(itemView.getContext(), mData.getList(), mData.getIndexL());
        } else if (v.getId() == R.id.right_tag) {
            SubChannelMultiLevelActivity.openActivity(itemView.getContext(), mData.getList(), mData.getIndexR());
        }
    }
}
