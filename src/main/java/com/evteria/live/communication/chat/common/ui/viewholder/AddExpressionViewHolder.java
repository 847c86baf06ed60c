/*
 * Holds the gallery cell used to add a custom expression. The constructor forces the cell into a
 * square of the given pixel size and routes taps through AddExpressionClickListener. setAddEnabled
 * switches between a clickable cell with the normal add icon and a non-clickable cell with the
 * disabled icon.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.StickerGalleryAdapter;

public class AddExpressionViewHolder extends RecyclerView.ViewHolder {
    private ImageView addIcon;
    private int size;
    /**
     * Starts true to match the freshly inflated cell, so a first setAddEnabled(true) returns
     * early. Only a real change swaps the icon and the clickability.
     */
    private boolean enabled = true;

    public AddExpressionViewHolder(View itemView, int size, StickerGalleryAdapter.StickerItemListener listener) {
        super(itemView);
        addIcon = (ImageView) itemView.findViewById(R.id.add_icon);
        this.size = size;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = this.size;
        lp.height = this.size;
        itemView.setLayoutParams(lp);
        itemView.setOnClickListener(new AddExpressionClickListener(this, listener));
    }

    public void setAddEnabled(boolean enabled) {
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        if (this.enabled) {
            itemView.setClickable(true);
            addIcon.setImageDrawable(ClickUtils.getDrawable(R.drawable.custom_expression_add));
        } else {
            itemView.setClickable(false);
            addIcon.setImageDrawable(ClickUtils.getDrawable(R.drawable.custom_expression_add_disable));
        }
    }
}
