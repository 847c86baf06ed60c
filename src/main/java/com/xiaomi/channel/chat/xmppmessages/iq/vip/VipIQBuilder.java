/*
 * Builds the XMPP IQ for a VIP message action from a list of subscription IDs. buildIq picks the
 * IQ type from the action given at construction and passes the work to buildIQ. buildIQ looks up
 * each ID in BuddyCacheManager and collects per-buddy sequence numbers into two Bundles keyed by
 * buddy UUID. It then hands these to VipIQFactory.createIQ. For a pre-loading pull old request,
 * the built IQ's packet ID is also registered with PulloldManager once per key.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.vip;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.channel.chat.xmppmessages.IQBuilder;
import com.xiaomi.channel.chat.xmppmessages.iq.vip.VipIQFactory.ACTION_TYPE;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.manager.PulloldManager;

import java.util.ArrayList;
import java.util.List;

public class VipIQBuilder extends IQBuilder {
    public static final String TO_XIAOMI_COM = "xiaomi.com";

    private String                                             mAction;
    /**
     * Sequence sent as inputseq for every buddy when the action is pullold or pre_pullold; the
     * two-argument constructor leaves it at 0.
     */
    private long  mSeqForPullOld = 0;
    
    public VipIQBuilder(List<String> keyList, String action) {
        this(keyList,action, 0);
    }

    public VipIQBuilder(List<String> keyList,String action,long seqForPullOld) {
        super();
        // The caller's list is copied, so later changes to it do not reach this builder; a null
        // list makes addAll throw NullPointerException.
        this.keyList = new ArrayList<>();
        this.keyList.addAll(keyList);

        mAction = action;
        mSeqForPullOld = seqForPullOld;
    }
    
    private IQ buildIQ(List<Object> keyList, IQ.Type type,String action) {
    	// a pre-loading pull old request is sent to the server as a plain pull old
    	if(ACTION_TYPE.PRE_LODE_PULLOLD.equalsIgnoreCase(action))
    		action=ACTION_TYPE.PULLOLD;
        
    	 Bundle idSeqMap = new Bundle();
         Bundle readSeqMap = new Bundle();
        for (Object object : keyList) {
            String id = String.valueOf(object);
            // The ID's SMTP local part must parse as a long, or Long.parseLong throws
            // NumberFormatException and no IQ is built; only cached buddies that are subscription
            // buddies add entries.
            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(id)), 2);
            
            if(buddy != null){
            	if(buddy.isSubscriptionBuddy()){
            		SubscriptionBuddyForCache vipInfo = (SubscriptionBuddyForCache) buddy;
                    if(vipInfo != null){
                    	if ("pullold".equalsIgnoreCase(action))
    					{
							// For pullold the requested start is the constructor's sequence rather
							// than the buddy's max seq; sync and read use getMaxSeq.
							idSeqMap.putLong(String.valueOf(buddy.getUuid()),
									mSeqForPullOld);
						} else 
	                    idSeqMap.putLong(String.valueOf(buddy.getUuid()),
	                            vipInfo.getMaxSeq());
	                    // The else above covers only the idSeqMap put, so readSeqMap gets the
	                    // buddy's read sequence whatever the action.
	                    readSeqMap.putLong(String.valueOf(buddy.getUuid()),
	                            vipInfo.getReadedSeq());
                    }
            	}
            	else if(buddy.isUserBuddy()){
            	} 
            }
        }

        IQ iqtmp = VipIQFactory.createIQ(TO_XIAOMI_COM, type, action, idSeqMap, readSeqMap);
        // This checks the field mAction, not the parameter that was remapped to pullold above, so
        // registration happens only for builders created with pre_pullold.
        if(ACTION_TYPE.PRE_LODE_PULLOLD.equalsIgnoreCase(mAction)){
            for (Object object : keyList) {
                String id = String.valueOf(object);
                PulloldManager.putPreLodingPullOldIq(iqtmp.getPacketID(), Long.parseLong(JIDUtils.getSmtpLocalPart(id)));
                
            }
        }
        return iqtmp;
    }

    @Override
    public IQ buildIq(List<Object> keyList) {
    	IQ iq = null;
        // Returns null when the key list is null or empty, the action is empty, or the action
        // matches none of sync, pullold, pre_pullold or read, compared ignoring case.
        if(keyList != null && keyList.size() > 0
        		&& !TextUtils.isEmpty(mAction)){
        	
        	if(mAction.equalsIgnoreCase(ACTION_TYPE.SYNC)) {
        		iq = buildIQ(keyList, IQ.Type.GET, mAction);
        	}else if(ACTION_TYPE.PULLOLD.equalsIgnoreCase(mAction) 
        			|| ACTION_TYPE.PRE_LODE_PULLOLD.equalsIgnoreCase(mAction)){
        		iq = buildIQ(keyList, IQ.Type.GET, mAction);
        	}else if(ACTION_TYPE.READ.equalsIgnoreCase(mAction)) {
        		// Read is sent as SET; sync and both pull actions are sent as GET.
        		iq = buildIQ(keyList,IQ.Type.SET, mAction);
        	}
        }
        return iq;
    }

}
