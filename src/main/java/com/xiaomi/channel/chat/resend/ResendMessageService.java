/*
 * IntentService that, once the MiLink session is logged in, runs two resend passes on its worker
 * thread. The first replays pending status packets from the OutboxMessage table: read/received
 * acks are gathered into one batch, deletes are sent one by one, and rows are dropped after five
 * tries. The second finds outbound chat messages whose outbound_status is 1 and resends each
 * through resendUnResponseMessage, which marks the message in SendingMsgCache and then picks a
 * builder by msgType. Attachment and verified-subscription messages first upload or verify through
 * reSendRichTextMessage and reSendVerifiedVipMessage, which clear the cache entry on failures such
 * as no network or a stale message.
 */
package com.xiaomi.channel.chat.resend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.MLAudioRecord;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.AnimEmojiMessage;
import com.xiaomi.channel.chat.xmppmessages.ContactCardMessage;
import com.xiaomi.channel.chat.xmppmessages.IceVerbMessage;
import com.xiaomi.channel.chat.xmppmessages.LocationMessage;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.xmppmessages.MucCardMessage;
import com.xiaomi.channel.xmppmessages.PlainTextMessage;
import com.xiaomi.channel.chat.xmppmessages.RedPacketMessage;
import com.xiaomi.channel.xmppmessages.SubscribeCardMessage;
import com.xiaomi.channel.xmppmessages.UserCardMessage;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.database.ChatMessageDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResendMessageService extends IntentService {

	public ResendMessageService() {
		super("ResendMessageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without a login the intent is consumed and nothing is resent. onHandleIntent runs on the
		// IntentService worker thread, so the blocking uploads and HTTP calls below stay off the
		// main thread.
		if(!MiLinkStatusObserver.getInstance().isLogin())
			return;

		resendOutboxMessages(this);
		resendUnrespondedMessage(this);
	}

	/**
	 * A row read with retry_count 5 or more is deleted instead of resent. Because updateRetryCount
	 * stores the read value plus one, a row starting at 0 is sent on five passes (0 through 4) and
	 * deleted on the sixth.
	 */
	private final static int OUTBOX_MAX_RETRY_COUNT = 5;

	private static void resendOutboxMessages(Context ctx) {

		Cursor outboxes = null;
		try {
			// The column indexes are resolved once for the whole loop. A null cursor fails at the
			// first getColumnIndex and is logged by the catch below.
			outboxes = ctx.getContentResolver().query(OutboxMessage.CONTENT_URI, null, null, null, null);
			int packetIdIndex = outboxes.getColumnIndex("packet_id");
			int toIndex = outboxes.getColumnIndex("ACCOUNT_NAME");
			int extElmNameIndex = outboxes.getColumnIndex("extension_element_name");
			int extIdIndex = outboxes.getColumnIndex("extension_id_attribute");
			int seqIndex = outboxes.getColumnIndex("seq");
			int fseqIndex = outboxes.getColumnIndex("fseq");
			int retryCountIndex = outboxes.getColumnIndex("retry_count");

			if (outboxes.getCount() > 0) {
				outboxes.moveToFirst();

				// Ack rows are gathered here and sent in one batch after the loop, not one by one.
				Vector<XmppMessageProcessor.AckData> aryData = new Vector<XmppMessageProcessor.AckData>();

				do {
					int retryCount = outboxes.getInt(retryCountIndex);
					String packetId = outboxes.getString(packetIdIndex);

					if(retryCount >= OUTBOX_MAX_RETRY_COUNT){
						//重试达到上限
						OutboxMessage.removeSmsMessage(packetId, ctx);
					}else{
						// The count is raised before the send is tried, so every pass uses up a
						// try whether or not the send below succeeds.
						OutboxMessage.updateRetryCount(packetId, retryCount);

						String to = outboxes.getString(toIndex);
						String extensionElementName = outboxes.getString(extElmNameIndex);
						String extensionAttribute = outboxes.getString(extIdIndex);
						String seq = outboxes.getString(seqIndex);
						String fseq = outboxes.getString(fseqIndex);

						// Read and received acks are batched with deliverRequired false.
						if ("received".equals(extensionElementName) || "read".equals(extensionElementName)) {
							XmppMessageProcessor.AckData data = new XmppMessageProcessor.AckData();
							data.id = packetId;
							data.toAccountSmtp = to;
							data.extId = extensionAttribute;
							data.ext = extensionElementName;
							data.seq = seq;
							data.fseq = fseq;
							data.deliverRequired = false;

							aryData.add(data);
						} else if ("deleted".equals(extensionElementName)) {
							// The local part of the recipient must be numeric. Otherwise parseLong
							// throws, which ends the loop, skips the batch send and lands in the
							// catch.
							SmsUtils.sendDeleteMessage(Long.parseLong(JIDUtils.getSmtpLocalPart(to)), extensionAttribute, seq, false);
						} else if ("delthread".equals(extensionElementName)) {
							SmsUtils.sendDeleteThreadMessage(to, seq, false);
						} else {
							// Any other element name, including "sent", is deleted from the outbox
							// without being sent.
							OutboxMessage.removeSmsMessage(packetId, ctx);
						}
					}
				} while (outboxes.moveToNext());

				MyLog.v(String.format("总共有%s个状态消息未发送出去，重试发送", aryData.size()));
				// Runs once per pass, after every row has been handled.
				SmsUtils.batchSendAckMessage(aryData);
			}
		} catch (Exception e) {
			MyLog.e(e);
		} finally {
			if (outboxes != null && !outboxes.isClosed()) {
				outboxes.close();
			}
		}
	}

	/**
	 * Selects outbound messages (is_inbound "0") whose outbound_status is "1", and resends each
	 * one that passes the filters below as a system retry.
	 */
	private static void resendUnrespondedMessage(Context context) {
		StringBuilder selection = new StringBuilder();
		selection.append("is_inbound").append(" =? AND ").append("outbound_status").append("=?");
		String[] selectionArgs = { String.valueOf(0), String.valueOf(1) };
		List<ChatMessage> chatMessages = ChatMessageDao.getInstance().query(selection.toString(), selectionArgs, null, null, null, null);

		for (ChatMessage chatMessage : chatMessages) {
			long smsId = chatMessage.getMsgId();
			int msgType = chatMessage.getMsgType();
			int buddyType = chatMessage.getBuddyType();
			long sentTime = chatMessage.getSentTime();
			long target = chatMessage.getTarget();

			if (target >= 0) {
				Buddy buddyEntry = BuddyCacheManager.getInstance().getBuddy(target, buddyType);

				if (buddyEntry == null)
					continue;
				// Weibo, group SMS and offline-file types are never resent automatically. Offline
				// files are resent only through a manual call to resendUnResponseMessage.
				if (MessageType.isWeiboType(msgType))
					continue;
				if (MessageType.isSendGroupSms(msgType))
					continue;
				if (MessageType.isOfflineFile(msgType))
					continue;

				// An audio message that is still being recorded is left alone.
				if (MLAudioRecord.isComposing(smsId))
					continue;

				// Applies only to buddy type 1 and measures from the received time. For example, a
				// message received 20 minutes ago gives 1,200,000 ms, which is more than 900,000
				// ms, so it is skipped.
				if (chatMessage.getBuddyType() == 1 && (System.currentTimeMillis() - chatMessage.getReceivedTime() > MSG_RETRY_MAX_INTERVAL_GPRS)) // 离线消息超过15分钟则不重发
					continue;

				resendUnResponseMessage(context, chatMessage, true);
			}
		}
	}

	/**
	 * 15 × 60 × 1000 = 900,000 ms.
	 */
	public final static long MSG_RETRY_MAX_INTERVAL_GPRS = 15 * 60 * 1000; // 15 minutes

	/**
	 * The message is marked in SendingMsgCache before any other check, so the early returns below
	 * leave that mark in place. A manual resend also records the current time. The else-if chain
	 * is checked in order, so types 6, 33–36, 44–46 and 55 are handled before the generic
	 * attachment test.
	 */
	public static void resendUnResponseMessage(final Context context, final ChatMessage chatMessage, boolean isSystem) {
		if (isSystem) {
			SendingMsgCache.markSendingBySystem(String.valueOf(chatMessage.getMsgId()));
		} else {
			SendingMsgCache.markSendingManually(String.valueOf(chatMessage.getMsgId()));
			SendingMsgCache.put(String.valueOf(chatMessage.getMsgId()), System.currentTimeMillis());
		}

		long smsId = chatMessage.getMsgId();
		String body = chatMessage.getContent();
		int msgType = chatMessage.getMsgType();
		int buddyType = chatMessage.getBuddyType();
		String ext = chatMessage.getExt();
		long target = chatMessage.getTarget();

		if (target < 0) // means target is groupid
			return;

		if (msgType == 16)
			return;

		if (msgType == 6) {
			Attachment att = AttachmentUtils.getAttachment(chatMessage);
			if (att != null) {
				// If no attachment can be built from the message, nothing is sent.
				MessageDecor message = new LocationMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(chatMessage.getTarget(), chatMessage.getBuddyType()), String.valueOf(chatMessage.getMsgId()), chatMessage.getContent(), att);
				message.sendMessage(false);
			}
		} else if (msgType == 34) {
			Card card = new Card();
			// The card JSON is read from the message content. Types 34, 35 and 46 pass
			// toPojoCard(), while 36 passes the Card itself.
			card.parseJSONObject(chatMessage.getContent());
			if (card != null) {
				MessageDecor xmppMessageUserCard = new UserCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(target, buddyType), String.valueOf(chatMessage.getMsgId()), body, card.toPojoCard());
				xmppMessageUserCard.sendMessage(false);
			}
		} else if (msgType == 35) {
			Card card = new Card();
			card.parseJSONObject(chatMessage.getContent());
			if (card != null) {
				MessageDecor xmppMessageCard = new MucCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(target, buddyType), String.valueOf(chatMessage.getMsgId()), body, card.toPojoCard());
				xmppMessageCard.sendMessage(false);
			}
		} else if (msgType == 36) {
			Card card = new Card();
			card.parseJSONObject(chatMessage.getContent());
			if (card != null) {
				MessageDecor xmppMessageCard = new ContactCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(target, buddyType), String.valueOf(chatMessage.getMsgId()), body, card);
				xmppMessageCard.sendMessage(false);
			}
		} else if (msgType == 46) {
			Card card = new Card();
			card.parseJSONObject(chatMessage.getContent());
			if (card != null) {
				MessageDecor xmppMessageCard = new SubscribeCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(target, buddyType), String.valueOf(chatMessage.getMsgId()), body, card.toPojoCard());
				xmppMessageCard.sendMessage(false);
			}
		} else if (msgType == 44 || msgType == 45) { ///reply subscribe msg to the server.
			// For subscription replies the extension data comes from the body, and it replaces the
			// stored ext.
			ext=body;
			SubscribeExtensionData extData = new SubscribeExtensionData(ext);
			String owner = extData.getOwner();
			String dc = JIDUtils.getFullSmtpName(owner);
			if (!TextUtils.isEmpty(owner)) {
				if (!TextUtils.isEmpty(extData.getVerifiedUrl())) {
					// System retries skip verified subscriptions, so only a manual resend makes
					// the verification HTTP call.
					if(isSystem)
						return;
					String extContentFinal = SubscribeExtensionData.getForwardString(owner,ext,context);
					// Here manually is true, matching isSystem being false, so the 15-minute
					// cutoff inside reSendVerifiedVipMessage does not apply.
					reSendVerifiedVipMessage(context,context.getString(R.string.subscribe_xmpp_message_body), SmsUtils.getIDByBuddyType(chatMessage.getTarget(), chatMessage.getBuddyType()), chatMessage.getMsgId(), extContentFinal, dc, extData.getVerifiedUrl(), true);
				} else {
					// Unverified subscriptions are sent directly, without an HTTP check.
					SmsUtils.sendSubscribeMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(chatMessage.getTarget(), chatMessage.getBuddyType()), String.valueOf(smsId), context.getString(R.string.subscribe_xmpp_message_body),SubscribeExtensionData.getForwardString(owner,ext,context), dc, false);
				}

			}
		} else if (msgType == 33) {
			MessageDecor xmppCharlieMessage = new AnimEmojiMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(chatMessage.getTarget(), chatMessage.getBuddyType()), String.valueOf(chatMessage.getMsgId()), chatMessage.getContent());
			xmppCharlieMessage.sendMessage(false);
		} else if (msgType == 55) {

			// The red-packet id and its message text are parsed from the stored content.
			RedPacket redPacket = new RedPacket(chatMessage.getContent());
			MessageDecor redPacketMessage = new RedPacketMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(target, buddyType), String.valueOf(chatMessage.getMsgId()), redPacket.getRedPacketId(), redPacket.getMessage());
			redPacketMessage.sendMessage(false);

		} else if ((AttachmentUtils.hasAttachedFile(msgType))) {

			// Reachable only from manual resends, because resendUnrespondedMessage filters offline
			// files out. The upload runs as an async task.
			if (MessageType.isOfflineFile(msgType)) {
				Attachment att = AttachmentUtils.getAttachment(chatMessage);
				Buddy toBuddyEntry = BuddyCacheManager.getInstance().getBuddy(chatMessage.getTarget(), chatMessage.getBuddyType());
				long messageId = chatMessage.getMsgId();
				SendOfflineFileMessageTask task = new SendOfflineFileMessageTask(att, toBuddyEntry, messageId);
				AsyncTaskUtils.exe(1, task);
			} else {
				// The stored ext is passed as the ttl argument. With manually false, the 15-minute
				// cutoff on sentTime applies.
				reSendRichTextMessage(context, body, chatMessage.getTarget(), chatMessage.getBuddyType(), smsId, ext, false);
			}

		} else if (msgType == 53) {
			try {
				JSONObject extObj;
				extObj = new JSONObject(ext);
				// The friend's account is read from the "pk_friend" key of the ext JSON and looked
				// up with buddy type 0.
				String account = extObj.getString("pk_friend");
				Buddy be = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(account), 0);
				// be is null if the friend is not cached; a missing key or non-numeric account
				// throws before this point. All of these are caught below.
				MessageDecor message = new IceVerbMessage(String.valueOf(target), String.valueOf(chatMessage.getMsgId()), chatMessage.getContent(), chatMessage.getContent(), "pk", String.valueOf(account), be.getDisplayName());
				message.sendMessage(false);
			} catch (Exception e) {
				MyLog.e(e);
			}

		} else {

			// Fallback for every type not matched above: the content is resent as plain text.
			MyLog.w(String.format("系统重新发送消息(%d)", smsId));
			MessageDecor xmppMessage = new PlainTextMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), SmsUtils.getIDByBuddyType(target, buddyType), String.valueOf(chatMessage.getMsgId()), chatMessage.getContent());
			xmppMessage.sendMessage(false);
		}
	}

	/**
	 * Returns true only when the stored message has an attachment with a mimeType and nothing
	 * fails or exits early. A bad target, an unknown buddy, no network, a stale system retry or a
	 * failed upload all clear the cache entry and return false. A message missing from the
	 * database, or one without an attachment, returns false without clearing it.
	 */
	public static boolean reSendRichTextMessage(Context context, String body, long target, int buddyType, long msgId, String ttl, boolean manually) {
		boolean bret = false;

		if (target <= 0) {
			MyLog.v("try to send msg to null");
			SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));

			return bret;
		}

		Buddy entry = BuddyCacheManager.getInstance().getBuddy(target, buddyType);
		if (entry == null) {
			MyLog.v("try to send msg to a stranger");
			SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));

			return bret;
		}

		// Reloads the message from the database, so the attachment and type come from the stored
		// row, not from the caller.
		ChatMessage chatMessage = ChatMessageBiz.getChatMessageByMsgId(msgId);
		if (chatMessage == null) {
			MyLog.e("从数据库中读取消息失败！");
			return bret;
		}

		Attachment att = AttachmentUtils.getAttachment(chatMessage);
		int msgType = chatMessage.getMsgType();
		long sentTime = chatMessage.getSentTime();

		try {
			boolean isPPLMsg = false;

			// Type 23 matters only below: such a message is not resent when its attachment is
			// already uploaded.
			if (chatMessage.getMsgType() == 23) {
				isPPLMsg = true;
			}

			if (att != null && att.mimeType != null) {

				if (!Network.hasNetwork(context)) {
					SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
					return false;
				}

				// Measured from sentTime. For example, a system retry 16 minutes after sending
				// gives 960,000 > 900,000 and is dropped.
				if (!manually && (System.currentTimeMillis() - sentTime > MSG_RETRY_MAX_INTERVAL_GPRS)) { // 离线消息超过15分钟则不重发
					SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
					return false;
				}

				// Uploads only when the attachment has neither a resourceId nor a url. For video,
				// the thumbnail is uploaded first, and its URL is merged into the main result's
				// extension afterwards.
				if (TextUtils.isEmpty(att.resourceId) && TextUtils.isEmpty(att.url)) {
					String videoThumbUrl = null;
					if (MessageType.isVideo(msgType)) {
						final AttachmentUtils.AttachmentRemoteInfo thumbAtt = AttachmentUtils.uploadVideoThumbnailAttachment("" + target, att);
						if (thumbAtt != null) {
							videoThumbUrl = thumbAtt.remoteUrl;
						}
					}
					AttachmentUtils.AttachmentRemoteInfo result = AttachmentUtils.uploadWifiSmsAttachment(context, new String[] { "" + target }, att);
					if (result == null) {
						SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
						return false;
					} else {
						if (MessageType.isVideo(msgType)) {
							AttachmentUtils.updateVideoAttachmentExtension(result, videoThumbUrl);
						}
						// Storing resId and objectKey means a later retry takes the else branch
						// and does not upload again.
						att.resourceId = result.resId;
						att.objectKey = result.extension;
						ChatMessageBiz.updateMessageAttachment(msgId, att);

						if (MessageType.isImage(msgType)) {
							// The image thumbnail is cached under a path derived from the MD5 of
							// the new resourceId.
							AttachmentUtils.saveBitmapThumbnail(context, att.localPath, AttachmentUtils.getThumbnailFilePath(XMStringUtils.getMd5Digest(att.resourceId)));
						}

						String filename = att.filename;
						if (result != null) {
							// The body is rebuilt from the upload result, replacing the one passed
							// in.
							body = AttachmentUtils.generateAttachmentMessageBody(result, att, msgType);
						} else {
							body = filename;
						}

						ChatMessageBiz.updateMessageAttachment(msgId, att);
					}
					// Reached only after a successful upload, since a null result returned above.
					SmsUtils.sendMessageWithAttachment(body, chatMessage.getTarget(), chatMessage.getBuddyType(), String.valueOf(msgId), att, msgType, manually, null, ttl);

				} else {
					if (!isPPLMsg) {
						// The attachment is already remote, so the caller's body is resent as it
						// is.
						SmsUtils.sendMessageWithAttachment(body, chatMessage.getTarget(), chatMessage.getBuddyType(), String.valueOf(msgId), att, msgType, manually, null, ttl);
					}
				}
				bret = true;
			}
		} catch (MalformedURLException e) {
			MyLog.e(e);
		} catch (IOException e) {
			MyLog.e(e);
		} catch (JSONException e) {
			MyLog.e(e);
		}

		return bret;
	}
	/**
	 * to must have a numeric local part, which is looked up as buddy type 2. Returns true only
	 * after the verification URL answers with code 200 and the subscribe message is sent.
	 */
	public static boolean reSendVerifiedVipMessage(Context context, String body,String to ,long msgId,String extContent,String dataContent,String verifyUrl,boolean manually) {
		boolean bret = false;

		if (TextUtils.isEmpty(to)) {
			MyLog.v("try to send msg to null");
			SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
			return bret;
		}
		long toAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
		Buddy entry =BuddyCacheManager.getInstance().getBuddy(toAsLong,2);
		if (entry == null) {
			MyLog.v("try to send msg to a stranger");
			SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
			return bret;
		}

		ChatMessage chatMessage = ChatMessageBiz.getChatMessageByMsgId(msgId);
		if (chatMessage == null) {
			MyLog.e("从数据库中读取消息失败！");
			return bret;
		}
		long sentTime = chatMessage.getSentTime();
		try{
			// An empty verifyUrl returns false without clearing the cache entry.
			if(!TextUtils.isEmpty(verifyUrl)){

				if (!Network.hasNetwork(context)) {
					SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
					return false;
				}
				if (!manually && (System.currentTimeMillis() - sentTime > MSG_RETRY_MAX_INTERVAL_GPRS)) { // 离线消息超过15分钟则不重发
					SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
					return false;
				}
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The only request parameter is gid, set to the local part of to.
				NameValuePair param1 = new BasicNameValuePair("gid", JIDUtils.getSmtpLocalPart(to));
				params.add(param1);
				String ret = HttpHelper.httpRequest(GlobalData.app(), verifyUrl,
						params, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
				boolean result = false;
				if (!TextUtils.isEmpty(ret)) {
					JSONObject retJson = new JSONObject(ret);
					// Success requires a JSON response whose "code" is 200. An empty response or
					// any other code clears the cache entry and returns false. A response without
					// "code" throws JSONException, which is logged, and false is returned.
					if (retJson.getInt("code") == 200) {
						result =  true;
					}
				}

				if(!result){
					SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
					return false;
				}
				// Always sent as CHAT, whatever the buddy type.
				MessageDecor.XMPPMessageType type =MessageDecor.XMPPMessageType.CHAT;


				SmsUtils.sendSubscribeMessage(type,to,Long.toString(msgId),body,extContent,dataContent, manually);
				bret = true;

			}
		}catch (JSONException e) {
			MyLog.e(e);
		}
		return bret;
	}
}
