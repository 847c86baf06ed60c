/*
 * Fetches animated-emoji data from the server and parses it: a paged package list, one package
 * with its emoji list, or a single emoji by name. Every request sends the current user's UUID
 * through HttpHelper. A null body or a non-zero "code" becomes a SmileyException, and JSON errors
 * are wrapped in the same exception type. AnimemojiManager also calls parseSmilyPackageFromJson to
 * re-parse package JSON saved in preferences, so the JSON kept on a package must stay in the shape
 * that method expects.
 */
package com.xiaomi.channel.common.smiley;

import android.content.Context;
import android.util.Pair;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.smiley.types.SmileyException;
import com.xiaomi.channel.common.smiley.types.SmileyPackage;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情相关的网络请求及表情包JSON解析
 */
public class SmileyApi {
    /**
     * Page size sent as "limit" with every package-list request.
     */
    private static final int PAGE_COUNT_EACH_REQUEST = 10;
    // 获取表情包列表
    public static List<SmileyPackage> getSmileyPackages(Context context, int start) throws IOException,  SmileyException {
        XiaoMiJID meJid = XiaoMiJID.getInstance(context);
        String meId = meJid.getUUID();
        String url = String.format(XMConstants.GET_SMILEY_PACKAGE_LIST, meId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", meId));
        params.add(new BasicNameValuePair("type", "1"));
        // start is sent unchanged as "lastorder", together with the fixed page size.
        params.add(new BasicNameValuePair("lastorder", String.valueOf(start)));
        params.add(new BasicNameValuePair("limit", String.valueOf(PAGE_COUNT_EACH_REQUEST)));
        List<SmileyPackage> packages =
            new ArrayList<SmileyPackage>();
        String result =
            HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
        if (result == null) {
            throw new SmileyException("result is null");
        }
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            // 判断是否有异常
            int code = resultJsonObject.optInt("code");
            if (code != 0) {
                throw new SmileyException("result:" + result, code);
            }
            // Each entry of data.list becomes one SmileyPackage, in server order. A missing data
            // or list throws JSONException, which becomes a SmileyException.
            JSONArray jsonArray = resultJsonObject.getJSONObject("data").getJSONArray("list");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                SmileyPackage smileyPackage = new SmileyPackage(jObject);
                packages.add(smileyPackage);
            }
            return packages;
        } catch (JSONException e) {
            throw new SmileyException(e.getMessage());
        }
    }

    public static Pair<SmileyPackage, List<Animemoji>> getSmileyPackageInfo(Context context, int pid) throws IOException,  SmileyException {
        XiaoMiJID meJid = XiaoMiJID.getInstance(context);
        String meId = meJid.getUUID();
        String url = String.format(XMConstants.GET_SMILEY_PACKAGE_INFO, meId, String.valueOf(pid));
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", meId));
        params.add(new BasicNameValuePair("pid", String.valueOf(pid)));
        List<Animemoji> animemojis = new ArrayList<Animemoji>();
        SmileyPackage smileyPackage;
        String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
        if (result == null) {
            throw new SmileyException("result is null");
        }
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            // 判断是否有异常
            int code = resultJsonObject.optInt("code");
            if (code != 0) {
                throw new SmileyException("result:" + result, code);
            }
            // The whole response, not just data, is parsed and kept as the package's JSON. That
            // lets savePackageInfo store it and loadPackageInfo parse it again with the same
            // method.
            smileyPackage = parseSmilyPackageFromJson(animemojis, resultJsonObject.toString());
            smileyPackage.setJsonString(resultJsonObject.toString());
        } catch (JSONException e) {
            throw new SmileyException(e.getMessage());
        }
        return new Pair<SmileyPackage, List<Animemoji>>(smileyPackage, animemojis);
    }
    
    /**
     * 根据JSON字符串解析获得表情包
     */
    public static SmileyPackage parseSmilyPackageFromJson(List<Animemoji> animemojis, String jsonString) throws JSONException {
        SmileyPackage smileyPackage;
        // Expects the form {"data": {"info": {...}, "list": [...]}}; any missing part throws
        // JSONException.
        JSONObject dataObject = new JSONObject(jsonString).getJSONObject("data");
        smileyPackage = new SmileyPackage(dataObject.getJSONObject("info"));
        smileyPackage.setJsonString(jsonString); // 保存原始JSON
        // Emoji are appended to the caller's list in place, so a failure partway through can leave
        // some entries in it while no package is returned.
        JSONArray jsonArray = dataObject.getJSONArray("list");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jObject = jsonArray.getJSONObject(i);
            Animemoji animemoji = new Animemoji(jObject);
            animemojis.add(animemoji);
        }
        return smileyPackage;
    }

    public static Animemoji getAnimemojiInFo(Context context, String smileyName) throws IOException,  SmileyException {
        XiaoMiJID meJid = XiaoMiJID.getInstance(context);
        String meId = meJid.getUUID();
        String url = String.format("http://smiley-api.example/backyard/v3/user/%s/face", meId);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", meId));
        params.add(new BasicNameValuePair("facename", smileyName));
        String result =
            HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
        if (result == null) {
            throw new SmileyException("result is null");
        }
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            // 判断是否有异常
            int code = resultJsonObject.optInt("code");
            if (code != 0) {
                throw new SmileyException("result:" + result, code);
            }
            // The single emoji is read from the data object itself, whereas the package calls read
            // data.info and data.list.
            JSONObject jObject = resultJsonObject.getJSONObject("data");
            Animemoji animemoji = new Animemoji(jObject);
            return animemoji;
        } catch (JSONException e) {
            throw new SmileyException(e.getMessage());
        }
    }

}
