/*
 * Callback for a drawee load: it receives the image info and animatable on success, or a failure
 * signal.
 */
package com.base.image.fresco;

import android.graphics.drawable.Animatable;

import com.base.utils.callback.Processor;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载过程中处理图片
 */
public interface ImageProcessor extends Processor {

	void processWithInfo(ImageInfo imageInfo, Animatable anim);


	/**
	 * 处理加载图片失败逻辑
	 */
	void processWithFailure();
}
