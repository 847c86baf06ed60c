/*
 * Image request for a resource id, encoded as a URI with scheme "res" and the decimal id as its
 * path.
 */
package com.base.image.fresco.request;

import android.net.Uri;

public class ResourceUri extends ImageRequest {

    private int resId;

    public ResourceUri(int resId) {
        this.resId = resId;
        resolveSource();
    }

    @Override
    protected void resolveSource() {
        uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
    }
}
