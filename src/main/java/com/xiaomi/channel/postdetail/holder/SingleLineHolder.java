/*
 * A row with a fixed layout: both setup and bind do nothing, so the view appears exactly as
 * inflated.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;

import com.xiaomi.channel.postdetail.model.SingleLineModel;

public class SingleLineHolder extends PostItemBaseHolder<SingleLineModel>{
    public SingleLineHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindView() {

    }
}
