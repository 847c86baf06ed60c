/*
 * Represents a file attachment message and converts it between a JSON extra object, the
 * FileMessage payload in the msgExt bytes of a ChatMessage or GroupMessage, and a Builder. The
 * protobuf path fills only MIME type, url, size, md5, name and resource id, while local path,
 * progress, attachment id and object id travel only through JSON and setters. isEquivalentTo
 * copies a missing local path from the other item before comparing. The Builder's build always
 * gives the item a localized unsupported-file body.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evteria.live.communication.R;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.FileMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileChatMessageItem extends AbsChatMessageItem {
    private String objectId;
    private long attId;
    private String mimeType;
    private String url;
    private int fileSize;
    private String md5;
    private String fileName;
    private String resourceId;

    private String localPath;
    /**
     * Saved to and restored from JSON under "progress"; nothing here limits its range.
     */
    private int progress;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String object_id) {
        this.objectId = object_id;
    }

    public long getAttId() {
        return attId;
    }

    public void setAttId(long attId) {
        this.attId = attId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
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

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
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
     * The file name's extension without the dot, or "" when the name has none.
     */
    public String getExtension() {
        if (fileName == null) {
            return "";
        }
        // Examples: "report.pdf" gives "pdf", "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and
        // both "name." and "name" give "".
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The item counts as file-like only while the parent says so and url is empty; once a url is
     * known, it stops being file-like.
     */
    @Override
    public boolean isFileLikeType() {
        return super.isFileLikeType() && TextUtils.isEmpty(url);
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        // A null chatMessage is not caught, because only InvalidProtocolBufferException and IOException are handled.
        try {
            // A parse failure is printed and leaves the file fields unchanged; a parsed payload is
            // copied in through applyFileMessage.
            FileMessage fileMessage = FileMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
            if (fileMessage != null) {
                MyLog.debugWithTag("FileChatMessageItem", "serialFromChatMessagePb fileMessage : " + fileMessage);
                applyFileMessage(fileMessage);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the send status, which comes from the parent, equals 2.
     */
    public boolean isFileReady() {
        return this.getMsgSendStatus() == 2;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        // Follows the same steps as fromChatMessageDao, reading msgExt from the group message.
        super.fromGroupMessagePb(groupMessage);
        try {
            FileMessage fileMessage = FileMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
            if (fileMessage != null) {
                MyLog.debugWithTag("FileChatMessageItem", "serialFromChatMessagePb fileMessage : " + fileMessage);
                applyFileMessage(fileMessage);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies six payload fields and leaves localPath, progress, attId and objectId untouched, so a
     * stored local path survives a re-parse.
     */
    private void applyFileMessage(FileMessage fileMessage) {
        if (fileMessage == null) {
            MyLog.warn("FileChatMessageItem serialExtraFromFileMessage fileMessage == null");
            return;
        }

        this.mimeType = fileMessage.getMimeType();
        this.url = fileMessage.getUrl();
        this.fileSize = fileMessage.getFileSize();
        this.md5 = fileMessage.getMd5();
        this.fileName = fileMessage.getFileName();
        this.resourceId = fileMessage.getResid();
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();

        try {
            jsonObject.put("mimeType", mimeType);
            jsonObject.put("url", url);
            // Keys use snake_case here ("file_size", "file_name"), unlike audio's "filesize";
            // fromJson reads back the same spellings.
            jsonObject.put("file_size", fileSize);
            jsonObject.put("md5", md5);
            jsonObject.put("file_name", fileName);
            jsonObject.put("resource_id", resourceId);
            jsonObject.put("local_path", localPath);
            jsonObject.put("progress", progress);
            jsonObject.put("att_id", attId);
            // object_id is written only when it is non-empty, and fromJson reads a missing key as
            // "", so both null and "" come back as "".
            if (!TextUtils.isEmpty(objectId)) {
                jsonObject.put("object_id", objectId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Missing keys give "" for strings and 0 for numbers, never null.
        super.fromJson(jsonObject);

        this.mimeType = jsonObject.optString("mimeType");
        this.url = jsonObject.optString("url");
        this.fileSize = jsonObject.optInt("file_size");
        this.md5 = jsonObject.optString("md5");
        this.fileName = jsonObject.optString("file_name");
        this.resourceId = jsonObject.optString("resource_id");
        this.localPath = jsonObject.optString("local_path");
        this.progress = jsonObject.optInt("progress");
        this.attId = jsonObject.optLong("att_id");
        this.objectId = jsonObject.optString("object_id");
    }

    @Override
    public int getMsgType() {
        return 10;
    }

    @Override
    public boolean isEquivalentTo(AbsChatMessageItem message) {
        // Returns false for any item that is not a file. For file items it first fills an empty
        // local path here from target, and that change remains even when the result is false;
        // unlike the audio version, md5 is not compared but resourceId is.
        if (message instanceof FileChatMessageItem) {
            FileChatMessageItem target = (FileChatMessageItem) message;
            if (TextUtils.isEmpty(this.getLocalPath())) {
                this.setLocalPath(target.getLocalPath());
            }

            if (super.isEquivalentTo(message) &&
                    objectEquals(this.getLocalPath(), target.getLocalPath()) &&
                    objectEquals(this.getMimeType(), target.getMimeType()) &&
                    objectEquals(this.getUrl(), target.getUrl()) &&
                    objectEquals(this.getResourceId(), target.getResourceId())) {
                return true;
            }

        }
        return false;
    }

    public static class Builder extends AbsChatMessageItem.Builder<FileChatMessageItem, FileChatMessageItem.Builder> {
        @Override
        protected FileChatMessageItem createItem() {
            return create();
        }

        /**
         * build always goes through buildUnsupported, so every item built by this class carries
         * the unsupported-file text as its body.
         */
        @Override
        public FileChatMessageItem build() {
            return buildUnsupported();
        }

        protected FileChatMessageItem create() {
            return new FileChatMessageItem();
        }


        public FileChatMessageItem.Builder setMimeType(String mimeType) {
            ensureItem();
            item.setMimeType(mimeType);
            return this;
        }

        public FileChatMessageItem.Builder setFileSize(int fileSize) {
            ensureItem();
            item.setFileSize(fileSize);
            return this;
        }

        public FileChatMessageItem.Builder setFileName(String fileName) {
            ensureItem();
            item.setFileName(fileName);
            return this;
        }

        public FileChatMessageItem.Builder setLocalPath(String localPath) {
            ensureItem();
            item.setLocalPath(localPath);
            return this;
        }

        /**
         * The body is set from the app's string resource before super.build, so the text follows
         * the locale in effect when build runs.
         */
        public FileChatMessageItem buildUnsupported() {
            ensureItem();
            item.setBody(GlobalData.getApplication().getString(R.string.receive_unsupported_file_message));
            return super.build();
        }
    }
}
