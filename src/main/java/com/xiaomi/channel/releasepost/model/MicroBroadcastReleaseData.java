/*
 * Keeps a broadcast post's media items and rich-text segments on top of the base post data, and
 * turns them into JSON and back. toJSONObject adds to the parent's object two arrays whose
 * elements are JSON strings, each array written only when its list has entries. parseJSONString
 * lets the parent parse first; only if that succeeds does it read the arrays back, rebuilding each
 * element as the concrete subtype named by its "type" field. Parsed elements are appended to any
 * list the instance already holds, so parsing twice into one instance repeats the entries.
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

public class MicroBroadcastReleaseData extends BasePostReleaseData {
    public static final String PIC_LIST_KEY = "pic_list";
    public static final String RICH_DATA_KEY = "rich_data";
    private static final long serialVersionUID = -6928984293301353959L;

    /**
     * Media items, stored under pic_list; null until setDataList or a parse that finds the key.
     */
    private List<BaseMultiItemData> mMultiDataList;

    /**
     * json key   pic_list
     * json value [BaseMultiItemData,...]
     */
    @Override
    public List<BaseMultiItemData> getDataList() {
        return mMultiDataList;
    }

    public void setDataList(List<BaseMultiItemData> dataList) {
        this.mMultiDataList = dataList;
    }

    /**
     * Rich-text segments, stored under rich_data; null until set or parsed.
     */
    private List<BaseRichData> mBaseRichData;

    @Override
    public List<BaseRichData> getBaseRichData() {
        return mBaseRichData;
    }

    public void setBaseRichData(List<BaseRichData> baseRichData) {
        this.mBaseRichData = baseRichData;
    }

    @Override
    public String toString() {
        return "MicroBroadcastReleaseData{" +
                "mMultiDataList=" + mMultiDataList +
                ", mBaseRichData=" + mBaseRichData +
                '}';
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            // A null or empty list writes no key, so parsing that output leaves this field as it
            // was, which is null on a fresh instance.
            if (mMultiDataList != null && !mMultiDataList.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < mMultiDataList.size(); i++) {
                    // Each element goes in as a string, not a nested object, which is why parsing
                    // reads items with optString and parses each one again.
                    ja.put(mMultiDataList.get(i).toJSONString());
                }
                jsonObject.put(PIC_LIST_KEY, ja);
            }

            if (mBaseRichData != null && !mBaseRichData.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < mBaseRichData.size(); i++) {
                    ja.put(mBaseRichData.get(i).toJSONString());
                }
                jsonObject.put(RICH_DATA_KEY, ja);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public boolean parseJSONString(String jsonStr) {
        // If the parent fails, nothing here is read and the method returns false with both lists
        // untouched.
        if (super.parseJSONString(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);

                JSONArray ja = jsonObject.optJSONArray(PIC_LIST_KEY);
                if (ja != null) {
                    if (mMultiDataList == null) {
                        mMultiDataList = new ArrayList<>();
                    }

                    for (int i = 0; i < ja.length(); i++) {
                        String itemString = ja.optString(i);
                        // First pass with the base type only reads "type"; this object is thrown
                        // away once the subtype is known.
                        BaseMultiItemData itemData = new BaseMultiItemData();
                        itemData.parseJSONString(itemString);
                        // Type 2 becomes a PictureItemData and type 3 a VideoItemData; any other
                        // value, such as 1 or 4 or a missing key read as 0, drops the item.
                        if (itemData.getType() == MixedItemData.PICTURE_TYPE) {
                            itemData = new PictureItemData();
                        } else if (itemData.getType() == MixedItemData.VIDEO_TYPE) {
                            itemData = new VideoItemData();
                        } else {
                            // only picture and video items are kept
                            continue;
                        }

                        // The second parse on the chosen subtype fills its own fields from the
                        // same string.
                        itemData.parseJSONString(itemString);

                        mMultiDataList.add(itemData);
                    }
                }

                ja = jsonObject.optJSONArray(RICH_DATA_KEY);
                if (ja != null) {
                    if (mBaseRichData == null) {
                        mBaseRichData = new ArrayList<>();
                    }

                    for (int i = 0; i < ja.length(); i++) {
                        String itemString = ja.optString(i);
                        BaseRichData itemData = new BaseRichData();
                        itemData.parseJSONString(itemString);
                        // Unlike the media loop, a rich-text type that matches neither constant is
                        // kept as a plain BaseRichData rather than skipped.
                        if (itemData.getType() == BaseRichData.TYPE_TEXT) {
                            itemData = new TextRichData();
                        } else if (itemData.getType() == BaseRichData.TYPE_AT_PEOPLE) {
                            itemData = new AtUserRichData();
                        }

                        itemData.parseJSONString(itemString);

                        mBaseRichData.add(itemData);
                    }
                }

                // Success does not depend on the items, because each item's parse result is
                // ignored.
                return true;
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        return false;
    }
}
