/*
 * Builds group-chat IQ packets for a list of group ids, choosing how to build them from the action
 * string given to the constructor. For "sync", it loads each group's entry and checks its
 * last-message and read sequence numbers against the locally stored messages. It saves any
 * corrected entries in one bulk insert and sends three per-group bundles. Every other action takes
 * its values only from the map passed to setExtraSeqParams, so that call must come before buildIq.
 * Groups missing from that map are skipped, and a build with nothing to send returns null.
 */
package com.xiaomi.channel.ui.muc;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.GroupIQFactory;
import com.xiaomi.channel.chat.xmppmessages.IQBuilder;
import com.xiaomi.smack.packet.IQ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MucIQBuilder extends IQBuilder {

	/**
	 * Recipient address used for every IQ this class builds.
	 */
	public static final String TO_XIAOMI_COM = "xiaomi.com";

	private String action;
	/**
	 * Values are keyed by the same id strings held in keyList. The pull, start/stop, read and
	 * delete builders read this map; sync never does.
	 */
	private Map<String, Long> mExtraSeqParams;

	/**
	 * 
	 * @param mucIdList
	 *            group ids list
	 */
	public MucIQBuilder(List<String> mucIdList, String action) {
		// Copies the ids into the inherited keyList; a null mucIdList throws here.
		keyList = new ArrayList<Object>();
		keyList.addAll(mucIdList);
		this.action = action;
	}

	/**
	 * The map is stored by reference, so changes the caller makes before a build are seen by that
	 * build.
	 */
	public void setExtraSeqParams(Map<String, Long> params) {
		mExtraSeqParams = params;
	}

	/**
	 * Resolves each id to a buddy entry, first from the in-memory cache and then from the stored
	 * buddy table. Ids found in neither place are dropped without any log.
	 */
	private IQ buildSyncIq(List<Object> mucIdList) {
		List<BuddyEntry> groupBuddyList = new ArrayList<BuddyEntry>();
		for (Object obj : mucIdList) {
			String mucId = String.valueOf(obj);
			String account = JIDUtils.formatMucAccount(mucId);
			BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);
			if (be == null){
			    BuddyEntryDetail bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account); 
			    if (bed != null){
			    	be = bed.basicEntry;
			    }
			    
			}
			if (be != null){
			    groupBuddyList.add(be);
			}
		}

		String to = TO_XIAOMI_COM;
		Bundle idSeqMap = new Bundle();
		Bundle readSeqMap = new Bundle();
		Bundle threadStartMap = new Bundle();
		List<BuddyEntry> needUpdateList = new ArrayList<BuddyEntry>();
		List<MucMessage> msgList = new ArrayList<MucMessage>();
		if (groupBuddyList != null) {
			for (BuddyEntry entry : groupBuddyList) {
				// An entry without a bind value has no group info to read, so it is logged and
				// left out of the IQ.
				if (!TextUtils.isEmpty(entry.getBindValue())) {
					MucInfo bgi = entry.getMucInfo();
					String groupId = bgi.getGroupId();
					// A group with an empty group id, or whose info refuses messages, is left out
					// of all three bundles.
					if (!TextUtils.isEmpty(groupId) && bgi.isAcceptMsg()) {
						
						//从数据库里再读一次，确保拿到的seq是最大的，防止seq不一致
						MucMsgCacheManager mmcm = 
							MucMessageCache.getInstance().getMucMsgListMergeWithDb(groupId);
						msgList.clear();
						msgList.addAll(mmcm.getMsgList());
						
						long seq = bgi.getLastMsgSeq();
						int mmcmSize = msgList.size();
						// With no stored messages, a positive last seq has nothing behind it, so
						// it is reset to 0 and the entry is queued for saving.
						if (mmcmSize == 0) {
							if (seq > 0) {

								MyLog.v("sendSyncIQ mmcmSize==0 but seq>0");
								bgi.setLastMsgSeq(0);
								seq = 0;
								entry.setBindValue(bgi.toJson());
								if (!needUpdateList.contains(entry)) {
									needUpdateList.add(entry);
								}
							}
						} else {
							
							MucMessageCache.getInstance().sortListWithSeqWithOutUnSent(msgList);
							// After sorting, the last element holds the highest local seq. A
							// larger stored seq is lowered to it: stored 120 with local maximum
							// 100 gives 100.
							MucMessage maxMsg = msgList.get(mmcmSize - 1);
							long maxSeq = maxMsg.getMsgSeq();
							if (seq > maxSeq) {
								
								MyLog.v("本地的mucInfo的LastMsgSeq和数据库里的消息最大的seq不一致，本地的seq="+seq+",本地数据库消息最大的seq="+maxSeq+",群号："+groupId);
								
								seq = maxSeq;
								bgi.setLastMsgSeq(seq);
								entry.setBindValue(bgi.toJson());
								if (!needUpdateList.contains(entry)) {
									needUpdateList.add(entry);
								}
							}
						}

						long readSeq = bgi.getReadSeq();
						// A read seq of -1 is rebuilt from the thread's unread count. For example,
						// seq 100 with 30 unread gives 70, and 40 unread against seq 30 is clamped
						// to 0.
						if (bgi.getReadSeq() == -1) {
							int unReadCount = WifiMessage.Threads
									.getThreadUnReadCount(entry.accountName,
											GlobalData.app());
							
							
							readSeq = seq - unReadCount;
							if (readSeq < 0) {
								readSeq = 0;
							}
							bgi.setReadSeq(readSeq);
							entry.setBindValue(bgi.toJson());
							if (!needUpdateList.contains(entry)) {
								needUpdateList.add(entry);
							}
						} else if (readSeq > seq) {
							readSeq = seq;
							
							bgi.setReadSeq(readSeq);
							entry.setBindValue(bgi.toJson());
							if (!needUpdateList.contains(entry)) {
								needUpdateList.add(entry);
							}
						}
						if (readSeq > seq) {
							readSeq = seq;
							bgi.setReadSeq(readSeq);
							entry.setBindValue(bgi.toJson());
							if (!needUpdateList.contains(entry)) {
								needUpdateList.add(entry);
							}
						}
						idSeqMap.putLong(groupId, seq);
						readSeqMap.putLong(groupId, readSeq);
						// Each included group gets one key in every bundle. A negative thread
						// start seq is sent as 0.
						threadStartMap.putLong(groupId, bgi.getThreadStartSeq() >= 0 ? bgi.getThreadStartSeq() : 0);

					}
				}else{
					MyLog.e("MUC: entry.getBindValue() is empty! " + entry.accountName);
				}
			}
		}
		// Corrected entries are written once, after the loop. The contains checks keep a group
		// that had several fixes from being queued twice.
		if (needUpdateList.size() > 0) {
			WifiMessage.Buddy.bulkInsert(GlobalData.app(), needUpdateList,false);
		}

		// The IQ is built even when no group qualified, in which case all three bundles are empty.
		IQ iq = GroupIQFactory.createGroupIQ(to, IQ.Type.GET, "sync",
				idSeqMap, readSeqMap, threadStartMap);
		
		return iq;
	}

	/**
	 * Looks each id up in mExtraSeqParams by its full form but sends it under the id with the
	 * group tail removed. If no id matched, or the map was never set, it returns null; otherwise
	 * it returns a GET named after the action.
	 */
	private IQ buildPullIq(List<Object> keyList) {
		IQ iq = null;
		Bundle idSeqMap = new Bundle();
		for (Object obj : keyList) {
			String mucId = String.valueOf(obj);
			String groupId = JIDUtils.removeMucTail(mucId);
			
			if (!TextUtils.isEmpty(mucId) && mExtraSeqParams != null
					&& mExtraSeqParams.containsKey(mucId)) {
				idSeqMap.putLong(groupId, mExtraSeqParams.get(mucId));
			}
		}
		
		if(idSeqMap.size() > 0){
			iq = GroupIQFactory.createGroupIQ(TO_XIAOMI_COM, IQ.Type.GET, action, idSeqMap, null, null);
		}
		
		return iq;
	}

	/**
	 * Same lookup as the pull builder, but it sends a SET for start or stop.
	 */
	private IQ buildStartStopIq(List<Object> keyList) {
		IQ iq = null;
		Bundle idSeqMap = new Bundle();
		for (Object obj : keyList) {
			String mucId = String.valueOf(obj);
			String groupId = JIDUtils.removeMucTail(mucId);
			if (!TextUtils.isEmpty(mucId) && mExtraSeqParams != null
					&& mExtraSeqParams.containsKey(mucId)) {
				idSeqMap.putLong(groupId, mExtraSeqParams.get(mucId));
			}
		}

		if(idSeqMap.size() > 0){
			iq = GroupIQFactory.createGroupIQ(TO_XIAOMI_COM, IQ.Type.SET, action, idSeqMap, null, null);
		}
		
		return iq;
	}

	/**
	 * Same lookup, sent as a SET. buildIq routes both "read" and "delthread" here, so the action
	 * field decides which one the server receives.
	 */
	private IQ buildReadIq(List<Object> keyList) {
		IQ iq = null;
		Bundle readSeqMap = new Bundle();
		for (Object obj : keyList) {
			String mucId = String.valueOf(obj);
			String groupId = JIDUtils.removeMucTail(mucId);
			if (!TextUtils.isEmpty(mucId) && mExtraSeqParams != null
					&& mExtraSeqParams.containsKey(mucId)) {
				readSeqMap.putLong(groupId, mExtraSeqParams.get(mucId));
			}
		}
		
		if(readSeqMap.size() > 0){
			iq = GroupIQFactory.createGroupIQ(TO_XIAOMI_COM, IQ.Type.SET, action, readSeqMap, null, null);
		}
		
		return iq;
	}

	/**
	 * Same lookup and SET type, used for "delmsg".
	 */
	private IQ buildDeleteIq(List<Object> keyList) {
		IQ iq = null;
		Bundle delSeqMap = new Bundle();
		for (Object obj : keyList) {
			String mucId = String.valueOf(obj);
			String groupId = JIDUtils.removeMucTail(mucId);
			if (!TextUtils.isEmpty(mucId) && mExtraSeqParams != null
					&& mExtraSeqParams.containsKey(mucId)) {
				delSeqMap.putLong(groupId, mExtraSeqParams.get(mucId));
			}
		}
		
		if(delSeqMap.size() > 0){
			iq = GroupIQFactory.createGroupIQ(TO_XIAOMI_COM, IQ.Type.SET, action, delSeqMap, null, null);
		}
		
		return iq;
	}

	/**
	 * Dispatches on the action, ignoring case. A null or empty key list, an empty action, or an
	 * unknown action returns null. The ids come from the parameter, not the keyList field.
	 */
	@Override
	public IQ buildIq(List<Object> keyList) {

		IQ iq = null;
		if (keyList != null && keyList.size() > 0) {
			if (!TextUtils.isEmpty(action)) {
				if (action.equalsIgnoreCase("sync")) {

					iq = buildSyncIq(keyList);
				} else if ("pullnew".equalsIgnoreCase(action)
						|| "pullold".equalsIgnoreCase(action)) {
					iq = buildPullIq(keyList);
				} else if ("start".equalsIgnoreCase(action)
						|| "stop".equalsIgnoreCase(action)) {
					iq = buildStartStopIq(keyList);
				} else if ("read".equalsIgnoreCase(action)
						|| "delthread".equalsIgnoreCase(action)) {
					iq = buildReadIq(keyList);
				} else if ("delmsg".equalsIgnoreCase(action)) {
					iq = buildDeleteIq(keyList);
				}

			}
		}

		return iq;
	}
}
