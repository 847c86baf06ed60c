/*
 * Builds an outgoing chat-type message whose payload is an "ice" element carrying a verb
 * attribute, a text child and, when a member id is given, a member child with id and name. The
 * constructor stores every value before calling buildMessage and takes the sender from the current
 * account's full name. The three overrides supply the type attribute, the body and the extension
 * list.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class IceVerbMessage extends MessageDecor {

	
	public static final String VERB_PK = "pk";
	
	
	private String mText = ""; //ice标签下text子标签的内容
	private String mVerb = ""; //ice标签的verb属性
	private String mUUID;
	private String mNickName;
	

	public IceVerbMessage(String to, String sid, String bodyContent, String text, String verb, String uuid, String nickName) {
		super();
		setXMPPMessageType(XMPPMessageType.CHAT);
		setBodyContent(bodyContent);
		mText = text;
		mVerb = verb;
		mUUID = uuid;
		mNickName = nickName;
		buildMessage(MLAccount.getInstance().getFullName(), to, sid);
	}

	@Override
	public void setTypeAttribute() {
		setType("chat");
	}

	@Override
	public void setBodyElement() {
		if (!TextUtils.isEmpty(getBodyContent())) {
			setBody(getBodyContent());
		}
	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
		
		ArrayList<String> attribtues = new ArrayList<String>();
		attribtues.add("verb");
		ArrayList<String> values = new ArrayList<String>();
		values.add(mVerb);
		CommonPacketExtension ice = new CommonPacketExtension("ice", null, attribtues, values);
		
		// The text child is always appended, so an empty mText still produces an empty text
		// element.
		CommonPacketExtension text = new CommonPacketExtension("text", null, "", "");
		text.setText(mText);
		ice.appendChild(text);
		// The member child is added only for a non-empty id, and its name value is passed exactly
		// as given.
		if (!TextUtils.isEmpty(mUUID)) {
			CommonPacketExtension member = new CommonPacketExtension("member", null, new String[]{"id", "name"}, new String[]{mUUID, mNickName});
			ice.appendChild(member);
		}
		list.add(ice);
		return list;
	}
}
