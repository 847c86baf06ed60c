/*
 * Builds a packet of type "ack" with no body, holding one delthread element in the xm:chat
 * namespace; like other ack packets, it is sent unencrypted. The sequence is stored before
 * buildMessage so that the extension hook can read it.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class DeleteThreadMessage extends MessageDecor {
	
    private String mSeq;

    public DeleteThreadMessage(String to,String id, String seq){
        mSeq = seq;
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
        
        // With an empty or null seq the delthread element has no attributes at all. The list still
        // holds it, so sendMessage does not reject the packet as empty.
        if(!TextUtils.isEmpty(mSeq)){
            attrs.add("mseq");
            attrValues.add(mSeq);    
        }
        
        CommonPacketExtension ext = new CommonPacketExtension("delthread", "xm:chat", attrs, attrValues);
        extList.add(ext);
        
        return extList;
    }

}
