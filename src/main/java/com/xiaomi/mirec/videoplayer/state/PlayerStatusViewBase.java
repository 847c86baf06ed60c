/*
 * Base for overlays: createView inflates getLayoutId into the container, attaches it and returns
 * the container rather than the new layout. Subclasses must override getLayoutId, since the
 * default 0 names no layout. The click helpers forward a tapped view's id to
 * PlayerClickListenerManager.
 */
package com.xiaomi.mirec.videoplayer.state;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;

public abstract class PlayerStatusViewBase implements IStatusViewFactory {
    @Override
    public View createView(ViewGroup playerView) {
        View result = View.inflate(playerView.getContext(), getLayoutId(), playerView);
        return result;
    }


    protected void onCompleteClick(View v) {
        PlayerClickListenerManager.getInstance().onCompleteClick(v.getId());
    }

    protected void onErrorClick(View v) {
        PlayerClickListenerManager.getInstance().onErrorClick(v.getId());
    }

    protected void onNetTipClick(View v) {
        PlayerClickListenerManager.getInstance().onNetTipClick(v.getId());
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void loadCoverUrl(String coverUrl, Bitmap bitmap) {

    }
}
