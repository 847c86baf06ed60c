package com.base.image.fresco.config;

import com.facebook.imagepipeline.d.b_2;

/**
 * Fresco 相关配置
 */
public class PipelineConfig {
    // 最大可用内存
    public static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    // 通过计算内存大小，来定义Fresco的最大缓存大小
    public static final int memoryCacheSize = maxMemory / 8;

    public static b_2 createConfig() {
        // Builds the pipeline config with one option switched on.
        return b_2.b().a(true).h();
    }
}
