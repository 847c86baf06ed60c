/*
 * Builds a packet of type "ack" with no body that carries one deleted element in the xm:chat
 * namespace. The element names the message id to delete and, when seq is non-empty, its mseq. The
 * constructor stores both values before buildMessage runs the hooks. Because the type is "ack",
 * MessageDecor.sendMessage sends it unencrypted.
 */
package com.xiaomi.channel.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.smack.packet.CommonPacketExtension;

import java.util.ArrayList;
import java.util.List;

public class DeleteMessage extends MessageDecor {
	
    private String mExtId;
    private String mSeq;

    public DeleteMessage(String to,String id,String extId,String seq){
        mExtId = extId;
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
        attrs.add("id");
        attrValues.add(mExtId);
        
        // An empty or null seq omits mseq, leaving only the id attribute.
        if(!TextUtils.isEmpty(mSeq)){
            attrs.add("mseq");
            attrValues.add(mSeq);    
        }
        
        CommonPacketExtension ext = new CommonPacketExtension("deleted", "xm:chat", attrs, attrValues);
        extList.add(ext);
        
        return extList;
    }

}
