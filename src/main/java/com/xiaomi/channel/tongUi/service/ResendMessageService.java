/*
 * Resends outgoing data that was left unsent in the local message databases, run once per intent
 * on the IntentService worker thread. onHandleIntent first drains the outbox table of status
 * messages (delivery and read acks, deletes, thread deletes), then rescans the message table for
 * outbound chat messages still in the sending state. Every resent chat message is marked in
 * SendingMsgCache before sending. Attachment messages go through reSendRichTextMessage, which
 * uploads the file when it has no resourceId and then sends. Both resend helpers remove the
 * message from SendingMsgCache on most early exits, so the UI stops showing it as sending.
 * reSendVerifiedVipMessage first checks a verify URL over HTTP before sending.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.MLAudioRecord;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.OutboxMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重发本地消息数据库中的未发出的消息，包括状态消息和聊天消息。
 * 状态消息来自 OutboxMessage，超过最大重试次数的会被丢弃。
 * 聊天消息是仍处于发送中状态且未超过重试时限的消息。
 */
public class ResendMessageService extends IntentService {
    /**
     * Outbox rows whose retry_count has reached this value are deleted instead of resent: a row at
     * 4 is resent, a row at 5 is removed.
     */
    private static final int OUTBOX_MAX_RETRY_COUNT = 5;
    // 消息重试时限
    public static final long MSG_RETRY_MAX_INTERVAL_GPRS = 900000L; // 15 min

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public ResendMessageService() {
        super("ResendMessageService");
    }

    /*
     * 本次执行任务分为两块：一是重发OutBox中的状态消息，如果超过重发的次数，就放弃；
     * 二是重发发送中且没有回执的聊天消息。
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The outbox pass runs before the chat pass, and each catches and logs its own exceptions,
        // so a failure in the first still lets the second run. The intent's contents are not read.
        resendOutboxMessages(this);
        resendUnrespondedMessage(this);
    }

    /*
     * 发送OutBox中的未发送状态消息：已收到/已读回执批量重发，删除消息单独重发，其它类型直接丢弃。
     */
    private static void resendOutboxMessages(Context context) {
        Cursor c = null;
        // Column indexes are looked up by name once per query and reused for every row.
        int toColumn, packetIDColumn, extColumn, extIdColumn, seqColumn, fSeqColumn, retryCountColumn;
        try {
            // With a null projection every column of every outbox row comes back. If the provider
            // returns a null cursor, the first getColumnIndex throws, and the catch below logs it.
            c = context.getContentResolver().query(OutboxMessage.CONTENT_URI, null, null, null, null);

            // iterate through the result set
            packetIDColumn = c.getColumnIndex("packet_id");
            toColumn = c.getColumnIndex("ACCOUNT_NAME");
            extColumn = c.getColumnIndex("extension_element_name");
            extIdColumn = c.getColumnIndex("extension_id_attribute");
            seqColumn = c.getColumnIndex("seq");
            fSeqColumn = c.getColumnIndex("fseq");
            retryCountColumn = c.getColumnIndex("retry_count");
            // An empty outbox skips the loop entirely, so batchSendAckMessage is not called with
            // nothing to do.
            if (c.getCount() > 0) {
                // This handles a request to resend the sms messages in the OutBox

                c.moveToFirst();
                // Receipt acks are collected here and sent together after the loop in one batch
                // call. Deletes are sent one row at a time.
                ArrayList<XmppMessageProcessor.AckData> toResendList = new ArrayList<XmppMessageProcessor.AckData>();
                int retryCount;
                String packetID, to, extensionElementName, id, seq, fseq;
                do {
                    retryCount = c.getInt(retryCountColumn);
                    packetID = c.getString(packetIDColumn);
                    // The retry decision uses the stored count from before this pass. Over-limit
                    // rows are removed by packet_id and are never resent.
                    if (retryCount >= OUTBOX_MAX_RETRY_COUNT) {
                        // 超过重试次数没有发送出的消息，丢弃
                        OutboxMessage.removeSmsMessage(packetID, context);
                    } else {
                        // The row's stored retry count is updated before any resend attempt, so
                        // the limit check on the next pass sees this attempt.
                        OutboxMessage.updateRetryCount(packetID, retryCount);
                        to = c.getString(toColumn);
                        extensionElementName = c.getString(extColumn);
                        id = c.getString(extIdColumn);
                        seq = c.getString(seqColumn);
                        fseq = c.getString(fSeqColumn);
                        // Only "received" and "read" extensions become AckData. They carry the
                        // packet id, target account, extension id, and both sequence numbers.
                        if ("received".equals(extensionElementName)
                                || "read".equals(extensionElementName)) {
                            XmppMessageProcessor.AckData ackData = new XmppMessageProcessor.AckData();
                            ackData.id = packetID;
                            ackData.toAccountSmtp = to;
                            ackData.extId = id;
                            ackData.ext = extensionElementName;
                            ackData.seq = seq;
                            ackData.fseq = fseq;
                            // The batched acks are marked as not requiring delivery.
                            ackData.deliverRequired = false;
                            toResendList.add(ackData);
                        } else if ("deleted".equals(extensionElementName)) {
                            // A delete of a single message is keyed by target, extension id and
                            // seq. A thread delete below needs only target and seq.
                            MLServiceClient.sendDeleteMessage(to, id, seq, false);
                        } else if ("delthread".equals(extensionElementName)) {
                            MLServiceClient.sendDeleteThreadMessage(to, seq, false);
                        } else {
                            // 其它类型的消息不重发，直接从outbox中删除
                            OutboxMessage.removeSmsMessage(packetID, context);
                        }
                    }
                } while (c.moveToNext());
                // Because some rows are removed rather than resent, the array can be empty even
                // when the cursor had rows. The batch call is still made in that case.
                XmppMessageProcessor.AckData[] toResend = new XmppMessageProcessor.AckData[toResendList.size()];
                toResendList.toArray(toResend);
                MyLog.v(String.format("总共有%s个状态消息未发送出去，重试发送", toResend.length));
                MLServiceClient.batchSendAckMessage(toResend);
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    private static void resendUnrespondedMessage(Context context) {
        // Columns are resolved by name below, so the index comments only document the projection
        // order.
        String[] projection = new String[]{ "_id",  //0
                "body",  //1
                "sender_id",  //2
                "multi_sender_id", //3
                "type", //4
                "application_mes_id", //5
                "sent_time", //6
                "remind_mes_id", //7
                "ext", //8
                "buddy_account" //9
        };
        int idColumn, bodyColumn, multiSenderId, typeColumn, extColumn;
        // This selects outbound rows (is_inbound 0) with outbound_status 1. Each row is filtered
        // further in Java before being resent.
        String selection = "is_inbound= ? AND outbound_status = ?";
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MessageDatabase.CONTENT_URI, projection, selection,
                    new String[]{"0", String.valueOf(1)},
                    null);
            // The logged count covers every matching row, including those skipped by the filters
            // below.
            MyLog.v(String.format("有%d个待发无回执的消息", c.getCount()));
            if (c.moveToFirst()) {
                idColumn = c.getColumnIndex("_id");
                bodyColumn = c.getColumnIndex("body");
                multiSenderId = c.getColumnIndex("multi_sender_id");
                typeColumn = c.getColumnIndex("type");
                int sentTimeColumn = c.getColumnIndex("sent_time");
                int mesId = c.getColumnIndex("remind_mes_id");
                extColumn = c.getColumnIndex("ext");
                int buddyAcColumn = c.getColumnIndex("buddy_account");
                long id, mId;
                String body, senderId, ext, buddyAc, multiChatId;
                int type;
                long sentTime = 0;
                BuddyEntry buddy;
                do {
                	// Rows whose multi_sender_id passes MucUtils.isMucIdLegal are skipped here. In
                	// a do-while, continue jumps to moveToNext, so the loop still advances.
                	multiChatId = c.getString(multiSenderId);
                	if (MucUtils.isMucIdLegal(multiChatId)) {
                		continue;
                	}
                    id = c.getLong(idColumn);
                    body = c.getString(bodyColumn);
                    type = c.getInt(typeColumn);
                    mId = c.getLong(mesId);
                    sentTime = c.getLong(sentTimeColumn);
                    ext = c.getString(extColumn);
                    buddyAc = c.getString(buddyAcColumn);
                    // A row needs a non-empty buddy_account that resolves in BuddyCache. Otherwise
                    // it is skipped without touching SendingMsgCache.
                    if (TextUtils.isEmpty(buddyAc)) {
                        continue;
                    }
                    buddy = BuddyCache.getBuddyEntryFromAccount(buddyAc);
                    if (buddy == null) {
                        continue;
                    }

                    // Weibo, group-SMS and offline-file types are never resent by this pass.
                    if (MessageType.isWeiboType(type) || MessageType.isSendGroupSms(type) ||
                    		MessageType.isOfflineFile(type)) {
                    	continue;
                    }

                    // A row whose id MLAudioRecord reports as still composing is skipped.
                    if (MLAudioRecord.isComposing(id)) {
                        continue;
                    }

                    // This applies the 15-minute limit from MSG_RETRY_MAX_INTERVAL_GPRS (900000
                    // ms). A message sent 10 minutes ago gives 600000, which is not greater, so it
                    // is resent. At 16 minutes it gives 960000 and is skipped. A missing sent_time
                    // reads as 0 and always falls outside the window.
                    if (System.currentTimeMillis() - sentTime > MSG_RETRY_MAX_INTERVAL_GPRS) {
                        continue;
                    }
                    
                    // Group buddies are addressed by the full group account name built from
                    // accountName. Others use accountName directly.
                    if (buddy != null && buddy.isGroup()) {
                    	senderId = JIDUtils.getFullGroupAccountName(buddy.accountName);
                    } else {
                    	senderId = buddy.accountName;
                    }

                    // The message is marked as sending by the system before the type switch. This
                    // happens even for type 16, which then sends nothing.
                    SendingMsgCache.markSendingBySystem(String.valueOf(id));
                    switch (type) {
                        case 16:
                            // 该类型消息不重发
                            break;
                        // The last argument false, passed to every send call in this switch, is
                        // the same flag that reSendRichTextMessage documents as "manually".
                        case 33:
                            // 表情没有附件
                            MLServiceClient.sendAnimemoji(senderId, String.valueOf(id), body,
                            		buddy.type == 8, buddy.isVipAccount(), false);
                            break;
                        case 34:
                            // Card types 34, 35, 36 and 46 load the card by the remind_mes_id
                            // column. When no card is found, nothing is sent and the row stays
                            // marked as sending.
                            Card card = CardDao.getInstance().getCardById(mId);
                            if (card != null) {
                                MLServiceClient.sendUserCardMessage(senderId,
                                        String.valueOf(id), body,
                                        card, buddy.isOldGroup(),
                                        buddy.isVipAccount(),
                                        false);
                            }
                            break;
                        case 35:
                            Card mucCard = CardDao.getInstance().getCardById(mId);
                            if (mucCard != null) {
                                MLServiceClient.sendMucCardMessage(senderId,
                                        String.valueOf(id),
                                        body, mucCard,
                                        buddy.isOldGroup(),
                                        buddy.isVipAccount(),
                                        false);
                            }
                            break;
                        case 36:
                            Card contentCard = CardDao.getInstance().getCardById(mId);
                            if (contentCard != null) {
                                MLServiceClient.sendContactCardMessage(senderId,
                                        String.valueOf(id),
                                        body, contentCard, buddy.isOldGroup(),
                                        buddy.isVipAccount(),
                                        false);
                            }
                            break;
                        case 46:
                            Card appCard = CardDao.getInstance().getCardById(mId);
                            if (appCard != null) {
                                MLServiceClient.sendSubscribeCardMessage(senderId,
                                        String.valueOf(id),
                                        body, appCard, buddy.isOldGroup(),
                                        false);
                            }
                            break;
                        // Location messages need their stored attachment. Without it, nothing is
                        // sent.
                        case 6:
                            Attachment locationAtt = AttachmentManager.getAttachment(id, context);
                            if (locationAtt != null) {
                                MLServiceClient.sendAddressMessage(body, senderId,
                                        String.valueOf(id),
                                        locationAtt,
                                        buddy.isOldGroup(),
                                        buddy.isVipAccount(),
                                        false);
                            }
                            break;
                        case 44:
                        case 45:
                            // Types 44 and 45 parse the ext column into subscription data. Ones
                            // with a verified URL are left to the verified resend path.
                            SubscribeExtensionData subExt =
                                    new SubscribeExtensionData(ext);
                            /* 已认证类消息不在此处重发 */
                            if (!TextUtils.isEmpty(subExt.getVerifiedUrl())) {
                                break;
                            }
                            String sellerSmtpFull = subExt.getOwner();
                            String sellerSmtpName = JIDUtils.getFullSmtpName(sellerSmtpFull);
                            // The subscribe message uses GROUP_CHAT for old-style groups and CHAT
                            // otherwise. Its body is a fixed string resource, and the forward
                            // payload is built from the owner and ext.
                            MLServiceClient.sendSubscribeMessage(
                                    buddy.isOldGroup() ?
                                    		MessageDecor.XMPPMessageType.GROUP_CHAT :
                                    			MessageDecor.XMPPMessageType.CHAT,
                                    senderId,
                                    String.valueOf(id),
                                    context.getString(R.string.subscribe_xmpp_message_body),
                                    SubscribeExtensionData.getForwardString(sellerSmtpFull, ext, context),
                                    sellerSmtpName, false);
                            break;
                        default:
                        	// Types with an attached file go through reSendRichTextMessage with
                        	// ext as its ttl argument and manually false. Its boolean result is
                        	// ignored.
                        	if (AttachmentManager.hasAttachedFile(type)) {
                                // 多媒体消息
                                reSendRichTextMessage(context, body, senderId, id, ext, false);
                            } else if (type == 53) {
                                // Type 53 reads the "pk_friend" account from the ext JSON. A parse
                                // failure is caught here, so only that row is lost and the loop
                                // continues.
                                try {
                                    JSONObject extObj = new JSONObject(ext);
                                    String friendAccount = extObj.getString("pk_friend");
                                    BuddyEntry friendEntry = BuddyCache.getBuddyEntryFromAccount(friendAccount,
                                            context);
                                    // An unknown friend is skipped, like a missing card, and the
                                    // rest of the rows are still processed.
                                    if (friendEntry != null) {
                                        // The message body is passed as both the first and second
                                        // argument.
                                        MLServiceClient.sendIcePKMessage(body, body, friendAccount,
                                                friendEntry.displayName, senderId, String.valueOf(id),
                                                false);
                                    }
                                } catch (JSONException e) {
                                    MyLog.e(e);
                                }
                            } else {
                                // Any other type is resent as plain text with the stored body.
                                MyLog.warn(String.format("系统重新发送消息(%d)", id));
                                MLServiceClient.sendTextMessage(body, senderId,
                                        String.valueOf(id),
                                        buddy.isOldGroup(),
                                        buddy.isVipAccount(),
                                        false);
                            }
                            break;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } catch (NoClassDefFoundError e) {
            MyLog.e(e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * @param context
     * @param body
     * @param to
     * @param msgId
     * @param ttl
     * @param manually  手动发起的行为重发消息，不适用时间过期的逻辑
     * @return 是否已发出
     */
    public static boolean reSendRichTextMessage(Context context, String body, String to, long msgId,
                                             String ttl, boolean manually) {
        // An empty recipient or one missing from BuddyCache clears the sending mark and reports
        // failure before any database work.
        if (TextUtils.isEmpty(to)) {
            MyLog.v("try to send msg to null");
            SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
            return false;
        }
        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(to);
        if (entry == null) {
            MyLog.v("try to send msg to a stranger");
            SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
            return false;
        }
        
        // 该类型的联系人不重发
        if (entry != null && entry.type == 20) {
        	SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
        	return false;
        }
        
        // For one-to-one chats the attachment comes from the message table. For group chats it is
        // replaced below by the MucMessage's own attachment.
        Attachment att = MessageDatabase.getAttachment(msgId, context);

        boolean isMuc = JIDUtils.isMucAccount(to);
        int msgType = MessageDatabase.getMessageType(msgId, context);
        MucMessage mucMsg = null;
    	String receiverId = JIDUtils.getSmtpLocalPart(to);
    	// A group message is looked up in the in-memory outgoing cache first, then in the
    	// database. If both miss, the method returns false without clearing the sending mark.
    	if (isMuc) {
    		mucMsg = MucMessageCache.getInstance().getOutMsgById(msgId);
    		if (mucMsg == null) {
    			mucMsg = MessageDatabase.getMucMessageById(String.valueOf(msgId), context);
    		}
    		if (mucMsg == null) {
    			MyLog.e("从数据库中读取消息失败！");
    			return false;
    		}
    		att = mucMsg.getAttachment();
    	}

        // The sent time is read once and used only by the expiry check below.
        long sentTime = MessageDatabase.getMessageSentTime(msgId, context);

        try {
        	// isPPLMsg means message type 23. Such messages are not sent on the one-to-one path
        	// when the attachment is already uploaded, yet true is still returned.
        	boolean isPPLMsg = MessageDatabase.getMessageType(msgId, context) == 23;
            // A message with no attachment or no mimeType falls through to return false, leaving
            // its sending mark in place.
            if (att != null && att.mimeType != null) {
                if (!Network.hasNetwork(context)) {
                    SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
                    return false;
                }
                // Manual resends skip expiry. Automatic ones older than 900000 ms since sent_time
                // are abandoned and unmarked.
                if (!manually && (System.currentTimeMillis() - sentTime) > MSG_RETRY_MAX_INTERVAL_GPRS) {
                    SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
                    return false;
                }
                // A non-empty resourceId means the file was already uploaded, so the message is
                // sent directly without uploading again.
                if (!TextUtils.isEmpty(att.resourceId)) {
                	if (JIDUtils.isMucAccount(to)) {
                		MucMessageProcessor.getInstance(context).sendMucMsg(mucMsg, manually);
                	} else if (!isPPLMsg) {
	                    MLServiceClient.sendMessageWithAttachment(body, to,
	                            String.valueOf(msgId), att, msgType,
	                            JIDUtils.isGroupAccount(to), entry.isVipAccount(), manually, null, ttl);
                	}
                    return true;
                } else {
                    // upload attachment
                    String thumbnailName = null;
                    // For video, the thumbnail is uploaded first. A failed thumbnail upload only
                    // leaves thumbnailName null and does not stop the main upload.
                    if (MessageType.isVideo(msgType)) {
                        // 上传视频缩略图
                        AttachmentUtils.AttachmentRemoteInfo thumbnailRet =
									AttachmentManager
											.uploadVideoThumbnailAttachment(receiverId, att);
                        thumbnailName = thumbnailRet != null ? thumbnailRet.remoteUrl : null;
                    }
                    // The main upload is addressed to the receiver's local part. A null result
                    // clears the sending mark and fails the resend.
                    AttachmentUtils.AttachmentRemoteInfo ret =
									AttachmentManager.uploadWifiSmsAttachment(context,
											new String[]{receiverId}, att);
                    if (ret == null) {
                        SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
                        return false;
                    }
                    if (MessageType.isVideo(msgType)) {
                        // The video thumbnail URL is written into the upload result's extension
                        // before that extension is copied onto the attachment.
                        AttachmentUtil.updateVideoAttachmentExtension(ret, thumbnailName);
                    }
                    // The remote id and extension are stored back on the attachment and persisted.
                    // This lets a later resend take the already-uploaded branch instead of
                    // uploading again.
                    att.resourceId = ret.resId;
                    att.extension = ret.extension;
                    // 更新消息
                    WifiMessage.Att.updateMessageAttachment(msgId, att, context);

                    // 保存缩略图（位图形式）
                    if (MessageType.isImage(msgType)) {
                        // The image thumbnail is cached from the local file, under a path derived
                        // from the MD5 digest of the new resourceId.
                        String path = AttachmentManager.getThumbnailFilePath(
                                XMStringUtils.getMd5Digest(att.resourceId));
                        AttachmentManager.SaveBitmapThumbnail(context, att.localPath, path);
                    }
                    String sendingBody = att.filename;
                    if (ret != null) {
                        // The outgoing body is generated from the upload result, replacing the
                        // filename default.
                        sendingBody = AttachmentUtil.generateAttachmentMessageBody(ret, att, msgType);
                    }
                    // Group messages carry the new body inside the MucMessage. One-to-one messages
                    // write it to the database before sending.
                    if (isMuc) {
                    	mucMsg.setBody(sendingBody);
                    	MucMessageProcessor.getInstance(context).sendMucMsg(mucMsg, manually);
                    } else {
                    	MessageDatabase.updateMessageBody(msgId,
                                sendingBody, context);
                        MLServiceClient.sendMessageWithAttachment(sendingBody, to,
                                String.valueOf(msgId), att, msgType,
                                JIDUtils.isGroupAccount(to), entry.isVipAccount(), manually, null, ttl);
                    }
                    // Success
                    return true;
                }
            }

        } catch (MalformedURLException e) {
            // Upload and parsing failures are logged and return false without clearing the sending
            // mark.
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * @param context
     * @param body
     * @param to
     * @param msgId
     * @param extContent
     * @param dataContent
     * @param verifyUrl
     * @param manually  手动发起的行为重发消息，不适用时间过期的逻辑
     * @return 是否已发出
     */
    public static boolean reSendVerifiedVipMessage(Context context, String body, String to, long msgId,
                                             String extContent, String dataContent, String verifyUrl,
                                             boolean manually) {
        // The recipient checks match reSendRichTextMessage: empty, unknown, or type-20 recipients
        // are unmarked and rejected.
        if (TextUtils.isEmpty(to)) {
            MyLog.v("try to send msg to null");
            SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
            return false;
        }
        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(to);
        if (entry == null) {
            MyLog.v("try to send msg to a stranger");
            SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
            return false;
        }
        
        // 该类型的联系人不重发
        if (entry != null && entry.type == 20) {
        	SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
        	return false;
        }

        boolean isMuc = JIDUtils.isMucAccount(to);
    	String receiverId = JIDUtils.getSmtpLocalPart(to);
    	MucMessage mucMsg = null;
    	// For group chats the MucMessage is needed up front. A lookup miss returns false without
    	// unmarking.
    	if (isMuc) {
    		mucMsg = MucMessageCache.getInstance().getOutMsgById(msgId);
    		if (mucMsg == null) {
    			mucMsg = MessageDatabase.getMucMessageById(String.valueOf(msgId), context);
    		}
    		if (mucMsg == null) {
    			MyLog.e("从数据库中读取消息失败！");
    			return false;
    		}
         }

        long sentTime = MessageDatabase.getMessageSentTime(msgId, context);

        boolean isVerify = false;
        try {

            // Nothing is sent without a verify URL, and the method then returns false with the
            // mark left set.
            if (!TextUtils.isEmpty(verifyUrl)) {
                if (!Network.hasNetwork(context)) {
                    SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
                    return false;
                }
                if (!manually && (System.currentTimeMillis() - sentTime) > MSG_RETRY_MAX_INTERVAL_GPRS) {
                    SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
                    return false;
                }
                // Do verify http request.
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                BasicNameValuePair verifiedNameValuePair =
                        new BasicNameValuePair("gid", receiverId);
                nvps.add(verifiedNameValuePair);
                String jsonStr = HttpHelper.httpRequest(GlobalData.app(),
                        verifyUrl, nvps,
                        new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject resultJson = new JSONObject(jsonStr);
                    int code = resultJson.getInt("code");
                    if (code == 200) {
                        isVerify = true;
                    }
                }

                // Any other reply, including an empty one, clears the sending mark and fails.
                if (!isVerify) {
                    SendingMsgCache.removeWithNotificationInUiThread(String.valueOf(msgId));
                    return false;
                }

                // Once verified, the body passed in is set on the group message, or stored for
                // one-to-one chats and sent as a CHAT subscribe message with the given ext and
                // data content.
                if (isMuc) {
                	mucMsg.setBody(body);
                	MucMessageProcessor.getInstance(context).sendMucMsg(mucMsg, manually);
                } else {
                    // send msg
                    MessageDecor.XMPPMessageType type = MessageDecor.XMPPMessageType.CHAT;
                    MessageDatabase.updateMessageBody(msgId,
                            body, context);
                    MLServiceClient.sendSubscribeMessage(type, to,
                            Long.toString(msgId), body, extContent, dataContent, manually);
                }

                // Success
                return true;
            }

        } catch (JSONException e) {
            // A reply that is not valid JSON, or has no "code" field, is logged and returns false
            // with the sending mark left set.
            MyLog.e(e);
        }
        return false;
    }

}
