package com.xiaomi.mirec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a picture (a web url or a local path) into the pictures folder and tells the gallery.
 */
public class SaveImageUtils {
    @SuppressWarnings("CheckResult")
    public static void saveImage(Context context, String source) {
        final Context appContext = context.getApplicationContext();
        Observable.fromCallable(() -> save(appContext, source))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> ToastHelper.toast("已保存到相册"),
                        e -> ToastHelper.toast("保存失败"));
    }

    private static File save(Context context, String source) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!FileUtils.createOrExistsDir(dir)) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed on every path, including when the output file cannot be opened.
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream() : new FileInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
