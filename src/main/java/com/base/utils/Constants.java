package com.base.utils;

import android.os.Environment;

import com.base.image.fresco.config.PipelineConfig;

import java.util.regex.Pattern;

/**
 * 公共常量
 */
public final class Constants {

    /**
     * 图片缓存目录, 与 ImageCache.ML_IMAGE_CACHE_DIR 相同
     */
    public static final String ML_IMAGE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/channel/.image_cache/";

    /**
     * Fresco (the image pipeline) disk cache folder, next to the image cache above; InitManager
     * keeps the pipeline's main and small-image caches in its "v1" sub-folder.
     */
    public static final String ML_FRESCO_CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/channel/.fresco_cache/";

    /**
     * 启动图 (闪屏图片) 的下载目录, 文件名是图片 url 的 MD5 加 ".png"
     */
    public static final String STARTUP_IMAGES_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/channel/.startup_images";

    /**
     * 广告图片的下载目录, 文件名是图片 url 的 MD5 加 ".png"
     */
    public static final String ADVERTISE_IMAGES_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/channel/.advertise_images";

    // 最大可用内存, 及由它算出的 Fresco 内存缓存大小 (见 PipelineConfig)
    public static final int MAX_HEAP_SIZE = PipelineConfig.maxMemory;
    public static final int MAX_MEMORY_CACHE_SIZE = PipelineConfig.memoryCacheSize;

    // 消息中可点击的链接, 与 CommonUtils 中的同名常量相同
    public static final Pattern MIID_PATTERN = Pattern.compile("miid:[^\\s\"<>]+");
    public static final Pattern MSGTO_PATTERN = Pattern.compile("msgto:[^\\s\"<>]+");
    public static final Pattern PUTTEXT_PATTERN = Pattern.compile("puttxt:[^\\s\"<>]+");

    // 转发/分享时一次最多可选的接收人数 (RecipientsSelectActivity 的 ext_max_sel; 该界面自身的多选上限也是 199)
    public static final int MAX_TRANSMIT_NUM = 199;

    private Constants() {
    }
}
