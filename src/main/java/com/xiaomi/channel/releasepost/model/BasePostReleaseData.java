/*
 * Common state of a post waiting for release: owner, feed id and type, client id, title, labels,
 * categories, location, original and share flags, release status, privacy, attachments and share
 * ids. toJSONObject writes this state to one JSON object and parseJSONString reads it back.
 * Subclasses such as AnswerPostReleaseData override both, calling this class first and adding keys
 * of their own, so their keys must not clash with the ones here. Labels, categories, location and
 * attachments are stored as JSON strings inside the object and rebuilt through their own fromJson
 * or parseFromJson. Subclasses supply their content lists through the two abstract getters.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import com.mi.live.data.assist.Attachable;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.repository.model.FeedLabel;
import com.mi.live.data.repository.model.JsonBackedModel;
import com.xiaomi.channel.label.model.BCPrivateModel;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  abstract class BasePostReleaseData  implements Attachable, Serializable {

    /**
     * Fixed id for Java serialization; changing it makes objects saved before the change
     * unreadable.
     */
    private static final long serialVersionUID = 8633278439498105995L;
    /**
     * These key strings are the stored format; renaming one makes older saved data lose that field
     * when parsed.
     */
    private static final String STATUS_kEY = "status";
    private static final String UID_KEY = "uid";
    private static final String FEED_ID_KEY = "feedId";
    private static final String FEED_TYPE_kEY = "feedType";
    private static final String LABEL_LIST_kEY = "labelList";
    private static final String CATEGORY_LIST_kEY = "categoryList";
    private static final String CLIENT_ID_kEY = "clientId";
    private static final String POST_TITLE_kEY = "postTitle";
    private static final String LOCATION_kEY = "location";
    private static final String ORIGINAL_kEY = "original";
    private static final String SHARE_KEY = "share";
    private static final String ATT_LIST_kEY = "attList";
    private static final String PRIVACY_KEY = "privacy_key";
    private static final String SHARE_LIST_KEY = "shareList";

    private boolean isShare;
    private String mFeedId;
    /**
     * owner id, dest id
     */
    private long mUid;
    /**
     * article type： drama ,online drama, anwser,within type
     */
    private int mFeedsType;
    /**
     * client id
     */
    private long mClientId;
    /**
     * feed微直播标题（手机直播有）
     */
    private String mPostTitle;
    /**
     * 微直播标签类型 tag label
     */
    private List<FeedLabel> mLabelList = new ArrayList<>();
    /**
     * 微直播类型 classification
     */
    private List<JsonBackedModel> mCategoryList = new ArrayList<>();
    /**
     * 地理位置
     */
    private LocationInfo mLocation;
    /**
     * 是否原创
     */
    private boolean mIsOriginal;
    /**
     * 发布状态，
     * 0代表没有发布到服务器
     * 1代表正在发布
     * 2代表发布失败
     * 3代表发布完成
     * 4代表已经删除,自带权限
     * 5代表已经删除,无自带权限
     */
    private int mReleaseStatus;

    /**
     * Written as a JSON object that maps each key to the attachment's JSON string.
     */
    private Map<String, Attachment> mAttList = new HashMap<>();
    //权限
    private int mPrivacy = -1;


    /**
     * Written as a plain number array under the shareList key.
     */
    private List<Long> shareList = new ArrayList<>();

    /**
     * Neither model is written by toJSONObject or read by parseJSONString, so both are lost in a
     * JSON round trip.
     */
    private BCPrivateModel mNotShareModel;
    private BCPrivateModel mShareModel;

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getFeedId() {
        return mFeedId;
    }

    public void setFeedId(String feedId) {
        this.mFeedId = feedId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        this.mUid = uid;
    }

    public int getFeedsType() {
        return mFeedsType;
    }

    public void setFeedsType(int feedType) {
        this.mFeedsType = feedType;
    }

    public long getClientId() {
        return mClientId;
    }

    public void setClientId(long clientId) {
        this.mClientId = clientId;
    }

    public String getPostTitle() {
        return mPostTitle;
    }

    public void setPostTitle(String postTitle) {
        this.mPostTitle = postTitle;
    }

    public List<FeedLabel> getLabelList() {
        return mLabelList;
    }

    /**
     * Replaces the list reference. With null, toJSONObject skips the labels and parseJSONString
     * creates a new list, but addLabel throws.
     */
    public void setLabelList(List<FeedLabel> labelList) {
        this.mLabelList = labelList;

    }

    public void addLabel(FeedLabel label) {
        mLabelList.add(label);
    }

    public List<JsonBackedModel> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Same null rules as setLabelList: addCategory needs a non-null list.
     */
    public void setCategoryList(List<JsonBackedModel> categoryList) {
        this.mCategoryList = categoryList;
    }

    public void addCategory(JsonBackedModel category) {
        mCategoryList.add(category);
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    public void setIsOriginal(boolean original) {
        this.mIsOriginal = original;
    }

    public int getReleaseStatus() {
        return mReleaseStatus;
    }

    public void setReleaseStatus(int releaseStatus) {
        this.mReleaseStatus = releaseStatus;
    }

    public LocationInfo getLocation() {
        return mLocation;
    }

    public void setLocation(LocationInfo location) {
        this.mLocation = location;
    }

    /**
     * Sets the same field as setIsOriginal.
     */
    public void setOriginal(boolean original) {
        this.mIsOriginal = original;
    }

    public Map<String, Attachment> getAttList() {
        return mAttList;
    }

    /**
     * Replaces the map; a null map is skipped by toJSONObject and recreated by parseJSONString,
     * but addAtt would throw.
     */
    public void setAttList(Map<String, Attachment> attachmentArray) {
        this.mAttList = attachmentArray;
    }

    public void addAtt(String key,Attachment attachment){
        this.mAttList.put(key,attachment);
    }

    public int getPrivacy() {
        return mPrivacy;
    }

    public void setPrivacy(int privacy) {
        mPrivacy = privacy;
    }

    public void setShareList(List<Long> shareList) {
        this.shareList = shareList;
    }

    public List<Long> getShareList() {
        return shareList;
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }

    public  JSONObject toJSONObject(){
        JSONObject object = new JSONObject();
        try {
            // Numeric and boolean fields are always written, even at zero; feed id and title only
            // when non-empty.
            object.put(UID_KEY, mUid);
            if(!TextUtils.isEmpty(mFeedId)) {
                object.put(FEED_ID_KEY, mFeedId);
            }
            object.put(FEED_TYPE_kEY, mFeedsType);
            object.put(CLIENT_ID_kEY, mClientId);
            if(!TextUtils.isEmpty(mPostTitle)) {
                object.put(POST_TITLE_kEY, mPostTitle);
            }
            if(null != mLabelList && !mLabelList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < mLabelList.size(); i++) {
                    FeedLabel feedLabel = mLabelList.get(i);
                    // Each label is stored as its JSON string, so the array holds strings, which
                    // parseJSONString reads back with optString and fromJson.
                    jsonArray.put(feedLabel.toJsonString());
                }
                object.put(LABEL_LIST_kEY, jsonArray);
            }
            if(null != mCategoryList && !mCategoryList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < mCategoryList.size(); i++) {
                    JsonBackedModel category = mCategoryList.get(i);
                    jsonArray.put(category.toJsonString());
                }
                object.put(CATEGORY_LIST_kEY, jsonArray);
            }
            if(null != mLocation) {
                object.put(LOCATION_kEY, mLocation.toJsonString());
            }
            object.put(ORIGINAL_kEY, mIsOriginal);
            object.put(SHARE_KEY, isShare);
            object.put(STATUS_kEY, mReleaseStatus);
            // Privacy is written even while it is still -1, the unset default.
            object.put(PRIVACY_KEY, mPrivacy);
            if(null != mAttList && !mAttList.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                // The key order in the output follows HashMap iteration, not insertion order.
                for (String key : mAttList.keySet()) {
                    jsonObject.put(key, mAttList.get(key).toJsonString());
                }
                object.put(ATT_LIST_kEY, jsonObject);
            }
            if (null != shareList && !shareList.isEmpty()) {
                JSONArray shareDataArray = new JSONArray();
                for (int i = 0; i < shareList.size(); i++) {
                    shareDataArray.put(shareList.get(i));
                }
                object.put(SHARE_LIST_KEY, shareDataArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns false only when the text is not a JSON object; missing keys fall back to 0, false or
     * an empty string, and to -1 for privacy.
     */
    public boolean parseJSONString(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            mUid = object.optLong(UID_KEY);
            mFeedId = object.optString(FEED_ID_KEY);
            mFeedsType = object.optInt(FEED_TYPE_kEY);
            mClientId = object.optLong(CLIENT_ID_kEY);
            mPostTitle = object.optString(POST_TITLE_kEY);
            JSONArray jsonArray = object.optJSONArray(LABEL_LIST_kEY);
            // Entries are appended to the lists already held rather than replacing them, so
            // parsing into an object that holds labels or categories keeps the old ones. Empty
            // entries are skipped.
            if (null != jsonArray) {
                if (null == mLabelList) {
                    mLabelList = new ArrayList<>();
                }
                for(int i = 0; i < jsonArray.length(); i++) {
                    String label = jsonArray.optString(i);
                    if(!TextUtils.isEmpty(label)) {
                        FeedLabel feedLabel = new FeedLabel();
                        feedLabel.fromJson(label);
                        mLabelList.add(feedLabel);
                    }
                }
            }
            jsonArray = object.optJSONArray(CATEGORY_LIST_kEY);
            if (null != jsonArray) {
                if (null == mCategoryList) {
                    mCategoryList = new ArrayList<>();
                }
                for(int i = 0; i < jsonArray.length(); i++) {
                    String data = jsonArray.optString(i);
                    if(!TextUtils.isEmpty(data)) {
                        JsonBackedModel category = new JsonBackedModel();
                        category.fromJson(data);
                        mCategoryList.add(category);
                    }
                }
            }
            // Location is replaced only when present; otherwise any earlier value stays.
            String location = object.optString(LOCATION_kEY);
            if(!TextUtils.isEmpty(location)) {
                mLocation = new LocationInfo();
                mLocation.fromJson(location);
            }
            mIsOriginal = object.optBoolean(ORIGINAL_kEY);
            isShare = object.optBoolean(SHARE_KEY);
            mReleaseStatus = object.optInt(STATUS_kEY);
            // Default -1 keeps privacy unset when the key is missing, instead of turning it into
            // 0.
            mPrivacy = object.optInt(PRIVACY_KEY, -1);
            JSONObject jsonObject = object.optJSONObject(ATT_LIST_kEY);
            if (null != jsonObject) {
                if(null == mAttList) {
                    mAttList = new HashMap<>();
                }
                Iterator<?> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // Keys with empty values are skipped; the rest overwrite any attachment
                    // already held under the same key.
                    String key = (String) iterator.next();
                    String data = jsonObject.optString(key);
                    if(!TextUtils.isEmpty(data)) {
                        Attachment attachment = new Attachment();
                        attachment.parseFromJson(data);
                        mAttList.put(key, attachment);
                    }
                }
            }
            JSONArray shareDataArray = object.optJSONArray(SHARE_LIST_KEY);
            if (null != shareDataArray) {
                if (null == shareList) {
                    shareList = new ArrayList<>();
                }
                for (int i = 0; i < shareDataArray.length(); i++) {
                    // optLong gives 0 for an entry that is not a number, so such entries are added
                    // as 0.
                    Long shareId = shareDataArray.optLong(i);
                    shareList.add(shareId);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public BCPrivateModel getNotShareModel() {
        return mNotShareModel;
    }

    public void setNotShareModel(BCPrivateModel notShareModel) {
        this.mNotShareModel = notShareModel;
    }

    public BCPrivateModel getShareModel() {
        return mShareModel;
    }

    public void setShareModel(BCPrivateModel mShareModel) {
        this.mShareModel = mShareModel;
    }

    /**
     * Content lists for the release; the answer and comic subclasses return null from both.
     */
    public abstract List<BaseRichData> getBaseRichData();
    public abstract List<BaseMultiItemData>  getDataList();
}
