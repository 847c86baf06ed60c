/*
 * Keeps a list of dated startup images and picks which one to show. `downloadStartupImageInfo`
 * fetches the list at most about once a day and drops entries that have already ended. It then
 * downloads images that are running now or start within two days, deletes files no entry points
 * to, and saves the list as a JSON array. All stored values live in one private
 * `SharedPreferences` file. `getStartupDrawable` first shows a birthday image if a birthday was
 * saved earlier by `saveBirthdayToPreference` and today is that birthday; otherwise it shows the
 * first saved image whose time window contains now.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.data.StartupImageInfo;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartupImageUtils {
    // 加载启动页信息
    public static List<StartupImageInfo> loadStartupImageInfo() {
        List<StartupImageInfo> imagesInfoList = new ArrayList<StartupImageInfo>();
        // The empty default means no list was ever saved, so an empty list is returned.
        String info = StartupImagePreference.getSettingString(GlobalData.app(), StartupImagePreference.PREF_LAST_STARTUP_IMAGE_INFO, "");
        if (!TextUtils.isEmpty(info)) {
            JSONArray array;
            try {
                // A malformed entry or a missing required key throws and stops the loop; entries
                // read before it stay in the returned list.
                array = new JSONArray(info);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    StartupImageInfo imageInfo = new StartupImageInfo();
                    imageInfo.startTime = object.getString("starttime");
                    imageInfo.endTime = object.getString("endtime");
                    imageInfo.remoteUrl = object.getString("remoteurl");
                    // A stored entry whose localPath was null (and so left out when saved) reads
                    // back as null here.
                    imageInfo.localPath = object.optString("localpath", null);
                    imagesInfoList.add(imageInfo);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return imagesInfoList;
    }

    // 保存启动页信息
    public static void saveStartupImageInfo(List<StartupImageInfo> imagesInfoList) {
        JSONArray array = new JSONArray();
        for (StartupImageInfo imageInfo : imagesInfoList) {
            JSONObject json = new JSONObject();
            try {
                json.put("starttime", imageInfo.startTime);
                json.put("endtime", imageInfo.endTime);
                json.put("remoteurl", imageInfo.remoteUrl);
                json.put("localpath", imageInfo.localPath);
                array.put(json);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        // Replaces the whole saved list each time; an empty input saves "[]".
        StartupImagePreference.setSettingString(GlobalData.app(), StartupImagePreference.PREF_LAST_STARTUP_IMAGE_INFO, array.toString());
    }

    // 下载启动页的信息并获取
    public static void downloadStartupImageInfo(Context context) {
        long lastGetTime = StartupImagePreference.getSettingLong(GlobalData.app(), StartupImagePreference.PREF_LAST_GET_STARTUP_IMAGE_INFO_TIME, 0);
        // 距离上次获取时间超过一天或上次时间晚于当前时间时更新
        if (System.currentTimeMillis() - lastGetTime < 0 || System.currentTimeMillis() - lastGetTime > DateUtils.DAY_IN_MILLIS) {
            String url = XMConstants.STARTUP_IMAGES_INFO;
            // The response body is returned by this call itself. An empty response changes nothing
            // and leaves the fetch time alone, so the next call tries again.
            String response = HttpHelper.httpRequest(GlobalData.app(), url, new ArrayList(),
                    new HttpV2GetProcessorMilink(null));
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // Any code other than "0" also leaves the saved list and fetch time untouched.
                    if (code.equals("0")) {
                        List<StartupImageInfo> imagesInfoList = new ArrayList<StartupImageInfo>();
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject json = list.getJSONObject(i);

                            long endTime;
                            try {
                            	// The end time must parse as an epoch-millisecond number; entries
                            	// that don't parse are dropped.
                            	endTime = Long.parseLong(json.getString("endtime"));
                            } catch (NumberFormatException e) {
                            	MyLog.e(e);
                            	continue;
                            }
							// Only entries that have already ended are dropped; future ones are
							// kept for later.
							if (System.currentTimeMillis() > endTime) {
								continue;
							} else {
								StartupImageInfo imageInfo = new StartupImageInfo();
								imageInfo.startTime = json.getString("starttime");
								imageInfo.endTime = json.getString("endtime");
								// The image URL comes from "picurl3". `localPath` stays null here
								// and is filled in by `downloadStartupImage`.
								imageInfo.remoteUrl = json.getString("picurl3");
								imagesInfoList.add(imageInfo);
							}
						}
						// The order matters. Downloading first sets `localPath` for files already
						// present or just fetched, so the cleanup keeps exactly those files.
						// Saving comes next, and the fetch time is written last.
						downloadStartupImage(context, imagesInfoList);
						deleteInvalidImage(imagesInfoList);
						saveStartupImageInfo(imagesInfoList);
						StartupImagePreference.setSettingLong(GlobalData.app(), StartupImagePreference.PREF_LAST_GET_STARTUP_IMAGE_INFO_TIME,
								System.currentTimeMillis());
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}
    }

	// 下载图片
	public static void downloadStartupImage(Context context, List<StartupImageInfo> imagesInfoList) {
		// When storage is missing, every `localPath` stays null, so the cleanup that follows finds
		// no file in use.
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
			MyLog.e("SD card 不存在，无法下载启动页图片");
			return;
		}
		// 创建目录
		File root = new File(Constants.STARTUP_IMAGES_DIR);
		if (!root.exists() || !root.isDirectory()) {
			// The result of `mkdirs` is not checked; if the folder can't be made, the downloads
			// below fail.
			root.mkdirs();
		}
		
		long timeSubNow;
		for (StartupImageInfo imageInfo : imagesInfoList) {
			long startTime;
			long endTime;
			try {
				startTime = Long.parseLong(imageInfo.startTime);
				endTime = Long.parseLong(imageInfo.endTime);
			} catch (NumberFormatException e) {
				MyLog.e(e);
				continue;
			}
			// Both differences are measured from now. Example: start is 1 hour ago and end is in 5
			// hours, so the image is running and is downloaded. A start in 30 hours is within two
			// days and is also downloaded. A start in 3 days is skipped for now. A start exactly
			// equal to now matches neither case.
			timeSubNow = startTime - System.currentTimeMillis();
			long endTimeSubNow = endTime - System.currentTimeMillis();
			if (TextUtils.isEmpty(imageInfo.localPath)
					&& ((endTimeSubNow > 0 && timeSubNow < 0) || (timeSubNow < DateUtils.DAY_IN_MILLIS*2 && timeSubNow > 0))) {
				// 未下载且正在生效或两天以内开始的图片
				// 下载
				String path = getLocalPathFromUrl(imageInfo.remoteUrl);
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					if (file.exists()) {
						// 1.本地已存在的以本地路径为准
						imageInfo.localPath = path;
					} else {
						// Only a result of 3 sets `localPath`; any other result leaves it empty,
						// so the cleanup deletes whatever was written.
						if (Utils.downloadFile(context, null, imageInfo.remoteUrl,
								file, null, false, false).result == 3) {
							// 2.下载成功的以本地路径为准
							imageInfo.localPath = path;
						}
					}
				}
			}
		}
	}

    /**
     * 获取启动页图片
     */
    public static Drawable getStartupDrawable(Context context){
        // The birthday check runs only when an account with a password is present.
        if (XiaoMiJID.hasXMAccountAndPassword(context)) {
			String birthday = StartupImagePreference.getSettingString(GlobalData.app(), StartupImagePreference.PREF_BUDDYENTRY_DETAIL_BIRTHDAY, "");
			if (!TextUtils.isEmpty(birthday)) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(birthday);
					// Moves the parsed midnight to the current year. `setYear` and `getYear` both
					// count years from 1900, so only the year changes.
					date.setYear(new Date().getYear());

					long birthdayTime = date.getTime();
					long timeSubNow = System.currentTimeMillis() - birthdayTime;
					// This window covers the birthday in local time. Example: at 15:00 on the
					// birthday the difference is 15 hours, which is inside it; any time the next
					// day it is over 24 hours.
					if (timeSubNow > 0 && timeSubNow < DateUtils.DAY_IN_MILLIS) {
                        return context.getResources().getDrawable(R.drawable.birthday_android);
					}
				} catch (ParseException e) {
					MyLog.e(e);
				}
			}
		}

		// Entries are checked in saved order; the first one whose window contains now and whose
		// file decodes is shown.
		List<StartupImageInfo> imagesInfoList = loadStartupImageInfo();
		for (StartupImageInfo imageInfo : imagesInfoList) {
			long currentTime = System.currentTimeMillis();
			long startTime = 0;
			long endTime = 0;
			try {
				startTime = Long.parseLong(imageInfo.startTime);
				endTime = Long.parseLong(imageInfo.endTime);
			} catch (NumberFormatException e) {
				// If parsing fails, `endTime` stays 0, so the window test below fails and the
				// entry is skipped.
				MyLog.e(e);
			}
			if (currentTime > startTime && currentTime < endTime) {
				if (!TextUtils.isEmpty(imageInfo.localPath)) {
					try {
                        // A decode that returns null or runs out of memory falls through to the
                        // next entry. If none works the method returns null, so callers must
                        // handle null.
                        Bitmap bitmap = BitmapReader.decodeBmpFromFile(imageInfo.localPath);
						if (bitmap != null) {
							return new BitmapDrawable(bitmap);
						}
					} catch (OutOfMemoryError e) {
						MyLog.e(e);
					}
				}
			}
		}
        return null;
    }

	// 保存生日到偏好设置
	public static void saveBirthdayToPreference(Context context) {
		XiaoMiJID xmjid = XiaoMiJID.getInstance(context);
		if (null != xmjid) {
			BuddyEntryDetail detail = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(xmjid.getSmtpID(), context);
			// An empty birthday leaves any earlier saved value in place.
			if (null != detail && !TextUtils.isEmpty(detail.birthday)) {
				StartupImagePreference.setSettingString(GlobalData.app(), StartupImagePreference.PREF_BUDDYENTRY_DETAIL_BIRTHDAY, detail.birthday);
			}
		}
	}
	
	// 删除不在列表中的图片
	private static void deleteInvalidImage(List<StartupImageInfo> imagesInfoList) {
		File dir = new File(Constants.STARTUP_IMAGES_DIR);
		if (dir.exists() && dir.isDirectory()) {
			String[] imagePath = dir.list();
			for (int i=0; i<imagePath.length; i++) {
				// Builds the full path so it can be compared, as an exact string, with the saved
				// `localPath` values.
				String imageAbsolutePath = dir.getAbsolutePath() + File.separator + imagePath[i];
				if (!isExistStarupImage(imagesInfoList, imageAbsolutePath)) {
					File file = new File(imageAbsolutePath);
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only for an exact match with a non-empty `localPath`.
	 */
	private static boolean isExistStarupImage(List<StartupImageInfo> imagesInfoList, String imagePath) {
		for (StartupImageInfo imageInfo : imagesInfoList) {
			if (!TextUtils.isEmpty(imageInfo.localPath) && imageInfo.localPath.equals(imagePath)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null or empty URL gives null, which `downloadStartupImage` skips.
	 */
	private static String getLocalPathFromUrl(String url) {
		String localPath = null;
		if (!TextUtils.isEmpty(url)) {
			localPath = Constants.STARTUP_IMAGES_DIR + File.separator + XMStringUtils.getMd5Digest(url) + ".png";
		}
		return localPath;
	}
	
	/**
	 * Every accessor opens the same private preferences file named by `STARTUP_PREFERENCE_KEY`.
	 */
	public static class StartupImagePreference {
		public static final String PREF_LAST_STARTUP_IMAGE_INFO = "pref_last_startup_image_info";
		public static final String PREF_LAST_GET_STARTUP_IMAGE_INFO_TIME = "pref_last_get_startup_image_info_time";
		public static final String PREF_BUDDYENTRY_DETAIL_BIRTHDAY = "pref_buddyentry_detail_birthday";
		/**
		 * This is not final; changing it would send every accessor to a different file.
		 */
		public static String STARTUP_PREFERENCE_KEY = "startup_imageinfo";

	    public static String getSettingString(Context c, String key, String def) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        return settings.getString(key, def);
	    }
	    
	    public static void setSettingString(Context c, String key, String value) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);

	        // `commit()` writes straight away; its boolean result is ignored here and in the other
	        // setters.
	        settings.edit().putString(key, value).commit();
	    }

	    public static void setSettingLong(Context c, String key, long value) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);

	        settings.edit().putLong(key, value).commit();
	    }

	    public static long getSettingLong(Context c, String key, long def) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        return settings.getLong(key, def);
	    }

	    /**
	     * Removes the list, the fetch time and the birthday. The fetch time then reads as 0, so
	     * the next `downloadStartupImageInfo` fetches again.
	     */
	    public static void clearPreference (Context c) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.clear();
	        editor.commit();
	    }
	}
}
