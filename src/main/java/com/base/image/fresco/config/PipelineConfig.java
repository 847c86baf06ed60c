/*
 * Fresco settings: a memory cache of one eighth of the max heap (for example 32 MB for a 256 MB
 * heap), and decode options with preview-frame decoding turned on.
 */
package com.base.image.fresco.config;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * Fresco 相关配置
 */
public class PipelineConfig {
    // 最大可用内存
    public static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    // 通过计算内存大小，来定义Fresco的最大缓存大小
    public static final int memoryCacheSize = maxMemory / 8;

    public static ImageDecodeOptions createConfig() {
        return ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build();
    }
}
