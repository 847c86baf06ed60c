/*
 * Base class for outgoing chat packets, each built through three hooks. A subclass constructor
 * stores its own fields and then calls buildMessage, which sets addressing with fixed defaults. It
 * then calls setTypeAttribute, setBodyElement and createCommonPacketExtensions in that order and
 * adds every returned extension. setDataInMetadataExtension can later append named data entries,
 * and sendMessage hands the finished packet to the service client.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.client.ServiceClientFactory;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.service.PacketTimeoutController;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;

import java.util.List;

public abstract class MessageDecor extends Message {

	private String mBodyContent;
	/**
	 * Defaults to CHAT, so subclasses that never call setXMPPMessageType are treated as plain
	 * chat.
	 */
	private XMPPMessageType mType = XMPPMessageType.CHAT;	
	public static final String METADATA_DATA_NAME_FORWARD = "forward";
	public static final String METADATA_DATA_NAME_BATCH = "batch";
    public static final String METADATA_DATA_NAME_TTL = "ttl";
	public static final int NO_Statistic = -1;
	private CommonPacketExtension mMetadataExtension = null;

	public enum XMPPMessageType{
		CHAT, GROUP_CHAT,MUC_CHAT, PPL,  ACK,VIP, BURN,
	}

	public XMPPMessageType getXMPPMessageType(){
		return mType;
	}

	public void setXMPPMessageType(XMPPMessageType type){
		mType = type;
	}

	public abstract List<CommonPacketExtension> createCommonPacketExtensions();

	public abstract void setTypeAttribute();

	public abstract void setBodyElement();
	
	public void setBodyContent(String bodyContent){
		mBodyContent = bodyContent;
	}

	public String getBodyContent(){
		return mBodyContent;
	}
	
	
	
	/**
	 * Appends a data element to one metadata element, creating that element on first use. The data
	 * element carries the given name, plus the value as text when it is non-empty. It returns
	 * this, so calls chain: forward followed by ttl gives two data children of one metadata
	 * element. It must run after buildMessage, since it looks up the extensions added there. A
	 * GROUP_CHAT packet with no group extension is left unchanged.
	 */
	public MessageDecor setDataInMetadataExtension(String name, String value) {
		CommonPacketExtension data = new CommonPacketExtension("data", null, "name", name);
		
		if (!TextUtils.isEmpty(value)) {
			data.setText(value);
		}
		
		if(mType == XMPPMessageType.GROUP_CHAT){
			CommonPacketExtension group = getExtension("group");
			if (group != null) {

				mMetadataExtension = group.getChildByName("metadata");
				
				group.getChildrenExt().remove(mMetadataExtension);
				if (mMetadataExtension == null) {
					mMetadataExtension = new CommonPacketExtension("metadata", null, "", ""); 
				}
				mMetadataExtension.appendChild(data);
				group.appendChild(mMetadataExtension);
			}
		} else {
			mMetadataExtension = getExtension("metadata");
			// Removing and re-adding keeps exactly one metadata extension on the packet while its
			// data children accumulate.
			removeExtension(mMetadataExtension);
			if (mMetadataExtension == null) {
				mMetadataExtension = new CommonPacketExtension("metadata", null, "", "");
			}
			mMetadataExtension.appendChild(data);
			addExtension(mMetadataExtension);
		}
		return this;
	}
	
	protected void buildMessage(String from, String to, String packetId) {
		
		// Uses channel "1", no app id, not transient, not encrypted, and no thread or subject.
		buildeMessage(from,to,packetId,"1",null,false,false,null,null);
	}
	
	protected void buildeMessage(String from, String to, String packetId,String channelId,String appId,boolean isTransient,boolean encrypted,String thread,String subject) {
		
		setFrom(from);
		setTo(to);
		setPacketID(packetId);
		setChannelId(channelId);
		setAppId(appId);
		setIsTransient(isTransient);
		setEncrypted(encrypted);
		setThread(thread);
		setSubject(subject);
		
		// The hooks run after the addressing setters because subclasses read getTo() inside them.
		setTypeAttribute();
		setBodyElement();
		List<CommonPacketExtension> extensionList = createCommonPacketExtensions();
		if(extensionList != null){
		  for(CommonPacketExtension ext : extensionList){
			  addExtension(ext);
		  }
		}
		
	}
	
	public final void sendMessage(boolean reconnIfFailed) {
		List<CommonPacketExtension> extensionList = (List) getExtensions();
		// Only a packet with a non-empty body or at least one extension is sent; otherwise an
		// error with the call stack is logged.
		if (!TextUtils.isEmpty(getBody()) || (extensionList != null && !extensionList.isEmpty())) {
			boolean isEnc = true;
			// Ack packets and composing notifications go out with encryption turned off; all other
			// packets are encrypted.
			if (getType().equals("ack")) {
				isEnc = false;
			} else if (getExtension("composing") != null) {
			    isEnc = false;
			}
			boolean bRet = ServiceClientFactory.getInstance().getServiceClient().sendMessage(this, isEnc);
			MyLog.warn("SEND:" + String.format("from %1$s to %2$s, id = %3$s, type = %4$s Result：", getFrom(),
					getTo(), getPacketID(), getType()) + bRet);
			// The timeout controller is told about the send only when the caller asks for it and
			// the log-off preference is not set.
			if (reconnIfFailed) {
			    if(!MLPreferenceUtils.getIsLogOff(GlobalData.app())){
                    PacketTimeoutController.getInstance().onPacketSent();
                }
			}
			if (extensionList.size() > 0) {
				MyLog.warn("sending a Xmpp message to" + getTo() + " id="
						+ getPacketID() + " ext=" + extensionList.get(0).getElementName());
			} else {
			    MyLog.warn("sending a Xmpp message to " + getTo() + " id=" + getPacketID());
			}
			// Traffic is recorded as the UTF-8 length of the packet XML plus 132 bytes, so a
			// 400-byte packet counts as 532.
			Utils.networkCallback.recordTraffic(GlobalData.app(), 1, XMStringUtils
					.getStringUTF8Length(toXML()) + 100 + 32);
		} else {
			MyLog.e("error, trying to send a empty message.\n callstack:" + CommonUtils.getCurrentCallstack());
		}
	}
	
}
