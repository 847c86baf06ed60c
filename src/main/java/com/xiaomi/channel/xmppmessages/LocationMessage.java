/*
 * Builds a chat packet that shares a location: a location element in the xm:chat_att namespace
 * with lat, lon and by attributes taken from an attachment. The constructor has the attachment
 * parse its location, copies the coordinates and source, and then calls buildMessage. buildMessage
 * runs the type, body and extension hooks in that order, whatever order they are declared in here.
 * For GROUP_CHAT the text and the location element are nested inside a group element instead of
 * going into a body.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class LocationMessage extends MessageDecor {

	private double mLattitude, mLongtitude;
	private String mBy  ;

	public LocationMessage(XMPPMessageType type, String to, String packetId, String text , Attachment att) {
		this(type,XiaoMiJID.getInstance(GlobalData.app()).getFullName(),to,packetId,text,att);

	}

	public LocationMessage(XMPPMessageType type, String sender,String to, String packetId, String text, Attachment att){
		// parseLocation must run before the getters read latitude, longitude and source, and att
		// must not be null.
		att.parseLocation();
		setXMPPMessageType(type);
		setBodyContent(text);
		mLattitude = att.getLatitude();
		mLongtitude = att.getLongitude();
		mBy = att.getLocationBy();
		buildMessage(sender, to, packetId);
	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		List<String> attribtues = new ArrayList<String>();
		attribtues.add("lat");
		attribtues.add("lon");
		attribtues.add("by");
		List<String> values = new ArrayList<String>();
		// String.valueOf prints doubles in Java's default form, so 39.9 becomes "39.9". A null mBy
		// becomes the literal text "null".
		values.add(String.valueOf(mLattitude));
		values.add(String.valueOf(mLongtitude));
		values.add(String.valueOf(mBy));
		List<CommonPacketExtension> extList = new ArrayList<CommonPacketExtension>();
		CommonPacketExtension ext = new CommonPacketExtension("location", "xm:chat_att", attribtues, values);
		switch(getXMPPMessageType()){
		case VIP:
		case MUC_CHAT:
		case CHAT:
			extList.add(ext);
			break;
		case GROUP_CHAT:
			CommonPacketExtension  group = new CommonPacketExtension("group", null,new String[] {}, new String[] {});
			CommonPacketExtension body = new CommonPacketExtension("body", null,new String[] { "txt"}, new String[] {getBodyContent()});
			group.appendChild(body);
			group.appendChild(ext);
			extList.add(group);
			break;
		}

		return extList;
	}

	@Override
	public void setTypeAttribute() {
		switch(getXMPPMessageType()){
		case VIP:
			setType("vip");
			break;
		case MUC_CHAT:
			setType("muc");
			break;
		case CHAT:
			setType("chat");
			break;
		case GROUP_CHAT:
			setType("chat");
			break;
		}
	}

	@Override
	public void setBodyElement() {
		switch(getXMPPMessageType()){
		case VIP:
		case MUC_CHAT:
		case CHAT:
			if(!TextUtils.isEmpty(getBodyContent())){
				setBody(getBodyContent());
			}else {
				// Non-group types always get a body element, empty when no text was given.
				setBody("");
			}
			break;
		}
	}

}
