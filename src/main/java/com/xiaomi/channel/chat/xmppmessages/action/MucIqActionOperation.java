/*
 * Sends group (MUC) control IQs and reports local read progress for groups. sendIqWithAction
 * checks the action and picks the reconnect flag and callback. sendIqWithActionAndCallBack then
 * builds a single-group MucIQBuilder with a seq parameter and hands it to IQTimeOutStateManager.
 * The read path reads the group's cached info and its newest stored seq on a network task. It
 * advances the cached max and read seqs, sends a "read" IQ when the read seq moves, and saves the
 * cache.
 */
package com.xiaomi.channel.chat.xmppmessages.action;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.ui.muc.MucIQBuilder;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MucIqActionOperation {

	/**
	 * Requires a positive group id and a non-empty action. Actions are matched case-insensitively,
	 * and unknown ones are only logged.
	 */
	public static void sendIqWithAction(long groupId, String action, IQTimeOutStateManager.IqCallBack iqCallBack, long seq) {
		if (groupId > 0 && !TextUtils.isEmpty(action)) {
			if ("pullnew".equalsIgnoreCase(action) || "pullold".equalsIgnoreCase(action)
					|| "pre_pullold".equalsIgnoreCase(action)) {
				// Pull actions and start are sent with isReconnectIfFailed true, stop with false.
				// Read and delthread also use false and drop the caller's callback.
				sendIqWithActionAndCallBack(groupId, action, seq, iqCallBack, true);
			} else if ("start".equalsIgnoreCase(action)) {
				sendIqWithActionAndCallBack(groupId, action, seq, iqCallBack, true);
			} else if ("stop".equalsIgnoreCase(action)) {
				sendIqWithActionAndCallBack(groupId, action, seq, iqCallBack, false);
			} else if("read".equalsIgnoreCase(action) || "delthread".equalsIgnoreCase(action)) {
				//MUC的本地已读上报，以及删除群聊会话
				sendIqWithActionAndCallBack(groupId, action, seq, null, false);
			}else {
				MyLog.e("sendIqWithAction: unProcess action : " + action);
			}
		}
	}

	public static void sendIqWithActionAndCallBack(long groupId, String action, long seq, IQTimeOutStateManager.IqCallBack iqCallBack,
			boolean isReconnectIfFailed) {
		// The group id as a decimal string is both the only account in the list and the key of its
		// seq.
		String account = groupId + "";
		HashMap<String, Long> params = new HashMap<String, Long>();
		params.put(account, seq);
		ArrayList<String> accountList = new ArrayList<String>();
		accountList.add(account);
		MucIQBuilder mucIQBuilder = new MucIQBuilder(accountList, action);
		mucIQBuilder.isReconnectIfFailed = isReconnectIfFailed;
		mucIQBuilder.setExtraSeqParams(params);
		IQTimeOutStateManager.getInstance().onSentIq(mucIQBuilder, iqCallBack);
	}
	
	/**
	 * MUC_READ：上报本地已读
	 */
	public static void sendReadIQAsync(final long target){
		//标记已读
		ConversationBiz.markConversationAsRead(1, target);
		// The conversation is already marked read on the calling thread. The server report runs
		// later on a network task.
		Runnable sendReadIQRunnable = new Runnable() {
			public void run() {
				MucInfoForCache mBuddyEntry = (MucInfoForCache) BuddyCacheManager
						.getInstance().getBuddy(target, 1);
				// Nothing is reported when the group is not in the buddy cache.
				if (mBuddyEntry != null) {
					List<ChatMessage> list = ChatMessageBiz
							.getWithoutUnSentMucMessageByGidAndSortBySeq(
									target, 1);
					if (list != null && list.size() > 0) {
						// The first message of the seq-sorted list supplies maxSeq.
						long maxSeq = list.get(0).getSserverSeq();

						// The cached max seq only grows, and Long.MAX_VALUE is ignored. For
						// example, with list seq 120, cached max 100 and read seq 90, the max
						// becomes 120, the read seq becomes 120, and a read IQ carries 120.
						if (maxSeq < Long.MAX_VALUE
								&& maxSeq > mBuddyEntry.getMaxSeq()) {
							mBuddyEntry.setMaxSeq((int) maxSeq);
						}

						if (mBuddyEntry.getMaxSeq() > mBuddyEntry
								.getReadedSeq()) {
							// 将已读的maxseq更新到最大的maxseq
							mBuddyEntry.setReadedSeq((int) mBuddyEntry
									.getMaxSeq());
							// This goes through the read branch, so it has no callback and
							// isReconnectIfFailed is false.
							sendIqWithAction(target,
									"read", null,
									maxSeq);
						}

						// Cache changes are saved whether or not a read IQ was sent.
						MucInfoBiz.updateMucInfoByCache(mBuddyEntry);
					}
				}
			}
		};
		AsyncTaskUtils.exeNetWorkTask(sendReadIQRunnable);
	}
	
	/**
	 * Applies the same read report to several groups in one task. This form does not mark
	 * conversations read locally.
	 */
	public static void sendReadIQAsync(final List<Long> targets) {
		if (targets != null && targets.size() > 0) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					if (targets != null && targets.size() > 0) {
						for (Long target : targets) {
							MucInfoForCache mBuddyEntry = (MucInfoForCache) BuddyCacheManager.getInstance().getBuddy(target, 1);
							// Groups missing from the cache, or with no stored messages, are
							// skipped.
							if (mBuddyEntry != null) {
								List<ChatMessage> list = ChatMessageBiz.getWithoutUnSentMucMessageByGidAndSortBySeq(target, 1);
								if (list != null && list.size() > 0) {
									long maxSeq = list.get(0).getSserverSeq();
									if (maxSeq < Long.MAX_VALUE && maxSeq > mBuddyEntry.getMaxSeq()) {
										mBuddyEntry.setMaxSeq((int) maxSeq);
									}
									if (mBuddyEntry.getMaxSeq() > mBuddyEntry.getReadedSeq()) {
										// 将已读的maxseq更新到最大的maxseq
										mBuddyEntry.setReadedSeq((int) mBuddyEntry.getMaxSeq());
										sendIqWithAction(target, "read", null, maxSeq);
									}
									MucInfoBiz.updateMucInfoByCache(mBuddyEntry);
								} else {
									// A group with no messages is skipped and the loop moves on
									// to the next target.
									continue;
								}
							}
						}
					}
				}
			};
			AsyncTaskUtils.exeNetWorkTask(runnable);
		}
	}
}
