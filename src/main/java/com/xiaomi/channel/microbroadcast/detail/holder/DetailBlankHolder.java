/*
 * Placeholder row whose holder has no views to look up and nothing to bind.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;

/**
 * 区位用
 */
public class DetailBlankHolder extends BaseDetailHolder {

    public DetailBlankHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // 不需要
    }

    @Override
    protected void bindView() {
        // 不需要
    }
}
