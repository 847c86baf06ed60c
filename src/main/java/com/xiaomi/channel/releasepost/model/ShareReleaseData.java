/*
 * Release data for a shared post. It adds a ShareItemData and a rich-text list to the fields of
 * BasePostReleaseData, and extends the parent's JSON with two more keys. toJSONObject starts from
 * the parent's object. parseJSONString runs the parent parse first, then reads the same text again
 * for the extra keys.
 */
package com.xiaomi.channel.releasepost.model;

import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到微吧数据
 */
public class ShareReleaseData extends BasePostReleaseData{

    /**
     * Keys added to the parent JSON: one holds a string, the other an array of strings.
     */
    public static final String SHARE_DATA_KEY = "share_data";
    public static final String RICH_DATA_KEY = "rich_data";

    private ShareItemData mShareData;
    /**
     * Rich-text items, serialized as one JSON string per element.
     */
    private List<BaseRichData> mBaseRichData;

    public ShareItemData getShareData() {
        return mShareData;
    }

    public void setShareData(ShareItemData shareData) {
        mShareData = shareData;
    }

    @Override
    public List<BaseRichData> getBaseRichData() {
        return mBaseRichData;
    }

    public void setBaseRichData(List<BaseRichData> baseRichData) {
        mBaseRichData = baseRichData;
    }

    /**
     * This extends the parent JSON. The share data is nested as a string, which
     * parseJSONString below reads back as a string.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            // A null share item leaves the key out of the JSON.
            if (mShareData != null)
                jsonObject.put(SHARE_DATA_KEY, mShareData.toJSONString());
            // A null or empty list writes no rich_data key.
            if (mBaseRichData != null && !mBaseRichData.isEmpty()) {
                JSONArray richDataArray = new JSONArray();
                for (int i = 0; i < mBaseRichData.size(); i++) {
                    richDataArray.put(mBaseRichData.get(i).toJSONString());
                }
                jsonObject.put(RICH_DATA_KEY, richDataArray);
            }
        } catch (JSONException e) {
            // On a JSONException the parent's fields are still returned, without the extra keys.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean parseJSONString(String json) {
        // The extra keys are read only if the parent parse succeeds; otherwise nothing here
        // changes and false is returned.
        if (super.parseJSONString(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // toJSONObject writes share_data as a string; optString also yields the text of
                // a nested object. If the key is absent, mShareData stays a fresh, empty ShareItemData.
                String shareDataStr = jsonObject.isNull(SHARE_DATA_KEY) ? null : jsonObject.optString(SHARE_DATA_KEY);
                if (this.mShareData == null)
                    this.mShareData = new ShareItemData();
                if (shareDataStr != null)
                    this.mShareData.parseJSONString(shareDataStr);
                // Items are appended to any existing list. Each element is parsed once to read its
                // type, then parsed again as TextRichData or AtUserRichData when the type matches.
                JSONArray richDataArray = jsonObject.optJSONArray(RICH_DATA_KEY);
                if (richDataArray != null) {
                    if (mBaseRichData == null)
                        mBaseRichData = new ArrayList<BaseRichData>();
                    for (int i = 0; i < richDataArray.length(); i++) {
                        String richDataJsonStr = richDataArray.optString(i);
                        BaseRichData baseRichData = new BaseRichData();
                        baseRichData.parseJSONString(richDataJsonStr);
                        if (baseRichData.getType() == BaseRichData.TYPE_TEXT) {
                            baseRichData = new TextRichData();
                        } else if (baseRichData.getType() == BaseRichData.TYPE_AT_PEOPLE) {
                            baseRichData = new AtUserRichData();
                        }
                        baseRichData.parseJSONString(richDataJsonStr);
                        mBaseRichData.add(baseRichData);
                    }
                }
                // true is returned whatever the nested ShareItemData parse reported.
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null, so callers get no multi-item list from a share post.
     */
    @Override
    public List<BaseMultiItemData> getDataList() {
        return null;
    }


}
