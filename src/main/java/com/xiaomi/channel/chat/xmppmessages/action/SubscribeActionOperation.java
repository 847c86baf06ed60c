/*
 * Sends requests for subscription accounts (buddy type 2) and keeps their cached and stored
 * sequence numbers in step. A history pull sends a VipIQBuilder request with a sequence bound,
 * tagged "pullold" or "pre_pullold". The read paths run on a network task: they ack the last
 * unread message to its sender, mark inbound messages, raise the cached readedSeq to maxSeq, save
 * it and then call sendReadIQ. sendReadIQ repeats the sequence reconciliation for each id and
 * sends one "read" IQ only when logged in. Across these methods Long.MAX_VALUE is treated as an
 * unknown sequence.
 */
package com.xiaomi.channel.chat.xmppmessages.action;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.iq.vip.VipIQBuilder;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 这个类做操作以及修改相应的缓存
 */

public class SubscribeActionOperation {

	/**
	 * 向服务器拉取订阅号的历史消息
	 */
	private static void sendPullOld(Buddy be, final long msgSeq, IQTimeOutStateManager.IqCallBack iqCallBack,boolean isPreload) {
		// Nothing is sent for a null buddy or while logged out, and the callback is not invoked in
		// that case.
		if (be != null && MiLinkStatusObserver.getInstance().isLogin()) {
			List<String> buddylist = new ArrayList<String>();
			buddylist.add(JIDUtils.getFullSmtpName(be.getUuid() + ""));
			long maxSeq = msgSeq;
			// A negative or Long.MAX_VALUE sequence counts as unknown, so the smallest local
			// message sequence, excluding unsent messages, is used instead.
			if (maxSeq < 0 || maxSeq == Long.MAX_VALUE) {
				maxSeq = ChatMessageBiz.getMinSeqExcludeUnsent(be);
			}
			// A resolved bound of 0 or less is sent as Long.MAX_VALUE. For example, msgSeq 500 is
			// sent as 500, while msgSeq -1 with a fallback of 0 becomes Long.MAX_VALUE.
			long finalMSeq = (maxSeq > 0) ? maxSeq : Long.MAX_VALUE;
			String ext = isPreload?"pre_pullold":"pullold";
			VipIQBuilder iqBuilder = new VipIQBuilder(buddylist, ext, finalMSeq);
			IQTimeOutStateManager.getInstance().onSentIq(iqBuilder, iqCallBack);
		}
	}

	public static void sendPullOld(Buddy be, final long msgSeq, IQTimeOutStateManager.IqCallBack iqCallBack) {
		sendPullOld(be, msgSeq, iqCallBack,false);
	}
	//预加载
	public static void sendPreLoadPullOld(Buddy be, final long msgSeq, IQTimeOutStateManager.IqCallBack iqCallBack) {
		sendPullOld(be, msgSeq, iqCallBack,true);
	}

	/**
	 * 后台异步发送已读回执，更新本地消息和缓存的已读状态，并通知服务器已读
	 */
	public static void sendReadMessageAysnc(final long target) {
		// The steps run in order off the calling thread: ack, message status update, cache update,
		// conversation read mark, then the read IQ.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ChatMessage lastChatMessage = ChatMessageBiz.getLastUnreadMessage(target, 2);
				if (lastChatMessage != null) {
					Vector<XmppMessageProcessor.AckData> ackList = new Vector<XmppMessageProcessor.AckData>();
					// A read ack is built only when the message has a sender message id, so the
					// list holds at most one entry.
					if (!TextUtils.isEmpty(lastChatMessage.getSenderMsgId())) {
						XmppMessageProcessor.AckData ackData = new XmppMessageProcessor.AckData();
						ackData.ext = "read";
						ackData.extId = lastChatMessage.getSenderMsgId();
						ackData.toAccountSmtp = JIDUtils.getFullSmtpName(lastChatMessage.getTarget() + "");
						ackData.seq = lastChatMessage.getSserverSeq() + "";
						ackData.fseq = lastChatMessage.getFSeq() + "";
						ackData.deliverRequired = true;
						ackList.add(ackData);
					}
					if (!ackList.isEmpty()) {
						MyLog.v("resend from compose, count=" + ackList.size());
						SmsUtils.batchSendAckMessage(ackList); // 直接发送
					}
					long msgSeq = lastChatMessage.getSserverSeq();
					// Passes status 0 and the server sequence of the last unread message, for
					// inbound messages of this type-2 target.
					ChatMessageBiz.updateAllInboundMsgStatusBySeq(target, 2,
							0, msgSeq);
					// Only the in-memory cache is consulted here, unlike the getBuddy lookup in
					// sendReadIQ. An uncached account skips this sequence update.
					SubscriptionBuddyForCache subscriptionBuddyForCache = (SubscriptionBuddyForCache) BuddyCacheManager
							.getInstance().getBuddyOnlyInCache(target, 2);
					if (subscriptionBuddyForCache != null) {
						// 更新缓存 maxseq
						if (msgSeq < Long.MAX_VALUE && subscriptionBuddyForCache.getMaxSeq() < msgSeq) {
							subscriptionBuddyForCache.setMaxSeq(msgSeq);
						}
						if (subscriptionBuddyForCache.getMaxSeq() > subscriptionBuddyForCache.getReadedSeq()) {
							subscriptionBuddyForCache.setReadedSeq(subscriptionBuddyForCache.getMaxSeq());
						}
						SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(subscriptionBuddyForCache);
					}
				}
				// This runs even when no unread message was found, so the conversation is still
				// marked read and the read IQ is still sent.
				ConversationBiz.markConversationAsRead(2, target);

				List<Long> idList = new ArrayList<Long>(1);
				idList.add(target);
				SubscribeActionOperation.sendReadIQ(idList);
			}
		};
		AsyncTaskUtils.exeNetWorkTask(runnable);

	}

	/**
	 * 对给定的vip发已读消息
	 */
	public static void sendReadIQ(List<Long> idList) {
		// A null or empty list does nothing.
		if (idList == null || idList.size() == 0) {
			return;
		}

		List<String> buddylist = new ArrayList<String>();
		for (Long id : idList) {
			buddylist.add(JIDUtils.getFullSmtpName(id + ""));
			
			SubscriptionBuddyForCache vip = (SubscriptionBuddyForCache) BuddyCacheManager.getInstance().getBuddy(id,
					2);
			if (vip != null) {
				// The update runs when the read position lags the maximum, or when the read
				// position is unknown (Long.MAX_VALUE).
				if ((vip.getReadedSeq() < vip.getMaxSeq()) || vip.getReadedSeq() == Long.MAX_VALUE) {
					// An unknown maxSeq is taken from the highest local sequence, excluding unsent
					// messages, but never below a known readedSeq. For example, readedSeq 80 with
					// a local maximum of 70 gives 80.
					if (vip.getMaxSeq() == Long.MAX_VALUE) {
						long maxSeq = ChatMessageBiz.getMaxSeqOfVipMsgExclueUnSent(id);
						// maxSeq 不能小于已读的 seq
						if (vip.getReadedSeq() < Long.MAX_VALUE && maxSeq < vip.getReadedSeq()) {
							maxSeq = vip.getReadedSeq();
						}
						vip.setMaxSeq(maxSeq);
					}
					vip.setReadedSeq(vip.getMaxSeq());
					SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(vip);
				}
			}
		}
		// The cache and database updates above happen even while offline; only the IQ depends on
		// login, and it is sent without a callback.
		if (MiLinkStatusObserver.getInstance().isLogin()) {
			VipIQBuilder iqBuild = new VipIQBuilder(buddylist, "read");
			IQTimeOutStateManager.getInstance().onSentIq(iqBuild, null);
		}
	}

	/**
	 * Batch form of the single-target method. It does not call markConversationAsRead, and it
	 * sends one read IQ per id. A null or empty list starts no task.
	 */
	public static void sendReadMessageAysnc(final List<Long> target) {
		if (target != null && target.size() > 0) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					for (Long id : target) {
						ChatMessage lastChatMessage = ChatMessageBiz.getLastUnreadMessage(id, 2);
						if (lastChatMessage != null) {
							Vector<XmppMessageProcessor.AckData> ackList = new Vector<XmppMessageProcessor.AckData>();
							if (!TextUtils.isEmpty(lastChatMessage.getSenderMsgId())) {
								XmppMessageProcessor.AckData ackData = new XmppMessageProcessor.AckData();
								ackData.ext = "read";
								ackData.extId = lastChatMessage.getSenderMsgId();
								ackData.toAccountSmtp = JIDUtils.getFullSmtpName(lastChatMessage.getTarget() + "");
								ackData.seq = lastChatMessage.getSserverSeq() + "";
								ackData.fseq = lastChatMessage.getFSeq() + "";
								ackData.deliverRequired = true;
								ackList.add(ackData);
							}
							if (!ackList.isEmpty()) {
								MyLog.v("resend from compose, count=" + ackList.size());
								SmsUtils.batchSendAckMessage(ackList); // 直接发送
							}
							long msgSeq = lastChatMessage.getSserverSeq();
							ChatMessageBiz.updateAllInboundMsgStatusBySeq(id, 2,
									0, msgSeq);
							SubscriptionBuddyForCache subscriptionBuddyForCache = (SubscriptionBuddyForCache) BuddyCacheManager
									.getInstance().getBuddyOnlyInCache(id, 2);
							if (subscriptionBuddyForCache != null) {
								// 更新缓存 maxseq
								if (msgSeq < Long.MAX_VALUE && subscriptionBuddyForCache.getMaxSeq() < msgSeq) {
									subscriptionBuddyForCache.setMaxSeq(msgSeq);
								}
								if (subscriptionBuddyForCache.getMaxSeq() > subscriptionBuddyForCache.getReadedSeq()) {
									subscriptionBuddyForCache.setReadedSeq(subscriptionBuddyForCache.getMaxSeq());
								}
								SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(subscriptionBuddyForCache);
							}
						}
						// One IQ is sent per id inside the loop rather than one for the whole
						// batch.
						List<Long> idList = new ArrayList<Long>(1);
						idList.add(id);
						SubscribeActionOperation.sendReadIQ(idList);
					}
				}
			};
			AsyncTaskUtils.exeNetWorkTask(runnable);
		}
	}
}
