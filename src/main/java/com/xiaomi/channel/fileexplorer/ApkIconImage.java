package com.xiaomi.channel.fileexplorer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.ImageCache;

/**
 * The launcher icon of an apk file on the storage, read from the archive by the package manager
 * (no network, no disk cache). Until it is loaded the worker shows {@link #loadingBitmap}.
 */
public class ApkIconImage extends BaseImage {

    private final String mApkPath;

    public ApkIconImage(String apkPath) {
        mApkPath = apkPath;
    }

    public ApkIconImage(String apkPath, int width, int height) {
        this(apkPath);
        if (width > 0) {
            this.width = width;
        }
        if (height > 0) {
            this.height = height;
        }
    }

    @Override
    public String getMemCacheKey() {
        return "apk_icon#" + mApkPath;
    }

    @Override
    public String getDiskCacheKey() {
        // The icon is read from the apk itself each time; nothing goes to the disk cache.
        return null;
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        if (mApkPath == null) {
            return null;
        }
        try {
            PackageManager pm = GlobalData.app().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(mApkPath, PackageManager.GET_ACTIVITIES);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            // Without these the package manager cannot reach the resources of an uninstalled apk.
            appInfo.sourceDir = mApkPath;
            appInfo.publicSourceDir = mApkPath;
            return toBitmap(appInfo.loadIcon(pm));
        } catch (Exception e) {
            MyLog.e(e);
            return null;
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }

    @Override
    public boolean needGetFromHttp() {
        return false;
    }
}
