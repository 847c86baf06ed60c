/*
 * Picks and caches the image shown at app startup. downloadStartupImageInfo fetches the server's
 * list at most once a day, keeps entries that have not ended, and downloads images that are active
 * or start within two days. It then deletes cached files no entry points to and stores the list as
 * JSON in a private SharedPreferences file. getStartupDrawable reads that stored list back through
 * loadStartupImageInfo. It returns a birthday image on the account's birthday, else the first
 * active entry whose cached file decodes, else null. StartupImagePreference holds every key and
 * the read/write helpers both paths share.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.StartupImageInfo;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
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
	/**
	 * Rebuilds the list that saveStartupImageInfo stored; an empty or missing preference gives an
	 * empty list. The catch sits outside the loop, so a malformed entry stops parsing but keeps
	 * the entries already added.
	 */
	public static List<StartupImageInfo> loadStartupImageInfo() {
		List<StartupImageInfo> imagesInfoList = new ArrayList<StartupImageInfo>();
		String info = StartupImagePreference.getSettingString(GlobalData.app(), StartupImagePreference.PREF_LAST_STARTUP_IMAGE_INFO, "");
		if (!TextUtils.isEmpty(info)) {
			try {
				JSONArray array = new JSONArray(info);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					StartupImageInfo imageInfo = new StartupImageInfo();
					imageInfo.startTime = object.getString("starttime");
					imageInfo.endTime = object.getString("endtime");
					imageInfo.remoteUrl = object.getString("remoteurl");
					// localpath may be absent because saving an entry with a null localPath
					// through JSONObject.put removes that key, so null is the default here.
					imageInfo.localPath = object.optString("localpath", null);
					imagesInfoList.add(imageInfo);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		
		return imagesInfoList;
	}
	
	/**
	 * Writes the same four keys loadStartupImageInfo reads; an entry that fails to serialize is
	 * logged and left out while the rest are still saved.
	 */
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
			
		StartupImagePreference.setSettingString(GlobalData.app(), StartupImagePreference.PREF_LAST_STARTUP_IMAGE_INFO, array.toString());
	}
	
	/**
	 * Refreshes the cached list from the server, but only if more than 24 hours (86,400,000 ms)
	 * have passed since the last successful fetch or the clock has moved back. lastGetTime
	 * defaults to 0, so the first call always fetches.
	 */
	public static void downloadStartupImageInfo(Context context) {
		long lastGetTime = StartupImagePreference.getSettingLong(GlobalData.app(), StartupImagePreference.PREF_LAST_GET_STARTUP_IMAGE_INFO_TIME, 0);
		if (System.currentTimeMillis() - lastGetTime < 0 || System.currentTimeMillis() - lastGetTime > 1000 * 60 * 60 * 24)
		{
			String url = XMConstants.STARTUP_IMAGES_INFO;
			String str = HttpHelper.httpRequest(GlobalData.app(), url, new ArrayList(), new HttpV2GetProcessorMilink(null));	
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONObject obj = new JSONObject(str);
					// Only a response with code "0" updates anything, including the fetch time, so
					// a failed fetch is retried on the next call.
					if (obj.getString("code").equals("0"))
					{
						List<StartupImageInfo> imagesInfoList = new ArrayList<StartupImageInfo>();
						JSONArray list = obj.getJSONObject("data").getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject json = list.getJSONObject(i);
							
							long endTime;
							try {
								endTime = Long.parseLong(json.getString("endtime"));
							} catch (NumberFormatException e) {
								MyLog.e(e);
								continue;
							}
							// Entries that have already ended are dropped; future and active ones
							// are kept.
							if (System.currentTimeMillis() > endTime) {
								continue;
							}
							
							// The new list never carries the old localPath; downloadStartupImage
							// recovers it when the file for the same URL already exists.
							StartupImageInfo imageInfo = new StartupImageInfo();
							imageInfo.startTime = json.getString("starttime");
							imageInfo.endTime = json.getString("endtime");
							imageInfo.remoteUrl = json.getString("picurl3");	
							imagesInfoList.add(imageInfo);
						}
						
						// The order matters: downloading first fills localPath, so
						// deleteInvalidImage keeps those files. Deleting first would remove every
						// cached image, because fresh entries have no localPath yet.
						downloadStartupImage(context, imagesInfoList);
						deleteInvalidImage(imagesInfoList);	
						saveStartupImageInfo(imagesInfoList);	
						StartupImagePreference.setSettingLong(GlobalData.app(), StartupImagePreference.PREF_LAST_GET_STARTUP_IMAGE_INFO_TIME, System.currentTimeMillis());	
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}
	}

	/**
	 * Fills localPath for entries whose image is, or can be made, available on external storage.
	 * When the card is missing or busy, nothing is set and entries keep a null localPath.
	 */
	private static void downloadStartupImage(Context context, List<StartupImageInfo> imagesInfoList) {
		if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
			MyLog.e("SD card 不存在，无法下载启动页图片");
		} else {
			//启动页图片缓存目录			
			File root = new File(Constants.STARTUP_IMAGES_DIR);
			if (!root.exists() || !root.isDirectory()) {
				root.mkdirs();
			}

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
				
				// Downloads only entries with no localPath that are active now or start within 48
				// hours. For example, a start 30 hours away gives startDiff 108,000,000 ms, below
				// 172,800,000, so it is fetched.
				long startDiff = startTime - System.currentTimeMillis();
				long endDiff = endTime - System.currentTimeMillis();
				
				//当前正在有效期内或者还有两天就到达有效期，先下载下来
				if (TextUtils.isEmpty(imageInfo.localPath) && 
					((endDiff > 0 && startDiff < 0) || (startDiff < 1000 * 60 * 60 * 48 && startDiff > 0))) {
					String path = getLocalPathFromUrl(imageInfo.remoteUrl);
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						// A file already at the URL's hashed path is reused without another
						// download.
						if (file.exists()) {
							imageInfo.localPath = path;
						} else {
							// The path is recorded only when downloadFile reports result 3; any
							// other result leaves localPath empty, so the entry is tried again on
							// the next refresh.
							if (Utils.downloadFile(context, null, imageInfo.remoteUrl, "", file, null, false, false).result == 3) {
								imageInfo.localPath = path;
							}
						}
					}
				}			
			}
		}
	}

	/**
	 * Returns null when there is no birthday match and no usable cached image, so the caller must
	 * handle a missing drawable.
	 */
	public static Drawable getStartupDrawable(Context context) {
		if (MLAccount.hasXMAccountAndPassword()) {
			String birthday = StartupImagePreference.getSettingString(GlobalData.app(), StartupImagePreference.PREF_BUDDYENTRY_DETAIL_BIRTHDAY, "");
			if (!TextUtils.isEmpty(birthday)) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(birthday);
					// The stored birthday is moved to the current year so it matches each year, at
					// local midnight of that day.
					date.setYear(new Date().getYear());
					
					// The birthday image shows for the 24 hours after that midnight. For example,
					// 15 hours into the birthday the difference is 54,000,000 ms, inside the
					// window, so the birthday image is returned.
					long millis = date.getTime();
					long currentMillis = System.currentTimeMillis();
					
					//一天之内都显示生日祝福图片
					if (currentMillis - millis > 0 && currentMillis - millis < 1000 * 60 * 60 * 24) {
						return context.getResources().getDrawable(R.drawable.birthday_android);
					}
				} catch (ParseException e) {
					MyLog.e(e);
				}
			}
		}
		
		List<StartupImageInfo> imagesInfoList = loadStartupImageInfo();
		for (StartupImageInfo imageInfo : imagesInfoList) {
			long currentMillis = System.currentTimeMillis();
			try {
				long startTime = Long.parseLong(imageInfo.startTime);
				long endTime = Long.parseLong(imageInfo.endTime);
				
				// Both bounds are strict, and the first entry in stored order that decodes wins.
				if (currentMillis > startTime && currentMillis < endTime && !TextUtils.isEmpty(imageInfo.localPath)) {
					Bitmap bitmap = BitmapReader.decodeBmpFromFile(imageInfo.localPath);
					if (bitmap != null) {
						return new BitmapDrawable(bitmap);
					}
				}
			} catch (NumberFormatException e) {
				MyLog.e(e);
			} catch (OutOfMemoryError e) {
				MyLog.e(e);
			}
		}
		
		return null;
	}

	/**
	 * Removes each file in the image directory whose absolute path matches no entry's localPath.
	 * The comparison is an exact string match, so a kept file must have been recorded under this
	 * same absolute form of the path.
	 */
	private static void deleteInvalidImage(List<StartupImageInfo> imagesInfoList) {
		File dir = new File(Constants.STARTUP_IMAGES_DIR);
		if (dir.exists() && dir.isDirectory()) {
			String[] imagePath = dir.list();
			for (int i = 0; i < imagePath.length; i++) {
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
	
	private static boolean isExistStarupImage(List<StartupImageInfo> imagesInfoList, String imagePath) {
		for (StartupImageInfo info : imagesInfoList) {
			if (!TextUtils.isEmpty(info.localPath) && info.localPath.equals(imagePath)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Hashing the URL with MD5 gives each URL one stable file name, which lets
	 * downloadStartupImage detect and reuse earlier downloads; an empty URL yields null.
	 */
	private static String getLocalPathFromUrl(String url) {
		return !TextUtils.isEmpty(url) ? Constants.STARTUP_IMAGES_DIR + File.separator + XMStringUtils.getMd5Digest(url) + ".png" : null;
	}
	
	public static class StartupImagePreference {	
	
	    /**
	     * Every key below lives in this one SharedPreferences file, so clearPreference also drops
	     * the cached birthday.
	     */
	    public static String STARTUP_PREFERENCE_KEY = "startup_imageinfo";
	    
	    /**
	     * 上次获取启动页图片信息
	     */		
		public static final String PREF_LAST_STARTUP_IMAGE_INFO = "pref_last_startup_image_info";
		
		//上次获取启动页图片的时间
		public static final String PREF_LAST_GET_STARTUP_IMAGE_INFO_TIME = "pref_last_get_startup_image_info_time";
		
		//缓存生日设置
		public static final String PREF_BUDDYENTRY_DETAIL_BIRTHDAY = "pref_buddyentry_detail_birthday";
		
	    /**
	     * 获取设置信息
	     */
	    public static String getSettingString(Context c, String key, String defaultValue) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        return settings.getString(key, defaultValue);
	    }
	    
	    /**
	     * 设置信息
	     */
	    public static void setSettingString(Context c, String key, String value) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        // commit writes synchronously, so a following read in another call sees the new value.
	        settings.edit().putString(key, value).commit();
	    }
	    
	    /**
	     * 设置信息
	     */
	    public static void setSettingLong(Context c, String key, long value) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        settings.edit().putLong(key, value).commit();
	    }
	    
	    /**
	     * 获取设置信息
	     */
	    public static long getSettingLong(Context c, String key, long defaultValue) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        return settings.getLong(key, defaultValue);
	    }
	    
	    public static void clearPreference(Context c) {
	        SharedPreferences settings = c.getSharedPreferences(STARTUP_PREFERENCE_KEY, Context.MODE_PRIVATE);
	        SharedPreferences.Editor editer = settings.edit();
	        editer.clear();
	        editer.commit();
	    }    
	}
}
