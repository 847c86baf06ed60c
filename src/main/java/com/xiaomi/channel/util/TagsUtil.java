/*
 * Fetches and submits tag lists for the current account over HTTP. Each call builds request
 * parameters from the account uuid and parses a JSON reply whose result field must equal ok,
 * ignoring case. The two fetch methods read data.list into TagItemData rows and return them in an
 * HttpResult. submitTags sends a comma-joined list by POST and returns the reply's data object
 * instead. URL, network and JSON errors are logged and swallowed, so callers get a result with
 * null or partial data rather than an exception.
 */
package com.xiaomi.channel.util;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.global.AppContext;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.TagSettingActivity$TagItemData;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsUtil {
    // Whole Tag
    public static int CATEGORY_A = 1;
    // LBS;
    public static int CATEGORY_B = 2;
    // Default Tag;
    public static int CATEGORY_C = 3;

    /**
     * Sent as the count parameter of every page request.
     */
    public static int PAGE_SIZE = 30;
    
    /**
     * data is a list of tags only when the reply says ok; it stays null on an empty reply, a
     * non-ok result or an error thrown before the list is created.
     */
    public static TagsUtil$HttpResult fetchTags() {
        TagsUtil$HttpResult result = new TagsUtil$HttpResult();
        ArrayList<TagSettingActivity$TagItemData> data = null;
        String uuid = XiaoMiJID.getInstance(AppContext.getContext()).getUuid();
        // The uuid is formatted into the URL template and also sent as a request parameter.
        String httpUrl = String.format(NetworkUrls.TAGS_URL, uuid);
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("uuid", uuid));
        String dataStr = null;
        try {
            dataStr = HttpClientUtils.httpGet(httpUrl, postData);
            // TextUtils.isEmpty also covers a null body, which skips parsing and leaves data and
            // description null.
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject dataJson = new JSONObject(dataStr);
                if ("ok".equalsIgnoreCase(dataJson.optString("result"))) {
                    data = new ArrayList<TagSettingActivity$TagItemData>();
                    // The list already exists at this point, so if data or list is missing, the
                    // caught JSONException leaves an empty list and no description.
                    JSONArray array = dataJson.getJSONObject("data").getJSONArray("list");
                    for (int i = 0, loop = array.length(); i < loop; ++i) {
                        TagSettingActivity$TagItemData tagItem = new TagSettingActivity$TagItemData();
                        JSONObject obj = (JSONObject)array.get(i);
                        // A row without a name throws here, so the result keeps only the rows
                        // parsed before it.
                        tagItem.tagName = obj.getString("name");
                        // optString yields an empty value rather than failing when icon is absent.
                        tagItem.tagId = obj.optString("icon");
                        data.add(tagItem);
                    }
                }
                // Copied whether or not the result was ok.
                result.description = dataJson.optString("description");
            }
        } catch (MalformedURLException ex) {
            MyLog.error(ex);
        } catch (IOException ex) {
            MyLog.error(ex);
        } catch (JSONException ex) {
            MyLog.error(ex);
        }
        
        // Assigned after the try so that a list partly built before an exception is still
        // returned.
        result.data = data;
        return result;
    }
    
    /**
     * Fetches a page in CATEGORY_C.
     */
    public static TagsUtil$HttpResult fetchTagPage(int offset) {
        return fetchTagPageByCategory(offset, CATEGORY_C);
    }
    
    /**
     * Parses the reply the same way as fetchTags, but also sends offset, PAGE_SIZE as count and
     * category, and reads each row's bind flag.
     */
    public static TagsUtil$HttpResult fetchTagPageByCategory(int offset, int category) {
        TagsUtil$HttpResult result = new TagsUtil$HttpResult();
        ArrayList<TagSettingActivity$TagItemData> data = null;
        String uuid = XiaoMiJID.getInstance(AppContext.getContext()).getUuid();
        String httpUrl = String.format(NetworkUrls.TAG_PAGE_URL, uuid);
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("uuid", uuid));
        postData.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        postData.add(new BasicNameValuePair("count", String.valueOf(PAGE_SIZE)));
        postData.add(new BasicNameValuePair("category", String.valueOf(category)));
        String dataStr = null;
        try {
            dataStr = HttpClientUtils.httpGet(httpUrl, postData);
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject dataJson = new JSONObject(dataStr);
                if ("ok".equalsIgnoreCase(dataJson.optString("result"))) {
                    data = new ArrayList<TagSettingActivity$TagItemData>();
                    JSONArray array = dataJson.getJSONObject("data").getJSONArray("list");
                    for (int i = 0, loop = array.length(); i < loop; ++i) {
                        TagSettingActivity$TagItemData tagItem = new TagSettingActivity$TagItemData();
                        JSONObject obj = (JSONObject)array.get(i);
                        tagItem.tagName = obj.getString("name");
                        tagItem.tagId = obj.optString("icon");
                        // A missing bind field leaves the item unchecked.
                        tagItem.checked = obj.optBoolean("bind", false);
                        data.add(tagItem);
                    }
                }
                result.description = dataJson.optString("description");
            }
        } catch (MalformedURLException ex) {
            MyLog.error(ex);
        } catch (IOException ex) {
            MyLog.error(ex);
        } catch (JSONException ex) {
            MyLog.error(ex);
        }
        
        result.data = data;
        return result;
    }
    
    /**
     * Unlike the fetches, data holds the reply's data JSONObject on ok, and description is set
     * only on a non-ok reply; after an error, both stay null.
     */
    public static TagsUtil$HttpResult submitTags(ArrayList<String> tags) {
        TagsUtil$HttpResult result = new TagsUtil$HttpResult();
        String uuid = XiaoMiJID.getInstance(AppContext.getContext()).getUuid();
        String httpUrl = String.format(NetworkUrls.SUBMIT_TAGS_URL, uuid);
        ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("uuid", uuid));
        // For example, tags [a, b] are sent as a,b.
        postData.add(new BasicNameValuePair("tags", TextUtils.join(",", tags)));
        String dataStr = null;
        try {
            dataStr = HttpClientUtils.httpPost(httpUrl, postData);
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject dataJson = new JSONObject(dataStr);
                if ("ok".equalsIgnoreCase(dataJson.optString("result"))) {
                    // A missing data object throws JSONException, which is caught below and leaves
                    // data null.
                    result.data = dataJson.getJSONObject("data");
                } else {
                    result.description = dataJson.optString("description");
                }
            }
        } catch (MalformedURLException ex) {
            MyLog.error(ex);
        } catch (IOException ex) {
            MyLog.error(ex);
        } catch (JSONException ex) {
            MyLog.error(ex);
        }
 
        return result;
    }
}
