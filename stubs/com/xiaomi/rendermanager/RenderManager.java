// Stand-in for the conference engine's native render manager: it creates render views and keeps
// which stream each one shows; nothing is drawn into them.
package com.xiaomi.rendermanager;

import android.content.Context;
import android.graphics.Point;

import com.xiaomi.rendermanager.videoRender.VideoStreamsView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderManager {
    private Context mContext;
    private final Map<String, VideoStreamsView> mBound = new ConcurrentHashMap<>();

    public boolean constructRenderManager(Context context) {
        mContext = context;
        return context != null;
    }

    public void destructRenderManager() {
        mBound.clear();
        mContext = null;
    }

    public VideoStreamsView createRender(Point size) {
        if (mContext == null) {
            return null;
        }
        return new VideoStreamsView(mContext, size);
    }

    public void destroyRender(VideoStreamsView view) {
        unbindRenderWithStream(view);
    }

    public void bindRenderWithStream(VideoStreamsView view, String streamId, boolean mirror) {
        if (view != null && streamId != null) {
            mBound.put(streamId, view);
        }
    }

    public void unbindRenderWithStream(VideoStreamsView view) {
        mBound.values().remove(view);
    }

    public VideoStreamsView getRender(String streamId) {
        return streamId == null ? null : mBound.get(streamId);
    }

    public void setRenderModel(VideoStreamsView view, VideoStreamsView.RenderModel model) {
        if (view != null) {
            view.setRenderModel(model);
        }
    }
}
