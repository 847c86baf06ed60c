/*
 * Builds an ack-typed message with no body that asks for a whole thread to be deleted, through a
 * delthread element in the xm:chat namespace.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class DeleteThreadMessage extends MessageDecor {
    private String mSeq;

    public DeleteThreadMessage(String to, String packetID, String seq) {
        mSeq = seq;
        buildMessage(MLAccount.getInstance().getFullName(), to, packetID);
    }

    @Override
    public void setTypeAttribute() {
        setType("ack");
    }

    @Override
    public void setBodyElement() {
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();
        ArrayList<String> attrNames = new ArrayList<String>();
        ArrayList<String> attrValues = new ArrayList<String>();

        // With an empty or null seq, the delthread element is sent with no attributes at all.
        if (!TextUtils.isEmpty(mSeq)) {
            attrNames.add("mseq");
            attrValues.add(mSeq);
        }

        extensions.add(new CommonPacketExtension("delthread", "xm:chat", attrNames, attrValues));

        return extensions;
    }
}
