/*
 * Sends one-to-one chat control traffic: IQ requests that pull older history for a buddy, and read
 * receipts for unread messages. Pull requests go through IQTimeOutStateManager together with the
 * caller's callback. Read handling runs as a network task. For each target it loads the unread
 * messages and marks the qualifying ones read locally. It then batch-sends a read ack for each of
 * them. Only the single-target form also marks the conversation read.
 */
package com.xiaomi.channel.chat.xmppmessages.action;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.iq.chat.ChatIQBuilder;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.pojo.ChatMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ChatIqActionOperation {

	public static void sendPullOld(Buddy be, long minSeq, IQTimeOutStateManager.IqCallBack iqCallBack) {
		// This is a normal history pull using the "pullold" action.
		sendPullOld(be, minSeq, iqCallBack,false);
	}

	public static void sendPreLodinPullOld(Buddy be, long minSeq, IQTimeOutStateManager.IqCallBack iqCallBack){
		// The same request is sent with the "pre_pullold" action instead.
		sendPullOld(be, minSeq, iqCallBack,true);
	}
	
	public static void sendPullOld(Buddy be, long minSeq, IQTimeOutStateManager.IqCallBack iqCallBack,boolean isPreLoadPullOld) {
		long countNum = Long.MAX_VALUE;
		// Nothing is sent when the buddy is null or the client is not logged in, and the callback
		// is not invoked here.
		if (be != null && MiLinkStatusObserver.getInstance().isLogin()) {
			// A negative seq or Long.MAX_VALUE counts as unknown. In that case the smallest local
			// seq, excluding unsent messages, is used instead.
			if (minSeq < 0 || minSeq == Long.MAX_VALUE) {
				minSeq = ChatMessageBiz.getMinSeqExcludeUnsent(be);
			}
			// A seq that is still not positive is replaced by Long.MAX_VALUE. For example, minSeq
			// -1 with a local minimum of 0 sends Long.MAX_VALUE, while a local minimum of 35 sends
			// 35.
			ChatIQBuilder chatIQBuilder = new ChatIQBuilder(JIDUtils.getFullSmtpName("" + be.getUuid()),
					isPreLoadPullOld ? "pre_pullold" : "pullold", (minSeq > 0 ? minSeq : countNum));
			IQTimeOutStateManager.getInstance().onSentIq(chatIQBuilder, iqCallBack);
		}
	}

	public static void sendReadMessageAysnc(final long target) {
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				List<ChatMessage> unReadList = ChatMessageBiz.getAllChatMessageUnReadMessagesByTarget(target);
				if (unReadList != null && unReadList.size() > 0) {
					Vector<XmppMessageProcessor.AckData> list = new Vector<XmppMessageProcessor.AckData>();
					Set<Long> msgIds = new HashSet<Long>(unReadList.size());
					for (ChatMessage chatMessage : unReadList) {
						// Only messages that have a sender message id and a type other than 57 get
						// an ack and a local read mark.
						if (!TextUtils.isEmpty(chatMessage.getSenderMsgId()) && 57 != chatMessage.getMsgType()) {
							XmppMessageProcessor.AckData data = new XmppMessageProcessor.AckData();
							data.ext = "read";
							data.extId = chatMessage.getSenderMsgId();
							data.toAccountSmtp = JIDUtils.getFullSmtpName("" + chatMessage.getTarget());
							// The server seq and fseq are sent as decimal strings.
							data.seq = chatMessage.getSserverSeq() + "";
							data.fseq = chatMessage.getFSeq() + "";
							data.deliverRequired = true;
							list.add(data);
							msgIds.add(chatMessage.getMsgId());
						}
					}
					if (!msgIds.isEmpty()) {
						// Local read status is updated before the acks are sent.
						ChatMessageBiz.updateChatMessageToReadStatusByMsgId(target, 0, msgIds);
					}
					if(!list.isEmpty()){
						MyLog.v("resend from compose, count=" + list.size());
						SmsUtils.batchSendAckMessage(list);
					}
				}
				//标记已读
				ConversationBiz.markConversationAsRead(0, target);
			}
		};
		// Runs off the calling thread. The conversation is marked read at the end of the task even
		// when there are no unread messages.
		AsyncTaskUtils.exeNetWorkTask(runnable);
	}
	
	/**
	 * Applies the same per-target flow to several targets in one task, but this form does not mark
	 * conversations read. A null or empty list does nothing.
	 */
	public static void sendReadMessageAysnc(final List<Long> targets) {
		if (targets != null && targets.size() > 0) {
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					for (Long target : targets) {
						List<ChatMessage> unReadList = ChatMessageBiz.getAllChatMessageUnReadMessagesByTarget(target);
						if (unReadList != null && unReadList.size() > 0) {
							Vector<XmppMessageProcessor.AckData> list = new Vector<XmppMessageProcessor.AckData>();
							Set<Long> msgIds = new HashSet<Long>(unReadList.size());
							for (ChatMessage chatMessage : unReadList) {
								if (!TextUtils.isEmpty(chatMessage.getSenderMsgId()) && 57 != chatMessage.getMsgType()) {
									XmppMessageProcessor.AckData data = new XmppMessageProcessor.AckData();
									data.ext = "read";
									data.extId = chatMessage.getSenderMsgId();
									data.toAccountSmtp = JIDUtils.getFullSmtpName("" + chatMessage.getTarget());
									data.seq = chatMessage.getSserverSeq() + "";
									data.fseq = chatMessage.getFSeq() + "";
									data.deliverRequired = true;
									list.add(data);
									msgIds.add(chatMessage.getMsgId());
								}
							}
							if (!msgIds.isEmpty()) {
								ChatMessageBiz.updateChatMessageToReadStatusByMsgId(target, 0, msgIds);
							}
							if(!list.isEmpty()){
								MyLog.v("resend from compose, count=" + list.size());
								SmsUtils.batchSendAckMessage(list);
							}
						}
					}
				}
			};
			AsyncTaskUtils.exeNetWorkTask(runnable);
		}
	}
}
