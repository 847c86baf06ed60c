/*
 * Holds an answer as an ordered list of mixed text, picture and video items plus the id and title
 * of the feed it belongs to, on top of the common release fields of BasePostReleaseData.
 * toJSONObject extends the parent's object with the item list and the father fields.
 * parseJSONString reads them back only after the parent has parsed its share, rebuilding each item
 * as its concrete subclass and building a short preview for the draft screen. parseFeedInfo fills
 * the same fields from a FeedModel instead, and addMixedDatas adds items directly; each of the
 * three creates the list on first use.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.SpannableString;
import android.text.TextUtils;

import com.base.utils.ClickUtils;
import com.mi.live.data.repository.model.ComicPicture;
import com.mi.live.data.repository.model.FeedModel;
import com.mi.live.data.repository.model.IntValueHolder;
import com.mi.live.data.repository.model.VideoContent;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerPostReleaseData extends BasePostReleaseData {

    /**
     * Keys for the item list and father fields; parseJSONString must read the same names that
     * toJSONObject writes, or stored drafts lose these fields.
     */
    public static final String MIXED_DATA_LIST_KEY = "mixed_data_list";
    public static final String FATHER_ID_KEY = "father_id_key";
    public static final String FATHER_TITLE_KEY = "father_title_key";

    /**
     * Created on first use by addMixedDatas, parseJSONString or parseFeedInfo, so getMixedDataList
     * returns null until one of them has run.
     */
    private List<MixedItemData> mMixedDataList;
    private String mFatherId;
    private String mFatherTitle;

    // 草稿界面显示用文本
    private String mDraftShowString;

    /**
     * Soft limit for the draft preview: it is checked before each append, so the preview can run
     * past it by the length of the last piece added.
     */
    private static int MAX_SHOW_LENGTH = 100;

    /**
     * Appends the given items in order, creating the list on first use; with clearBeforeAdd the
     * old items are dropped first. The list argument must not be null, since addAll throws on
     * null.
     */
    public void addMixedDatas(List<MixedItemData> list, boolean clearBeforeAdd) {
        if(null == mMixedDataList) {
            mMixedDataList = new ArrayList<>();
        }
        if(clearBeforeAdd) {
            mMixedDataList.clear();
        }
        mMixedDataList.addAll(list);
    }

    public List<MixedItemData> getMixedDataList() {
        return mMixedDataList;
    }

    public String getFatherId() {
        return mFatherId;
    }

    public void setFatherId(String fatherId) {
        this.mFatherId = fatherId;
    }

    public String getFatherTitle() {
        return mFatherTitle;
    }

    public void setFatherTitle(String fatherTitle) {
        this.mFatherTitle = fatherTitle;
    }

    /**
     * Set only by parseJSONString when the stored item array is non-empty; null otherwise.
     */
    public String getDraftShowString() {
        return mDraftShowString;
    }

    @Override
    public String toJSONString() {
        return toJSONObject().toString();
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = super.toJSONObject();
        try {
            // Each item is written as its own JSON string rather than a nested object, so the
            // array holds strings that parseJSONString passes back to each item's parser. A null
            // or empty list leaves the key out.
            if (mMixedDataList != null && !mMixedDataList.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (MixedItemData mixedItemData : mMixedDataList) {
                    jsonArray.put(mixedItemData.toJSONString());
                }
                object.put(MIXED_DATA_LIST_KEY, jsonArray);
            }
            // Empty father fields are left out; parsing then yields empty strings, so a null or
            // empty value both come back as empty.
            if(!TextUtils.isEmpty(mFatherId)) {
                object.put(FATHER_ID_KEY, mFatherId);
            }
            if(!TextUtils.isEmpty(mFatherTitle)) {
                object.put(FATHER_TITLE_KEY, mFatherTitle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public boolean parseJSONString(String jsonString) {
        // Parent fields are parsed first; if that fails the method returns false without touching
        // the answer fields.
        if (super.parseJSONString(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                JSONArray jsonArray = object.optJSONArray(MIXED_DATA_LIST_KEY);
                if (null != jsonArray && jsonArray.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Parsed items are appended to any list already held, so parsing into a used
                    // object keeps its old items ahead of the new ones.
                    if (mMixedDataList == null) {
                        mMixedDataList = new ArrayList<>();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String data = jsonArray.optString(i);
                        // A first pass reads only the type through the generic item, and the entry
                        // is then parsed again into the matching subclass. An unknown type keeps
                        // the generic item in the list and adds nothing to the preview.
                        MixedItemData mixedItemData = new MixedItemData();
                        mixedItemData.parseJSONString(data);
                        // 1: text, 2: picture, 3: video
                        switch (mixedItemData.getType()) {
                            case 1:
                                mixedItemData = new TextItemData();
                                mixedItemData.parseJSONString(data);
                                // Example: with 95 chars already in the preview and a 20-char
                                // text, the check passes and the preview grows to 115; every later
                                // item then fails the check and is skipped.
                                if (sb.length() < MAX_SHOW_LENGTH) {
                                    sb.append(((TextItemData)mixedItemData).getText());
                                }
                                break;
                            case 2:
                                mixedItemData = new PictureItemData();
                                mixedItemData.parseJSONString(data);
                                if (sb.length() < MAX_SHOW_LENGTH) {
                                    sb.append(ClickUtils.getString(R.string.answer_draft_pic));
                                }
                                break;
                            case 3:
                                mixedItemData = new VideoItemData();
                                mixedItemData.parseJSONString(data);
                                if (sb.length() < MAX_SHOW_LENGTH) {
                                    sb.append(ClickUtils.getString(R.string.answer_draft_video));
                                }
                                break;
                        }
                        mMixedDataList.add(mixedItemData);
                    }
                    mDraftShowString = sb.toString();
                }
                // optString returns an empty string for a missing key, so absent father fields
                // become empty rather than null.
                mFatherId = object.optString(FATHER_ID_KEY);
                mFatherTitle = object.optString(FATHER_TITLE_KEY);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Copies a published feed into this object: owner uid, feed id, the feed title as father
     * title, and the mixed-set contents as items. A null model does nothing, and empty ids or
     * titles leave the current values.
     */
    public void parseFeedInfo(FeedModel feedModel) {
        if(null == feedModel) {
            return;
        }
        // Feed type is set to 8 whenever a model is given, before any other field.
        setFeedsType(8);
        if(null != feedModel.getFeedOwner()) {
            setUid(feedModel.getFeedOwner().getUid());
        }
        if(!TextUtils.isEmpty(feedModel.getFeedId())) {
            setFeedId(feedModel.getFeedId());
        }
        if(!TextUtils.isEmpty(feedModel.getFeedTitle())) {
            mFatherTitle = feedModel.getFeedTitle();
        }

        // The list is created even when the feed has no mixed set, so later reads see an empty
        // list rather than null.
        if(null == mMixedDataList) {
            mMixedDataList = new ArrayList<>();
        }
        FeedModel.MixedSet mixedSet = feedModel.getMixedSet();
        if (null != mixedSet) {
            if(!TextUtils.isEmpty(mixedSet.getFeedId())) {
                // The father id comes from the mixed set's own feed id, while the father title
                // came from the outer feed.
                mFatherId = mixedSet.getFeedId();
            }
            if(null != mixedSet.getContents() && !mixedSet.getContents().isEmpty()) {
                // Contents of any other type are skipped; the rest keep their order.
                for (IntValueHolder o : mixedSet.getContents()) {
                    MixedItemData data = null;
                    if(o instanceof FeedModel.TextContent) {
                        data = new TextItemData();
                        ((TextItemData)data).setText(new SpannableString(((FeedModel.TextContent) o).getText()));
                    } else if(o instanceof ComicPicture) {
                        data = new PictureItemData();
                        PictureItemData pictureItemData = (PictureItemData)data;
                        ComicPicture comicPicture = (ComicPicture)o;
                        pictureItemData.setWidth(comicPicture.getWidth());
                        pictureItemData.setHeight(comicPicture.getHeight());
                        pictureItemData.setMD5(comicPicture.getMd5());
                        pictureItemData.setUrl(comicPicture.getUrl());
                        pictureItemData.setFileSize(comicPicture.getFileSize());
                    } else if(o instanceof VideoContent) {
                        data = new VideoItemData();
                        VideoItemData videoItemData = (VideoItemData)data;
                        VideoContent videoContent = (VideoContent) o;
                        videoItemData.setWidth(videoContent.getWidth());
                        videoItemData.setHeight(videoContent.getHeight());
                        videoItemData.setMD5(videoContent.getMd5());
                        videoItemData.setDuration(videoContent.getDuration());
                        videoItemData.setUrl(videoContent.getUrl());
                        // The cover reuses the video's width and height and has only the cover URL
                        // of its own; no MD5 or file size is set on it.
                        PictureItemData cover = new PictureItemData();
                        cover.setWidth(videoContent.getWidth());
                        cover.setHeight(videoContent.getHeight());
                        cover.setUrl(videoContent.getCoverUrl());
                        videoItemData.setVideoCover(cover);
                    }
                    if(null != data) {
                        mMixedDataList.add(data);
                    }
                }
            }
        }
    }

    /**
     * Returns null for answers, so callers must check for null before iterating.
     */
    @Override
    public List<BaseRichData> getBaseRichData() {
        return null;
    }

    /**
     * Also null for answers; the items are reached through getMixedDataList instead.
     */
    @Override
    public List<BaseMultiItemData> getDataList() {
        return null;
    }
}
