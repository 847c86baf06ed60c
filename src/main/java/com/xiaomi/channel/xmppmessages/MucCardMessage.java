/*
 * Builds an outgoing XMPP message that shares a group card. The chat type chooses the type
 * attribute, non-empty text becomes the body, and the card is sent as an ext element of type
 * "muc_card" with a muc_card child. Constructors store the type, text and card, then call
 * buildMessage. The three overridden hooks read that state back through getXMPPMessageType,
 * getBodyContent and the card field. For GROUP_CHAT the ext is wrapped in a group element together
 * with a copy of the text.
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

/*
 * 作用:
 *  群名片的格式
 */

public class MucCardMessage extends MessageDecor {
    /**
     * Supplies every muc_card attribute value. createCommonPacketExtensions dereferences it, so a
     * null card throws NullPointerException there.
     */
    private Card card;

    public MucCardMessage(XMPPMessageType type, String toJid, String id, String msgBody, Card card) {
        // The short form takes the sender from XiaoMiJID's full name for the app's account, then
        // delegates to the full constructor.
        this(type, XiaoMiJID.getInstance(GlobalData.app()).getFullName(), toJid, id, msgBody, card);
    }

    public MucCardMessage(XMPPMessageType type, String fromJid, String toJid, String id, String msgBody, Card card) {
        setXMPPMessageType(type);
        setBodyContent(msgBody);
        this.card = card;
        // Type, text and card are all assigned before buildMessage runs, so anything that method
        // reads from this object is already in place.
        buildMessage(fromJid, toJid, id);
    }

    @Override
    public void setTypeAttribute() {
        // GROUP_CHAT maps to the same "chat" value as CHAT; its group nature is carried by the
        // group extension. Types not listed get no type attribute.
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
        // GROUP_CHAT has no case, so a group message gets no body element and its text travels in
        // group/body instead. TextUtils.isEmpty also skips the body when the text is null or "".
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
        // Attribute names and values pair up by position. For example, card.crop lands in
        // org_name, and memberCount is turned into text by String.valueOf before it is passed on.
        List<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();

        //ext
        CommonPacketExtension ext = new CommonPacketExtension("ext", null, new String[]{"type"}, new String[]{"muc_card"});

        //muc_card
        CommonPacketExtension muccard = new CommonPacketExtension("muc_card", null, new String[]{"jid", "icon", "name", "org_name", "member_num", "description"}, new String[]{XMStringUtils.getStringNotNull(card.account), XMStringUtils.getStringNotNull(card.icon), XMStringUtils.getStringNotNull(card.name), XMStringUtils.getStringNotNull(card.crop), XMStringUtils.getStringNotNull(String.valueOf(card.memberCount)), XMStringUtils.getStringNotNull(card.description)});
        ext.appendChild(muccard);

        // GROUP_CHAT yields one group element holding body (txt = the text) and then ext. The
        // other listed types add ext alone, and any unlisted type returns an empty list.
        switch (getXMPPMessageType()) {
            case MUC_CHAT:
                list.add(ext);
                break;
            case CHAT:
                list.add(ext);
                break;
            case GROUP_CHAT:
                CommonPacketExtension body = new CommonPacketExtension("body", null, new String[]{"txt"}, new String[]{getBodyContent()});
                CommonPacketExtension groups = new CommonPacketExtension("group", null, new String[]{}, new String[]{});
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
