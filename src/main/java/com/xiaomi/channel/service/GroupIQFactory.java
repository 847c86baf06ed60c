/*
 * Builds group-message IQ packets. createGroupIQ makes an IQ sent from the current account and
 * attaches one grpmsg element in the xm:muc namespace. That element carries the action and one
 * group child per thread id, and the child's attributes depend on the action. The name constants
 * set the attribute vocabulary, and RESULT_GROUP_ACTION maps action strings from results to a
 * fixed set of instances.
 */
package com.xiaomi.channel.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;

/**
 * Factory to create IQ packet for group. <br/>
 */
public class GroupIQFactory {

public final static String XMLNS = "xmlns";
    
    public final static String NSMUC = "xm:muc";
    /**
     * Xml Element for server
     */
    public final static String ELEMENT_GROUP = "group";
    public final static String ELEMENT_GRPMSG = "grpmsg";
    
    
    public static final String ATT_ACTION = "action";
    @Deprecated
    public static final String ATT_TAG = "tag";
    public static final String ATT_ID = "id";
    public static final String ATT_INPUT_SEQ = "inputseq";
    public static final String ATT_SEQ = "seq";
    public static final String ATT_PRE_SEQ = "preseq";
    public static final String ATT_NEXT_SEQ = "nextseq";
    public static final String ATT_START_SEQ = "startseq";
    public static final String ATT_MINSEQ = "minseq";
    public static final String ATT_MAXSEQ = "maxseq";
    public static final String ATT_READ_SEQ = "readseq";
    public static final String ATT_UNREAD = "unread";
    public static final String ATT_DEL_SEQ = "delseq";

    /**
     * action type
     */
    public static class ACTION_TYPE {
        /**
         * createGroupIQ compares these values ignoring case.
         */
        public final static String SYNC = "sync";
        public final static String READ = "read";
        
        public final static String PULLNEW = "pullnew";
        public final static String PULLOLD = "pullold";
        public final static String START = "start";
        public final static String STOP = "stop";
        public final static String DELMSG = "delmsg";
        public final static String DEL_THREAD = "delthread";
    }
    
    /**
     * Create IQ packet
     * @param to
     * @param type
     * @param action
     * @param threadIdSeqMap required: thread id, sequences.
     * @param unreadThreads read sequences, required only when action = ACTION_TYPE.SYNC
     * @param startSeqGiven start sequences, used when action = ACTION_TYPE.SYNC
     * @return the IQ packet, or null when unreadThreads is missing for ACTION_TYPE.SYNC
     */
    public static IQ createGroupIQ(String to, IQ.Type type, String action,
            Bundle threadIdSeqMap, Bundle unreadThreads, Bundle startSeqGiven) {
        final IQ iq = new IQ();
        iq.setTo(to);
        iq.setType(type);
        // The sender is the full name of the current account, taken from XiaoMiJID.
        final String from = XiaoMiJID.getInstance(GlobalData.app()).getFullName();
        iq.setFrom(from);
        
        // The top-level grpmsg element carries only the action attribute; per-thread data goes
        // into its child elements.
        final String[] attrNames = new String[]{ATT_ACTION};
        final String[] attrValues = new String[]{action};
        CommonPacketExtension pe = new CommonPacketExtension(ELEMENT_GRPMSG, NSMUC, attrNames, attrValues);
        
        // With a null or empty map the IQ still gets a grpmsg element, but with no children.
        if (null != threadIdSeqMap && threadIdSeqMap.size() > 0) {
            for (String key : threadIdSeqMap.keySet()) {
                
                // Empty keys are logged and skipped, so no child with an empty id is sent.
                if (TextUtils.isEmpty(key)) {
                    MyLog.e("createGroupIQ, key is empty!");
                    continue;
                }
                
                
                String[] attDataValues = null;
                String[] attDataNames = null;
                
                // Actions are matched ignoring case, but the action attribute keeps the caller's
                // spelling.
                if (ACTION_TYPE.SYNC.equalsIgnoreCase(action)) {
                    // Returns null for the whole packet, not just this thread. Because the check
                    // sits inside the loop, SYNC with an empty threadIdSeqMap yields a packet
                    // instead of null.
                    if (null == unreadThreads) {
                        MyLog.e("createGroupIQ but readSeqMap is null");
                        return null;
                    }
                    attDataNames = new String[] {ATT_ID, ATT_INPUT_SEQ, ATT_READ_SEQ, ATT_START_SEQ};
                    // String.valueOf turns a key missing from a Bundle into the text "null". For
                    // example, key "g1" mapped to 42, with read seq 40 and no start seq, gives
                    // inputseq="42" readseq="40" startseq="null".
                    attDataValues = new String[] {key, String.valueOf(threadIdSeqMap.get(key)), String.valueOf(unreadThreads.get(key)), 
                            String.valueOf(startSeqGiven.get(key))};
                } else if (ACTION_TYPE.DEL_THREAD.equalsIgnoreCase(action)) {
                    // For delthread the map value is sent as startseq.
                    attDataNames = new String[] {ATT_ID, ATT_START_SEQ};
                    attDataValues =new String[] {key, String.valueOf(threadIdSeqMap.get(key))};
                } else if (ACTION_TYPE.READ.equalsIgnoreCase(action)) {
                    // For read the map value is sent as the read sequence.
                    attDataNames = new String[] {ATT_ID, ATT_READ_SEQ};
                    attDataValues = new String[] {key, String.valueOf(threadIdSeqMap.get(key))};
                } else if (ACTION_TYPE.PULLNEW.equalsIgnoreCase(action) 
                        || ACTION_TYPE.PULLOLD.equalsIgnoreCase(action) 
                        || ACTION_TYPE.START.equalsIgnoreCase(action)
                        || ACTION_TYPE.STOP.equalsIgnoreCase(action)) {
                    // The pull, start and stop actions send the map value as inputseq.
                    attDataNames = new String[] {ATT_ID, ATT_INPUT_SEQ};
                    attDataValues = new String[] {key, String.valueOf(threadIdSeqMap.get(key))};
                } else if (ACTION_TYPE.DELMSG.equalsIgnoreCase(action)) {
                    // For delmsg the map value is sent as the delete sequence.
                    attDataNames = new String[] {ATT_ID, ATT_DEL_SEQ};
                    attDataValues = new String[] {key, String.valueOf(threadIdSeqMap.get(key))};
                } else {
                    // An unknown action is logged once per key and adds no child, so the packet
                    // carries an empty grpmsg.
                    MyLog.e("unKnown action: " + action);
                }

                // Every known branch sets both arrays, so this check only filters out the
                // unknown-action case.
                if (null != attDataValues && null != attDataNames) {
                    CommonPacketExtension ext = new CommonPacketExtension(ELEMENT_GROUP,
                        "", attDataNames, attDataValues);
                    pe.appendChild(ext);
                }
                
            }
        }
        
        iq.addExtension(pe);

        return iq;
    }
    
    /**
     * Group action in a result packet; parse() reads "udpate" as UPDATE.
     */
    public static class RESULT_GROUP_ACTION {
        /**
         * Fixed instances compared by identity; the private constructor means no other instances
         * exist.
         */
        public static final RESULT_GROUP_ACTION NEW = new RESULT_GROUP_ACTION("new");
        public static final RESULT_GROUP_ACTION DELETE = new RESULT_GROUP_ACTION("delete");
        public static final RESULT_GROUP_ACTION UPDATE = new RESULT_GROUP_ACTION("update");
        public static final RESULT_GROUP_ACTION TBD = new RESULT_GROUP_ACTION("tbd");
        
        private String value;
        private RESULT_GROUP_ACTION(String type) {
            value = type;
        }
        
        @Override
        public String toString() {
            return value;
        }
        
        /**
         * Matching is exact and case-sensitive, and null or any string outside the four listed
         * yields TBD.
         */
        public static RESULT_GROUP_ACTION parse(String type) {
            if ("new".equals(type)) {
                return NEW;
            } else if ("udpate".equals(type)) {
                return UPDATE;
            } else if ("delete".equals(type)) {
                return DELETE;
            } else if ("tbd".equals(type)) {
                return TBD;
            } else {
                return TBD;
            }
        }
    }
}
