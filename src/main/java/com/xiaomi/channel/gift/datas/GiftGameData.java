/*
 * Describes one gift game: identity, icons and links, open state, status code, next state change
 * time, score cost, signup state and an optional resource package. The JSON constructor and
 * toJsonString use the same keys, so a stored string can be passed to the constructor to rebuild
 * the object. The two bitmaps are transient and are kept out of both Java serialization and the
 * JSON.
 */
package com.xiaomi.channel.gift.datas;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftGameData implements Serializable {
    private static final long serialVersionUID = -1919554825523692061L;
    public static final int ACTIVITY_GAME_STATUS_CLOSE = 0;
    public static final int ACTIVITY_GAME_STATUS_PREPARE = 1;
    public static final int ACTIVITY_GAME_STATUS_SIGNUP = 2;
    public static final int ACTIVITY_GAME_STATUS_PROGRESS = 3;
    public static final int ACTIVITY_GAME_STATUS_END = 4;
    public int gameId;
    public String name;
    public String prize;
    public String desc;  //状态描述
    public String noticeTitle;  //签到成功弹框公告标题
    public String noticeContent;  //签到成功弹框公告内容
    /**
     * The boxed flags default to false, and the JSON constructor always sets them to non-null
     * values.
     */
    public Boolean isOpen = false;
    public int status = ACTIVITY_GAME_STATUS_CLOSE;
    public Boolean isSignUp = false;
    public Boolean canReceiveExp = false;
    public Boolean complete = false;
    public Date nextTime;
    public transient Bitmap openBitmap;
    public transient Bitmap closeBitmap;
    public String icon;
    public String disableIcon;
    public String url;
    public String introUrl;
    public String target;
    public String proxy;
    public String proxy2;
    public int scoreCost = 0;

    public GiftGameResPackage resPkg;

    public GiftGameData() {
    }

    public GiftGameData(JSONObject rawGiftGameInfo) throws JSONException {
        // id, name, icon, disableIcon, url, introUrl and open are required and throw JSONException
        // when absent; the other keys fall back to empty, 0 or false.
        gameId = rawGiftGameInfo.getInt("id");
        name = rawGiftGameInfo.getString("name");
        icon = rawGiftGameInfo.getString("icon");
        disableIcon = rawGiftGameInfo.getString("disableIcon");
        url = rawGiftGameInfo.getString("url");
        introUrl = rawGiftGameInfo.getString("introUrl");
        // The JSON desc key fills prize and stateDesc fills desc; toJsonString reverses this same
        // mapping.
        prize = rawGiftGameInfo.optString("desc");
        desc = rawGiftGameInfo.optString("stateDesc");
        scoreCost = rawGiftGameInfo.optInt("cost", 0);
        noticeTitle = rawGiftGameInfo.optString("notice_title");
        noticeContent = rawGiftGameInfo.optString("notice_content");
        isOpen = rawGiftGameInfo.getBoolean("open");
        status = rawGiftGameInfo.optInt("state");
        // A missing nextStateTime gives Date(0), not null.
        nextTime = new Date(rawGiftGameInfo.optLong("nextStateTime", 0));
        target = rawGiftGameInfo.optString("target");
        proxy = rawGiftGameInfo.optString("proxy");
        proxy2 = rawGiftGameInfo.optString("proxy2");
        JSONArray rawResArray = rawGiftGameInfo.optJSONArray("resource");
        if (rawResArray != null) {
            // resPkg stays null without a resource array, and toJsonString then omits the key.
            resPkg = new GiftGameResPackage(gameId, rawResArray);
        }
        // The nested userState object is what toJsonString writes; without it only a top-level
        // isSignup is read, and the other two flags stay false.
        if (rawGiftGameInfo.has("userState")) {
            JSONObject userStateObj = rawGiftGameInfo.getJSONObject("userState");
            isSignUp = userStateObj.optBoolean("isSignup");
            canReceiveExp = userStateObj.optBoolean("canReceiveExp");
            complete = userStateObj.optBoolean("complete");
        } else {
            isSignUp = rawGiftGameInfo.optBoolean("isSignup");
        }
    }

    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", gameId);
        json.put("name", name);
        json.put("icon", icon);
        json.put("disableIcon", disableIcon);
        json.put("url", url);
        json.put("introUrl", introUrl);
        json.put("desc", prize);
        json.put("stateDesc", desc);
        json.put("open", isOpen);
        json.put("state", status);
        json.put("cost", scoreCost);
        json.put("notice_title", noticeTitle);
        json.put("notice_content", noticeContent);
        // These keys are written only when non-null, and optString in the constructor never
        // returns null.
        if (target != null) {
            json.put("target", target);
        }
        if (proxy != null) {
            json.put("proxy", proxy);
        }
        if (proxy2 != null) {
            json.put("proxy2", proxy2);
        }
        if (nextTime != null) {
            json.put("nextStateTime", nextTime.getTime());
        }
        if (resPkg != null) {
            json.put("resource", resPkg.toJsonArray());
        }
        JSONObject userStateObj = new JSONObject();
        userStateObj.put("isSignup", isSignUp);
        userStateObj.put("canReceiveExp", canReceiveExp);
        userStateObj.put("complete", complete);
        // userState is always emitted, so a rebuilt object always takes the nested branch of the
        // constructor.
        json.put("userState", userStateObj);
        return json.toString();
    }

}
