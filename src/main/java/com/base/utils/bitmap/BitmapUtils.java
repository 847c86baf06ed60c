package com.base.utils.bitmap;

/**
 * The image file helpers of {@link BitmapUtils2}, under the name some callers use.
 */
public class BitmapUtils extends BitmapUtils2 {
}
