/*
 * Holds the fields of an audio chat message and moves them between three forms: a JSON extra
 * object (toExtraJson and fromJson), the AudioMessage payload parsed from the msgExt bytes of a
 * ChatMessage or GroupMessage, and a Builder that fills a new item. Each conversion calls the
 * parent's version first, so the parent handles the shared fields and this class handles only the
 * audio fields. Recognized text enters only through fromJson, and toExtraJson writes audioText
 * under the same key, so a loaded text survives a round trip unless audioText is set.
 * isEquivalentTo compares and also merges: before comparing, it may copy the local path and the
 * read flag from the other item.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.proto.MiTalkChatMessage.AudioMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioChatMessageItem extends AbsChatMessageItem {
    private final String audioTextKey = "key_audio_text";
    /**
     * The string fields start as "" rather than null, and fromJson keeps them "" when a key is
     * missing.
     */
    protected String mimeType = "";
    protected String url = "";
    protected int duration;
    protected String md5 = "";
    protected String localPath = "";
    protected String fileName = "";
    protected int fileSize;
    /**
     * Can be cleared only by setHasRead(false) or fromJson; isEquivalentTo can set it to true but
     * never clears it.
     */
    protected boolean hasRead;
    private String recognizedText; // loaded from the audio text key
    private String audioText; // saved under the audio text key
    /**
     * Neither toExtraJson nor fromJson writes or reads this flag.
     */
    private boolean played;

    /**
     * The constructor is package-private, so outside code gets instances through Builder or
     * ChatMessageItemFactory.
     */
    AudioChatMessageItem() {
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getRecognizedText() {
        return recognizedText;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }

    /**
     * True only when recognizedText is non-null and non-empty; a locally set audioText does not
     * count.
     */
    public boolean hasRecognizedText() {
        return !TextUtils.isEmpty(recognizedText);
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    /**
     * The item counts as file-like only while the parent says so and no url is known; once a url
     * is set, for example by parsing an AudioMessage, it stops being file-like.
     */
    @Override
    public boolean isFileLikeType() {
        return super.isFileLikeType() && TextUtils.isEmpty(url);
    }

    @Override
    public String toString() {
        return "AudioChatMessageItem{" +
                "mMimeType='" + mimeType + '\'' +
                ", mUrl='" + url + '\'' +
                ", mDuration=" + duration +
                ", md5='" + md5 + '\'' +
                ", mLocalPath='" + localPath + '\'' +
                ", mFileName='" + fileName + '\'' +
                ", mFileSize=" + fileSize +
                ", hasRead=" + hasRead +
                "}==>" + super.toString();
    }

    /**
     * Returns 3, the code that ChatMessageItemFactory.create maps back to AudioChatMessageItem.
     */
    @Override
    public int getMsgType() {
        return 3;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // The parent reads its own fields first; when jsonObject is null, the audio fields keep
        // their current values.
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            MyLog.warn("AudioChatMessageItem unpackExtraJSONObject jsonObject == null");
            return;
        }

        this.mimeType = jsonObject.optString("mimeType");
        this.url = jsonObject.optString("url");
        this.duration = jsonObject.optInt("duration", 0);
        this.md5 = jsonObject.optString("md5", "");
        // The local path is stored under "locationPath", and the name and size under the lowercase
        // keys "filename" and "filesize"; toExtraJson uses the same spellings, and the two must
        // stay matched or values are lost on reload.
        this.localPath = jsonObject.optString("locationPath", "");
        this.fileName = jsonObject.optString("filename", "");
        this.fileSize = jsonObject.optInt("filesize", 0);
        this.hasRead = jsonObject.optBoolean("hasRead");
        this.recognizedText = jsonObject.optString(audioTextKey, "");
    }

    @Override
    public JSONObject toExtraJson() {
        // Audio keys are added to the object the parent returns, or to a fresh one if the parent
        // returns null, so shared fields and audio fields end up in one JSON object.
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("mimeType", mimeType);
            jsonObject.put("url", url);
            jsonObject.put("duration", duration);
            jsonObject.put("md5", md5);
            jsonObject.put("locationPath", localPath);
            jsonObject.put("filename", fileName);
            jsonObject.put("filesize", fileSize);
            jsonObject.put("hasRead", hasRead);
            // Puts audioText, or the loaded recognizedText when audioText is null; org.json drops
            // the key when the value is null, and fromJson then reads "".
            jsonObject.put(audioTextKey, audioText != null ? audioText : recognizedText);
        } catch (JSONException e) {
            // The failure is logged and the object is still returned, keeping the keys that were
            // put before the failure.
            MyLog.debugWithThrowable("AudioChatMessageItem", e);
        }

        return jsonObject;
    }

    @Override
    public boolean isEquivalentTo(AbsChatMessageItem message) {
        // Returns false for any item that is not audio. For audio items it merges first: an empty
        // local path here is filled from target, and a read target marks this item as read; these
        // changes remain even when the result is false.
        if (message instanceof AudioChatMessageItem) {
            AudioChatMessageItem target = (AudioChatMessageItem) message;
            if (TextUtils.isEmpty(this.getLocalPath())) {
                this.setLocalPath(target.getLocalPath());
            }

            if (target.isHasRead()) {
                this.setHasRead(true);
            }

            // Worked case: this item has localPath "" and hasRead false, and target has "/a.amr"
            // and true. After the merge the path and read checks both pass, so the result depends
            // on the parent check, md5, mimeType and url.
            if (super.isEquivalentTo(message) &&
                    objectEquals(this.getLocalPath(), target.getLocalPath()) &&
                    objectEquals(this.getMd5(), target.getMd5()) &&
                    objectEquals(this.getMimeType(), target.getMimeType()) &&
                    objectEquals(this.getUrl(), target.getUrl()) &&
                    objectEquals(this.isHasRead(), target.isHasRead())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        // After the parent fills the common fields, msgExt is parsed as an AudioMessage.
        super.fromChatMessageDao(chatMessage);
        if (chatMessage == null) {
            MyLog.warn("AudioChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }

        // Any Throwable, including a protobuf parse error, is logged and swallowed, and the audio
        // fields keep their previous values.
        try {
            AudioMessage audioMessage = AudioMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
            if (audioMessage == null) {
                MyLog.verbose("AudioChatMessageItem serialFromChatMessagePb audioMessage == null");
            } else {
                MyLog.verbose("AudioChatMessageItem serialFromChatMessagePb audioMessage : " + audioMessage);
                applyAudioMessage(audioMessage);
            }
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable("AudioChatMessageItem", throwable);
        }
    }

    /**
     * Copies six payload fields; localPath, hasRead, played and both text fields come only from
     * JSON or setters and are left untouched.
     */
    private void applyAudioMessage(AudioMessage audioMessage) {
        if (audioMessage == null) {
            MyLog.warn("AudioChatMessageItem serialExtraFromAudioMessage audioMessage == null");
            return;
        }

        this.url = audioMessage.getUrl();
        this.duration = audioMessage.getDuration();
        this.md5 = audioMessage.getMd5();
        this.mimeType = audioMessage.getMimeType();
        this.fileName = audioMessage.getFileName();
        this.fileSize = audioMessage.getSize();
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        // Follows the same steps as fromChatMessageDao, reading msgExt from the group message.
        super.fromGroupMessagePb(groupMessage);
        if (groupMessage == null) {
            MyLog.warn("AudioChatMessageItem serialFromGroupMessagePb msgExt == null");
            return;
        }

        try {
            AudioMessage audioMessage = AudioMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
            if (audioMessage == null) {
                MyLog.verbose("AudioChatMessageItem serialFromChatMessagePb audioMessage == null");
            } else {
                MyLog.verbose("AudioChatMessageItem serialFromChatMessagePb audioMessage : " + audioMessage);
                applyAudioMessage(audioMessage);
            }
        } catch (Throwable throwable) {
            MyLog.debugWithThrowable("AudioChatMessageItem", throwable);
        }
    }

    /**
     * Every setter calls ensureItem before it writes to item; url, read state and the text fields
     * have no builder setter and must be set on the item itself.
     */
    public static final class Builder extends AbsChatMessageItem.Builder<AudioChatMessageItem, AudioChatMessageItem.Builder> {
        @Override
        protected AudioChatMessageItem createItem() {
            return create();
        }

        protected AudioChatMessageItem create() {
            return new AudioChatMessageItem();
        }

        public AudioChatMessageItem.Builder setLocalPath(String localPath) {
            ensureItem();
            item.setLocalPath(localPath);
            return this;
        }

        public AudioChatMessageItem.Builder setMd5(String md5) {
            ensureItem();
            item.setMd5(md5);
            return this;
        }

        public AudioChatMessageItem.Builder setDuration(int duration) {
            ensureItem();
            item.setDuration(duration);
            return this;
        }

        public AudioChatMessageItem.Builder setMimeType(String mimeType) {
            ensureItem();
            item.setMimeType(mimeType);
            return this;
        }

        public AudioChatMessageItem.Builder setFileName(String fileName) {
            ensureItem();
            item.setFileName(fileName);
            return this;
        }

        public AudioChatMessageItem.Builder setFileSize(int fileSize) {
            ensureItem();
            item.setFileSize(fileSize);
            return this;
        }
    }
}
