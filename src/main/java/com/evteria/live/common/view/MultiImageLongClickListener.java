/*
 * Long-click listener bound to a MultiImageView that returns false, so long presses are never
 * consumed.
 */
package com.evteria.live.common.view;

import android.view.View;

class MultiImageLongClickListener implements View.OnLongClickListener {
    final MultiImageView imageView;

    MultiImageLongClickListener(MultiImageView multiimageview) {
        imageView = multiimageview;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
