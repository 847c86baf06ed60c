/*
 * Receives a finished QR bitmap; RqCodeDialog implements it to show the image.
 */
package com.evteria.live.communication.addfriends.view;

import android.graphics.Bitmap;

public interface RqCodeCallbacks {
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
