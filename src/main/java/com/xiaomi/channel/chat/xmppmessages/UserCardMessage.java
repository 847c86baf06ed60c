/*
 * Builds an outgoing message that shares a user card with a recipient. The constructors store the
 * type, body text and card, then call buildMessage. The overrides set the type attribute per
 * message type and put plain text in the body except for group chat. They also produce an ext
 * element of type u_card holding the card's fields, wrapped in a group element for group chat.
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

public class UserCardMessage extends MessageDecor {

	private Card card = null;

	public UserCardMessage(XMPPMessageType xmppMessageType, String to, String id, String content, Card card) {
		// The signed-in account's full name is the sender.
		this(xmppMessageType, MLAccount.getInstance().getFullName(), to, id, content, card);
	}

	public UserCardMessage(XMPPMessageType xmppMessageType, String from, String to, String id, String content, Card card) {
		this.setXMPPMessageType(xmppMessageType);
		this.setBodyContent(content);
		this.card = card;
		// Content and card are assigned before buildMessage runs.
		this.buildMessage(from, to, id);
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
				// Group chat uses the same "chat" type as one-to-one chat.
				setType("chat");
				break;
			case VIP:
				setType("vip");
				break;
		}
	}

	@Override
	public void setBodyElement() {
		switch (getXMPPMessageType()) {
			case MUC_CHAT:
			case CHAT:
			case VIP:
				// Empty or null text leaves the body unset. Group chat never sets it here.
				if (!TextUtils.isEmpty(getBodyContent())) {
					setBody(getBodyContent());
				}
				break;
		}
	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
		CommonPacketExtension ext = new CommonPacketExtension("ext", null, new String[] {
				"type"
		}, new String[] {
			"u_card"
		});
		// Text fields pass through getStringNotNull, so none is null. The age is written as its
		// decimal string, for example 0 becomes "0". The card field crop fills the corp attribute.
		CommonPacketExtension pcard = new CommonPacketExtension("u_card", null,
				new String[] {
						"jid", "icon", "name", "sex", "corp", "age", "location"
				}, new String[] {
						XMStringUtils.getStringNotNull(card.account), XMStringUtils.getStringNotNull(card.icon),
						XMStringUtils.getStringNotNull(card.name), XMStringUtils.getStringNotNull(card.sex),
						XMStringUtils.getStringNotNull(card.crop), String.valueOf(card.age),
						XMStringUtils.getStringNotNull(card.location)
				});
		ext.appendChild(pcard);
		switch (getXMPPMessageType()) {
			case MUC_CHAT:
			case CHAT:
			case VIP:
				list.add(ext);
				break;
			// Group chat nests group > body(txt=content), then ext(type=u_card) > u_card.
			case GROUP_CHAT:
				CommonPacketExtension groupBody = new CommonPacketExtension("body", null,
						new String[] {
							"txt"
						}, new String[] {
							getBodyContent()
						});
				CommonPacketExtension body = new CommonPacketExtension("group", null,
						new String[] {}, new String[] {});
				body.appendChild(groupBody);
				body.appendChild(ext);
				list.add(body);
				break;
		}
		return list;
	}

}
