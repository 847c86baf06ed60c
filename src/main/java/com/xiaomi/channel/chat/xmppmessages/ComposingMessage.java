/*
 * Builds a chat-typed typing-state message with no body and no packet id. Its only extension is a
 * composing element in the xm:chat namespace.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class ComposingMessage extends MessageDecor {


    private String mSubType;
    private String mTmpId;
    private String mChunkSize;
    private String mDownloadUrl;

    /**
     * Leaves every extra field null, so the composing element goes out with no attributes.
     */
    public ComposingMessage(String to) {
        buildMessage(MLAccount.getInstance().getFullName(), to, null);
    }

    public ComposingMessage(String to, String subType, String tmpId, String chunkSize, String downloadUrl) {
        mSubType = subType;
        mTmpId = tmpId;
        mChunkSize = chunkSize;
        mDownloadUrl = downloadUrl;
        buildMessage(MLAccount.getInstance().getFullName(), to, null);
    }

    @Override
    public void setTypeAttribute() {
        setType("chat");
    }

    @Override
    public void setBodyElement() {
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();
        CommonPacketExtension extension;
        // The four attributes are sent only when tmpId is non-empty, always in the order type,
        // tmpid, chunksize, downurl. When tmpId is empty, subType, chunkSize and downloadUrl are
        // ignored.
        if (!TextUtils.isEmpty(mTmpId)) {
            String[] attrs = { "type", "tmpid", "chunksize", "downurl" };
            String[] values = { mSubType, mTmpId, mChunkSize, mDownloadUrl };
            extension = new CommonPacketExtension("composing", "xm:chat", attrs, values);
        } else {
            extension = new CommonPacketExtension("composing", "xm:chat", new String[] {}, new String[] {});
        }
        extensions.add(extension);
        return extensions;
    }
}
