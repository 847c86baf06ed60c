/*
 * Records which app version ran last and runs one-time migration work when that version changes.
 * The eagerly built singleton reads the installed versionCode from PackageManager and the saved
 * code under KEY_VERSION_CODE, once, in its constructor. onVersionUpdate treats a saved 0 as a
 * fresh install and a lower saved code as an upgrade. On an upgrade it adjusts an old text-size
 * preference, deletes leftover .apk files, and saves the new code. The two static helpers read the
 * installed version directly and fall back to "" or 0.
 */
package com.xiaomi.channel.upgrade.datas;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.fragment.MainTabFragment;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.greenrobot.eventbus.EventBus;

public class VersionManager {
	public static final String KEY_VERSION_CODE = "key_version_code";

	private Context mContext;
	/**
	 * Built when the class is first used, so GlobalData.app() must already return the application
	 * context by then; if it does not, both codes stay 0.
	 */
	private static VersionManager sInstance = new VersionManager();
	private int mOldVersionCode;
	private int mNewVersionCode;
	final private static String TAG = "VersionManager";

	public static VersionManager getInstance() {
		return sInstance;
	}

	private VersionManager() {
		mContext = GlobalData.app();
		checkVersionInfos();
	}

	public int getOldVersionCode() {
		return mOldVersionCode;
	}

	public int getCurrentVersionCode() {
		return mNewVersionCode;
	}

	/**
	 * If the context is null or the package lookup fails, the method returns before reading the
	 * saved code, so mOldVersionCode stays 0 and onVersionUpdate takes the fresh-install path.
	 */
	private void checkVersionInfos() {
		if (mContext == null) {
			MyLog.w(TAG + " checkVersionInfos mContext == null");
			return;
		}
		PackageManager packageMgr = mContext.getPackageManager();
		PackageInfo app = null;
		try {
			app = packageMgr.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			this.mNewVersionCode = app.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.e(e);
			return;
		}
		// Version code saved by the last recorded upgrade
		this.mOldVersionCode = MLPreferenceUtils.getSettingInt(mContext,
				KEY_VERSION_CODE, 0);
	}

	/**
	 * This method will be run on the very first time this app is launched which was never launched before.
	 * If the app just upgraded to another version, this method will never be executed. */
	private void onNewInstallation() {
	}
	
	/**
	 * The codes are not refreshed after they are saved, so a second call on the same instance
	 * repeats the same branch; equal codes or a downgrade do nothing.
	 */
	public void onVersionUpdate() {
		MyLog.v(TAG + ".onVersionUpdate()");
		if (this.mOldVersionCode == 0) {
			onNewInstallation();
			// Skips saving when the installed code could not be read, so a failed lookup never
			// stores 0.
			if (mNewVersionCode != 0) {
				MLPreferenceUtils.setSettingInt(mContext, KEY_VERSION_CODE,
						mNewVersionCode);
			}
		} else if (mOldVersionCode < mNewVersionCode){
			if (mOldVersionCode <= 705011){
				MyLog.w("at VersionManager.onVersionUpdate() : mOldVersionCode="+ mOldVersionCode +"mNewVersionCode="+ mNewVersionCode);
				if (MLPreferenceUtils.hasKey(mContext, "pref_msg_bubble_text_size")){
					int oldfontSizeIndex = MLPreferenceUtils.getSettingInt(mContext, "pref_msg_bubble_text_size", 4);
					MyLog.w("at VersionManager.onVersionUpdate() : oldfontSizeIndex="+oldfontSizeIndex);
					// Only indexes 0 to 2 are shifted up by two, for example 1 becomes 3; larger
					// indexes are left alone, and refreshTextSize plus the event apply the new
					// size at once.
					if (oldfontSizeIndex >= 0
							&&  oldfontSizeIndex <= 2){
						MLPreferenceUtils.setSettingInt(mContext, "pref_msg_bubble_text_size", oldfontSizeIndex + 2);
						TextSizeUtils.refreshTextSize(oldfontSizeIndex + 2);
						//通知界面刷新字体
						EventBus.getDefault().post(new MainTabFragment.ChangeFontSizeEvent());
					}
				}
			}
			// 删除旧的安装包
			AsyncTaskUtils.exeIOTask(new Runnable() {
				@Override
				public void run() {
					// Runs on an IO task; the external cache dir may be null, which the loop
					// skips.
					File[] dirs = new File[]{
						mContext.getFilesDir(),
						MLCommonUtils.getExternalCacheDir(mContext)
					};
					for (File dir : dirs) {
						if (dir == null) {
							continue;
						}
						File[] files = dir.listFiles(new FilenameFilter() {
							public boolean accept(File dir, String filename) {
								return filename.endsWith(".apk");
							}
						});
						// listFiles returns null when the directory is missing or unreadable.
						if (files == null) continue;
						for (File file : files) {
							// Directories whose names end in ".apk" are skipped; only plain files
							// are deleted.
							if (!file.isFile()) continue;
							file.delete();
						}
					}
				}
			});
			// The new code is saved without waiting for the deletion task to finish.
			MLPreferenceUtils.setSettingInt(mContext, KEY_VERSION_CODE,
					mNewVersionCode);
		}
	}

	/**
	 * Any exception is swallowed and "" is returned.
	 */
	public static String getVersionName(Context context) {
		try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        String versionName = packageInfo.versionName;
	        MyLog.v("getVersionName=" + versionName);
	        return versionName;
        } catch (Exception e) {
        }
		return "";
	}
	
	/**
	 * Any exception is swallowed and 0 is returned, the same value the manager treats as "unknown
	 * or new install".
	 */
	public static int getVersionCode(Context context) {
		try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        int versionCode = packageInfo.versionCode;
	        MyLog.v("getVersionCode=" + versionCode);
	        return versionCode;
        } catch (Exception e) {
        }
		return 0;
	}
}
