/*
 * Builds a chat packet that sends an animated emoji by name. The short constructor fills in the
 * current account as sender. The long one chooses the body text, stores the name and then calls
 * buildMessage, which runs the three hooks below. For MUC_CHAT the body is the emoji name itself,
 * while other types get a localized default string. GROUP_CHAT messages get no body element; their
 * text and the ext element are nested in a group element instead.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class AnimEmojiMessage extends MessageDecor {

	private String mName ;

	public AnimEmojiMessage(XMPPMessageType type, String to, String packetId, String animEmojiName) {
		this(type,XiaoMiJID.getInstance(GlobalData.app()).getFullName(),to,packetId,animEmojiName);
	}

	public AnimEmojiMessage(XMPPMessageType type, String sender,String to, String packetId, String animEmojiName) {
		setXMPPMessageType(type);
		if(type == XMPPMessageType.MUC_CHAT){
			setBodyContent(animEmojiName);
		} else {
			setBodyContent(GlobalData.app().getString(R.string.smiley_default_body));
		}
		mName = animEmojiName;
		buildMessage(sender, to, packetId);
	}
	
	@Override
	public void setTypeAttribute() {
		// PPL, ACK and BURN match no case, so no type attribute is set for them.
		switch(getXMPPMessageType()){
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
		switch(getXMPPMessageType()){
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
		List<CommonPacketExtension> extList = new ArrayList<CommonPacketExtension>();

		// The ext element carries the name twice: as its subtype attribute and as the id of its
		// smiley child.
		CommonPacketExtension ext = new CommonPacketExtension("ext", null, new String[] { "type", "subtype" },
				new String[] { "smiley", mName });
		
		CommonPacketExtension smiley = new CommonPacketExtension("smiley", null,
				new String[] { "id" }, new String[] { mName });
		ext.appendChild(smiley);
		
		// Types other than the four listed produce an empty list.
		switch(getXMPPMessageType()){
		case CHAT:
		case VIP:
		case MUC_CHAT:
			extList.add(ext);	
			break;
		case GROUP_CHAT:
			CommonPacketExtension body = new CommonPacketExtension("body", null,new String[] { "txt"}, new String[] {getBodyContent()});
			CommonPacketExtension  group = new CommonPacketExtension("group", null,new String[] {}, new String[] {});
			group.appendChild(body);
			group.appendChild(ext);
			extList.add(group);
			break;
		}
		
		return extList;
	}

}
