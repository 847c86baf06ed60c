/*
 * Reads sizes of local media for post drafts. getImageInfo decodes only an image's bounds and,
 * through getImageOrientation, swaps width and height when EXIF orientation is 6 or 8, so the
 * stored size matches the upright image. getVideoFrameData grabs one video frame at the given
 * time, writes it as a JPEG in a thumbnail folder on external storage, and returns the frame's
 * size and file path. Each returns null when its source cannot be read: a missing image file, or
 * no frame.
 */
package com.xiaomi.channel.releasepost.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import com.base.log.MyLog;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.utils.BitmapUtils;
import com.xiaomi.channel.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

public class MultiProcessUtils {

    /**
     * 得到图片的宽高以及位置
     * @param path 图片全路径
     */
    public static PictureItemData getImageInfo(String path) {
        PictureItemData pictureItemData;
        if (!new File(path).exists()) {
            return null;
        }

        //得到图片的宽与高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no pixels are allocated; if decoding fails
        // both are -1, so an unreadable but existing file still gives an item with -1 sizes, not
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        pictureItemData = new PictureItemData(path);

        int orientation = getImageOrientation(path);
        //因为图片会旋转90度或者270度，所以宽高需要调换
        if(orientation==6 || orientation==8){
            pictureItemData.setWidth(options.outHeight);
            pictureItemData.setHeight(options.outWidth);
        }else{
            pictureItemData.setWidth(options.outWidth);
            pictureItemData.setHeight(options.outHeight);
        }

        return pictureItemData;
    }

    public static PictureItemData getVideoFrameData(String path, long frameTime) {
        PictureItemData pictureItemData = null;
        Bitmap bitmap = BitmapUtils.createVideoThumbnail(path, 2, frameTime);
        if (bitmap == null) {
            return pictureItemData;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "/Xiaomi/MITALK/postvideo/thumbnail.temp/");
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }
        // The name is the current time in milliseconds, so two calls within the same millisecond
        // write to the same file.
        file = new File(file, "" + System.currentTimeMillis() + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }
        pictureItemData = new PictureItemData();
        pictureItemData.setWidth(bitmap.getWidth());
        pictureItemData.setHeight(bitmap.getHeight());
        // The size is read and the JPEG written before recycle frees the bitmap's pixels.
        ImageUtils.saveToFile(bitmap, file.getAbsolutePath());
        pictureItemData.setPath(file.getAbsolutePath());

        bitmap.recycle();
        return pictureItemData;
    }


    /**
     * 获取图片显示的方向
     * @param path 图片路径
     */
    public static int getImageOrientation(String path){
        // Both a missing orientation tag and an IOException give 1, the normal orientation, so
        // getImageInfo then keeps width and height unswapped.
        try {
            ExifInterface exif = new ExifInterface(path);
            //默认为正常方向
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
