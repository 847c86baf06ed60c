/*
 * Describes one reopenable image source and hands out a fresh stream on each openStream call,
 * first closing what the previous call opened. Sources are tried in order: content URI, the entry
 * named by path inside the zip at zipPath, the file at path, byteStream reset to its mark, then
 * raw resource resId. The first one set wins, and any failure yields null.
 */
package com.evteria.live.image;

import android.content.Context;
import android.net.Uri;

import com.base.app.GlobalData;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ImageSource2 {
    private String path;
    private Uri uri;
    private int resId = -1;
    private InputStream stream;
    private Context context;
    private ZipFile zipFile;
    private String zipPath;
    ByteArrayInputStream byteStream;

    public ImageSource2(String path) {
       this.path = path;
    }

    public InputStream openStream(){
        // Closing first releases the previous stream and zip file, so each call reads from the
        // start.
        close();
        try {
            if (uri != null) {
               stream = context.getContentResolver().openInputStream(uri);
            } else if (zipPath != null) {
               zipFile = new ZipFile(zipPath);
               ZipEntry entry = zipFile.getEntry(path);
              stream = zipFile.getInputStream(entry);
            } else if (path != null) {
               stream = new FileInputStream(path);
            } else if(byteStream != null){
                // Resetting lets the same bytes be read again on every call.
                byteStream.reset();
                stream = byteStream;
            }else if (resId != -1) {
                Context context = GlobalData.getApplication().getApplicationContext();
               stream = context.getResources().openRawResource(resId);
            }
        } catch (Exception e) {
            stream = null;
        }
        // File, zip and resource streams get a 16 KB buffer; the in-memory stream is returned as
        // is, keeping its reset support.
        if (stream != null && !(stream instanceof ByteArrayInputStream)) {
            stream = new BufferedInputStream(stream, 16384);
        }
        return stream;
    }

    public void close(){
        try {
            if (stream != null) {
              stream.close();
            }
            if (zipFile != null) {
              zipFile.close();
            }
        } catch (IOException e) {
        }
    }
}
