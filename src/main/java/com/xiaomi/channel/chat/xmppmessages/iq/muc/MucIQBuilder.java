/*
 * Turns a list of group ids and an action into one group-message IQ built by MucIQFactory. buildIq
 * dispatches on the action. For sync, each group's sequence state is read from BuddyCacheManager.
 * For pull, start/stop, read/delthread and delmsg, the per-group seq comes from the map given to
 * setExtraSeqParams. That map must be set before buildIq for those actions, or they yield null.
 * Pre-load pull-old requests are sent as pullold, and their packet id is registered with
 * PulloldManager.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.muc;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.channel.chat.xmppmessages.IQBuilder;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.manager.PulloldManager;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 构建muc的各种IQ
 */
public class MucIQBuilder extends IQBuilder {
	private String action;
    /**
     * Keyed by the id string exactly as it appears in keyList, before JIDUtils.removeMucTail is
     * applied; each value is the seq the action needs.
     */
    private Map<String,Long> mExtraSeqParams;
	
	public static final String TO_XIAOMI_COM = "xiaomi.com";

	public MucIQBuilder(List<String> tempList, String action) {
		super();
		this.keyList = new ArrayList<Object>();
		// ArrayList.addAll throws NullPointerException if tempList is null.
		this.keyList.addAll(tempList);
		this.action = action;
	}

    public void setExtraSeqParams(Map<String,Long> params) {
        mExtraSeqParams = params;
    }
	@Override
	public IQ buildIq(List<Object> keyList) {
		IQ iq = null;
		if (keyList == null || keyList.size() <= 0
				|| TextUtils.isEmpty(this.action)) {
			return null;
		}
		// 同步
		if (this.action.equalsIgnoreCase(MucIQFactory.ACTION_TYPE.SYNC)) {
			iq = buildSyncIq(keyList);
		} else if (MucIQFactory.ACTION_TYPE.PULLNEW.equalsIgnoreCase(this.action)
				|| MucIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(this.action)||
				MucIQFactory.ACTION_TYPE.PRE_LODE_PULLOLD.equalsIgnoreCase(this.action)) {
			iq = buildPullIq(keyList);
		} else if (MucIQFactory.ACTION_TYPE.START.equalsIgnoreCase(this.action)
				|| MucIQFactory.ACTION_TYPE.STOP.equalsIgnoreCase(this.action)) {
			iq = buildStartStopIq(keyList);
		} else if (MucIQFactory.ACTION_TYPE.READ.equalsIgnoreCase(this.action)
				|| MucIQFactory.ACTION_TYPE.DEL_THREAD.equalsIgnoreCase(this.action)) {
			iq = buildReadIq(keyList);
		} else if (MucIQFactory.ACTION_TYPE.DELMSG.equalsIgnoreCase(this.action)) {
			iq = buildDeleteIq(keyList);
		}
		return iq;
	} 
	
	/**
	 * A group id is sent only if its raw id is present in mExtraSeqParams. Returns null when no id
	 * matched.
	 */
	private IQ buildDeleteIq(List<Object> keyList) {
		Bundle delseqMap = new Bundle();
		for(Object object : keyList) {
			String id = String.valueOf(object);
			String groupId = JIDUtils.removeMucTail(id);
			// The lookup uses the raw id but the value is stored under the stripped id, so the map
			// keys must be the same strings as the list entries.
			if (!TextUtils.isEmpty(id) && mExtraSeqParams != null && mExtraSeqParams.containsKey(id)) {
				delseqMap.putLong(groupId, mExtraSeqParams.get(id));
			}
		}
		IQ iq = null;
		if(delseqMap.size() > 0) {
			iq = MucIQFactory.createGroupIQ(MucIQBuilder.TO_XIAOMI_COM, IQ.Type.SET,
					this.action, delseqMap, null,null);
		}
		return iq;
	}
	/**
	 * 构建read或delthread消息
	 * @param keyList
	 * @return
	 */
	private IQ buildReadIq(List<Object> keyList) {
		IQ iq = null;
		Bundle readseqMap = new Bundle();
		for(Object object : keyList) {
			String id = String.valueOf(object);
			String groupId = JIDUtils.removeMucTail(id);
			if (!TextUtils.isEmpty(id) && mExtraSeqParams != null && mExtraSeqParams.containsKey(id)) {
				readseqMap.putLong(groupId, mExtraSeqParams.get(id));
			}
		}

		if(readseqMap.size() > 0) {
			iq = MucIQFactory.createGroupIQ(MucIQBuilder.TO_XIAOMI_COM, IQ.Type.SET,
					this.action, readseqMap, null,null);
		}
		return iq;
	}
	/**
	 * 构建start或stop消息
	 * @param keyList
	 * @return
	 */
	private IQ buildStartStopIq(List<Object> keyList) {
		Bundle startseqMap = new Bundle();
		for(Object object : keyList) {
			String id = String.valueOf(object);
			String groupId = JIDUtils.removeMucTail(id);
			if (!TextUtils.isEmpty(id) && mExtraSeqParams != null && mExtraSeqParams.containsKey(id)) {
				startseqMap.putLong(groupId, mExtraSeqParams.get(id));
			}
		}
		IQ iq = null;
		if(startseqMap.size() > 0) {
			iq = MucIQFactory.createGroupIQ(MucIQBuilder.TO_XIAOMI_COM, IQ.Type.SET,
					this.action, startseqMap, null,null);
		}
		
		return iq;
	}

	/**
	 * 构建pull消息
	 * @param keyList
	 * @return
	 */
	private IQ buildPullIq(List<Object> keyList) {
		IQ iq = null;
		String action = this.action;
		// Identity comparison again: pre_pullold is rewritten only when the exact constant was
		// passed.
		if (MucIQFactory.ACTION_TYPE.PRE_LODE_PULLOLD==this.action){
			action = MucIQFactory.ACTION_TYPE.PULLOLD;
		}
		Bundle inputseqMap = new Bundle();
		for(Object object : keyList) {
			String id = String.valueOf(object);
			String groupId = JIDUtils.removeMucTail(id);
			if (!TextUtils.isEmpty(id) && mExtraSeqParams != null && mExtraSeqParams.containsKey(id)) {
				inputseqMap.putLong(groupId, mExtraSeqParams.get(id));
			}
		}
		if(inputseqMap.size() > 0) {
			iq = MucIQFactory.createGroupIQ(MucIQBuilder.TO_XIAOMI_COM, IQ.Type.GET,
					action, inputseqMap, null,null);
			// Each key, with its tail removed, must parse as a long; the packet id is recorded
			// once per group.
			if (MucIQFactory.ACTION_TYPE.PRE_LODE_PULLOLD==this.action) {
				for (Object object : keyList) {
					 long mucId = Long.parseLong(MucInfoUtils.removeMucOrGroupTail(JIDUtils
								.getSmtpLocalPart(String.valueOf(object))));
					 PulloldManager.putPreLodingPullOldIq(iq.getPacketID(),mucId);
				}
			}
		}
		
		
		return iq;
	}

	/**
	 * 构建同步命令
	 * @param mucIdList
	 * @return
	 */
	private IQ buildSyncIq(List<Object> mucIdList) {
		// Keys whose local part is not numeric throw NumberFormatException. Groups missing from
		// the type-1 cache are silently dropped.
		List<MucInfoForCache> groupBuddyList = new ArrayList<MucInfoForCache>();
		for (Object keyObject : mucIdList) {
			String key = String.valueOf(keyObject);
			JIDUtils.formatMucAccount(key);
			MucInfoForCache groupCache = (MucInfoForCache) BuddyCacheManager
					.getInstance().getBuddy(
							Long.parseLong(JIDUtils.getSmtpLocalPart(key)),
							1);
			if (groupCache != null) {
				groupBuddyList.add(groupCache);
			}
		}
        String to = TO_XIAOMI_COM;
		Bundle inputseqMap = new Bundle();
		Bundle readseqMap = new Bundle();
		Bundle thread_startseqMap = new Bundle();
		MucInfoForCache groupCache = null;
		List<MucInfoForCache> needUpdateList = new ArrayList<MucInfoForCache>();
		if(groupBuddyList != null) {
			for (Iterator<MucInfoForCache> it = groupBuddyList.iterator(); it
					.hasNext();) {
				groupCache = (MucInfoForCache) it.next();
				long groupId = groupCache.getUuid();
				// Skipped only when the id is non-positive and the group also does not accept
				// messages; a positive id is always included.
				if(groupId<=0&&!groupCache.isAcceptMsg()){
					continue;
				}
				long inseq = groupCache.getMaxSeq();
				MyLog.v("buildSyncIq mucId="+groupCache.getUuid()+",maxSeq="+inseq);
				long readseq = groupCache.getReadedSeq();
				// A readseq of 0 is treated as unknown and rebuilt as maxSeq minus the unread
				// count, floored at 0. For example, maxSeq 50 with 8 unread gives 42, and maxSeq 5
				// with 8 unread gives 0. The cached object is updated in place.
				if (groupCache.getReadedSeq() == 0) {
                    int unreadCount = ConversationBiz.getThreadUnReadCount(1, groupId);
					readseq = inseq - unreadCount;
                    if(readseq < 0) {
                        readseq = 0;
                    }
					groupCache.setReadedSeq((int)readseq);
					if(!needUpdateList.contains(groupCache)){
						
						needUpdateList.add(groupCache);
					}
				} else if (readseq > inseq) {
                    readseq = inseq;
					groupCache.setReadedSeq((int)readseq);
					if(!needUpdateList.contains(groupCache)){
						needUpdateList.add(groupCache);
					}
                }
				inputseqMap.putLong(String.valueOf(groupId), inseq);// 不判断，最坏也就是0
				readseqMap.putLong(String.valueOf(groupId), readseq);
				// A negative thread start seq is sent as 0.
				thread_startseqMap.putLong(String.valueOf(groupId),groupCache.getThreadStartSeq() >= 0 ? groupCache.getThreadStartSeq() :0);
			}
		}
		if (needUpdateList.size() > 0) {
		}
		// The IQ is built even when no group qualified, which yields a grpmsg element with no
		// group children.
		IQ iq = MucIQFactory.createGroupIQ(to, IQ.Type.GET,
				MucIQFactory.ACTION_TYPE.SYNC, inputseqMap, readseqMap,thread_startseqMap);
		return iq;
	}

}
