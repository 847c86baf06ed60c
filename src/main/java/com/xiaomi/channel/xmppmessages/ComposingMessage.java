/*
 * Builds a typing-notification packet of type "chat" with no body and no packet id, holding one
 * composing element in the xm:chat namespace. The one-argument constructor sends a bare composing
 * element. The five-argument one also stores a subtype, temporary id, chunk size and download URL,
 * and these are attached only when the temporary id is non-empty. MessageDecor.sendMessage sends
 * any packet carrying a composing element unencrypted.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class ComposingMessage extends MessageDecor {

    private String mSubType;
    private String mTmpId;
    private String mChunkSize;
    private String mDownloadUrl;

    public ComposingMessage(String to){
        buildMessage(XiaoMiJID.getInstance(GlobalData.app()).getFullName(), to, null);
    }

    public ComposingMessage(String to, String subType,String tmpId, String chunkSize, String downloadUrl){
        mSubType = subType;
        mTmpId = tmpId;
        mChunkSize = chunkSize;
        mDownloadUrl = downloadUrl;
        buildMessage(XiaoMiJID.getInstance(GlobalData.app()).getFullName(), to, null);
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
        List<CommonPacketExtension> extList = new ArrayList<CommonPacketExtension>();
        CommonPacketExtension extension;
        // If tmpId is empty, the other three values are dropped even when they were given.
        if (!TextUtils.isEmpty(mTmpId)) {
            String[] attributes = new String[] { "type", "tmpid", "chunksize", "downurl"};
            String[] attributeValues = new String[] { mSubType, mTmpId, mChunkSize, mDownloadUrl};
            extension = new CommonPacketExtension("composing", "xm:chat", attributes, attributeValues);
        } else {
            extension = new CommonPacketExtension("composing", "xm:chat", new String[] { }, new String[] { });
        }
        extList.add(extension);
        return extList;
    }
}
