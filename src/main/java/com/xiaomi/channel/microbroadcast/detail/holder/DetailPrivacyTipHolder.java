/*
 * A privacy tip row whose content comes from the layout alone, so initView and bindView do
 * nothing.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;

public class DetailPrivacyTipHolder extends BaseDetailHolder {

    public DetailPrivacyTipHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {}

    @Override
    protected void bindView() {}
}
