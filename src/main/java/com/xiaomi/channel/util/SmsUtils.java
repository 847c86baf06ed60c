/*
 * Sends chat messages of several kinds, stores outgoing ones locally, and deletes stored ones.
 * Most direct senders follow the same steps. They resolve the recipient's account from a buddy or
 * group id and write a MessageData row through MessageDatabase.newSms. They then hand that row's
 * local id, as a string, to MLServiceClient and MessageProfiling, so the insert has to come first.
 * Attachment senders collect the file's path and mime type through AttachmentUtil and start a
 * SendRichTextMessageTask. Bulk senders run on background AsyncTasks, split recipient accounts
 * into buddy-id and group-id sets through BuddyCache, and post Toasts and nested task starts back
 * to the UI thread.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.DraftMessage;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.BulkSendRichTextMessageTask;
import com.xiaomi.channel.webservice.SendRichTextMessageTask;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used through the class name.
 */
public abstract class SmsUtils {
    public static final int BATCH_SEND_COUNT = 7;
    public static final int BATCH_SEND_SLEEP_TIME = 8500;
    /**
     * 10 × 1,048,576 = 10,485,760 bytes. Both bulk attachment senders compare the local file
     * length against it with a strict greater-than, so a file of exactly this size is still
     * accepted.
     */
    private static final int MAX_ATT_SIZE = 10 * 1048576; // 附件最大10M

    /**
     * Sends a one-to-one burn text message and has no group branch. The account for the service
     * call is resolved from userId, but the stored row takes the caller's buddyAccount.
     */
    public static void sendBurnTextMessage(String message, long userId,
            boolean reconnIfFailed, Context context, String buddyAccount) {
        long sendingTime = System.currentTimeMillis();
        String accountName = WifiMessage.Buddy.tryGetAccount(userId,
                context);

        // 保存至本地数据库
        MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, sendingTime,
                userId, null, 0, 47, null, 0, 0, null, null, buddyAccount);
        // The row must be inserted before sending, because the id it returns is the id the service
        // client and the profiler use to track this message.
        long newSmsLocalId = MessageDatabase.newSms(msgData, context);
        MLServiceClient.sendBurnTextMessage(message, accountName, String.valueOf(newSmsLocalId),
                reconnIfFailed);
        MessageProfiling.onSendingMessage(String.valueOf(newSmsLocalId));
    }

    /**
     * Sends a PK message to one recipient. The stored row carries an extension built from
     * pkAccount, and its buddy account is the resolved accountName rather than a caller-supplied
     * value.
     */
    public static void sendIcePKMessage(String message, String text, String pkAccount,
            String pkNickname, long recipient, boolean reconnIfFailed, Context context) {
        long sendingTime = System.currentTimeMillis();
        String accountName = WifiMessage.Buddy.tryGetAccount(recipient,
                context);

        // 保存至本地数据库
        MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, sendingTime,
                recipient, null, 0, 53, null, 0, 0, null,
                DraftMessage.genIcePKExtension(pkAccount), accountName);
        // As in the other senders, the local id from this insert becomes the message id passed to
        // the service and to profiling.
        long newSmsLocalId = MessageDatabase.newSms(msgData, context);
        MLServiceClient.sendIcePKMessage(message, text, pkAccount, pkNickname, accountName,
                String.valueOf(newSmsLocalId), reconnIfFailed);
        MessageProfiling.onSendingMessage(String.valueOf(newSmsLocalId));
    }

    /**
     * Picks one of three paths. With no group, it writes a one-to-one row. For a cached group
     * entry that is a MUC, it only converts the account to the big-group name. For any other
     * cached group entry, it converts to the full group name and writes a row with userId as
     * sender and groupId as recipient.
     */
    public static void sendPlanTextMessage(String message, long userId,
            long groupId, boolean reconnIfFailed, Context context, String buddyAccount) {
        long sendingTime = System.currentTimeMillis();
        // Stays 0 whenever no row is written: a MUC group, or a group id whose cache entry is
        // missing or is not a group. In those cases the string "0" is sent as the message id.
        long newSmsLocalId = 0;
        String accountName = null;
        // Only a positive groupId selects the group path; 0 or a negative value is treated as a
        // one-to-one send to userId.
        boolean groupChat = groupId > 0;
        if (!groupChat) {
            accountName = WifiMessage.Buddy.tryGetAccount(userId,
                    context);
            // 保存至本地数据库
            MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, sendingTime,
                    userId, null, 0, 1, null, 0, 0, null, null, buddyAccount);
            newSmsLocalId = MessageDatabase.newSms(msgData, context);
        } else {
            long recipient = groupId;
            long from = userId;
            accountName = WifiMessage.Buddy.tryGetAccount(recipient,
                    context);
            // The cache lookup decides the group kind. If it returns null or a non-group entry,
            // accountName stays as the raw account from tryGetAccount.
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountName,
                    context);
            if (be != null && be.isGroup()) {
                if (be.isMuc()) {
                    accountName = JIDUtils.getBigGroupAccountName(accountName);
                } else {
                    accountName = JIDUtils.getFullGroupAccountName(accountName);
                    // 保存至本地数据库
                    MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, sendingTime,
                            from, null, recipient, 1, null, 0, 0, null, null, buddyAccount);
                    newSmsLocalId = MessageDatabase.newSms(msgData, context);
                }
            }
        }
        try {
            // The VIP flag is always looked up for userId, which in the group path is the sender
            // rather than the group.
            MLServiceClient.sendTextMessage(message, accountName,
                    String.valueOf(newSmsLocalId), groupId > 0,
                    BuddyCache.isVip(userId), reconnIfFailed);
            MessageProfiling.onSendingMessage(String.valueOf(newSmsLocalId));
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the client is only printed and not rethrown. Any
            // row written above stays in the database, and the profiler call is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new send task from recipient ids. No needCompress value is passed here, so the
     * task's own default applies.
     */
    private static void sendRichTextMessageAsync(String message, long userId,
            long groupId, int msgType, int subtype, Attachment att,
            boolean reconnIfFailed, String ttl, Context context,
            String buddyAccount) {
        new SendRichTextMessageTask(context, userId, groupId, msgType, subtype,
                reconnIfFailed, att, ttl, buddyAccount).execute();
    }

    // 已有记录,重传
    private static void sendRichTextMessageAsync(String message, int msgType,
            int subType, Attachment att, boolean reconnIfFailed,
            Context context, long msgId, long receivedId, String batchId, boolean needCompress) {
        // Used for an existing record: the task gets the stored message id as a string, plus
        // receivedId and batchId, instead of user and group ids.
        new SendRichTextMessageTask(context, msgType, subType, reconnIfFailed,
                att, String.valueOf(msgId), receivedId, batchId, needCompress).execute();
    }

    /**
     * Same as the first overload but passes needCompress through; both of its callers in this
     * class's video senders pass false.
     */
    private static void sendRichTextMessageAsync(String message, long userId,
            long groupId, int msgType, int subtype, Attachment att,
            boolean reconnIfFailed, Context context, boolean needCompress,
            String ttl, String buddyAccount) {
        new SendRichTextMessageTask(context, userId, groupId, msgType, subtype,
                reconnIfFailed, att, needCompress, ttl, buddyAccount).execute();
    }

    /**
     * Sends a location as an attachment-only message; the coordinates and the place text travel in
     * the attachment's filename field.
     */
    public static void sendAddressMessage(String message, long userId, long groupId,
            double longitude, double latitude, String locationInfo,
            boolean reconnIfFailed, Context context, String buddyAccount) {
        long sendingTime = System.currentTimeMillis();
        String accountName;
        // For example, longitude 116.3, latitude 39.9 and locationInfo "Park" produce
        // "116.3_39.9_Park". With empty locationInfo the result is just "116.3_39.9".
        StringBuffer filename = new StringBuffer();
        filename.append(longitude);
        filename.append("_");
        filename.append(latitude);
        if (!TextUtils.isEmpty(locationInfo)) {
            filename.append("_");
            filename.append(locationInfo);
        }
        // Only the filename is set; mime type, links, local path and size are null or 0, since no
        // file is uploaded.
        Attachment attachment = new Attachment(null,
                filename.toString(), // 文件名存放经纬度及地址信息
                null, null, 0, 0);
        long newSmsLocalId;
        boolean groupChat = groupId > 0;
        if (!groupChat) {
            // In the one-to-one case the row stores userId as recipient and no group.
            accountName = WifiMessage.Buddy.tryGetAccount((int) userId,
                    context);
            // 保存至本地数据库
            MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, sendingTime,
                    userId, null, 0, 6, attachment, 0, 0, null, null, buddyAccount);
            newSmsLocalId = MessageDatabase.newSms(msgData, context);
        } else {
            // Unlike sendPlanTextMessage, the group path does not check for a MUC. It always uses
            // the full group name and always writes a row, with userId as sender and groupId as
            // recipient.
            accountName = WifiMessage.Buddy.tryGetAccount((int) groupId,
                    context);
            accountName = JIDUtils.getFullGroupAccountName(accountName);
            // 保存至本地数据库
            MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, sendingTime,
                    userId, null, groupId, 6, attachment, 0, 0, null, null, buddyAccount);
            newSmsLocalId = MessageDatabase.newSms(msgData, context);
        }
        // The same Attachment object that was stored with the row is sent, together with the new
        // local id.
        MLServiceClient.sendAddressMessage(message, accountName,
                String.valueOf(newSmsLocalId), attachment, groupId > 0,
                BuddyCache.isVip(userId), reconnIfFailed);
    }

    /*
     * 发送语音文件, duration 为语音时长
     */
    public static void sendAudioMessage(long userId, long groupId, String filepath, int duration,
            boolean reconnIfFailed, Context context, String buddyAccount) {
        // infos[0] is used as the local file path and infos[1] as the mime type. A null result
        // ends the call after a verbose log, with no row written and nothing sent.
        String[] infos = AttachmentUtil.getAttachmentInfo(10,
                filepath);
        if (infos == null) {
            MyLog.v("failed to get the attachment info: 10"
                    + filepath);
            return;
        }
        File file = new File(infos[0]);
        String filename = file.getName();
        // Unlike the other attachment builders, this constructor also takes the recording
        // duration.
        Attachment att = new Attachment(
                infos[1], filename, // mime_type
                null, infos[0], file.length(), 0, duration);
        // Message text is null and the audio type 10 is fixed. Row creation and upload are left to
        // SendRichTextMessageTask.
        sendRichTextMessageAsync(null, userId, groupId, 10, 0,
                att, reconnIfFailed, null, context, buddyAccount);
    }

    /*
     * 发送附件消息, filepath 为本地文件路径
     */
    public static void sendRichTextMessage(long userId, long groupId, int msgType,
            int subtype, String filepath, boolean reconnIfFailed,
            Context context, String buddyAccount) {
        // msgType is passed to AttachmentUtil as well, so the type decides how the path is
        // examined. On failure the method logs and returns without sending.
        String[] infos = AttachmentUtil.getAttachmentInfo(msgType, filepath);
        if (infos == null) {
            MyLog.v("failed to get the attachment info: " + msgType + filepath);
            return;
        }
        File file = new File(infos[0]);
        String filename = file.getName();
        Attachment att = new Attachment(infos[1], filename, // mime_type
                null, infos[0], file.length(), 0);
        // No ttl is given on this path.
        sendRichTextMessageAsync(null, userId, groupId, msgType, subtype, att,
                reconnIfFailed, null, context, buddyAccount);
    }

    /*
     * 发送附件消息, attachmentUri 为附件地址
     */
    public static void sendRichTextMessage(long userId, long groupId, int msgType,
            int subtype, Uri attachmentUri, boolean reconnIfFailed,
            Context context, String buddyAccount) {
        // Resolves the file behind a content or file Uri. Unlike the path overload, a null result
        // is ignored silently with no log.
        String[] infos = AttachmentUtil.getAttachmentInfo(context, msgType,
                attachmentUri);
        if (infos != null) {
            File file = new File(infos[0]);
            String filename = file.getName();
            Attachment att = new Attachment(
                    infos[1], filename, // mime_type
                    null, infos[0], file.length(), 0);
            sendRichTextMessageAsync(null, userId, groupId, msgType, subtype, att,
                    reconnIfFailed, null, context, buddyAccount);
        }
    }

    /*
     * 发送附件消息
     * @param needCompress ,是否压缩
     * @param compressFile ,不压缩的图片消息改用此本地文件
     */
    public static void sendRichTextMessage(long userId, long groupId, int msgType,
            int subtype, Uri attachmentUri, boolean reconnIfFailed,
            Context context, boolean needCompress, String compressFile, String ttl, String buddyAccount) {
        // needCompress and compressFile together decide which file is sent.
        String[] infos = AttachmentUtil.getAttachmentInfo(context, msgType, attachmentUri);
        if (infos != null) {
            File file = new File(infos[0]);
            String filename = file.getName();
            Attachment att = new Attachment(infos[1], filename, // mime_type
                    null, infos[0], file.length(), 0);
            // The swap happens only for an image sent uncompressed with a compressFile given. For
            // example, if the Uri resolves to a.jpg but compressFile is /tmp/b.jpg, the task
            // uploads b.jpg with b.jpg's name and size. The mime type still comes from a.jpg.
            if (!needCompress && MessageType.isImage(msgType) && !TextUtils.isEmpty(compressFile)) {
                File localFile = new File(compressFile);
                att.localPath = localFile.getAbsolutePath();
                att.filename = localFile.getName();
                att.datasize = localFile.length();
            }
            // Calls the overload that carries needCompress and ttl into SendRichTextMessageTask.
            sendRichTextMessageAsync(null, userId, groupId, msgType, subtype, att,
                    reconnIfFailed, context, needCompress, ttl, buddyAccount);
        }
    }

    /**
     * Uses the application context from GlobalData rather than one from the caller. It sends only
     * to userId, since the group id is fixed at 0.
     */
    public static void sendBurnVideoMessage(long userId, Uri videoUri, boolean reconnIfFailed,
            int duration, String buddyAccount) {
        Context context = GlobalData.app();
        // The file is examined as type 4, but the task below is given type 50 with compression
        // off.
        String[] infos = AttachmentUtil.getAttachmentInfo(context, 4, videoUri);
        if (infos != null) {
            File file = new File(infos[0]);
            String filename = file.getName();
            Attachment att = new Attachment(infos[1], filename, // mime_type
                    null, infos[0], file.length(), 0);
            // The caller's duration is copied into playTime, because it is not read from the file
            // here.
            att.playTime = duration;
            sendRichTextMessageAsync(null, userId, 0, 50, 0,
                    att, reconnIfFailed, context, false, null, buddyAccount);
        }
    }

    /**
     * Same flow as sendBurnVideoMessage, but it allows a group id and sends as type 4. Compression
     * is also turned off.
     */
    public static void sendVideoMessage(long userId, long groupId, Uri videoUri,
            boolean reconnIfFailed, int duration, String buddyAccount) {
        Context context = GlobalData.app();
        String[] infos = AttachmentUtil.getAttachmentInfo(context, 4, videoUri);
        if (infos != null) {
            File file = new File(infos[0]);
            String filename = file.getName();
            Attachment att = new Attachment(infos[1], filename, // mime_type
                    null, infos[0], file.length(), 0);
            att.playTime = duration;
            sendRichTextMessageAsync(null, userId, groupId, 4, 0,
                    att, reconnIfFailed, context, false, null, buddyAccount);
        }
    }

    // 发送短信
    public static void sendSMSByMessageActivity(Context ctx, String number,
            String textToSend) {
        // Does nothing for an empty number or when no XiaoMiJID instance exists for the context; a
        // null number would fail on length().
        if (number.length() > 0 && XiaoMiJID.getInstance(ctx) != null) {
            // Builds an "sms:" Uri for the number, and the SENDTO intent opens a messaging app
            // with the body prefilled in "sms_body".
            Uri smsToUri = Uri.fromParts("sms", number, null);
            Intent intent = new Intent("android.intent.action.SENDTO", smsToUri);
            intent.putExtra("sms_body", textToSend);
            // Starting only when some activity can handle the intent avoids an
            // ActivityNotFoundException on devices without an SMS app.
            if (CommonUtils.isIntentAvailable(ctx, intent)) {
                ctx.startActivity(intent);
            }
        }
    }

    /**
     * Forwards an attachment message that is already stored. If the old upload can still be used,
     * it writes a new row around the same attachment and sends it at once. Otherwise it uploads
     * the file again through sendRichTextMessage.
     */
    public static void transmitRichTextMessage(long recipientId,
            long groupRecipientId, long oldSmsLocalId, String message, int msgType,
            String accountName, Context context, String buddyAccount) {

        Attachment oldAtt = MessageDatabase.getAttachment(oldSmsLocalId, context);
        long curTime = System.currentTimeMillis();
        // The original send time of the old row decides whether the server has to be asked about
        // the attachment.
        long sendTime = MessageDatabase.getSmsSendTime(oldSmsLocalId, context);
        // Stays false unless the remote check below runs and fails, so a thrown exception also
        // leads to reuse.
        boolean isAttExpired = false;
        // 判断该附件是否过期
        if (sendTime == 0 || sendTime >= curTime
                || curTime - sendTime > 7 * 24 * 3600 * 1000) {
            // Reached when the send time is unknown (0), not in the past, or more than 7 × 24 ×
            // 3600 × 1000 = 604,800,000 ms (seven days) old. For example, a message sent eight
            // days ago triggers the remote lookup, while one sent yesterday is reused without any
            // network call.
            try {
                // The attachment counts as expired when the server returns no info for its
                // resource id, or when the resource id is empty.
                if (AttachmentUtils.getRemoteAttachmentInfo(context,
                        oldAtt.resourceId) == null
                        || TextUtils.isEmpty(oldAtt.resourceId)) {
                    isAttExpired = true;
                }
            } catch (MalformedURLException e) {
                // Malformed URL, I/O and JSON failures are only logged. isAttExpired keeps its
                // value, and the old attachment is reused.
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        if (!isAttExpired) {
            // Clearing attId keeps the old row's attachment id off the copy stored with the new
            // message.
            oldAtt.attId = 0;
            MessageData msgData = new MessageData(message, false, true, 1, Long.MAX_VALUE, curTime,
                    recipientId, null, groupRecipientId, msgType, oldAtt, 0, 0, null, null, buddyAccount);
            long newSmsLocalId = MessageDatabase.newSms(msgData, context);
            // The group flag comes from the account name format, not from groupRecipientId. The
            // reconnect flag is fixed to true.
            MLServiceClient
                    .sendMessageWithAttachment(message, accountName,
                            String.valueOf(newSmsLocalId), oldAtt, msgType,
                            JIDUtils.isGroupAccount(accountName),
                            BuddyCache.isVip(recipientId),
                            true, null);
        } else {
            // The local copy is preferred. An image without one falls back to its remote link, and
            // any other type with no local path passes null.
            String filePath = null;
            if (!TextUtils.isEmpty(oldAtt.localPath)) {
                filePath = oldAtt.localPath;
            } else if (MessageType.isImage(msgType)) {
                filePath = oldAtt.realLink;
            }
            // Re-entering the path-based sender means a failure to read that file ends only in a
            // log entry.
            sendRichTextMessage(recipientId, groupRecipientId, msgType, 0,
                    filePath, true, context, buddyAccount);
        }
    }

    /**
     * Finds a message of the given buddy account whose sender_sms_id or local _id equals
     * senderSmsId. It then deletes it through the overload below and returns false when nothing
     * matched or that delete failed.
     */
    public static boolean deleteMessage(String senderSmsId,
            String buddyAccount) {
        Cursor c = null;
        Context context = GlobalData.app();
        try {
            String[] cols = new String[] {"_id", "remind_mes_id", "type"};
            // The same id is bound to both placeholders, so a server-side id and a local id are
            // both accepted.
            String selection = "(sender_sms_id=? OR _id =? ) AND buddy_account=?";
            c = context.getContentResolver().query(
                    SmsContentProvider.SMS_CONTENT_URI, cols, selection,
                    new String[] {senderSmsId, senderSmsId, buddyAccount}, null);
            // Only the first matching row is deleted, even if more than one row matches.
            if (c != null && c.moveToFirst()) {
                long localMsgId = c.getLong(0);
                long relateContentId = c.getLong(1);
                int msgType = c.getInt(2);
                if (deleteMessage(localMsgId, msgType, relateContentId, buddyAccount, context)) {
                    return true;
                }
            }
        } finally {
            // Closing in finally releases the cursor on every path, including the early return
            // true.
            if (c != null && !c.isClosed()) 
                c.close();
        }
        return false;
    }

    /*
     * @param type, 消息类型 @param relateContentId, 关联的卡片编号
     */
    public static boolean deleteMessage(long localMsgId, int type, long relateContentId, String buddyAccount, Context context) {
        // An audio message that is currently playing is stopped first, so playback does not go on
        // for a message being removed.
        if (MessageType.isAudio(type)) {
            AudioTalkMediaPlayer mtm = AudioTalkMediaPlayer.getInstance(context);
            Attachment att = AttachmentManager.getAttachment(localMsgId, context);
            if (att != null && mtm.isPlaying(att.localPath)) {
                mtm.stop();
            }
        }
        // The result of this delete is what the method returns.
        boolean result = MessageDatabase.deleteSms(context, localMsgId, buddyAccount);
        // For these four types the linked card, whose id is relateContentId, is removed too. This
        // happens only when the row delete succeeded.
        if ((type == 34 || type == 35
                || type == 36 || type == 46)
                && result) {
            CardDao.getInstance().deleteCardById(relateContentId);
        }
        // The attachment cache is cleared even when the row delete failed.
        AttachmentManager.clearAttachmentCache(localMsgId, context);
        return result;
    }

    /**
     * Deletes a row and clears its attachment cache without the audio stop or card cleanup of
     * deleteMessage. It returns the row delete result.
     */
    public static boolean deleteImageMessage(long localMsgId, String buddyAccount, Context context) {
        boolean result = MessageDatabase.deleteSms(context, localMsgId, buddyAccount);
        AttachmentManager.clearAttachmentCache(localMsgId, context);
        return result;
    }

    /**
     * Stores and sends a subscribe message. If the extension carries a verified URL, an HTTP check
     * must succeed before the service send. A failed check withdraws the message from
     * SendingMsgCache with a notification.
     */
    public static void sendSubscribeMessage(long userId, long groupId,
            final String subExt, String data, boolean reconnIfFailed) {
        long sendingTime = System.currentTimeMillis();
        long newSmsLocalId = 0;
        final String mAccountName;

        // The data argument picks the type: empty or null data gives 44, and anything else gives
        // 45.
        int msgType = TextUtils.isEmpty(data) ? 44 : 45;
        MessageDecor.XMPPMessageType xmppMsgType = null;
        // The body text comes from a string resource, so it follows the app's locale rather than
        // anything the caller passes in.
        String body = GlobalData.app().getString(R.string.subscribe_xmpp_message_body);
        boolean groupChat = groupId > 0;
        if (!groupChat) {
            mAccountName = WifiMessage.Buddy.tryGetAccount(userId, GlobalData.app());
            BuddyEntry entry = BuddyCache.getBuddyEntry(userId, GlobalData.app());
            // A missing cache entry counts as an ordinary chat.
            if (entry != null && entry.isVipAccount()) {
                xmppMsgType = MessageDecor.XMPPMessageType.VIP;
            } else {
                xmppMsgType = MessageDecor.XMPPMessageType.CHAT;
            }

            // 保存至本地数据库
            MessageData msgData = new MessageData("", false, true, 1, Long.MAX_VALUE, sendingTime,
                    userId, null, 0, msgType, null, 0, 0, null, subExt, mAccountName);
            newSmsLocalId = MessageDatabase.newSms(msgData, GlobalData.app());
        } else {
            String accountName = WifiMessage.Buddy.tryGetAccount(groupId, GlobalData.app());
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountName, GlobalData.app());
            if (be != null && be.isGroup()) {
                // MUC groups get no local row, so newSmsLocalId stays 0 and "0" is the id put into
                // the cache and sent.
                if (be.isMuc()) {
                    xmppMsgType = MessageDecor.XMPPMessageType.MUC_CHAT;
                    accountName = JIDUtils.getBigGroupAccountName(accountName);
                } else {
                    xmppMsgType = MessageDecor.XMPPMessageType.GROUP_CHAT;
                    accountName = JIDUtils.getFullGroupAccountName(accountName);
                    // 保存至本地数据库
                    MessageData msgData = new MessageData("", false, true, 1, Long.MAX_VALUE,
                            sendingTime, userId, null, groupId, msgType, null, 0, 0, null, subExt,
                            accountName);
                    newSmsLocalId = MessageDatabase.newSms(msgData, GlobalData.app());
                }
            }
            // mAccountName is assigned exactly once on each branch so it can be final and be
            // captured by the anonymous task below.
            mAccountName = accountName;
        }
        // 添加到SendingMsgCache
        SendingMsgCache.put(String.valueOf(newSmsLocalId), System.currentTimeMillis());

        // The id was registered in SendingMsgCache just above with the current time. That happens
        // before any verification, so a failed check can later remove it.
        SubscribeExtensionData subscribeExtensionData = new SubscribeExtensionData(subExt);
        final String verifiedUrl = subscribeExtensionData.getVerifiedUrl();
        // These final copies exist only so the anonymous AsyncTask can capture them.
        final MessageDecor.XMPPMessageType msgTypeFinal = xmppMsgType;
        final long newSmsLocalIdFinal = newSmsLocalId;
        final String bodyFinal = body;
        final String subExtFinal = subExt;
        final String dataFinal = data;
        final boolean reconnIfFailedFinal = reconnIfFailed;

        // An empty verified URL skips the network check and sends at once on the calling thread.
        if(!TextUtils.isEmpty(verifiedUrl)){
            new AsyncTask<Void, Void, Boolean>(){
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Any outcome other than a parsed response with code 200 leaves this false.
                    boolean success = false;
                    try {
                        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
                        // The "gid" parameter is the local part of the resolved account name.
                        String gid = JIDUtils.getSmtpLocalPart(mAccountName);
                        NameValuePair param = new BasicNameValuePair("gid", gid);
                        httpParams.add(param);
                        // The request runs off the main thread in doInBackground.
                        String result = HttpHelper.httpRequest(GlobalData.app(), verifiedUrl,
                                httpParams, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject dataNode = new JSONObject(result);
                            int code = dataNode.getInt("code");
                            if (code == 200) {
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                        // Network, parsing and missing-key errors are logged and reported as
                        // failure, not rethrown.
                        MyLog.e(e);
                    }
                    return success;
                }
                
                @Override
                protected void onPostExecute(Boolean result) {
                    // onPostExecute runs on the UI thread, so the send or removal below happens
                    // there.
                    super.onPostExecute(result);
                    if(!result){
                        // On failure only the cache entry is removed with a notification. The
                        // local row written above is not deleted here.
                        SendingMsgCache.removeWithNotification(String.valueOf(newSmsLocalIdFinal));
                    }else{
                        // The service send and profiling happen only after a successful check,
                        // using the id captured before the task started.
                        MLServiceClient.sendSubscribeMessage(msgTypeFinal, mAccountName,
                                String.valueOf(newSmsLocalIdFinal), bodyFinal, subExtFinal, dataFinal,
                                reconnIfFailedFinal);
                        MessageProfiling.onSendingMessage(String.valueOf(newSmsLocalIdFinal));
                    }
                }

            }.execute();                        
        }else{
            // Same send as the success path, without the HTTP round trip.
            MLServiceClient.sendSubscribeMessage(xmppMsgType, mAccountName,
                    String.valueOf(newSmsLocalId), body, subExt, data,
                    reconnIfFailed);
            MessageProfiling.onSendingMessage(String.valueOf(newSmsLocalId));
        }
    }

    // 只把消息存到本地，不发送
    public static void genSubscribeMessage(long userId, long groupId,
            String subExt, String data, boolean reconnIfFailed) {
        // Writes the same local row that sendSubscribeMessage would, but nothing is sent or
        // cached. reconnIfFailed is not used.
        long sendingTime = System.currentTimeMillis();
        String mAccountName;
        // Same type choice as sendSubscribeMessage: empty data gives 44, otherwise 45.
        int msgType = TextUtils.isEmpty(data) ? 44 : 45;

        boolean groupChat = groupId > 0;
        if (!groupChat) {
            mAccountName = WifiMessage.Buddy.tryGetAccount(userId, GlobalData.app());
            // 保存至本地数据库
            MessageData msgData = new MessageData("", false, true, 1, Long.MAX_VALUE, sendingTime,
                    userId, null, 0, msgType, null, 0, 0, null, subExt, mAccountName);
            MessageDatabase.newSms(msgData, GlobalData.app());
        } else {
            String accountName = WifiMessage.Buddy.tryGetAccount(groupId, GlobalData.app());
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountName, GlobalData.app());
            // For a MUC group no row is written, so nothing is stored at all. A missing or
            // non-group cache entry also stores nothing.
            if (be != null && be.isGroup()) {
                if (be.isMuc()) {
                    JIDUtils.getBigGroupAccountName(accountName);
                } else {
                    accountName = JIDUtils.getFullGroupAccountName(accountName);
                    // 保存至本地数据库
                    MessageData msgData = new MessageData("", false, true, 1, Long.MAX_VALUE,
                            sendingTime, userId, null, groupId, msgType, null, 0, 0, null, subExt,
                            accountName);
                    MessageDatabase.newSms(msgData, GlobalData.app());
                }
            }
            // This assignment does not affect the result, since the method returns nothing.
            mAccountName = accountName;
        }
    }

    /**
     * Checks that a picked file is a video within the size limit, then starts a
     * BulkSendRichTextMessageTask for all resolvable recipients. Rejections are reported with a
     * Toast and nothing is sent.
     */
    public static void bulkSendVideoMessageAsync(final Uri uri, final String[] accountNames, final Activity act, final ICallBack callBack){
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs in doInBackground, off the main thread. A null info result ends quietly
                // with no Toast.
                String[] infos = AttachmentUtil.getAttachmentInfo(act, 4, uri);
                if (infos == null) {
                    return null;
                }
                // The mime type must map to message type 4. For example, an image picked here
                // shows the unsupported-format Toast.
                if (AttachmentUtils.getMessageTypeFromMimeType(infos[1]) != 4) {
                    // Toasts are posted through runOnUiThread because this code runs on a worker
                    // thread.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    File file = new File(infos[0]); // 本地地址
                    String filename = file.getName();
                    long datasize = file.length();
                    // Files larger than MAX_ATT_SIZE (10,485,760 bytes) are refused with a Toast.
                    if (datasize > MAX_ATT_SIZE) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(act, R.string.file_size_exceed_threshold, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // 按好友和群分开收件人
                        HashSet<Long> accountIds = new HashSet<Long>();
                        HashSet<Long> groupIds = new HashSet<Long>();
                        // Using sets drops duplicates when two names resolve to the same buddy id.
                        // Names missing from the cache are skipped silently.
                        for (String acct : accountNames) {
                            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(acct);
                            if(be != null){
                                // Entries of type 8 go to groupIds and every other type to
                                // accountIds.
                                if(be.type == 8){ // 群
                                    groupIds.add(be.mBuddyId);
                                }else{
                                    accountIds.add(be.mBuddyId);
                                }
                            }
                        }

                        Attachment att = new Attachment(
                                infos[1], filename, // mime_type
                                null, infos[0], file.length(), 0);
                        // The callback is set before the task starts, so it is already in place
                        // when the task runs.
                        final BulkSendRichTextMessageTask task = new BulkSendRichTextMessageTask (act, accountIds, groupIds, 4, 1, att);
                        task.mCallBack = callBack;
                        // The nested task is started from the UI thread rather than this worker
                        // thread, since older Android versions require AsyncTask execution to
                        // begin on the main thread.
                        act.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                AsyncTaskUtils.exe(1, task, new Void[0]);
                            }});
                    }
                }
                return null;
            }
        };
        // The outer task is started through AsyncTaskUtils from the caller's thread.
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }    
    /**
     * Mirror of bulkSendVideoMessageAsync for non-video files. It reads the file as type 2,
     * refuses anything whose mime type maps to type 4, and gives the bulk task type 2.
     */
    public static void bulkSendRichTextMessageAsync(final Uri uri, final String[] accountNames, final Activity act, final ICallBack callBack){

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String[] infos = AttachmentUtil.getAttachmentInfo(act,
                        2, uri);
                if (infos == null) {
                    return null;
                }
                // The check is inverted from the video sender: a video file is refused here and
                // must go through bulkSendVideoMessageAsync.
                if (AttachmentUtils.getMessageTypeFromMimeType(infos[1]) == 4) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    File file = new File(infos[0]); // 本地地址
                    String filename = file.getName();
                    long datasize = file.length();
                    // Same 10,485,760-byte limit as the video path.
                    if (datasize > MAX_ATT_SIZE) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(act, R.string.file_size_exceed_threshold, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // 按好友和群分开收件人
                        HashSet<Long> accountIds = new HashSet<Long>();
                        HashSet<Long> groupIds = new HashSet<Long>();
                        // Recipients are split and deduplicated as in the video sender; unknown
                        // names are dropped.
                        for (String acct : accountNames) {
                            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(acct);
                            if(be != null){
                                if(be.type == 8){ // 群
                                    groupIds.add(be.mBuddyId);
                                }else{
                                    accountIds.add(be.mBuddyId);
                                }
                            }
                        }

                        Attachment att = new Attachment(
                                infos[1], filename, // mime_type
                                null, infos[0], file.length(), 0);
                        // The same callback wiring and UI-thread start as the video path follow.
                        final BulkSendRichTextMessageTask task = new BulkSendRichTextMessageTask (act, accountIds, groupIds, 2, 1, att);
                        task.mCallBack = callBack;
                        act.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                AsyncTaskUtils.exe(1, task, new Void[0]);
                            }});
                    }
                }
                return null;
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * Sends the same text to each recipient one after another on the calling thread. Each send
     * writes to the database, so a long list blocks the caller for the whole loop. An empty
     * comment sends nothing.
     */
    public static void buldSendTextMsgSync(final String commentMsg,
            final String[] accountNames, Context act) {
        if (!TextUtils.isEmpty(commentMsg)) {
            for (String jid : accountNames) {
                // Accounts ending in "muc" are skipped entirely, so big groups get no text from
                // this method.
                if (jid.endsWith("muc"))
                    continue;
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(jid,
                        GlobalData.app());
                if (be != null) {
                    // For type 8 the buddy id is passed as the group id and 0 as the user id;
                    // otherwise the buddy id is the user id.
                    if (be.type == 8){
                        sendPlanTextMessage(commentMsg, 0L, be.mBuddyId,
                                true, act, be.accountName);
                    }else{
                        sendPlanTextMessage(commentMsg, be.mBuddyId, 0,
                                true, act, be.accountName);
                    }
                }
            }
        }
    }

    /**
     * Background version of buldSendTextMsgSync. The same skipping and group-or-buddy routing run
     * inside an AsyncTask, so the caller is not blocked.
     */
    public static void bulkSendTextMsg(final String commentMsg,
            final String[] accountNames, final Context act) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The empty check happens inside the task, so a task is started even for an empty
                // comment and does nothing.
                if (!TextUtils.isEmpty(commentMsg)) {
                    for (String jid : accountNames) {
                        if (jid.endsWith("muc"))
                            continue;
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(jid,
                                GlobalData.app());
                        if (be != null) {
                            if (be.type == 8) {
                                sendPlanTextMessage(commentMsg, 0L,
                                        be.mBuddyId, true, act, be.accountName);
                            } else {
                                sendPlanTextMessage(commentMsg, be.mBuddyId,
                                        0L, true, act, be.accountName);
                            }
                        }
                    }
                }
                return null;
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * Sends a share's file to many recipients. The share comment follows as text only once the
     * bulk file task calls back, so the text is sent after the file task completes.
     */
    public static void bulkSendShareImgMsg(final ShareTask st,
            final String[] accountNames, final Activity act) {
        // The comment is read from the ShareTask when the callback fires, not when this method is
        // called.
        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                String commentMsg = st.shareComment;
                if (!TextUtils.isEmpty(commentMsg))
                    bulkSendTextMsg(commentMsg, accountNames, act);
            }
        };

        String filePath = st.getShareFilePath();
        // A missing path or a file that no longer exists means nothing is sent, including the
        // comment.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                // Share type 100106 goes to the video sender; every other type goes to the general
                // attachment sender.
                if (st.getShareType() == 100106) {
                    bulkSendVideoMessageAsync(uri, accountNames, act, callBack);
                } else {
                    bulkSendRichTextMessageAsync(uri, accountNames, act,
                            callBack);
                }
            }
        }
    }

    /**
     * Sends a share as subscribe messages with an optional text comment to each recipient. Any
     * attachment is first compressed and uploaded. If that upload fails, the messages are only
     * stored locally and no comment is sent.
     */
    public static void bulkSendShareMsg(final ShareTask st,
            final String[] accountNames, final Activity act) {
        // The share type that bulkSendShareImgMsg routes to the video path is refused here with
        // only a warning log.
        if (st.getShareType() == 100106) {
            MyLog.warn("视频分享不能用这个方法 bulkSendShareMsg");
        } else {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // A share without an attachment skips the upload and goes straight to sending,
                    // with isUploadSuccss still true.
                    Attachment att = st.buildAttachment();
                    boolean isUploadSuccss = true;
                    if (att != null) {
                        // Preprocessing and upload run before any recipient is handled, so every
                        // recipient gets the same uploaded copy.
                        try {
                            // 压缩
                            MLCommonUtils.preprocessFile(att,
                                    2,
                                    1);

                            // 上传文件
                            AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager
                                    .uploadWifiSmsAttachment(act,
                                            new String[] { "muc" },
                                            att);
                            // A null upload result counts as failure just like an exception does.
                            if (result == null) {
                                isUploadSuccss = false;
                            } else {
                                // The remote id, extension and links from the upload are copied
                                // onto the attachment before the JSON below is built from them.
                                att.resourceId = result.resId;
                                att.extension = result.extension;
                                att.realLink = result.remoteUrl;
                                att.thumbLink = result.thumbnailUrl;

                                // "len" is always written as 0. The JSON string is stored on the
                                // ShareTask, so any later buildSubExt call can use it.
                                JSONObject attJson = new JSONObject();
                                attJson.put("mimetype", att.mimeType);
                                attJson.put("len", 0);
                                attJson.put("size", att.datasize);
                                attJson.put("reallink", att.realLink);
                                attJson.put("resid", att.resourceId);

                                st.attJson = attJson.toString();
                            }
                        } catch (JSONException | IOException e) {
                            // JSON and I/O errors are logged and turn the run into the local-only
                            // path.
                            MyLog.e(e);
                            isUploadSuccss = false;
                        }
                    }

                    // The extension is built once after the upload step, so it reflects the
                    // attJson set above.
                    String ext = st.buildSubExt();
                    String commentMsg = st.shareComment;
                    for (String jid : accountNames) {
                        // As in the text senders, accounts ending in "muc" are skipped.
                        if (jid.endsWith("muc"))
                            continue;
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(
                                jid, GlobalData.app());
                        if (be == null)
                            continue;
                        // owner comes from the share extension and is turned into a full SMTP
                        // name. That name is passed as data, so a non-empty name selects type 45
                        // in the subscribe methods.
                        String owner = SubscribeExtensionData
                                .getOwnerFromExtensionString(ext);
                        String dc = JIDUtils.getFullSmtpName(owner);
                        if (be.type == 8) {
                            // After a failed upload, group recipients get only a locally stored
                            // message and no comment.
                            if(!isUploadSuccss){
                                SmsUtils.genSubscribeMessage(0L, be.mBuddyId,
                                        SubscribeExtensionData.getForwardString(owner, ext, act), dc, true);
                            }else{
                                SmsUtils.sendSubscribeMessage(0L, be.mBuddyId,
                                        SubscribeExtensionData.getForwardString(owner, ext, act), dc, true);
                                if (!TextUtils.isEmpty(commentMsg)) {
                                    SmsUtils.sendPlanTextMessage(commentMsg, 0L,
                                            be.mBuddyId, true, act, be.accountName);
                                }
                            }
                        } else {
                            // Buddy recipients follow the same split: local-only after a failed
                            // upload, otherwise a subscribe send followed by the comment.
                            if (!isUploadSuccss) {
                                SmsUtils.genSubscribeMessage(be.mBuddyId, 0L,
                                        SubscribeExtensionData.getForwardString(owner, ext, act), dc, true);
                            } else {
                                SmsUtils.sendSubscribeMessage(be.mBuddyId, 0L,
                                        SubscribeExtensionData.getForwardString(owner, ext, act), dc, true);
                                if (!TextUtils.isEmpty(commentMsg)) {
                                    SmsUtils.sendPlanTextMessage(commentMsg, be.mBuddyId,
                                            0L, true, act, be.accountName);
                                }
                            }
                        }
                    }
                    return null;
                }
            };
            // This task goes through AsyncTaskUtils with a different first argument than the other
            // bulk tasks in this class.
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    /** Sends a plain text message to the buddy of threadId (or the group of groupId). */
    public static void sendText(String message, long threadId, long groupId,
            boolean reconnIfFailed, Context context) {
        // threadId becomes sendPlanTextMessage's userId. buddyAccount is null, so any row written
        // carries no caller-supplied buddy account.
        sendPlanTextMessage(message, threadId, groupId, reconnIfFailed, context, null);
    }

}
