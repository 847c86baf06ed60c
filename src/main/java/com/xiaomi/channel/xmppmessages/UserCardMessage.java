/*
 * Builds an outgoing message sharing a user card: ext type="u_card" with a u_card child of seven
 * attributes taken from the card. Constructors store type, text and card, then call buildMessage.
 * setTypeAttribute, setBodyElement and createCommonPacketExtensions read that state to set the
 * type attribute, the optional body and the extension layout. GROUP_CHAT messages carry their text
 * and the ext inside a group element instead of a body.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class UserCardMessage extends MessageDecor {

    /**
     * Dereferenced while building extensions, so a null card throws NullPointerException there.
     */
    private Card card;

    public UserCardMessage(XMPPMessageType type, String toJid, String id, String msgBody,
                           Card card) {
        // Defaults the sender to XiaoMiJID's full name and delegates to the full constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app())
                .getFullName(), toJid, id, msgBody, card);
    }

    public UserCardMessage(XMPPMessageType type, String fromJid, String toJid, String id,
                           String msgBody, Card card) {
        setXMPPMessageType(type);
        setBodyContent(msgBody);
        this.card = card;
        // Type, text and card are assigned before buildMessage, so they are set for anything it
        // reads from this object.
        buildMessage(fromJid, toJid, id);

    }

    @Override
    public void setTypeAttribute() {
        // GROUP_CHAT maps to "chat" like CHAT; unlisted types get no type attribute.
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
        // No GROUP_CHAT case, so group text travels only in group/body; null or empty text skips
        // the body.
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
        // Attributes pair with values by position: jid, icon, name, sex, corp (from card.crop),
        // age and location. age is the one value passed through String.valueOf instead of
        // getStringNotNull.
        CommonPacketExtension ext = new CommonPacketExtension("ext", null,
                new String[]{"type"}, new String[]{"u_card"});
        CommonPacketExtension u_card = new CommonPacketExtension(
                "u_card",
                null,
                new String[]{"jid", "icon", "name", "sex", "corp", "age",
                        "location"}, new String[]{XMStringUtils.getStringNotNull(card.account),
                XMStringUtils.getStringNotNull(card.icon),
                XMStringUtils.getStringNotNull(card.name),
                XMStringUtils.getStringNotNull(card.sex),
                XMStringUtils.getStringNotNull(card.crop),
                String.valueOf(card.age),
                XMStringUtils.getStringNotNull(card.location)});

        ext.appendChild(u_card);
        // GROUP_CHAT wraps body then ext in a group element; MUC_CHAT, CHAT and VIP add ext alone,
        // and unlisted types return an empty list.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                list.add(ext);
                break;
            case CHAT:
                list.add(ext);
                break;
            case GROUP_CHAT:
                CommonPacketExtension body = new CommonPacketExtension(
                        "body", null, new String[]{"txt"},
                        new String[]{getBodyContent()});
                CommonPacketExtension groups = new CommonPacketExtension(
                        "group", null, new String[]{}, new String[]{});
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
