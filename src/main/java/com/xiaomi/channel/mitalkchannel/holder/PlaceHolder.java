/*
 * Holder with no views or binding: initView and bindView both do nothing.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;

public class PlaceHolder extends BaseHolder {
    public PlaceHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindView() {

    }
}
