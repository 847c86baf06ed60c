/*
 * Reference-counts one shared RenderManager. The first successful init builds it and the release
 * that drops the count from one destructs it. Unlike DeviceController, neither method
 * synchronizes.
 */
package com.mi.live.engine.manager;

import android.content.Context;

import com.base.app.GlobalData;
import com.xiaomi.rendermanager.RenderManager;

public enum RenderController {
    INSTANCE;

    private int refCount = 0;

    private RenderManager renderManager;

    /**
     * Only a call that finds the count at zero builds the manager. A failed construction leaves
     * the count at zero, so the next call retries. The application from GlobalData is passed
     * instead of the context argument.
     */
    public void init(Context context) {
        if (refCount == 0) {
            renderManager = new RenderManager();
            if (!renderManager.constructRenderManager(GlobalData.getApplication())) {
                renderManager = null;
                return;
            }
        }
        refCount++;
    }

    /**
     * A release with no holders returns early, so the count stays non-negative.
     */
    public void release() {
        if (refCount == 0) {
            return;
        }
        if (refCount == 1) {
            renderManager.destructRenderManager();
            renderManager = null;
        }
        refCount--;
    }

    public RenderManager getRenderManager() {
        return renderManager;
    }

}
