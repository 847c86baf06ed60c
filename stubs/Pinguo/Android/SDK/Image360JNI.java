package Pinguo.Android.SDK;

/**
 * Stand-in for the PinGuo (Camera360) image-effect JNI engine, written from its callers. It keeps
 * the image handed in as RGBA ints and "processes" it with the identity effect: the pixels come
 * back unchanged, since the native filters are not available here.
 */
public class Image360JNI {

    private int[] pixels;
    private int width;
    private int height;

    /** The native engine checks its key; here any non-empty key is accepted. */
    public boolean Verify(String key) {
        return key != null && key.length() > 0;
    }

    /** The engine's self-test: echoes its argument. */
    public int test(int value) {
        return value;
    }

    public boolean SetImageFromRgbaIntArray(int[] data, int length, int w, int h) {
        if (data == null || w <= 0 || h <= 0 || length < w * h || data.length < w * h) {
            return false;
        }
        pixels = new int[w * h];
        System.arraycopy(data, 0, pixels, 0, w * h);
        width = w;
        height = h;
        return true;
    }

    public int GetImageWidth() {
        return width;
    }

    public int GetImageHeight() {
        return height;
    }

    /** Returns the processed pixels; with changeOrg the result also replaces the held image. */
    public int[] ProcessEffectImage(String params, boolean changeOrg) {
        if (pixels == null) {
            return null;
        }
        int[] out = pixels.clone();
        if (changeOrg) {
            pixels = out.clone();
        }
        return out;
    }
}
