package com.base.utils.bitmap;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.base.app.GlobalData;

/**
 * Blur through the system's RenderScript blur (radius 1 to 25).
 */
public class RenderScriptBlur {

    /**
     * Blurs input into output (same size).
     */
    public static void blurBitmap(Bitmap input, int radius, Bitmap output) {
        RenderScript rs = RenderScript.create(GlobalData.getApplication());
        try {
            Allocation in = Allocation.createFromBitmap(rs, input);
            Allocation out = Allocation.createFromBitmap(rs, output);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(Math.max(1, Math.min(25, radius)));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
            in.destroy();
            out.destroy();
            blur.destroy();
        } finally {
            rs.destroy();
        }
    }
}
