/*
 * Turns per-buddy sequence Bundles into an IQ carrying a vipmsg element in the xm:vip namespace,
 * with the action as an attribute and one vip child per Bundle key. The attributes of each child
 * depend on the action. Sync sends id, inputseq, readseq and size; read sends id and readseq;
 * pullold sends id, inputseq and size. The ACTION_TYPE constants are the action strings
 * VipIQBuilder passes in, and they are matched here ignoring case.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.vip;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.channel.common.utils.JIDUtils;

public class VipIQFactory {
    public static final String NSVIP = "xm:vip";
    public static final String ELEMENT_VIPMSG = "vipmsg";
    public static final String ELEMENT_VIP = "vip";
    public static final String ATT_MINSEQ = "minseq";
    public static final String ATT_INPUT_SEQ = "inputseq";
    public static final String ATT_PRE_SEQ = "preseq";
    public static final String ATT_SEQ = "seq";
    public static final String ATT_UNREAD = "unread";
    public static final String ATT_SIZE ="size";
    public static final String ATT_READ_SEQ = "readseq";
    public static final String ATT_ACTION = "action";
    public static final String ATT_ID ="id";
    public static final String XMLNS = "xmlns";
    /**
     * Sent as the size attribute of every sync and pullold child.
     */
    public static final int REQUEST_COUNT = 10;

    public static class ACTION_TYPE {
        public static final String READ = "read";
        public static final String SYNC = "sync";
        public static final String PULLOLD = "pullold";
        /**
         * createIQ has no branch for pre_pullold; VipIQBuilder rewrites it to pullold before
         * calling.
         */
        public static final String PRE_LODE_PULLOLD = "pre_pullold";
        
    }
    
    /**
     * build a IQ contains same action
     */
    public static IQ createIQ(String to, IQ.Type type, String action, Bundle idSeqMap, Bundle readSeqMap){
        IQ iq = new IQ();
        iq.setTo(to);
        iq.setType(type);

        // The from address is set only when an MLAccount instance exists; otherwise it is left
        // unset.
        MLAccount account = MLAccount.getInstance();
        if(account != null){
            String from = account.getFullName();
            iq.setFrom(from);
        }
        String[] vipmsgAtts = {ATT_ACTION};
        String[] vipmsgVals = {action};
        CommonPacketExtension vipmsgExt = new CommonPacketExtension(ELEMENT_VIPMSG, NSVIP, vipmsgAtts, vipmsgVals);
        // With a null or empty idSeqMap the IQ still gets a vipmsg element with no vip children,
        // and readSeqMap is never checked.
        if(idSeqMap != null && idSeqMap.size() > 0){
            for (String key : idSeqMap.keySet()) {
                if(TextUtils.isEmpty(key)){
                    MyLog.e("createVipIQ, key is empty!");
                    continue;
                }
                
                String[] vipAtts = null;
                String[] vipVals = null;
                
                // Example: for sync with key "42", idSeqMap 42→100 and readSeqMap 42→90, the child
                // gets id from JIDUtils.getSmtpLocalPart("42"), inputseq "100", readseq "90" and
                // size "10". Values become text through String.valueOf, so a key missing from
                // readSeqMap yields the text "null".
                if(ACTION_TYPE.SYNC.equalsIgnoreCase(action)){
                    if(readSeqMap == null){
                        MyLog.e("createVipIQ but readSeqMap is null");
                        // A null readSeqMap aborts the whole build and returns null, even when
                        // earlier keys already added children.
                        return null;
                    }
                    vipAtts = new String[]{ATT_ID, ATT_INPUT_SEQ, ATT_READ_SEQ, ATT_SIZE};
                    vipVals = new String[]{JIDUtils.getSmtpLocalPart(key), String.valueOf(idSeqMap.get(key)), String.valueOf(readSeqMap.get(key)), String.valueOf(REQUEST_COUNT)};
                }else if(ACTION_TYPE.READ.equalsIgnoreCase(action)){
                    if(readSeqMap == null){
                        MyLog.e("createVipIQ but readSeqMap is null");
                        return null;
                    }
                    vipAtts = new String[]{ATT_ID, ATT_READ_SEQ};
                    vipVals = new String[]{JIDUtils.getSmtpLocalPart(key), String.valueOf(readSeqMap.get(key))};
                }else if(ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)){
                    vipAtts = new String[]{ATT_ID, ATT_INPUT_SEQ, ATT_SIZE};
                    vipVals = new String[]{JIDUtils.getSmtpLocalPart(key), String.valueOf(idSeqMap.get(key)), String.valueOf(REQUEST_COUNT)};
                }
                
                // An action other than sync, read or pullold leaves both arrays null, so that key
                // adds no child.
                if(vipVals != null && vipAtts != null){
                    CommonPacketExtension vipExt = new CommonPacketExtension(ELEMENT_VIP, "", vipAtts, vipVals);
                    vipmsgExt.appendChild(vipExt);
                }
            }
        }
        iq.addExtension(vipmsgExt);

        return iq;
    }
    

}
