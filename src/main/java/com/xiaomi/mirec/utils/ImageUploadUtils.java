/*
 * Static helpers for picking, downscaling, recompressing and cropping images from an Activity.
 * Both pick methods ask for the storage permission through PermissionUtils and show a toast when
 * it is refused. After a grant, the single-image path starts the system gallery picker, so its
 * result arrives in the activity's onActivityResult under the given request code.
 * inSampleSizeBitmap and compressImage can be chained: the first decodes a Bitmap sized to fit the
 * screen width from a path, and the second writes that Bitmap to a target file. cropImage launches
 * a crop activity that writes its square output into a file the caller supplies.
 */
package com.xiaomi.mirec.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.xiaomi.mirec.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadUtils {

    public static void pickMultiImage(final Activity activity,
            final ArrayList<String> imageList,
            final int imageType) {

        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(shouldRequest -> shouldRequest.again(true))//权限被拒绝再次请求
                .callback(new PermissionUtils.FullCallback() {

                    @Override
                    @SuppressLint("CheckResult")
                    public void onGranted(List<String> permissionsGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                            List<String> permissionsDenied) {
                        ToastHelper.toast(R.string.open_image_failed_hint);
                    }

                })
                .request();
    }

    /**
     * imageType doubles as the request code, so the caller tells picker results apart by it in
     * onActivityResult.
     */
    public static void pickSingleImage(final Activity activity,
            final int imageType){

        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .rationale(shouldRequest -> shouldRequest.again(true))//权限被拒绝再次请求
                .callback(new PermissionUtils.FullCallback() {

                    @Override
                    @SuppressLint("CheckResult")
                    public void onGranted(List<String> permissionsGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        try {
                            // Any failure to start the picker, such as no app handling
                            // ACTION_PICK, is caught here and only printed.
                            activity.startActivityForResult(intent, imageType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                            List<String> permissionsDenied) {
                        ToastHelper.toast(R.string.open_image_failed_hint);
                    }

                })
                .request();


    }


    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
     * with the chosen power-of-two inSampleSize, so a large photo is never loaded at full size.
     */
    public static Bitmap inSampleSizeBitmap(final String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置仅仅是解码边框而不是整个图片数据
        BitmapFactory.decodeFile(filePath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // The screen width is the target, and the sample size doubles until the decoded width fits
        // it.
        int min = DisplayUtil.getScreenWidth();
        int sampleSize = 1;// 默认不缩小
        // Only images wider than the screen are shrunk, and the loop tests the width. Example:
        // 2000x4000 on a 1080 screen: 2000 > 1080 gives 2, 1000 <= 1080 stops, so sampleSize
        // is 2.
        if (imageWidth > min) {
            int ratio = 1;// 缩小倍数
            while ((imageWidth / ratio) > min) {
                ratio = sampleSize * 2;
                sampleSize = ratio;
            }
        }
        options.inSampleSize = sampleSize;
        // The same Options object is reused, so inJustDecodeBounds must be reset here or the
        // second decode would again return no Bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    /**
     * Returns null when bitmap is null. Otherwise it returns the compressed file, or the File for
     * fileImagePath when compression gives no data or writing throws.
     */
    public static File compressImage(Bitmap bitmap ,String fileImagePath,String compressImage,int quality) {
        File compressFile = null;
        if(bitmap != null) {
            File file = new File(fileImagePath);
            compressFile = new File(compressImage);
            FileOutputStream outputStream = null;
            try {
                // The target file is created if it is absent, and FileOutputStream then overwrites
                // any existing content.
                if (!compressFile.exists())
                    compressFile.createNewFile();
                outputStream = new FileOutputStream(compressFile);
                byte[] imageData = BitmapUtils.compressImageWithoutRecycle(bitmap, quality);
                if(imageData != null) {
                    outputStream.write(imageData);
                } else {
                    compressFile = file;
                }
            } catch (IOException e) {
                e.printStackTrace();
                compressFile = file;
            } finally {
                // Closing in finally releases the stream both on success and after an IOException.
                CloseUtils.closeIO(outputStream);
            }
        }
        return compressFile;
    }


    /**
     * Asks the system crop action for a 1:1 crop scaled to 240x240, with JPEG output and face
     * detection off.
     */
    public static void cropImage(Activity activity, Uri mImageCaptureUri, File file, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240); // 输出图片大小
        intent.putExtra("outputY", 240);
        // With return-data false, the cropped image is not put in the result Intent. It is written
        // to file through EXTRA_OUTPUT, so the caller reads file once the result for requestCode
        // arrives.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, requestCode);
    }

}
