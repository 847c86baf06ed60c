/*
 * Builds an outgoing message that carries a subscription card. The constructors store the message
 * type, body text and card, then call the base class's buildMessage. The three overrides supply
 * the type attribute, the plain body and the extension list. Which of these appear, and how the
 * card extension is wrapped, depends on the message type. For group chat, the body text travels
 * inside a group element instead of the message body.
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

public class SubscribeCardMessage extends MessageDecor {

	private Card card = null;

	public SubscribeCardMessage(XMPPMessageType xmppMessageType, String subAccount, String id, String content, Card card) {
		// The signed-in account's full name becomes the sender.
		this(xmppMessageType, MLAccount.getInstance().getFullName(), subAccount, id, content, card);
	}

	public SubscribeCardMessage(XMPPMessageType xmppMessageType, String from, String subAccount, String id, String content, Card card) {
		this.setXMPPMessageType(xmppMessageType);
		this.setBodyContent(content);
		this.card = card;
		// The body content and card are set first, so they are already in place when buildMessage
		// runs.
		this.buildMessage(from, subAccount, id);
	}

	@Override
	public void setTypeAttribute() {
		// VIP sets no type attribute here, and group chat goes out with the same "chat" type as
		// one-to-one chat.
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
				break;
		}
	}

	@Override
	public void setBodyElement() {
		// Group chat gets no body here because its text goes into the group extension. Empty or
		// null text sets no body for any type.
		switch (getXMPPMessageType()) {
			case MUC_CHAT:
			case CHAT:
			case VIP:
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
			"sub_card"
		});
		// getStringNotNull keeps every attribute value non-null. The card field crop fills the
		// corp attribute.
		CommonPacketExtension subcard = new CommonPacketExtension("sub_card", null,
				new String[] {
						"jid", "icon", "name", "sex", "corp", "description"
				}, new String[] {
						XMStringUtils.getStringNotNull(card.account), XMStringUtils.getStringNotNull(card.icon),
						XMStringUtils.getStringNotNull(card.name), XMStringUtils.getStringNotNull(card.sex),
						XMStringUtils.getStringNotNull(card.crop), XMStringUtils.getStringNotNull(card.description)
				});
		ext.appendChild(subcard);
		// VIP adds no extension, so the list is empty for it.
		switch (getXMPPMessageType()) {
			case MUC_CHAT:
			case CHAT:
				list.add(ext);
				break;
			case GROUP_CHAT:
				
				// The result nests as group > body(txt=content), then ext(type=sub_card) >
				// sub_card.
				CommonPacketExtension groupBody = new CommonPacketExtension("body", null,
						new String[] {
							"txt"
						}, new String[] {
							getBodyContent()
						});
				CommonPacketExtension body = new CommonPacketExtension(
						"group",
						null, new String[] {}, new String[] {});
				body.appendChild(groupBody);
				body.appendChild(ext);
				list.add(body);
				break;
			case VIP:
				break;
		}
		return list;
	}
}
