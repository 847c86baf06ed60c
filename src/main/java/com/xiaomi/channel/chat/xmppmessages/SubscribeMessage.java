/*
 * Builds an outgoing subscription message whose payload is free text placed in an ext element. The
 * constructors store the type, body text and ext text, then call buildMessage. The overrides
 * choose the type attribute, set the plain body for every type except group chat, and wrap the ext
 * in a group element for group chat.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMessage extends MessageDecor {

	/**
	 * The ext text, sent as the text of the msg child.
	 */
	private String mExtContent = "";

	public SubscribeMessage(XMPPMessageType xmppMessageType, String subAccount, String id, String content, String extContent) {
		this(xmppMessageType, MLAccount.getInstance().getFullName(), subAccount, id, content, extContent);
	}

	public SubscribeMessage(XMPPMessageType xmppMessageType, String from, String subAccount, String id, String content, String extContent) {
		this.setXMPPMessageType(xmppMessageType);
		this.setBodyContent(content);
		this.mExtContent = extContent;
		this.buildMessage(from, subAccount, id);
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
				// VIP messages get their own "vip" type attribute.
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
				if(!TextUtils.isEmpty(getBodyContent())){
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
			"subscribe"
		});
		// The ext content is set as element text on a msg child that has no attributes, not as an
		// attribute value.
		CommonPacketExtension subContent = new CommonPacketExtension("msg", null, new String[] {}, new String[] {});
		subContent.setText(mExtContent);
		ext.appendChild(subContent);
		switch (getXMPPMessageType()) {
			case MUC_CHAT:
			case CHAT:
			// VIP carries the ext directly, the same as one-to-one and MUC chat.
			case VIP:
				list.add(ext);
				break;
			case GROUP_CHAT:
				// For group chat the output is group > body(txt=content), then ext(type=subscribe)
				// > msg.
				CommonPacketExtension body = new CommonPacketExtension("group", null, new String[] {}, new String[] {});
				CommonPacketExtension mucBody = new CommonPacketExtension("body", null, new String[] {
					"txt"
				}, new String[] {
					getBodyContent()
				});
				body.appendChild(mucBody);
				body.appendChild(ext);
				list.add(body);
				break;
		}
		return list;
	}

}
