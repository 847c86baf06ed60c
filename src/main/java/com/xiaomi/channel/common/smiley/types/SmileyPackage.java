/*
 * Holds the metadata of one smiley package, filled either from a server JSON object or through the
 * nested Builder. The JSON path turns missing keys into 0 or empty strings, while the Builder
 * leaves any field it was not given as 0 or null. The raw JSON text is kept apart and is set only
 * through setJsonString.
 */
package com.xiaomi.channel.common.smiley.types;

import org.json.JSONObject;

public class SmileyPackage {
    private String mStatus;
    private int mItemOrder;
    private int mId;
    private String mThumbPic;
    private String mUrl;
    private long mSize;
    /**
     * Null until setJsonString is called; neither constructor fills it.
     */
    private String mJsonString;

    public void setJsonString(String contentSaxParserInfo) {
        mJsonString = contentSaxParserInfo;
    }

    public String getJsonString() {
        return mJsonString;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getItemOrder() {
        return mItemOrder;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getId() {
        return mId;
    }

    public SmileyPackage(JSONObject jsonObject) {
        mId = jsonObject.optInt("id");
        mThumbPic = jsonObject.optString("thumbPic");
        mUrl = jsonObject.optString("url");
        mSize = jsonObject.optLong("size");
        mItemOrder = jsonObject.optInt("itemOrder");
        mStatus = jsonObject.optString("status");
    }

    public SmileyPackage(Builder builder) {
        mId = builder.mId;
        mItemOrder = builder.mItemOrder;
        mThumbPic = builder.mThumbPic;
        mUrl = builder.mUrl;
        mSize = builder.mSize;
        mStatus = builder.mStatus;
    }

    @Override
    public String toString() {
        // Only id, thumbnail, url and size are printed; status and item order are left out.
        StringBuffer sb = new StringBuffer();
        sb.append("id:");
        sb.append(mId);
        sb.append(",thumbPic:");
        sb.append(mThumbPic);
        sb.append(",url:");
        sb.append(mUrl);
        sb.append(",size:");
        sb.append(mSize);
        return sb.toString();
    }
    
    /**
     * Only the id is required; each setter returns the builder so calls can be chained before
     * build().
     */
    public static class Builder {
        private int mId;
        private int mItemOrder;
        private String mThumbPic;
        private String mUrl;
        private long mSize;
        private String mStatus;

        public Builder(int id) {
            mId = id;
        }

        public Builder itemOrder(int order) {
            mItemOrder = order;
            return this;
        }

        public Builder thumbPic(String thumbPic) {
            mThumbPic = thumbPic;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder size(long size) {
            mSize = size;
            return this;
        }

        public Builder status(String status) {
            mStatus = status;
            return this;
        }
        
        public SmileyPackage build(){
            // build() can be called more than once; each call makes a new package from the
            // builder's current values.
            return new SmileyPackage(this);
        }
    }

}
