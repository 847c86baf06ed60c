/*
 * Builds JSON payloads for hot-fix statistics. Each starts from a base object holding the version
 * code, the manifest Tinker ID and the build channel, then adds either a patch version or an error
 * type and code.
 */
package com.xiaomi.channel.main.hotfix;

import android.content.Context;

import com.base.utils.version.AppVersion;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.xiaomi.channel.main.update.UpgradeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HotfixStatisticsUtils {
    /**
     * A null context returns null. A JSONException leaves the object with whatever keys were added
     * before it.
     */
    public static JSONObject generateBaseJsonStr(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", UpgradeUtils.getCurrentVersion(context));
            jsonObject.put("tinkerId", ShareTinkerInternals.getManifestTinkerID(context));
            jsonObject.put("channel", AppVersion.getBuildChannel(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Adds patchVersion to the base object. A null context gives null, which callers report as an
     * empty string.
     */
    public static JSONObject generateJsonWithPatch(Context context, String patchVersion) {
        JSONObject jsonObject = generateBaseJsonStr(context);
        if (jsonObject != null) {
            try {
                jsonObject.put("patchVersion", patchVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Same base object as generateBaseJsonStr, extended with errCode and errType; null when the
     * context is null.
     */
    public static JSONObject generateJsonWithErrCode(Context context, String errType,  int errCode) {
        JSONObject jsonObject = generateBaseJsonStr(context);
        if (jsonObject != null) {
            try {
                jsonObject.put("errCode", errCode);
                jsonObject.put("errType", errType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
