package com.base.image.fresco.request;

import android.net.Uri;

/**
 * Builds an {@link ImageSpec}.
 */
public class ImageSpecBuilder {
    private final ImageSpec spec;

    private ImageSpecBuilder(Uri uri) {
        spec = new ImageSpec(uri);
    }

    /**
     * 资源 id 加载, 地址形如 res:/id (同 {@link ResourceUri})
     */
    public static ImageSpecBuilder fromResourceId(int resId) {
        return new ImageSpecBuilder(new ResourceUri(resId).getUri());
    }

    public ImageSpec build() {
        return spec;
    }
}
