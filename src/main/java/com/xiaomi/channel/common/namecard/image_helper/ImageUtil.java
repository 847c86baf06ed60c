/*
 * Android bitmap helpers. They decode images from an InputStreamLoader using a bounds-first sample
 * size and retries after out-of-memory errors. They resize and round pictures with a centred crop,
 * save them as JPEG or PNG files, and run per-pixel filters on int arrays. Each decoder first
 * calls readImageBounds, picks an inSampleSize, then reopens the loader's stream for the real
 * decode, closing the loader after every pass, so one loader is read several times in turn.
 * decodeSampledBitmap and decodeIntoBitmap pass their results through resizeRounded, which draws
 * through drawRoundedBitmap. toSepia, boxBlur, softBlur, pencilSketch and sharpen keep results in
 * BitmapCache under fixed string keys; a call that finds a bitmap under its key returns it without
 * reading the source.
 */
package com.xiaomi.channel.common.namecard.image_helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.common.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

public class ImageUtil {
    /**
     * Compared byte for byte with a stream's leading bytes by hasPngSignature; its length also
     * sizes the header buffer that isPngStream reads.
     */
    private static byte[] pngSignature = new byte[]{-119, 80, 78, 71, '\r', '\n', 26, '\n'};

    /**
     * Backs fastBlur; it reads src and writes the blurred result into dst with the given radius.
     */
    private static native void native_fastBlur(Bitmap src, Bitmap dst, int radius);

    /**
     * Picks a power-of-two decode sample size so that the decoded width times height stays near
     * maxByte. A non-positive maxByte means no limit and gives 1.
     */
    public static int calculateInSampleSize(InputStreamLoader mLoader, int maxByte) {
        if (maxByte <= 0) {
            return 1;
        } else {
            int inSampleSize = 1;
            BitmapFactory.Options options = readImageBounds(mLoader);
            // scale is the linear shrink factor, truncated: 4000x3000 with maxByte 1,600,000 gives
            // sqrt(7.5) = 2.74, so scale 2.
            int scale = (int) Math
                    .sqrt(((double) options.outWidth * options.outHeight) / (double) maxByte);

            // Doubles while the next power of two still fits under scale, ending at the largest
            // power of two not above it: scale 9 steps 1, 2, 4, 8 and returns 8. A scale of 0 or 1
            // returns 1.
            for (; inSampleSize * 2 <= scale; inSampleSize *= 2) {
                ;
            }
            return inSampleSize;
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1 and returns the byte count. It neither flushes
     * nor closes either stream; the caller owns both.
     */
    private static int copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[8192];
        int total = 0;

        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                return total;
            }
            total += r;
            to.write(buf, 0, r);
        }
    }

    // Recursive Gaussian blur of single-channel values, in place: columns first, then rows.
    private static int iirBlur(int[] pixels, double radiusX, double radiusY, int width, int height) {
        // Every buffer is sized to the longer side so the same arrays serve both the column pass
        // (length height) and the row pass (length width).
        int max_length = Math.max(width, height);
        double[] temp = new double[max_length];
        double[] temp2 = new double[max_length];
        double[] fwdB = new double[5];
        double[] backB = new double[5];
        double[] fwdA = new double[5];
        double[] backA = new double[5];
        double[] bcoefs = new double[5];
        double[] backBcoefs = new double[5];
        int[] lin_in = new int[max_length];
        int[] lin_out = new int[max_length];
        int[] first = new int[4];
        int[] last = new int[4];
        int index;
        int offset;
        int r;

        // A non-positive radius skips that pass entirely, so a blur along only one axis is
        // possible.
        if (radiusY > 0.0d) {
            // The radius is widened by one before sigma is derived, so a radius of 5 is treated as
            // 6.
            radiusY = Math.abs(radiusY) + 1.0d;
            computeGaussianCoefficients(fwdB, backB, fwdA, backA, bcoefs, backBcoefs,
                    Math.sqrt(-(radiusY * radiusY) / (2.0d * Math.log(0.00392156862745098d))));
            for (int x = 0; x < width; x++) {
                // The filter sums with +=, so both output buffers must be zeroed for every column;
                // leftovers from the previous column would otherwise leak in.
                for (int i = 0; i < max_length; i++) {
                    temp[i] = 0.0d;
                    temp2[i] = 0.0d;
                }
                for (int y = 0; y < height; y++) {
                    lin_in[y] = pixels[y * width + x];
                }
                // Only slot 0 of first and last is used; they hold the edge samples that pad the
                // filter beyond the start and end of the line.
                first[0] = lin_in[0];
                last[0] = lin_in[height - 1];
                index = 0;
                offset = height - 1;
                // Runs the causal pass forward into temp and the anti-causal pass backward into
                // temp2 in the same loop. index and offset move towards each other, so each step
                // reads only history that is already computed.
                while (index < height) {
                    // Only lags that fall inside the line use real samples and outputs. Near the
                    // start (index < 4) the lag r cannot exceed index, which keeps index - r and
                    // offset + r in bounds.
                    for (r = 0; r <= (index < 4 ? index : 4); r++) {
                        temp[index] += fwdB[r] * lin_in[index - r] - fwdA[r] * temp[index - r];
                        temp2[offset] += backB[r] * lin_in[offset + r] - backA[r] * temp2[offset + r];
                    }
                    // Lags that would fall before the line use the edge sample as if the filter
                    // had already settled on it. The history term becomes first[0] (or last[0])
                    // times the difference between the b coefficient and its steady-state share
                    // from computeGaussianCoefficients.
                    for (; r <= 4; r++) {
                        temp[index] += (fwdB[r] - bcoefs[r]) * first[0];
                        temp2[offset] += (backB[r] - backBcoefs[r]) * last[0];
                    }
                    index++;
                    offset--;
                }
                // Adds the forward and backward results and clamps them to 0..255 before writing
                // the column back.
                toClampedInts(temp, temp2, lin_out, 1, height);
                for (int y = 0; y < height; y++) {
                    pixels[y * width + x] = lin_out[y];
                }
            }
        }
        if (radiusX > 0.0d) {
            radiusX = Math.abs(radiusX) + 1.0d;
            // The column pass left coefficients for radiusY in the arrays. They are recomputed
            // only when the widened radii differ, so pencilSketch's 5.0 and 5.0 (both 6.0 after
            // widening) compute them once.
            if (radiusX != radiusY) {
                computeGaussianCoefficients(fwdB, backB, fwdA, backA, bcoefs, backBcoefs,
                        Math.sqrt(-(radiusX * radiusX) / (2.0d * Math.log(0.00392156862745098d))));
            }
            for (int y = 0; y < height; y++) {
                for (int i = 0; i < max_length; i++) {
                    temp[i] = 0.0d;
                    temp2[i] = 0.0d;
                }
                for (int x = 0; x < width; x++) {
                    lin_in[x] = pixels[y * width + x];
                }
                first[0] = lin_in[0];
                last[0] = lin_in[width - 1];
                index = 0;
                offset = width - 1;
                while (index < width) {
                    for (r = 0; r <= (index < 4 ? index : 4); r++) {
                        temp[index] += fwdB[r] * lin_in[index - r] - fwdA[r] * temp[index - r];
                        temp2[offset] += backB[r] * lin_in[offset + r] - backA[r] * temp2[offset + r];
                    }
                    for (; r <= 4; r++) {
                        temp[index] += (fwdB[r] - bcoefs[r]) * first[0];
                        temp2[offset] += (backB[r] - backBcoefs[r]) * last[0];
                    }
                    index++;
                    offset--;
                }
                toClampedInts(temp, temp2, lin_out, 1, width);
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = lin_out[x];
                }
            }
        }
        // The return value is always 0.
        return 0;
    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel and has no alpha. The
     * purgeable and input-shareable flags let the platform reclaim the pixel memory.
     */
    public static Bitmap decodeResource(Context context, int id) {
        Options opt = new Options();
        opt.inPreferredConfig = Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The resource stream is closed even when decoding throws.
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Builds a rounded-corner copy. A rounded rectangle is painted first as a mask, then the
     * bitmap is drawn with SRC_IN so its pixels survive only where the mask was painted.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float roundPixels) {
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to fully transparent so the corners outside the mask
        // stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundConcerImage;
    }

    /**
     * Type 0 negates x (mirror left-right) and type 1 negates y (mirror top-bottom). Any other
     * type returns the same source object, not a copy.
     */
    public static Bitmap flipBitmap(Bitmap source, int type) {
        float[] flip = null;
        switch (type) {
            case 0:
                flip = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
                break;
            case 1:
                flip = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
                break;
        }
        if (flip != null) {
            Matrix matrix = new Matrix();
            matrix.setValues(flip);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);
        }
        return source;
    }

    /**
     * Both axes use the width ratio, so the aspect ratio is kept: 200x100 with newWidth 100
     * becomes 100x50.
     */
    public static Bitmap scaleBitmap(Bitmap btm, int newWidth, int newHeight) {
        int width = btm.getWidth();
        int height = btm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / ((float) width);
        matrix.postScale(scaleWidth, scaleWidth);
        return Bitmap.createBitmap(btm, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales uniformly by the width ratio, then rotates about the origin. createBitmap returns a
     * bitmap sized to the rotated bounds.
     */
    public static Bitmap scaleAndRotate(Bitmap btm, int newWidth, int newHeight, int degress) {
        int width = btm.getWidth();
        int height = btm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / ((float) width);
        matrix.postScale(scaleWidth, scaleWidth);
        matrix.postRotate((float) degress);
        return Bitmap.createBitmap(btm, 0, 0, width, height, matrix, true);
    }

    /**
     * Returns d itself when it already has size w x h and no rounding or border is asked for.
     * Otherwise it returns a new w x h bitmap produced by drawRoundedBitmap.
     */
    public static Bitmap resizeRounded(Bitmap d, int w, int h, RoundParams roundParams, boolean recycle) {
        Bitmap scaled = d;
        try {
            int width = d.getWidth();
            int height = d.getHeight();
            // Any positive radius or border forces a redraw even at the same size.
            if (width != w || height != h || roundParams.radiusX > 0 || roundParams.radiusY > 0
                    || roundParams.borderWidth > 0) {
                // Keeps the source's pixel config when it reports one and falls back to ARGB_8888
                // when getConfig is null.
                Config config = Config.ARGB_8888;
                if (d.getConfig() != null) {
                    config = d.getConfig();
                }
                scaled = Bitmap.createBitmap(w, h, config);
                try {
                    // If drawing fails the new bitmap is still returned, blank or partly drawn.
                    // Whether d is recycled then depends on how far drawRoundedBitmap got.
                    drawRoundedBitmap(d, scaled, roundParams, recycle);
                } catch (Exception e) {
                    // keep the new bitmap as it is
                } catch (OutOfMemoryError e2) {
                    // keep the new bitmap as it is
                }
            }
        } catch (Exception e3) {
            // A failure before or during createBitmap (for example out of memory) returns null.
            scaled = null;
        } catch (OutOfMemoryError e4) {
            scaled = null;
        }
        return scaled;
    }

    /**
     * Plain resize with a centred crop: zero radii and no border.
     */
    public static Bitmap resizeRoundedDefault(Bitmap d, int w, int h, boolean recycle) {
        return resizeRounded(d, w, h, new RoundParams(0, 0, 0, 0), recycle);
    }

    /**
     * Draws fg centred over a copy of bg using integer halves: bg 100x100 and fg 40x40 put fg at
     * (30, 30). A larger fg gets a negative offset and is clipped.
     */
    public static Bitmap overlayCentered(Bitmap bg, Bitmap fg, int vWidth, int vHeight) {
        Bitmap bitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bg, 0.0f, 0.0f, null);
        canvas.drawBitmap(fg, (float) ((bg.getWidth() - fg.getWidth()) / 2),
                (float) ((bg.getHeight() - fg.getHeight()) / 2), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // fg is recycled here, so callers must not draw it again.
        fg.recycle();
        return bitmap;
    }

    /**
     * Paints red text straight onto sourceBitmap, which must be mutable, and returns that same
     * object. paddingTop is the text baseline, not its top edge.
     */
    public static Bitmap drawText(Bitmap sourceBitmap, String drawText, int paddingLeft,
            int paddingTop) {
        Canvas canvas = new Canvas(sourceBitmap);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        canvas.drawText(drawText, (float) paddingLeft, (float) paddingTop, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return sourceBitmap;
    }

    /**
     * Renders a drawable at its intrinsic size. A drawable that reports no intrinsic size gives a
     * non-positive width or height, and createBitmap rejects that.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // getOpacity of -1 selects RGB_565; any other value selects ARGB_8888, which keeps alpha.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != -1 ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes with a pixel budget of twice the target area, then crops and scales to exactly
     * maxWidth x maxHeight.
     */
    public static Bitmap decodeSampledBitmap(InputStreamLoader mLoader, int maxWidth,
            int maxHeight) {
        int maxByte = -1;
        if (!(maxWidth <= 0 || maxHeight <= 0)) {
            // A 200x100 target gives maxByte 40,000; calculateInSampleSize compares that against
            // width times height.
            maxByte = (maxWidth * maxHeight) * 2;
        }
        Bitmap d = decodeWithMaxBytes(mLoader, maxByte);
        // Without both limits positive, the image is decoded at full size and returned unscaled.
        if (maxByte <= 0) {
            return d;
        }
        // The intermediate decode is recycled once the resized copy exists.
        return resizeRoundedDefault(d, maxWidth, maxHeight, true);
    }

    /**
     * Tries to decode into resuableBitmap's memory, which works only when the image bounds equal
     * its size exactly. Otherwise the method falls back to a normal sampled decode.
     */
    public static Bitmap decodeIntoBitmap(InputStreamLoader mLoader, int maxWidth, int maxHeight,
            Bitmap resuableBitmap) {
        Bitmap reuseBitmap = null;
        if (!(resuableBitmap == null || resuableBitmap.isRecycled())) {
            BitmapFactory.Options options = readImageBounds(mLoader);
            if (options.outWidth == resuableBitmap.getWidth()
                    && options.outHeight == resuableBitmap.getHeight()) {
                try {
                    Options options2 = createDecodeOptions();
                    // Decoding into inBitmap needs the full-size decode, hence a sample size of 1.
                    options2.inBitmap = resuableBitmap;
                    options2.inSampleSize = 1;
                    reuseBitmap = BitmapFactory.decodeStream(mLoader.getInputStream(), null, options2);
                } catch (Exception e) {
                    // falls back to a fresh decode below
                } finally {
                    mLoader.close();
                }
            }
            // When reuse fails, the reusable bitmap is recycled here, so the caller must not touch
            // it after this call.
            if (reuseBitmap == null) {
                resuableBitmap.recycle();
            }
        }
        if (reuseBitmap != null) {
            if (maxWidth > 0 && maxHeight > 0) {
                reuseBitmap = resizeRoundedDefault(reuseBitmap, maxWidth, maxHeight, true);
            }
            return reuseBitmap;
        }
        // Reaches here when there was no usable bitmap or reuse failed; the loader is opened again
        // from the start.
        return decodeSampledBitmap(mLoader, maxWidth, maxHeight);
    }

    /**
     * Full-size decode of a file path as RGB_565, with no sampling.
     */
    public static Bitmap decodeFile(String path) {
        Options opts = new Options();
        opts.inPreferredConfig = Config.RGB_565;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Options for a real pixel decode: no dithering, no density scaling, sample size 1 until a
     * caller overrides it.
     */
    public static Options createDecodeOptions() {
        Options opt = new Options();
        opt.inDither = false;
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 1;
        opt.inScaled = false;
        return opt;
    }

    /**
     * Reads only the header, so outWidth and outHeight are filled without allocating pixels. The
     * returned options still have inJustDecodeBounds set, so a caller reusing them for a pixel
     * decode must clear that flag, as decodeScaled does.
     */
    public static final Options readImageBounds(InputStreamLoader mLoader) {
        Options opt = new Options();
        try {
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(mLoader.getInputStream(), null, opt);
            return opt;
        } catch (Exception e) {
            // On failure the options come back with whatever the decoder set; callers check
            // outWidth and outHeight themselves.
            return opt;
        } finally {
            // The loader is closed after every bounds read, so the next decode must reopen it.
            mLoader.close();
        }
    }

    /**
     * Writes a JPEG at quality 75 to a fixed path and returns that path, or null when opening or
     * writing the file fails.
     */
    public static String saveTestJpeg(Bitmap bitmap) {
        String filePath = "/sdcard/test.jpg";
        try {
            FileOutputStream jpgfile = new FileOutputStream(filePath);
            bitmap.compress(CompressFormat.JPEG, 75, jpgfile);
            jpgfile.flush();
            jpgfile.close();
            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Saves at JPEG quality 100 and returns the given path, or null after any failure.
     */
    public static String saveJpegToFile(Bitmap bitmap, String filePath) {
        FileOutputStream fo = null;
        try {
            File image = new File(filePath);
            // An existing file is deleted first, then its parent directories are created.
            if (image.exists()) {
                image.delete();
            }
            // A bare file name has no parent, so getParentFile returns null. The exception is
            // caught and the method returns null.
            image.getParentFile().mkdirs();
            image.createNewFile();
            fo = new FileOutputStream(image);
            bitmap.compress(CompressFormat.JPEG, 100, fo);
            fo.flush();
        } catch (Exception e) {
            filePath = null;
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fo);
        }
        return filePath;
    }

    /**
     * Fast path for a blur; both bitmaps go to native code.
     */
    public static void fastBlur(Bitmap bitmap, Bitmap out, int radius) {
        native_fastBlur(bitmap, out, radius);
    }

    /**
     * Fills the coefficients of a fourth-order recursive filter for the given sigma. forward_b and
     * forward_a drive the causal pass and backward_b and backward_a the anti-causal pass. The last
     * two arrays hold the steady-state history terms used to pad the line edges.
     */
    private static void computeGaussianCoefficients(double[] forward_b, double[] backward_b,
            double[] forward_a, double[] backward_a, double[] backward_cg0,
            double[] forward_cg0, double sigma) {
        // The two (sf, sb) pairs set the decay and frequency of two exponentially damped
        // sine/cosine terms, each divided by sigma. The n terms are weights divided by a
        // sigma-scaled factor.
        double sqrt2pi = Math.sqrt(6.283186d) * sigma;
        double sf0 = -1.783d / sigma;
        double sf1 = -1.723d / sigma;
        double sb0 = 0.6318d / sigma;
        double sb1 = 1.997d / sigma;
        double nf0 = 1.6803d / sqrt2pi;
        double nf1 = 3.735d / sqrt2pi;
        double nb0 = -0.6803d / sqrt2pi;
        double nb1 = -0.2598d / sqrt2pi;
        forward_b[0] = nf0 + nb0;
        forward_b[1] = (Math.exp(sf1) * ((Math.sin(sb1) * nb1) - (((2.0d * nf0) + nb0) * Math.cos(sb1))))
                + (Math.exp(sf0) * ((Math.sin(sb0) * nf1) - (((2.0d * nb0) + nf0) * Math.cos(sb0))));
        forward_b[2] = ((2.0d * Math.exp(sf0 + sf1)) * ((((nf0 + nb0) * Math.cos(sb1)) * Math.cos(sb0))
                - ((Math.cos(sb1) * nf1) * Math.sin(sb0))
                - ((Math.cos(sb0) * nb1) * Math.sin(sb1)))) + (Math.exp(2.0d * sf0) * nb0)
                + (Math.exp(2.0d * sf1) * nf0);
        forward_b[3] = (((nb1 * Math.sin(sb1)) - (nb0 * Math.cos(sb1))) * Math.exp((2.0d * sf0) + sf1))
                + (((nf1 * Math.sin(sb0)) - (nf0 * Math.cos(sb0))) * Math.exp((2.0d * sf1) + sf0));
        // forward_b[4] and forward_a[0] are zero, so the causal pass has numerator lags 0..3 and
        // feedback lags 1..4.
        forward_b[4] = 0.0d;
        forward_a[0] = 0.0d;
        forward_a[1] = ((-2.0d * Math.exp(sf1)) * Math.cos(sb1)) - ((2.0d * Math.exp(sf0)) * Math.cos(sb0));
        forward_a[2] = ((4.0d * Math.cos(sb1)) * Math.cos(sb0)) * Math.exp(sf0 + sf1)
                + Math.exp(2.0d * sf1) + Math.exp(2.0d * sf0);
        forward_a[3] = ((Math.cos(sb0) * -2.0d) * Math.exp((2.0d * sf1) + sf0))
                - ((Math.cos(sb1) * 2.0d) * Math.exp((2.0d * sf0) + sf1));
        forward_a[4] = Math.exp((2.0d * sf0) + (2.0d * sf1));
        int i = 0;
        while (i <= 4) {
            // Both passes share the same feedback coefficients.
            backward_a[i] = forward_a[i];
            i++;
        }
        // backward_b[0] is zero, so the current sample enters only through the forward pass and is
        // not counted twice when toClampedInts adds the two results.
        backward_b[0] = 0.0d;
        for (i = 1; i <= 4; i++) {
            backward_b[i] = forward_b[i] - (forward_a[i] * forward_b[0]);
        }
        // For a constant input c, the steady-state output of each pass is c times its b-sum
        // divided by (1 + a-sum). These scales give that settled value.
        double forward_sum = 0.0d;
        double backward_sum = 0.0d;
        double a_sum = 0.0d;
        for (i = 0; i <= 4; i++) {
            forward_sum += forward_b[i];
            backward_sum += backward_b[i];
            a_sum += forward_a[i];
        }
        double backward_cg0_scale = forward_sum / (1.0d + a_sum);
        double forward_cg0_scale = backward_sum / (a_sum + 1.0d);
        // Each padded lag contributes a[i] times the settled output. iirBlur subtracts these from
        // the b terms to extend a line by its edge value without a start-up transient. The forward
        // scale goes into the array used by the forward pass and the backward scale into the one
        // used by the backward pass.
        for (i = 0; i <= 4; i++) {
            backward_cg0[i] = forward_a[i] * backward_cg0_scale;
            forward_cg0[i] = backward_a[i] * forward_cg0_scale;
        }
    }

    /**
     * Writes cg0[i] + cg0ns[i] for channels * length entries, clamped to 0..255 and truncated to
     * int. An input of 255.7 gives 255 and -3.2 gives 0.
     */
    private static void toClampedInts(double[] cg0, double[] cg0ns, int[] outputRgbb, int channels,
            int length) {
        int channel_count = channels * length;
        for (int i = 0; i < channel_count; i++) {
            double temp = cg0ns[i] + cg0[i];
            if (temp > 255.0d) {
                temp = 255.0d;
            } else if (temp < 0.0d) {
                temp = 0.0d;
            }
            outputRgbb[i] = (int) temp;
        }
    }

    /**
     * Draws source into destination, cropped to destination's aspect ratio, centred and scaled,
     * with optional rounded corners and a border. Returns false only when either bitmap is null.
     * The clamping below writes into roundParams, so the caller's object is changed.
     */
    public static boolean drawRoundedBitmap(Bitmap source, Bitmap destination,
            RoundParams roundParams, boolean recycle) {
        boolean flag = false;
        if (!(source == null || destination == null)) {
            int w = source.getWidth();
            int h = source.getHeight();
            int W = destination.getWidth();
            int H = destination.getHeight();
            // Border width is limited to half the shorter side and each radius to half its
            // dimension: radiusX 80 on a 100-wide destination becomes 50.
            roundParams.borderWidth = Math.max(roundParams.borderWidth, 0);
            roundParams.borderWidth = Math.min(roundParams.borderWidth, Math.min(W, H) / 2);
            roundParams.radiusX = Math.max(roundParams.radiusX, 0);
            roundParams.radiusX = Math.min(roundParams.radiusX, W / 2);
            roundParams.radiusY = Math.max(roundParams.radiusY, 0);
            roundParams.radiusY = Math.min(roundParams.radiusY, H / 2);
            Canvas canvas = new Canvas(destination);
            // The destination is cleared to transparent first, so rounded corners show through.
            canvas.drawARGB(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
            Rect src;
            // A rounded mask is drawn inside the border only when both inner radii stay positive.
            // SRC_IN then makes the picture appear only where the mask was painted. Without
            // rounding the picture is drawn plainly.
            if (roundParams.radiusX - roundParams.borderWidth > 0
                    && roundParams.radiusY - roundParams.borderWidth > 0) {
                canvas.drawRoundRect(
                        new RectF((float) roundParams.borderWidth, (float) roundParams.borderWidth,
                                (float) (W - roundParams.borderWidth), (float) (H - roundParams.borderWidth)),
                        (float) (roundParams.radiusX - roundParams.borderWidth),
                        (float) (roundParams.radiusY - roundParams.borderWidth), paint);
                paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            }
            // From here W and H are the inner area inside the border.
            W -= roundParams.borderWidth * 2;
            H -= roundParams.borderWidth * 2;
            float dw = 1.0f * ((float) w);
            float dh = 1.0f * ((float) h);
            // crop the source to the destination's aspect ratio, centred
            float ratio = Math.min(dw / ((float) W), dh / ((float) H));
            // For a 400x300 source into a 100x100 area, ratio = min(4, 3) = 3, so dx = (400 - 300)
            // / 2 = 50 and dy = 0. The source rectangle is (50, 0, 350, 300).
            int dx = (int) ((((float) w) - (((float) W) * ratio)) / 2.0f);
            int dy = (int) ((((float) h) - (((float) H) * ratio)) / 2.0f);
            Rect rect = new Rect(roundParams.borderWidth, roundParams.borderWidth,
                    W + roundParams.borderWidth, H + roundParams.borderWidth);
            src = new Rect(dx, dy, w - dx, h - dy);
            canvas.drawBitmap(source, src, rect, paint);
            // The border is drawn only when it has width and the colour's top (alpha) byte is
            // nonzero. DST_OVER paints it behind the picture, so only the ring and corners outside
            // the picture take the colour.
            if (roundParams.borderWidth > 0 && (-16777216 & roundParams.borderColor) >>> 24 != 0) {
                paint.setColor(roundParams.borderColor);
                paint.setXfermode(new PorterDuffXfermode(Mode.DST_OVER));
                canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) destination.getWidth(),
                        (float) destination.getHeight()), (float) roundParams.radiusX,
                        (float) roundParams.radiusY, paint);
            }
            // source is recycled only after drawing has finished.
            if (recycle) {
                source.recycle();
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Centred crop and scale into destination with no rounding or border.
     */
    public static boolean drawRoundedBitmapDefault(Bitmap source, Bitmap destination,
            boolean recycle) {
        return drawRoundedBitmap(source, destination, new RoundParams(0, 0, 0, 0), recycle);
    }

    /**
     * Writes PNG or JPEG at quality 100. Returns false for a null bitmap or any exception and true
     * once the stream is closed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean png) {
        boolean flag = false;
        try {
            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(path);
                bitmap.compress(png ? CompressFormat.PNG : CompressFormat.JPEG,
                        100, out);
                out.close();
                return true;
            }
            return flag;
        } catch (Exception e) {
            return flag;
        }
    }

    /**
     * Copies the loader's bytes to path unchanged. Both the file and the loader are closed in
     * finally, whatever the outcome.
     */
    private static boolean writeStreamToFile(InputStreamLoader loader, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            copyStream(loader.getInputStream(), out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
            loader.close();
        }
    }

    /**
     * Stores the image at path at width x height. An image already of that size is copied byte for
     * byte; any other is decoded, cropped and scaled, then saved as PNG or JPEG to match the
     * source.
     */
    public static boolean saveScaledImage(InputStreamLoader loader, String path, int width,
            int height) {
        if (loader == null || path == null || width < 1 || height < 1) {
            return false;
        }
        Options opts = readImageBounds(loader);
        // Non-positive bounds mean the header could not be read, so nothing is written.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return false;
        }
        if (opts.outWidth == width && opts.outHeight == height) {
            return writeStreamToFile(loader, path);
        }
        // decodeSampledBitmap always yields exactly width x height here, because both limits are
        // at least 1.
        Bitmap scaled = decodeSampledBitmap(loader, width, height);
        if (scaled == null) {
            return false;
        }
        // The format check opens the loader again; a source not recognised as PNG is saved as
        // JPEG.
        boolean ok = saveBitmap(scaled, path, isPngStream(loader));
        scaled.recycle();
        return ok;
    }

    /**
     * True only when the array holds at least as many bytes as pngSignature and they match its
     * start; later bytes are ignored.
     */
    public static boolean hasPngSignature(byte[] maybePng) {
        if (maybePng == null || maybePng.length < pngSignature.length) {
            return false;
        }
        for (int i = 0; i < pngSignature.length; i++) {
            if (maybePng[i] != pngSignature[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the image with a faded mirror of its lower half below it, so the new height is
     * height + height / 2.
     */
    public static Bitmap createReflection(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The y scale of -1 flips the cropped lower half upside down.
        matrix.preScale(1.0f, -1.0f);
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2,
                matrix, false);
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 2) + height,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Paint defaultPaint = new Paint();
        // A 4-pixel strip below the original is filled with the default paint before the
        // reflection is drawn under it.
        canvas.drawRect(0.0f, (float) height, (float) width, (float) (height + 4), defaultPaint);
        canvas.drawBitmap(reflectionImage, 0.0f, (float) (height + 4), null);
        Paint paint = new Paint();
        // A vertical gradient from the bottom of the original to the bottom of the result sets how
        // the reflection fades.
        paint.setShader(new LinearGradient(0.0f,
                (float) bitmap.getHeight(),
                0.0f, (float) (bitmapWithReflection.getHeight() + 4),
                1895825407, 16777215,
                TileMode.CLAMP));
        // DST_IN keeps the drawn pixels and multiplies their alpha by the gradient's, fading the
        // reflection along its height.
        paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
        canvas.drawRect(0.0f, (float) height, (float) width, (float) (bitmapWithReflection.getHeight() + 4), paint);
        return bitmapWithReflection;
    }

    /**
     * Rotates about the origin; createBitmap sizes the result to the rotated bounds, so angles
     * other than multiples of 90 enlarge it.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float orientationDegree) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Brightens a disc around (centerX, centerY) whose radius is the smaller of the two
     * coordinates. Pixels outside it are copied with alpha forced opaque. The output is RGB_565.
     */
    public static Bitmap applyVignette(Bitmap src, int centerX, int centerY) {
        Bitmap sepiaImage = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.RGB_565);
        int radius = Math.min(centerX, centerY);
        int width = sepiaImage.getWidth();
        int height = sepiaImage.getHeight();
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first and last rows and columns are skipped and keep their original values.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int index = (y * width) + x;
                int r = Color.red(pixels[index]);
                int g = Color.green(pixels[index]);
                int b = Color.blue(pixels[index]);
                int distSquared = (int) (Math.pow((double) (centerY - y), 2.0d)
                        + Math.pow((double) (centerX - x), 2.0d));
                if (distSquared < radius * radius) {
                    // The brightening falls linearly from 150 at the centre to 0 at the radius:
                    // with radius 100, a pixel 50 away gets +75. Channels are then clamped to 255.
                    int mul = (int) (150.0d * (1.0d - (Math.sqrt((double) distSquared) / ((double) radius))));
                    r += mul;
                    g += mul;
                    b += mul;
                }
                pixels[index] = Color.argb(
                        255, Math.min(255, Math.max(0, r)),
                        Math.min(255, Math.max(0, g)), Math.min(255, Math.max(0, b)));
            }
        }
        sepiaImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return sepiaImage;
    }

    /**
     * Decodes with a sample size chosen from a four-bytes-per-pixel estimate in millions of bytes.
     * Each out-of-memory error doubles the sample size, and the method gives up with null after
     * three failed attempts.
     */
    public static final Bitmap decodeScaled(InputStreamLoader mLoader) {
        BitmapFactory.Options opt = readImageBounds(mLoader);
        opt.inSampleSize = 1;
        // 2000x1500 gives 12 (million bytes); 12 > 4 divides to 3 with sample size 2. 4000x3000
        // gives 48, then 12, then 3, ending at sample size 4.
        long u = opt.outHeight * opt.outWidth * 4;
        u /= 1000000;
        while (u > 4) {
            u /= 4;
            opt.inSampleSize *= 2;
        }
        // The options come from the bounds read, so the flag must be cleared or decodeStream would
        // again return no pixels.
        opt.inJustDecodeBounds = false;
        int attempt = 0;
        while (true) {
            int nextAttempt = attempt + 1;
            if (attempt >= 3) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(mLoader.getInputStream(), null, opt);
            } catch (OutOfMemoryError e) {
                // Before retrying, the sample size is doubled, halving each side; the gc call asks
                // for memory to be freed.
                System.gc();
                opt.inSampleSize *= 2;
                attempt = nextAttempt;
            } catch (Exception e2) {
                // Any other exception ends the decode at once with null.
                return null;
            } finally {
                mLoader.close();
            }
        }
    }

    /**
     * Same retry loop as decodeScaled, but the first sample size comes from calculateInSampleSize.
     * A non-positive maxByte starts at 1.
     */
    public static final Bitmap decodeWithMaxBytes(InputStreamLoader mLoader, int maxByte) {
        Options opt = createDecodeOptions();
        opt.inSampleSize = calculateInSampleSize(mLoader, maxByte);
        int attempt = 0;
        while (true) {
            int nextAttempt = attempt + 1;
            if (attempt >= 3) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(mLoader.getInputStream(), null, opt);
            } catch (OutOfMemoryError e) {
                System.gc();
                opt.inSampleSize *= 2;
                attempt = nextAttempt;
            } catch (Exception e2) {
                return null;
            } finally {
                mLoader.close();
            }
        }
    }

    /**
     * Header-only read of a file through a loader made from its name.
     */
    public static final Options readFileBounds(String filename) {
        return readImageBounds(new InputStreamLoader(filename));
    }

    /**
     * JPEG at quality 100 through saveBitmap.
     */
    public static boolean saveAsJpeg(Bitmap bm, String path) {
        return saveBitmap(bm, path, false);
    }

    /**
     * Applies a sepia colour matrix into a new RGB_565 bitmap and stores it in BitmapCache under a
     * fixed key.
     */
    public static Bitmap toSepia(Bitmap src) {
        // Any bitmap already under the key is returned without looking at src.
        if (BitmapCache.get("oldRemeber") != null) {
            return BitmapCache.get("oldRemeber");
        }
        long startTime = System.currentTimeMillis();
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap sepiaImage = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int r = Color.red(pixels[index]);
                int g = Color.green(pixels[index]);
                int b = Color.blue(pixels[index]);
                // The weights are non-negative, so only the upper bound needs clamping: white
                // (255, 255, 255) gives sr = 344, clamped to 255.
                int sr = (int) ((0.393d * r) + (0.769d * g) + (0.189d * b));
                int sg = (int) ((0.349d * r) + (0.686d * g) + (0.168d * b));
                int sb = (int) ((g * 0.534d) + (0.272d * r) + (0.131d * b));
                if (sr > 255) {
                    sr = 255;
                }
                if (sg > 255) {
                    sg = 255;
                }
                if (sb > 255) {
                    sb = 255;
                }
                pixels[index] = Color.argb(
                        255, sr, sg, sb);
            }
        }
        sepiaImage.setPixels(pixels, 0, width, 0, 0, width, height);
        Log.e("devuser", "used time=" + (System.currentTimeMillis() - startTime));
        BitmapCache.put("oldRemeber", sepiaImage);
        return sepiaImage;
    }

    /**
     * Reads the first bytes once and checks them against the signature. A short read, an exception
     * or a mismatch all give false.
     */
    public static boolean isPngStream(InputStreamLoader loader) {
        boolean isPng = false;
        try {
            InputStream inputStream = loader.getInputStream();
            byte[] header = new byte[pngSignature.length];
            // A single read call must deliver the whole header; fewer bytes count as not matching.
            if (inputStream.read(header) >= header.length && hasPngSignature(header)) {
                isPng = true;
            }
        } catch (Exception e) {
            // unreadable streams count as not PNG
        } finally {
            // The loader is closed even on failure, so later readers must reopen it.
            if (loader != null) {
                loader.close();
            }
        }
        return isPng;
    }

    /**
     * Averages each interior pixel with its eight neighbours, read one at a time through getPixel.
     * The first and last rows and columns of the result are never written.
     */
    public static Bitmap boxBlur(Bitmap src) {
        // Any bitmap already under the key is returned without looking at src.
        if (BitmapCache.get("blurImage") != null) {
            return BitmapCache.get("blurImage");
        }
        long startTime = System.currentTimeMillis();
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
        // Holds nine rows of (red, green, blue), one per neighbourhood position.
        int[][] temp = (int[][]) Array.newInstance(Integer.TYPE, new int[]{9, 3});
        int sumR;
        int sumG;
        int sumB;
        for (int x = 1; x < width - 1; x++) {
            for (int y = 1; y < height - 1; y++) {
                int p;
                // collect the 3x3 neighbourhood around (x, y)
                for (p = 0; p < 9; p++) {
                    int dx = 0;
                    int dy = 0;
                    switch (p) {
                        case 0:
                            dx = x - 1;
                            dy = y - 1;
                            break;
                        case 1:
                            dx = x;
                            dy = y - 1;
                            break;
                        case 2:
                            dx = x + 1;
                            dy = y - 1;
                            break;
                        case 3:
                            dx = x + 1;
                            dy = y;
                            break;
                        case 4:
                            dx = x + 1;
                            dy = y + 1;
                            break;
                        case 5:
                            dx = x;
                            dy = y + 1;
                            break;
                        case 6:
                            dx = x - 1;
                            dy = y + 1;
                            break;
                        case 7:
                            dx = x - 1;
                            dy = y;
                            break;
                        case 8:
                            dx = x;
                            dy = y;
                            break;
                    }
                    int pixel = src.getPixel(dx, dy);
                    temp[p][0] = Color.red(pixel);
                    temp[p][1] = Color.green(pixel);
                    temp[p][2] = Color.blue(pixel);
                }
                sumR = 0;
                sumG = 0;
                sumB = 0;
                for (p = 0; p < 9; p++) {
                    sumR += temp[p][0];
                    sumG += temp[p][1];
                    sumB += temp[p][2];
                }
                // Integer-truncated mean of the nine samples: a sum of 2295 (all 255) gives 255.
                blurredBitmap.setPixel(x, y, Color.argb(255, Math.min(255, Math.max(0, (int) (((float) sumR) / 9.0f))),
                        Math.min(255, Math.max(0, (int) (((float) sumG) / 9.0f))),
                        Math.min(255, Math.max(0, (int) (((float) sumB) / 9.0f)))));
            }
        }
        Log.e("blurImage()", "used time=" + (System.currentTimeMillis() - startTime));
        BitmapCache.put("blurImage", blurredBitmap);
        return blurredBitmap;
    }

    /**
     * Blurs with a 3x3 kernel weighted 1-2-1 and stores the result in BitmapCache under a fixed
     * key. A bitmap already cached there is returned without looking at src.
     */
    public static Bitmap softBlur(Bitmap src) {
        if (BitmapCache.get("blurImageAmeliorate") != null) {
            return BitmapCache.get("blurImageAmeliorate");
        }
        long startTime = System.currentTimeMillis();
        // The weights sum to 16, which is why each sum is divided by 16 below.
        int[] matrix = new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1};
        int radius = 1;
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        // weighted 3x3 blur, written back into the same pixel array
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int matrixIndex = 0;
                // The neighbours above and to the left have already been replaced in this array,
                // so each result mixes blurred and original values. Edge rows and columns are
                // never filtered.
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int pixel = pixels[(y + dy) * width + x + dx];
                        int r = Color.red(pixel);
                        int g = Color.green(pixel);
                        int b = Color.blue(pixel);
                        sumR += r * matrix[matrixIndex];
                        sumG += matrix[matrixIndex] * g;
                        sumB += b * matrix[matrixIndex];
                        matrixIndex++;
                    }
                }
                int r2 = sumR / 16;
                int g2 = sumG / 16;
                int b2 = sumB / 16;
                pixels[y * width + x] = Color.argb(255, Math.min(255, Math.max(0, r2)),
                        Math.min(255, Math.max(0, g2)), Math.min(255, Math.max(0, b2)));
                sumR = 0;
                sumG = 0;
                sumB = 0;
            }
        }
        blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Log.d("blurImageAmeliorate", "used time=" + (System.currentTimeMillis() - startTime));
        BitmapCache.put("blurImageAmeliorate", blurredBitmap);
        return blurredBitmap;
    }

    /**
     * Turns src into a grey pencil-sketch look and writes the result back into src, which must be
     * mutable. src itself is cached and returned.
     */
    public static Bitmap pencilSketch(Bitmap src) {
        Bitmap extendedImageSrc;
        // A cached result is returned and src is left untouched.
        if (BitmapCache.get("sketch") != null) {
            extendedImageSrc = BitmapCache.get("sketch");
        } else {
            long startTime = System.currentTimeMillis();
            int width = src.getWidth();
            int height = src.getHeight();
            int[] allpixls = new int[(width * height)];
            int[] allpixlsNew = new int[(width * height)];
            src.getPixels(allpixls, 0, width, 0, 0, width, height);
            for (int i = 0; i < height; i++) {
                for (int k = 0; k < width; k++) {
                    // Grey is the plain mean of red, green and blue. The second array holds its
                    // inverse, 255 - grey.
                    allpixls[(i * width) + k] = ((Color.red(allpixls[(i * width) + k]) + Color.green(allpixls[(i * width) + k])) + Color.blue(allpixls[(i * width) + k])) / 3;
                    allpixlsNew[(i * width) + k] = 255 - allpixls[(i * width) + k];
                }
            }
            // Blurs the inverted grey with radius 5 on both axes; toClampedInts keeps every value
            // within 0..255.
            iirBlur(allpixlsNew, 5.0d, 5.0d, width, height);
            // colour dodge of the grey image with its blurred inverse
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Colour dodge: grey * 256 / (256 - blurredInverse), capped at 255. Grey 100
                    // with a blurred inverse of 150 gives 25600 / 106 = 241.
                    int blendValue = allpixls[(y * width) + x] << 8;
                    int nA = 256 - allpixlsNew[(y * width) + x];
                    // The blurred values never exceed 255, so nA is at least 1 and the division
                    // cannot be by zero.
                    int nB = Math.min(blendValue / nA, 255);
                    allpixls[(y * width) + x] = Color.rgb(nB, nB, nB);
                }
            }
            src.setPixels(allpixls, 0, width, 0, 0, width, height);
            Log.d("blurImageAmeliorate", "used time=" + (System.currentTimeMillis() - startTime));
            BitmapCache.put("sketch", src);
            extendedImageSrc = src;
        }
        return extendedImageSrc;
    }

    /**
     * Emboss: each interior pixel becomes 127 plus the difference to its right-hand neighbour, per
     * channel. Red 100 next to 140 gives 167.
     */
    public static Bitmap embossEffect(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap sepiaImage = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int index = (y * width) + x;
                int r = Color.red(pixels[index]);
                int g = Color.green(pixels[index]);
                int b = Color.blue(pixels[index]);
                // The loop runs left to right, so pixels[index + 1] is still the original value
                // when it is read.
                int sr = 127 + (Color.red(pixels[index + 1]) - r);
                int sg = 127 + (Color.green(pixels[index + 1]) - g);
                int sb = 127 + (Color.blue(pixels[index + 1]) - b);
                pixels[index] = Color.argb(
                        255, Math.min(255, Math.max(0, sr)), Math.min(255, Math.max(0, sg)),
                        Math.min(255, Math.max(0, sb)));
            }
        }
        sepiaImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return sepiaImage;
    }

    /**
     * Sharpens with a kernel of centre 9 and eight neighbours of -1, each product scaled by 0.3
     * and truncated. The result is stored in BitmapCache under a fixed key, and a bitmap already
     * there is returned without looking at src.
     */
    public static Bitmap sharpen(Bitmap src) {
        if (BitmapCache.get("sharpenImageAmeliorate") != null) {
            return BitmapCache.get("sharpenImageAmeliorate");
        }
        long startTime = System.currentTimeMillis();
        int[] matrix = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};
        int MatrixIndex = 0;
        int radius = 1;
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap sharpenBitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                for (int fx = -radius; fx <= radius; fx++) {
                    for (int fy = -radius; fy <= radius; fy++) {
                        int rr = Color.red(pixels[((x + fx) + ((y + fy) * width))]);
                        int rg = Color.green(pixels[((x + fx) + ((y + fy) * width))]);
                        int rb = Color.blue(pixels[((x + fx) + ((y + fy) * width))]);
                        // Truncation happens per term. A flat grey of 100 gives 270 - 8 * 30 = 30,
                        // so flat areas come out at about 0.3 of their value.
                        sumR += (int) (((float) (matrix[MatrixIndex] * rr)) * 0.3f);
                        sumG += (int) (((float) (matrix[MatrixIndex] * rg)) * 0.3f);
                        sumB += (int) (((float) (matrix[MatrixIndex] * rb)) * 0.3f);
                        MatrixIndex++;
                    }
                }
                int dr = sumR;
                int dg = sumG;
                int db = sumB;
                // The result is written into the array being read, so later pixels see already
                // sharpened neighbours above and to the left.
                pixels[(y * width) + x] = Color.argb(
                        255, Math.min(255, Math.max(0, dr)), Math.min(255, Math.max(0, dg)),
                        Math.min(255, Math.max(0, db)));
                sumR = 0;
                sumB = 0;
                sumG = 0;
                MatrixIndex = 0;
            }
        }
        sharpenBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Log.e("sharpenImageAmeliorate", "used time=" + (System.currentTimeMillis() - startTime));
        BitmapCache.put("sharpenImageAmeliorate", sharpenBitmap);
        return sharpenBitmap;
    }

    /**
     * Replaces each interior channel with 255 minus its value in an RGB_565 copy. Edge rows and
     * columns are copied unchanged.
     */
    public static Bitmap invertColors(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap sepiaImage = Bitmap.createBitmap(width, height, Config.RGB_565);
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int index = (y * width) + x;
                int r = Color.red(pixels[index]);
                int g = Color.green(pixels[index]);
                int b = Color.blue(pixels[index]);
                int sr = 255 - r;
                int sg = 255 - g;
                int sb = 255 - b;
                pixels[index] = Color.argb(
                        255, Math.min(255, Math.max(0, sr)), Math.min(255, Math.max(0, sg)),
                        Math.min(255, Math.max(0, sb)));
            }
        }
        sepiaImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return sepiaImage;
    }

    /**
     * Corner radii, border width and border colour (ARGB) of a rounded picture; drawRoundedBitmap
     * clamps the values to the picture's size.
     */
    public static class RoundParams {
        /**
         * Horizontal corner radius in pixels, limited to half the destination width when drawn.
         */
        public int radiusX;
        /**
         * Vertical corner radius in pixels, limited to half the destination height when drawn.
         */
        public int radiusY;
        /**
         * Border thickness in pixels. The picture is inset by it on every side and rounded with
         * the radii reduced by it.
         */
        public int borderWidth;
        /**
         * A colour whose top (alpha) byte is zero draws no border even when borderWidth is
         * positive.
         */
        public int borderColor;

        public RoundParams(int radiusX, int radiusY, int borderWidth, int borderColor) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }
    }
}
