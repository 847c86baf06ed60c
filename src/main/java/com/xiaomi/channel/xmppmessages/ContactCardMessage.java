/*
 * Builds a chat packet that shares a contact card: an ext element of type contact holding a
 * contact child with the card's name and one phone or email child per entry. Fields are stored
 * before buildMessage because its hooks read them. card must not be null, since its name is read
 * unconditionally. For MUC_CHAT, CHAT and VIP the body text goes into a body element, while
 * GROUP_CHAT puts it in a txt attribute and wraps it with ext inside a group element.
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

public class ContactCardMessage extends MessageDecor {

	private Card card;

	public ContactCardMessage(XMPPMessageType type, String to, String packetId, String text , Card card) {
		this(type,XiaoMiJID.getInstance(GlobalData.app()).getFullName(),to,packetId,text,card);

	}

	public ContactCardMessage(XMPPMessageType type, String sender,String to, String packetId, String text, Card card) {
		setXMPPMessageType(type);
		setBodyContent(text);
		this.card = card;
		buildMessage(sender, to, packetId);
	}
	
	@Override
	public void setTypeAttribute() {
		// PPL, ACK and BURN set no type attribute.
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
			// An empty or null text produces no body element.
			if(!TextUtils.isEmpty(getBodyContent())){
				setBody(getBodyContent());
			}	
			break;
		}
	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		List<CommonPacketExtension> extList = new ArrayList<CommonPacketExtension>();
		
		CommonPacketExtension ext = new CommonPacketExtension("ext",null, new String[]{"type"},
				new String[] {"contact"});
		
		CommonPacketExtension contact = new CommonPacketExtension("contact", null,
				new String[] { "name"}, new String[] { XMStringUtils.getStringNotNull(card.name) });
		// A null phone or email array adds no children. Each entry is passed through
		// XMStringUtils.getStringNotNull before it becomes a value attribute, and phones are
		// appended before emails.
		String[] phones = card.getPhones();
		if(null != phones){
			for(int i = 0; i < phones.length; i++){
				CommonPacketExtension phone = new CommonPacketExtension("phone", null,
						new String[] { "value"}, new String[] { XMStringUtils.getStringNotNull(phones[i])});
				contact.appendChild(phone);
			}
		}
		
		String[] emails = card.getEmails();
		if(null != emails){
			for(int i = 0; i < emails.length; i++){
				CommonPacketExtension email = new CommonPacketExtension("email", null,
						new String[] { "value"}, new String[] { XMStringUtils.getStringNotNull(emails[i])});
				contact.appendChild(email);
			}
		}
		
		ext.appendChild(contact);
		
		
		// Types outside these four leave the list empty.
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
