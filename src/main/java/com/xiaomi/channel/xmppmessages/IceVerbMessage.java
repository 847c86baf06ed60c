/*
 * Builds a one-to-one packet, always of type CHAT, carrying an ice element whose verb attribute
 * names an action such as VERB_PK. The constructor stores the body, text, verb, uuid and nickname
 * before buildMessage runs the hooks. The packet gets a body element only when body is non-empty,
 * and the ice element always holds a text child with the given text.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class IceVerbMessage extends MessageDecor {

	public static final String VERB_PK = "pk";
	/**
	 * These initializers run before the constructor body, which then overwrites them with the
	 * caller's values, null included.
	 */
	private String mVerb = "";
	private String mText = "";
	// id sent in the optional member element
	private String mUUID;
	private String mNickName;
	
	public IceVerbMessage(String to, String packetId, String body, String text, String verb, String uuid, String nickName) {
		setXMPPMessageType(XMPPMessageType.CHAT);
		setBodyContent(body);
		mText = text;
		mVerb =  verb;
		mUUID = uuid;
		mNickName = nickName;
		buildMessage(XiaoMiJID.getInstance(GlobalData.app()).getFullName(), to, packetId);
	}
	
	@Override
	public void setTypeAttribute() {
		setType("chat");
	}
	
	@Override 
	public void setBodyElement() {
			if(!TextUtils.isEmpty(getBodyContent())){
				setBody(getBodyContent());
			}	
	}

	@Override
	 public List<CommonPacketExtension> createCommonPacketExtensions() {
     List<CommonPacketExtension> extList = new ArrayList<CommonPacketExtension>();
     List<String> attribtues = new ArrayList<String>();
     attribtues.add("verb");
     List<String> values = new ArrayList<String>();
     values.add(mVerb);
     CommonPacketExtension ext = new CommonPacketExtension("ice", null, attribtues, values);
     CommonPacketExtension text = new CommonPacketExtension("text", null, "", "");
     text.setText(mText);
     ext.appendChild(text);
     // append the member element only when a uuid is given
     if (!TextUtils.isEmpty(mUUID)) {
		 // The name attribute takes mNickName as given, even when it is null.
		 CommonPacketExtension member = new CommonPacketExtension("member", null, new String[] { "id", "name"},new String[] { mUUID, mNickName});
		ext.appendChild(member);
     }
	 extList.add(ext);
	 return extList;
	}

}
