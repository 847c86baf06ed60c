package com.evteria.live.image;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a file saved to the gallery visible to the media store.
 */
public class ImageSaver {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
