/*
 * Carries an image chat message with its local and remote locations, format, dimensions and server
 * metadata. Fields come from an ImageMessage parsed out of a chat or group message's extension
 * bytes, or from the stored JSON extra that toExtraJson writes. The nested Builder sets them on a
 * new item. readImageSize fills the dimensions from the local file, and isEquivalentTo compares
 * two items after borrowing the other item's local path when this one has none.
 */
package com.evteria.live.communication.chat.common.message;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ImageMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息item
 */
public class ImageMessageItem extends AbsChatMessageItem {
    private String localPath = "";//本地路径
    private String url = "";//远端地址
    private String mimeType = "";//图片类型：jpeg gif等

    private int width;//图片宽度
    private int height;//图片高度
    /**
     * Size as sent in ImageMessage; it is -1 after fromJson when the key is absent.
     */
    private int size;
    /**
     * Stored in JSON as a boolean and restored from its text with Boolean.valueOf.
     */
    private boolean isOriginal;
    private String md5 = "";//图片的md5
    private String fileName = "";//存储在服务器的名称

    /**
     * Value set by setTag and returned by isPendingState; 0 until set.
     */
    int tag = 0;

    public int isPendingState() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Package-private, so code outside this package creates items through the Builder.
     */
    ImageMessageItem() {
    }

    /**
     * True only when the base class says so and url is empty; once a url is set, the item is no
     * longer file-like.
     */
    @Override
    public boolean isFileLikeType() {
        return super.isFileLikeType() && TextUtils.isEmpty(url);
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        // There is no null check here, unlike fromChatMessageDao, so groupMessage must be
        // non-null.
        super.fromGroupMessagePb(groupMessage);
        try {
            ImageMessage imageMessage = ImageMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
            MyLog.verbose("ImageChatMessageItem serialFromGroupMessagePb imageMessage : " + imageMessage);
            serialExtraFromImageMessagePb(imageMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("ImageChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        if (chatMessage == null) {
            MyLog.warn("ImageChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }
        try {
            // Parses the extension bytes as an ImageMessage; InvalidProtocolBufferException, a
            // subclass of IOException, is caught first, and either failure leaves the image fields
            // unchanged.
            ImageMessage imageMessage = ImageMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
            MyLog.verbose("ImageChatMessageItem serialFromChatMessagePb imageMessage : " + imageMessage);
            serialExtraFromImageMessagePb(imageMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("ImageChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites every image field except localPath, which comes only from the builder, the JSON
     * extra or isEquivalentTo.
     */
    private void serialExtraFromImageMessagePb(ImageMessage imageMessage) {
        if (imageMessage == null) {
            MyLog.warn("ImageChatMessageItem serialExtraFromImageMessagePb imageMessage == null");
            return;
        }
        setMimeType(imageMessage.getMimeType());
        setUrl(imageMessage.getUrl());
        setWidth(imageMessage.getWidth());
        setHeight(imageMessage.getHeight());
        setSize(imageMessage.getSize());
        setOriginal(imageMessage.getIsOriginal());
        setMd5(imageMessage.getMd5());
        setFileName(imageMessage.getFileName());
    }

    public void readImageSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile read only the header, so no bitmap is allocated; on
        // a decode error outWidth and outHeight are -1.
        options.inJustDecodeBounds = true;
        // Requires localPath to point at a readable file; it is read twice, once for the bounds
        // and once for the EXIF data.
        BitmapFactory.decodeFile(getLocalPath(), options);
        int _width = options.outWidth;
        int _height = options.outHeight;
        setWidth(_width);
        setHeight(_height);
        try {
            ExifInterface exifInterface = new ExifInterface(getLocalPath());
            // An EXIF rotation of 90 or 270 degrees swaps the stored sizes: a 4000x3000 file
            // tagged ROTATE_90 ends up with width 3000 and height 4000. If the EXIF data can't be
            // read, the unswapped bounds stay.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                int tmp = getWidth();
                setWidth(getHeight());
                setHeight(tmp);
            }
        } catch (IOException e) {

        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put("localPath", localPath);
            jsonObject.put("url", url);
            jsonObject.put("mimeType", mimeType);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            jsonObject.put("size", size);
            jsonObject.put("isOriginal", isOriginal);
            jsonObject.put("md5", md5);
            // The file name key is "filename" in lower case, and fromJson reads the same spelling.
            jsonObject.put("filename", fileName);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("ImageChatMessageItem", e);
        }

        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        // jsonObject must be non-null; it is read here without a check.
        this.localPath = jsonObject.optString("localPath", "");
        this.url = jsonObject.optString("url", "");
        this.mimeType = jsonObject.optString("mimeType", "");
        // Numbers are read as text and parsed, and a missing key gives -1 rather than 0: an extra
        // without "width" yields width -1. md5 keeps its current value when absent, while the
        // other strings fall back to empty.
        this.width = Integer.valueOf(jsonObject.optString("width", "-1"));
        this.height = Integer.valueOf(jsonObject.optString("height", "-1"));
        this.size = Integer.valueOf(jsonObject.optString("size", "-1"));
        this.isOriginal = Boolean.valueOf(jsonObject.optString("isOriginal", String.valueOf(false)));
        this.md5 = jsonObject.optString("md5", this.md5);
        this.fileName = jsonObject.optString("filename", "");
    }

    @Override
    public boolean isEquivalentTo(AbsChatMessageItem item) {
        boolean result = false;
        if (item instanceof ImageMessageItem) {
            ImageMessageItem other = (ImageMessageItem) item;

            // 本地路径为空时，使用对方的本地路径
            if (TextUtils.isEmpty(getLocalPath())) {
                setLocalPath(other.getLocalPath());
            }

            result = super.isEquivalentTo(item)
                    && objectEquals(getLocalPath(), other.getLocalPath())
                    && objectEquals(getMimeType(), other.getMimeType())
                    && objectEquals(getUrl(), other.getUrl());
        }

        return result;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isOriginal() {
        return this.isOriginal;
    }

    public void setOriginal(boolean original) {
        this.isOriginal = original;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    //按照固定规则返回小尺寸的url
    public String getSmallUrl() {
        return UrlAppendUtils.getUrlBySizeType(url, 1);
    }

    //按照固定规则返回大图的url
    public String getLargeUrl() {
        return UrlAppendUtils.getUrlBySizeType(url, 2);
    }

    @Override
    public int getMsgType() {
        return 2;
    }

    /**
     * Each with-method calls ensureItem and then sets one field, so a caller can set only the
     * fields it has.
     */
    public static final class Builder extends AbsChatMessageItem.Builder<ImageMessageItem, ImageMessageItem.Builder> {
        @Override
        protected ImageMessageItem createItem() {
            return newItem();
        }

        protected ImageMessageItem newItem() {
            return new ImageMessageItem();
        }

        public ImageMessageItem.Builder withLocalPath(String localPath) {
            this.ensureItem();
            this.item.setLocalPath(localPath);
            return this;
        }

        public ImageMessageItem.Builder withMimeType(String mimeType) {
            this.ensureItem();
            this.item.setMimeType(mimeType);
            return this;
        }

        public ImageMessageItem.Builder withWidth(int width) {
            this.ensureItem();
            this.item.setWidth(width);
            return this;
        }

        public ImageMessageItem.Builder withHeight(int height) {
            this.ensureItem();
            this.item.setHeight(height);
            return this;
        }

        public ImageMessageItem.Builder withSize(int size) {
            this.ensureItem();
            this.item.setSize(size);
            return this;
        }

        public ImageMessageItem.Builder withOriginal(boolean original) {
            this.ensureItem();
            this.item.setOriginal(original);
            return this;
        }

        public ImageMessageItem.Builder withMd5(String md5) {
            this.ensureItem();
            this.item.setMd5(md5);
            return this;
        }

        public ImageMessageItem.Builder withFileName(String fileName) {
            this.ensureItem();
            this.item.setFileName(fileName);
            return this;
        }

        public ImageMessageItem.Builder withUrl(String url) {
            this.ensureItem();
            this.item.setUrl(url);
            return this;
        }
    }
}
