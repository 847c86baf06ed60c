package com.base.image.fresco.cache;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.b.a.d_2;
import com.facebook.b.a.i;
import com.facebook.imagepipeline.c.e_2;
import com.facebook.imagepipeline.c.s;
import com.facebook.imagepipeline.m.b_2;

/**
 * 图片缓存的key getter , 用于生成imageUri里面domain不同但真正的图片内容相同情况的缓存key
 * 静态单例
 * 说明: http类型的uri会把host替换成固定的"host"，再生成缓存key
 */
public class CacheKeyFactory extends s {

    private static CacheKeyFactory instance;

    /**
     * Protected so the single shared instance comes from getInstance.
     */
    protected CacheKeyFactory() {}

    /**
     * Synchronized so concurrent first calls still create one instance.
     */
    public synchronized static s getInstance() {
        if (instance == null) {
            instance = new CacheKeyFactory();
        }
        return instance;
    }

    boolean isJpg(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return uri.toLowerCase().contains(".jpg");
        }
        return false;
    }

    boolean isJpeg(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return uri.toLowerCase().contains(".jpeg");
        }
        return false;
    }

    boolean isPng(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return uri.toLowerCase().contains(".png");
        }
        return false;
    }

    boolean isGif(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            return uri.toLowerCase().contains(".gif");
        }
        return false;
    }

    /**
     * http图片生成去掉host的缓存key，其余交给默认实现
     */
    @Override
    public d_2 a(b_2 request, @Nullable Object callerContext) {
        d_2 cacheKey = null;
        // For http and https uris the host is replaced with a fixed word, so the same path on
        // different hosts shares one key.
        if (request.b().toString().startsWith("http")) {
            Uri uri = a(request.b());
            String stablePartImgUri = uri.toString();
            //host为空时不生成key
            if (uri.getHost() != null) {
                // The key is lower-cased here, so uris differing only in case share an entry.
                stablePartImgUri = stablePartImgUri.replace(uri.getHost(), "host").toLowerCase();
                if (isJpg(stablePartImgUri)) {
                    stablePartImgUri = stablePartImgUri.replace(".jpg", "") + ".jpg";
                } else if (isJpeg(stablePartImgUri)) {
                    stablePartImgUri = stablePartImgUri.replace(".jpeg", "") + ".jpeg";
                } else if (isPng(stablePartImgUri)) {
                    stablePartImgUri = stablePartImgUri.replace(".png", "") + ".png";
                } else if (isGif(uri.toString())) {
                    stablePartImgUri = stablePartImgUri.replace(".gif", "") + ".gif";
                }
                cacheKey = new i(stablePartImgUri);
            }
        } else {
            cacheKey = super.a(request, callerContext);
        }
        return cacheKey;
    }

    /**
     * http图片生成去掉host的缓存key，其余交给默认实现
     */
    @Override
    public d_2 b(b_2 request, @Nullable Object callerContext) {
        d_2 cacheKey = null;
        if (request.b().toString().startsWith("http")) {
            Uri uri = a(request.b());
            // Unlike the other key, this one keeps case and assumes a host is present.
            String stablePartImgUri = uri.toString().replace(uri.getHost(), "host");
            if (isJpg(stablePartImgUri)) {
                stablePartImgUri = stablePartImgUri.replace(".jpg", "") + ".jpg";
            } else if (isJpeg(stablePartImgUri)) {
                stablePartImgUri = stablePartImgUri.replace(".jpeg", "") + ".jpeg";
            } else if (isPng(stablePartImgUri)) {
                stablePartImgUri = stablePartImgUri.replace(".png", "") + ".png";
            } else if (isGif(uri.toString())) {
                stablePartImgUri = stablePartImgUri.replace(".gif", "") + ".gif";
            }

            // The decoded key also carries the request's resize, rotation and decode options, so
            // different sizes of one image are cached apart.
            cacheKey = new e_2(stablePartImgUri,
                    request.g(),
                    request.h(),
                    request.j(),
                    null,
                    null,
                    callerContext);
        } else {
            cacheKey = super.b(request, callerContext);
        }

        return cacheKey;
    }
}
