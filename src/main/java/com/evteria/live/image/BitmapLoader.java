package com.evteria.live.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decode a file to {@link Bitmap}.
     *
     * @param pathName Absolute path of the given file.
     * @return The decoded {@link Bitmap}, or null if the given file path does not exist or is a
     * directory.
     */
    public static Bitmap decodeFile(String pathName) {
        // A null options argument means the default decode settings.
        return decodeFile(pathName, null);
    }

    /**
     * Decode a file to {@link Bitmap}.
     *
     * @param pathName Absolute path of the given file.
     * @param opt      {@link BitmapFactory.Options} used to decode the file.
     * @return The decoded {@link Bitmap}, or null if the given file path does not exist or is a
     * directory.
     */
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opt) {
        // Null or empty paths return null without touching the file system.
        if (!TextUtils.isEmpty(pathName)) {
            return decodeFile(new File(pathName), opt);
        }
        return null;
    }


    /**
     * Decode a file to {@link Bitmap}.
     *
     * @param file The given file.
     * @param opt  {@link BitmapFactory.Options} used to decode the file.
     * @return The decoded {@link Bitmap}, or null if the given file does not exist or is a
     * directory.
     */
    public static Bitmap decodeFile(File file, BitmapFactory.Options opt) {
        if (file != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The stream is closed in the finally block after decoding. Only a missing or
                // unopenable file is caught; other errors propagate.
                return decodeStream(fis, opt);
            } catch (FileNotFoundException e) {
                return null;
            } finally {
                if (fis != null) {
                    try {
                        // A failure while closing is printed and ignored so the decoded bitmap is
                        // still returned.
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return null;
        }
    }


    /**
     * Decode an {@link InputStream} to {@link Bitmap}.
     *
     * @param is  {@link InputStream}.
     * @param opt {@link BitmapFactory.Options} used to decode the
     *            {@link InputStream}.
     * @return The decoded {@link Bitmap}, or null if the {@link InputStream} is not valid.
     */
    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options opt) {
        // Passing null padding means no padding rectangle is reported. The result is null when the
        // data cannot be decoded, or when opt only asks for bounds.
        return BitmapFactory.decodeStream(is, null, opt);
    }

}
