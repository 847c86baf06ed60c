/*
 * Creates chat IQ packets. createIQ sets the recipient, the type and the current account's full
 * JID as sender, then attaches one msgs element in the xm:chat namespace that carries the action
 * attribute. For pullold, each bundle key adds one thread child with id, inputseq and size
 * attributes. Empty keys are logged and skipped, and any other action gets a bare msgs element.
 */
package com.xiaomi.channel.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;

public class ChatIQFactory {

    /**
     * This value is sent as the size attribute of every pullold thread element, so each request
     * asks for 10 messages.
     */
    public static final int REQUEST_COUNT = 10;
    public static final String NSCHAT = "xm:chat";
    public static final String ELEMENT_MSGS = "msgs";
    public static final String ELEMENT_THREAD = "thread";

    public static final String ATT_ACTION = "action";
    public static final String ATT_ID = "id";
    public static final String ATT_INPUT_SEQ = "inputseq";
    public static final String ATT_SIZE = "size";

    public static class ACTION_TYPE {
        public static final String PULLOLD = "pullold";
    }

    public static IQ createIQ(String to, IQ.Type type, String action, Bundle idSeq) {
        IQ iq = new IQ();
        iq.setTo(to);
        iq.setType(type);
        String fullName = XiaoMiJID.getInstance(GlobalData.app()).getFullName();
        iq.setFrom(fullName);

        String[] attNames = { ATT_ACTION };
        String[] attValues = { action };
        CommonPacketExtension msgs = new CommonPacketExtension(ELEMENT_MSGS, NSCHAT, attNames,
                attValues);
        if (idSeq != null && idSeq.size() > 0) {
            for (String key : idSeq.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    MyLog.e("createChatIQ, key is empty!");
                    continue;
                }
                // Both arrays stay null when the action has no mapping, and the check below then
                // adds no thread child for that key.
                String[] attributeNames = null, attributeValues = null;
                if (ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)) {
                    attributeNames = new String[] { ATT_ID, ATT_INPUT_SEQ, ATT_SIZE };
                    // The id is the SMTP local part of the key. The inputseq is the bundle value
                    // as text; ChatIQBuilder stores it as a string, for example
                    // "9223372036854775807" when the local minimum was zero or below.
                    attributeValues = new String[] { JIDUtils.getSmtpLocalPart(key),
                            String.valueOf(idSeq.get(key)), String.valueOf(REQUEST_COUNT) };
                }
                if (attributeValues != null && attributeNames != null) {
                    // Thread elements use an empty namespace, and they are nested under msgs
                    // rather than added to the IQ directly.
                    CommonPacketExtension thread = new CommonPacketExtension(ELEMENT_THREAD, "",
                            attributeNames, attributeValues);
                    msgs.appendChild(thread);
                }
            }
        }
        iq.addExtension(msgs);
        return iq;
    }

}
