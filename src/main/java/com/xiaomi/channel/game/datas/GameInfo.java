/*
 * Describes one game parsed from a JSON object, plus install and download state that other code
 * sets later. The constructor copies fields from the JSON. A missing required key stops parsing at
 * that key, logs the JSONException and leaves the remaining fields at their defaults, while
 * optional keys fall back to empty, false or zero. compareTo orders entries by install or download
 * time.
 */
package com.xiaomi.channel.game.datas;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo implements Comparable<GameInfo>, Serializable {
    private static final long serialVersionUID = -7290450830389206090L;

    public static final int DEFAULT_SHOW_GAME_RANKING = 0;
    public static final int DEFAULT_SHOW_GAME_DETAIL = 1;

    public String packageName; // 包名
    public String devAppId;    // 客户端自定义ID
    public String displayName; // 应用程序名字
    public String introduction;// 应用程序介绍
    public String versionName; // 版本名
    public String versionCode; // 版本号
    public String icon;        // 小头像
    public String hdicon;      // 大头像
    public String apkSize;     // apk 文件大小
    public String apkUrl;      // APP 的下载地址
    public String apkHash;     // md5 值
    public String publisherName;   // 发布者
    public String className;    // 分类名字
    public String apkLocalPath; // 本地路程名字
    public int friendCount;     // 好友数量

    public boolean isHot;       // 是否热门
    public boolean isNew;       // 是否新发布
    public boolean isInstalled; // 是否已安装
    public long gameId;         // 游戏ID
    public long appId;          // APP ID
    public long updateTime;     // 更新时间
    public long installTime;    // 安装时间
    public long downloadTime;   // 下载时间
    public int rank;            // 排名
    public int classId;         // 分类ID
    public int publisherId;     // 发布者ID

    public ArrayList<String> screenShotUrls = new ArrayList<String>();
    public int defaultShow;     // 默认显示排行榜或者GameDetail


    public GameInfo(String json) {
        try {
            JSONObject gameObj = new JSONObject(json);
            // optString gives an empty string for a missing key, so gameId stays 0 unless a value
            // is present. A non-numeric value throws NumberFormatException, which this catch does
            // not handle.
            String gameIdStr = gameObj.optString("gameId");
            if (!TextUtils.isEmpty(gameIdStr)) {
                gameId = Long.valueOf(gameIdStr);
                MyLog.v("GameInfo gameIdStr=" + gameIdStr + ",gameId=" + gameId);
            }
            String devAppIdStr = gameObj.optString("devAppId");
            if (!TextUtils.isEmpty(devAppIdStr)) {
                // The same devAppId text is kept both as the numeric appId and as the raw devAppId
                // string.
                appId = Long.valueOf(devAppIdStr);
            }
            devAppId = gameObj.optString("devAppId");
            isHot = gameObj.optBoolean("isHot");
            isNew = gameObj.optBoolean("isNew");
            // getString throws when the key is absent, so displayName, packageName, icon, apkSize
            // and apkHash are required.
            displayName = gameObj.getString("displayName");
            packageName = gameObj.getString("packageName");
            icon = gameObj.getString("icon");
            hdicon = gameObj.optString("hdicon");
            versionName = gameObj.optString("versionName");
            versionCode = gameObj.optString("versionCode");
            apkUrl = gameObj.optString("gameApk");
            apkSize = gameObj.getString("apkSize");
            apkHash = gameObj.getString("apkHash");
            publisherId = gameObj.optInt("publisherId");
            publisherName = gameObj.optString("publisherName");
            classId = gameObj.optInt("classId");
            className = gameObj.optString("className");
            introduction = gameObj.optString("introduction");
            updateTime = gameObj.optLong("updateTime");

            // Each element must be an object with a url entry; a malformed element ends parsing at
            // that point.
            JSONArray shotScreenAry = gameObj.optJSONArray("screenShot");
            if (shotScreenAry != null) {
                int len = shotScreenAry.length();
                for (int j = 0; j < len; j++) {
                    JSONObject urlObj = shotScreenAry.getJSONObject(j);
                    screenShotUrls.add(urlObj.getString("url"));
                }
            }
            friendCount = gameObj.optInt("friendCount");
            // detailFlag is stored as defaultShow; the two constants above name the values 0 and
            // 1.
            defaultShow = gameObj.optInt("detailFlag");
            rank = gameObj.optInt("rank");
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public String getFinalApkUrl() {
        return  apkUrl;
    }

    public boolean isDownloadedAndUninstall() {
        return !isInstalled && !TextUtils.isEmpty(apkLocalPath);
    }

    @Override
    public int compareTo(GameInfo another) {
        // Returns 1 when this entry's timestamp is not later than the other's, and -1 otherwise;
        // zero is never returned. This entry's isInstalled flag picks the field: installTime if
        // installed, downloadTime if not. Example: for two uninstalled entries with downloadTime 5
        // and 9, the first gives 1 and the reverse gives -1. A null argument gives -1.
        if (another != null && (!isInstalled || installTime <= another.installTime)
                && (isInstalled || downloadTime <= another.downloadTime)) {
            return 1;
        }
        return -1;
    }
}
