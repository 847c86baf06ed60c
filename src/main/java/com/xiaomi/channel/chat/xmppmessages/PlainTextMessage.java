/*
 * Builds a text-only message. For MUC_CHAT, CHAT, VIP and BURN the text goes into the body when it
 * is non-empty, and no extensions are added. For GROUP_CHAT no body is set; the text instead
 * travels as the txt attribute of a body child inside a group element. The constructor records the
 * type and the text before buildMessage runs, and the sender defaults to the current account's
 * full name.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class PlainTextMessage extends MessageDecor {


	public PlainTextMessage(XMPPMessageType type, String to, String sid, String bodyContent) {
		this(type, MLAccount.getInstance().getFullName(), to, sid, bodyContent);
	}

	public PlainTextMessage(XMPPMessageType type, String from, String to, String sid, String bodyContent) {
		super();
		setXMPPMessageType(type);
		setBodyContent(bodyContent);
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
		case BURN:
			setType("burn");
			break;
		// Types not listed above leave the type attribute unset.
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
		case BURN:
			if(!TextUtils.isEmpty(getBodyContent()))
				setBody(getBodyContent());
			break;
		}

	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
		switch (getXMPPMessageType()) {
		// Only GROUP_CHAT yields an extension; every other type returns an empty list.
		case GROUP_CHAT:
			CommonPacketExtension group = new CommonPacketExtension("group", null,
					new String[] {  }, new String[] {});
			CommonPacketExtension txt = new CommonPacketExtension("body", null,
					new String[] { "txt" }, new String[] { getBodyContent() });
			group.appendChild(txt);
			list.add(group);
			break;
		default:
			break;
		}
		return list;
	}

}
