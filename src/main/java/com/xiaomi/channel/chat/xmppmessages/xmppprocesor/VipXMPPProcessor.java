/*
 * Turns incoming XMPP messages of type "vip" from subscription accounts into ChatMessage rows and
 * keeps each account's cached sequence numbers in step with what is stored. processVipMessage
 * sends each message to one handler, chosen by the "type" attribute of its "ext" extension. It
 * then drops ids that are already stored, bulk-inserts the rest and recomputes the account's max
 * seq. Other entry points apply server read-seq results, record the seq the server assigns to a
 * sent message, and schedule sync, read and pull-old IQs on the network executor. All callers
 * share the single instance from getInstance, and sLastSendIQTime records when a sync IQ was last
 * handed off.
 */
package com.xiaomi.channel.chat.xmppmessages.xmppprocesor;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.chat.xmppmessages.action.SubscribeActionOperation;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncSubscripMessageTask;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.chat.xmppmessages.iq.vip.VipIQBuilder;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Each handler below repeats the same steps first: direction, account uuid, read state and sent
 * time. Only then does it build a ChatMessage from its own part of the packet.
 * getOfflineMessageSentTime, getAttachmentExtension and parseAttachment come from the
 * XmppMessageProcessor base.
 */
public class VipXMPPProcessor extends XmppMessageProcessor {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static VipXMPPProcessor sInstance = null;
    private Context mContext;
    private VipSyncIQCallBack mVipSyncIQCallBack;

    public static final String VIP = "vip";

    /**
     * Set to System.currentTimeMillis() when sendSyncIQOnLogin or sendSyncIQAsync runs its task.
     * It stays 0 until the first sync IQ is handed off.
     */
    public static long sLastSendIQTime = 0L;
    public static final int VIP_SEND_SYNC_IQ_DELAY_TIME = 15000; // 两次同步iq

    public static final int VIP_SEND_SYNC_IQ = 1001;
    public static final int VIP_PROCESS_EVENT = 1002;

    /**
     * Private, so the only instance is the one made by getInstance. The base class gets fresh
     * empty collections, and the single sync callback that every sendSyncIQAsync call reuses is
     * created here.
     */
    private VipXMPPProcessor(Context context) {
        super(context, new Vector<>(), new Vector<>(), new HashMap<>(), new Vector<>());
        this.mContext = context;
        this.mVipSyncIQCallBack = new VipSyncIQCallBack();
    }

    /**
     * Synchronized, so concurrent first calls still build just one instance. It keeps the
     * application context rather than the caller's, so the long-lived singleton does not hold on
     * to an Activity.
     */
    public static synchronized VipXMPPProcessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VipXMPPProcessor(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * IQ manager settings for single-account sync IQs: one retry and a 60000 ms (60 s) timeout.
     * sendSyncIQAsync passes this shared instance with every IQ it sends.
     */
    public static class VipSyncIQCallBack extends IQTimeOutStateManager.IqCallBack {
        public VipSyncIQCallBack() {
            maxRetryTimes = 1;
            timeOut = 60000;
        }

        @Override
        public void onSent(List<Object> keyList, String packetId) {

        }

        @Override
        public void onResult(List<Object> keyList, String packetId) {

        }

        @Override
        public void onFailed(List<Object> keyList, String packetId) {

        }
    }

    /**
     * Entry point for one live message. It is wrapped into a one-element list so it takes the same
     * batch path, with database change and unread counting both on.
     */
    public void onReceiveVipMessage(Message message) {
        processVipMessage(message);
    }

    private void processVipMessage(Message message) {
        List<Message> messages = new ArrayList<Message>(1);
        messages.add(message);
        processVipMessage(messages);
    }

    /**
     * Default batch call: it always passes true for both isNeedChangeDB and isChangeUnread.
     */
    public void processVipMessage(List<Message> messages) {
        processVipMessage(messages, true, true);
    }

    /**
     * Converts each message with a handler, collects the non-null results, and drops those whose
     * sender message id is already known. It inserts the rest and then recomputes the account's
     * max seq from storage. A null list does nothing, and a batch that yields no messages touches
     * neither storage nor the cache.
     */
    public void processVipMessage(List<Message> messages, boolean isNeedChangeDB, boolean isChangeUnread) {
        if (null != messages) {
            List<ChatMessage> msgList = new ArrayList<ChatMessage>();
            for (Message message : messages) {
                ChatMessage result = null;
                // Only messages whose type is exactly "vip" are handled; any other message, or a
                // null entry, leaves result null and is skipped.
                if (message != null && message.getType().equals(VIP)) {
                    if (message.getExtension("ext") != null) {
                        CommonPacketExtension ext = message.getExtension("ext");
                        // "smiley", "alarm" and the four card types match in any letter case,
                        // while "subscribe" and "redpacket_notify" must match exactly. Any other
                        // type value, including a missing one, goes to the plain handler, as does
                        // a message with no "ext" extension.
                        if ("smiley".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                            result = handleSmileyMessage(message);
                        } else if ("alarm".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                            // 不处理alarm消息
                            result = null;
                        } else if ("u_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                            // The number passed selects the card kind, and handleNameCardMessage
                            // maps it back to a child element name. For example, 34 reads the
                            // "u_card" child, 35 "muc_card", 36 "contact" and 46 "sub_card".
                            result = handleNameCardMessage(message, 34);
                        } else if ("muc_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                            result = handleNameCardMessage(message, 35);
                        } else if ("contact".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                            result = handleNameCardMessage(message, 36);
                        } else if ("sub_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                            result = handleNameCardMessage(message, 46);
                        } else if ("subscribe".equals(ext.getAttributeValue("type"))) {
                            result = handleSubscribeMessage(message);
                        } else if ("redpacket_notify".equals(ext.getAttributeValue("type"))) {
                            result = handleRedpacketNotifyMessage(message);
                        } else {
                            result = handleMessageWithoutExt(message);
                        }
                    } else {
                        result = handleMessageWithoutExt(message);
                    }
                }
                // Handlers return null for alarm messages, for packets missing their expected
                // child, and for failed subscribe conversions. Those messages never reach storage.
                if (result != null) {
                    msgList.add(result);
                }
            }
            //入库
            if (msgList.size() > 0) {
                // The first converted message's target chooses which account's stored ids are
                // loaded and whose max seq is refreshed at the end of this block.
                long vipBuddyId = msgList.get(0).getTarget();
                // Maps each sender message id already stored for this account (unsent ones
                // excluded) to a value. The loop below also adds ids to it, so it serves as the
                // seen-set for this batch too.
                HashMap<String, String> allXmppIds = ChatMessageBiz.getAllSmsIdAndDeviceIdOfVipMsgExcludeUnsent(vipBuddyId);
                List<ChatMessage> needBulkInsertList = new ArrayList<>();
                for (ChatMessage smsBase : msgList) {
                    String tmp = smsBase.getSenderMsgId();
                    // Any id already in the map is left out, whether its mapped value is empty or
                    // not. For example, with stored ids {a, b} and a batch [b, c, c], only the
                    // first c is inserted.
                    if (allXmppIds.containsKey(tmp) && TextUtils.isEmpty(allXmppIds.get(tmp))) {
                    } else if (allXmppIds.containsKey(tmp)) {
                        continue;
                    } else {
                        // Marking the new id here means a second copy later in the same batch hits
                        // the containsKey branch and is skipped.
                        allXmppIds.put(tmp, "exists");
                        // The unread flag is set only on messages that are actually inserted.
                        smsBase.setIsUnreadImpact(isChangeUnread);
                        needBulkInsertList.add(smsBase);
                    }
                }
                MyLog.v("existedMap=" + allXmppIds.toString() + ", vip= " + vipBuddyId);
                // isNeedChangeDB chooses between the two insert calls. The single-message and
                // default batch paths always take bulkInsertMessage.
                if (isNeedChangeDB) {
                    ChatMessageBiz.bulkInsertMessage(needBulkInsertList);
                } else {
                    ChatMessageBiz.bulkInsert(needBulkInsertList, false);
                }
                // 更新vip的最大seq
                Buddy be = BuddyCacheManager.getInstance().getBuddy(vipBuddyId, 2);
                // After the insert, the account's cached max seq is reset to the highest stored
                // seq of its sent messages and written back. Nothing is updated when the account
                // is not cached as a subscription buddy.
                if (be != null && be.isSubscriptionBuddy()) {
                    SubscriptionBuddyForCache vip = (SubscriptionBuddyForCache) be;
                    long tempMaxSeq = ChatMessageBiz.getMaxSeqOfVipMsgExclueUnSent(vip.getUuid());
                    vip.setMaxSeq(tempMaxSeq);
                    SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(vip);
                }
            }
        }
    }

    /**
     * Builds a text, attachment or location message. msgType starts at 1 and changes only when an
     * attachment or location extension is found. The content holds the body for plain text and the
     * attachment's JSON otherwise.
     */
    private ChatMessage handleMessageWithoutExt(Message message) {
        String myAccount = MLAccount.getInstance().getSmtpID();
        boolean inbound = true;
        String sender = JIDUtils.getUser(message.getFrom());
        String target = JIDUtils.getUser(message.getTo());
        String serverId = message.getSeq();
        String content = message.getBody();
        String outboundId = message.getPacketID();
        int status = 0;

        int seperatePosition = message.getFrom().lastIndexOf("/");
        String deviceID = "";
        if (seperatePosition >= 0) {
            deviceID = message.getFrom().substring(seperatePosition + 1);
        }
        boolean isRead = false;

        long sentTime;
        // A negative offline time falls back to the local clock, so every message gets a sent
        // time.
        sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        // A message counts as outbound only when sent from this account to someone else. A message
        // from this account to itself stays inbound, for example "me" to "me".
        if (sender.equals(myAccount) && !target.equals(myAccount)) {
            // 自己发送的消息
            inbound = false;
        }

        String buddy = JIDUtils.getUser(inbound ? sender : target);
        long senderUUID;
        long buddyUUID;
        if (inbound) {// 对方发送的消息
            // Both the sender's local part here and the seq parsed below must be decimal numbers,
            // since Long.parseLong throws otherwise.
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(sender));
            senderUUID = buddyUUID;
            Buddy be = BuddyCacheManager.getInstance().getBuddy(buddyUUID, 2);
            // An inbound message is marked read when its server seq is at or below the account's
            // readed seq. For example, with seq "120", readed seq 118 gives unread (status 1) and
            // readed seq 125 gives read (status 0). With no cached subscription buddy or an empty
            // seq it stays unread.
            if (be != null && !TextUtils.isEmpty(serverId) && be.isSubscriptionBuddy()) {
                SubscriptionBuddyForCache sub = (SubscriptionBuddyForCache) be;
                if (Long.parseLong(serverId) > sub.getReadedSeq()) {
                    isRead = false;
                } else {
                    isRead = true;
                }
            }
        } else {// 自己发送的消息
            // Own messages are always read, and they get outbound status 3 and this account's uuid
            // as sender.
            isRead = true;
            status = 3;
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(target));
            senderUUID = MLAccount.getInstance().getUUIDAsLong();
        }

        int msgType = 1;
        Attachment attachment = null;

        // The message type comes from the attachment's mime type. If the attachment can't be
        // parsed, msgType stays 1.
        CommonPacketExtension packet = getAttachmentExtension(message);
        if (packet != null) {  // attachment
            attachment = parseAttachment(packet);
            if (attachment != null) {
                msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
                MyLog.v("received multi-media message id = " + outboundId + ", type = "
                        + attachment.mimeType + ", resId=" + attachment.resourceId);
            }
            // An attachment packet whose "type" attribute is "1" always gets msgType 12, even when
            // parseAttachment returned null.
            if ("1".equals(packet.getAttributeValue("type"))) {
                msgType = 12;
            }
        } else if (message.getExtension("location") != null) { // location
            CommonPacketExtension ext = message.getExtension("location");
            msgType = 6;
            String longitude = ext.getAttributeValue("lon");
            String latitude = ext.getAttributeValue("lat");
            String by = ext.getAttributeValue("by");
            attachment = new Attachment();
            attachment.filename = SmsUtils.getFileNameFromLocation(longitude, latitude, by);
            attachment.fileSize = 0;
            attachment.text = content;
            // "lon" and "lat" must be present and numeric; Double.parseDouble throws on null or
            // malformed text.
            attachment.longitude = Double.parseDouble(longitude);
            attachment.latitude = Double.parseDouble(latitude);
            attachment.locationBy = by;
            attachment.locationTxt = message.getBody();
            attachment.mimeType = "location";
        }

        // get insert content
        ChatMessage careItem = new ChatMessage();
        // The body set here is replaced by the attachment JSON below whenever an attachment was
        // built.
        careItem.setContent(content);
        careItem.setIsInbound(inbound);
        careItem.setMsgStatus(isRead ? 0 : 1);
        careItem.setSentTime(sentTime);
        careItem.setReceivedTime(System.currentTimeMillis());
        careItem.setSender(senderUUID);
        careItem.setTarget(buddyUUID);
        careItem.setSenderMsgId(outboundId);
        careItem.setBuddyType(2);
        careItem.setMsgType(msgType);
        if (attachment != null) {
            careItem.setContent(attachment.toJSONString());
        }
        careItem.setServerSeq(serverId);
        // Only plain text is copied into the search field; attachment and location messages get
        // none.
        if (attachment == null) { //只保存文字到 forSearch
            careItem.setForSearch(content);
        }
        careItem.setOutboundStatus(status);

        if ((MessageType.isAudio(msgType) || MessageType.isImage(msgType) || MessageType.isVideo(msgType)) && !SDCardUtils.isSDCardFull() && Network.isWIFIConnected(mContext)) {
        }
        return careItem;
    }

    /**
     * Builds a msgType 33 message whose content and search text are the "id" attribute of the
     * "smiley" child. It returns null when that child is missing, which drops the message from the
     * batch.
     */
    private ChatMessage handleSmileyMessage(Message message) {
        ChatMessage careItem = null;
        String myAccount = MLAccount.getInstance().getSmtpID();
        boolean inbound = true;
        String sender = JIDUtils.getUser(message.getFrom());
        String target = JIDUtils.getUser(message.getTo());
        String serverId = message.getSeq();
        String content = message.getBody();
        String outboundId = message.getPacketID();
        int status = 0;

        int seperatePosition = message.getFrom().lastIndexOf("/");
        String deviceID = "";
        if (seperatePosition >= 0) {
            deviceID = message.getFrom().substring(seperatePosition + 1);
        }
        boolean isRead = false;

        long sentTime;
        sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        if (sender.equals(myAccount) && !target.equals(myAccount)) {
            //自己发送的消息
            inbound = false;
        }

        String buddy = JIDUtils.getUser(inbound ? sender : target);
        long senderUUID;
        long buddyUUID;
        if (inbound) {// 对方发送的消息
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(sender));
            senderUUID = buddyUUID;
            Buddy be = BuddyCacheManager.getInstance().getBuddy(buddyUUID, 2);
            if (be != null && !TextUtils.isEmpty(serverId) && be.isSubscriptionBuddy()) {
                SubscriptionBuddyForCache sub = (SubscriptionBuddyForCache) be;
                if (Long.parseLong(serverId) > sub.getReadedSeq()) {
                    isRead = false;
                } else {
                    isRead = true;
                }
            }
        } else {// 自己发送的消息
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(target));
            senderUUID = MLAccount.getInstance().getUUIDAsLong();
            isRead = true;
            status = 3;
        }

        int msgType = 33;
        // "ext" is non-null here because the dispatcher calls this handler only after finding that
        // extension.
        CommonPacketExtension ext = message.getExtension("ext");
        CommonPacketExtension packet = ext.getChildByName("smiley");
        if (packet != null) {// 大表情
            String id = packet.getAttributeValue("id");
            careItem = new ChatMessage();
            careItem.setBuddyType(2);
            careItem.setContent(id);
            careItem.setIsInbound(inbound);
            careItem.setMsgStatus(isRead ? 0 : 1);
            careItem.setSentTime(sentTime);
            careItem.setReceivedTime(System.currentTimeMillis());
            careItem.setSender(senderUUID);
            careItem.setTarget(buddyUUID);
            careItem.setSenderMsgId(outboundId);
            careItem.setMsgType(msgType);
            careItem.setOutboundStatus(status);
            careItem.setServerSeq(serverId);
            careItem.setForSearch(id);
        }
        return careItem;
    }

    /**
     * Builds a card message of the given type. The card data is read from the matching child of
     * "ext" and stored as the card's JSON. It returns null when that child is missing.
     */
    private ChatMessage handleNameCardMessage(Message message, int msgType) {
        ChatMessage careItem = null;
        String myAccount = MLAccount.getInstance().getSmtpID();
        boolean inbound = true;
        String sender = JIDUtils.getUser(message.getFrom());
        String target = JIDUtils.getUser(message.getTo());
        String serverId = message.getSeq();
        String content = message.getBody();
        String outboundId = message.getPacketID();

        int seperatePosition = message.getFrom().lastIndexOf("/");
        String deviceID = "";
        if (seperatePosition >= 0) {
            deviceID = message.getFrom().substring(seperatePosition + 1);
        }
        boolean isRead = false;

        long sentTime;
        sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        if (sender.equals(myAccount) && !target.equals(myAccount)) {
            //自己发送的消息
            inbound = false;
        }

        long senderUUID;
        long buddyUUID;
        if (inbound) {// 对方发送的消息
            // Long.valueOf(...).longValue() gives the same result as Long.parseLong, and likewise
            // throws on a non-numeric local part.
            buddyUUID = Long.valueOf(JIDUtils.getSmtpLocalPart(sender)).longValue();
            senderUUID = buddyUUID;
            Buddy be = BuddyCacheManager.getInstance().getBuddy(buddyUUID, 2);
            if (be != null && !TextUtils.isEmpty(serverId) && be.isSubscriptionBuddy()) {
                SubscriptionBuddyForCache sub = (SubscriptionBuddyForCache) be;
                if (Long.parseLong(serverId) > sub.getReadedSeq()) {
                    isRead = false;
                } else {
                    isRead = true;
                }
            }
        } else {// 自己发送的消息
            buddyUUID = Long.valueOf(JIDUtils.getSmtpLocalPart(target)).longValue();
            senderUUID = MLAccount.getInstance().getUUIDAsLong();
            isRead = true;
        }
        String buddy = JIDUtils.getUser(inbound ? sender : target);
        CommonPacketExtension ext = message.getExtension("ext");
        CommonPacketExtension packet = null;
        String typeName = null;
        // The dispatcher passes only 34, 35, 36 or 46, so typeName is always set and one of the
        // card branches below always builds card.
        if (msgType == 34) {
            typeName = "u_card";
        } else if (msgType == 35) {
            typeName = "muc_card";
        } else if (msgType == 36) {
            typeName = "contact";
        } else if (msgType == 46) {
            typeName = "sub_card";
        }

        packet = ext.getChildByName(typeName);
        if (packet != null) {
            Card card = null;
            if (msgType == 34) {
                card = new Card(packet.getAttributeValue("jid"),
                        packet.getAttributeValue("name"),
                        packet.getAttributeValue("icon"),
                        packet.getAttributeValue("corp"),
                        packet.getAttributeValue("sex"),
                        null,
                        null,
                        null,
                        0,
                        0);
                card.location = packet.getAttributeValue("location");
                // An "age" value that doesn't parse falls back to 0 through stringToInt's default.
                card.age = XMStringUtils.stringToInt(packet.getAttributeValue("age"), 0);
            } else if (msgType == 46) {
                card = new Card(packet.getAttributeValue("jid"),
                        packet.getAttributeValue("name"),
                        packet.getAttributeValue("icon"),
                        packet.getAttributeValue("corp"),
                        packet.getAttributeValue("sex"),
                        null,
                        null,
                        packet.getAttributeValue("description"),
                        0,
                        5);
            } else if (msgType == 35) {
                // Group cards use the eleven-argument constructor with organisation name and icon.
                // "member_num" defaults to 0 and "type" to 0x0001 when they can't be parsed.
                card = new Card(packet.getAttributeValue("jid"),
                        packet.getAttributeValue("name"),
                        packet.getAttributeValue("icon"),
                        packet.getAttributeValue("org_name"),
                        null,
                        null,
                        null,
                        packet.getAttributeValue("description"),
                        XMStringUtils.stringToInt(packet.getAttributeValue("member_num"), 0),
                        XMStringUtils.stringToInt(packet.getAttributeValue("type"), 0x0001),
                        packet.getAttributeValue("org_icon"));
            } else if (msgType == 36) {// 名片
                // Contact cards keep every "phone" and "email" child's "value" attribute, in
                // order.
                List<CommonPacketExtension> phoneExts = packet.getChildrenByName("phone");
                List<CommonPacketExtension> emailExts = packet.getChildrenByName("email");
                String[] phones = null;
                // A null child list leaves the array null, while an empty list gives a zero-length
                // array.
                if (phoneExts != null) {
                    int count = phoneExts.size();
                    phones = new String[count];
                    for (int i = 0; i < count; i++) {
                        phones[i] = phoneExts.get(i).getAttributeValue("value");
                    }
                }
                String[] emails = null;
                if (emailExts != null) {
                    int count = emailExts.size();
                    emails = new String[count];
                    for (int i = 0; i < count; i++) {
                        emails[i] = emailExts.get(i).getAttributeValue("value");
                    }
                }

                card = new Card(null,
                        packet.getAttributeValue("name"),
                        null,
                        null,
                        null,
                        phones,
                        emails,
                        null,
                        0,
                        4);
            }

            // get insert content
            ChatMessage tips = new ChatMessage();
            tips.setBuddyType(2);
            tips.setMsgStatus(isRead ? 0 : 1);
            // card is non-null here because msgType is always one of the four handled values.
            tips.setContent(card.toJSONObject().toString());
            tips.setIsInbound(inbound);
            tips.setSentTime(sentTime);
            tips.setReceivedTime(System.currentTimeMillis());
            tips.setTarget(buddyUUID);
            tips.setSender(senderUUID);
            tips.setSenderMsgId(outboundId);
            // Card messages set outbound status 0 when inbound and 2 when sent by this account.
            tips.setOutboundStatus(inbound ? 0 : 2);
            tips.setMsgType(msgType);
            tips.setServerSeq(serverId);
            careItem = tips;
        }
        return careItem;
    }

    /**
     * Handles subscription-account messages whose "msg" child holds encoded data. The data is
     * either converted by SubscribeExtensionData or stored as raw text with msgType 44, or 45 when
     * forwarded.
     */
    private ChatMessage handleSubscribeMessage(Message message) {
        ChatMessage careItem = null;
        String myAccount = MLAccount.getInstance().getSmtpID();
        boolean inbound = true;
        String sender = JIDUtils.getUser(message.getFrom());
        String target = JIDUtils.getUser(message.getTo());
        String serverId = message.getSeq();
        String content = message.getBody();
        String outboundId = message.getPacketID();

        int seperatePosition = message.getFrom().lastIndexOf("/");
        String deviceID = "";
        if (seperatePosition >= 0) {
            deviceID = message.getFrom().substring(seperatePosition + 1);
        }
        boolean isRead = false;

        long sentTime;
        sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        if (sender.equals(myAccount) && !target.equals(myAccount)) {
            //自己发送的消息
            inbound = false;
        }

        String buddy = JIDUtils.getUser(inbound ? sender : target);
        long senderUUID;
        long buddyUUID;
        if (inbound) {// 对方发送的消息
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(sender));
            senderUUID = buddyUUID;
            Buddy be = BuddyCacheManager.getInstance().getBuddy(buddyUUID, 2);
            // Unlike the other handlers, a message from a user buddy is always read, whatever its
            // seq.
            if (be != null && be.isUserBuddy()) {
                isRead = true;
            } else if (be != null && be.isSubscriptionBuddy() && !TextUtils.isEmpty(serverId)) {
                SubscriptionBuddyForCache sub = (SubscriptionBuddyForCache) be;
                if (Long.parseLong(serverId) > sub.getReadedSeq()) {
                    isRead = false;
                } else {
                    isRead = true;
                }
            }

        } else {// 自己发送的消息
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(target));
            senderUUID = MLAccount.getInstance().getUUIDAsLong();
            isRead = true;
        }

        int msgType = 44;

        CommonPacketExtension ext = message.getExtension("ext");

        // 处理转发消息(你转发的或者别人转发给你的)
        CommonPacketExtension metaEx = message.getExtension("metadata");
        // A "metadata" child named "forward" turns msgType into 45. Only the raw-text branch below
        // uses msgType; converted entries get their type from the converter.
        if (metaEx != null) {
            List<CommonPacketExtension> children = metaEx.getChildrenExt();
            for (CommonPacketExtension e : children) {
                if ("forward".equals(e.getAttributeValue("name"))) {
                    msgType = 45;
                    break;
                }
            }
        }

        CommonPacketExtension packet = ext.getChildByName("msg");
        if (packet != null) {
            // The child's text is parsed into a type and a list of entries, and only the first
            // entry is used.
            SubscribeExtensionData subExt = new SubscribeExtensionData(packet.getText());
            int type = subExt.getType();
            SubscribeExtensionData.SubscribeMessageEntry subscribeMsg = subExt.getFirstSubscribeMessageEntry();
            // Types 1 to 4 go through the converter with the sender uuid. It fills in the content
            // and type, and this code then adds the time, target, id and read state; other types
            // are kept as raw text.
            if (type >= 1 && type <= 4) {
                careItem = SubscribeExtensionData.convertSubscribeMessageToXmppMessage(type, senderUUID, subscribeMsg);
                // A failed conversion returns null, and the message is then dropped from the
                // batch.
                if (careItem != null) {
                    careItem.setSentTime(sentTime);
                    careItem.setReceivedTime(System.currentTimeMillis());
                    careItem.setTarget(buddyUUID);
                    careItem.setSenderMsgId(outboundId);
                    careItem.setMsgStatus(isRead ? 0 : 1);
                }
            } else {
                careItem = new ChatMessage();
                careItem.setContent(packet.getText());
                careItem.setIsInbound(inbound);
                careItem.setMsgStatus(isRead ? 0 : 1);
                careItem.setSentTime(sentTime);
                careItem.setReceivedTime(System.currentTimeMillis());
                careItem.setTarget(buddyUUID);
                careItem.setSender(senderUUID);
                careItem.setMsgType(msgType);
                careItem.setSenderMsgId(outboundId);
            }
            // The server seq and buddy type 2 are set on both branches' results, but only when
            // there is one.
            if (careItem != null) {
                careItem.setServerSeq(serverId);
                careItem.setBuddyType(2);
            }
        }
        return careItem;
    }

    /**
     * Builds a msgType 56 message whose content is the raw text of the "msg" child of "ext". It
     * uses the same direction and read rules as the subscribe handler, and returns null when that
     * child is missing.
     */
    private ChatMessage handleRedpacketNotifyMessage(Message message) {
        ChatMessage careItem = null;
        String myAccount = MLAccount.getInstance().getSmtpID();
        boolean inbound = true;
        String sender = JIDUtils.getUser(message.getFrom());
        String target = JIDUtils.getUser(message.getTo());
        String serverId = message.getSeq();
        String content = message.getBody();
        String outboundId = message.getPacketID();

        int seperatePosition = message.getFrom().lastIndexOf("/");
        String deviceID = "";
        if (seperatePosition >= 0) {
            deviceID = message.getFrom().substring(seperatePosition + 1);
        }
        boolean isRead = false;

        long sentTime;
        sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        if (sender.equals(myAccount) && !target.equals(myAccount)) {
            //自己发送的消息
            inbound = false;
        }

        String buddy = JIDUtils.getUser(inbound ? sender : target);
        long senderUUID;
        long buddyUUID;
        if (inbound) {// 对方发送的消息
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(sender));
            senderUUID = buddyUUID;
            Buddy be = BuddyCacheManager.getInstance().getBuddy(buddyUUID, 2);
            if (be != null && be.isUserBuddy()) {
                isRead = true;
            } else if (be != null && be.isSubscriptionBuddy() && !TextUtils.isEmpty(serverId)) {
                SubscriptionBuddyForCache sub = (SubscriptionBuddyForCache) be;
                if (Long.parseLong(serverId) > sub.getReadedSeq()) {
                    isRead = false;
                } else {
                    isRead = true;
                }
            }

        } else {// 自己发送的消息
            buddyUUID = Long.parseLong(JIDUtils.getSmtpLocalPart(target));
            senderUUID = MLAccount.getInstance().getUUIDAsLong();
            isRead = true;
        }

        CommonPacketExtension ext = message.getExtension("ext");
        // "ext" is non-null here because the dispatcher checked it before calling this handler.
        CommonPacketExtension packet = ext.getChildByName("msg");
        if (packet != null) {
            careItem = new ChatMessage();
            careItem.setContent(packet.getText());
            careItem.setIsInbound(inbound);
            careItem.setMsgStatus(isRead ? 0 : 1);
            careItem.setSentTime(sentTime);
            careItem.setReceivedTime(System.currentTimeMillis());
            careItem.setTarget(buddyUUID);
            careItem.setSender(senderUUID);
            careItem.setMsgType(56);
            careItem.setSenderMsgId(outboundId);
            careItem.setServerSeq(serverId);
            careItem.setBuddyType(2);
        }
        return careItem;
    }


    /**
     * Applies a server read-seq list: each child names an account by "id" and gives its "readseq".
     * Before the new readed seq is stored, an unknown max seq is first filled in from storage.
     */
    public void processSetReadIQ(CommonPacketExtension e) {
        if (e != null) {
            List<CommonPacketExtension> buddyList = e.getChildrenExt();
            if (buddyList != null && buddyList.size() > 0) {
                for (CommonPacketExtension item : buddyList) {
                    String bId = item.getAttributeValue("id");
                    String readSeq = item.getAttributeValue("readseq");
                    String unread = item.getAttributeValue("unread");
                    // Children without an id or read seq are skipped; both must parse as longs.
                    if (!TextUtils.isEmpty(bId) && !TextUtils.isEmpty(readSeq)) {
                        long accountID = Long.parseLong(bId);
                        Buddy be = BuddyCacheManager.getInstance().getBuddy(accountID, 2);
                        if (be != null && be.isSubscriptionBuddy()) {
                            SubscriptionBuddyForCache vip = (SubscriptionBuddyForCache) be;
                            // Long.MAX_VALUE marks an unknown max seq. Loading it from storage
                            // first keeps max seq known once the readed seq changes.
                            if (vip.getMaxSeq() == Long.MAX_VALUE) { //maxseq未知时 取db的maxseq
                                long tempMaxSeq = ChatMessageBiz.getMaxSeqOfVipMsgExclueUnSent(vip.getUuid());
                                // The loaded max is raised to the current readed seq when that is
                                // known and higher. For example, stored max 40 and readed seq 55
                                // give max seq 55.
                                if (vip.getReadedSeq() < Long.MAX_VALUE && tempMaxSeq < vip.getReadedSeq()) {
                                    tempMaxSeq = vip.getReadedSeq();
                                }
                                vip.setMaxSeq(tempMaxSeq);
                            }
                            vip.setReadedSeq(Long.parseLong(readSeq));
                            SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(vip);
                        }
                    }
                }
            }
        }
    }

    /**
     * After signing in: after delayMillis, on the network pool, sends the "sync" IQs of every
     * subscribed account (SyncSubscripMessageTask.syncAllSubscripMessage, in batches of 20).
     */
    public void sendSyncIQOnLogin(long delayMillis) {
        // Runs after delayMillis on the network executor, and the timestamp is taken only after
        // the sync has been handed off.
        CommonApplication.executeDelayed(new Runnable() {
            @Override
            public void run() {
                SyncSubscripMessageTask.syncAllSubscripMessage();
                sLastSendIQTime = System.currentTimeMillis();
            }
        }, delayMillis, CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
    }

    /** {@link #sendSyncIQOnLogin(long)} with no delay. */
    public void sendSyncIQOnLogin() {
        sendSyncIQOnLogin(0);
    }

    /**
     * After delayMillis, on the network pool, sends the "sync" IQ of one subscription account
     * ("uuid@domain" or a bare uuid), as SyncSubscripMessageTask does for a list of them.
     */
    public void sendSyncIQAsync(final String account, long delayMillis) {
        // An empty or null account does nothing and schedules no task.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // A full "uuid@domain" id is cut to its local part, so "123@host" and "123" both sync
        // account 123.
        final String vipId = account.contains("@") ? JIDUtils.getSmtpLocalPart(account) : account;
        CommonApplication.executeDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> vipIds = new ArrayList<String>();
                vipIds.add(vipId);
                VipIQBuilder builder = new VipIQBuilder(vipIds, "sync");
                // The shared VipSyncIQCallBack gives each of these IQs one retry and a 60 s
                // timeout.
                IQTimeOutStateManager.getInstance().onSentIq(builder, mVipSyncIQCallBack);
                sLastSendIQTime = System.currentTimeMillis();
            }
        }, delayMillis, CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
    }

    /**
     * On the network pool, marks the subscription account be read up to its newest message and
     * sends its "read" IQ (SubscribeActionOperation.sendReadIQ for that one id).
     */
    public void sendReadIQAysnc(BuddyEntry be) {
        if (be == null || TextUtils.isEmpty(be.accountName)) {
            return;
        }
        final long vipId;
        try {
            // A local part that isn't a number is logged and the read IQ is not sent.
            vipId = Long.parseLong(JIDUtils.getSmtpLocalPart(be.accountName));
        } catch (NumberFormatException e) {
            MyLog.e(e);
            return;
        }
        // Runs without delay on the network executor, sending the read IQ with a one-element id
        // list.
        CommonApplication.execute(new Runnable() {
            @Override
            public void run() {
                List<Long> ids = new ArrayList<Long>();
                ids.add(vipId);
                SubscribeActionOperation.sendReadIQ(ids);
            }
        }, CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
    }

    /**
     * Returns the same callback instance that sendSyncIQAsync uses, so other senders can share its
     * retry and timeout settings.
     */
    public VipSyncIQCallBack getmVipSyncIQCallBack() {
        return mVipSyncIQCallBack;
    }

    /**
     * Records the seq the server gave a sent message. It updates that message's outbound status,
     * seq and sent time by its xmpp id, then raises the recipient account's cached max seq to at
     * least that seq. An empty seq does nothing.
     */
    public void updateVipMessageSeq(String rcpt, String xmppId, String seq, int status, long sentTime) {
        if (!TextUtils.isEmpty(seq)) {
            String buddyString = JIDUtils.getUser(rcpt);
            ChatMessageBiz.changeSmsOutboundStatusBySenderSmsId(xmppId, status, seq, sentTime);

            // rcpt's local part and seq must both parse as longs; a cached buddy that isn't a
            // subscription account gets its message updated but no max seq change.
            long buddyAccount = Long.parseLong(JIDUtils.getSmtpLocalPart(buddyString));
            Buddy be = BuddyCacheManager.getInstance().getBuddy(buddyAccount, 2);
            if (be != null) {
                long tempMaxSeq = ChatMessageBiz.getMaxSeqOfVipMsgExclueUnSent(be.getUuid());
                long curSeq = Long.parseLong(seq);
                if (be.isSubscriptionBuddy()) {
                    SubscriptionBuddyForCache vip = (SubscriptionBuddyForCache) be;
                    // With no stored max (Long.MAX_VALUE) the new seq is used. Otherwise the
                    // larger of the two is kept: stored 100 and new 105 give 105, while stored 110
                    // and new 105 keep 110.
                    if (tempMaxSeq == Long.MAX_VALUE) { //本地无maxseq时 取curSeq
                        tempMaxSeq = curSeq;
                    }
                    if (tempMaxSeq <= curSeq) {
                        tempMaxSeq = curSeq;
                    }
                    vip.setMaxSeq(tempMaxSeq);
                    SubscriptionBuddyBiz.updateSubscriptionForCacheToDB(vip);
                }
            }
        }
    }

    /**
     * Asks the server for the older messages of the subscription account be, before the oldest
     * sent one stored (SubscribeActionOperation.sendPullOld with no starting seq).
     */
    public void sendPullOld(BuddyEntry be, IQTimeOutStateManager.IqCallBack iqCallBack) {
        if (be == null || TextUtils.isEmpty(be.accountName)) {
            return;
        }
        final long vipId;
        try {
            // A non-numeric local part is logged and no pull request is sent.
            vipId = Long.parseLong(JIDUtils.getSmtpLocalPart(be.accountName));
        } catch (NumberFormatException e) {
            MyLog.e(e);
            return;
        }
        // The request is built for a new Buddy holding only type 2 and the parsed id. The caller's
        // callback receives the IQ's outcome.
        SubscribeActionOperation.sendPullOld(new Buddy(2, vipId), Long.MAX_VALUE, iqCallBack);
    }
}
