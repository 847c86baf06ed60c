package com.evteria.live.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import d.ah;
import d.al;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImageDownloader {
    public static boolean downloadImageToFile(String url, String filePath) {
        try {
            // The URL is percent-decoded before the request; an empty result is rejected.
            url = URLDecoder.decode(url, "UTF-8");

            if (url.isEmpty()) {
                return false;
            }

            ah client = new ah();
            // The response body stream is decoded straight into a Bitmap; if it cannot be decoded,
            // bmpImage is null and the lines below throw.
            Bitmap bmpImage = BitmapFactory.decodeStream(client.a(new al.a_2().a(url).b()).a().h().d());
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
