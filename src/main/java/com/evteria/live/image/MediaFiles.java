/*
 * Helpers for local media files used around uploads and saving. They issue rising attachment IDs
 * kept in preferences, derive MIME types from names, create and return storage directories, and
 * resolve a URI to a path and MIME type. They also copy files into a public pictures folder,
 * decide and run image compression before upload, and download a URL through DownloadSubscribe and
 * MediaScanSubscriber. All work runs on the calling thread except downloadAndSave, which moves the
 * download onto the io scheduler.
 */
package com.evteria.live.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.utils.ClickUtils;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.DirUtils;
import com.base.utils.MimeUtils;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.mi.live.data.assist.Attachment;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaFiles {

    /**
     * Synchronized so concurrent callers cannot read the same stored base. The result is one more
     * than the larger of the current time in milliseconds and the stored ID, and it is saved back.
     * Calls within one millisecond therefore still rise: two calls at time T yield T+1 and then
     * T+2.
     */
    public static synchronized long nextAttachmentId() {
        long base = Prefs.getLong3(GlobalData.getApplication(), "pref_key_attachment_base_id", 10240L);
        long next = Math.max(System.currentTimeMillis(), base) + 1;
        Prefs.putLong3(GlobalData.getApplication(), "pref_key_attachment_base_id", next);
        return next;
    }

    /**
     * 获得文件mime类型.
     */
    public static String getMimeType(int mediaType, String filename) {
        // The extension is the text after the last '.', or after the last '+' when the name has no
        // dot. Null or empty names, and names with neither character, give an empty extension; for
        // example, 'photo+jpg' yields 'jpg'.
        int dotPos = -1;
        if (!TextUtils.isEmpty(filename)) {
            dotPos = filename.lastIndexOf('.');
            if (dotPos < 0) {
                // 没有'.'时以'+'作为后缀分隔符
                dotPos = filename.lastIndexOf('+');
            }
        }
        String ext;
        if (dotPos < 0) {
            ext = "";
        } else {
            ext = filename.substring(dotPos + 1);
        }
        // MimeUtils.getSubtype is preferred, and the extension is only a fallback. For type 2 and
        // 'photo+jpg', an empty subtype gives 'image/jpg'. Types other than 2, 13, 4, 3 and 10
        // return an empty string.
        switch (mediaType) {
            case 2: {
                String t = MimeUtils.getSubtype(filename);
                return "image/" + (TextUtils.isEmpty(t) ? ext : t);
            }
            case 13: {
                String t = MimeUtils.getSubtype(filename);
                return "image/" + (TextUtils.isEmpty(t) ? ext : t);
            }
            case 4: {
                String t = MimeUtils.getSubtype(filename);
                return "video/" + (TextUtils.isEmpty(t) ? ext : t);
            }
            case 3: {
                String t = MimeUtils.getSubtype(filename);
                return "audio/" + (TextUtils.isEmpty(t) ? ext : t);
            }
            case 10: {
                String t = MimeUtils.getSubtype(filename);
                return "audio/" + (TextUtils.isEmpty(t) ? ext : t);
            }

        }
        return "";
    }

    /**
     * 检查目录是否存在，如果不存在，则自动创建，返回目录.
     */
    public static File getImageDir() {
        // Returns null when storage is not mounted. Otherwise the image folder is returned even if
        // mkdirs failed, and prepareDir runs only on a level that exists or was just created.
        if (StorageUtils2.isNotMounted()) {
            return null;
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "Xiaomi/MITALK");
        if (dir.isDirectory() || dir.mkdirs()) {
            DirUtils.prepareDir(dir);
        }
        dir = new File(dir, "image");
        if (dir.isDirectory() || dir.mkdirs()) {
            DirUtils.prepareDir(dir);
        }
        return dir;
    }

    /**
     * Builds a file path in the media dir, named by today's date plus the given suffix.
     *
     * @param extName suffix appended to the date
     */
    public static String buildFileName(String extName) {
        // Two calls on the same day with the same suffix build the same path. The result depends
        // on getMediaDir, so it fails the same way getMediaDir does for type 4.
        return ClickUtils.buildPath(MediaFiles.getMediaDir(4),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + extName);
    }

    public static File getLiveDir() {
        // Unlike getMediaDir, this method makes no mount check, and it returns the directory
        // whether or not it could be created.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "live");
        if (dir.isDirectory() || dir.mkdirs()) {
            DirUtils.prepareDir(dir);
        }
        return dir;
    }

    /**
     * 检查目录是否存在，如果不存在，则自动创建，返回目录.
     */
    public static File getMediaDir(int mediaType) {
        if (StorageUtils2.isNotMounted()) {
            return null;
        }
        File mediaDir = MediaFiles.getLiveDir();
        // Each recognised type maps to its own subfolder of the live directory, created on demand.
        // Type 102 is matched by value, and any other unmatched type throws
        // IllegalArgumentException.
        if (MediaType.isImageType(mediaType)) {
            File dir = new File(mediaDir, "images");
            if (dir.isDirectory() || dir.mkdirs()) {
                DirUtils.prepareDir(dir);
            }
            return dir;
        } else if (MediaType.isVideoType(mediaType)) {
            File dir = new File(mediaDir, "audio");
            if (dir.isDirectory() || dir.mkdirs()) {
                DirUtils.prepareDir(dir);
            }
            return dir;
        } else if (MediaType.isGifType(mediaType)) {
            File dir = new File(mediaDir, "video");
            if (dir.isDirectory() || dir.mkdirs()) {
                DirUtils.prepareDir(dir);
            }
            return dir;
        } else if (mediaType == 102) {
            File dir = new File(mediaDir, "music");
            if (dir.isDirectory() || dir.mkdirs()) {
                DirUtils.prepareDir(dir);
            }
            return dir;
        } else {
            throw new IllegalArgumentException("hey, what are you passing in ? " + mediaType);
        }
    }

    /**
     * Returns the file path and mime type of the media, return null if there's no such media
     * record in db.
     */
    public static String[] resolvePath(Context context, int mediaType, Uri uri) {
        String scheme = uri.getScheme();
        // The comparison ignores case, so both 'file' and 'FILE' URIs skip the query. They take
        // the path straight from the URI and derive the MIME type from its name.
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            String path = uri.getPath();
            String mime = getMimeType(mediaType, path);
            return new String[]{path, mime};

        }

        Cursor cursor = null;

        try {
            // When the type matches none of the three checks, columns stays null, which asks the
            // provider for all its columns. Columns 0 and 1 are still read as path and MIME type.
            String[] columns = null;
            if (MediaType.isImageType(mediaType)) {
                columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
            } else if (MediaType.isVideoType(mediaType)) {
                columns = new String[]{MediaStore.Video.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
            } else if (MediaType.isGifType(mediaType)) {
                columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
            }
            cursor = context.getContentResolver().query(uri, columns, null, null, null);

            // An empty cursor or one with fewer than two columns falls through to return null. The
            // finally block closes any cursor that was obtained, even when reading throws.
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getColumnCount() >= 2) {
                    String path = cursor.getString(0);
                    String mime = cursor.getString(1);
                    if (TextUtils.isEmpty(mime)) {
                        mime = getMimeType(mediaType, path);
                    }
                    return new String[]{path, mime};
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Saves the given file into gallery.
     */
    @SuppressLint("NewApi")
    public static void saveToGallery(String path, String displayName, String mime) {
        saveToGallery(path, displayName, mime, true);
    }


    /**
     * Saves the given file into gallery.
     */
    @SuppressLint("NewApi")
    public static void saveToGallery(String path, String displayName, String mime, boolean showToast) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File srcFile = new File(path);
        File targetFile;
        String filePath;
        Context context = GlobalData.getApplication();
        File dstDir = new File(Environment.getExternalStorageDirectory(), "mitalkpics");
        if (!dstDir.exists() || !dstDir.isDirectory()) {
            dstDir.mkdirs();
        }

        // An empty display name becomes the current time in milliseconds. Such a name has no
        // extension unless one of the image branches below adds one.
        if (TextUtils.isEmpty(displayName)) {
            displayName = String.valueOf(System.currentTimeMillis());
        }

        String fileName = DirUtils.getExtension(displayName);
        // The mime string must not be null. For gif or non-image-named images, the old extension
        // is cut off before the new one is added.
        if (mime.startsWith("image/gif")) {
            // The check sep > 0 leaves names that only start with a dot intact. 'clip.webp'
            // becomes 'clip.gif', while '.gif' becomes '.gif.gif'.
            int sep = displayName.lastIndexOf('.');
            if (sep > 0) {
                displayName = displayName.substring(0, sep);
            }
            filePath = ClickUtils.buildPath(dstDir, displayName + ".gif");
            targetFile = new File(filePath);
        } else if (mime.startsWith("image") && !DirUtils.isImageExtension(fileName)) {
            // Other image MIME types are saved under a '.jpg' name when DirUtils.isImageExtension
            // rejects the current extension. If 'scan.bin' is rejected, the file is saved as
            // 'scan.jpg'.
            int sep = displayName.lastIndexOf('.');
            if (sep > 0) {
                displayName = displayName.substring(0, sep);
            }
            filePath = ClickUtils.buildPath(dstDir, displayName + ".jpg");
            targetFile = new File(filePath);
        } else {
            filePath = ClickUtils.buildPath(dstDir, displayName);
            targetFile = new File(filePath);
        }

        try {

            targetFile.setLastModified(System.currentTimeMillis());

            DirUtils.copyFile(srcFile, targetFile);
            ClickUtils.scanFile(context, filePath);

            if (showToast) {
                ToastHelper2.showText(context.getString(R.string.save_to, "mitalkpics"));

            }
        } catch (IOException e) {
            // With showToast false, a copy failure is neither logged nor shown, so the caller gets
            // no sign of it.
            if (showToast) {
                MyLog.infoWithThrowable("failed to copy file:" + path, e);

                Toast.makeText(context, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 判断是否需要对图片文件进行压缩
     */
    public static boolean needsCompression(Attachment attachment, int mediaType) {
        // True only for image media types whose attachment MIME type is not GIF, so
        // compressIfNeeded never compresses GIFs.
        return MediaType.isImageType(mediaType) && !Attachment.isGifMimeType(attachment.getMimeType());
    }

    /**
     * 对图片文件进行压缩
     *
     * @throws IOException
     */
    public static void compressIfNeeded(Attachment attachment, int mediaType,
                                        int uploaId, int uploadType) throws IOException {
        if (needsCompression(attachment, mediaType)) {
            // Upload IDs 1 and 3 always compress. A name not ending in one of the six listed
            // suffixes is first renamed to '.jpg': 'scan.bmp' becomes 'scan.jpg' and 'notes'
            // becomes 'notes.jpg'. The test is case-sensitive, so 'a.Jpg' becomes 'a.jpg'.
            if (1 == uploaId || 3 == uploaId) {
                if (attachment.fileName.endsWith("jpg") ||
                        attachment.fileName.endsWith("JPG") ||
                        attachment.fileName.endsWith("png") ||
                        attachment.fileName.endsWith("PNG") ||
                        attachment.fileName.endsWith("jpeg") ||
                        attachment.fileName.endsWith("JPEG")) {
                    BitmapUtils4.compressImage(attachment, uploadType);
                } else {
                    File file = new File(attachment.localPath);
                    int dotPos = attachment.fileName.lastIndexOf('.');
                    if (dotPos == -1) {
                        attachment.fileName = attachment.fileName + ".jpg";
                    } else {
                        attachment.fileName = attachment.fileName.substring(0, dotPos) + ".jpg";
                    }
                    BitmapUtils4.compressImage(attachment, uploadType);
                }
            } else if (2 == uploaId) {
                // Upload ID 2 compresses only when fileSize exceeds 153600 (150 × 1024). Any other
                // upload ID leaves the attachment untouched.
                if (attachment.fileSize > 153600L) {
                    BitmapUtils4.compressImage(attachment, uploadType);
                }
            }
        }
    }

    /**
     * Gives the file name an image extension if needed, then passes the attachment to
     * {@link BitmapUtils4#compressAndRotate}.
     */
    public static void uploadImage(Attachment attachment,
                                   boolean compressRequested, int heightPixels, int widthPixels, long scale) {
        // Applies the same renaming as compressIfNeeded, but compressAndRotate always runs
        // afterwards, with the flag, sizes and scale passed through.
        if (attachment.fileName.endsWith("jpg") ||
                attachment.fileName.endsWith("JPG") ||
                attachment.fileName.endsWith("png") ||
                attachment.fileName.endsWith("PNG") ||
                attachment.fileName.endsWith("jpeg") ||
                attachment.fileName.endsWith("JPEG")) {

        } else {
            File file = new File(attachment.localPath);
            int dotPos = attachment.fileName.lastIndexOf('.');
            if (dotPos == -1) {
                attachment.fileName = attachment.fileName + ".jpg";
            } else {
                attachment.fileName = attachment.fileName.substring(0, dotPos) + ".jpg";
            }

        }
        BitmapUtils4.compressAndRotate(attachment, compressRequested, heightPixels, widthPixels, scale);
    }

    //从公共 download 路径去获取是否已经下载好了这个文件
    public static File findDownloadedFile(String url) {
        // Only the public Downloads folder is checked, under the URL-derived name plus '.JPEG'.
        // Null means no file of that exact name exists there.
        String fileName = DeviceInfoUtils.getFileName(url);
        File downloadFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS),
                fileName + ".JPEG");
        if (downloadFile.exists()) {
            return downloadFile;
        } else {
            return null;
        }
    }


    public static void downloadAndSave(String url, boolean showDownLoadToast, boolean needScan) {
        // The download runs on the io scheduler, and the file reaches MediaScanSubscriber on the
        // main thread. When DownloadSubscribe reports an error, it goes to that subscriber's
        // onError, which takes no action.
        Observable
                .create(new DownloadSubscribe(url, showDownLoadToast))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaScanSubscriber(needScan));
    }
}
