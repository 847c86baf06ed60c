/*
 * Bound service that verifies the native image SDK when it is created and gives clients a binder
 * that wraps the service itself.
 */
package com.android.zeng.imagedemo;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.channel.debug.log.Logger;

public class FilterService extends Service {

    /**
     * Built once per service instance, so onBind hands every client the same object.
     */
    private final LocationRequestListener binder = new FirstRunDialogListener(this);


    public static final int MAX_QUEUE = 50*1000;

    Image360JNI sdk;

    private static final String VERIFY_KEY = "YOUR_IMAGE360_SDK_KEY";




    int width;
    int height;

    int[] resultPixels;
    int[] pixels;

    int mode;

    public void verifySdk() {

        sdk = new Image360JNI();

        if (sdk.Verify(VERIFY_KEY))
            Logger.info("Image360 SDK Verify OK");
        else
            Logger.info("Image360 SDK Verify Fail");

        Logger.info("Image360 value:"+ Integer.toString(sdk.test(10)));


    }
    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    int frameIndex;

    @Override
    public void onCreate() {
        // The SDK is created and verified before any client can use the binder.
        verifySdk();
    }

    int offsetX;
}
