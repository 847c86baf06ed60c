/*
 * Assembles the VIP-message IQ. It is addressed to the given target, sent from the current user's
 * full JID, and of the given type. A vipmsg child in the xm:vip namespace carries the action
 * attribute. Under it sits one vip element for each non-empty key of seqMap. The action decides
 * that element's attributes: sync sends id, inputseq, readseq and size; read sends id and readseq;
 * pullold sends id, inputseq and size. Keys are full account names, and the id attribute carries
 * only their local part.
 */
package com.xiaomi.channel.vip;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;

import java.util.Set;

public class VipIQFactory {
	public static final String ELEMENT_VIPMSG = "vipmsg";
	public static final String NSVIP = "xm:vip";
	public static final String XMLNS = "xmlns";
	public static final String ELEMENT_VIP = "vip";
	public static final String ATT_ID = "id";
	public static final String ATT_SIZE = "size";
	public static final String ATT_SEQ = "seq";
	public static final String ATT_ACTION = "action";
	public static final String ATT_UNREAD = "unread";
	public static final String ATT_READ_SEQ= "readseq";
	public static final String ATT_INPUT_SEQ = "inputseq";
	public static final String ATT_MINSEQ = "minseq";
	public static final String ATT_PRE_SEQ = "preseq";
	/**
	 * Sent as the size attribute for sync and pullold, giving the number of messages asked for in
	 * each request.
	 */
	public static final int REQUEST_COUNT = 10;
	
	/**
	 * Both this class and VipIQBuilder compare these values case-insensitively, so "SYNC" and
	 * "sync" behave the same.
	 */
	public static class ACTION_TYPE{
		public static final String SYNC = "sync";
		public static final String READ = "read";
		public static final String PULLOLD = "pullold";
	}
	
	public static IQ createIQ(String to, IQ.Type type, String action, Bundle seqMap, Bundle readSeqMap){
		IQ iq = new IQ();
		iq.setTo(to);
		iq.setType(type);
		String from = XiaoMiJID.getInstance(GlobalData.app()).getFullName();
		iq.setFrom(from);
		
		String[] name = new String[]{ATT_ACTION};
		String[] value = new String[]{action};
		CommonPacketExtension childExt = new CommonPacketExtension(ELEMENT_VIPMSG, NSVIP,name,value);
		
		// A null or empty seqMap gives an IQ whose vipmsg element has the action attribute and no
		// vip children.
		if(seqMap != null && seqMap.size() >0){
		   Set<String> keySet = seqMap.keySet();
		   for(String key : keySet){
			   // Only the empty key is dropped; the remaining keys still produce vip elements.
			   if(TextUtils.isEmpty(key)){
				   MyLog.e("createVipIQ, key is empty!");
				   continue;
			   }
			   String[] attrValueNames = null;
			   String[] attrValues = null;
			   if(ACTION_TYPE.SYNC.equalsIgnoreCase(action)){
				   // A null readSeqMap makes the whole call return null for sync and read, but
				   // this is checked only once a non-empty key is reached.
				   if(readSeqMap == null){
					   MyLog.e("createVipIQ but readSeqMap is null");
					   return null;
				   }
				   attrValueNames = new String[]{ATT_ID, ATT_INPUT_SEQ, ATT_READ_SEQ, ATT_SIZE};
				   // For example, sync with a seq of 50 and a read seq of 40 gives inputseq="50",
				   // readseq="40" and size="10".
				   attrValues = new String[]{JIDUtils.getSmtpLocalPart(key), String.valueOf(seqMap.get(key)), String.valueOf(readSeqMap.get(key)), String.valueOf(REQUEST_COUNT)};
			   } else if(ACTION_TYPE.READ.equalsIgnoreCase(action)){
				   if(readSeqMap == null){
					   MyLog.e("createVipIQ but readSeqMap is null");
					   return null;
				   }
				   attrValueNames = new String[]{ATT_ID, ATT_READ_SEQ};
				   attrValues = new String[]{JIDUtils.getSmtpLocalPart(key), String.valueOf(readSeqMap.get(key))};
			   } else if(ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)){
				   attrValueNames = new String[]{ATT_ID, ATT_INPUT_SEQ, ATT_SIZE};
				   attrValues = new String[]{JIDUtils.getSmtpLocalPart(key), String.valueOf(seqMap.get(key)), String.valueOf(REQUEST_COUNT)};
			   }
			   
			   // An unrecognised action leaves both arrays null, so no vip element is added, yet
			   // the IQ is still returned with just the action.
			   if(attrValues != null && attrValueNames != null){
				   // Child vip elements get an empty namespace string and sit inside the vipmsg
				   // element's xm:vip namespace.
				   CommonPacketExtension grantchild = new CommonPacketExtension(ELEMENT_VIP, "",attrValueNames,attrValues);
				   childExt.appendChild(grantchild);
			   }
		   }
		}
		iq.addExtension(childExt);
		return iq;
	}

}
