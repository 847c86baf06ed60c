package com.evteria.live.image;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code (or another bar code) from a bitmap.
 */
public class BitmapUtils2 {

    private final MultiFormatReader reader = new MultiFormatReader();

    public BitmapUtils2() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** The text of the code in the bitmap, or null when none is found. */
    public String decode(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result != null ? result.getText() : null;
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The text of the QR code in the bitmap, or null when none is found. */
    public static String decodeQrCode(Bitmap bitmap) {
        return new BitmapUtils2().decode(bitmap);
    }
}
