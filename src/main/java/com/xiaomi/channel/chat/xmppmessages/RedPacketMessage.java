/*
 * Builds a message announcing a red packet. The body is always the red_packet_default_body string
 * resource, and the id and message text go into a redpacket element inside an ext element of type
 * "redpacket". The constructor stores the id and the message before buildMessage runs, and the
 * shorter constructor fills in the current account's full name as the sender. MUC_CHAT, CHAT and
 * VIP get the body and the ext element. GROUP_CHAT gets type "chat" but no body and an empty
 * extension list.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class RedPacketMessage extends MessageDecor {


	private long mRedPacketId;
	private String mRedPacketMessage;

	public RedPacketMessage(XMPPMessageType type, String from, String to, String sid, long redPacketId, String redPacketMsg) {
		super();
		setXMPPMessageType(type);
		setBodyContent(GlobalData.app().getString(R.string.red_packet_default_body));
		mRedPacketId = redPacketId;
		mRedPacketMessage = redPacketMsg;
		buildMessage(from, to, sid);
	}

	public RedPacketMessage(XMPPMessageType type, String to, String sid, long redPacketId, String redPacketMsg) {
		this(type, MLAccount.getInstance().getFullName(), to, sid, redPacketId, redPacketMsg);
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
		
		CommonPacketExtension ext = new CommonPacketExtension("ext", null, new String[]{"type"}, new String[]{"redpacket"});
		CommonPacketExtension redPacket = new CommonPacketExtension(
				"redpacket", null, new String[] { "id" }, new String[] {
						String.valueOf(mRedPacketId)});
		redPacket.setText(mRedPacketMessage);
		ext.appendChild(redPacket);

		switch (getXMPPMessageType()) {
		case MUC_CHAT:
		case CHAT:
		case VIP:
			list.add(ext);
			break;
		default:
			break;
		}
		return list;
	}

}
