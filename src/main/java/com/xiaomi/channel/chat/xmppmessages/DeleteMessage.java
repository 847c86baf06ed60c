/*
 * Builds an ack-typed message with no body that asks for one message to be deleted, through a
 * deleted element in the xm:chat namespace.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class DeleteMessage extends MessageDecor {
    private String mExtId;
    private String mSeq;

    public DeleteMessage(String to, String packetID, String extId, String seq) {
        mExtId = extId;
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

        // The id attribute is always sent, while mseq is appended only for a non-empty seq, so
        // extId "a1" with seq "" yields just id="a1".
        attrNames.add("id");
        attrValues.add(mExtId);

        if (!TextUtils.isEmpty(mSeq)) {
            attrNames.add("mseq");
            attrValues.add(mSeq);
        }

        extensions.add(new CommonPacketExtension("deleted", "xm:chat", attrNames, attrValues));

        return extensions;
    }
}
