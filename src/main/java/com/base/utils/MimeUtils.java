package com.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 文件类型与路径: 扩展名, mime 类型, uri 与路径互转, 文件大小的显示.
 */
public class MimeUtils {
    private static final String TAG = "MimeUtils";

    /**
     * @return 扩展名 (小写, 不带点), 没有时为空串
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int query = path.indexOf('?');
        String name = query >= 0 ? path.substring(0, query) : path;
        int dot = name.lastIndexOf('.');
        int sep = name.lastIndexOf('/');
        return dot > sep ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /**
     * @return mime 类型, 如 image/png; 不认识时为 null
     */
    public static String getMimeType(String path) {
        String ext = getFileExtension(path);
        return TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * @return mime 类型的子类型, 如 image/png 的 png; 不认识时为空串
     */
    public static String getSubtype(String path) {
        String mime = getMimeType(path);
        if (mime == null) {
            return "";
        }
        int slash = mime.indexOf('/');
        return slash >= 0 ? mime.substring(slash + 1) : "";
    }

    /**
     * @return 从文件内容判断出的图片格式, 如 jpeg, png, gif; 不是图片时为空串
     */
    public static String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;
        if (mime == null || !mime.startsWith("image/")) {
            return "";
        }
        return mime.substring("image/".length());
    }

    public static boolean isVideoFile(String path) {
        String mime = getMimeType(path);
        return mime != null && mime.startsWith("video/");
    }

    /**
     * @return 路径是存在的本地文件时为 true
     */
    public static boolean isSupportedPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static void ensureParentDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            MyLog.w(TAG, "cannot create " + parent);
        }
    }

    public static void ensureFileExists(File file) {
        ensureParentDir(file.getAbsolutePath());
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            MyLog.e(TAG, "ensureFileExists " + file, e);
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * @return 目录下被接受的文件, 按名字排序
     */
    public static ArrayList<File> listFiles(String dir, FileFilter filter) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            Arrays.sort(files);
            result.addAll(Arrays.asList(files));
        }
        return result;
    }

    /**
     * @return 如 1.5M, 200K, 12B
     */
    public static String formatFileSize(long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fG", size / (1024f * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024f * 1024));
        } else if (size >= 1024L) {
            return String.format(Locale.US, "%.1fK", size / 1024f);
        }
        return size + "B";
    }

    /**
     * Content uri of a file through the app's file provider (authority: package + ".fileprovider").
     */
    public static Uri getUriFromPath(String path) {
        Context context = GlobalData.getApplication();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * @return uri 指向的本地文件路径, 找不到时为 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index >= 0 ? cursor.getString(index) : null;
                }
            } catch (Exception e) {
                MyLog.w(TAG, "getPathFromUri " + uri, e);
            }
        }
        return null;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
