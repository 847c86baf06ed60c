/*
 * Chat message item with type code 14 for a shared card: title, description, icon, URL, source and
 * an optional extJson payload. It is filled from a ShareMessage protobuf in the msg ext of a group
 * or single chat message, from the JSON written by toExtraJson, or through the Builder. Every path
 * that sets a non-empty extJson also builds a BunnyShareData from it. Builder.build checks the
 * title and fills in a missing description before returning the item.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.evteria.live.communication.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ShareMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareChatMessageItem extends AbsChatMessageItem {
    /**
     * String fields start as empty strings rather than null, so getters and toString return ""
     * until something sets them.
     */
    private String icon = "";
    String title = "";
    String desc = "";
    String shareUrl = "";
    String source = "";
    private String extJson;
    private BunnyShareData shareData;

    ShareChatMessageItem() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtJson() {
        return extJson;
    }

    /**
     * Unlike the protobuf and JSON paths, this passes ext_type separately, so the payload is
     * parsed with BunnyShareData's two-argument constructor. An empty extJson keeps any earlier
     * shareData.
     */
    public void setExtJson(String extJson, String ext_type) {
        this.extJson = extJson;
        if (!TextUtils.isEmpty(extJson)) {
            this.shareData = new BunnyShareData(extJson, ext_type);
        }
    }

    public BunnyShareData getShareData() {
        return shareData;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        super.fromGroupMessagePb(groupMessage);
        try {
            ShareMessage shareMessage = ShareMessage.parseFrom(groupMessage.getMsgExt()
                    .toByteArray());
            MyLog.verbose("ShareChatMessageItem serialFromGroupMessagePb shareMessage : " +
                    shareMessage);
            applyShareMessage(shareMessage);
        } catch (InvalidProtocolBufferException invalidPbe) {
            MyLog.debugWithThrowable("ShareChatMessageItem", invalidPbe);
        } catch (java.io.IOException potentialPbe) {
            potentialPbe.printStackTrace();
        }

    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        // The null check runs only after super.fromChatMessageDao has already been given the
        // message.
        if (chatMessage == null) {
            MyLog.warn("ShareChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }
        try {
            ShareMessage shareMessage = ShareMessage.parseFrom(chatMessage.getMsgExt()
                    .toByteArray());
            MyLog.verbose("ShareChatMessageItem serialFromChatMessagePb imageMessage : " +
                    shareMessage);
            applyShareMessage(shareMessage);
        } catch (InvalidProtocolBufferException invalidPbe) {
            MyLog.debugWithThrowable("ShareChatMessageItem", invalidPbe);
        } catch (java.io.IOException potentialPbe) {
            potentialPbe.printStackTrace();
        }

    }

    /**
     * Copies every share field from the protobuf, then rebuilds shareData from extJson with the
     * one-argument constructor, which expects ext_type inside the JSON. An empty extJson leaves
     * shareData unchanged.
     */
    private void applyShareMessage(ShareMessage shareMessage) {
        if (shareMessage == null) {
            MyLog.warn(
                    "ShareChatMessageItem serialExtraFromImageMessagePb imageMessage == null");
            return;
        }
        title = shareMessage.getTitle();
        desc = shareMessage.getDesc();
        icon = shareMessage.getIcon();
        shareUrl = shareMessage.getShareUrl();
        source = shareMessage.getSource();
        extJson = shareMessage.getExtJson();

        if (!TextUtils.isEmpty(extJson)) {
            shareData = new BunnyShareData(extJson);
        }
    }

    /**
     * Adds the share fields to the base class's extra JSON, creating a new object if the base
     * returns null; fromJson reads back the same keys. shareData itself is not written, only its
     * source string extJson.
     */
    @Override
    public JSONObject toExtraJson() {
        JSONObject extra = super.toExtraJson();
        if (extra == null) {
            extra = new JSONObject();
        }
        try {
            extra.put("title", title);
            extra.put("desc", desc);
            extra.put("icon", icon);
            extra.put("share_url", shareUrl);
            extra.put("source", source);
            extra.put("extJson", extJson);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("ShareChatMessageItem", e);
        }
        return extra;
    }

    /**
     * Missing keys become empty strings. A restored non-empty extJson is parsed again into
     * shareData with the one-argument constructor.
     */
    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        title = json.optString("title", "");
        desc = json.optString("desc", "");
        icon = json.optString("icon", "");
        shareUrl = json.optString("share_url", "");
        source = json.optString("source", "");
        extJson = json.optString("extJson", "");

        if (!TextUtils.isEmpty(extJson)) {
            shareData = new BunnyShareData(extJson);
        }
    }

    @Override
    public String toString() {
        return super.toString() +
                "ShareChatMessageItem{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    /**
     * Two items are equivalent only if both are ShareChatMessageItem, pass the base equivalence,
     * and have equal desc, title, icon, shareUrl and source. extJson and shareData are not
     * compared.
     */
    @Override
    public boolean isEquivalentTo(AbsChatMessageItem otherItem) {
        if (otherItem instanceof ShareChatMessageItem) {
            ShareChatMessageItem item = (ShareChatMessageItem) otherItem;
            if (!super.isEquivalentTo(otherItem)) {
                return false;
            }
            if (!objectEquals(getDesc(), item.getDesc())) {
                return false;
            }
            if (!objectEquals(getTitle(), item.getTitle())) {
                return false;
            }
            if (!objectEquals(getIcon(), item.getIcon())) {
                return false;
            }
            if (!objectEquals(getShareUrl(), item.getShareUrl())) {
                return false;
            }
            if (!objectEquals(getSource(), item.getSource())) {
                return false;
            }


            return true;
        }
        return false;
    }

    /**
     * Asks UrlAppendUtils for the variant of the icon URL chosen by size type 1.
     */
    public String getIconUrl() {
        return UrlAppendUtils.getUrlBySizeType(icon, 1);
    }

    @Override
    public int getMsgType() {
        return 14;
    }

    /**
     * Each setter calls ensureItem before touching item, so any setter may come first. hideSource
     * lives on the builder and takes effect only in buildShareItem.
     */
    static public final class Builder extends AbsChatMessageItem.Builder<ShareChatMessageItem, ShareChatMessageItem.Builder> {
        private boolean hideSource = false;

        @Override
        protected ShareChatMessageItem createItem() {
            return newShareItem();
        }

        @Override
        public ShareChatMessageItem build() {
            return buildShareItem();
        }

        protected ShareChatMessageItem newShareItem() {
            return new ShareChatMessageItem();
        }

        public Builder setTitle(String title) {
            ensureItem();
            item.setTitle(title);
            return this;
        }

        public Builder setDesc(String desc) {
            ensureItem();
            item.setDesc(desc);
            return this;
        }

        public Builder setIcon(String icon) {
            ensureItem();
            item.setIcon(icon);
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            ensureItem();
            item.setShareUrl(shareUrl);
            return this;
        }

        public Builder setHideSource(boolean hide) {
            ensureItem();
            hideSource = hide;
            return this;
        }

        /**
         * A null or empty source is replaced by the app's R.string.miliao resource text.
         */
        public Builder setSource(String source) {
            ensureItem();
            if (TextUtils.isEmpty(source)) {
                item.setSource(
                        GlobalData.getApplication().getResources().getString(R.string.miliao));
            } else {
                item.setSource(source);
            }
            return this;
        }

        public Builder setExtJson(String extJson, String ext_type) {
            ensureItem();
            item.setExtJson(extJson, ext_type);
            return this;
        }

        /**
         * Runs the base build, then throws IllegalArgumentException if the title is empty and
         * copies the title into an empty description. Last, it clears the source when hideSource
         * is set, overriding any setSource value. Example: setTitle("A") with no desc and
         * setHideSource(true) gives desc "A" and source null.
         */
        public ShareChatMessageItem buildShareItem() {
            super.build();
            if (TextUtils.isEmpty(item.getTitle())) {
                throw new IllegalArgumentException(
                        "ShareChatMessageItem.Build must title is empty");
            }
            if (TextUtils.isEmpty(item.getDesc())) {
                item.setDesc(item.getTitle());
            }
            if (hideSource) {
                item.setSource(null);
            }
            return item;
        }
    }

}
