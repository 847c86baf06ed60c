/*
 * Holds what a share shows to a third party and converts it to and from JSON text. The fields are
 * a title, cover, URL, source label, two flags and a list of rich-text items. toJSONObject and
 * parseJSONString use the same keys, and store each rich-text item as its own JSON string inside
 * the content array. The round trip is therefore close but not exact: empty or null strings come
 * back as empty strings, and null flags come back as false.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享出来去的item model，图片视频分享第三方展示内容使用
 * 第三方分享展示内容model
 */
public class ShareItemData implements Serializable{

    /**
     * Key names shared by toJSONObject and parseJSONString; both sides must use the same values.
     */
    private static final String CONTENT_KEY = "content";
    private static final String S_TITLE_KEY = "sTitle";
    private static final String S_COVER_KEY = "sCover";
    private static final String S_URL_KEY = "sUrl";
    private static final String S_FROM_KEY = "sFrom";
    private static final String S_INNER_KEY = "sInner";
    private static final String S_IS_VIDEO_KEY = "sIsVideo";

    /**
     * Boxed, so it can be null. A null value is left out of the JSON and reads back as false.
     */
    private Boolean mSInner;//微吧分享内容标识
    /**
     * Rich-text items; each one is written as a separate JSON string, not as a nested object.
     */
    private List<BaseRichData> mContent;
    private String mSTitle;
    private String mSCover;
    private String mSUrl;
    private String mSFrom;
    private Boolean mSIsVideo;//视频类型分享标识

    public Boolean getSInner() {
        return mSInner;
    }

    public void setSInner(Boolean sInner) {
        mSInner = sInner;
    }

    public List<BaseRichData> getContent() {
        return mContent;
    }

    public void setContent(List<BaseRichData> content) {
        mContent = content;
    }

    public String getTitle() {
        return mSTitle;
    }

    public void setSTitle(String sTitle) {
        mSTitle = sTitle;
    }

    public String getSCover() {
        return mSCover;
    }

    public void setSCover(String sCover) {
        mSCover = sCover;
    }

    public String getSUrl() {
        return mSUrl;
    }

    public void setSUrl(String sUrl) {
        mSUrl = sUrl;
    }

    public String getSFrom() {
        return mSFrom;
    }

    public void setSFrom(String sFrom) {
        mSFrom = sFrom;
    }

    /**
     * String form of toJSONObject, which ShareReleaseData nests under its share_data key.
     */
    public String toJSONString() {
        return toJSONObject().toString();
    }

    public Boolean isVideo() {
        return mSIsVideo;
    }

    public void setIsVideo(Boolean sIsVideo) {
        mSIsVideo = sIsVideo;
    }

    /**
     * A JSONException stops filling, and the partly built object is still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonBody = new JSONObject();
        try {
            // A null or empty list writes no content key at all.
            if (mContent != null && !mContent.isEmpty()) {
                JSONArray contentObj = new JSONArray();
                for (int i = 0; i < mContent.size(); i++) {
                    contentObj.put(mContent.get(i).toJSONString());
                }
                jsonBody.put(CONTENT_KEY, contentObj);
            }
            // Empty or null strings are skipped, so they read back as empty strings.
            if (!TextUtils.isEmpty(mSTitle))
                jsonBody.put(S_TITLE_KEY, mSTitle);
            if (!TextUtils.isEmpty(mSCover))
                jsonBody.put(S_COVER_KEY, mSCover);
            if (!TextUtils.isEmpty(mSUrl))
                jsonBody.put(S_URL_KEY, mSUrl);
            if (!TextUtils.isEmpty(mSFrom))
                jsonBody.put(S_FROM_KEY, mSFrom);
            // org.json removes the key when the value is null, so a null flag leaves this key out.
            jsonBody.put(S_INNER_KEY, mSInner);
            jsonBody.put(S_IS_VIDEO_KEY, mSIsVideo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody;
    }

    /**
     * Returns false only on a JSONException, for example when the text is not a JSON object.
     */
    public boolean parseJSONString(String json) {
        try {
            JSONObject jsonBody = new JSONObject(json);
            JSONArray contentObj = jsonBody.optJSONArray(CONTENT_KEY);
            if (contentObj != null) {
                // Items are appended to any existing list, so parsing twice into the same object
                // repeats them.
                if (this.mContent == null)
                    this.mContent = new ArrayList<BaseRichData>();
                for (int i = 0; i < contentObj.length(); i++) {
                    String richDataJsonStr = contentObj.optString(i);
                    // The first parse only reads the type. The item is then recreated as
                    // TextRichData or AtUserRichData and parsed again, while any other type stays
                    // a BaseRichData.
                    BaseRichData baseRichData = new BaseRichData();
                    baseRichData.parseJSONString(richDataJsonStr);
                    if (baseRichData.getType() == BaseRichData.TYPE_TEXT) {
                        baseRichData = new TextRichData();
                    } else if (baseRichData.getType() == BaseRichData.TYPE_AT_PEOPLE) {
                        baseRichData = new AtUserRichData();
                    }
                    baseRichData.parseJSONString(richDataJsonStr);
                    this.mContent.add(baseRichData);
                }
            }
            // optString gives an empty string for a missing key, so absent text fields become ""
            // rather than null.
            mSCover = jsonBody.optString(S_COVER_KEY);
            mSTitle = jsonBody.optString(S_TITLE_KEY);
            mSUrl = jsonBody.optString(S_URL_KEY);
            mSFrom = jsonBody.optString(S_FROM_KEY);
            // optBoolean gives false for a missing key, so a null flag from toJSONObject reads
            // back as false.
            mSInner = jsonBody.optBoolean(S_INNER_KEY);
            mSIsVideo = jsonBody.optBoolean(S_IS_VIDEO_KEY);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        return "ShareItemData{" +
                "mSTitle='" + mSTitle + '\'' +
                ", mSCover='" + mSCover + '\'' +
                ", mSUrl='" + mSUrl + '\'' +
                ", mSFrom='" + mSFrom + '\'' +
                ", mSInner=" + mSInner +
                ", mSIsVideo=" + mSIsVideo +
                ", mContent=" + mContent +
                '}';
    }
}
