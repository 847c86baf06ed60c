/*
 * Models an image-and-text post: the body text plus an ordered list of pictures, with JSON
 * conversion and two ways to fill it from feed data. toJSONObject adds the text, always present,
 * and an array of picture JSON strings, present only when pictures exist, to the parent's object;
 * parseJSONString reads them back only after the parent's parse succeeds. The two
 * parseFromFeedInfo overloads copy id, title, text and pictures out of a FeedInfo or a FeedModel,
 * appending pictures to whatever the list already holds. The generic accessors for rich data and
 * mixed items return null here, so callers must reach the pictures through getPicList.
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import com.mi.live.data.assist.Attachment;
import com.mi.live.data.repository.model.ComicPicture;
import com.mi.live.data.repository.model.FeedModel;
import com.mi.live.data.repository.model.IntValueHolder;
import com.xiaomi.channel.community.substation.module.BriefFeedContent;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文发博
 */
public class PicturePostReleaseData extends BasePostReleaseData {
    public static final String PIC_LIST_KEY = "pic_list";

    public static final String CONTENT_KEY = "content";

    private static final long serialVersionUID = 6240326578347270665L;

    private String mContent;

    /**
     * Starts non-null, but setPicList(null) leaves it null, and addPic, addPics and the FeedInfo
     * overload then fail; parseJSONString and the FeedModel overload recreate it.
     */
    private ArrayList<PictureItemData> mPicList = new ArrayList<>();

    /**
     * 微博的正文内容
     */
    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * 获取图片列表
     */
    public ArrayList<PictureItemData> getPicList() {
        // Returns the live list, so changes made by the caller change this post.
        return mPicList;
    }

    public void setPicList(ArrayList<PictureItemData> picList) {
        this.mPicList = picList;
    }

    public void addPic(PictureItemData picItemData) {
        mPicList.add(picItemData);
    }

    public void addPics(List<PictureItemData> itemDatas) {
        mPicList.addAll(itemDatas);
    }

    @Override
    public List<BaseRichData> getBaseRichData() {
        // This post type carries no rich-text segments through the generic accessor.
        return null;
    }

    @Override
    public List<BaseMultiItemData> getDataList() {
        // Pictures are not exposed as generic mixed items; use getPicList instead.
        return null;
    }

    @Override
    public String toJSONString() {
        return toJSONObject().toString();
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            // Written also when empty: the key tells this post's stored row from a broadcast's of
            // the same feeds type (ReleasePostDaoAdapter.getPostReleaseData).
            jsonObject.put(CONTENT_KEY, mContent != null ? mContent : "");

            // Each picture is stored as its own JSON string, the same layout the parse loop
            // expects.
            if (mPicList != null && !mPicList.isEmpty()) {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < mPicList.size(); i++) {
                    ja.put(mPicList.get(i).toJSONString());
                }
                jsonObject.put(PIC_LIST_KEY, ja);
            }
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
                // A missing key gives "", the same value toJSONObject writes for null content.
                mContent = jsonObject.optString(CONTENT_KEY);

                JSONArray ja = jsonObject.optJSONArray(PIC_LIST_KEY);
                if (ja != null) {
                    if (mPicList == null) {
                        mPicList = new ArrayList<>();
                    }

                    // Every element is parsed as a picture whatever its "type" says, and its parse
                    // result is ignored, so a bad entry is still added with default fields.
                    for (int i = 0; i < ja.length(); i++) {
                        String itemString = ja.optString(i);

                        PictureItemData itemData = new PictureItemData();
                        itemData.parseJSONString(itemString);

                        mPicList.add(itemData);
                    }
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The id and title are replaced only when the feed has non-empty values; otherwise earlier
     * values remain.
     */
    public void parseFromFeedInfo(FeedInfo feedInfo) {
        if (!TextUtils.isEmpty(feedInfo.getFeedId())) {
            setFeedId(feedInfo.getFeedId());
        }

        if (!TextUtils.isEmpty(feedInfo.getFeedTitle())) {
            setPostTitle(feedInfo.getFeedTitle());
        }

        BriefFeedContent content = feedInfo.getFeedContent();
        if (content == null) {
            return;
        }

        // Replaced even when the text is null, as long as the content object exists.
        mContent = content.getText();

        List<Attachment> attachmentList = content.getAttachmentList();
        if (attachmentList == null || attachmentList.isEmpty()) {
            return;
        }

        for (Attachment attachment : attachmentList) {
            PictureItemData itemData = new PictureItemData();
            // Pictures taken from attachments get a URL but no path, so equals treats any two of
            // them as different.
            itemData.setUrl(attachment.getUrl());
            itemData.setWidth(attachment.getWidth());
            itemData.setHeight(attachment.getHeight());
            itemData.setMD5(attachment.getMd5());
            itemData.setFileSize(attachment.getFileSize());

            mPicList.add(itemData);
        }
    }

    /**
     * Same idea as the FeedInfo overload, but text can also come from the mixed set and pictures
     * from its ComicPicture entries.
     */
    public void parseFromFeedInfo(FeedModel feedModel) {
        if (!TextUtils.isEmpty(feedModel.getFeedId())) {
            setFeedId(feedModel.getFeedId());
        }

        if (!TextUtils.isEmpty(feedModel.getFeedTitle())) {
            setPostTitle(feedModel.getFeedTitle());
        }

        // Sets a first text, which a non-empty text entry in the mixed set below replaces.
        if (feedModel.getFeedContent() != null) {
            mContent = feedModel.getFeedContent().getText();
        }

        FeedModel.MixedSet mixedSet = feedModel.getMixedSet();
        if (mixedSet == null) {
            return;
        }

        // Recreated before the empty-content check, so the list is non-null after this point even
        // when nothing is added.
        if (mPicList == null) {
            mPicList = new ArrayList<>();
        }

        List<IntValueHolder> contentList = mixedSet.getContents();
        if (contentList == null || contentList.isEmpty()) {
            return;
        }

        for (IntValueHolder itemData : contentList) {
            if (itemData instanceof FeedModel.TextContent) {
                String content = ((FeedModel.TextContent) itemData).getText();
                // With several text entries the last non-empty one wins: feed text "a" and entries
                // "" then "b" leave "b".
                if (!TextUtils.isEmpty(content)) {
                    mContent = content;
                }
            }

            // Only ComicPicture entries become pictures; other content types are skipped.
            if (itemData instanceof ComicPicture) {
                PictureItemData newItemData = new PictureItemData();
                ComicPicture comicPicture = (ComicPicture) itemData;
                newItemData.setWidth(comicPicture.getWidth());
                newItemData.setHeight(comicPicture.getHeight());
                newItemData.setMD5(comicPicture.getMd5());
                newItemData.setUrl(comicPicture.getUrl());
                newItemData.setFileSize(comicPicture.getFileSize());

                mPicList.add(newItemData);
            }
        }
    }
}
