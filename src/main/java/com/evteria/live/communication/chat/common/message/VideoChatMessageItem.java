/*
 * Chat message item for a video, holding local and remote locations for the file and its cover,
 * plus format, dimensions, play time, size and checksums. Protobuf parsing reads the msgExt bytes
 * as a NumerousLinkMessage or a VideoMessage, chosen by duoliaoMode. The same flag picks the type
 * code, so setDuoliaoMode or the builder's withDuoliaoMode must come before fromGroupMessagePb or
 * fromChatMessageDao. toExtraJson and fromJson carry the fields through JSON under fixed keys that
 * must stay matched. isEquivalentTo compares two items after filling this item's missing local
 * paths from the other one.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.NumerousLinkMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.VideoMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息类型
 */
public class VideoChatMessageItem extends AbsChatMessageItem {

    /**
     * Empty by default; isEquivalentTo fills it from the other item when it is still empty.
     */
    private String localPath = "";

    /**
     * While this stays empty, isFileLikeType can report true.
     */
    private String url = "";

    private String mimeType = "";
    //宽度
    private int width;
    //高度
    private int height;
    //播放时间
    private int playTime;
    //文件大小
    private int size;
    /**
     * When "md5" is absent, fromJson keeps the current value rather than resetting it to "" as it
     * does for the other string fields.
     */
    private String md5 = "";

    private String coverUrl = "";
    /**
     * Like localPath, filled in isEquivalentTo when empty; written to JSON as "cover_localpath".
     */
    private String coverLocalPath = "";

    private String fileName = "";

    /**
     * Used only through isEnabled and setEnabled; no JSON or protobuf path writes it.
     */
    private boolean enabled;

    //视频封面
    private String coverMd5 = "";

    /**
     * Suffix strings for coverUrl; getStyledCoverUrl appends smallStyle.
     */
    private String bigStyle = "@style@320";
    private String smallStyle = "@style@160";

    /**
     * Picks the protobuf type parsed from msgExt and the type code. toExtraJson and fromJson
     * neither write nor read it, so an item restored from JSON needs it set separately.
     */
    private boolean duoliaoMode;

    /**
     * Used only through getType and setType; JSON and protobuf handling leave it alone.
     */
    private int type = 0;

    public VideoChatMessageItem() {
        super();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String path) {
        localPath = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public void setCoverLocalPath(String coverLocalPath) {
        this.coverLocalPath = coverLocalPath;
    }

    public String getStyledCoverUrl() {
        // Example: coverUrl "c1" gives "c1@style@160"; an empty coverUrl gives only the suffix.
        return coverUrl + smallStyle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getCoverMd5() {
        return coverMd5;
    }

    public void setCoverMd5(String coverMd5) {
        this.coverMd5 = coverMd5;
    }

    public void setDuoliaoMode(boolean duoliaoMode) {
        this.duoliaoMode = duoliaoMode;
    }

    @Override
    public boolean isFileLikeType() {
        // True only while the base class says so and url is still empty, so once a remote url is
        // set the item stops counting as file-like.
        return super.isFileLikeType() && TextUtils.isEmpty(url);
    }

    @Override
    public int getMsgType() {
        // 30 when duoliaoMode is set, 5 otherwise.
        return duoliaoMode ? 30 : 5;
    }

    private void setFromVideoMessage(VideoMessage videoMessage) {
        if (videoMessage == null) {
            MyLog.warn("VideoChatMessageItem serialExtraFromVideoMessage videoMessage == null");
            return;
        }
        // Null input is logged and leaves every field unchanged; otherwise all nine fields are
        // overwritten, including with empty proto values.
        mimeType = videoMessage.getMimeType();
        url = videoMessage.getUrl();
        width = videoMessage.getWidth();
        height = videoMessage.getHeight();
        playTime = videoMessage.getPlayTime();
        size = videoMessage.getSize();
        md5 = videoMessage.getMd5();
        coverUrl = videoMessage.getCoverUrl();
        coverMd5 = videoMessage.getCoverMd5();
    }

    /**
     * Maps the differently named fields: videoUrl to url, duration to playTime and videoMd5 to
     * md5; the rest match setFromVideoMessage.
     */
    private void setFromNumerousLinkMessage(NumerousLinkMessage videoMessage) {
        if (videoMessage == null) {
            MyLog.warn("VideoChatMessageItem serialExtraFromVideoMessage videoMessage == null");
            return;
        }
        mimeType = videoMessage.getMimeType();
        url = videoMessage.getVideoUrl();
        width = videoMessage.getWidth();
        height = videoMessage.getHeight();
        playTime = videoMessage.getDuration();
        size = videoMessage.getSize();
        md5 = videoMessage.getVideoMd5();
        coverUrl = videoMessage.getCoverUrl();
        coverMd5 = videoMessage.getCoverMd5();
    }

    @Override
    public void fromGroupMessagePb(GroupMessage msg) {
        super.fromGroupMessagePb(msg);
        try {
            // The flag must already be set, since it decides whether the same msgExt bytes are
            // read as a NumerousLinkMessage or a VideoMessage; a parse error is logged and the
            // fields keep their prior values.
            if (duoliaoMode) {
                NumerousLinkMessage duoliaoMessage = NumerousLinkMessage.parseFrom(msg.getMsgExt().toByteArray());
                if (duoliaoMessage != null) {
                    MyLog.verbose("VideoChatMessageItem serialFromChatMessagePb duoliaoMessage : " + duoliaoMessage);
                    setFromNumerousLinkMessage(duoliaoMessage);
                }
            } else {
                VideoMessage videoMessage = VideoMessage.parseFrom(msg.getMsgExt().toByteArray());
                if (videoMessage != null) {
                    MyLog.verbose("VideoChatMessageItem serialFromChatMessagePb videoMessage : " + videoMessage);
                    setFromVideoMessage(videoMessage);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("VideoChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage msg) {
        super.fromChatMessageDao(msg);
        try {
            // Same two-way parse as fromGroupMessagePb, here over the ChatMessage's msgExt bytes.
            if (duoliaoMode) {
                NumerousLinkMessage duoliaoMessage = NumerousLinkMessage.parseFrom(msg.getMsgExt().toByteArray());
                if (duoliaoMessage != null) {
                    MyLog.verbose("VideoChatMessageItem serialFromChatMessagePb duoliaoMessage : " + duoliaoMessage);
                    setFromNumerousLinkMessage(duoliaoMessage);
                }
            } else {
                VideoMessage videoMessage = VideoMessage.parseFrom(msg.getMsgExt().toByteArray());
                if (videoMessage != null) {
                    MyLog.verbose("VideoChatMessageItem serialFromChatMessagePb videoMessage : " + videoMessage);
                    setFromVideoMessage(videoMessage);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("VideoChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isEquivalentTo(AbsChatMessageItem o) {
        if (o instanceof VideoChatMessageItem) {
            VideoChatMessageItem m = (VideoChatMessageItem) o;
            // This item's empty local paths are copied from the other item before comparing. The
            // call can therefore change this item, and two items that differ only by a missing
            // local path compare as equivalent.
            if (TextUtils.isEmpty(getLocalPath())) {
                setLocalPath(m.getLocalPath());
            }
            if (TextUtils.isEmpty(getCoverLocalPath())) {
                setCoverLocalPath(m.getCoverLocalPath());
            }
            return super.isEquivalentTo(o) && objectEquals(getLocalPath(), m.getLocalPath()) && objectEquals(getCoverLocalPath(), m.getCoverLocalPath()) && objectEquals(getMimeType(), m.getMimeType()) && objectEquals(getUrl(), m.getUrl());
        }
        // Any item that is not a VideoChatMessageItem is never equivalent.
        return false;
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject json = super.toExtraJson();

        try {
            // Keys here must match fromJson exactly; "playtime", "cover_localpath" and "filename"
            // are all lower case.
            json.put("localPath", localPath);
            json.put("url", url);
            json.put("mimeType", mimeType);
            json.put("width", width);
            json.put("height", height);
            json.put("playtime", playTime);
            json.put("size", size);
            json.put("md5", md5);
            json.put("coverUrl", coverUrl);
            json.put("cover_localpath", coverLocalPath);
            json.put("filename", fileName);
            json.put("coverMd5", coverMd5);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("VideoChatMessageItem", e);
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        localPath = json.optString("localPath", "");
        url = json.optString("url", "");
        mimeType = json.optString("mimeType", "");
        // optString returns the stored int as text, for example 320 becomes "320", which
        // Integer.valueOf turns back into 320; a missing key gives -1.
        width = Integer.valueOf(json.optString("width", "-1"));
        height = Integer.valueOf(json.optString("height", "-1"));
        playTime = Integer.valueOf(json.optString("playtime", "-1"));
        size = Integer.valueOf(json.optString("size", "-1"));
        md5 = json.optString("md5", md5);
        coverUrl = json.optString("coverUrl", "");
        coverLocalPath = json.optString("cover_localpath", "");
        fileName = json.optString("filename", "");
        coverMd5 = json.optString("coverMd5", "");
    }

    public static class Builder extends AbsChatMessageItem.Builder<VideoChatMessageItem, VideoChatMessageItem.Builder> {

        @Override
        protected VideoChatMessageItem createItem() {
            // Delegates to createVideoItem, so a subclass builder can change the item class by
            // overriding that one method.
            return createVideoItem();
        }

        protected VideoChatMessageItem createVideoItem() {
            return new VideoChatMessageItem();
        }

        /**
         * Each with* method calls ensureItem before touching item and returns this so calls can
         * chain.
         */
        public Builder withLocalPath(String localPath) {
            ensureItem();
            item.setLocalPath(localPath);
            return this;
        }

        public Builder withMimeType(String mimeType) {
            ensureItem();
            item.setMimeType(mimeType);
            return this;
        }

        public Builder withWidth(int width) {
            ensureItem();
            item.setWidth(width);
            return this;
        }

        public Builder withHeight(int height) {
            ensureItem();
            item.setHeight(height);
            return this;
        }

        public Builder withSize(int size) {
            ensureItem();
            item.setSize(size);
            return this;
        }

        public Builder withMd5(String md5) {
            ensureItem();
            item.setMd5(md5);
            return this;
        }

        public Builder withUrl(String url) {
            ensureItem();
            item.setUrl(url);
            return this;
        }

        public Builder withPlayTime(int playTime) {
            ensureItem();
            item.setPlayTime(playTime);
            return this;
        }

        public Builder withFileName(String fileName) {
            ensureItem();
            item.setFileName(fileName);
            return this;
        }

        /**
         * Sets the flag that picks both the payload parse and the type code of the built item.
         */
        public Builder withDuoliaoMode(boolean duoliaoMode) {
            ensureItem();
            item.setDuoliaoMode(duoliaoMode);
            return this;
        }

        public Builder withCoverUrl(String coverUrl) {
            ensureItem();
            item.setCoverUrl(coverUrl);
            return this;
        }

        public Builder withCoverMd5(String coverMd5) {
            ensureItem();
            item.setCoverMd5(coverMd5);
            return this;
        }
    }
}
