/*
 * Downloads an image with OkHttp, decodes it into a Bitmap and passes it to
 * BitmapUtils4.saveBitmap for the given path. Decode failures and IOExceptions are reported as
 * false rather than thrown.
 */
package com.evteria.live.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImageDownloader {
    public static boolean downloadImageToFile(String url, String filePath) {
        try {
            // The URL is percent-decoded before the request; if that leaves an empty string,
            // nothing is requested.
            url = URLDecoder.decode(url, "UTF-8");

            if (url.isEmpty()) {
                return false;
            }

            // A malformed URL makes Request.Builder.url throw IllegalArgumentException, which is
            // not caught here and reaches the caller.
            OkHttpClient client = new OkHttpClient();
            // The response body stream is decoded straight into a Bitmap; if it cannot be decoded,
            // bmpImage is null and the download is reported as failed.
            ResponseBody body = client.newCall(new Request.Builder().url(url).build()).execute().body();
            Bitmap bmpImage;
            try {
                bmpImage = BitmapFactory.decodeStream(body.byteStream());
            } finally {
                // Closing in finally releases the response whether or not decoding succeeded.
                body.close();
            }
            if (bmpImage == null) {
                return false;
            }
            BitmapUtils4.saveBitmap(bmpImage, filePath, true);
            bmpImage.recycle();

            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
