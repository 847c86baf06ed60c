/*
 * Builds an outgoing message that shares a contact card, encoded as an ext element of type contact
 * that wraps the card's name, phones and emails. The constructor stores the type, body content and
 * card, then calls buildMessage. The overridden hooks map the message type to a type attribute,
 * decide whether a body element is set, and build the extension tree. Group chats nest the body
 * and the card inside a group element.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.channel.data.Card;

import java.util.ArrayList;
import java.util.List;

public class ContactCardMessage extends MessageDecor {
    private Card card;

    public ContactCardMessage(XMPPMessageType type, String to, String packetID, String body, Card card) {
        this(type, MLAccount.getInstance().getFullName(), to, packetID, body, card);
    }

    /**
     * card must not be null, because createCommonPacketExtensions reads its fields directly.
     */
    public ContactCardMessage(XMPPMessageType type, String from, String to, String packetID, String body, Card card) {
        setXMPPMessageType(type);
        setBodyContent(body);
        this.card = card;
        buildMessage(from, to, packetID);
    }

    @Override
    public void setTypeAttribute() {
        // CHAT and GROUP_CHAT both become "chat"; any other type gets no type attribute.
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
        default:
            break;
        }
    }

    @Override
    public void setBodyElement() {
        // GROUP_CHAT is left without a body element, because its body goes into the txt attribute
        // of the group extension.
        switch (getXMPPMessageType()) {
        case MUC_CHAT:
        case CHAT:
        case VIP:
            if (!TextUtils.isEmpty(getBodyContent())) {
                setBody(getBodyContent());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public List<CommonPacketExtension> createCommonPacketExtensions() {
        List<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();

        CommonPacketExtension extExtension = new CommonPacketExtension("ext", null, new String[] { "type" },
                new String[] { "contact" });
        // The name, and each phone and email value below, go through
        // XMStringUtils.getStringNotNull before becoming attribute values.
        CommonPacketExtension contactCardExtension = new CommonPacketExtension("contact", null,
                new String[] { "name" }, new String[] { XMStringUtils.getStringNotNull(card.name) });

        // A null phone or email array is skipped. Phones are appended before emails, each as its
        // own child with a value attribute.
        String[] phones = card.getPhones();
        if (phones != null) {
            for (int i = 0; i < phones.length; i++) {
                CommonPacketExtension phoneExtension = new CommonPacketExtension("phone", null,
                        new String[] { "value" }, new String[] { XMStringUtils.getStringNotNull(phones[i]) });
                contactCardExtension.appendChild(phoneExtension);
            }
        }

        String[] emails = card.getEmails();
        if (emails != null) {
            for (int i = 0; i < emails.length; i++) {
                CommonPacketExtension emailExtension = new CommonPacketExtension("email", null,
                        new String[] { "value" }, new String[] { XMStringUtils.getStringNotNull(emails[i]) });
                contactCardExtension.appendChild(emailExtension);
            }
        }

        extExtension.appendChild(contactCardExtension);

        // A card with two phones and one email yields ext type="contact" holding contact with
        // children phone, phone, email. GROUP_CHAT wraps this after a body child inside group, and
        // types not listed get an empty list.
        switch (getXMPPMessageType()) {
        case MUC_CHAT:
        case CHAT:
        case VIP:
            extensions.add(extExtension);
            break;
        case GROUP_CHAT:
            CommonPacketExtension bodyExtension = new CommonPacketExtension("body", null, new String[] { "txt" },
                    new String[] { getBodyContent() });
            CommonPacketExtension groupExtension = new CommonPacketExtension("group", null, new String[] {},
                    new String[] {});
            groupExtension.appendChild(bodyExtension);
            groupExtension.appendChild(extExtension);
            extensions.add(groupExtension);
            break;
        }
        return extensions;
    }
}
