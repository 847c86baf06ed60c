/*
 * Row holder with empty hooks that looks up and binds nothing.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;

public class DetailNothingHolder extends BaseDetailHolder {

    public DetailNothingHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindView() {

    }
}
