/*
 * Holder for a divider row, with no views to look up and nothing to bind.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;

public class FTSDividerHolder extends BaseHolder {


    public FTSDividerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindView() {

    }

}
