/*
 * Callback contract for receiving a transform Matrix and reporting whether zoom is enabled.
 */
package com.evteria.live.common.view;

import android.graphics.Matrix;

public interface ZoomCallbacks {
    public static interface ZoomMatrixListener {
        public void applyMatrix(Matrix matrix);

        public boolean isZoomEnabled();
    }

}
