/*
 * Holder with no views to look up and nothing to bind, for rows shown exactly as laid out.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;

public class BaseTagHolder extends AbsViewHolder {

    public BaseTagHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void bindView() {

    }
}
