/*
 * Opens an image as an InputStream from one of several sources, tried in this order: content uri,
 * zip entry, plain file, byte array, raw resource. Each openStream call first closes the previous
 * stream, so the same source can be read more than once. Open failures are swallowed and give
 * null.
 */
package com.base.image.fresco.request;

import android.content.Context;
import android.net.Uri;

import com.base.app.GlobalData;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class ImageSource2 {
    private Context context;
    private Uri uri;
    private InputStream inputStream;
    private ZipFile zipFile;
    private String zipPath;
    private String filePath;
    ByteArrayInputStream byteStream;
    /**
     * -1 means no resource; it is the last source checked.
     */
    private int resourceId = -1;

    public ImageSource2(int resId) {
        this.resourceId = resId;
    }

    public ImageSource2(String filePath) {
        this.filePath = filePath;
    }


    public InputStream openStream() {
        close();
        try {
            if (uri != null) {
                inputStream = context.getContentResolver().openInputStream(uri);
            } else if (zipPath != null) {
                zipFile = new ZipFile(zipPath);
                // In this branch, filePath names the entry inside the archive at zipPath.
                inputStream = zipFile.getInputStream(zipFile.getEntry(filePath));
            } else if (filePath != null) {
                inputStream = new FileInputStream(filePath);
            } else if (byteStream != null) {
                // Rewinding lets the same byte stream be read from the start on every open.
                byteStream.reset();
                inputStream = byteStream;
            } else if (resourceId != -1) {
                inputStream = GlobalData.getApplication().getApplicationContext().getResources().openRawResource(resourceId);
            }
        } catch (Exception e) {
            // Swallow exception
            inputStream = null;
        }
        // File, zip and resource streams get a 16 KB buffer; the byte stream is already in memory.
        if (inputStream != null && !(inputStream instanceof ByteArrayInputStream)) {
            inputStream = new BufferedInputStream(inputStream, 16*1024);
        }
        return inputStream;
    }

    /**
     * Errors while closing are ignored, and the fields keep their old references.
     */
    public void close()	{
        try	{
            if (inputStream != null) {
                inputStream.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (IOException e)	{
            // Swallow exception
        }
    }
}
