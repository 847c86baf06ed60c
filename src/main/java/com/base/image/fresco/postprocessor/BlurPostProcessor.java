/*
 * Fresco postprocessor that writes a blurred copy of each decoded bitmap into the output bitmap,
 * choosing between a stack blur and RenderScript, and keys cached results by radius and blur
 * choice.
 */
package com.base.image.fresco.postprocessor;

import android.graphics.Bitmap;

import com.base.utils.ClickUtils;
import com.base.utils.bitmap.FastBlur;
import com.base.utils.bitmap.RenderScriptBlur;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.nativecode.Bitmaps;

public class BlurPostProcessor extends com.facebook.imagepipeline.request.BasePostprocessor {
    protected int radius;
    protected boolean useNativeBlur;

    protected static int defaultRadius = 20;

    public BlurPostProcessor() {
        this(defaultRadius);
    }

    /**
     * The radius is fixed to defaultRadius here, and the int constructor leaves useNativeBlur
     * false.
     */
    public BlurPostProcessor(boolean useNativeBlur) {
        this.useNativeBlur = useNativeBlur;
        radius = defaultRadius;
    }

    public BlurPostProcessor(int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap output, Bitmap input) {

        if (ClickUtils.useStackBlur()||useNativeBlur){
            // Stack blur gets twice the radius (radius 20 becomes 40) and returns a new bitmap
            // that is then copied into output, while RenderScript writes into output directly.
            Bitmaps.copyBitmap(output, FastBlur.stackBlur(input, radius * 100 / 50));
        }else{
            RenderScriptBlur.blurBitmap(input,radius,output);
        }
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Key text is the simple class name plus radius, e.g. "BlurPostProcessor&radius=20",
        // with "&native" appended when useNativeBlur is set;
        // subclasses get their own name in the key.
        return new SimpleCacheKey(getName() + "&radius=" + radius + (useNativeBlur ? "&native" : ""));
    }
}
