/*
 * Hooks a thumbnail loader into Glide so that String models can be loaded as InputStreams through
 * ThumbnailModelLoader's factory. Glide's builder options are left at their defaults.
 */
package com.xiaomi.mirec.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class NewsAppGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend places this loader ahead of Glide's built-in String-to-InputStream loaders, so
        // it is tried first.
        registry.prepend(String.class, InputStream.class, new ThumbnailModelLoader.ThumbnailStreamFactory());
    }
}
