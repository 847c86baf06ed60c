package com.base.list.holder;

import android.view.View;

/**
 * The list item base of {@link com.base.recycler.holder.BaseViewHolder}, under the name some
 * callers use.
 */
public abstract class BaseViewHolder<VM> extends com.base.recycler.holder.BaseViewHolder<VM> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
