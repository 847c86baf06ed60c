/*
 * Builds an outgoing subscribe message: ext type="subscribe" holding a msg element whose text
 * content is the caller's extra content. Constructors store type, body text and that content
 * before calling buildMessage. The overridden hooks pick the type attribute, set the body for
 * non-group types and lay out the extension, wrapping it in a group element for GROUP_CHAT.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMessage extends MessageDecor {
    /**
     * Sent as the text of the msg element rather than as an attribute.
     */
    private String mExtContent;

    public SubscribeMessage(XMPPMessageType type, String toJid, String id,
                            String msgBody, String extContent) {
        // Takes the sender from XiaoMiJID's full name and delegates to the full constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app())
                .getFullName(), toJid, id, msgBody, extContent);
    }

    public SubscribeMessage(XMPPMessageType type, String fromJid,
                            String toJid, String id, String msgBody, String extContent) {
        setXMPPMessageType(type);
        setBodyContent(msgBody);
        mExtContent = extContent;
        // Fields are set first so they are in place when buildMessage is called.
        buildMessage(fromJid, toJid, id);
    }

    @Override
    public void setTypeAttribute() {
        // GROUP_CHAT shares "chat" with CHAT; types not listed get no type attribute.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                setType("muc");
                break;
            case CHAT:
                setType("chat");
                break;
            case GROUP_CHAT:
                setType("chat");
                break;
            case VIP:
                setType("vip");
                break;
        }
    }

    @Override
    public void setBodyElement() {
        // No GROUP_CHAT case: group text goes only into group/body, and null or empty text adds no
        // body.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
            case CHAT:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
            case VIP:
                if (!TextUtils.isEmpty(getBodyContent())) {
                    setBody(getBodyContent());
                }
                break;
        }
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
        // The resulting tree is ext type="subscribe" > msg carrying mExtContent as text, with no
        // attributes on msg.
        CommonPacketExtension ext = new CommonPacketExtension("ext", null,
                new String[] {"type"}, new String[] {"subscribe"});
        CommonPacketExtension msg = new CommonPacketExtension("msg", null,
                new String[] {}, new String[] {});
        msg.setText(mExtContent);
        ext.appendChild(msg);
        // GROUP_CHAT wraps body then ext in a group element; other listed types add ext alone, and
        // unlisted types return an empty list.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                list.add(ext);
                break;
            case CHAT:
                list.add(ext);
                break;
            case GROUP_CHAT:
                CommonPacketExtension groups = new CommonPacketExtension("group",
                        null, new String[] {}, new String[] {});
                CommonPacketExtension body = new CommonPacketExtension("body",
                        null, new String[] {"txt"}, new String[] {getBodyContent()});
                groups.appendChild(body);
                groups.appendChild(ext);
                list.add(groups);
                break;
            case VIP:
                list.add(ext);
                break;
        }
        return list;
    }
}
