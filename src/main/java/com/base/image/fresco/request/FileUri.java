/*
 * Image request that points at a local file by turning a path string into a file URI.
 */
package com.base.image.fresco.request;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileUri extends ImageRequest {

    private String path;

    public FileUri() {
    }

    public FileUri(String path) {
        this.path = path;
        resolveSource();
    }

    @Override
    protected void resolveSource() {
        // A null or empty path leaves uri unset, as does the no-argument constructor.
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.fromFile(new File(path));
        }
    }
}
