/*
 * Builds Fresco cache keys so that http images that differ only in host share cache entries. A
 * single instance is created on first use and handed out. For http sources, both the encoded key
 * and the bitmap key replace the host with the literal "host" and move a recognised image
 * extension to the end. Other schemes use the default factory.
 */
package com.base.image.fresco.cache;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 图片缓存的key getter , 用于生成imageUri里面domain不同但真正的图片内容相同情况的缓存key
 * 静态单例
 * 说明: http类型的uri会把host替换成固定的"host"，再生成缓存key
 */
public class CacheKeyFactory extends DefaultCacheKeyFactory {

    private static CacheKeyFactory instance;

    protected CacheKeyFactory() {}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DefaultCacheKeyFactory getInstance() {
        if (instance == null) {
            instance = new CacheKeyFactory();
        }
        return instance;
    }

    /**
     * Each of the four checks lowercases the string first and finds the extension anywhere in it,
     * not only at the end.
     */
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
    public CacheKey getEncodedCacheKey(ImageRequest request, @Nullable Object callerContext) {
        CacheKey cacheKey = null;
        if (request.getSourceUri().toString().startsWith("http")) {
            Uri uri = getCacheKeySourceUri(request.getSourceUri());
            String stablePartImgUri = uri.toString();
            //host为空时不生成key
            if (uri.getHost() != null) {
                // Lowercasing after the host is swapped makes the whole encoded key
                // case-insensitive.
                stablePartImgUri = stablePartImgUri.replace(uri.getHost(), "host").toLowerCase();
                if (isJpg(stablePartImgUri)) {
                    // replace removes every occurrence before one is appended, so a fragment like
                    // a.jpg?w=100 becomes a?w=100.jpg. The first matching type wins, in the order
                    // jpg, jpeg, png, gif.
                    stablePartImgUri = stablePartImgUri.replace(".jpg", "") + ".jpg";
                } else if (isJpeg(stablePartImgUri)) {
                    stablePartImgUri = stablePartImgUri.replace(".jpeg", "") + ".jpeg";
                } else if (isPng(stablePartImgUri)) {
                    stablePartImgUri = stablePartImgUri.replace(".png", "") + ".png";
                } else if (isGif(uri.toString())) {
                    stablePartImgUri = stablePartImgUri.replace(".gif", "") + ".gif";
                }
                cacheKey = new SimpleCacheKey(stablePartImgUri);
            }
        } else {
            // Non-http sources keep the key from the default implementation.
            cacheKey = super.getEncodedCacheKey(request, callerContext);
        }
        return cacheKey;
    }

    /**
     * http图片生成去掉host的缓存key，其余交给默认实现
     */
    @Override
    public CacheKey getBitmapCacheKey(ImageRequest request, @Nullable Object callerContext) {
        CacheKey cacheKey = null;
        if (request.getSourceUri().toString().startsWith("http")) {
            Uri uri = getCacheKeySourceUri(request.getSourceUri());
            // Unlike the other key, this one keeps case and keeps the uri as is when it has no host.
            String stablePartImgUri = uri.getHost() == null
                    ? uri.toString() : uri.toString().replace(uri.getHost(), "host");
            if (isJpg(stablePartImgUri)) {
                stablePartImgUri = stablePartImgUri.replace(".jpg", "") + ".jpg";
            } else if (isJpeg(stablePartImgUri)) {
                stablePartImgUri = stablePartImgUri.replace(".jpeg", "") + ".jpeg";
            } else if (isPng(stablePartImgUri)) {
                stablePartImgUri = stablePartImgUri.replace(".png", "") + ".png";
            } else if (isGif(uri.toString())) {
                stablePartImgUri = stablePartImgUri.replace(".gif", "") + ".gif";
            }

            // Only the uri string differs from the default key. Resize, rotation and decode
            // options and the caller context still separate entries, and the two remaining
            // arguments are null.
            cacheKey = new BitmapMemoryCacheKey(stablePartImgUri,
                    request.getResizeOptions(),
                    request.getRotationOptions(),
                    request.getImageDecodeOptions(),
                    null,
                    null,
                    callerContext);
        } else {
            cacheKey = super.getBitmapCacheKey(request, callerContext);
        }

        return cacheKey;
    }
}
