/*
 * Builds a VIP-message IQ for a list of VIP ids and one action. The constructor stores the ids in
 * the inherited keyList along with the action. buildIq picks the IQ type from the action: GET for
 * sync and pullold, SET for read. buildIQ then reads each id's cached VipInfo into two per-account
 * Bundles, one of message seqs and one of read seqs, and passes them to VipIQFactory.createIQ. For
 * pullold, the seq comes from the constructor argument rather than from the cache.
 */
package com.xiaomi.channel.vip;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.chat.xmppmessages.IQBuilder;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.VipInfo;
import com.xiaomi.smack.packet.IQ;

import java.util.ArrayList;
import java.util.List;

public class VipIQBuilder extends IQBuilder {
	public static final String TO_XIAOMI_COM = "xiaomi.com";
	private String mAction;
	private long mSeqForPullOld = 0;

	/**
	 * Passes 0 as the pull-old seq, which buildIQ reads only when the action is pullold.
	 */
	public VipIQBuilder(List<String> vipIdList, String action) {
		this(vipIdList, action, 0);
	}

	public VipIQBuilder(List<String> vipIdList, String action, long seqForPullOld) {
		// The ids go into a fresh list, so later changes to the caller's list do not reach this
		// builder.
		keyList = new ArrayList<Object>();
		keyList.addAll(vipIdList);
		this.mAction = action;
		this.mSeqForPullOld = seqForPullOld;
	}

	private IQ buildIQ(List<Object> vipIdList, IQ.Type type, String action) {
		Bundle seqMap = new Bundle();
		Bundle readSeqMap = new Bundle();
		// Ids with no cached buddy entry or no VipInfo are skipped, so both Bundles can end up
		// empty; createIQ then still returns an IQ that carries only the action.
		for (Object vipkey : vipIdList) {
			String vipId = String.valueOf(vipkey);
			// The Bundle keys are the buddy's account names, not the raw ids; createIQ reduces
			// them back to local parts.
			BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(vipId));
			if (be != null) {
				VipInfo vipinfo = be.getVipInfo();
				if (vipinfo != null) {
					if (VipIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)) {
						// 拉旧接口，这里要用特殊的seq
						seqMap.putLong(be.accountName, mSeqForPullOld);
					} else {
						seqMap.putLong(be.accountName, vipinfo.getMaxSeq());
					}
					readSeqMap.putLong(be.accountName, vipinfo.getReadSeq());
				}
			}
		}

		return VipIQFactory.createIQ(TO_XIAOMI_COM, type, action, seqMap, readSeqMap);
	}

	@Override
	public IQ buildIq(List<Object> keyList) {
		IQ iq = null;
		// A null or empty list or an empty action returns null, and so does an action that is none
		// of sync, pullold or read.
		if (keyList != null && keyList.size() > 0 && !TextUtils.isEmpty(mAction)) {
			if (mAction.equalsIgnoreCase(VipIQFactory.ACTION_TYPE.SYNC))
				iq = buildIQ(keyList, IQ.Type.GET, mAction);
			else if (VipIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(mAction))
				iq = buildIQ(keyList, IQ.Type.GET, mAction);
			else if (VipIQFactory.ACTION_TYPE.READ.equalsIgnoreCase(mAction))
				iq = buildIQ(keyList, IQ.Type.SET, mAction);
		}
		return iq;
	}
}
