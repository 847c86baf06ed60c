/*
 * Static bitmap helpers: decoding files or ImageSource2 streams with power-of-two downsampling,
 * writing JPEG or PNG files, applying EXIF rotation, preparing Attachment images, splitting a
 * bitmap into a tiled LayerDrawable and capturing a View. The Attachment paths copy the source
 * into MediaFiles.getImageDir() under its own file name and rewrite that copy. They then point the
 * Attachment at it and refresh its sizes, and in some paths its dimensions and MD5.
 * calculateInSampleSize and decodeSampledBitmap open and close the same ImageSource2 more than
 * once, so the source must be reopenable. Out-of-memory errors are mostly logged rather than
 * propagated.
 */
package com.evteria.live.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.DirUtils;
import com.mi.live.data.assist.Attachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapUtils4 {
    /**
     * Log tag, also used by CompressCallback's log line.
     */
    static final String TAG = "o";
    private static byte PNG_HEADER[] = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};

    public static Bitmap loadBitmap(String filename) {
        if (TextUtils.isEmpty(filename)) return null;
        InputStream in;
        try {
            String str = filename.replace("file://", "");
            in = new FileInputStream(str);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            in = null;
        }
        if (in == null) return null;
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        final Bitmap d = BitmapFactory.decodeStream(in, null, opt);
        try {
            in.close();
        } catch (IOException e) {
            MyLog.logThrowable(e);
        }
        return d;
    }

    /**
     * Writes JPEG at quality 75 and returns the same path, or null when the file cannot be created
     * or written.
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            if (file.exists() == false) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
            fos.close();
            return path;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final Character[] SPECIAL_CHARS = {'!', '@', '#', '$', '%', '&'};

    /**
     * Options for a full decode: no dithering, no density scaling, sample size 1;
     * decodeSampledBitmap overrides inSampleSize.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        final BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inDither = false;
        decodeOpts.inJustDecodeBounds = false;
        decodeOpts.inSampleSize = 1;
        decodeOpts.inScaled = false;
        return decodeOpts;
    }

    /**
     * size is a pixel budget: the result is the largest power of two s with s*s <= pixels/size, so
     * the decoded image keeps at least size pixels. E.g. 4000x3000 (12,000,000 px) with size
     * 1,000,000 gives a ratio of about 3.46, the loop stops at 2, and the decode is 2000x1500.
     * size <= 0 gives 1.
     */
    public static int calculateInSampleSize(ImageSource2 source, int size) {
        int inSampleSize = 1;
        if (size > 0) {
            BitmapFactory.Options o = getImageBounds(source);
            double originalSz = (double) o.outWidth * o.outHeight;

            double sizeRatio = Math.sqrt(originalSz / size);

            while (inSampleSize * 2 <= sizeRatio)
                inSampleSize = inSampleSize << 1;
        }
        return inSampleSize;
    }

    /**
     * Decodes with inJustDecodeBounds so only outWidth and outHeight are read; any exception is
     * swallowed, the options are returned as they stand, and the source is closed either way.
     */
    public static final BitmapFactory.Options getImageBounds(ImageSource2 source) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            opts.inJustDecodeBounds = true;
            final InputStream in = source.openStream();
            BitmapLoader.decodeStream(in, opts);
        } catch (Exception e) {
        } finally {
            source.close();
        }
        return opts;
    }

    /**
     * Up to three attempts; each out-of-memory error doubles inSampleSize (e.g. 2, then 4, then
     * 8), while any other exception returns null. Every attempt reopens the stream, and the
     * finally closes it even after a successful return.
     */
    public static final Bitmap decodeSampledBitmap(ImageSource2 source, int size) {
        final BitmapFactory.Options decodeOpts = createDecodeOptions();
        decodeOpts.inSampleSize = calculateInSampleSize(source, size);

        for (int i = 0; i < 3; i++) {
            try {
                final InputStream in = source.openStream();
                final Bitmap b = BitmapLoader.decodeStream(in, decodeOpts);
                return b;
            } catch (OutOfMemoryError e) {
                decodeOpts.inSampleSize *= 2;
            } catch (Exception e) {
                return null;
            } finally {
                source.close();
            }
        }
        return null;
    }

    public static boolean saveJpeg(Bitmap bmp, String filePath) {
        return saveBitmap(bmp, filePath, false /* JPEG */);
    }

    /**
     * Quality 100 affects JPEG only, since PNG is lossless. Returns false for a null bitmap or any
     * write failure.
     */
    public static boolean saveBitmap(Bitmap bmp, String filePath, boolean isPNG) {
        if (bmp == null)
            return false;
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bmp.compress(isPNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }



    /**
     * Only images go on: type 2 (the code MediaType.getMediaType gives image mime types) or an
     * image mime type, with at least one side of 640 or more; e.g. 800x500 is processed, 600x600
     * is left alone.
     */
    public static void compressImage(Attachment msg, int maxSize) throws IOException {
        if (msg == null || (msg.getType() != 2 && !Attachment.isImageMimeType(msg.getMimeType()))) {
            return;
        }
        if (msg.getWidth() < 640 && msg.getHeight() < 640) {
            return;
        }
        String srcPath = msg.getLocalPath();
        // With no local path the URL string is used as a file path.
        if (TextUtils.isEmpty(srcPath)) {
            srcPath = msg.getUrl();
        }
        File srcFile = new File(srcPath);
        // The working copy keeps the source's file name in the image directory, so the source is
        // not rewritten, and two sources with the same name share one output path.
        final String outPath = ClickUtils.joinPath(MediaFiles.getImageDir(), srcFile.getName());
        File outFile = new File(outPath);
        try {
            DirUtils.copyFile(srcFile, outFile);
            rotateImageFile(outPath);
            // CompressCallback writes the result path, sizes, dimensions and MD5 back into msg; an
            // IOException from the copy propagates, out-of-memory is only logged.
            BitmapUtils3.compressImageFile(outPath, maxSize, new CompressCallback(outPath, msg));
        } catch (OutOfMemoryError e) {
            MyLog.logThrowable(e);
        }
    }

    /**
     * Like compressImage, but re-encodes the rotated copy here: with sampleSize true it decodes
     * through BitmapUtils3.decodeBitmapFromFile with deviceW and deviceH, otherwise at full size.
     * It picks a JPEG quality from the size of a quality-100 encoding and replaces the copy
     * through a temp file. On out-of-memory msg is left unchanged.
     */
    public static void compressAndRotate(Attachment msg, boolean sampleSize,  int deviceW, int deviceH, long maxByteSize) {
        try {
            if (msg == null || (msg.getType() != 2 && !Attachment.isImageMimeType(msg.getMimeType()))) {
                return;
            }
            if (msg.getWidth() < 640 && msg.getHeight() < 640) {
                return;
            }
            String srcPath = msg.getLocalPath();
            if (TextUtils.isEmpty(srcPath)) {
                srcPath = msg.getUrl();
            }
            File srcFile = new File(srcPath);
            final String outPath = ClickUtils.joinPath(MediaFiles.getImageDir(), srcFile.getName());
            File outFile = new File(outPath);
            try {
                DirUtils.copyFile(srcFile, outFile);
                rotateImageFile(outPath);
                // A sibling .temp file keeps the copy at outPath whole until the new encoding is
                // complete.
                String tempPath = outPath + ".temp";
                File tempFile = new File(tempPath);
                FileOutputStream fileOutputStream = null;
                int width = 0;
                int height = 0;
                Bitmap srcBitmap = null;
                try {
                    if (sampleSize) {
                        try {
                            srcBitmap = BitmapUtils3.decodeBitmapFromFile(outPath, deviceW, deviceH);
                        } catch (OutOfMemoryError e) {
                            MyLog.logThrowable(e);
                        }
                    } else {
                        srcBitmap = BitmapLoader.decodeFile(outPath);
                    }
                    MyLog.infoWithTag(TAG, "after rotate ,srcFile.src:" + srcFile.getPath() + " w:" + srcBitmap.getWidth() + " h:" + srcBitmap.getHeight());
                    // This in-memory encoding only measures size; the file below is encoded
                    // separately.
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    byte[] bytes = bao.toByteArray();
                    // Tiers against maxByteSize, e.g. with 200,000: over 2,000,000 bytes gives 80,
                    // over 1,000,000 gives 90, over 200,000 gives 95, otherwise 100.
                    int quality = 100;
                    if (bytes.length>10*maxByteSize){
                        quality = 80;
                    }else if (bytes.length>5*maxByteSize){
                        quality = 90;
                    }else if (bytes.length>maxByteSize){
                        quality = 95;
                    }
                    fileOutputStream = new FileOutputStream(tempFile);
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                    // Read before recycle so msg gets the size that was written.
                    width = srcBitmap.getWidth();
                    height = srcBitmap.getHeight();
                    try {
                        fileOutputStream.close();
                    } finally {
                        srcBitmap.recycle();
                    }
                    // The copy is removed so the temp file can be moved into its place.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    DirUtils.moveFile(tempFile, outFile);
                } catch (Throwable e) {
                    // drop the temp file, then pass the failure on
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    } catch (IOException ext) {
                    }
                    // The outer handlers take it from here: an OutOfMemoryError is logged below,
                    // an IOException is rethrown unchecked.
                    throw e;
                }
                try {
                    fileOutputStream.close();
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                } catch (IOException ext) {
                }
                msg.setLocalPath(outFile.getAbsolutePath());
                msg.setFileSize((int) outFile.length());
                msg.setSizeBytes((int) outFile.length());
                msg.setWidth(width);
                msg.setHeight(height);
            } catch (OutOfMemoryError e) {
                MyLog.logThrowable(e);
            }
        } catch (IOException e) {
            // the method declares no checked exceptions, so the IOException is passed on unchecked
            throw BitmapUtils4.<RuntimeException>sneakyThrow(e);
        }
    }


    /**
     * @param pieceSize 切成块的大小，宽高相等
     */
    public static Drawable splitToLayerDrawable(Resources resources, Bitmap bitmap, int pieceSize) {
        // Cuts the bitmap into pieceSize squares, smaller at the right and bottom edges, and
        // stacks them in one LayerDrawable, each inset to its original spot. Returns null for a
        // null bitmap or when any tile runs out of memory; pieceSize must be positive.
        if (bitmap == null) {
            return null;
        }

        int wSrc = bitmap.getWidth();
        int hSrc = bitmap.getHeight();

        // hCount counts rows and vCount columns; e.g. 250x130 with pieceSize 100 gives 2 rows, 3
        // columns and six layers, the last column 50 wide and the last row 30 high.
        int hCount = (int) Math.ceil(hSrc / (float) pieceSize);
        int vCount = (int) Math.ceil(wSrc / (float) pieceSize);
        Drawable drawables[] = new Drawable[hCount * vCount];

        for (int h = 0; h < hCount; h++) {
            int top = h * pieceSize;
            int hPiece = pieceSize;
            if (h == hCount - 1) {
                hPiece = bitmap.getHeight() - top;
            }
            try {
                for (int v = 0; v < vCount; v++) {
                    int left = v * pieceSize;
                    int wPiece = pieceSize;
                    if (v == vCount - 1) {
                        wPiece = bitmap.getWidth() - left;
                    }
                    Bitmap bitmapPiece = Bitmap.createBitmap(bitmap,
                            left, top, wPiece, hPiece);
                    BitmapDrawable drawable = new BitmapDrawable(resources, bitmapPiece);
                    // Top-left gravity keeps each tile at its own size instead of stretching it
                    // over the inset bounds.
                    drawable.setGravity(Gravity.LEFT | Gravity.TOP);
                    // Row-major index h*vCount + v; the inset loop below uses the same order.
                    drawables[h * vCount + v] = drawable;
                }
            } catch (OutOfMemoryError e) {
                MyLog.logThrowable(e);
                return null;
            }
        }
        LayerDrawable drawable = new LayerDrawable(drawables);
        for (int h = 0; h < hCount; h++) {
            for (int v = 0; v < vCount; v++) {
                // Only left and top insets are set, putting tile (h, v) at (v*pieceSize,
                // h*pieceSize); in the 250x130 case row 1, column 2 starts at (200, 100).
                drawable.setLayerInset(h * vCount + v, v * pieceSize, h * pieceSize, 0, 0);
            }
        }
        return drawable;
    }

/**
 * True when ".gif" appears anywhere in the path, case-sensitive: "a.gif" and "a.gif.bak" match,
 * "A.GIF" does not.
 */
public static boolean isGif(String path) {
    if (TextUtils.isEmpty(path)) {
        return false;
    } else {
        Pattern pattern = Pattern.compile("\\.gif");
        Matcher matcher = pattern.matcher(path);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }
}

//获取旋转的角度=================================================
    private static int readExifRotation(String filePath) {
        // Maps the EXIF orientation to 0, 90, 180 or 270 degrees; mirrored orientations, a missing
        // tag and a read failure all give 0, which makes callers skip rotation.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotate = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Returns a rotated, filtered copy and recycles the input; if allocation fails the input comes
     * back unrecycled, so callers must only use the returned bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            //内存不足
            rotatedBitmap = null;
        }

        if (rotatedBitmap == null) {
            //旋转失败就返回原图片吧
            rotatedBitmap = bitmap;
        }

        //旋转后图片释放旋转前图片
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }

        return rotatedBitmap;
    }


    //将修改后的bitmap存储于原路径
    public static void rotateImageFile(String filePath) {
        // Rewrites filePath in place with upright pixels, only above API level 23 (M) and when
        // EXIF asks for rotation; otherwise the file is untouched. The new quality-100 JPEG comes
        // from Bitmap.compress, which writes no EXIF orientation, so viewers do not rotate it
        // again.
        int angle = readExifRotation(filePath);
        if(Build.VERSION.SDK_INT >Build.VERSION_CODES.M&&angle!=0) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            bitmap = rotateBitmap(bitmap, angle);

            File outFile = new File(filePath);

            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitmap.recycle();
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like rotateImageFile, but writes the rotated image to a copy in the image directory, then
     * points msg at the copy and refreshes its file size and MD5.
     */
    public static void fixOrientation(Attachment msg){
        String srcPath = msg.localPath;
        int angle = readExifRotation(srcPath);
        if(Build.VERSION.SDK_INT >Build.VERSION_CODES.M&&angle!=0) {
            Bitmap bitmap = BitmapFactory.decodeFile(msg.localPath);
            bitmap = rotateBitmap(bitmap, angle);

            File srcFile = new File(msg.localPath);
            final String outPath = ClickUtils.joinPath(MediaFiles.getImageDir(), srcFile.getName());
            File outFile = new File(outPath);
            try {
                // The copy creates the output file; the FileOutputStream below truncates it and
                // writes the rotated pixels.
                DirUtils.copyFile(srcFile, outFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitmap.recycle();
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            msg.setLocalPath(outFile.getAbsolutePath());
            msg.setFileSize((int) outFile.length());
            msg.setSizeBytes((int) outFile.length());
            msg.setMd5(ClickUtils.getFileMd5(outFile.getAbsolutePath()));
        }

    }

//获取View截屏==========================================================
    /**
     * 带边距和背景色的view截图
     */
    public static Bitmap captureView(View view, int padding, int bgColor) {
        if (null == view) return null;
        // The bitmap is the view plus padding on each side, e.g. a 100x50 view with padding 10
        // gives 120x70.
        int w = view.getWidth() + 2 * padding;
        int h = view.getHeight() + 2 * padding;
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // drawColor fills the whole clip regardless of the translation, so the padding band gets
        // bgColor too, while the view is drawn offset by padding.
        canvas.translate(padding, padding);
        canvas.drawColor(bgColor);
        view.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased and T is inferred as
     * RuntimeException at the call site. The return type only lets callers write throw so the
     * compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
