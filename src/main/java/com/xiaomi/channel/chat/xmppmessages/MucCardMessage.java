/*
 * Builds a message that shares a group card. The card's account, icon, name, crop, member count
 * and description become attributes of a muc_card element, which is wrapped in an ext element of
 * type "muc_card". The constructor stores the card and the body before buildMessage runs.
 * MUC_CHAT, CHAT and VIP send ext at top level and set the body only when it is non-empty.
 * GROUP_CHAT sets no body and wraps a body child and ext inside a group element. Any other type
 * produces no type, no body and no extension.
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

public class MucCardMessage extends MessageDecor {


	private Card card;


	public MucCardMessage(XMPPMessageType type, String to, String sid, String bodyContent, Card card) {
		this(type, MLAccount.getInstance().getFullName(), to, sid, bodyContent, card);
	}

	public MucCardMessage(XMPPMessageType type, String from, String to, String sid, String bodyContent, Card card) {
		super();
		setXMPPMessageType(type);
		setBodyContent(bodyContent);
		this.card = card;
		buildMessage(from, to, sid);
	}


	@Override
	public void setTypeAttribute() {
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
		switch (getXMPPMessageType()) {
		case MUC_CHAT:
		case CHAT:
		case VIP:
			if (!TextUtils.isEmpty(getBodyContent()))
			setBody(getBodyContent());
			break;
		default:
			break;
		}
		
	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		
		ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
		
		CommonPacketExtension ext = new CommonPacketExtension("ext", null, new String[]{"type"}, new String[]{"muc_card"});
		// The card must be non-null here, because its fields are read directly. Each value goes
		// through getStringNotNull. The crop field is sent as org_name, and a memberCount of 25 is
		// sent as "25".
		CommonPacketExtension muc_card = new CommonPacketExtension(
				"muc_card", null, new String[] { "jid", "icon", "name",
						"org_name", "member_num","description" }, new String[] {
						XMStringUtils.getStringNotNull(card.account),
						XMStringUtils.getStringNotNull(card.icon),
						XMStringUtils.getStringNotNull(card.name),
						XMStringUtils.getStringNotNull(card.crop),
						XMStringUtils.getStringNotNull(String.valueOf(card.memberCount)),
						XMStringUtils.getStringNotNull(card.description)
						});

		ext.appendChild(muc_card);

		switch (getXMPPMessageType()) {
		case MUC_CHAT:
		case CHAT:
		case VIP:
			list.add(ext);
			break;
		case GROUP_CHAT:
			CommonPacketExtension txt = new CommonPacketExtension("body", null,
					new String[] { "txt" }, new String[] { getBodyContent() });
			CommonPacketExtension group = new CommonPacketExtension("group", null,
					new String[] { }, new String[] {});
			// Inside the group, the body child comes first and ext comes second.
			group.appendChild(txt);
			group.appendChild(ext);
			list.add(group);
			break;
		default:
			break;
		}
		return list;
	}

}
