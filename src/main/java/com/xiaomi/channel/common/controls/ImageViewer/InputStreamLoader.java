package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens, again and again, the stream of a picture given by file path, resource id or content uri
 * (a bitmap is read twice: once for its size, once for its pixels).
 */
public class InputStreamLoader {

    private final Context mContext;
    private final String mPath;
    private final int mResId;
    private final Uri mUri;
    private InputStream mStream;

    public InputStreamLoader(String path) {
        this(null, path, 0, null);
    }

    public InputStreamLoader(int resId) {
        this(null, null, resId, null);
    }

    public InputStreamLoader(Context context, Uri uri) {
        this(context, null, 0, uri);
    }

    private InputStreamLoader(Context context, String path, int resId, Uri uri) {
        mContext = context != null ? context : GlobalData.app();
        mPath = path;
        mResId = resId;
        mUri = uri;
    }

    /**
     * A new stream from the start, closing the one opened before; null when it can't be opened.
     */
    public InputStream getInputStream() {
        close();
        try {
            if (mPath != null) {
                mStream = new BufferedInputStream(new FileInputStream(mPath), 16 * 1024);
            } else if (mUri != null) {
                mStream = mContext.getContentResolver().openInputStream(mUri);
            } else if (mResId != 0) {
                mStream = mContext.getResources().openRawResource(mResId);
            }
        } catch (IOException e) {
            MyLog.e(e);
            mStream = null;
        }
        return mStream;
    }

    public InputStream get() {
        return getInputStream();
    }

    public void close() {
        if (mStream != null) {
            try {
                mStream.close();
            } catch (IOException e) {
                // closing only
            }
            mStream = null;
        }
    }
}
