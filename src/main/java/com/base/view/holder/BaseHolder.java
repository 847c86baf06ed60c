package com.base.view.holder;

import android.view.View;

/**
 * The list item base of {@link com.base.recycler.holder.BaseViewHolder}, under the name some
 * callers use.
 */
public abstract class BaseHolder<VM> extends com.base.recycler.holder.BaseViewHolder<VM> {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
