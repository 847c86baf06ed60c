/*
 * Reuses the empty-comment row but hides its title. The hide runs after the parent bind, so it has
 * the last word on the title's visibility.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;

public class GraphicEmptyHolder extends CommentEmptyHolder {
    public GraphicEmptyHolder(View v) {
        super(v);
    }

    @Override
    protected void bindView() {
        super.bindView();
        mTitleTv.setVisibility(View.GONE);
    }
}
