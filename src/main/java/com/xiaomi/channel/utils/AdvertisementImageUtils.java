/*
 * Keeps advertisement image records in one private SharedPreferences file, fetches new records
 * from a server and picks the image to show. loadAdvertiseFromServer is the fetch path: it waits
 * at least two hours between successful fetches and posts an AES-encrypted, Base64-encoded JSON
 * request through requestAdvertiseInfo, which reverses that encoding on the reply. It then calls
 * downloadAdvertiseImage, deleteInvalidImage and saveAdvertiseImageInfo in that order. The display
 * side calls getAdvertiseImageInfo, which tries the record named by PREF_CURRENT_ADVERTISE_ID
 * first and then scans the stored list for one whose time window holds the current time. Both
 * sides share the preference file, where each record is also stored under its own taskId key, and
 * the image directory Constants.ADVERTISE_IMAGES_DIR.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import org.apache.http.impl.client.DefaultHttpClient;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.utils.Base64;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.AdvertiseImageInfo;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in the same preference file, with fixed keys next to one key per taskId, so a
 * taskId equal to a fixed key name would overwrite that entry.
 */
public class AdvertisementImageUtils {
    // 广告页图片信息的文件
    public static final String ADVERTISE_PREFERENCE_FILE = "advertise_pref_file";
    
    // 记录最近得到广告页图片信息的时间
    public static final String PREF_LAST_GET_ADVERTISE_IMAGE_INFO_TIME = "pref_last_get_advertise_image_info_time";
    
    // 记录最近显示广告页的时间
    public static final String PREF_LAST_SHOW_ADVERTISE_TIME = "pref_last_show_advertise_time";
    // 记录所有广告页图片信息
    public static final String PREF_ALL_ADVERTISE_IMAGE_INFO = "pref_all_advertise_image_info";
    // 记录当前被设为广告页的图片id
    public static final String PREF_CURRENT_ADVERTISE_ID = "pref_current_advertise_id";
    
    // 加密的密钥，长度必须为16
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    
	/**
	 * Every accessor here reopens the same MODE_PRIVATE file by name, so a value written through
	 * one Context is visible through any other Context of the app.
	 */
	public static String getSettingString(Context c, String key,
			String defaultString) {
		SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
				Context.MODE_PRIVATE);
		return settings.getString(key, defaultString);
	}

	/**
	 * commit() writes to disk synchronously before returning, so a later read in the same flow
	 * sees the new value.
	 */
	public static void setSettingString(Context c, String key, String value) {
		SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
				Context.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}
	
	/**
	 * Uses the application context instead of a passed one, and deletes the key outright, so a
	 * later getSettingString returns the caller's default.
	 */
	public static void removeSettings(String key) {
		SharedPreferences settings = GlobalData.app().getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
                Context.MODE_PRIVATE);
		settings.edit().remove(key).commit();
	}
	
	public static void setSettingLong(Context c, String key, long value) {
		SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
				Context.MODE_PRIVATE);
		settings.edit().putLong(key, value).commit();
	}
	
	public static long getSettingLong(Context c, String key, long defaultlong) {
		SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
				Context.MODE_PRIVATE);
		return settings.getLong(key, defaultlong);
	}
	
    public static void setSettingBoolean(Context c, String key, Boolean value) {
        SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
                Context.MODE_PRIVATE);
        settings.edit().putBoolean(key, value).commit();
    }
    
    public static Boolean getSettingBoolean(Context c, String key, Boolean defaultboolean) {
        SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultboolean);
    }
    
    /**
     * Wipes every key in the file: the stored list, each per-task record, the current id and both
     * timestamps.
     */
    public static void clearPreference(Context c)
    {
        SharedPreferences settings = c.getSharedPreferences(ADVERTISE_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }
    
    // 加载广告页图片信息
    public static AdvertiseImageInfo loadAdvertiseImageInfo(String taskId)
    {
        // A missing key and a key set to "" both give the default "", which returns null. If the
        // JSON fails to parse, the object created just before is still returned, with no fields
        // set.
        String info = getSettingString(GlobalData.app(),taskId, "");
        AdvertiseImageInfo imageInfo = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                imageInfo = new AdvertiseImageInfo();
                JSONObject object = new JSONObject(info);
                // optString gives "" for an absent key, and the key spellings (lowercase
                // "starttime", "localpath") must match what saveAdvertiseImageInfo writes.
                imageInfo.taskId = object.optString("taskId");
                imageInfo.taskType = object.optString("taskType");
                imageInfo.actionUrl = object.optString("actionUrl");
                imageInfo.startTime = object.optString("starttime");
                imageInfo.endTime = object.optString("endtime");
                imageInfo.remoteUrl = object.optString("remoteurl");
                imageInfo.localPath = object.optString("localpath");
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return imageInfo;
    }
    
    // 加载所有的广告页图片信息
    public static List<AdvertiseImageInfo> loadAdvertiseImageInfo() {
        // Never returns null: a missing list gives an empty list, and a JSON error partway through
        // keeps the entries parsed before it.
        List<AdvertiseImageInfo> imagesInfoList = new ArrayList<AdvertiseImageInfo>();
        String info = getSettingString(GlobalData.app(), PREF_ALL_ADVERTISE_IMAGE_INFO, "");
        
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONArray array = new JSONArray(info);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AdvertiseImageInfo imageInfo = new AdvertiseImageInfo();
                    imageInfo.taskId = object.optString("taskId");
                    imageInfo.taskType = object.optString("taskType");
                    imageInfo.actionUrl = object.optString("actionUrl");
                    imageInfo.startTime = object.optString("starttime");
                    imageInfo.endTime = object.optString("endtime");
                    imageInfo.remoteUrl = object.optString("remoteurl");
                    imageInfo.localPath = object.optString("localpath");
                    imagesInfoList.add(imageInfo);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return imagesInfoList;
    }
    
    // 保存广告页图片信息
    public static void saveAdvertiseImageInfo(AdvertiseImageInfo imageInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", imageInfo.taskId);
            json.put("taskType", imageInfo.taskType);
            json.put("actionUrl", imageInfo.actionUrl);
            json.put("starttime", imageInfo.startTime);
            json.put("endtime", imageInfo.endTime);
            json.put("remoteurl", imageInfo.remoteUrl);
            json.put("localpath", imageInfo.localPath);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        // Stored under the record's own taskId, so a second save with the same taskId replaces the
        // first.
        setSettingString(GlobalData.app(), imageInfo.taskId, imageInfo.toString());
    }
    
    // 保存广告页图片信息列表
    public static void saveAdvertiseImageInfo(List<AdvertiseImageInfo> imagesInfoList) {
        // A null or empty list returns before clearPreference, so an empty server answer leaves
        // the previously stored records intact.
        if (null == imagesInfoList || 0 == imagesInfoList.size()) {
            return;
        }
        // 保存前先读取上次显示广告页的时间，因为下面clear Preference会清除掉该数据
        long lastShowTime = getSettingLong(GlobalData.app(), PREF_LAST_SHOW_ADVERTISE_TIME, 0);
        
        // Because the clear also removes PREF_LAST_GET_ADVERTISE_IMAGE_INFO_TIME, the caller has
        // to write the fetch time after this method returns.
        clearPreference(GlobalData.app());
        
        // 保存完之后再把上次显示广告页的时间保存回去（随着广告页信息列表保存着）
        if (lastShowTime > 0)
            setSettingLong(GlobalData.app(), PREF_LAST_SHOW_ADVERTISE_TIME, lastShowTime);
        
        JSONArray array = new JSONArray();
        // Captured once, so every entry is tested against the same instant.
        long time = System.currentTimeMillis();
        long stime = 0;
        long etime = 0;
        
        for (AdvertiseImageInfo imageInfo : imagesInfoList) {
            // Entries with no local image are neither listed nor stored under their taskId, so a
            // failed download drops the entry until the next fetch.
            if (TextUtils.isEmpty(imageInfo.localPath)) {
                continue;
            }
            
            JSONObject json = new JSONObject();
            try {
                json.put("taskId", imageInfo.taskId);
                json.put("taskType", imageInfo.taskType);
                json.put("actionUrl", imageInfo.actionUrl);
                json.put("starttime", imageInfo.startTime);
                json.put("endtime", imageInfo.endTime);
                json.put("remoteurl", imageInfo.remoteUrl);
                json.put("localpath", imageInfo.localPath);
                
                // Reset for each entry so that values from the previous entry cannot leak in. If
                // startTime parses but endTime does not, etime stays 0 and the window test below
                // fails.
                stime = 0;
                etime = 0;
                try {
                    stime = Long.parseLong(imageInfo.startTime);
                    etime = Long.parseLong(imageInfo.endTime);
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
                // Half-open window. With start 1000 and end 5000, now 1000 qualifies and now 5000
                // does not. When several windows contain now, the last one in the list wins,
                // because each match overwrites the id.
                if (stime <= time && time < etime) {
                    setSettingString(GlobalData.app(), PREF_CURRENT_ADVERTISE_ID, imageInfo.taskId);
                }
                
                // Per-task copy read by loadAdvertiseImageInfo(String), so
                // getCurrentAdvertiseImageInfo can find the chosen entry without scanning the
                // array.
                setSettingString(GlobalData.app(), imageInfo.taskId, json.toString());
                
                array.put(json);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        // Written even when every entry was skipped, giving "[]", which later loads as an empty
        // list.
        setSettingString(GlobalData.app(), PREF_ALL_ADVERTISE_IMAGE_INFO, array.toString());
    }
    
    public static void loadAdvertiseFromServer(Context context) {
        // Returns before reading any state, so without a network the throttle timestamp is
        // untouched.
        if (!Network.hasNetwork(context)) {
            return;
        }
        
        long lastGetTime = getSettingLong(GlobalData.app(),
                PREF_LAST_GET_ADVERTISE_IMAGE_INFO_TIME, 0);
        long nowTime = System.currentTimeMillis();

        // On a first run lastGetTime is 0, so keepTime is the whole epoch offset and the fetch
        // goes ahead. A fetch one hour ago gives 3,600,000 ms, which is below the interval
        // computed next, so it returns.
        long keepTime = nowTime - lastGetTime;

        // 时间间隔
        int TIME_INTERVAL = 1000 * 60 * 60 * 2;
        // TIME_INTERVAL is 1000*60*60*2 = 7,200,000 ms, which fits easily in an int. The
        // comparison widens it to long.
        if (keepTime < TIME_INTERVAL) {
            return;
        }

        try {
            // msgType appears both in the query string and inside the encrypted body built below.
            URL url = new URL(XMConstants.ADVERTISE_IMAGES_INFO + "?msgType=openApp");
            if (null != url)
            {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("msgType", "openApp");
                param.put("reqTime", currTimeString());
                param.put("serviceType", "new");
                param.put("platform", "android");
                param.put("bid", "706");
                // "new" is only the fallback. When an account instance exists, its UUID replaces
                // it.
                param.put("mid", "new");
                param.put("vn", String.valueOf(CommonUtils.getCurrentVersionCode(context)));
                if (MLAccount.getInstance() != null) {
                    param.put("mid", MLAccount.getInstance().getUUID());
                }
                // paramToJson drops empty values, so an empty UUID removes "mid" from the request
                // entirely rather than falling back to "new".
                JSONObject jo = paramToJson(param);
                
                if (null != jo)
                {
                    String str = jo.toString();
                    // getBytes() uses the platform default charset. A failure inside Encrypt lands
                    // in the generic Exception handler below, so nothing is sent.
                    String _str = Base64.encode(Encrypt(str.getBytes(), AES_KEY.getBytes()));
                    List<AdvertiseImageInfo> imagesInfoList = requestAdvertiseInfo(url, _str);
                    
                    // The fetch time is stored only after a non-empty answer. A failed or empty
                    // reply lets the very next call try again instead of waiting two hours.
                    if (null != imagesInfoList && 0 != imagesInfoList.size())
                    {
                        // 下载广告页的图片
                        downloadAdvertiseImage(context, imagesInfoList);
                        // 删除无效的图片
                        deleteInvalidImage(imagesInfoList);
                        //  保存广告页图片信息
                        saveAdvertiseImageInfo(imagesInfoList);
                        setSettingLong(GlobalData.app(), PREF_LAST_GET_ADVERTISE_IMAGE_INFO_TIME, System.currentTimeMillis());
                    }
                }
            }
        } catch (MalformedURLException e) {
            MyLog.v("MalformedURLException: Get advertise images info error");
        } catch (IOException e) {
            MyLog.v("IOException: Get advertise images info error");
        } catch (Exception e) {
            MyLog.v("Exception: AES加密错误  " + e.getMessage());
        }
    }
    
    /**
     * 下载广告页图片
     */
    public static void downloadAdvertiseImage(Context context, List<AdvertiseImageInfo> imagesInfoList) {
        // Without usable external storage nothing is downloaded, and every entry keeps whatever
        // localPath it arrived with.
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            MyLog.e("SD card 不存在，无法下载广告页图片");
            return;
        }
        
        // Created here so Utils.downloadFile has a parent directory for the target file.
        File root = new File(Constants.ADVERTISE_IMAGES_DIR);
        if (!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }
        
        for (AdvertiseImageInfo imageInfo : imagesInfoList) {
        	// A stored record with a non-empty local path is reused without checking that its file
        	// still exists, and its path is copied onto the incoming entry.
        	AdvertiseImageInfo localImageInfo = loadAdvertiseImageInfo(imageInfo.taskId);
        	
        	if (null != localImageInfo && !TextUtils.isEmpty(localImageInfo.localPath)) {
        		imageInfo.localPath = localImageInfo.localPath;
        		continue;
        	}
        
            // Otherwise the target path comes from the URL's MD5. A file already there from an
            // earlier fetch is adopted without downloading again.
            if (TextUtils.isEmpty(imageInfo.localPath) || !new File(imageInfo.localPath).exists()) {
                String path = getLocalPathFromUrl(imageInfo.remoteUrl);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        imageInfo.localPath = path;
                        continue;
                    }
                    // 3 means the download succeeded
                    if (Utils.downloadFile(context, null, imageInfo.remoteUrl, "", file, null, false, false).result == 3) {
                        // On any other download result, localPath keeps its previous value, and an
                        // empty path makes saveAdvertiseImageInfo drop the entry.
                        imageInfo.localPath = path;
                    }
                }
            }
        }
    }
    
    /**
     * 下载广告页图片
     */
    public static void downloadAdvertiseImage(Context context, AdvertiseImageInfo imageInfo) {
        
        // Unlike the list variant, this one checks the network itself, because it is called from
        // the display path rather than after a fetch.
        if (!Network.hasNetwork(context)) {
            return;
        }
        
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            MyLog.e("SD card 不存在，无法下载广告页图片");
            return;
        }
        
        File root = new File(Constants.ADVERTISE_IMAGES_DIR);
        if (!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }
        
        // The same derive-or-download steps as the list variant, but only the passed object is
        // updated and nothing is saved to preferences.
        if (TextUtils.isEmpty(imageInfo.localPath) || !new File(imageInfo.localPath).exists()) {
            String path = getLocalPathFromUrl(imageInfo.remoteUrl);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    imageInfo.localPath = path;
                } else if (Utils
                        .downloadFile(context, null, imageInfo.remoteUrl, "", file,
                                null, false, false).result == 3) {
                    imageInfo.localPath = path;
                }
            }
        }
    }
    
    // 获取当前被设为广告页的图片，如果有的话
    public static AdvertiseImageInfo getCurrentAdvertiseImageInfo() {
        // An empty id is also what the expiry branches below write, so a cleared pointer reads as
        // "no current advertisement".
        String currentAdvertise = getSettingString(GlobalData.app(), PREF_CURRENT_ADVERTISE_ID, "");
        if (TextUtils.isEmpty(currentAdvertise)) {
            return null;
        }
        // Null here means the per-task record is missing or was blanked.
        AdvertiseImageInfo imageInfo = loadAdvertiseImageInfo(currentAdvertise);
        
        if (imageInfo == null) {
            return null;
        }
        
        long currentTime = System.currentTimeMillis();
        
        try {
            long stime = Long.parseLong(imageInfo.startTime);
            long etime = Long.parseLong(imageInfo.endTime);
            
            // With start 100 and end 200: now 250 clears both the pointer and the record (blanked
            // to ""); now 50 clears only the pointer, so the record can be picked again once its
            // window opens; now 150 goes on to the file check.
            if (currentTime > etime) {
                // 过期了
                setSettingString(GlobalData.app(), PREF_CURRENT_ADVERTISE_ID, "");
                setSettingString(GlobalData.app(), imageInfo.taskId, "");
                return null;
            } else if (currentTime < stime) {
                setSettingString(GlobalData.app(), PREF_CURRENT_ADVERTISE_ID, "");
                return null;
            } 
            // Only a record whose image file exists is returned. The download branch returns null
            // on this call whatever the download result.
            if (!TextUtils.isEmpty(imageInfo.localPath) && new File(imageInfo.localPath).exists()) {
                return imageInfo;
            } else if (!TextUtils.isEmpty(imageInfo.remoteUrl)) {
                downloadAdvertiseImage(GlobalData.app(), imageInfo);
            } else {
                // With neither a file nor a URL, the record is removed, so it cannot become
                // current again through this path.
                removeSettings(imageInfo.taskId);
            }
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
        return null;
    }
    
    public static AdvertiseImageInfo getAdvertiseImageInfo() {
        // Fast path: a current record is returned only with a non-empty localPath, which
        // getCurrentAdvertiseImageInfo already requires.
        AdvertiseImageInfo imageInfo = getCurrentAdvertiseImageInfo();
        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.localPath)) {
            return imageInfo;
        }
        
        // Scans the full stored list in its saved order, and the first entry in its window with an
        // image on disk wins.
        List<AdvertiseImageInfo> imagesInfoList = loadAdvertiseImageInfo();
        AdvertiseImageInfo info = null;
        
        long currentTime = System.currentTimeMillis();
        
        for (AdvertiseImageInfo localImageInfo : imagesInfoList) {
            try {
                long stime = Long.parseLong(localImageInfo.startTime);
                long etime = Long.parseLong(localImageInfo.endTime);
                
                // Only the per-task key is removed for an expired entry. The array under
                // PREF_ALL_ADVERTISE_IMAGE_INFO keeps it, so it is seen and skipped again on each
                // scan.
                if (currentTime > etime) {
                    // 过期了
                    removeSettings(localImageInfo.taskId);
                } else if (currentTime < stime) {
                    // 还没有开始
                } else {
                    // 日期在规定范围内
                    if (!TextUtils.isEmpty(localImageInfo.localPath) && new File(localImageInfo.localPath).exists()) {
                        // 已经下载，有图片，我们就拿这个用
                        info = localImageInfo;
                        // Makes this entry current, so the next call takes the fast path through
                        // getCurrentAdvertiseImageInfo.
                        setSettingString(GlobalData.app(), PREF_CURRENT_ADVERTISE_ID, localImageInfo.taskId);
                        return info;
                    } else if (!TextUtils.isEmpty(localImageInfo.remoteUrl)) {
                        // 尝试下载一下，下载完了下次重启就可以用了，这次条件不够
                        downloadAdvertiseImage(GlobalData.app(), localImageInfo);
                    } else {
                        // An entry in its window with no image and no URL cannot be shown, so its
                        // per-task record is removed.
                        removeSettings(localImageInfo.taskId);
                    }
                }
            } catch (NumberFormatException e) {
                // A bad time on one entry skips only that entry, and the scan continues.
                MyLog.e(e);
            }
        }
        
        // info is assigned only right before the early return, so reaching here always returns
        // null.
        return info;
    }
    
    /**
     * 删除无效的图片
     * 
     * @param imagesInfoList 服务器传过来的图片信息
     */
    private static void deleteInvalidImage(List<AdvertiseImageInfo> imagesInfoList) {
        // Must run after downloadAdvertiseImage has filled in localPath values, otherwise images
        // just downloaded or reused would be deleted.
        File dir = new File(Constants.ADVERTISE_IMAGES_DIR);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        String[] imagePath = dir.list();
        for (int i = 0; i < imagePath.length; ++i) {
            // A file is kept only if some localPath equals this string exactly, so stored paths
            // must have the same form as dir.getAbsolutePath() plus the separator.
            String imageAbsolutePath = dir.getAbsolutePath() + File.separator + imagePath[i];
            if (!isExistAdvertiseImage(imagesInfoList, imageAbsolutePath)) {
                File file = new File(imageAbsolutePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
    
    /**
     * 判断该图片是不是服务器上配置了广告页的图片
     * 
     * @param imagesInfoList 服务器传过来的图片信息列表
     * @param imagePath 本地的图片
     */
    private static boolean isExistAdvertiseImage(List<AdvertiseImageInfo> imagesInfoList, String imagePath) {
        // Exact string comparison, so two spellings of the same path count as different. Entries
        // with an empty path never match.
        for (AdvertiseImageInfo imageInfo : imagesInfoList) {
            if (!TextUtils.isEmpty(imageInfo.localPath) && imageInfo.localPath.equals(imagePath)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The same URL always maps to the same file name, which lets the download methods adopt a file
     * already on disk. An empty or null URL gives null, and callers then skip the entry.
     */
    private static String getLocalPathFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return Constants.ADVERTISE_IMAGES_DIR + File.separator + XMStringUtils.getMd5Digest(url) + ".png";
        } else {
            return null;
        }
    }
    
    
    /**
     * 时间戳
     */
    public static String currTimeString()
    {
        // Gives 14 digits from the device's default time zone. Locale.US keeps the digits ASCII,
        // and a new formatter per call avoids sharing a non-thread-safe SimpleDateFormat.
        final Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return df.format(date);
    }
    
    /**
     * 参数列表转为json格式
     * @param param 参数列表
     * @return json参数
     */
    static JSONObject paramToJson(HashMap<String, String> param) {
        // Null or empty values are omitted, and key order follows the HashMap, so the JSON field
        // order is unspecified.
        JSONObject jo = new JSONObject();
        final Set<Map.Entry<String, String>> set = param.entrySet();
        for (Map.Entry<String, String> e : set) {
            if (!TextUtils.isEmpty(e.getValue())) {
                try {
                    jo.put(e.getKey(), e.getValue());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return jo;
    }
    
    /**
     * Returns null when sending fails, when the status is not 200, or when the body cannot be
     * decoded, decrypted or parsed, or lacks a non-empty "backstageTaskList". Entries that fail to
     * parse are skipped, so the list can be shorter than the array.
     */
    private static List<AdvertiseImageInfo> requestAdvertiseInfo(URL url, String post) {
        HttpResponse response = null;
        List<AdvertiseImageInfo> infoList = null;
        
        DefaultHttpClient hc = null;
        BufferedInputStream bis = null;
        
        try {
            hc = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url.toString());
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // The body is the Base64 text itself, sent as UTF-8 with no form field name around it.
            StringEntity entity = new StringEntity(post, "UTF-8");
            httpPost.setEntity(entity);
            response = hc.execute(httpPost);
        } catch (Exception e) {
            try {
                hc.close();
            } catch (Exception e1) {
                MyLog.e(e1);
            }
            e.printStackTrace();
            return null;
        }

        try {
            ByteArrayOutputStream baos;
            int api_response = 0;
            int available = 0;
            // A non-200 status returns null, and the finally block below still runs and closes the
            // client.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	baos = new ByteArrayOutputStream();
                try {
                    bis = new BufferedInputStream(response.getEntity().getContent(), 8192);
                    byte[] dataBuffer = new byte[1024];
                    // Reads in 1024-byte chunks until read returns -1 at end of stream. The whole
                    // body is held in memory before decoding.
                    while ((available = bis.read(dataBuffer, 0, dataBuffer.length)) > 0) {
                        baos.write(dataBuffer, 0, available);
                    }
                    baos.flush();
                    // Set only after the whole body has been read.
                    api_response = response.getStatusLine().getStatusCode();
                } catch (Exception e) {
                    // a failed read leaves api_response unset, so nothing is parsed
                } finally {
                    if (bis != null) {
                        bis.close();
                    }
                }
            }
            else
            {
            	return null;
            }

            if (api_response == 200) {
                try
                {
                    // Reverses the request encoding: Base64 text to bytes, AES decryption with the
                    // same key, then UTF-8 JSON.
                    byte[] d =  Base64.decode(new String(baos.toByteArray(),"UTF-8"));
                    d = Decrypt(d, AES_KEY.getBytes());
                    String ret = new String(d,"UTF-8");
                    // 解析ret字符串
                    JSONObject jo = new JSONObject(ret);
                    JSONArray ary = jo.optJSONArray("backstageTaskList");
                    
                    if (ary != null && ary.length() > 0) {
                        infoList = new ArrayList<AdvertiseImageInfo>(ary.length());
                        for (int i = 0; i < ary.length(); ++i) {
                            try {
                                // The AdvertiseImageInfo(JSONObject) constructor does the field
                                // mapping for server records, separately from the preference keys
                                // used by the load and save methods.
                                infoList.add(new AdvertiseImageInfo(ary.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }

        } catch (IOException e) {
            MyLog.e(e);
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                MyLog.e(e);
            }
            
            try {
                hc.close();
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return infoList;
    }
    
    /**
     * AES解密
     * @param src 密文字节
     * @param sKey 加密的私钥 ，长度为16
     * @return 明文字节
     * @throws Exception
     */
    public static byte[] Decrypt(byte[] src, byte[] sKey) throws Exception {
        // Both key checks throw inside the try, so callers always get the outer wrapping
        // exception, with the specific reason as its cause. The key must be 16 bytes, which
        // selects AES-128.
        try {

            if (sKey == null) {
                System.out.print("Key为空null");
                throw new Exception("Key为空null");
            }
            // 判断Key是否为16位
            if (sKey.length != 16) {
                throw new Exception("Key长度不是16位");
            }
            byte[] raw = sKey;
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            
            // ECB with PKCS5 padding must match the server's settings exactly, otherwise doFinal
            // fails on the padding or returns garbage.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = cipher.doFinal(src);
            return encrypted1;
        } catch (Exception ex) {
            throw new Exception("AES加密错误", ex);
        }
    }
    
    
    /**
     * AES加密
     * @param sSrc 原始的明文字节
     * @param sKey 加密的私钥 ，长度为16
     * @return 密文字节
     * @throws Exception
     */
    public static byte[] Encrypt(byte[] sSrc, byte[] sKey) throws Exception {
        // Same key rules and wrapping as Decrypt. PKCS5 padding rounds up to the next whole
        // 16-byte block, so a 20-byte input gives 32 bytes and a 16-byte input also gives 32,
        // because a full padding block is added.
        try {

            if (sKey == null) {
                throw new Exception("Key为空null");
            }
            // 判断Key是否为16位
            if (sKey.length != 16) {
                throw new Exception("Key长度不是16位");
            }
            byte[] raw = sKey;
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc);

            return encrypted;
        } catch (Exception ex) {
            throw new Exception("AES加密错误", ex);
        }
    }
}
