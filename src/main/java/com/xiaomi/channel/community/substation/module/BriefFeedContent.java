/*
 * Carries the short form of a feed's content: text, cover image URLs with matching attachment
 * records, a picture count, a picture ratio and users mentioned with @. Text and mentions can be
 * filled from a list of protobuf MixedData parts, where each part's byte buffer is decoded
 * according to its data type. Images are added one at a time through addUrl, which appends to the
 * URL list and the attachment list together. Subclasses add video, share, mixed or chapter data.
 */
package com.xiaomi.channel.community.substation.module;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.AtData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.TextData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BriefFeedContent implements Serializable {

    /**
     * Built from the runtime class, so a subclass such as ShareFeedContent logs under its own
     * simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected String text;
    protected List<String> mCoverUrls;
    protected List<Attachment> mAttachmentList;
    protected int picCount;
    private float mPicRadio = 0.0f;
    /**
     * Stays null until parseAtUserFromMixData meets an AT part that carries a user.
     */
    protected List<UserProfile> atUsers;

    public BriefFeedContent() {
        this.mCoverUrls = new ArrayList<>();
        this.mAttachmentList = new ArrayList<>();
    }

    /**
     * Stores coverUrls as given, so it must be non-null and modifiable if addUrl is called later.
     */
    public BriefFeedContent(String text, List<String> coverUrls) {
        this.text = text;
        this.mCoverUrls = coverUrls;
        this.mAttachmentList = new ArrayList<>();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getCoverUrls() {
        return mCoverUrls;
    }

    /**
     * An empty or null url is ignored; otherwise one Attachment and the same url are appended,
     * keeping index i of both lists in step. Example: addUrl("a", 100, 50) then addUrl("b", 80,
     * 80) gives covers [a, b] and attachments sized 100x50 and 80x80.
     */
    public void addUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Attachment attachment = new Attachment();
        attachment.url = url;
        attachment.width = width;
        attachment.height = height;
        mAttachmentList.add(attachment);
        mCoverUrls.add(url);
    }

    public void addUrl(String url, int width, int height, String md5, long fileSize) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Attachment attachment = new Attachment();
        attachment.url = url;
        attachment.width = width;
        attachment.height = height;
        attachment.md5 = md5;
        attachment.fileSize = fileSize;
        mAttachmentList.add(attachment);
        mCoverUrls.add(url);
    }

    public List<Attachment> getAttachmentList() {
        return mAttachmentList;
    }

    /**
     * Replaces only the attachment list and keeps the cover URL list, so callers that need the two
     * to match must set both.
     */
    public void setAttachmentList(List<Attachment> mAttachmentList) {
        this.mAttachmentList = mAttachmentList;
    }

    public void setCoverUrls(List<String> coverUrls) {
        this.mCoverUrls = coverUrls;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public float getPicRadio() {
        return mPicRadio;
    }

    public void setPicRadio(float picRadio) {
        this.mPicRadio = picRadio;
    }

    /**
     * Each TEXT part overwrites text, so the last one wins: parts [TEXT "a", AT, TEXT "b"] leave
     * text "b". A part that fails to decode only prints a stack trace and keeps the earlier text;
     * other types are skipped.
     */
    public void parseContentFromMixData(List<MixedData> list) {
        for (int i = 0; i < list.size(); i++) {
            MixedData data = list.get(i);
            if (data.getDataType().intValue() == FDDataType.TEXT.getValue()) {
                try {
                    TextData textData = TextData.parseFrom(data.getDataBuf().toByteArray());
                    text = textData.getText();
                } catch (InvalidProtocolBufferException parseException) {
                    parseException.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so calling it twice on the same list adds each user twice. AT
     * parts without a user, and parts that fail to decode, add nothing.
     */
    public void parseAtUserFromMixData(List<MixedData> list) {
        for (int i = 0; i < list.size(); i++) {
            MixedData data = list.get(i);
            if (data.getDataType().intValue() == FDDataType.AT.getValue()) {
                try {
                    AtData atData = AtData.parseFrom(data.getDataBuf().toByteArray());
                    if (atData.hasUser()) {
                        UserProfile user = new UserProfile(atData.getUser().getUid().longValue(),
                                atData.getUser().getAvatar().longValue(), atData.getUser().getNickname());
                        if (atUsers == null) {
                            atUsers = new ArrayList<>();
                        }
                        atUsers.add(user);
                    }
                } catch (InvalidProtocolBufferException parseException) {
                    parseException.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
