/*
 * Holds a custom smiley image's url, MIME type, width, height, size, md5 and file name. It
 * converts these to and from a JSON extra object, and reads them from the CustomSmileyMessage
 * payload in the msgExt bytes of a ChatMessage or GroupMessage. Every conversion lets the parent
 * handle the common fields first. The three integer fields are written to JSON as strings and
 * parsed back with Integer.valueOf, so the JSON shape differs from the in-memory types. A Builder
 * sets the image fields on a new item.
 */
package com.evteria.live.communication.chat.common.message;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.CustomSmileyMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSmileyChatMessageItem extends AbsChatMessageItem {
    /**
     * Used as the prefix of every log line in this class.
     */
    public static final String TAG = "j";

    private String md5;
    private String mimeType;
    private String url;
    private int width;
    private int height;
    private int size;
    private String fileName;

    /**
     * The constructor is package-private, so outside code gets instances through Builder or
     * ChatMessageItemFactory.
     */
    CustomSmileyChatMessageItem() {

    }

    @Override
    public int getMsgType() {
        return 13;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        super.fromGroupMessagePb(groupMessage);
        // Parses msgExt as a CustomSmileyMessage and copies it in through
        // applyCustomSmileyMessage; a protobuf parse error is logged and an IOException is
        // printed, and in both cases the fields keep their previous values.
        try {
            CustomSmileyMessage customSmileyMessage = CustomSmileyMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
            MyLog.verbose(TAG + " serialFromGroupMessagePb customSmileyMessage : " + customSmileyMessage);
            applyCustomSmileyMessage(customSmileyMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        // For a null message the method returns right after the parent call, so the current smiley
        // fields stay as they are.
        if (chatMessage == null) {
            MyLog.warn(TAG + " serialFromChatMessagePb chatMessage == null");
            return;
        }

        try {
            CustomSmileyMessage customSmileyMessage = CustomSmileyMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
            MyLog.verbose(TAG + " serialFromChatMessagePb customSmileyMessage : " + customSmileyMessage);
            applyCustomSmileyMessage(customSmileyMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all seven fields from the payload; protobuf getters return "" or 0 for unset
     * fields, so an incomplete payload can clear values set earlier.
     */
    private void applyCustomSmileyMessage(CustomSmileyMessage customSmileyMessage) {
        if (customSmileyMessage == null) {
            MyLog.warn(TAG + " serialExtraFromCustomSmileyMessagePb customSmileyMessage == null");
            return;
        }

        this.mimeType = customSmileyMessage.getMimeType();
        this.url = customSmileyMessage.getUrl();
        this.width = customSmileyMessage.getWidth();
        this.height = customSmileyMessage.getHeight();
        this.size = customSmileyMessage.getSize();
        this.md5 = customSmileyMessage.getMd5();
        this.fileName = customSmileyMessage.getFileName();
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("url", url);
            jsonObject.put("mimeType", mimeType);
            // Numbers are stored as strings, for example width 120 becomes "120", and fromJson
            // parses them back with Integer.valueOf.
            jsonObject.put("width", String.valueOf(width));
            jsonObject.put("height", String.valueOf(height));
            jsonObject.put("size", String.valueOf(size));
            jsonObject.put("md5", md5);
            jsonObject.put("filename", fileName);
        } catch (JSONException e) {
            MyLog.debugWithThrowable(TAG, e);
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        // A missing string key gives null here, except md5, which keeps its current value when the
        // key is absent.
        this.url = jsonObject.optString("url", null);
        this.mimeType = jsonObject.optString("mimeType", null);
        // A missing number falls back to "-1" and parses to -1; for example "80" gives 80 and an
        // absent key gives -1. A non-numeric string throws NumberFormatException, which this
        // method does not catch.
        this.width = Integer.valueOf(jsonObject.optString("width", "-1"));
        this.height = Integer.valueOf(jsonObject.optString("height", "-1"));
        this.size = Integer.valueOf(jsonObject.optString("size", "-1"));
        this.md5 = jsonObject.optString("md5", this.md5);
        this.fileName = jsonObject.optString("filename", null);
    }

    @Override
    public String toString() {
        return super.toString() +
                "CustomSmileyMessageItem{" +
                "mMimeType='" + mimeType + '\'' +
                ", mUrl='" + url + '\'' +
                ", mWidth=" + width +
                ", mHeight=" + height +
                ", mSize=" + size +
                ", mMD5='" + md5 + '\'' +
                ", mFileName='" + fileName + '\'' +
                '}';
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * There is no setter, so size changes only through applyCustomSmileyMessage or fromJson.
     */
    public int getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The builder has no setter for size, so it cannot change size from its default of 0.
     */
    public static final class Builder extends AbsChatMessageItem.Builder<CustomSmileyChatMessageItem, CustomSmileyChatMessageItem.Builder> {

        @Override
        public CustomSmileyChatMessageItem createItem() {
            return create();
        }

        public CustomSmileyChatMessageItem create() {
            return new CustomSmileyChatMessageItem();
        }


        public CustomSmileyChatMessageItem.Builder setMimeType(String mimeType) {
            ensureItem();
            item.setMimeType(mimeType);
            return this;
        }

        public CustomSmileyChatMessageItem.Builder setWidth(int width) {
            ensureItem();
            item.setWidth(width);
            return this;
        }

        public CustomSmileyChatMessageItem.Builder setHeight(int height) {
            ensureItem();
            item.setHeight(height);
            return this;
        }

        public CustomSmileyChatMessageItem.Builder setMd5(String md5) {
            ensureItem();
            item.setMd5(md5);
            return this;
        }

        public CustomSmileyChatMessageItem.Builder setFileName(String fileName) {
            ensureItem();
            item.setFileName(fileName);
            return this;
        }

        public CustomSmileyChatMessageItem.Builder setUrl(String url) {
            ensureItem();
            item.setUrl(url);
            return this;
        }
    }
}
