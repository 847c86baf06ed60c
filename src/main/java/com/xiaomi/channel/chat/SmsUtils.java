/*
 * Builds outgoing chat messages of many kinds (plain text, mentions, cards, locations, animated
 * emoji, red packets, subscription posts, acknowledgements and deletions) and hands them to the
 * XMPP layer. Most senders follow one path: fill a ChatMessage with outbound status 1, mark its id
 * in SendingMsgCache when the network is up, store it with ChatMessageBiz.newSms, then, if the
 * network is still up, wrap it in the matching XMPP message addressed through
 * getMessageTypeByBuddyType and getIDByBuddyType and call sendMessage. Acks and deletions skip the
 * database and may be written to OutboxMessage first. The bulk share methods run these senders
 * once per recipient, partly on background AsyncTasks. Three static fields hold the state of the
 * send-rate check and are shared by all callers.
 */
package com.xiaomi.channel.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.SendRichTextMessageTask;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.resend.OutboxMessage;
import com.xiaomi.channel.xmppmessages.AckMessage;
import com.xiaomi.channel.chat.xmppmessages.AnimEmojiMessage;
import com.xiaomi.channel.chat.xmppmessages.AtMessage;
import com.xiaomi.channel.chat.xmppmessages.ContactCardMessage;
import com.xiaomi.channel.chat.xmppmessages.DeleteMessage;
import com.xiaomi.channel.xmppmessages.DeleteThreadMessage;
import com.xiaomi.channel.chat.xmppmessages.IceVerbMessage;
import com.xiaomi.channel.chat.xmppmessages.LocationMessage;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.xmppmessages.MucCardMessage;
import com.xiaomi.channel.xmppmessages.PlainTextMessage;
import com.xiaomi.channel.chat.xmppmessages.RedPacketMessage;
import com.xiaomi.channel.xmppmessages.RichTextMessage;
import com.xiaomi.channel.xmppmessages.SubscribeCardMessage;
import com.xiaomi.channel.xmppmessages.SubscribeMessage;
import com.xiaomi.channel.xmppmessages.UserCardMessage;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.database.ChatMessageDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.DraftMessage;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.SinaWeibo;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so callers use it through its static methods
 * and never create instances.
 */
public abstract class SmsUtils {
    public static final int BATCH_SEND_COUNT = 7;
    public static final int BATCH_SEND_SLEEP_TIME = 8500;
    private static final int MAX_ATT_SIZE = 10 * 1024 * 1024;// 10M
    /**
     * mLastSendMegTime, isRemind and lastReceiver are the shared state of checkSendMsgToFast; a
     * last time of 0 means nothing has been recorded yet, so the first check can never report a
     * too-fast send.
     */
    private static long mLastSendMegTime = 0;
    private static boolean isRemind = false;
    private static String lastReceiver = "";

    /**
     * Stores the red packet as a JSON-content row with type 55 and, when online, sends a
     * RedPacketMessage carrying the packet id and its message text; a null packet does nothing at
     * all, not even a database row.
     */
    public static void sendRedPacketMessage(RedPacket redPacket, long target, int buddyType) {
        if (redPacket == null) {
            return;
        }

        long time = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        msg.setContent(redPacket.toJSONString());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        // Sent time and server sequence both start at Long.MAX_VALUE, as in the other outbound
        // builders here except sendWeiBoText, which uses the current time.
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(55);
        msg.setServerSeq(Long.MAX_VALUE);
        // The sender message id is the message's own generated id, so the SendingMsgCache key
        // below and the stored row refer to the same id.
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        // The pending-send entry is recorded before the row is inserted and only when a network is
        // present, keyed by the message id with the current wall-clock time.
        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        // A negative id from newSms means the row was not stored, so the method returns without
        // sending anything.
        if (smsId < 0) {
            return;
        }

        // only send to server when network is on, otherwise just insert into
        // database and send for re-sending
        if (Network.hasNetwork(GlobalData.app())) {
            // The packet id passed here is the message's own id string, the same value used as the
            // cache key above.
            RedPacketMessage xmppMessage = new RedPacketMessage(getMessageTypeByBuddyType(buddyType), 
                    getIDByBuddyType(target, buddyType), String.valueOf(msg.getMsgId()),
                    redPacket.getRedPacketId(), redPacket.getMessage());
           xmppMessage.sendMessage(false);
        }
    }

    /**
     * Stores a type-1 text row whose content and search text are both the message, then sends a
     * PlainTextMessage when online; immediateDisconnect is passed straight to sendMessage.
     */
    public static void sendPlanTextMessage(String message, long target, int buddyType, boolean immediateDisconnect) {
        long time = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        msg.setContent(message);
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(1);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setForSearch(message);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        // The row is inserted before the target is validated, so an invalid target still leaves a
        // stored outbound message that is never sent.
        long smsId = ChatMessageBiz.newSms(msg);
        try {
            // A target of 0 or below is rejected by throwing, and the catch below only logs it;
            // for example target 0 skips the network send but keeps the row written above.
            if (target <= 0) {
                throw new IllegalArgumentException("to不能为空");
            }
            
            // only send to server when network is on, otherwise just insert into
            // database and send for re-sending
            if (Network.hasNetwork(GlobalData.app())) {
                PlainTextMessage xmppMessage=new PlainTextMessage(getMessageTypeByBuddyType(buddyType),
                        getIDByBuddyType(target, buddyType),
                        String.valueOf(smsId), 
                        message);
                xmppMessage.sendMessage(immediateDisconnect);
                // Profiling is notified only after sendMessage returns, and only on the online
                // path.
                MessageProfiling.onSendingMessage(String.valueOf(smsId));
            }
        } catch (IllegalArgumentException e) {
            MyLog.e(e);
        }
    }

    /**
     * Stores the text as already sent (outbound status 2, sent time now) under fixed target 200
     * and buddy type 2, then publishes it through publishWeibo with type 7 instead of XMPP;
     * checkWeiboStatus receives the stored row id and the error code that publish returned.
     */
    public static void sendWeiBoText(String message) {
        long time = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        msg.setContent(message);
        msg.setIsInbound(false);
        msg.setOutboundStatus(2);
        msg.setMsgStatus(0);
        msg.setSentTime(time);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(200);
        msg.setBuddyType(2);
        msg.setMsgType(7);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setForSearch(message);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);

        int error = SinaWeibo.publishWeibo(7, message);
        SinaWeibo.checkWeiboStatus(smsId, 7, error);
    }
    
    /**
     * Sends a group mention: the stored content is the id-form text, the search text is the
     * name-form text, and ext carries the JSON list of mentioned members; a null or empty member
     * map returns before anything is stored.
     */
    public static void sendAtMessage(String messageWithId, String messageWithName, long target, int buddyType,
            HashMap<Long,MucMember> mAtMemberMap, boolean immediateDisconnect){
        if(mAtMemberMap == null || mAtMemberMap.size() <=0 ){
            return;
        }
        long time = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        msg.setContent(messageWithId);
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(37);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setForSearch(messageWithName);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        // The member list is copied from the map's values, so the order in the ext JSON follows
        // the map's iteration order.
        String atExtStr = genrateAtExtString(new ArrayList<>(mAtMemberMap.values()),messageWithName);
        if(!TextUtils.isEmpty(atExtStr)){
            msg.setExt(atExtStr);
        }
        
        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        try {
            // Same rule as in sendPlanTextMessage: a non-positive target is logged and the stored
            // row is left unsent.
            if (target <= 0) {
                throw new IllegalArgumentException("to不能为空");
            }
            if(mAtMemberMap != null && mAtMemberMap.size() <=0 ){
                throw new IllegalArgumentException("at member map 不能为空");
            }
            
            // only send to server when network is on, otherwise just insert into
            // database and send for re-sending
            if (Network.hasNetwork(GlobalData.app())) {
                // The XMPP message gets both text forms plus a fresh list of the mentioned
                // members, built from the same map as the ext string.
                AtMessage xmppMessage=new AtMessage(getMessageTypeByBuddyType(buddyType),
                        getIDByBuddyType(target, buddyType),
                        String.valueOf(smsId), 
                        messageWithName,messageWithId, new ArrayList(mAtMemberMap.values()));
                xmppMessage.sendMessage(immediateDisconnect);
                MessageProfiling.onSendingMessage(String.valueOf(smsId));
            }
        } catch (IllegalArgumentException e) {
            MyLog.e(e);
        }
        
        
    }

    /**
     * Stores the card as JSON with type 36 and sends a ContactCardMessage whose body is a readable
     * fallback text assembled from string resources.
     */
    public static void sendContactCard(long target, Card card, int buddyType) {
        long time = System.currentTimeMillis();
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_name, card.name));
        final String num = card.getFirstPhone();
        final String email = card.getFirstEmail();
        // The fallback text is the name line, then the phone and/or email lines, then a closing
        // notice; for example a card with a phone but no email gives name + phone + notice, and
        // one with neither gives name + notice.
        if (!TextUtils.isEmpty(num) && TextUtils.isEmpty(email)) {
            msgBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_phone, num));
        } else if (TextUtils.isEmpty(num) && !TextUtils.isEmpty(email)) {
            msgBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_email, email));
        } else if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(email)) {
            msgBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_phone, num));
            msgBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_email, email));
        }
        msgBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support));
        String msgBody = msgBuilder.toString();

        ChatMessage msg = new ChatMessage();
        msg.setContent(card.toJSONObject().toString());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(36);
        // Server sequence is set through the String overload here, while the text senders pass the
        // long value.
        msg.setServerSeq(String.valueOf(Long.MAX_VALUE));
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        // Sending needs both a positive row id and a network; an id of 0 is treated as a failed
        // insert here, and the connection is asked to disconnect immediately afterwards.
        if (smsId > 0 && Network.hasNetwork(GlobalData.app())) {
            ContactCardMessage xmppMessage = new ContactCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), 
                    SmsUtils.getIDByBuddyType(target, buddyType),
                    String.valueOf(smsId), 
                    msgBody, card);
            xmppMessage.sendMessage(true);
        }
    }

    /**
     * Same flow as sendContactCard with type 34; the fallback body names the card owner and the
     * local part of its account, and the XMPP message carries card.toPojoCard() instead of the
     * Card itself.
     */
    public static void sendUserCard(long target, Card card, int buddyType) {
        long time = System.currentTimeMillis();
        String msgBody = GlobalData.app().getString(R.string.send_user_card_not_support, card.name,
                JIDUtils.getSmtpLocalPart(card.account));
        ChatMessage msg = new ChatMessage();
        msg.setContent(card.toJSONObject().toString());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(34);
        msg.setServerSeq(String.valueOf(Long.MAX_VALUE));
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        if (smsId > 0 && Network.hasNetwork(GlobalData.app())) {
            UserCardMessage xmppMessage = new UserCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType), 
                    SmsUtils.getIDByBuddyType(target, buddyType),
                    String.valueOf(smsId), msgBody, card.toPojoCard());
            xmppMessage.sendMessage(true);
        }
    }

    /**
     * Group card variant with type 35; the fallback body strips the group tail from the account's
     * local part before formatting it.
     */
    public static void sendMucCard(long target, Card card, int buddyType) {
        long time = System.currentTimeMillis();
        String msgBody = GlobalData.app().getString(R.string.send_muc_card_not_support, card.name,
                JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(card.account)));
        ChatMessage msg = new ChatMessage();
        msg.setContent(card.toJSONObject().toString());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(35);
        msg.setServerSeq(String.valueOf(Long.MAX_VALUE));
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        if (smsId > 0 && Network.hasNetwork(GlobalData.app())) {
            MucCardMessage xmppMessage = new MucCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType),
                    SmsUtils.getIDByBuddyType(target, buddyType),
                    String.valueOf(smsId), msgBody, card.toPojoCard());
            xmppMessage.sendMessage(true);
        }
    }

    /**
     * Subscription card variant with type 46, built the same way as sendUserCard.
     */
    public static void sendSubscribeCard(long target, Card card, int buddyType) {
        long time = System.currentTimeMillis();
        String msgBody = GlobalData.app().getString(R.string.send_sub_card_not_support, card.name,
                JIDUtils.getSmtpLocalPart(card.account));
        ChatMessage msg = new ChatMessage();
        msg.setContent(card.toJSONObject().toString());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(46);
        msg.setServerSeq(String.valueOf(Long.MAX_VALUE));
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        if (smsId > 0 && Network.hasNetwork(GlobalData.app())) {
            SubscribeCardMessage xmppMessage = new SubscribeCardMessage(SmsUtils.getMessageTypeByBuddyType(buddyType),
                    SmsUtils.getIDByBuddyType(target, buddyType),
                    String.valueOf(smsId), msgBody, card.toPojoCard());
            xmppMessage.sendMessage(true);
        }
    }

    /**
     * No chat row is stored; the new ChatMessage exists only to generate an id, which becomes the
     * ack's packet id and, when delivery is required, the key of the outbox record written before
     * sending.
     */
    public static void sendAckMessage(String to, String messageType, String category, boolean needDelivery, String id,
            String packetId, Context cxt) {
        ChatMessage msg = new ChatMessage();
        String smsId = String.valueOf(msg.getMsgId());
        if (needDelivery) {
            OutboxMessage.InsertNewMessage(to, String.valueOf(smsId), messageType, category, "xm:chat", id, packetId,
                    cxt);
        }

        AckMessage xmppMessage = new AckMessage(to, smsId, messageType,category,id,packetId);
        xmppMessage.sendMessage(false);
    }

    /**
     * Sends a location as a type-6 attachment message whose mime type is "location"; the
     * coordinates and source are also packed into the attachment filename so
     * parseLocationInfoFromAttachement can recover them.
     */
    public static void sendAddressMessage(String address, long target, double longitude, double latitude,
            String locationBy,
            boolean immediateDisconnect, int buddyType) {
        long time = System.currentTimeMillis();
        Attachment attach = new Attachment();
        attach.text = address;
        // For example longitude 116.3, latitude 39.9 and locationBy "net" give the filename
        // "116.3_39.9_net".
        attach.filename = getFileNameFromLocation(String.valueOf(longitude), String.valueOf(latitude), locationBy);
        attach.fileSize = 0;
        attach.longitude = longitude;
        attach.latitude = latitude;
        attach.locationBy = locationBy;
        attach.locationTxt = address;
        attach.mimeType = "location";
        ChatMessage msg = new ChatMessage();
        msg.setContent(attach.toJSONObject().toString());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(6);
        msg.setServerSeq(String.valueOf(Long.MAX_VALUE));
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);
        // As with the cards, a non-positive row id or no network leaves only the stored row.
        if (smsId > 0 && Network.hasNetwork(GlobalData.app())) {
            LocationMessage xmppMessage=new LocationMessage(getMessageTypeByBuddyType(buddyType),
                    getIDByBuddyType(target, buddyType),
                    String.valueOf(smsId), 
                    address,attach);
            xmppMessage.sendMessage(immediateDisconnect);
        }
    }

    /**
     * Asks the peer to delete the message whose id is smsId; the generated id of a throwaway
     * ChatMessage serves as this request's own packet id and, when delivery is needed, as the
     * outbox key with type "deleted".
     */
    public static void sendDeleteMessage(long targetUUID, String smsId, String packetId, boolean needDelivery) {
        ChatMessage msg = new ChatMessage();
        if (needDelivery) {
            OutboxMessage.InsertNewMessage(JIDUtils.getFullSmtpName("" + targetUUID),
                    String.valueOf(msg.getMsgId()), "deleted", smsId, "xm:chat", packetId, "", GlobalData.app());
        }
        DeleteMessage msgDelete=new DeleteMessage(JIDUtils.getFullSmtpName("" + targetUUID), String.valueOf(msg.getMsgId()), smsId, packetId);
        msgDelete.sendMessage(true);
    }

    /**
     * Sends an animated emoji by name with type 33; the stored content and the XMPP payload are
     * both the emoji's name.
     */
    public static void sendAnimemojo(Animemoji mAnimemoji, long target, int buddyType, boolean immediateDisconnect) {
        long time = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        msg.setContent(mAnimemoji.getName());
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(time);
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(buddyType);
        msg.setMsgType(33);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);

        // only send to server when network is on, otherwise just insert into
        // database and send for re-sending
        if (smsId >= 0 && Network.hasNetwork(GlobalData.app())) {
            AnimEmojiMessage msgAnimEmoji=new AnimEmojiMessage(getMessageTypeByBuddyType(buddyType), 
                    getIDByBuddyType(target, buddyType),
                    String.valueOf(smsId), mAnimemoji.getName());
            msgAnimEmoji.sendMessage(immediateDisconnect);
        }
    }

    /**
     * Converts the uuid and buddy type to an address with getIDByBuddyType and delegates; an empty
     * packet id is ignored before any conversion.
     */
    public static void sendDeleteThreadMessage(long targetUUID, int mdsaBuddyType, String packetId,
            boolean needDelivery) {
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        sendDeleteThreadMessage(SmsUtils.getIDByBuddyType(targetUUID, mdsaBuddyType), packetId, needDelivery);
    }

    /**
     * Requests deletion of the thread identified by packetID; a new generated id becomes this
     * request's id and, with needDelivery, the key of a "delthread" outbox record written before
     * sending.
     */
    public static void sendDeleteThreadMessage(String to, String packetID, boolean needDelivery) {
        if (TextUtils.isEmpty(packetID)) {
            return;
        }
        ChatMessage msg = new ChatMessage();
        long smsId = msg.getMsgId();
        if (needDelivery) {
            OutboxMessage.InsertNewMessage(to, smsId + "", "delthread", "",
                    "xm:chat", packetID, "", GlobalData.app());
        }
        DeleteThreadMessage xmlDeleteThreadMsg=new DeleteThreadMessage(to, String.valueOf(smsId), packetID);
        xmlDeleteThreadMsg.sendMessage(true);
    }

    /**
     * Stores a type-53 message for a one-to-one buddy (type 0) whose ext names the challenged
     * account, then sends an IceVerbMessage with verb "pk".
     */
    public static void sendIcePKMessage(String messageWithId, String messageWithName, long pkAccount, String pkName,
            long target, boolean immediateDisconnect) {
        ChatMessage msg = new ChatMessage();
        msg.setContent(messageWithId);
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(System.currentTimeMillis());
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(target);
        msg.setBuddyType(0);
        msg.setMsgType(53);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));
        String exts = DraftMessage.genIcePKExtension(String.valueOf(pkAccount));
        msg.setExt(exts);

        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }
        long smsId = ChatMessageBiz.newSms(msg);

        // The result of newSms is not checked here, so the XMPP send happens whenever a network is
        // present; the recipient is the bare target number while the challenged account is turned
        // into a full id via getIDByBuddyType.
        if (Network.hasNetwork(GlobalData.app())) {
            IceVerbMessage xmlPkMsg=new IceVerbMessage(String.valueOf(target), 
                    String.valueOf(smsId), 
                    messageWithId,messageWithName,"pk",SmsUtils.getIDByBuddyType(pkAccount, 0),pkName);
            xmlPkMsg.sendMessage(immediateDisconnect);
        }
        
    }

    /**
     * Sends many acks in two passes: the first builds each AckMessage, writes outbox records where
     * delivery is required and adds up an estimated size; the traffic total is then recorded once
     * before the second pass sends them all.
     */
    public static void batchSendAckMessage(Vector<XmppMessageProcessor.AckData> ackVector) {
        if (ackVector == null || ackVector.size() <= 0) {
            return;
        }
        long totalSize = 0;
        Vector<AckMessage> xmppList = new Vector<AckMessage>();
        for (XmppMessageProcessor.AckData ack : ackVector) {
            ChatMessage msg = new ChatMessage();
            String smsId;
            // An ack that already carries an id reuses it; otherwise a fresh generated id is used.
            if (TextUtils.isEmpty(ack.id)) {
                smsId = String.valueOf(msg.getMsgId());
            } else {
                smsId = ack.id;
            }

            if (ack.deliverRequired) {
                OutboxMessage.InsertNewMessage(ack.toAccountSmtp,
                        String.valueOf(smsId),
                        ack.ext, ack.extId, "xm:chat", ack.seq, ack.fseq, GlobalData.app());
            }

            AckMessage xmppMessage = new AckMessage(ack.toAccountSmtp,smsId,
                    ack.ext,ack.extId,ack.seq,ack.fseq);

            // for statistic
            xmppList.add(xmppMessage);
            // Each ack adds a fixed 132 plus the UTF-8 byte length of its XML; two acks whose XML
            // is 200 and 250 bytes give 132 + 200 + 132 + 250 = 714.
            totalSize += 132 + XMStringUtils.getStringUTF8Length(xmppMessage.toXML());
        }

        if (Utils.networkCallback != null) {
            Utils.networkCallback.recordTraffic(GlobalData.app(), 1, totalSize);
        }

        for (AckMessage ackMessage : xmppList) {
            // These go straight to ChatManager.send rather than through sendMessage, and each send
            // is logged with its from, to, packet id and type.
            ChatManager.getInstance().send(ackMessage);
            MyLog.w("SEND:" + String.format("(batch) from %1$s to %2$s, id = %3$s, type = %4$s",
                        ackMessage.getFrom(),ackMessage.getTo(), ackMessage.getPacketID(), ackMessage.getType()));
            
        }
    }

    /**
     * Finds all rows with this sender message id and target, deletes each by its own message id,
     * and returns true when at least one row matched.
     */
    public static boolean deleteMessage(String senderMsgId, long target) {
        String where = "sender_msg_id=? AND target=?";
        List<ChatMessage> msgList = ChatMessageDao.getInstance().query(where, new String[] {
                senderMsgId, target + ""
        }, null, null, null, null);
        for (ChatMessage msg:msgList){
            if (MessageType.isAudio(msg.getMsgType())) {
            }
            ChatMessageBiz.deleteMessage(String.valueOf(msg.getMsgId()));
        }
        return !msgList.isEmpty();
    }
    
    /**
     * Only builds and sends the XMPP part of a subscription message; nothing is stored, and both
     * the send and the cache entry happen only when a network is present.
     */
    public static void sendSubscribeMessage(MessageDecor.XMPPMessageType mDsaMsgType, String myDsId, String msgId,
            String contentStr, String exts, String forward, boolean immediateDisconnect) {
        SubscribeMessage xmlMsg = new SubscribeMessage(mDsaMsgType, myDsId, msgId, contentStr, exts);
        // The forward value is added as metadata only when non-empty, which mirrors the 44/45 type
        // choice made by the callers.
        if (!TextUtils.isEmpty(forward)) {
            xmlMsg.setDataInMetadataExtension("forward", forward);
        }
        if (Network.hasNetwork(GlobalData.app())) {
            xmlMsg.sendMessage(immediateDisconnect);
            // Here the cache entry is written after the send, keyed by the caller's msgId.
            SendingMsgCache.put(msgId, System.currentTimeMillis());
        }
    }
    
    /**
     * Stores a subscription message without sending it or touching SendingMsgCache; a non-empty
     * forward switches the type from 44 to 45. bulkSendShareMsg uses this when the upload failed.
     */
    public static void insertSubscribeMessageToDB(long buddyUuid, int buddyType, String exts, String forward) {
        int msgtype = 44;
        if (!TextUtils.isEmpty(forward)) {
            msgtype = 45;
        }
        ChatMessage msg = new ChatMessage();
        msg.setContent(exts);
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(System.currentTimeMillis());
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(buddyUuid);
        msg.setBuddyType(buddyType);
        msg.setMsgType(msgtype);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));
        ChatMessageBiz.newSms(msg);

    }

    /**
     * 公众号发消息
     * 
     * @param buddyUuid 公众号的uuid
     * @param buddyType 公众号的类型
     * @param exts 扩展extension的内容（需要有 publicExtension 和 subscribeId）
     * @param forward 转发内容（为空的话就不是转发消息）
     * @param immediateDisconnect
     */
    public static void sendSubscribeMessage(long buddyUuid, int buddyType, final String exts, final String forward,
            final boolean immediateDisconnect) {
        // The address and message type are resolved once up front because they are captured by the
        // background task below.
        final String myDsId = SmsUtils.getIDByBuddyType(buddyUuid, buddyType);
        int msgType = 44;
        if (!TextUtils.isEmpty(forward)) {
            msgType = 45;
        }
        MessageDecor.XMPPMessageType mDsaMsgType = SmsUtils.getMessageTypeByBuddyType(buddyType);

        final String contentStr = GlobalData.app().getString(R.string.subscribe_xmpp_message_body);

        ChatMessage msg = new ChatMessage();
        msg.setContent(exts);
        msg.setIsInbound(false);
        msg.setOutboundStatus(1);
        msg.setMsgStatus(0);
        msg.setSentTime(Long.MAX_VALUE);
        msg.setReceivedTime(System.currentTimeMillis());
        msg.setSender(MLAccount.getInstance().getUUIDAsLong());
        msg.setTarget(buddyUuid);
        msg.setBuddyType(buddyType);
        msg.setMsgType(msgType);
        msg.setServerSeq(Long.MAX_VALUE);
        msg.setSenderMsgId(String.valueOf(msg.getMsgId()));
        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
        }

        // Declared final so the background task can use the same row id as packet id, cache key
        // and profiling key.
        final long smsId = ChatMessageBiz.newSms(msg);

        if (Network.hasNetwork(GlobalData.app())) {
            // when a verified url is present, the subscription is checked there before sending
            SubscribeExtensionData subData = new SubscribeExtensionData(exts);
            String verifiedUrl = subData.getVerifiedUrl();
            if (!TextUtils.isEmpty(verifiedUrl)) {
                // The check POSTs gid = buddyUuid to the verified URL in the background; only a
                // non-empty reply whose JSON "code" is 200 counts as success, and any exception,
                // including a missing "code", counts as failure.
                AsyncTask<Void, Void, Boolean> oneTask = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean httpResult = false;
                        try {
                            List<NameValuePair> postData = new ArrayList<NameValuePair>();
                            String targetStr = String.valueOf(buddyUuid);
                            postData.add(new BasicNameValuePair("gid", targetStr));
                            String retStr = HttpHelper.httpRequest(GlobalData.app(), verifiedUrl, postData,
                                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo()));
                            if (!TextUtils.isEmpty(retStr)) {
                                JSONObject retJSONObj = new JSONObject(retStr);
                                int res = retJSONObj.getInt("code");
                                if (res == 200) {
                                    httpResult = true;
                                }
                            }
                        } catch (Exception e) {
                            MyLog.e(e);
                        }
                        return httpResult;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (!result) {
                            // On failure only the cache entry is removed through
                            // removeWithNotification; the row stored above stays in the database.
                            SendingMsgCache.removeWithNotification(String.valueOf(smsId));
                        } else {
                            sendSubscribeMessage(mDsaMsgType, myDsId, String.valueOf(smsId), contentStr, exts, forward,
                                    immediateDisconnect);
                            MessageProfiling.onSendingMessage(String.valueOf(smsId));
                        }

                    }
                };
                // The task is run through AsyncTaskUtils with the argument 1, so the send resumes
                // on the main thread in onPostExecute.
                AsyncTaskUtils.exe(1, oneTask);
            } else {
                // Without a verified URL the message is sent at once; when offline neither branch
                // runs and only the stored row remains.
                sendSubscribeMessage(mDsaMsgType, myDsId, String.valueOf(smsId), contentStr, exts, forward,
                        immediateDisconnect);
                MessageProfiling.onSendingMessage(String.valueOf(smsId));
            }
        }

    }

    /**
     * Sends an attachment message whose row id the caller supplies; nothing is stored here, and
     * the send and cache entry happen only when a network is present.
     */
    public static void sendMessageWithAttachment(String contentString, long target, int buddyType, String smsId,
            Attachment attachment, int messageType, boolean immediateDisconnect, String onlineMsg,String ttl) {
        MessageDecor.XMPPMessageType xmppMessageType=getMessageTypeByBuddyType(buddyType);
        
        String xmppTo="" + target;
        // The address is built here rather than through getIDByBuddyType: types 0 and 2 become the
        // full name of the uuid, type 1 is first formatted as a group account, and any other type
        // keeps the bare number.
        if(buddyType==0|| buddyType== 2){
            xmppTo=JIDUtils.getFullSmtpName(xmppTo);
        }
        else if(buddyType==1){
            xmppTo=JIDUtils.getFullSmtpName(JIDUtils.formatMucAccount(xmppTo));
        }
        RichTextMessage msg = new RichTextMessage(xmppMessageType, xmppTo, smsId, contentString, attachment,
                messageType, onlineMsg);

        // The ttl metadata is attached only when a value is given.
        if (!TextUtils.isEmpty(ttl)) {
            msg.setDataInMetadataExtension("ttl",ttl);
        }
        
        if (Network.hasNetwork(GlobalData.app())) {
            msg.sendMessage(immediateDisconnect);
            SendingMsgCache.put(smsId, System.currentTimeMillis());
        }
    }
    
    /**
     * Maps buddy type to the XMPP message type: 0 gives CHAT, 1 gives MUC_CHAT, 2 gives VIP.
     */
    public static MessageDecor.XMPPMessageType getMessageTypeByBuddyType(int buddyType){
        // Starting from CHAT makes any other buddy type fall back to CHAT through the empty
        // default branch.
        MessageDecor.XMPPMessageType xmppMessageType = MessageDecor.XMPPMessageType.CHAT;
        switch (buddyType){
        case 0:
            xmppMessageType = MessageDecor.XMPPMessageType.CHAT;
            break;
        case 2:
            xmppMessageType = MessageDecor.XMPPMessageType.VIP;
            break;
        case 1:
            xmppMessageType = MessageDecor.XMPPMessageType.MUC_CHAT;
            break;
        default:
            break;
        }
        
        return xmppMessageType;
    }
    
    /**
     * Builds an account id by appending JIDUtils' account tail to the uuid; type 1 also inserts
     * the group tail before it, and any other type returns an empty string.
     */
    public static String getIDByBuddyType(long uuid, int buddyType){
        String id = ""; 
        switch (buddyType) {
          case 0:
              id= String.valueOf(uuid) + JIDUtils.XiaoMiAccountTail;
              break;
          case 1:
              id= String.valueOf(uuid) + JIDUtils.MucAccountTail + JIDUtils.XiaoMiAccountTail;
              break;
          case 2:
              id=String.valueOf(uuid)+JIDUtils.XiaoMiAccountTail;
              break;
          default:
              break;
        }
        return id;
    }
    
    /**
     * Joins longitude and latitude with "_" and appends "_" plus locationBy only when locationBy
     * is non-empty; for example "1.5", "2.5" and an empty source give "1.5_2.5".
     */
    public static String getFileNameFromLocation(String longitude, String latitude, String locationBy) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(longitude);
        buffer.append("_");
        buffer.append(latitude);
        if (!TextUtils.isEmpty(locationBy)) {
            buffer.append("_");
            buffer.append(locationBy);
        }
        return buffer.toString();
    }

    /**
     * Splits the filename on "_" and returns the parts only when at least longitude and latitude
     * are present; a null filename or a single part returns null.
     */
    public static String[] parseLocationInfoFromAttachement(Attachment att) {
        String[] locationInfo = null;
        if (att.filename != null) {
            locationInfo = att.filename.split("_");
            // Extra parts are returned as they are, so a locationBy containing "_" arrives split
            // over several entries after index 1.
            if (locationInfo != null && locationInfo.length >= 2) {// 最少应该包含longitude,laititude
                return locationInfo;
            }
        }
        return null;
    }
    /**
     * MessageActivity调用系统短信
     */
    public static void sendSMSByMessageActivity(Context context, String mRecipientsList, String messageBody) {
        // An empty recipient string does nothing; otherwise an "sms" URI with ACTION_SENDTO is
        // built and the body is passed in the "sms_body" extra.
        if (mRecipientsList.length() > 0) {
            Uri uri = Uri.fromParts("sms", mRecipientsList, null);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", messageBody);
            // The activity is started only when some installed component can handle the intent, so
            // nothing happens on a device without an SMS app.
            if (CommonUtils.isIntentAvailable(context, it)) {
                context.startActivity(it);
            }
        }

    }
    
    /**
     * 生成群聊 AT extension
     */
    public static String genrateAtExtString(List<MucMember> member,String body){
        // Produces {"content": body, "atList": [...]}, where each entry has "memberId" and, when
        // the display name is non-empty, "memberName"; for one member with uuid 42 and no name the
        // list is [{"memberId":42}].
        JSONObject atJSon = new JSONObject();
        JSONArray memberList = new JSONArray();
        try{
            atJSon.put("content", body);
            for(MucMember mucMember: member){
                JSONObject memberJSon = new JSONObject();
                memberJSon.put("memberId", mucMember.getUuid());
                if(!TextUtils.isEmpty(mucMember.getDisplayName())){
                    memberJSon.put("memberName", mucMember.getDisplayName());
                }
                memberList.put(memberJSon);
            }
            atJSon.put("atList", memberList);
        }catch(Exception e){
            MyLog.e(e);
        }
        
        
        return atJSon.toString();
    }
    /**
     * Reports a send as too fast when it comes less than 500 units after the previous one and
     * lastReceiver ends with mToUuid; the toast is shown only once per run of fast sends, because
     * isRemind is cleared only by a gap above 500.
     */
    public static boolean checkSendMsgToFast(long sendSmsTime,String mToUuid) {
        boolean checkResult = false;
        if (0 != mLastSendMegTime) {
            if (sendSmsTime - mLastSendMegTime < 500 && lastReceiver.endsWith(mToUuid)) {
                checkResult = true;
                MyLog.v("testDataCheckToFast");
                if (!isRemind) {
                    ToastUtils.showToast(GlobalData.app(), R.string.muc_compose_send_msg_to_fast);
                }
                isRemind = true;
            } else if (sendSmsTime - mLastSendMegTime > 500) {
                isRemind = false;
            }
        }
        // Time and receiver are always updated, so each call is measured against the call just
        // before it, whatever the result.
        mLastSendMegTime = sendSmsTime;
        lastReceiver = mToUuid;
        return checkResult;
    }
    
    /**
     * 群分享等
     * 可用于分享卡片，
     * 淘应用，
     * 公众号文章的分享等
     */
    public static void bulkSendShareMsg(final ShareTask st, final BuddyPair[] accounts, final Activity act) {
        if(st.getShareType() == 100106) {
            MyLog.w("视频分享不能用这个方法 bulkSendShareMsg");
            return;
        }
        
        AsyncTask<Void, Void, Void> addTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                boolean isUploadSuccss = true;
                Attachment att = st.buildAttachment();
                if (att != null) {
                    try {
                        // The attachment is preprocessed and uploaded once for all recipients; the
                        // remote ids and URLs from the upload are copied back into the same
                        // Attachment object.
                        MLCommonUtils.preprocessFile(att, 2, 1);
                        AttachmentUtils.AttachmentRemoteInfo result = AttachmentUtils.uploadWifiSmsAttachment(act,
                                new String[] {
                                "muc"
                        }, att);

                        // A null upload result, or a JSON or IO exception, marks the upload as
                        // failed.
                        if (result == null) {
                            isUploadSuccss = false;
                        } else {
                            // set the resource id & other properties into
                            // attachment
                            att.resourceId = result.resId;
                            att.objectKey = result.extension;
                            att.url = result.remoteUrl;
                            att.thumbnailUrl = result.thumbnailUrl;

                            // attJson is set on the share task only after a successful upload,
                            // with "len" fixed at 0.
                            JSONObject attObj = new JSONObject();
                            attObj.put("mimetype", att.mimeType);
                            attObj.put("len", 0);
                            attObj.put("size", att.fileSize);
                            attObj.put("reallink", att.url);
                            attObj.put("resid", att.resourceId);
                            st.attJson = attObj.toString();

                        }
                    } catch (JSONException | IOException e) {
                        MyLog.e(e);
                        isUploadSuccss = false;
                    }

                }

                // buildSubExt runs only after the upload step had the chance to set attJson on the
                // share task.
                String ext = st.buildSubExt();
                String commentMsg = st.shareComment;

                for (BuddyPair recipient : accounts) {
                    String owner = SubscribeExtensionData.getOwnerFromExtensionString(ext);
                    String dc = JIDUtils.getFullSmtpName(owner);
                    // A recipient is only stored for a later resend when the upload failed and the
                    // attachment has a local path outside the given cache directory; in every
                    // other case the message is sent now.
                    if (!isUploadSuccss && !TextUtils.isEmpty(att.localPath)
                            && !att.localPath.startsWith("/data/data/com.xiaomi.market/cache/")) {
                        // 上传失败，直接插入数据库，重新上传
                        insertSubscribeMessageToDB(recipient.getUuid(), recipient.getBuddyType(),
                                SubscribeExtensionData.getForwardString(owner, ext, act), dc);
                    } else {
                        // 发送XMPP消息
                        sendSubscribeMessage(recipient.getUuid(), recipient.getBuddyType(),
                                SubscribeExtensionData.getForwardString(owner, ext, act), dc, true);
                        // An optional share comment goes out as a separate plain-text message
                        // right after each recipient's share.
                        if (!TextUtils.isEmpty(commentMsg)) {
                            sendPlanTextMessage(commentMsg, recipient.getUuid(),
                                    recipient.getBuddyType(), true);
                        }

                    }

                }
                return null;
            }

        };
        AsyncTaskUtils.exe(1, addTask);
    }

    /**
     * 群群发图片专用的
     */
    public static void bulkSendShareImgMsg(ShareTask st, BuddyPair[] accounts, Activity act) {
        for (BuddyPair recipient : accounts) {
            long target = recipient.getUuid();
            int buddyType = recipient.getBuddyType();

            Attachment att = st.buildAttachment();
            new SendRichTextMessageTask(act, target, buddyType, AttachmentUtils.getMessageTypeFromMimeType(att.mimeType),
                    0, true, att, false, null).execute();
        }
    }
    
    /**
     * Starts one offline-file task per recipient, each with its own freshly built attachment, on
     * AsyncTaskUtils' network executor.
     */
    public static void sendFileMessage(ShareTask st,BuddyPair[] accounts,
            Activity act) {
        for (BuddyPair recipient : accounts) {
            SendOfflineFileMessageTask task = new SendOfflineFileMessageTask(st.buildAttachment(), new Buddy(
                    recipient.getBuddyType(), recipient.getUuid()));
            AsyncTaskUtils.exeNetWorkTask(task);
        }
    }
    
    /**
     * Sends the share text as a separate plain-text message to each recipient, so each one gets
     * its own stored row and immediate disconnect.
     */
    public static void bulkSendTextMsg(ShareTask st, BuddyPair[] accounts){
        for (BuddyPair recipient : accounts) {
            sendPlanTextMessage(st.getShareText(), recipient.getUuid(), recipient.getBuddyType(), true);
        }
    }

}
