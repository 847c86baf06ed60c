// Stand-in for the conference engine's native video render view (a surface the engine draws one stream into).
package com.xiaomi.rendermanager.videoRender;

import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceView;

public class VideoStreamsView extends SurfaceView {
    public enum RenderModel {
        RENDER_MODEL_FIT, RENDER_MODEL_FILL
    }

    private RenderModel mRenderModel = RenderModel.RENDER_MODEL_FILL;

    public VideoStreamsView(Context context, Point size) {
        super(context);
    }

    public void setRenderModel(RenderModel model) {
        mRenderModel = model;
    }

    public RenderModel getRenderModel() {
        return mRenderModel;
    }
}
