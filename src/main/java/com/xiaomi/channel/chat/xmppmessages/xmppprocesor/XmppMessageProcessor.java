/*
 * Turns each incoming XMPP message packet into local chat state. processMessage classifies the
 * packet once through getMessageType, using its type attribute and extensions, and then sends it
 * to a handler: plain chat, cards, reminders, stars, subscriptions, acks, deletions, alerts,
 * composing and push events; muc and vip traffic goes to their own processors. Handlers that
 * create messages check the shared pending cache and then the database for duplicates, put new
 * ChatMessage objects into that cache keyed by packet id, and append AckData entries to the shared
 * ack list; both collections come from the constructor. While the static update flag is set,
 * handlers also track the highest server sequence in mMaxSeq, and they can leave a notification
 * for the caller in mNotificationData. Alert packets start background syncs, notification counts,
 * discovery hints, red packet system messages and a timed log collection and upload.
 */
package com.xiaomi.channel.chat.xmppmessages.xmppprocesor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.base.utils.device.DeviceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.AutoDownloadTask;
import com.xiaomi.channel.util.DDXCDownloadThread;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.resend.OutboxMessage;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.util.StringUtils;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.channel.common.async.AyncSerializedTaskHandlerThread;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.ISO8601DateParser;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.SHA;
import com.xiaomi.channel.util.XMEncryptUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.manager.SubscriptionDownloadManager;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.activity.BaseNotificationActivity;
import com.xiaomi.channel.notification.biz.NotificationMessageBiz;
import com.xiaomi.channel.notification.data.NotReadData;
import com.xiaomi.channel.notification.manager.NotificationMessageManager;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMessageData;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMsgManager;
import com.xiaomi.channel.service.NetworkTestService;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;
import com.xiaomi.channel.ui.fragment.DiscoveryFragment;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.vote.data.MucVoteNewInfo;
import com.xiaomi.channel.vote.manager.VoteManager;
import com.xiaomi.channel.ui.fragments.ContactFragment.WallNewInfo;
import com.xiaomi.network.HostManager;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppMessageProcessor {
    private static final String TAG = "XmppMessageProcessor";
    /**
     * Number of offline audio messages that are auto-downloaded on any network; once
     * offlineAudioCount reaches this value, further offline audio downloads start only on Wi-Fi.
     */
    private static final int OFFLINE_AUDIO_THRESHOLD = 30;
    static long gotProfilingRecvTime ;
    /**
     * Alert type names that processAlertMessage compares case-insensitively against the alert
     * element's type attribute.
     */
    private final String ALERT_TYPE_FAVORITE = "favorite-relation";
    private final String ALERT_TYPE_NEWS_FEED = "newsfeed";
    private final String ALERT_TYPE_SENSE = "sense";
    private final String ALERT_TYPE_GIFT = "gift";
    private final String ALERT_TYPE_LOG = "uploadLog";

    /**
     * Guards the log upload. It is cleared when an upload is scheduled or started and set again
     * only in the upload task's onPostExecute, so an uploadLog alert that arrives in between is
     * ignored.
     */
    private static boolean sReadyUploadLog = true;

    /**
     * Log level saved before an upload alert raises logging; sendFeedBackSecretly restores this
     * value before it collects the logs.
     */
    private static int sPreLogLevel = 2;
    /**
     * Offline audio messages this instance has auto-downloaded while still under the threshold.
     * The shown code only increments it, and the count is kept per processor instance.
     */
    private int offlineAudioCount = 0;
    /**
     * Element names that mark a packet extension as a delivery receipt. isAckMessage checks for
     * them on the packet, and getAckExtension returns the first extension whose name is in this
     * set.
     */
    private static final HashSet<String> ACK_ELEMENTS;
    static {
        ACK_ELEMENTS = new HashSet<String>();
        ACK_ELEMENTS.add("sent");
        ACK_ELEMENTS.add("received");
        ACK_ELEMENTS.add("read");
    }
    static String profilingRecvId = null;
    /**
     * Static gate for updateMaxSeq. A mibase alert sets it and resetUpdateMaxSeqFlag clears it;
     * while it is false, sequences seen in packets do not move mMaxSeq. The mibase alert and
     * processDeleteThreadMessage write mMaxSeq without checking this gate.
     */
    private static boolean sShouldUpdateMaxSeq = false;

    /**
     * Event posted on the default EventBus to report auto-download progress; type holds one of the
     * four constants below.
     */
    public static class DownloadProcessEvent {
        public static final int CANCLE_TYPE = 0;
        public static final int COMPLETED_TYPE = 1;
        public static final int DOWNLOAD_TYPE = 2;
        public static final int FAILED_TYPE = 3;

        public int type;

        public DownloadProcessEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Download listener given to AutoDownloadTask that turns each callback into a
     * DownloadProcessEvent. Byte counts and the local path are not passed on, so subscribers learn
     * only which phase happened. A progress event is posted for every onDownloaded call.
     */
    public class AutoDownloadProgress implements Utils.OnDownloadProgress {

        @Override
        public void onCanceled() {
            EventBus.getDefault().post(new DownloadProcessEvent(
                    DownloadProcessEvent.CANCLE_TYPE));
        }

        @Override
        public void onCompleted(String localPath) {
            EventBus.getDefault().post(new DownloadProcessEvent(
                    DownloadProcessEvent.COMPLETED_TYPE));
        }

        @Override
        public void onDownloaded(long downloaded, long totalLength) {
            EventBus.getDefault().post(new DownloadProcessEvent(
                    DownloadProcessEvent.DOWNLOAD_TYPE));
        }

        @Override
        public void onFailed() {
            EventBus.getDefault().post(new DownloadProcessEvent(
                    DownloadProcessEvent.FAILED_TYPE));
        }
    }

    /**
     * Empty marker event posted on the EventBus when a relation alert arrives.
     */
    public static class RelationAlertEvent {
    }

    /**
     * One acknowledgment waiting in mAckDataList. It is either a received ack addressed to the
     * sender's JID or a sync ack addressed to the service account, and it carries the packet id
     * and the sequence numbers of the message it answers.
     */
    public static class AckData {
        public String toAccountSmtp;
        public String extId;
        public String seq;
        public String fseq;
        /**
         * Set only by processOpenAppChatMessage, to the current time in milliseconds as text.
         */
        public String id;
        public String ext;
        /**
         * Every handler in this class leaves this false.
         */
        public boolean deliverRequired = false;
    }

    private final Vector<Long> mPopBuddyIds;

    private final Vector<Intent> mPopMsgIntents;
    /**
     * Pending ChatMessage objects keyed by packet id, shared with the caller. New messages are put
     * here. The status, ack and delete paths look here before the database, so a message that is
     * still pending is changed in memory.
     */
    private final Map<String, ChatMessage> mMsgDataCache;
    /**
     * Outgoing acks collected for the caller; the handlers here only ever append to it.
     */
    private final Vector<AckData> mAckDataList;
    private final Context mContext;
    /**
     * Notification built for the latest message that needed one. A handler that builds none leaves
     * the previous value in place for getNotifData.
     */
    protected MLNotificationUtils.MLNotificationData mNotificationData;
    /**
     * Highest server sequence seen. updateMaxSeq raises it, a mibase alert or a delthread packet
     * writes it directly, and the caller can read or reset it through getMaxSeq and setMaxSeq.
     */
    private long mMaxSeq = 0;
    public XmppMessageProcessor(Context serviceContext,
            Vector<Long> popBuddyIds, Vector<Intent> popMsgIntents,
            Map<String, ChatMessage> msgCache, Vector<AckData> ackList) {
        // The constructor keeps the given collections by reference, so entries this class adds or
        // removes are visible to the caller at once, and the caller's changes are visible here.
        mContext = serviceContext;
        mPopBuddyIds = popBuddyIds;
        mPopMsgIntents = popMsgIntents;
        mMsgDataCache = msgCache;
        mAckDataList = ackList;
    }

    public MLNotificationUtils.MLNotificationData getNotifData() {
        return mNotificationData;
    }

    /**
     * Internal classification of a packet. Some values, such as the group kinds, behavior, rec
     * card and ppl, have no case in processMessage, so a packet classified that way produces no
     * action.
     */
    private enum XMPPMessageType {
        MESSAGETYPE_CHAT,
        MESSAGETYPE_CHAT_OPENAPP,
        MESSAGETYPE_CHAT_SMILEY,
        MESSAGETYPE_CHAT_VOIP,
        MESSAGETYPE_CHAT_ACK,

        MESSAGETYPE_CHAT_REMINDER,
        MESSAGETYPE_CHAT_STAR,
        MESSAGETYPE_CHAT_USER_CARD,
        MESSAGETYPE_CHAT_SUBSCRIBE_CARD,
        MESSAGETYPE_CHAT_MUC_CARD,
        MESSAGETYPE_CHAT_CONTACT_CARD,
        MESSAGETYPE_CHAT_SUBSCRIBE,

        MESSAGETYPE_CHAT_BEHAVIOR,
        MESSAGETYPE_CHAT_RED_PACKET,
        MESSAGETYPE_GROUP_CHAT,
        // 微群openapp ＋ pc 的coladog.
        MESSAGETYPE_GROUP_OPENAPP,
        MESSAGETYPE_GROUP_SMILEY,
        MESSAGETYPE_GROUP_VOIP,
        MESSAGETYPE_GROUP_LEAVE,
        MESSAGETYPE_GROUP_INVITE,
        MESSAGETYPE_GROUP_ACK,
        MESSAGETYPE_GROUP_REMINDER,
        MESSAGETYPE_GROUP_USER_CARD,
        MESSAGETYPE_GROUP_SUBSCRIBE_CARD,
        MESSAGETYPE_GROUP_MUC_CARD,
        MESSAGETYPE_GROUP_CONTACT_CARD,
        MESSAGETYPE_GROUP_SUBSCRIBE,
        MESSAGETYPE_REC_CARD,
        MESSAGETYPE_PPL,
        MESSAGETYPE_MUC,
        MESSAGETYPE_VIP,
        MESSAGETYPE_ALERT,
        MESSAGETYPE_EVENT,
        MESSAGETYPE_COMPOSING,
        MESSAGETYPE_DELETED,
        MESSAGETYPE_DELETE_THREAD,
        MESSAGETYPE_INVALID,
    }
    /**
     * Closes the gate so updateMaxSeq stops raising mMaxSeq until the next mibase alert opens it
     * again.
     */
    public static void resetUpdateMaxSeqFlag(){
        sShouldUpdateMaxSeq = false;
    }

    public void setMaxSeq(long maxSeq) {
        mMaxSeq = maxSeq;
    }

    public long getMaxSeq() {
        return mMaxSeq;
    }
    /**
     * The checks run in a fixed priority and the first match wins: ppl type, then muc (by type or
     * by a muc sender account), vip, deleted, delthread, ack elements, alert, sim, group, event,
     * composing, the ext element's type attribute, application2, and last an empty, chat or burn
     * type as plain chat. Anything else stays MESSAGETYPE_INVALID. For example, a chat packet that
     * carries both a deleted element and an ext element is classified as deleted.
     */
    private XMPPMessageType getMessageType(Message message) {
        String msgType = message.getType();
        XMPPMessageType type = XMPPMessageType.MESSAGETYPE_INVALID;
        if ("ppl".equals(msgType)) {
            type = XMPPMessageType.MESSAGETYPE_PPL;
        } else if ("muc".equalsIgnoreCase(msgType)
                || JIDUtils.isMucAccount(JIDUtils.getUser(message.getFrom()))) {
            type = XMPPMessageType.MESSAGETYPE_MUC;
        } else if("vip".equalsIgnoreCase(msgType)){
            type = XMPPMessageType.MESSAGETYPE_VIP;
        }else if( hasExtension(message, "deleted")) {
            type = XMPPMessageType.MESSAGETYPE_DELETED;
        } else if (hasExtension(message, "delthread")) {
            type = XMPPMessageType.MESSAGETYPE_DELETE_THREAD;
        } else if (isAckMessage(message)) {
            type = XMPPMessageType.MESSAGETYPE_CHAT_ACK;
        } else if ("alert".equals(msgType) || hasExtension(message, "alert")) { // ppps
                                                                                // server
                                                                                // enable
                                                                                // alert-type
                                                                                // extenstion
            type = XMPPMessageType.MESSAGETYPE_ALERT;
        } else if (hasExtension(message, "sim")) {
            type = XMPPMessageType.MESSAGETYPE_CHAT_VOIP;
        } else if (hasExtension(message, "group")) {
            type = getGroupMessageType(message);
        } else if (hasExtension(message, "event")) {
            type = XMPPMessageType.MESSAGETYPE_EVENT;
        } else if (hasExtension(message, "composing")) {
            type = XMPPMessageType.MESSAGETYPE_COMPOSING;
        } else if (hasExtension(message, "ext")) {
            CommonPacketExtension ext = message
                    .getExtension("ext");
            // Inside ext, redpacket, smiley, voip, alarm and the card types are compared
            // case-insensitively, while subscribe, behavior and star must match exactly. A missing
            // or unknown type falls back to plain chat, so an ext element never produces INVALID.
            if ("redpacket".equalsIgnoreCase(ext
                    .getAttributeValue("type"))) { // 红包的消息
                type = XMPPMessageType.MESSAGETYPE_CHAT_RED_PACKET;
            } else if ("smiley".equalsIgnoreCase(ext
                    .getAttributeValue("type"))) { // 动画表情
                type = XMPPMessageType.MESSAGETYPE_CHAT_SMILEY;
            } else if ("voip".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_VOIP;
            } else if ("alarm".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_REMINDER;
            } else if ("u_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_USER_CARD;
            } else if ("sub_card".equalsIgnoreCase(ext
                    .getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_SUBSCRIBE_CARD;
            } else if ("muc_card".equalsIgnoreCase(ext
                    .getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_MUC_CARD;
            } else if ("rec_card".equalsIgnoreCase(ext
                    .getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_REC_CARD;
            } else if ("contact".equalsIgnoreCase(ext
                    .getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_CONTACT_CARD;
            } else if ("subscribe".equals(ext.getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_SUBSCRIBE;
            } else if ("behavior".equals(ext.getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_BEHAVIOR;
            } else if ("star".equals(ext.getAttributeValue("type"))) {
                type = XMPPMessageType.MESSAGETYPE_CHAT_STAR;
            } else {
                type = XMPPMessageType.MESSAGETYPE_CHAT;
            }
        } else if (hasExtension(message, "application2")) {
            type = XMPPMessageType.MESSAGETYPE_CHAT_OPENAPP;
        } else if (TextUtils.isEmpty(msgType) || "chat".equals(msgType)
                || "burn".equals(msgType)) {
            type = XMPPMessageType.MESSAGETYPE_CHAT;
        }

        return type;
    }

    /**
     * Classifies a group element by its verb attribute. A packet with no verb is a group ack only
     * if it has an ack child. A sendmsg verb is split by its ext child's type, compared
     * case-sensitively here, or by an application child. The invite and leave verbs map directly,
     * and the ext verb with a voip ext child is a group voip call. Anything else is invalid.
     */
    private XMPPMessageType getGroupMessageType(Message message) {
        XMPPMessageType type = XMPPMessageType.MESSAGETYPE_INVALID;
        CommonPacketExtension extension = message
                .getExtension("group");
        String verb = extension.getAttributeValue("verb");
        // ACK 消息是没有Verb 标签
        if ((TextUtils.isEmpty(verb))
                && (getAckExtension(extension.getChildrenExt()) != null)) {
            type = XMPPMessageType.MESSAGETYPE_GROUP_ACK;
        } else if ("sendmsg".equalsIgnoreCase(verb)) {
            CommonPacketExtension extExtension = extension.getChildByName("ext");
            if (extExtension != null) {
                if ("smiley".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_SMILEY;
                } else if ("alarm".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_REMINDER;
                } else if ("u_card".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_USER_CARD;
                } else if ("sub_card".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_SUBSCRIBE_CARD;
                } else if ("muc_card".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_MUC_CARD;
                } else if ("contact".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_CONTACT_CARD;
                } else if ("subscribe".equals(extExtension.getAttributeValue("type"))) {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_SUBSCRIBE;
                } else {
                    type = XMPPMessageType.MESSAGETYPE_GROUP_CHAT;
                }
            } else if(extension.getChildByName("application") != null) {
                type = XMPPMessageType.MESSAGETYPE_GROUP_OPENAPP;
            } else {
                type = XMPPMessageType.MESSAGETYPE_GROUP_CHAT;
            }
        } else if ("invite".equalsIgnoreCase(verb)) {
            type = XMPPMessageType.MESSAGETYPE_GROUP_INVITE;
        } else if ("leave".equalsIgnoreCase(verb)) {
            type = XMPPMessageType.MESSAGETYPE_GROUP_LEAVE;
        } else if ("ext".equalsIgnoreCase(verb)
                && extension.getChildByName("ext") != null
                && "voip".equalsIgnoreCase(extension.getChildByName("ext")
                        .getAttributeValue("type"))) {
            type = XMPPMessageType.MESSAGETYPE_GROUP_VOIP;
        }

        return type;
    }

    private boolean hasExtension(Message message, String elementName) {
        return message.getExtension(elementName) != null;
    }

    private boolean isAckMessage(Message message) {
        return hasExtension(message, "read")
                || hasExtension(message, "received")
                || hasExtension(message, "sent");
    }

    /**
     * Entry point for one packet; a null packet is ignored. The card handlers receive the message
     * type number that is stored on the new ChatMessage: 34 for a user card, 46 for a subscription
     * card, 35 for a muc card and 36 for a contact card.
     */
    public void processMessage(Message message) {
        if (message == null) {
            return;
        }

        Context appContext = mContext;
        String from = message.getFrom();
        XMPPMessageType msgType = getMessageType(message);

        // Detailed packet logging runs only in debug builds.
        if (MLBuildSettings.IsDebugBuild)
            MyLog.w(TAG
                    + String.format(
                            "received message from %1$s  to %2$s, id = %3$s, type = %4$s, messagetype=%5$s",
                            from, message.getTo(), message.getPacketID(),
                            message.getType(), msgType));

        switch (msgType) {
        case MESSAGETYPE_CHAT:
        case MESSAGETYPE_CHAT_SMILEY:
        case MESSAGETYPE_CHAT_RED_PACKET:
            processChatMessage(message);
            break;
        case MESSAGETYPE_CHAT_OPENAPP:
            processOpenAppChatMessage(message);
            break;
        case MESSAGETYPE_CHAT_ACK:
            processAckMessage(message, appContext);
            break;
        case MESSAGETYPE_CHAT_VOIP:
            processVoipMessage(message);
            break;
        case MESSAGETYPE_CHAT_STAR:
            processChatStarMessage(message);
            break;
        case MESSAGETYPE_CHAT_REMINDER:
            processChatRemindMessage(message);
            break;
        case MESSAGETYPE_CHAT_USER_CARD:
            processChatCardMessage(message, 34);
            break;
        case MESSAGETYPE_CHAT_SUBSCRIBE_CARD:
            processChatCardMessage(message, 46);
            break;
        case MESSAGETYPE_CHAT_MUC_CARD:
            processChatCardMessage(message, 35);
            break;
        case MESSAGETYPE_CHAT_CONTACT_CARD:
            processChatCardMessage(message, 36);
            break;
        case MESSAGETYPE_CHAT_SUBSCRIBE:
            processChatSubscribeMessage(message);
            break;
        case MESSAGETYPE_MUC: {
            MucMessageProcessor.getInstance(mContext).onReceiveMucMessage(
                    message);
        }
            break;
        case MESSAGETYPE_VIP:
            VipXMPPProcessor.getInstance(mContext).onReceiveVipMessage(message);
            break;
        case MESSAGETYPE_ALERT:
            processAlertMessage(message);
            break;

        case MESSAGETYPE_COMPOSING:
            processComposingMessage(message);
            break;
        case MESSAGETYPE_EVENT:
            processEventMessage(message);
            break;
        case MESSAGETYPE_DELETED:
            processDeletedMessage(message);
            break;
        case MESSAGETYPE_DELETE_THREAD:
            processDeleteThreadMessage(message);
            break;
        case MESSAGETYPE_INVALID:
            MyLog.v(TAG, "error, invalid message type!!");
            break;
        }
    }

    /**
     * Returns the sender's timestamp taken from the first delay extension, or -1 when there is
     * none. A non-empty ts attribute, parsed as milliseconds, wins; otherwise the ISO 8601 stamp
     * attribute is parsed. Callers treat a negative result as not delayed and use the current time
     * instead.
     */
    public static long getOfflineMessageSentTime(Message message) {
        long extensionTimeStamp = -1;
        String timeStamp;

        final Collection<CommonPacketExtension> extensions = message
                .getExtensions();
        if (extensions != null) {
            for (CommonPacketExtension ext : extensions) {
                if (ext.getElementName().equalsIgnoreCase("delay")) {

                    String ts = ext.getAttributeValue("ts");
                    if (!TextUtils.isEmpty(ts)) {
                        extensionTimeStamp = Long.parseLong(ts);
                        break;
                    }

                    // Reached only when ts is empty; a stamp that fails to parse is logged and
                    // leaves the result at -1.
                    timeStamp = ext.getAttributeValue("stamp");

                    if (timeStamp != null) {
                        try {

                            extensionTimeStamp = ISO8601DateParser.parse(
                                    timeStamp).getTime();
                            break;
                        } catch (ParseException e) {
                            MyLog.e(String
                                    .format("The timestamp (%s)cannot be converted to a propertime",
                                            timeStamp));
                        }
                    }

                    // The loop stops at the first delay element even if neither attribute gave a
                    // time, so later delay elements are never read.
                    break;
                }
            }
        }

        return extensionTimeStamp;
    }

    /**
     * @param msg
     *            里面传输的是语音消息
     */
    private void processVoipMessage(Message msg) {
        // A call signal comes in one of two shapes. The first is a sim element with type and
        // content attributes in plain text. The second is an ext element whose subtype attribute
        // is the call type and whose voip child holds AES-encrypted content, which is decrypted
        // here. The signal is passed on only when both type and content are non-empty.
        String extType = null;
        String content = null;
        if (hasExtension(msg, "sim")) {
            CommonPacketExtension simExt = msg
                    .getExtension("sim");
            extType = simExt.getAttributeValue("type");
            content = simExt.getAttributeValue("content");
        } else if (hasExtension(msg, "ext")) {
            final CommonPacketExtension extExtension = msg.getExtension("ext");
            extType = extExtension.getAttributeValue("subtype");
            CommonPacketExtension voipExtension = extExtension.getChildByName("voip");
            if (voipExtension != null) {
                content = voipExtension.getAttributeValue("content");
                if (!TextUtils.isEmpty(content)) {
                    content = XMEncryptUtils.decryptAes(content);
                }
                MyLog.v(TAG, "VOIP: receive the voip msg, the content is " + content);
            } else {
                MyLog.w(TAG, "failed to get the child for voip");
            }
        }

        if (!TextUtils.isEmpty(extType) && !TextUtils.isEmpty(content)) {
            broadcastNewVoipMessage(mContext, msg.getFrom(), extType, content);
        }
    }

    /**
     * Empty hook in this class; a subclass can override it to deliver a one-to-one voip signal.
     * processVoipMessage calls it with the full sender JID.
     */
    protected void broadcastNewVoipMessage(final Context context, final String from,
            final String type, final String content) {
    }

    /**
     * Empty hook for group voip signals, with the same override pattern as
     * broadcastNewVoipMessage.
     */
    protected void broadcastGroupVoipMessage(final Context context, final String from,
                                             final String type, final String subType, final String content) {
    }

    /**
     * Posts a ComposingEvent for the peer's numeric id, taken from the local part of the sender
     * JID, which must parse as a long. Missing tmpid and downurl attributes become empty strings,
     * so subscribers never get null for them.
     */
    private void processComposingMessage(Message message) {
        String from = message.getFrom();
        long fromAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
        CommonPacketExtension composingExt = message
                .getExtension("composing");
        String subtype = composingExt.getAttributeValue("type");
        String dlTempId = composingExt.getAttributeValue("tmpid");
        if (dlTempId == null) {
            dlTempId = "";
        }
        String dlUrl = composingExt.getAttributeValue("downurl");
        if (dlUrl == null) {
            dlUrl = "";
        }
        MLEvent.ComposingEvent composingEvent = new MLEvent.ComposingEvent(fromAsLong, subtype,
                dlTempId, dlUrl);
        EventBus.getDefault().post(composingEvent);
    }

    private void processAckMessage(Message message, Context context) {
        int outbound_status = 0;
        if (!message.getExtensions().isEmpty()) {
            CommonPacketExtension ext = getAckExtension(message.getExtensions());
            if (ext != null) {
                String extName = ext.getElementName();
                String extId = ext.getAttributeValue("id");
                // Without the id of the acknowledged message there is nothing to update, and no
                // sync ack is queued.
                if (TextUtils.isEmpty(extId)) {
                    return;
                }

                String msgSeq = message.getMSeq();
                String extSeq = null;
                // The ack packet's own sequence counts towards mMaxSeq like that of any other
                // message.
                updateMaxSeq(msgSeq);
                String meAccount = MLAccount.getInstance().getSmtpID();
                String from = message.getFrom();
                String to = message.getTo();
                boolean sentByMe = false;
                // Sent by me means the from user is my account and the to user is not; a packet
                // from me to myself counts as incoming.
                if (meAccount != null
                        && meAccount.equals(JIDUtils.getUser(from))
                        && !meAccount.equals(JIDUtils.getUser(to))) { // Confirm that ACK MESSAGE IS SENT BY ME
                    sentByMe = true;
                }
                String targetAccount;
                if (sentByMe) {
                    targetAccount = JIDUtils.getUser(to);
                } else {
                    targetAccount = JIDUtils.getUser(from);
                }

                String vipSeq;
                if (sentByMe) {
                    if (extName.equalsIgnoreCase("read")) {
                        // mark the message read and clear its notification
                        outbound_status = 0;
                        // A message still in the pending cache is changed in memory; otherwise the
                        // stored message is marked read by its sender id.
                        if (mMsgDataCache.containsKey(extId)) {
                            ChatMessage data = mMsgDataCache.get(extId);
                            MyLog.v(TAG, "message is in cache, change it directly" + extId);
                            data.setMsgStatus(outbound_status);
                        } else {
                            ChatMessageBiz.markMessageAsReadBySenderSmsId(extId);
                        }

                        // The notification id is the peer's numeric account id. Any failure here
                        // is only logged, so the sync ack below is still queued.
                        try {
                            MLNotificationUtils.dismissNotificationById((int) Long
                                    .parseLong(JIDUtils
                                            .getAccountLocalPart(targetAccount)));
                        } catch (Throwable tr) {
                            MyLog.w(TAG, tr);
                        }
                    } else {
                        MyLog.e("received a sent-by-me ack message with the unexpected ext name, ext="
                                + extName + ", id=" + extId);
                    }
                } else {

                    // Sender's delay time, or -1, which is passed on to the vip and database
                    // status updates.
                    long sentTime = getOfflineMessageSentTime(message);
                    if (extName.equalsIgnoreCase("read")) {
                        outbound_status = 4;
                    } else if (extName.equalsIgnoreCase("received")) {
                        outbound_status = 3;
                        // A received ack that carries seq belongs to a vip conversation and is
                        // handed to VipXMPPProcessor. Returning here also skips the sync ack at
                        // the end.
                        vipSeq = ext.getAttributeValue("seq"); // for VIP account
                        if (!TextUtils.isEmpty(vipSeq)) {
                            VipXMPPProcessor
                                    .getInstance(mContext)
                                    .updateVipMessageSeq(from, extId, vipSeq,
                                            outbound_status, sentTime);
                            return;
                        }
                    } else if (extName.equalsIgnoreCase("sent")) {
                        outbound_status = 2;
                        extSeq = ext.getAttributeValue("mseq");
                        vipSeq = ext.getAttributeValue("seq"); // for VIP account
                        // for resend.
                        SendingMsgCache.onAckReceived(extId);
                        updateMaxSeq(extSeq);
                        // A missing mseq is stored as 0 once it has been offered to updateMaxSeq.
                        if (TextUtils.isEmpty(extSeq)) {
                            extSeq = "0";
                        }
                        // 发现消息已经存在于发件箱, 立即删除.
                        if (OutboxMessage.queryIsOutboxMsg(extId, context)) {
                            outbound_status = 0;
                            OutboxMessage.removeSmsMessage(extId, context);
                        }
                        MessageProfiling.onReceiveSentAck(extId,
                                message.getPacketID()); // profiling
                        // A sent ack with a vip seq goes to VipXMPPProcessor with status 2, or 0
                        // after outbox removal, and returns before any other update.
                        if (!TextUtils.isEmpty(vipSeq)) {
                            VipXMPPProcessor
                                    .getInstance(mContext)
                                    .updateVipMessageSeq(from, extId, vipSeq,
                                            outbound_status, sentTime);
                            return;
                        }
                    }

                    if (outbound_status != 0) {
                        // update the outbound status
                        MyLog.w(String.format(
                                "收到回执，修改sms(%s)为 发送状态为 %s", extId,
                                outbound_status));

                        if (mMsgDataCache.containsKey(extId)) {
                            ChatMessage data = mMsgDataCache.get(extId);
                            MyLog.v(TAG, "message is in cache, change it directly");
                            // The status only moves forward, and 4 is final. For example, a cached
                            // 2 with a received ack becomes 3, but a late received ack never
                            // lowers a 4 to 3.
                            if (data.getOutboundStatus() != 4
                                    && outbound_status > data
                                            .getOutboundStatus()) {
                                data.setOutboundStatus(outbound_status);
                            }
                        } else if (extId.startsWith("b_")) {
                            String accountName = message.getFrom();
                            int acountNameIndex = accountName.indexOf("/");
                            if (acountNameIndex > 0) {
                                accountName = accountName.substring(0, acountNameIndex);
                            }
                            ChatMessageBiz.changeSmsOutboundStatusBySenderSmsId(
                                    extId, outbound_status, extSeq, sentTime);
                        } else {
                            long sender = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
                            long target = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
                            // For a read receipt, first looks up the stored sequence of the
                            // acknowledged message and passes it to updateAllOutMsgStatusBySeq for
                            // this peer, then updates the message itself.
                            if (outbound_status == 4) {
                                long statusAndSeq[] = ChatMessageBiz.getMessageStatus(
                                        target, sender, extId, false);
                                // Slot 1 holds the stored sequence; a value of 0 or less, or a
                                // missing row, skips the bulk update.
                                if (null != statusAndSeq && statusAndSeq[1] > 0) {
                                    ChatMessageBiz.updateAllOutMsgStatusBySeq(target,
                                            outbound_status, statusAndSeq[1]);
                                }
                            }
                            ChatMessageBiz.changeSmsOutboundStatusBySenderSmsId(extId,
                                    outbound_status, extSeq, sentTime);
                        }
                    }
                }

                // Sent acks answer my own message and are not synced. Read and received acks are
                // answered to the service account with the ack packet's id and sequence.
                if (!"sent".equalsIgnoreCase(extName)) {
                    AckData data = new AckData();
                    data.toAccountSmtp = "service.example";
                    data.ext = "sync";
                    data.extId = message.getPacketID();
                    data.seq = msgSeq;
                    data.deliverRequired = false;
                    mAckDataList.add(data);
                }
            }
        }
    }

    /**
     * Returns the first extension named sent, received or read, or null. When several ack elements
     * are present, the collection's iteration order decides which one wins.
     */
    private CommonPacketExtension getAckExtension(
            Collection<CommonPacketExtension> extensions) {
        for (CommonPacketExtension ext : extensions) {
            // only known ack elements count
            if (ACK_ELEMENTS.contains(ext.getElementName())) {
                return ext;
            }
        }
        return null;
    }

    /**
     * Dispatches an alert by the alert element's type attribute, compared case-insensitively;
     * unknown types do nothing. Several branches push work to network task threads through
     * AsyncTaskUtils, so database and network calls for those branches run off the calling thread.
     */
    private void processAlertMessage(Message message) {
        CommonPacketExtension extension = message
                .getExtension("alert");
        String type = extension.getAttributeValue("type");

        MyLog.w(TAG, "alert type = " + type);

        // Starts the network test service against the ip given in the alert.
        if (type.equalsIgnoreCase("networktest")) {
            String ip = extension.getAttributeValue("ip");
            NetworkTestService.startNetworkTestService(mContext, ip);
        } else if ("muc".equalsIgnoreCase(type)) {
            MucMessageProcessor.getInstance(mContext).handleMucAlertMsg(
                    message);
        } else if (type.equalsIgnoreCase("relation")) {
            // The FPA subtype check runs before the event is posted and the timestamp is compared.
            checkVerifyFriendsCount(extension);// 获取剩余待认证好友数量
            EventBus.getDefault().post(new RelationAlertEvent()); //New friend

            // The timestamp attribute must be numeric. A contact sync is started only when it is
            // newer than the stored relation water level; for example, an alert timestamp of 1000
            // with a stored value of 1000 starts nothing.
            long timeStamp = Long.parseLong(extension.getAttributeValue("timestamp"));
            long lastDownloadBuddiesTime = WaterLevelManager.getLastRelationTs(mContext);
            if (timeStamp > lastDownloadBuddiesTime) {// 新的关系alert被收到
                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        BuddyDownloadManager.getInstance().syncContacts(
                                GlobalData.app());
                        return null;
                    }
                });
            }
        } else if (type.equalsIgnoreCase("activity")) {
        } else if (type.equalsIgnoreCase("reply")
                || type.equalsIgnoreCase("relation_friend")
                || type.equalsIgnoreCase("wallat")
                || type.equalsIgnoreCase("noti_notread_count")) {
            String subType = extension.getAttributeValue("subtype");
            // Someone opened a red packet. A system chat message is built for the one-to-one chat
            // or for the group and stored through ChatManager, and then the server-side
            // notification is removed.
            if ("open_chat_packet".equalsIgnoreCase(subType) || "open_group_packet".equalsIgnoreCase(subType)){
                MyLog.w(TAG, "redpacket " + extension.toXML());
                CommonPacketExtension delayExt = message.getExtension("delay");
                String packetId = extension.getAttributeValue("packetId");
                String senderId = extension.getAttributeValue("senderId");
                String senderName = extension.getAttributeValue("senderName");
                // The time comes from the delay element's ts attribute, or is the current time
                // when there is no delay element, and is parsed as milliseconds below.
                String  sentTime = delayExt == null ? String.valueOf(System.currentTimeMillis())
                        : delayExt.getAttributeValue("ts");
                String fromUserId = extension.getAttributeValue("fromUserId");
                String fromUserName = extension.getAttributeValue("fromUserName");
                final String notiId = extension.getAttributeValue("noti_id");
                // A missing or non-numeric id throws and is only logged; no system message is
                // created in that case.
                try {
                    RedPacketReceivedSystemMessageData data;
                    if ("open_chat_packet".equalsIgnoreCase(subType)) {
                        // A one-to-one packet belongs to the chat with the recipient, unless the
                        // recipient is me; then it belongs to the chat with the opener. For
                        // example, toUserId equal to my id and fromUserId 42 give target 42.
                        data = new RedPacketReceivedSystemMessageData(Long.parseLong(packetId),0);
                        long tarId = Long.parseLong(extension.getAttributeValue("toUserId"));
                        if (tarId == MLAccount.getInstance().getUUIDAsLong()) {
                            tarId = Long.parseLong(fromUserId);
                        }
                        data.setTargetId(tarId);
                    }else{
                        // Group packets pass 1 as the second constructor argument and use the
                        // groupId attribute as the target.
                        data = new RedPacketReceivedSystemMessageData(Long.parseLong(packetId),1);
                        data.setTargetId(Long.parseLong(extension.getAttributeValue("groupId")));
                    }
                    data.setNotiId(Long.parseLong(notiId));
                    data.setOpenerId(Long.parseLong(fromUserId));
                    data.setOpenerName(fromUserName);
                    data.setSenderId(Long.parseLong(senderId));
                    data.setSenderName(senderName);
                    final ChatMessage msg = RedPacketReceivedSystemMsgManager.convertToChatMessage(data,Long.parseLong(sentTime));
                    if (msg != null){
                        ChatManager.getInstance().postCostTimeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                ChatMessageBiz.newSms(msg);
                            }
                        });
                    }
                }catch (Exception e){
                    MyLog.e(e);
                }

                // The notification is deleted on a network thread even when building the system
                // message failed.
                AsyncTaskUtils.exeNetWorkTask(new Runnable() {
                    @Override
                    public void run() {
                        RedPacketReceivedSystemMsgManager.deleteRedPacketReceivedSystemMessage(notiId);
                    }
                });
            } else {
                // Every other subtype of these alert types is handled on a network thread.
                AsyncTaskUtils.exeNetWorkTask(new Runnable() {

                    @Override
                    public void run() {
                        // noti_status_update writes the new status of one notification. Both
                        // noti_id and noti_status must be present, and the status must parse as an
                        // integer.
                        if ("noti_status_update".equalsIgnoreCase(subType)) {
                            String notiId = extension.getAttributeValue("noti_id");
                            String status = extension.getAttributeValue("noti_status");
                            if (!TextUtils.isEmpty(notiId) && !TextUtils.isEmpty(status)) {
                                NotificationMessageBiz.setStatusColumn(notiId,
                                        Integer.parseInt(status));
                            }
                        } else {
                            // Otherwise the unread counts are fetched for three groups of
                            // notification type codes, in the order the three counters below use
                            // them.
                            ArrayList<NotReadData> countList = NotificationMessageManager
                                    .getNewNotificationCount(
                                            mContext,
                                            "1100,1101,1102,1103",
                                            "1109,1110,1111",
                                            "1201,1204,1206");
                            if (countList != null) {
                                MyLog.v("XmppMessageProcessor getNewNotificationCount return. countList.size() == "
                                        + countList.size());
                                for (int i = 0; i < countList.size(); i++) {
                                    NotReadData nrd = countList.get(i);
                                    MyLog.v("XmppMessageProcessor the i " + i
                                            + " NotReadData : " + nrd.count);
                                }
                                // The counts are applied only when at least three come back: the
                                // first goes to wall, the second to vote and the third to muc
                                // notification counters.
                                if (countList != null && countList.size() > 2) {
                                    BaseNotificationActivity
                                            .increaseNewWallNotiMessageCount(countList
                                                    .get(0));
                                    BaseNotificationActivity
                                            .increaseNewVoteNotiMessageCount(countList
                                                    .get(1));
                                    BaseNotificationActivity
                                            .increaseNewMucNotiMessageCount(countList
                                                    .get(2));
                                }
                            } else {
                                MyLog.v("XmppMessageProcessor getNewNotificationCount return. countList null");
                            }
                        }
                    }
                });
            }
        } else if (type.equalsIgnoreCase("glb")
                || type.equalsIgnoreCase("relation_subscribe")) {
            MyLog.w(TAG, "get a new " + type + " alert");
            // Subscription relations are synced again on a network thread.
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(
                                Object... params) {
                            // 处理订阅关系
                            SubscriptionDownloadManager.getInstance().syncSubscription(true);
                            return null;
                        }
                    });
        } else if (type.equalsIgnoreCase("pmsg")
                || type.equalsIgnoreCase("ppl")) {
            // these alerts need no handling here
        } else if (type.equalsIgnoreCase("mibase")) {
            // Sets mMaxSeq to the server's mseq outright, even when it is lower than the current
            // value, and opens the updateMaxSeq gate. The gate opens even when mseq fails to parse
            // and mMaxSeq is left unchanged.
            String curSeq = extension.getAttributeValue("mseq");
            try {
                long seq = Long.parseLong(curSeq);
                MyLog.v(TAG, "get mibase alert from server, change max seq to "
                        + curSeq);
                mMaxSeq = seq;
            } catch (NumberFormatException e) {
                MyLog.e(TAG, e);
            }

            sShouldUpdateMaxSeq = true;
        } else if (type.equalsIgnoreCase(ALERT_TYPE_FAVORITE)) {
        }else if ( type.equalsIgnoreCase(ALERT_TYPE_NEWS_FEED) ) {
            handleNewsFeedAlert(extension);
        }else if( type.equalsIgnoreCase(ALERT_TYPE_SENSE) ) {
            handleChannelAlert(extension);
        }else if (type.equalsIgnoreCase(ALERT_TYPE_GIFT) ) {
            handleGiftAlert(extension);
            MyLog.v(TAG, "type="+type+ ",subtype="+ extension.getAttributeValue("subtype"));
        } else if (type.equalsIgnoreCase(ALERT_TYPE_LOG)) {
            handleUploadLogAlert(extension);
        }
    }

    /**
     * Only a relation alert with subtype FPA tells SixinManager about a new alert; other subtypes
     * are only logged.
     */
    private void checkVerifyFriendsCount(CommonPacketExtension extension) {
        String type = extension.getAttributeValue("type");
        String subType = extension.getAttributeValue("subtype");
        MyLog.w(TAG, "relationship subType " + subType);
        if ("relation".equals(type)) {
            if ("FPA".equals(subType)){
                SixinManager.getInstance().receivedNewAlert(true);
            }
        }
    }

    /**
     * 处理礼物通知
     */
    private void handleGiftAlert(CommonPacketExtension extension) {
        String subType = extension.getAttributeValue("subtype");

        if ("new_skill".equals(subType)) {
        }
        if ("new_task".equals(subType)) {
        }
    }

    /**
     * 频道（发现页）的消息提醒
     */
    private void handleChannelAlert(CommonPacketExtension extension) {
        // Only vote alerts with subtype new do anything. The timestamp is compared with the stored
        // vote water level, and the alert is dropped unless it is newer. A non-numeric timestamp
        // is logged, leaves maxTs at 0 and is not dropped. The result goes to DiscoveryFragment
        // even when no child matched.
        String subType = extension.getAttributeValue("subtype");
        String senseType = extension.getAttributeValue("sensetype");
        if ("music".equals(senseType)) {
        }

        if ("vote".equals(senseType)) {// 频道的投票
            MucVoteNewInfo mvni = new MucVoteNewInfo();
            if ("new".equals(subType)) { // 有新的投票
                String timeStamp = extension.getAttributeValue("timestamp");
                List<CommonPacketExtension> list = extension.getChildrenExt();
                long maxTs = 0;
                long localMaxTs = WaterLevelManager.getLastMucVoteTs(mContext);
                try {
                    maxTs = Long.valueOf(timeStamp);
                    if (maxTs <= localMaxTs) {// 服务器发出的Ts小于或等于本地，丢弃
                        return;
                    }
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }

                mvni.maxTs = maxTs;

                if (list != null) {
                    // Each child named group marks the info as new, adds one icon and raises the
                    // static new vote counter by one, so three group children add 3.
                    for (CommonPacketExtension cpe : list) {
                        String name = cpe.getAttributeValue("name");
                        if ("group".equalsIgnoreCase(name)) {
                            mvni.hasNew = true;

                            String id = cpe.getAttributeValue("groupid");
                            String accountName = JIDUtils.removeMucTail(id);
                            // The icon is the cached group's avatar, or the icon attribute when
                            // the group is not cached. groupid must reduce to a numeric account,
                            // or parsing throws.
                            Buddy groupBuddy = BuddyCacheManager.getInstance().getBuddy(
                                    Long.parseLong(accountName),
                                    1);
                            mvni.iconList.add(groupBuddy == null ? cpe
                                    .getAttributeValue("icon") : groupBuddy
                                    .getAvatarUrl());

                            // 用于更新Vote Button的Vote count
                            VoteManager.sNewVoteNum ++;
                        }
                    }
                }
                // 交给 DiscoveryFragment 处理
                DiscoveryFragment.onNewMucVoteInfo(mvni);
            }
        }
    }

    /**
     *
     * 微刊更新消息提醒
     */
    private void handleNewsFeedAlert(CommonPacketExtension extension) {
        // Works like the vote branch, but the water level check drops only strictly older
        // timestamps, so an alert equal to the stored wall time still passes. Each child named
        // user adds its icon and sex to the list passed to DiscoveryFragment.
        WallNewInfo wni = new WallNewInfo();
        String subType = extension.getAttributeValue("subtype");
        if ("new".equals(subType)) {
            String timeStamp = extension.getAttributeValue("timestamp");
            List<CommonPacketExtension> list = extension.getChildrenExt();
            long maxTs = 0;
            long localWallMaxTs = WaterLevelManager.getLastWallTs(mContext);
            try {
                maxTs = Long.valueOf(timeStamp);
                if (maxTs < localWallMaxTs) {// 服务器发出的Ts小于本地，丢弃
                    return;
                }
            } catch (NumberFormatException e) {
                MyLog.e(e);
            }

            wni.maxTs = maxTs;

            if (list != null) {
                for (CommonPacketExtension cpe : list) {
                    String name = cpe.getAttributeValue("name");
                    if ("user".equalsIgnoreCase(name)) {
                        wni.hasNew = true;
                        WallNewInfo.IconInfo ii = new WallNewInfo.IconInfo();
                        ii.icon = cpe.getAttributeValue("icon");
                        ii.sex = cpe.getAttributeValue("sex");
                        wni.iconList.add(ii);
                    }
                }
            }
            DiscoveryFragment.onNewWallInfo(wni);
        }
    }

    /**
     * Stores nothing for an application2 message. It only queues a received ack to the full sender
     * JID, with id set to the current time in milliseconds and extId set to the packet id.
     */
    private void processOpenAppChatMessage(Message message) {
        CommonPacketExtension app = message
                .getExtension("application2");
        long sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }
        sentTime = System.currentTimeMillis();


        String resourceId = JIDUtils.getResId(message.getFrom());

        AckData data = new AckData();
        String time = String.valueOf(System.currentTimeMillis());
        data.id = time;
        data.extId = message.getPacketID();
        data.toAccountSmtp = message.getFrom();
        data.ext = "received";
        data.deliverRequired = false;
        mAckDataList.add(data);
    }

    /**
     * Uses the delay time, or now, and passes the ext element as the reminder container. groupId 0
     * selects the one-to-one path in handleRemindMessage.
     */
    private void processChatRemindMessage(Message message) {
        long sentTime = getOfflineMessageSentTime(message);
        String content = message.getBody();
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        CommonPacketExtension remindExt = message.getExtension("ext");
        handleRemindMessage(message, content, sentTime, 0, 0, "", remindExt);
    }

    /**
     * Builds a type 20 reminder from the alarm child of the given extension, unless the packet was
     * seen before. With groupId above 0 the chat is the group, and the message is outgoing only
     * when senderId is my id. Otherwise a message from me to someone else is outgoing. The ack at
     * the end is queued whether or not the message was new.
     */
    private void handleRemindMessage(Message message,
            String body, long extensionTimeStamp, long senderId, long groupId, String buddyAccount,
            CommonPacketExtension extension) {
        boolean isInbound = true;
        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String packetID = message.getPacketID();
        String status = message.getStatus();
        updateMaxSeq(seq);
        long target;
        long sender;
        String meAccount = MLAccount.getInstance().getSmtpID();
        if (groupId > 0) { // 有groupId，说明是群聊天
            target = groupId;
            long meId = MLAccount.getInstance().getUUIDAsLong();
            if (meId != senderId) {
                isInbound = true;
            } else {
                isInbound = false;
            }
            if (isInbound) {
                sender = senderId;
            } else {
                sender = meId;
            }
        } else {
            if (JIDUtils.getUser(message.getFrom()).equals(meAccount)
                    && !JIDUtils.getUser(to).equals(meAccount)) { // MESSAGE
                // IS SENT BY ME
                isInbound = false;
            }

            // Incoming: target and sender are both the peer. Outgoing: target is the recipient and
            // sender is me. Both ids must parse as longs.
            if (isInbound) {
                target = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
                sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            } else {
                target = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
                sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            }
        }

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        // Merges the status into a known packet and reports it, so a repeated packet does not
        // create a second message.
        boolean existed = trySetExistingMessageStatus(target, sender, packetID,
                statusInDB, isInbound);


        if (!existed) {
            // Without an alarm child nothing is stored, but the ack below is still queued.
            CommonPacketExtension alarm = extension.getChildByName("alarm");
            if (alarm != null) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(body);
                chatMessage.setIsInbound(isInbound);
                chatMessage.setSenderMsgId(packetID);
                setMessageStatus(chatMessage, status);
                chatMessage.setSender(sender);
                chatMessage.setTarget(target);
                // A muc recipient gives buddy type 1; any other recipient gives 0.
                if (JIDUtils.isMucAccount(to)) {
                    chatMessage.setBuddyType(1);
                } else {
                    chatMessage.setBuddyType(0);
                }

                chatMessage.setMsgType(20);

                chatMessage.setServerSeq(seq);
                chatMessage.setFSeq(fseq);
                chatMessage.setSentTime(extensionTimeStamp);
                chatMessage.setReceivedTime(System.currentTimeMillis());
                chatMessage.setIsInbound(isInbound);
                chatMessage.setExt(null);
                chatMessage.setForSearch(body);

                mMsgDataCache.put(packetID, chatMessage);
                MyLog.v(TAG, " received a remind message from " + from + " body=" + body);
            }
        }

        AckData ackData = new AckData();
        // A one-to-one incoming message that is not yet received or read gets a received ack to
        // the sender. Group messages, outgoing messages and received ones get a sync ack to the
        // service account. A read status fills neither branch.
        if (isInbound && groupId <= 0 && !"received".equals(status) && !"read".equals(status)) {
            ackData.toAccountSmtp = from;
            ackData.ext = "received";
            ackData.deliverRequired = false;
            ackData.extId = packetID;
            ackData.seq = seq;
            ackData.fseq = fseq;
        } else if (!"read".equals(status)) {
            ackData.toAccountSmtp = "service.example";
            ackData.ext = "sync";
            ackData.extId = packetID;
            ackData.seq = seq;
            ackData.deliverRequired = false;
        }

        mAckDataList.add(ackData);
    }


    /**
     * Passes push payloads on to local apps. Only items under the expected node are read, and each
     * item's notify child names a target package and class. The payload text is XML-unescaped and
     * sent as an explicit broadcast to that component. Items whose component declares no receiver
     * for the push action are logged and skipped.
     */
    private void processEventMessage(Message message) {
        CommonPacketExtension extension = message.getExtension("event");
        CommonPacketExtension items = extension.getChildByName("items");
        if (items != null) {
            String node = items.getAttributeValue("node");
            if ("miui".equalsIgnoreCase(node)) {
                List<CommonPacketExtension> itemExts = items
                        .getChildrenByName("item");
                if (itemExts.size() > 0) {
                    for (CommonPacketExtension ext : itemExts) {
                        CommonPacketExtension notify = ext
                                .getChildByName("notify");
                        if (notify != null) {
                            String packageName = notify
                                    .getAttributeValue("package");
                            String className = notify
                                    .getAttributeValue("class");
                            if (!isPushReceiver(mContext, packageName, className)) {
                                MyLog.w(TAG, "drop push message, no receiver for pkg="
                                        + packageName + " cls=" + className);
                                continue;
                            }
                            String payload = notify.getText();
                            if (!TextUtils.isEmpty(payload)) {
                                payload = StringUtils
                                        .unescapeFromXML(payload);
                            }
                            Intent intent = new Intent(
                                    "android.intent.action.ACTION_MIUI_PUSH");
                            intent.setClassName(packageName, className);
                            intent.putExtra("payload", payload);
                            MyLog.v(TAG, "received a push message, pkg="
                                    + packageName + " cls=" + className
                                    + " payload=" + payload);

                            mContext.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the named package has a broadcast receiver for the push action whose
     * class name equals className exactly. An empty package or class is rejected without asking
     * the package manager, and the package filter on the query limits the matches to that package.
     */
    public static boolean isPushReceiver(Context context, String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        Intent query = new Intent("android.intent.action.ACTION_MIUI_PUSH");
        query.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(query, 0);
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                if (info.activityInfo != null
                        && className.equals(info.activityInfo.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the packet is already known, after merging the new status into it; callers
     * then skip creating a message. The pending cache is checked first, then the database.
     */
    private boolean trySetExistingMessageStatus(long target, long sender, String packetID, int status, boolean inbound) {
        if (mMsgDataCache.containsKey(packetID)) {
            ChatMessage data = mMsgDataCache.get(packetID);
            if (data != null) {
                // Incoming: status 0 (read) sets msgStatus 0, any other value sets 1, and the
                // outbound status is reset to 0.
                if (inbound) {
                    data.setIsInbound(true);
                    if (status == 0) {
                        data.setMsgStatus(0);
                    } else {
                        data.setMsgStatus(1);
                    }
                    data.setOutboundStatus(0);
                } else {
                    // Outgoing: the status only rises, and an unknown status (-1) lifts anything
                    // below 2 to 2. For example, a cached 3 with a new 4 becomes 4, and a cached 0
                    // with -1 becomes 2.
                    if (status > data.getOutboundStatus()) {
                        data.setOutboundStatus(status);
                    } else if (status == -1 && data.getOutboundStatus() < 2) {
                        data.setOutboundStatus(2);
                    }
                }
                return true;
            }
        }

        boolean existed = false;
        // Slot 0 holds the stored status; null or a negative slot 0 means the message is not
        // stored. The database is changed only when the new status is higher: a stored 2 with a
        // new 4 updates the outbound status to 4, and a stored 4 with a new 3 changes nothing.
        long statusAndSeq[] = ChatMessageBiz.getMessageStatus(target, sender,
                packetID, inbound);
        if (statusAndSeq != null && statusAndSeq[0] >= 0) {
            existed = true;
            if (statusAndSeq[0] < status) {
                if (inbound) {
                    ChatMessageBiz.markMessageAsReadBySenderSmsId(packetID);
                } else {
                    ChatMessageBiz.changeSmsOutboundStatusBySenderSmsId(packetID,
                            status, null, -1);
                }
            }
        }

        return existed;
    }

    /**
     * 处理普通聊天消息
     */
    private void processChatMessage(Message message) {
        // Handles plain, burn, smiley, red packet, location and attachment chat messages. It works
        // out direction and ids and derives the message type and content. Then it either merges
        // the status of a known packet, or creates a ChatMessage in the pending cache, builds a
        // notification and starts audio auto-play or auto-download. Last it queues an ack.
        boolean isInbound = true;
        boolean needProcessBatchMsg = false;
        String meAccount = MLAccount.getInstance().getSmtpID();
        String to = message.getTo();
        String from = message.getFrom();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String body = message.getBody();
        String packetID = message.getPacketID();
        updateMaxSeq(seq);
        String status = message.getStatus();
        // Outgoing only when the from user is my account and the to user is not.
        if (JIDUtils.getUser(from).equals(meAccount)
                && !JIDUtils.getUser(to).equals(meAccount)) { // MESSAGE
                                                                // IS
                                                                // SENT BY ME
            isInbound = false;
        }

        String fromName = from;
        String fromResId = "";
        int idx = fromName.lastIndexOf("/");
        if (idx >= 0) {
            fromName = fromName.substring(0, idx);
            fromResId = from.substring(idx + 1);
        }

        // A positive delay time marks the message as offline, which only affects the audio
        // download threshold below; without one the sent time is now.
        long sentTime = getOfflineMessageSentTime(message);
        boolean offline = (sentTime > 0);
        if (!offline) {
            sentTime = System.currentTimeMillis();
        }

        // Burn messages get type 47. Every other message starts as type 1, which the attachment,
        // location, smiley and red packet branches may replace.
        boolean isBurn = "burn".equals(message.getType());
        int messageType;
        if (isBurn) {
            messageType = 47;
        } else {
            messageType = 1;
        }

        Attachment attachmentInfo = null;
        String ttl = null;
        // The value of a metadata data item named ttl is kept as the message ext; only the first
        // such item counts.
        CommonPacketExtension metadataExt = message.getExtension("metadata");
        if (metadataExt != null) {
            List<CommonPacketExtension> dataExtList = metadataExt.getChildrenExt();
            if (dataExtList != null) {
                for (CommonPacketExtension cpe : dataExtList) {
                    if ("ttl".equals(cpe.getAttributeValue("name"))) {
                        ttl = cpe.getText();
                        break;
                    }
                }
            }
        }

        // The attachment's mime type sets the message type, and a type attribute of 1 forces type
        // 12 whatever the mime type. If parsing fails, attachmentInfo stays null and the type
        // keeps its earlier value.
        CommonPacketExtension attExt = getAttachmentExtension(message);
        if (attExt != null) {
            attachmentInfo = parseAttachment(attExt);
            if (attachmentInfo != null) {
                messageType = AttachmentUtils
                        .getMessageTypeFromMimeType(attachmentInfo.mimeType);
            }

            // type 1 marks an offline audio file
            String type = attExt.getAttributeValue("type");
            if ("1".equals(type)) {
                messageType = 12;
            }
        }

        // Location comes before ext and metadata: type 6, with lon and lat attributes that must
        // parse as doubles, and the body kept as the location text.
        if (hasExtension(message, "location")) {
            CommonPacketExtension locationExtension = message
                    .getExtension("location");
            messageType = 6;
            String longitude = locationExtension.getAttributeValue("lon");
            String latitude = locationExtension.getAttributeValue("lat");
            String by = locationExtension.getAttributeValue("by");
            attachmentInfo = new Attachment();
            attachmentInfo.filename = SmsUtils.getFileNameFromLocation(
                    longitude, latitude, by);
            attachmentInfo.fileSize = 0;
            attachmentInfo.text = body;
            attachmentInfo.longitude = Double.parseDouble(longitude);
            attachmentInfo.latitude = Double.parseDouble(latitude);
            attachmentInfo.locationBy = by;
            attachmentInfo.locationTxt = message.getBody();
            attachmentInfo.mimeType = "location";
        } else if (hasExtension(message, "ext")) {
            CommonPacketExtension extExtension = message
                    .getExtension("ext");

            // Smiley messages use type 33 and store the smiley id as the body. Without an id the
            // method returns before anything is stored or acknowledged.
            if ("smiley".equalsIgnoreCase(extExtension.getAttributeValue("type"))) {
                messageType = 33;
                CommonPacketExtension smileyExtension = extExtension.getChildByName("smiley");
                body = smileyExtension == null ? null : smileyExtension.getAttributeValue("id");
                if (body == null) {
                    return;
                }
            } else if ("redpacket".equalsIgnoreCase(extExtension
                    .getAttributeValue("type"))) { // 红包消息体
                // Red packet messages use type 55 and store the JSON form of the packet id and
                // text. A missing child, a bad id or a failed conversion leaves body null, and the
                // method returns without storing or acknowledging.
                messageType = 55;
                CommonPacketExtension redExtension = extExtension
                        .getChildByName("redpacket");
                if (redExtension != null) {
                    body = null;
                    try {
                        String redId = redExtension.getAttributeValue("id");
                        body = new RedPacket(Long.parseLong(redId),redExtension.getText()).toJSONString();
                    } catch (Exception e) {
                    }
                }
                if (body == null) {
                    return;
                }
            }
        } else if (hasExtension(message, "metadata")) {
            // Reached only without location or ext. A batch data item on an outgoing message sets
            // needProcessBatchMsg, which keeps the message out of the pending cache.
            CommonPacketExtension extExtension = message
                    .getExtension("metadata");
            List<CommonPacketExtension> list = extExtension
                    .getChildrenExt();
            for (int i = 0; i < list.size(); i++) {
                CommonPacketExtension ext = list.get(i);
                if ("data".equalsIgnoreCase(ext.getElementName())
                        && "batch".equalsIgnoreCase(ext
                                .getAttributeValue("name")) && !isInbound) { // block
                    // batch自己发的消息
                    needProcessBatchMsg = true;
                }
            }

        } else {
            MyLog.w(TAG + " ");
        }

        long sender;
        long target;
        if (isInbound) {
            target = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
        } else {
            target = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
            sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
        }

        // A sender missing from the buddy cache is only logged; the message is still handled.
        Buddy be = BuddyCacheManager.getInstance().getBuddy(target, 0);
        if (be == null) {
            MyLog.v(TAG, "Get a message posted by someone that is not in my friend list!");
        }

        // A burn message that arrives with status read is deleted from storage instead of being
        // stored.
        if (isBurn && "read".equals(status)) {
            ChatMessageBiz.deleteMessage(packetID);
        } else {
            int statusInDB = getMessageStatusByString(status, isInbound);
            boolean existed = trySetExistingMessageStatus(target, sender, packetID, statusInDB, isInbound);

            if (!existed) {
                long messageTs = System.currentTimeMillis();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(body);
                chatMessage.setIsInbound(isInbound);
                chatMessage.setSenderMsgId(packetID);
                setMessageStatus(chatMessage, status);
                chatMessage.setSender(sender);
                chatMessage.setTarget(target);
                chatMessage.setBuddyType(0);
                chatMessage.setMsgType(messageType);

                chatMessage.setServerSeq(seq);
                chatMessage.setFSeq(fseq);
                chatMessage.setSentTime(sentTime);
                chatMessage.setReceivedTime(messageTs);
                chatMessage.setExt(ttl);
                // Only type 1 messages get a search text, taken from the body before any
                // attachment JSON replaces the content.
                if (chatMessage.getMsgType() == 1)
                    chatMessage.setForSearch(chatMessage.getContent());
                // 有一些是附件消息，内容从attachmentinfo中取
                if (attachmentInfo != null) {
                    // Attachment and location messages store the attachment JSON as content
                    // instead of the body.
                    chatMessage.setContent(attachmentInfo.toJSONString());
                }

                long msgId = chatMessage.getMsgId();

                if (!needProcessBatchMsg) {
                    mMsgDataCache.put(packetID, chatMessage);
                }
                if (attachmentInfo != null
                        && !TextUtils.isEmpty(attachmentInfo.tmpId)) {
                    DDXCDownloadThread.notifyFinished(attachmentInfo);
                }
                // A notification is built only for an incoming message that is not already read,
                // and only when the user is not in the chat with this target.
                if (isInbound && (chatMessage.getMsgStatus() != 0)) {
                    // 判断用户是否正在与target会话，若是，则不用弹出通知
                    boolean isTaking = ChatManager.getInstance().isTalking(new BuddyPair(0, target));
                    if (!isTaking) {
                        int num = MLNotificationUtils.setNotificationUuidsAndGetCount(
                                        Long.parseLong(JIDUtils.getSmtpLocalPart(from)),
                                        0);

                        // Folds when this sender's count is above one or folding is forced.
                        // Otherwise a single notification is built whose text depends on the type:
                        // burn and offline file types show a type description, smiley its
                        // description, red packet a label plus the packet's message, and plain
                        // text the body. If the buddy is not cached, no new notification data is
                        // built.
                        if (num > 1 || MLNotificationUtils.isFold	) {// 通知栏折叠
                            mNotificationData = MLNotificationUtils.createFoldedNotification(
                                            1, num, target);
                        } else {
                            String content = body;
                            if (MessageType.isBurnMessage(messageType)) {
                                content = MessageType.getTypeDesc(messageType, true,mContext);
                            } else if (messageType == 33) {
                                content = AnimemojiManager.getMessageDescription(mContext, body);
                            } else if (MessageType.isOfflineFile(messageType)) {
                                content = OfflineFileUtils.getTypeDescOfFile(attachmentInfo.filename);
                            } else if (messageType == 55) {
                                RedPacket redPacket = new RedPacket(chatMessage.getContent());
                                content = AttachmentUtils
                                        .getMessageDescription(mContext,
                                                messageType) + redPacket.getMessage();
                            } else if (messageType == 1) {
                                content = body;
                            } else {
                                content = AttachmentUtils
                                        .getMessageDescription(mContext,
                                                messageType);
                            }
                            UserBuddyForCache buddy = UserBuddyCache
                                    .getInstance()
                                    .getUserBuddyForCache(target);
                            if (buddy != null) {
                                mNotificationData = MLNotificationUtils
                                        .createSingleNotification(
                                                1,
                                                target, 0, buddy
                                                        .getDisplayName(),
                                                content,
                                                messageType,
                                                target + ".chat");
                            }
                        }
                    }
                }

                // incoming audio: auto play or auto download
                if (isInbound && !MessageType.isBurnMessage(messageType) && MessageType.isAudio(messageType)) {
                    if (!CommonUtils.isScreenLocked() && ChatManager.getInstance().isTalking(new BuddyPair(0, target)) && !"read".equals(status)) {
                        // 发事件，然后去自动播放
                        EventBus.getDefault().post(new ComposeMessageFragment.AutoPlayAudioEvent(msgId, target, messageType, attachmentInfo));
                    } else {
                        // Offline audio past the threshold downloads only on Wi-Fi; below it any
                        // network is used and the counter rises. With the threshold of 30, the
                        // 31st offline audio needs Wi-Fi, and online audio never counts. A full SD
                        // card or a null attachment skips the download.
                        if (offline && offlineAudioCount >= OFFLINE_AUDIO_THRESHOLD) {
                            if (Network.isWIFIConnected(mContext) && !SDCardUtils.isSDCardFull()) {
                                if (attachmentInfo != null) {
                                    AsyncTaskUtils.exeNetWorkTask(
                                            new AutoDownloadTask(GlobalData.app(), msgId,
                                                    messageType, attachmentInfo,
                                                    new AutoDownloadProgress()));
                                }
                            }
                        } else {
                            if (offline) {
                                offlineAudioCount++;
                            }
                            if (!SDCardUtils.isSDCardFull()) {
                                if (attachmentInfo != null) {
                                    AsyncTaskUtils.exeNetWorkTask(
                                            new AutoDownloadTask(GlobalData.app(), msgId,
                                                    messageType, attachmentInfo,
                                                    new AutoDownloadProgress()));
                                }
                            }
                        }
                    }
                }
            }
        }

        AckData data = new AckData();
        // An incoming message that is not yet received or read gets a received ack to the sender
        // with both sequences. Outgoing and received messages get a sync ack to the service
        // account.
        if (isInbound && !"received".equals(status) && !"read".equals(status)) {
            data.toAccountSmtp = from;
            data.ext = "received";
            data.extId = packetID;
            data.seq = seq;
            data.fseq = fseq;
            data.deliverRequired = false;
        } else if (!"read".equals(status)) {
            data.toAccountSmtp = "service.example";
            data.ext = "sync";
            data.extId = packetID;
            data.seq = seq;
            data.deliverRequired = false;
        }
        mAckDataList.add(data);
    }

    /**
     * Sets the first statuses of a new message from the packet's status string; isInbound must be
     * set before the call. Incoming: read gives msgStatus 0, anything else 1, and outbound 0.
     * Outgoing: received (3) and read (4) are kept, and anything lower becomes 2. Without a status
     * string, incoming is unread (1) and outgoing is 2.
     */
    private void setMessageStatus(ChatMessage data, String status) {
        if (!TextUtils.isEmpty(status)) {
            data.setOutboundStatus(0);
            int statusInt = getMessageStatusByString(status,
                    data.isInbound());
            if (data.isInbound()) {
                if (statusInt == 0) {
                    data.setMsgStatus(0);
                } else {
                    data.setMsgStatus(1);
                }
                data.setOutboundStatus(0);
            } else {
                if (statusInt > 2) {
                    data.setOutboundStatus(statusInt);
                } else {
                    data.setOutboundStatus(2);
                }
            }
        } else {
            if (data.isInbound()) {
                data.setMsgStatus(1);
            }
            data.setOutboundStatus(data.isInbound() ? 0 : 2);
        }
    }

    /**
     * Maps a status string to a number, with -1 for unknown. Incoming messages know only read, as
     * 0. Outgoing messages know received as 3 and read as 4. For example, received on an incoming
     * message gives -1.
     */
    private int getMessageStatusByString(String status, boolean inbound) {
        int result = -1;
        if (!TextUtils.isEmpty(status)) {
            if (inbound) {
                if ("read".equals(status)) {
                    result = 0;
                }
            } else {
                if ("received".equals(status)) {
                    result = 3;
                } else if ("read".equals(status)) {
                    result = 4;
                }
            }
        }
        return result;
    }

    /**
     * Picks the first extension present in this order: attachment, image, audio, video. A packet
     * with several of them uses only the first.
     */
    protected CommonPacketExtension getAttachmentExtension(Message message) {
        CommonPacketExtension attExtension = null;
        if (hasExtension(message, "attachment")) {
            attExtension = message
                    .getExtension("attachment");
        } else if (hasExtension(message, "image")) {
            attExtension = message.getExtension("image");
        } else if (hasExtension(message, "audio")) {
            attExtension = message.getExtension("audio");
        } else if (hasExtension(message, "video")) {
            attExtension = message.getExtension("video");
        }
        return attExtension;
    }

    /**
     * Raises mMaxSeq only while the static gate is open and the sequence is a larger number. An
     * empty or non-numeric sequence is ignored: with mMaxSeq 10, "12" sets 12 and "8" changes
     * nothing.
     */
    private void updateMaxSeq(String seq) {
        if (sShouldUpdateMaxSeq && !TextUtils.isEmpty(seq)) {
            try {
                long lSeq = Long.parseLong(seq);
                if (lSeq > mMaxSeq) {
                    mMaxSeq = lSeq;
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Rebuilds a Message from a message element nested in another packet by copying its
     * attributes, children and body text into a Bundle under the ext_ keys that the Message bundle
     * constructor reads. Empty attributes are left out, and a null element gives null.
     */
    public static Message extensionToMessage(CommonPacketExtension msgExt,
            int sourceType) {
        Message message = null;
        if (msgExt != null) {
            Bundle bundle = new Bundle();
            String xmlns = msgExt.getAttributeValue("xmlns");
            if (!TextUtils.isEmpty(xmlns)) {
                bundle.putString("ext_ns", xmlns);
            }
            String from = msgExt.getAttributeValue("from");
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("ext_from", from);
            }
            String to = msgExt.getAttributeValue("to");
            if (!TextUtils.isEmpty(to)) {
                bundle.putString("ext_to", to);
            }

            String status = msgExt.getAttributeValue("status");
            if (!TextUtils.isEmpty(status)) {
                bundle.putString("ext_msg_status", status);
            }

            // Source type 0 reads mseq into ext_msg_mseq; any other source type reads seq into
            // ext_msg_seq.
            if (sourceType == 0) {
                String mseq = msgExt.getAttributeValue("mseq");
                if (!TextUtils.isEmpty(mseq)) {
                    bundle.putString("ext_msg_mseq", mseq);
                }
            } else {
                String seq = msgExt.getAttributeValue("seq");
                if (!TextUtils.isEmpty(seq)) {
                    bundle.putString("ext_msg_seq", seq);
                }
            }
            String packetID = msgExt.getAttributeValue("id");
            if (!TextUtils.isEmpty(packetID)) {
                bundle.putString("ext_pkt_id", packetID);
            }

            List<CommonPacketExtension> packetExtensions = msgExt
                    .getChildrenExt();
            if (packetExtensions != null) {
                // The array is sized by the child count. A child without a bundle is skipped and
                // leaves a null slot at the end: children a, b and c with b null give [a, c,
                // null].
                Bundle[] extBundle = new Bundle[packetExtensions.size()];
                int i = 0;
                for (CommonPacketExtension ext : packetExtensions) {
                    Bundle subBundle = ext.toBundle();
                    if (subBundle != null) {
                        extBundle[i++] = subBundle;
                    }
                }
                bundle.putParcelableArray("ext_exts", extBundle);
            }

            String type = msgExt.getAttributeValue("type");
            if (!TextUtils.isEmpty(type)) {
                bundle.putString("ext_msg_type", type);
            }

            CommonPacketExtension bodyExt = msgExt.getChildByName("body");
            if (bodyExt != null) {
                String body = bodyExt.getText();
                if (body != null) {
                    bundle.putString("ext_msg_body", body);
                }
            }
            message = new Message(bundle);
        }
        return message;
    }

    /**
     * Builds an Attachment from an attachment element, or returns null when a required field is
     * missing. filesize must parse as a long; mime type, file name and resource id must be
     * non-empty once the mime type fallback has been applied. An unreadable play_time becomes 0.
     */
    public static Attachment parseAttachment(CommonPacketExtension attExtension) {
        Attachment att = null;
        String playTimeStr = null;
        int playTime = 0;
        String mimeType = attExtension.getAttributeValue("mime_type");
        String fileName = attExtension.getAttributeValue("filename");
        String resId = attExtension.getAttributeValue("resid");
        String strFileLen = attExtension.getAttributeValue("filesize");
        playTimeStr = attExtension.getAttributeValue("play_time");
        if (!TextUtils.isEmpty(playTimeStr)) {
            try {
                playTime = Integer.valueOf(playTimeStr);
            } catch (NumberFormatException e) {
                playTime = 0;
            }
        }
        String extension = attExtension.getAttributeValue("extension");
        long length;
        try {
            length = Long.valueOf(strFileLen);
        } catch (NumberFormatException e) {
            MyLog.v(TAG, "drop attachment: mimeType: " + mimeType
                    + ", filename:" + fileName + ", resId:" + resId
                    + ", filesize = " + strFileLen);
            return null;
        }
        // A missing mime type is guessed from the file name before the required-field check.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = AttachmentUtils.getMimeType(fileName);
        }
        if (TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(resId)) {
            MyLog.w(TAG, "drop attachment: mimeType: " + mimeType
                    + ", filename:" + fileName + ", resId:" + resId);
            return null;
        }
        att = new Attachment();
        att.mimeType = mimeType;
        att.filename = fileName;
        att.resourceId = resId;
        att.fileSize = length;
        att.duration = playTime;

        AttachmentUtils.getAttachment(att);

        JSONObject obj;
        // The extension attribute is JSON. When it holds an R object, its reallink, thumblink and
        // expired fields fill the url fields. Bad JSON is logged and the attachment is kept.
        if (!TextUtils.isEmpty(extension)) {
            try {
                obj = new JSONObject(extension);
                if (obj.optJSONObject("R") != null) {
                    obj = obj.getJSONObject("R");
                    att.url = obj.optString("reallink");
                    att.thumbnailUrl = obj.optString("thumblink");
                    att.expired = obj.optString("expired");
                }
            } catch (JSONException e) {
                MyLog.e("message的extensionObj转换失败 extension = " + extension, e);
            }
        }
        String tmpId = attExtension.getAttributeValue("tmpid");
        if (!TextUtils.isEmpty(tmpId)) {
            att.tmpId = tmpId;
        }
        String height = attExtension.getAttributeValue("height");
        String width = attExtension.getAttributeValue("width");
        // Both width and height are needed. If height fails to parse, the width already set stays.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            try {
                att.width = Integer.parseInt(width);
                att.height = Integer.parseInt(height);
            } catch (NumberFormatException e) {
                MyLog.e(e);
            }

        }
        return att;
    }

    /**
     * Uses the delay time or now, with groupId and sender 0, which selects the one-to-one path in
     * handleCardMessage; the ext element is the card container.
     */
    private void processChatCardMessage(Message message, int type) {
        long sentTime = getOfflineMessageSentTime(message);
        String content = message.getBody();
        long groupId = 0;
        long sender = 0;
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }
        CommonPacketExtension cardExt = message.getExtension("ext");
        handleCardMessage(message, content, sentTime, sender, groupId, cardExt, type);
    }

    /**
     * Creates a card message of the given type number. With groupId 0, a known packet only gets a
     * status merge; with groupId above 0 the duplicate check is skipped. The ack is queued only
     * inside that branch, so a duplicate one-to-one card gets none.
     */
    private void handleCardMessage(Message message,
            String body, long extensionTimeStamp, long sender, long groupId,
            CommonPacketExtension extension, int type) {
        boolean isInbound = true;
        String from = message.getFrom();
        String to = message.getTo();
        String packetID = message.getPacketID();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String status = message.getStatus();
        long target = 0;
        long accountLong;
        int idx = from.lastIndexOf("/");

        if (idx >= 0) {
            from.substring(idx + 1);
        }

        String meAccount = MLAccount.getInstance().getSmtpID();
        updateMaxSeq(seq);
        if (groupId > 0) {
            target = groupId;
            long meId = MLAccount.getInstance().getUUIDAsLong();
            if (meId != sender) {
                isInbound = true;
            } else {
                isInbound = false;
            }
            if (isInbound) {
                accountLong = sender;
            } else {
                accountLong = meId;
            }
        } else {
            if (JIDUtils.getUser(message.getFrom()).equals(meAccount)
                    && !JIDUtils.getUser(to).equals(meAccount)) { // MESSAGE
                // IS SENT BY ME
                isInbound = false;
            }
            if (isInbound) {
                target = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
                sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            } else {
                target = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
                sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            }
        }

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);

        if (groupId > 0 || !trySetExistingMessageStatus(target, sender, packetID,
                statusInDB, isInbound)) {
            String extElementName = null;
            // The type number chooses which child of the ext element holds the card: 34 u_card, 35
            // muc_card, 36 contact, 46 sub_card.
            if (type == 34) {
                extElementName = "u_card";
            } else if (type == 35) {
                extElementName = "muc_card";
            } else if (type == 36) {
                extElementName = "contact";
            } else if (type == 46) {
                extElementName = "sub_card";
            }
            CommonPacketExtension cardExtension = extension.getChildByName(extElementName);
            if (cardExtension != null) {
                Card card = null;
                // User cards take jid, name, icon, corp and sex, plus location and an age that
                // defaults to 0; subscription cards add a description; muc cards take organisation
                // fields, a member count and a type that defaults to 1.
                if (type == 34) {
                    card = new Card(cardExtension.getAttributeValue("jid"),
                            cardExtension.getAttributeValue("name"),
                            cardExtension.getAttributeValue("icon"),
                            cardExtension.getAttributeValue("corp"),
                            cardExtension.getAttributeValue("sex"), null, null,
                            null, 0, 0);
                    card.location = cardExtension.getAttributeValue("location");
                    card.age = XMStringUtils.stringToInt(cardExtension.getAttributeValue("age"), 0);
                } else if (type == 46) {
                    card = new Card(cardExtension.getAttributeValue("jid"),
                            cardExtension.getAttributeValue("name"),
                            cardExtension.getAttributeValue("icon"),
                            cardExtension.getAttributeValue("corp"),
                            cardExtension.getAttributeValue("sex"), null, null,
                            cardExtension.getAttributeValue("description"), 0, 5);
                } else if (type == 35) {
                    card = new Card(cardExtension.getAttributeValue("jid"),
                            cardExtension.getAttributeValue("name"),
                            cardExtension.getAttributeValue("icon"),
                            cardExtension.getAttributeValue("org_name"), null, null, null,
                            cardExtension.getAttributeValue("description"),
                            XMStringUtils.stringToInt(cardExtension.getAttributeValue("member_num"), 0),
                            XMStringUtils.stringToInt(cardExtension.getAttributeValue("type"), 1),
                            cardExtension.getAttributeValue("org_icon"));
                } else if (type == 36) {
                    // Contact cards collect the value of each phone and email child into arrays,
                    // in document order; a missing list stays null.
                    List<CommonPacketExtension> phoneExtensionList = cardExtension.getChildrenByName("phone");
                    List<CommonPacketExtension> emailExtensionList = cardExtension.getChildrenByName("email");
                    String[] phones = null;
                    if (phoneExtensionList != null) {
                        int length = phoneExtensionList.size();
                        phones = new String[length];
                        for (int i = 0; i < length; i++) {
                            phones[i] = phoneExtensionList.get(i)
                                    .getAttributeValue("value");
                        }
                    }
                    String[] emails = null;
                    if (emailExtensionList != null) {
                        int length = emailExtensionList.size();
                        emails = new String[length];
                        for (int i = 0; i < length; i++) {
                            emails[i] = emailExtensionList.get(i)
                                    .getAttributeValue("value");
                        }
                    }
                    card = new Card(null, cardExtension.getAttributeValue("name"),
                            null, null, null, phones, emails, null, 0, 4);
                }
                long now = System.currentTimeMillis();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(card.toJSONObject().toString());
                chatMessage.setIsInbound(isInbound);
                chatMessage.setSenderMsgId(packetID);

                setMessageStatus(chatMessage, status);

                chatMessage.setSender(sender);
                chatMessage.setTarget(target);
                if (JIDUtils.isMucAccount(to)) {
                    chatMessage.setBuddyType(1);
                } else {
                    chatMessage.setBuddyType(0);
                }

                chatMessage.setMsgType(type);
                chatMessage.setServerSeq(seq);
                chatMessage.setFSeq(fseq);
                chatMessage.setSentTime(extensionTimeStamp);
                chatMessage.setReceivedTime(now);
                chatMessage.setIsInbound(isInbound);
                // The outbound status is forced to 0 after setMessageStatus, in both directions.
                chatMessage.setOutboundStatus(0);

                mMsgDataCache.put(packetID, chatMessage);

                // An incoming card notifies with the buddy's display name, or with the sender's
                // local part when the buddy is unknown or has no name.
                if (isInbound) {
                    Buddy buddy = UserBuddyCache.getInstance().getBuddy(sender);

                    String accountDisplayName = null;
                    if (buddy != null) {
                        accountDisplayName = buddy.getDisplayName();
                    }

                    if (TextUtils.isEmpty(accountDisplayName)) {
                        accountDisplayName = JIDUtils.getSmtpLocalPart(from);
                    }

                    int num = MLNotificationUtils.setNotificationUuidsAndGetCount(
                            Long.parseLong(JIDUtils.getAccountLocalPart(JIDUtils.getUser(from))),
                            0);

                    // A folded notification uses type 2 for groups and 1 otherwise; a single
                    // notification shows the thread description built from the card content.
                    if (num > 1 || MLNotificationUtils.isFold	) {
                        mNotificationData = MLNotificationUtils
                                .createFoldedNotification(
                                        groupId > 0 ? 2 : 1,
                                        num, sender);
                    } else {
                        mNotificationData = MLNotificationUtils
                                .createSingleNotification(
                                        1,
                                        sender,
                                        0,
                                        accountDisplayName,
                                        MLCommonUtils.getThreadDescByMsgType(chatMessage.getContent(),
                                                chatMessage.getMsgType(), chatMessage.getExt()));

                        mNotificationData.setType(groupId > 0 ? 2 : 1, mContext);
                    }
                }
            }

            AckData ackData = new AckData();
            // A one-to-one incoming card that is not yet received or read gets a received ack;
            // every other case, including read, gets a sync ack.
            if (isInbound && groupId <= 0
                    && !"received".equals(status) && !"read".equals(status)) {
                ackData.toAccountSmtp = from;
                ackData.ext = "received";
                ackData.seq = seq;
                ackData.fseq = fseq;
                ackData.extId = packetID;
                ackData.deliverRequired = false;
            } else {
                ackData.toAccountSmtp = "service.example";
                ackData.ext = "sync";
                ackData.extId = packetID;
                ackData.seq = seq;
                ackData.deliverRequired = false;
            }

            mAckDataList.add(ackData);
        }
    }

    /**
     * Creates a type 52 star message whose content is the txt attribute of the star element's body
     * child. Without both children nothing is stored but the ack is still queued. A known packet
     * only gets a status merge and no ack.
     */
    private void processChatStarMessage(Message message) {
        long sentTime = getOfflineMessageSentTime(message);

        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        boolean isInbound = true;
        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String packetID = message.getPacketID();
        String status = message.getStatus();
        updateMaxSeq(seq);
        String meAccount = MLAccount.getInstance().getSmtpID();
        if (JIDUtils.getUser(message.getFrom()).equals(meAccount)
                && !JIDUtils.getUser(to).equals(meAccount)) { // MESSAGE
                                                                // IS
                                                                // SENT BY ME
            isInbound = false;
        }

        long sender;
        long target;
        if (isInbound) {
            target = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
        } else {
            target = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
            sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
        }

        int statusInDB = getMessageStatusByString(message.getStatus(), isInbound);
        boolean existed = trySetExistingMessageStatus(target, sender, packetID, statusInDB, isInbound);
        if (!existed) {
            CommonPacketExtension ext = message.getExtension("ext");
            CommonPacketExtension starExt = ext.getChildByName("star");
            if (starExt != null) {
                CommonPacketExtension bodyExt = starExt.getChildByName("body");
                if (bodyExt != null) {
                    long now = System.currentTimeMillis();
                    String body = bodyExt.getAttributeValue("txt");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(body);
                    chatMessage.setIsInbound(isInbound);
                    chatMessage.setSenderMsgId(packetID);

                    setMessageStatus(chatMessage, status);

                    chatMessage.setSender(sender);
                    chatMessage.setTarget(target);
                    chatMessage.setBuddyType(0);

                    chatMessage.setMsgType(52);
                    chatMessage.setServerSeq(seq);
                    chatMessage.setFSeq(fseq);
                    chatMessage.setSentTime(sentTime);
                    chatMessage.setReceivedTime(now);
                    chatMessage.setIsInbound(isInbound);
                    chatMessage.setOutboundStatus(0);

                    mMsgDataCache.put(packetID, chatMessage);
                    MyLog.v(TAG, " received a star message from " + from + " body=" + body);
                }
            }

            AckData ackData = new AckData();
            if (isInbound && !"received".equals(status) && !"read".equals(status)) {
                ackData.toAccountSmtp = from;
                ackData.ext = "received";
                ackData.deliverRequired = false;
                ackData.extId = packetID;
                ackData.seq = seq;
                ackData.fseq = fseq;
            } else {
                ackData.toAccountSmtp = "service.example";
                ackData.ext = "sync";
                ackData.extId = packetID;
                ackData.seq = seq;
                ackData.deliverRequired = false;
            }

            mAckDataList.add(ackData);
        }
    }

    /**
     * Deletes one message by the id in the deleted element, from the pending cache or from
     * storage. The sync ack for the delete packet is queued in every case, including when the
     * target is dropped.
     */
    private void processDeletedMessage(Message message) {
        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();

        updateMaxSeq(seq);

        String meAccount = MLAccount.getInstance().getSmtpID();
        String targetAccount = JIDUtils.getUser(to);

        // The conversation is the to user, or my own id when the packet is addressed to me, and a
        // group account reduces to its group id. The result must parse as a long; 0 or less is
        // dropped.
        if (targetAccount.equals(meAccount)) {
            targetAccount = MLAccount.getInstance().getUUID();
        }

        if (JIDUtils.isGroupAccount(targetAccount)) {
            targetAccount = JIDUtils.getGroupAccountId(targetAccount);
        }
        long target = Long.parseLong(JIDUtils.getSmtpLocalPart(targetAccount));

        if (target <= 0) {
            MyLog.e("get a delete message while the target user is not in the contact list, drop it");
        } else {
            CommonPacketExtension deleteExt = message.getExtension("deleted");
            if (deleteExt != null) {
                String targetId = deleteExt.getAttributeValue("id");
                if (TextUtils.isEmpty(targetId)) {
                    MyLog.e("get a delete message that the target id is null, drop it");
                } else {
                    // A message still in the pending cache is simply dropped. Otherwise it is
                    // deleted from the database. The sync ack is sent either way.
                    if (mMsgDataCache.containsKey(targetId)
                            && mMsgDataCache.get(targetId).getSender() == target) {
                        mMsgDataCache.remove(targetId);
                    } else {
                        SmsUtils.deleteMessage(targetId, target); // delete sms from db
                    }
                }
            }
        }

        AckData data = new AckData();
        data.toAccountSmtp = "service.example";
        data.ext = "sync";
        data.extId = message.getPacketID();
        data.seq = seq;
        data.deliverRequired = false;

        mAckDataList.add(data);
    }

    /**
     * Deletes every message of one conversation up to a given sequence. Unlike updateMaxSeq, it
     * raises mMaxSeq from the packet's mseq without checking the gate.
     */
    private void processDeleteThreadMessage(Message message) {
        String seq = message.getMSeq();
        if (!TextUtils.isEmpty(seq)) {
            try {
                long lSeq = Long.parseLong(seq);
                if (lSeq > mMaxSeq) {
                    mMaxSeq = lSeq;
                }
            } catch (NumberFormatException e) {
            }
        }

        String targetAccount = JIDUtils.getUser(message.getTo());
        CommonPacketExtension deleteThreadExt = message
                .getExtension("delthread");
        if (deleteThreadExt != null) {
            // The thread attribute, when present, names the conversation instead of the to user.
            String thread = deleteThreadExt.getAttributeValue("thread");
            if (!TextUtils.isEmpty(thread)) {
                targetAccount = JIDUtils.getSmtpLocalPart(thread);
            }

            if (JIDUtils.isGroupAccount(targetAccount)) {
                targetAccount = JIDUtils.getGroupAccountId(targetAccount);
            }
            long target = Long.parseLong(JIDUtils.getSmtpLocalPart(targetAccount));

            if (target <= 0) {
                MyLog.e("get a delete message while the target user is not in the contact list, drop it");
            } else {
                String maxSeq = deleteThreadExt.getAttributeValue("mseq");
                // Without an mseq attribute the method returns before the sync ack is queued.
                if (TextUtils.isEmpty(maxSeq)) {
                    // 没有给出可删除的最大seq, 不做处理
                    return;
                } else {
                    try {
                        // The limit is exclusive, so mseq 100 gives deleteSeq 101: a message with
                        // seq 100 is removed and one with seq 101 is kept.
                        long deleteSeq = Long.parseLong(maxSeq) + 1; // delete
                        // those whose seq <= maxSeq.
                        ArrayList<String> needRemoveIdList = new ArrayList<String>();
                        // Ids are collected first and removed after the loop, because removing
                        // entries while iterating the entry set fails with
                        // ConcurrentModificationException for the usual map types.
                        for (Map.Entry<String, ChatMessage> entry : mMsgDataCache
                                .entrySet()) {
                            if (target == entry.getValue().getTarget()) {
                                long tempSeq = entry.getValue().getSserverSeq();
                                if (tempSeq < deleteSeq) {
                                    needRemoveIdList.add(entry.getKey());
                                }
                            }
                        }
                        for (String id : needRemoveIdList) {
                            mMsgDataCache.remove(id);
                        }
                        // Stored messages of this conversation below deleteSeq are removed as
                        // well; any exception is logged and the sync ack still goes out.
                        ChatMessageBiz.deleteAllSmsLessThanSeq(target, deleteSeq);
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
        }

        AckData data = new AckData();
        data.toAccountSmtp = "service.example";
        data.ext = "sync";
        data.extId = message.getPacketID();
        data.seq = seq;
        data.deliverRequired = false;

        mAckDataList.add(data);
    }

    /**
     * Uses the delay time or now and passes both the ext and metadata elements; groupId 0 selects
     * the one-to-one path.
     */
    private void processChatSubscribeMessage(Message message) {
        String body = message.getBody();
        long sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }

        CommonPacketExtension subcribeExt = message.getExtension("ext");
        CommonPacketExtension metadataExt = message.getExtension("metadata");
        handleSubcribeMessage(message, body, sentTime, 0, 0, subcribeExt, metadataExt);
    }

    /**
     * Creates a subscription message from the msg child of the ext element, unless the packet is
     * already known. Direction and ids follow the same group or one-to-one rules as the other
     * handlers. The ack at the end is queued in every case, unlike the card and star handlers.
     */
    private void handleSubcribeMessage(Message message, String body,
            long extensionTimeStamp, long senderId, long groupId,
            CommonPacketExtension extension, CommonPacketExtension metadataExt) {
        boolean isInbound = true;
        String from = message.getFrom();
        String to = message.getTo();
        String packetID = message.getPacketID();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String status = message.getStatus();
        int idx = from.lastIndexOf("/");
        long sentTime = extensionTimeStamp;

        if (idx >= 0) {
            from.substring(idx + 1);
        }

        String meAccount = MLAccount.getInstance().getSmtpID();
        updateMaxSeq(seq);
        // Type 44 by default; a metadata item named forward changes it to 45.
        int messageType = 44;
        if (null != metadataExt) {
            List<CommonPacketExtension> list = metadataExt.getChildrenExt();
            if (null != list) {
                for (CommonPacketExtension cpe : list) {
                    if ("forward".equals(cpe.getAttributeValue("name"))) {
                        messageType = 45;
                        break;
                    }
                }
            }
        }

        long target;
        long sender;
        if (groupId > 0) {
            target = groupId;
            long meId = MLAccount.getInstance().getUUIDAsLong();
            if (meId != senderId) {
                isInbound = true;
            } else {
                isInbound = false;
            }
            if (isInbound) {
                sender = senderId;
            } else {
                sender = meId;
            }
        } else {
            if (JIDUtils.getUser(message.getFrom()).equals(meAccount)
                    && !JIDUtils.getUser(to).equals(meAccount)) { // MESSAGE
                // IS SENT BY ME
                isInbound = false;
            }
            if (isInbound) {
                target = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
                sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            } else {
                target = Long.parseLong(JIDUtils.getSmtpLocalPart(to));
                sender = Long.parseLong(JIDUtils.getSmtpLocalPart(from));
            }
        }
        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        boolean existed = trySetExistingMessageStatus(target, sender, packetID,
                statusInDB, isInbound);
        if (!existed) {
            CommonPacketExtension msgExtension = extension.getChildByName("msg");
            if (msgExtension != null) {
                long messageTs = System.currentTimeMillis();
                SubscribeExtensionData subExtData = new SubscribeExtensionData(msgExtension.getText());

                int type = subExtData.getType();
                ChatMessage data;
                // Entry types 1 to 4 are converted into a ready ChatMessage from the first entry,
                // and the result can be null. Any other type keeps the raw msg text as content
                // with type 44 or 45.
                if (type >= 1 && type <= 4) {
                    data = SubscribeExtensionData.convertSubscribeMessageToXmppMessage(type, senderId,
                            subExtData.getFirstSubscribeMessageEntry());
                    if (data != null) {
                        data.setSentTime(sentTime);
                        data.setReceivedTime(System.currentTimeMillis());
                        data.setTarget(target);
                        data.setSenderMsgId(packetID);
                        setMessageStatus(data, status);
                    }

                } else {
                    data = new ChatMessage();
                    data.setContent(msgExtension.getText());
                    data.setIsInbound(isInbound);
                    data.setSentTime(sentTime);
                    data.setReceivedTime(System.currentTimeMillis());
                    data.setTarget(target);
                    data.setSender(sender);
                    data.setMsgType(messageType);
                    data.setSenderMsgId(packetID);
                    setMessageStatus(data, status);
                }
                // Only a non-null message gets its sequences and is put into the pending cache; a
                // null conversion also skips the notification.
                if (data != null) {
                    data.setServerSeq(seq);
                    data.setFSeq(fseq);
                    mMsgDataCache.put(packetID, data);
                }
                if (isInbound && data != null) {
                    Buddy buddy = UserBuddyCache.getInstance().getBuddy(sender);

                    String accountDisplayName = null;
                    if (buddy != null) {
                        accountDisplayName = buddy.getDisplayName();
                    }

                    if (TextUtils.isEmpty(accountDisplayName)) {
                        accountDisplayName = JIDUtils.getSmtpLocalPart(from);
                    }

                    int num = MLNotificationUtils.setNotificationUuidsAndGetCount(
                                    Long.parseLong(JIDUtils.getAccountLocalPart(JIDUtils.getUser(from))),
                                    0);

                    if (num > 1 || MLNotificationUtils.isFold) {
                        mNotificationData = MLNotificationUtils
                                .createFoldedNotification(
                                        1,
                                        num, sender);
                    } else {
                        // Forwarded messages show a fixed resource string; others show thread text
                        // derived from the stored content.
                        String context = body;
                        if (messageType == 45) {
                            context = GlobalData.app().getResources().getString(R.string.notify_bar_sub_forward_content);
                        } else {
                            SubscribeExtensionData ext = new SubscribeExtensionData(data.getContent());
                            context = SubscribeExtensionData.getThreadText(ext, GlobalData.app());
                        }

                        mNotificationData = MLNotificationUtils
                                .createSingleNotification(
                                        1,
                                        sender,
                                        0,
                                        accountDisplayName,
                                        context);
                        mNotificationData.setType(1, mContext);
                    }
                }
            }
        }

        AckData ackData = new AckData();
        // One-to-one incoming messages that are not yet received or read get a received ack; all
        // others, read ones included, get a sync ack.
        if (isInbound && groupId <= 0
                && !"received".equals(status) && !"read".equals(status)) {
            ackData.toAccountSmtp = from;
            ackData.ext = "received";
            ackData.extId = packetID;
            ackData.seq = seq;
            ackData.fseq = fseq;
            ackData.deliverRequired = false;
        } else {
            ackData.toAccountSmtp = "service.example";
            ackData.ext = "sync";
            ackData.extId = packetID;
            ackData.seq = seq;
            ackData.deliverRequired = false;
        }
        mAckDataList.add(ackData);
    }

    /**
     * Reads duration in minutes, log level and strategy, which must all be integers. The strategy
     * sets the size limit for an upload without Wi-Fi: 0 or an unknown value gives -1, 1 gives 0,
     * 2 gives 524288 bytes, 3 gives 1048576 and 4 gives 2097152.
     */
    private void handleUploadLogAlert(CommonPacketExtension extension) {

        int duration;
        int logLevel;

        int strategy;

        duration = Integer.valueOf(extension.getAttributeValue("duration"));
        logLevel = Integer.valueOf(extension.getAttributeValue("logLevel"));

        strategy = Integer.valueOf(extension.getAttributeValue("strategy"));
        long limit = -1;
        switch (strategy) {
            case 0:
                limit = -1;
                break;
            case 1:
                limit = 0;
                break;
            case 2:
                limit = 1024 * 1024 / 2;
                break;
            case 3:
                limit = 1024 * 1024;
                break;
            case 4:
                limit = 1024 * 1024 * 2;
                break;
            default:
                break;
        }

        // With a positive duration, logging switches to logLevel now and the upload runs after
        // duration minutes, e.g. 5 gives 300000 ms; the earlier level is saved so it can be
        // restored. Otherwise the upload starts at once and the log level is not changed.
        if (duration > 0) {

            if (sReadyUploadLog) {
                sReadyUploadLog = false;

                sPreLogLevel = MyLog.getCurrentLogLevel();

                MyLog.setLogcatTraceLevel(logLevel);

                final long lengthLimit = limit;

                GlobalData.getGlobalAsyncHandlerThread().postDelayed(new AyncSerializedTaskHandlerThread.AyncSerializedTask() {

                    @Override
                    public void run() {
                        sendFeedBackSecretly(mContext, lengthLimit);
                    }
                }, duration * 60 * 1000);
            }
        } else {
            if (sReadyUploadLog) {
                sPreLogLevel = MyLog.getCurrentLogLevel();
                sendFeedBackSecretly(mContext, limit);
            }
        }
    }

    /**
     * Restores the saved log level and logs the host manager state. Then an AsyncTask zips and
     * uploads the logs and posts a feedback form with the upload link and device and app details.
     * The ready flag stays false until onPostExecute sets it back, whatever the result.
     */
    private static void sendFeedBackSecretly(final Context mContext, final long lenghtLimit) {
        sReadyUploadLog = false;

        MyLog.setLogcatTraceLevel(sPreLogLevel);

        MyLog.w(HostManager.getInstance().dump());

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                PreferenceUtils.dumpDefaultPreference(mContext);
                String logUrl = sendLogFile(GlobalData.app(), true, lenghtLimit);
                // Without an upload link no feedback request is sent, and the task reports
                // failure.
                if (TextUtils.isEmpty(logUrl)) {
                    return false;
                }
                String uuid = MLAccount.getInstance().getUUID();
                String url = String.format(XMConstants.FEED_BACK_SEND, uuid);

                nameValuePairs.add(new BasicNameValuePair("type", "1"));
                nameValuePairs.add(new BasicNameValuePair("os", "1"));
                nameValuePairs.add(new BasicNameValuePair("appid", "1"));
                nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
                nameValuePairs.add(new BasicNameValuePair("content", "后台抓取log"));
                nameValuePairs.add(new BasicNameValuePair("problemType", mContext.getString(R.string.report_others)));

                boolean isChineseLocale = CommonUtils.isChineseLocale();
                // 语言 1中文，2英文
                nameValuePairs.add(new BasicNameValuePair("language", isChineseLocale ? "1"
                        : "2"));

                if (!TextUtils.isEmpty(logUrl)) {
                    nameValuePairs.add(new BasicNameValuePair("logFile", logUrl));
                }
                // add deviceid andn model
                // deviceid经过了约定的SHA-1加密算法
                nameValuePairs.add(new BasicNameValuePair("deviceid", SHA
                        .miuiSHA1(DeviceUtils.getDeviceId())));

                String model = TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
                nameValuePairs.add(new BasicNameValuePair("model", model));

                String channel = ((ChannelApplication) GlobalData.app()).getChannel();
                nameValuePairs.add(new BasicNameValuePair("channel", channel));

                nameValuePairs.add(new BasicNameValuePair("osVersion", String.valueOf(Build.VERSION.SDK)));

                int versionCode = CommonUtils.getCurrentVersionCode(mContext);
                int appId = ((ChannelApplication) GlobalData.app()).getAppId();
                // With channel c and version code 100, no app id gives a-c-100-x1, and app id 7
                // gives 7-a-c-100-x1.
                if (appId <= 0) {
                    nameValuePairs.add(new BasicNameValuePair("miVersion", String.format("a-%s-%d-x%d", channel, versionCode, 1)));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("miVersion", String.format("%d-a-%s-%d-x%d", appId, channel, versionCode, 1)));
                }

                String ret = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs, new HttpV3PostProcessorMilink(), true);
                // Success means the feedback request returned a non-empty response.
                return !TextUtils.isEmpty(ret);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sReadyUploadLog = false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                sReadyUploadLog = true;
                if (!result) {
                    MyLog.w(TAG, "Background Feedback Failed");
                } else {
                    MyLog.w(TAG, "Background Feedback Success");
                }
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Zips the log files, applies the size limit and uploads the zip, returning the upload link,
     * or null when storage is busy, the file is too large or the upload fails.
     */
    private static String sendLogFile(Context context, boolean sendLog, long lengthLimit) {
        if (SDCardUtils.isSDCardBusy()) {
            return null;
        }

        String fileName = "log.zip";

        String logDirRoot = "/miliao/logs/";

        FileOutputStream fos = null;
        ZipOutputStream gos = null;

        String filePath = Environment.getExternalStorageDirectory() + logDirRoot + fileName;
        try {

            FeedBackInputActivity.copyAnrToMiliaoLogs(logDirRoot);

            // The zip is always rewritten from scratch in the same directory it collects from.
            fos = new FileOutputStream(filePath, false);
            gos = new ZipOutputStream(fos);

            File logDir = new File(Environment.getExternalStorageDirectory(), logDirRoot);

            if (sendLog) {

                // Only .txt and .log files are accepted, so the log.zip being written in that
                // directory is never added to itself.
                IOUtils.zip(gos, logDir, null, new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        boolean accept = false;

                        if (pathname.isFile()
                                && (pathname.getName().endsWith(".txt") || pathname.getName().endsWith(".log"))) {
                            accept = true;
                        }
                        return accept;
                    }
                });
                //获取voip的日志文件路径
                String voipLogPath = Environment.getExternalStorageDirectory() + "/voip-data/com.xiaomi.channel";

                MyLog.v(TAG + " voipLogPath == " + voipLogPath);

                File voipLogPathFile = new File(voipLogPath);
                // The voip log directory is added with its own path passed as the third argument
                // and no filter.
                IOUtils.zip(gos, voipLogPathFile, voipLogPath, null);
            }
            // An IOException is only logged, and the zip as written so far still goes through the
            // size check and upload.
            gos.flush();
        } catch (IOException e) {
            MyLog.e(e);
        } finally {
            IOUtils.closeQuietly(gos);
            IOUtils.closeQuietly(fos);
        }
        File logFile = new File(filePath);
        // Without Wi-Fi, a limit other than 0 drops a file longer than the limit. Since a length
        // is never below 0, the limit -1 drops every upload without Wi-Fi, while 0 never drops
        // one.
        if ((!Network.isWIFIConnected(GlobalData.app())) && (lengthLimit != 0)
                && (logFile.length() > lengthLimit)) {
            // 日志太大就放弃发送
            MyLog.v(TAG, "非wifi日志文件太大放弃自动上传" + logFile.length() + "/" + lengthLimit);
            logFile.delete();
            return null;
        }
        String meId = MLAccount.getInstance().getUUID();
        String firstBlkUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, meId);
        String otherBlkUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, meId);
        FileUploader uploader = new FileUploader(context, "xmreport");
        // 上传
        MyLog.w(TAG, "准备上传日志");
        // On success the local zip is deleted and the returned link is passed back; on failure the
        // zip stays on disk and null is returned.
        if (uploader.uploadFullFile(firstBlkUrl, otherBlkUrl, logFile, "application/zip", null, null, false)) {
            logFile.delete();
            String link = uploader.getLink();
            return link;
        }
        return null;
    }
}
