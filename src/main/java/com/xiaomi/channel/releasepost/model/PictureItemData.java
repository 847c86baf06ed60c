/*
 * A picture item that records itself as the picture type when built and adds an MD5 and a file
 * size to the JSON of the base item. Serialising calls the base toJSONObject first and then adds
 * its own keys; parsing lets the base parse and then reads the same two keys. Equality and
 * ordering both look only at the path.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureItemData extends BaseMultiItemData implements Serializable, Comparable<String> {
    public static final String MD5_KEY = "MD5";

    public static final String FILE_SIZE_KEY = "file_size";

    public static final String WIDTH_KEY = "width";

    public static final String HEIGHT_KEY = "height";

    /**
     * 描述图片MD5编码
     */
    public String MD5;

    /**
     * 图片大小
     */
    public long mFileSize;

    /**
     * 序列号
     */
    private static final long serialVersionUID = 127293083631827514L;

    @Override
    public int compareTo(String another) {
        // Compares the given string against this item's path, the argument first: with path "b"
        // and argument "a" it returns "a".compareTo("b"), a negative number.
        return another.compareTo(getmPath());
    }

    public PictureItemData() {
        // Builds an item with no path.
        this(null);
    }

    public PictureItemData(String path) {
        super(path);
        // Set after the base constructor, so JSON built from a new item carries type 2 until a
        // parse overwrites it.
        setType(MixedItemData.PICTURE_TYPE);
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof PictureItemData)) {
            return false;
        }

        PictureItemData another = (PictureItemData) o;
        // Only the path counts; two items whose paths are both null are not equal, and MD5, size
        // and URL are ignored.
        if (another.getmPath() == null || getmPath() == null
                || !getmPath().equals(another.getmPath())) {
            return false;
        }

        return true;
    }

    @Override
    public String toJSONString() {
        return toJSONObject().toString();
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            // An MD5 that is null or empty is left out, while the file size is always written, 0
            // included.
            if (!TextUtils.isEmpty(MD5)) {
                jsonObject.put(MD5_KEY, MD5);
            }
            jsonObject.put(FILE_SIZE_KEY, mFileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean parseJSONString(String jsonStr) {
        if (super.parseJSONString(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing MD5 reads back as "" rather than null.
                MD5 = jsonObject.optString(MD5_KEY);
                mFileSize = jsonObject.optLong(FILE_SIZE_KEY);

                return true;
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        return false;
    }
}
