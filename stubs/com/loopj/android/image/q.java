package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the web image cache of a modified SmartImageView fork (shortened name as the code
 * writes it; q.a() is the shared instance). Images are kept in memory and in a directory under the
 * app's cache dir, keyed by URL.
 */
public class q {

    private static final q INSTANCE = new q();
    private static final int TIMEOUT_MS = 15000;

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    /** The shared cache. */
    public static q a() {
        return INSTANCE;
    }

    private static File file(String url, Context context) {
        File dir = new File(context.getCacheDir(), "web_image_cache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The cached image for a URL (memory, then disk), filtered; null when it was never loaded. */
    public Bitmap a(String url, b filter, Context context) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = memory.get(url);
        if (bitmap == null) {
            File file = file(url, context);
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    memory.put(url, bitmap);
                }
            }
        }
        return bitmap != null && filter != null ? filter.a(bitmap, context) : bitmap;
    }

    /** Downloads the image into the cache (on the caller's thread) and returns it; null on failure. */
    Bitmap load(String url, Context context) {
        Bitmap cached = a(url, null, context);
        if (cached != null) {
            return cached;
        }
        File file = file(url, context);
        File temp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            temp.delete();
            return null;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            return null;
        }
        return a(url, null, context);
    }
}
