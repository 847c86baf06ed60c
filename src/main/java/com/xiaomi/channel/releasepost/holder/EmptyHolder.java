/*
 * Fills an empty-state row: initView paints the row white and finds the text view, then bindView
 * shows the model's text with an optional icon.
 */
package com.xiaomi.channel.releasepost.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.holder.AbsViewHolder;
import com.xiaomi.channel.releasepost.model.EmptyViewModel;

public class EmptyHolder extends AbsViewHolder<EmptyViewModel> {
    private TextView mEmptyTv;

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_white));
        mEmptyTv = (TextView) $(R.id.empty_tv);
    }

    @Override
    protected void bindView() {
        mEmptyTv.setText(mItem.getText());
        // Icon id 0 means no icon; any icon left from a previous bind is cleared.
        if (mItem.getIconId() != 0) {
            // The icon goes in the top slot, above the text, at the drawable's own size.
            mEmptyTv.setCompoundDrawablesWithIntrinsicBounds(0, mItem.getIconId(), 0, 0);
        } else {
            mEmptyTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
