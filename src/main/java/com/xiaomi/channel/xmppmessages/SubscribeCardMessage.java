/*
 * Builds an outgoing message sharing a card, sent as ext type="sub_card" with a sub_card child
 * whose six attributes come from the card. Constructors store type, text and card before calling
 * buildMessage. The overridden hooks then choose the type attribute, the optional body and the
 * extension layout from the chat type. Only MUC_CHAT, CHAT and GROUP_CHAT get a type attribute and
 * an extension here; VIP is handled only by setBodyElement.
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

public class SubscribeCardMessage extends MessageDecor {
    /**
     * Read field by field when extensions are built, so a null card throws NullPointerException
     * there.
     */
    private Card card;

    public SubscribeCardMessage(XMPPMessageType type, String toJid, String id,
                                String msgBody, Card card) {
        // Uses XiaoMiJID's full name as sender and delegates to the full constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app())
                .getFullName(), toJid, id, msgBody, card);
    }

    public SubscribeCardMessage(XMPPMessageType type, String fromJid,
                                String toJid, String id, String msgBody, Card card) {
        setXMPPMessageType(type);
        setBodyContent(msgBody);
        this.card = card;
        // Fields are stored before buildMessage so they are set for anything it reads from this
        // object.
        buildMessage(fromJid, toJid, id);
    }

    @Override
    public void setTypeAttribute() {
        // VIP and any other unlisted type get no type attribute; GROUP_CHAT maps to "chat" like
        // CHAT.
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
        }
    }

    @Override
    public void setBodyElement() {
        // GROUP_CHAT is absent, so its text appears only in group/body; null or empty text adds no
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
        CommonPacketExtension ext = new CommonPacketExtension("ext", null,
                new String[]{"type"},
                new String[]{"sub_card"});

        // Names and values pair by position: jid from account, then icon, name, sex, corp from
        // card.crop, and description.
        CommonPacketExtension sub_card = new CommonPacketExtension(
                "sub_card",
                null,
                new String[]{"jid", "icon", "name", "sex", "corp",
                        "description"}, new String[]{XMStringUtils.getStringNotNull(card.account),
                XMStringUtils.getStringNotNull(card.icon),
                XMStringUtils.getStringNotNull(card.name),
                XMStringUtils.getStringNotNull(card.sex),
                XMStringUtils.getStringNotNull(card.crop),
                XMStringUtils.getStringNotNull(card.description)});

        ext.appendChild(sub_card);
        // GROUP_CHAT wraps body then ext in a group element, while MUC_CHAT and CHAT add ext
        // alone. VIP and other types return an empty list.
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
        }
        return list;
    }
}
