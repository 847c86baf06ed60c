/*
 * Resolves cache directories, sizes and clears directory trees, and warns when external storage is
 * low. getCacheDirectory prefers a Xiaomi/MITALK/<package>/cache folder on mounted external
 * storage the app may write, and otherwise uses internal cache; getOwnCacheDirectory does the same
 * for a caller-named folder under the external root. The size and clear methods recurse through
 * subfolders and print any exception, returning the total reached so far.
 * checkStorageSpaceIsEnough runs its check on an IO thread bound to the activity's lifecycle.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Provides application storage paths
 */
public final class StorageUtils {

	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

	private StorageUtils() {
	}

	/**
	 * Returns application cache directory. Cache directory will be created on SD card
	 * <i>("Xiaomi/MITALK/[app_package_name]/cache")</i> if card is mounted and app has appropriate permission. Else -
	 * Android defines cache directory on device's file system.
	 *
	 * @param context Application context
	 * @return Cache {@link File directory}.
	 */
	public static File getCacheDirectory(Context context) {
		return getCacheDirectory(context, true);
	}

	/**
	 * Returns application cache directory. Cache directory will be created on SD card
	 * <i>("Xiaomi/MITALK/[app_package_name]/cache")</i> (if card is mounted and app has appropriate permission) or on
	 * device's file system depending incoming parameters.
	 *
	 * @param context        Application context
	 * @param preferExternal Whether prefer external location for cache
	 * @return Cache {@link File directory}.
	 */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		// Tries external storage, then Context.getCacheDir, then a fixed /data/data path, so the
		// result is never null, but that last path is not created here.
		File appCacheDir = null;
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
			appCacheDir = getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	public static File getOwnCacheDirectory(Context context, String cacheDir) {
		File appCacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            // cacheDir is relative to the external root, e.g. "app/img" gives <root>/app/img; the
            // folder is created below if missing.
            appCacheDir = new File(Environment.getExternalStorageDirectory(),cacheDir);
		}
		//目录不可用且无法创建时，退回到应用的缓存目录
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            return context.getCacheDir();
        }
		return appCacheDir;
	}

	/**
	 * 获取外部存储上的缓存目录，创建失败时返回null
	 */
	private static File getExternalCacheDir(Context context) {
		File xiaomiDir = new File(Environment.getExternalStorageDirectory(), "Xiaomi");
		File mitalkDir = new File(xiaomiDir, "MITALK");
		// Get package name
		String packageName = context.getPackageName();
		File appDir = new File(mitalkDir, packageName);
		File cacheDir = new File(appDir, "cache");
		// mkdirs creates the whole chain; .nomedia, which makes the media scanner skip the folder,
		// is written only on first creation, and failing to write it is just logged.
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				return null;
			}
			try {
				new File(cacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				MyLog.logThrowable(e);
			}
		}
		return cacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Subfolders start from 0 so each total is added once, e.g. sum 100 with files of 10 and 20
	 * bytes and a subfolder holding 5 returns 135; a null or missing dir returns sum unchanged,
	 * and an exception inside a folder keeps that folder's partial total.
	 */
	public static long getTotalSizeInDir(File dir, long sum) {
		try {
			if (dir != null && dir.exists() && dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						sum += getTotalSizeInDir(f, 0);
					} else {
						sum += f.length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sum;
	}

	/**
	 * The size is read before delete because length gives 0 once the file is gone, and only files
	 * actually deleted count; each folder is deleted after its contents, which succeeds only if it
	 * is empty by then.
	 */
	public static long clearCacheFolder(File dir, long numOfBytes) {
		try {
			if (dir != null && dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						numOfBytes += clearCacheFolder(f, 0);
					} else {
						long size = f.length();
						if (f.delete()) {
							numOfBytes += size;
						}
					}
				}
				dir.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numOfBytes;
	}

    /**
     * 检查存储空间是否足够
     */
    public static void checkStorageSpaceIsEnough(BaseActivity mActivity) {
        // The emitted value and errors are ignored, so the observable only moves the check off the
        // main thread and drops it when the lifecycle event from bindUntilEvent arrives; the
        // toasts are requested from the IO thread.
        Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (StorageUtils2.isStorageAvailable()) {
                    File path = Environment.getExternalStorageDirectory();
                    StatFs stat = new StatFs(path.getAbsolutePath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    // Both factors are long, so large volumes do not overflow; the threshold 50 *
                    // 1024 * 1024 is 52,428,800 bytes.
                    long sDAvailaleSize = availableBlocks * blockSize;
                    MyLog.warn("sdcard avaliableBlocks" + sDAvailaleSize);
                    if(sDAvailaleSize < 50 * 1024 * 1024){
                        ToastHelper2.showResId(R.string.storage_size_not_enough);
                    }
                }else {
                    ToastHelper2.showResId(R.string.storage_size_not_available);
                }
                subscriber.onNext(false);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
            .compose(mActivity.bindUntilEvent())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
    }


}
