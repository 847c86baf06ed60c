/*
 * Adds a local path, a server URL and a pixel size to the mixed item base, for picture and video
 * items in posts, answers and comics. toJSONObject extends the parent's object with these four
 * values, and parseJSONString reads them back only after the parent parse succeeds.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含图片、视频的model基类（包括帖子、回答、漫画等发布使用）
 */
public class BaseMultiItemData extends MixedItemData {

    public static final String PATH_KEY = "path";
    public static final String URL_KEY = "url";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";

    // 本地存储地址
    private String mPath;
    // 服务器地址
    private String mUrl;
    // 宽度
    private int mWidth;
    // 高度
    private int mHeight;

    public BaseMultiItemData() {

    }

    /**
     * A null path leaves mPath null; any other value, including an empty one, is stored.
     */
    public BaseMultiItemData(String primal_path) {
        if(null != primal_path) {
            mPath = primal_path;
        }
    }

    public String getmPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    @Override
    public String toJSONString() {
        return toJSONObject().toString();
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = super.toJSONObject();
        try {
            // Path and URL are written only when non-empty, but width and height always are, so an
            // unsized item is stored as 0 by 0.
            if(!TextUtils.isEmpty(mPath)) {
                object.put(PATH_KEY, mPath);
            }
            if(!TextUtils.isEmpty(mUrl)) {
                object.put(URL_KEY, mUrl);
            }
            object.put(WIDTH_KEY, mWidth);
            object.put(HEIGHT_KEY, mHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public boolean parseJSONString(String jsonString) {
        // Returns false when the parent parse fails, leaving these fields as they were.
        if(super.parseJSONString(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                // Missing keys give empty strings and zero sizes, so a path that was null before
                // saving comes back as empty.
                mPath = object.optString(PATH_KEY);
                mUrl = object.optString(URL_KEY);
                mWidth = object.optInt(WIDTH_KEY);
                mHeight = object.optInt(HEIGHT_KEY);
                return true;
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return false;
    }
}
