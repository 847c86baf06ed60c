/*
 * Builds an acknowledgement packet of type "ack". It has no body and a single xm:chat element
 * whose name comes from the caller, carrying the acknowledged id and optional sequence numbers.
 * The constructor stores its fields first and only then calls buildMessage, because the hooks it
 * runs read them. When JIDUtils.isGroupAccount accepts the recipient, the element is nested inside
 * a group element.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class AckMessage extends MessageDecor {
	
	private String mAckEleName;
	private String mExtId;
	private String mSeq;
	private String mFSeq;

	public AckMessage(String to,String id,String ackname,String extId,String seq, String fseq){
		mAckEleName = ackname;
		mExtId = extId;
		mSeq = seq;
		mFSeq = fseq;
		buildMessage(XiaoMiJID.getInstance(GlobalData.app()).getFullName(), to, id);
	}
	
	@Override
	public void setTypeAttribute() {
		setType("ack");
	}
	
	@Override
	public void setBodyElement() {}
	
	@Override 
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		List<CommonPacketExtension> extList = new ArrayList<CommonPacketExtension>();
		
		List<String> attrs = new ArrayList<String>();
		List<String> attrValues = new ArrayList<String>();
		attrs.add("id");
		attrValues.add(mExtId);
		// The from attribute repeats the recipient that buildMessage set, and it is left out only
		// when the element is named "sync". For example, ackname "read", seq "5" and an empty fseq
		// give the attributes id, from and mseq.
		if(!"sync".equals(mAckEleName)){
			attrs.add("from");
			attrValues.add(getTo());
		}
		
		if(!TextUtils.isEmpty(mSeq)){
			attrs.add("mseq");
			attrValues.add(mSeq);	
		}
		
		if(!TextUtils.isEmpty(mFSeq)){
			attrs.add("fseq");
			attrValues.add(mFSeq);	
		}
		
		CommonPacketExtension ext = new CommonPacketExtension(mAckEleName, "xm:chat", attrs, attrValues);
		if(JIDUtils.isGroupAccount(getTo())){
			CommonPacketExtension group = new CommonPacketExtension("group", "xm:chat",(String)null,(String)null);
			group.appendChild(ext);
			extList.add(group);
			
		}else{
			extList.add(ext);
		}
		
		
		return extList;
	}

	
	
	
}
