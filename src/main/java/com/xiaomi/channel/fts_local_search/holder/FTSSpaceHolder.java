/*
 * Row holder that binds no data: initView and bindView are both empty, so the row shows only its
 * inflated layout.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;

public class FTSSpaceHolder extends BaseHolder {

    public FTSSpaceHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindView() {

    }
}
