/*
 * Blurs through the parent, then fades the result toward the bottom by scaling its alpha with a
 * vertical gradient.
 */
package com.base.image.fresco.postprocessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class FadeBlurPostProcessor extends BlurPostProcessor {

    public FadeBlurPostProcessor(int radius) {
        super(radius);
    }

    @Override
    public void process(Bitmap output, Bitmap input) {
        super.process(output, input);
        applyFade(output, output);
    }

    private static void applyFade(Bitmap original, Bitmap bitmap) {
        final int width = original.getWidth();
        final int height = original.getHeight();

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(original, 0, 0, null);

        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height * 0.4f,
                0x66FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // DST_IN keeps the bitmap's colour and multiplies its alpha by the gradient's. Rows at the
        // top keep 0x66 of 0xFF of their alpha, fading to zero at 40% of the height (y=200 when
        // the height is 500), and CLAMP leaves everything below that transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, paint);
    }
}
