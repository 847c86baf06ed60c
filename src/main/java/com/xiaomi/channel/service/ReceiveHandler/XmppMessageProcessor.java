/*
 * Sorts incoming XMPP message packets into kinds by their type attribute and extension elements,
 * and hands each kind to a handler. The handler caches new messages by packet id, raises the
 * status of known ones, prepares notification and popup data, and queues AckData replies. The
 * caller's cache, ack list and popup lists come in through the constructor; this class fills or
 * prunes them but neither sends nor persists their contents. Handlers feed sequence numbers to
 * updateMaxSeq, which moves mMaxSeq only after a mibase alert sets a static flag. Alerts also
 * trigger syncs, counters and a timed log capture that is uploaded through a main-looper Handler
 * and an AsyncTask.
 */
package com.xiaomi.channel.service.ReceiveHandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mi.milink.sdk.util.FileUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.UnReadNumManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.ISO8601DateParser;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.utils.MiLiaoDebugLog;
import com.base.utils.channel.ChannelUtils;
import com.mi.milink.sdk.base.Global;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.SHA;
import com.xiaomi.channel.util.XMEncryptUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.setting.utils.MLDonotDisturbModeManager;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.OutboxMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.NetworkTestService;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.chatdetail.activity.PopMessageActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.ui.gift.GiftNotificationManager;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.AutoDownloadTask;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.DDXCDownloadThread;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.common.network.TransferListener;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.GroupManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.network.HostManager;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.push.service.ServiceClient;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Instance fields hold per-run state tied to the caller's collections. The static fields below
 * (the max-seq flag, the log-upload state and the listener lists) are shared by every instance in
 * the process.
 */
public class XmppMessageProcessor {
    private static final String TAG = "XmppMessageProcessor";

    /**
     * Offline audio messages are counted in offlineAudioCount. Once 30 of them have been counted,
     * later offline audio is queued for automatic download only while on Wi-Fi. For example, the
     * 31st offline audio arriving on a mobile connection is not queued.
     */
    private static final int OFFLINE_AUDIO_THRESHOLD = 30;

    /**
     * Cleared when a log upload starts and set again in the AsyncTask's onPostExecute. While it is
     * false, handleUploadLogAlert ignores new upload alerts.
     */
    private static boolean readyUploadLog = true;
    /**
     * Log level saved before a log capture raises it. sendFeedBackSecretly puts this level back
     * before collecting the logs.
     */
    private static int preLogLevel = 2;
    /**
     * Bound to the main looper, so a delayed upload scheduled by handleUploadLogAlert fires on the
     * main thread, where sendFeedBackSecretly starts its AsyncTask. Message what 0 carries the
     * upload size limit as a boxed Long in obj.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // obj holds a boxed long, so it is turned back into a long through its string
                    // form. Any other what value is ignored.
                    sendFeedBackSecretly(GlobalData.app(), Long.parseLong("" + msg.obj));
                    break;
                default:
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Element names that mark a delivery receipt. getAckExtension returns the first extension
     * whose name is in this set.
     */
    private static final HashSet<String> ACK_ELEMENTS = new HashSet<String>();
    static {
        ACK_ELEMENTS.add("sent");
        ACK_ELEMENTS.add("received");
        ACK_ELEMENTS.add("read");
    }

    /**
     * Result of getMessageType. MESSAGETYPE_INVALID is the fallback when no rule matches, and
     * processMessage only logs such packets.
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
        MESSAGETYPE_GROUP_CHAT,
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
        MESSAGETYPE_INVALID
    }

    /**
     * One queued reply built by a handler: either a "received" receipt addressed to the sender's
     * full address, or a "sync" ack addressed to the service domain. In the shown handlers
     * deliverRequired is always false, fseq is filled only for receipts, and id is set only by the
     * open-app and recommendation-card handlers.
     */
    public static class AckData {
        public String fseq;
        public String id;
        public String toAccountSmtp;
        public String seq;
        public String ext;
        public String extId;
        public boolean deliverRequired = false;
    }

    static long gotProfilingRecvTime;
    static String profilingRecvId = null;

    /**
     * Replaced by each handler that builds a notification for an inbound message. Nothing here
     * clears it, so getNotifData returns the value from the most recent message that produced one.
     */
    protected MLNotificationUtils.MLNotificationData mNotificationData;
    private final Context mContext;
    /**
     * Sender buddy ids whose popup is deferred. doPopup adds to it while a call is active or while
     * a popup is being composed.
     */
    private final Vector<Long> mPopBuddyIds;
    /**
     * Ready-made PopMessageActivity intents queued by doPopup. Nothing in this class starts them.
     */
    private final Vector<Intent> mPopMsgIntents;
    /**
     * Messages parsed here but not yet persisted, keyed by packet id. Handlers check it first so
     * they can update status in place, and the delete handlers remove entries from it.
     */
    private final Map<String, MessageData> mMsgDataCache;
    /**
     * Replies queued for the caller. Handlers only append to it.
     */
    private final Vector<AckData> mAckDataList;
    /**
     * Static, so one mibase alert enables max-seq tracking for every instance until
     * resetUpdateMaxSeqFlag clears it.
     */
    private static boolean sShouldUpdateMaxSeq = false;
    /**
     * Alert type names compared case-insensitively in processAlertMessage, next to literal names
     * used there directly.
     */
    private final String ALERT_TYPE_FAVORITE = "favorite-relation";
    private final String ALERT_TYPE_NEWS_FEED = "newsfeed";
    private final String ALERT_TYPE_SENSE = "sense";
    private final String ALERT_TYPE_GIFT = "gift";
    private final String ALERT_TYPE_LOG = "uploadLog";
    /**
     * Counts offline audio messages handled by the non-Wi-Fi-restricted download path of this
     * instance; compared with OFFLINE_AUDIO_THRESHOLD.
     */
    private int offlineAudioCount = 0;

    /**
     * Callback for relation alerts. It runs on whatever thread processes the alert.
     */
    public static interface OnRelationAlertListener {
        public void onRelationAlertReceived();
    }

    /**
     * Guarded by synchronizing on the list itself in register, unregister and notify.
     */
    private static final ArrayList<OnRelationAlertListener> sRelationAlertListenerList = new ArrayList<OnRelationAlertListener>();

    /**
     * Null listeners are ignored. A listener added twice is called twice, and one unregister
     * removes only one copy.
     */
    public static void registerOnRelationAlertListener(OnRelationAlertListener l) {
        if (l != null) {
            synchronized (sRelationAlertListenerList) {
                sRelationAlertListenerList.add(l);
            }
        }
    }

    public static void unregisterOnRelationAlertListener(OnRelationAlertListener l) {
        if (l != null) {
            synchronized (sRelationAlertListenerList) {
                sRelationAlertListenerList.remove(l);
            }
        }
    }

    /**
     * Callbacks run while the list lock is held. A listener must therefore not register or
     * unregister from inside onRelationAlertReceived, and other threads that try to do so wait
     * until all callbacks return.
     */
    private static void notifyAllrOnRelationAlertListener() {
        synchronized (sRelationAlertListenerList) {
            for (OnRelationAlertListener l : sRelationAlertListenerList) {
                l.onRelationAlertReceived();
            }
        }
    }

    /**
     * Keeps the caller's collections as given, so additions made here are seen through the
     * caller's own references.
     */
    public XmppMessageProcessor(
            Context context, Vector<Long> popBuddyIds, Vector<Intent> popMsgInents,
            Map<String, MessageData> msgDataCache, Vector<AckData> ackDataList) {
        mContext = context;
        mPopBuddyIds = popBuddyIds;
        mPopMsgIntents = popMsgInents;
        mMsgDataCache = msgDataCache;
        mAckDataList = ackDataList;
    }

    /**
     * Turns max-seq tracking off again. Until the next mibase alert, updateMaxSeq leaves mMaxSeq
     * untouched.
     */
    public static void resetUpdateMaxSeqFlag() {
        sShouldUpdateMaxSeq = false;
    }

    /**
     * Notification prepared by the latest handler that built one, or null if none has yet.
     */
    public MLNotificationUtils.MLNotificationData getNotifData() {
        return mNotificationData;
    }

    /**
     * Highest message sequence seen so far. updateMaxSeq raises it while tracking is on, a mibase
     * alert sets it outright, and delete-thread packets raise it even when tracking is off.
     */
    private long mMaxSeq;

    /**
     * Seeds the value that later updates compare against.
     */
    public void setMaxSeq(long maxSeq) {
        mMaxSeq = maxSeq;
    }

    public long getMaxSeq() {
        return mMaxSeq;
    }

    /**
     * Rules are tried in a fixed order and the first match wins: ppl type, then MUC type or a MUC
     * sender, then vip type, then extension checks. So a packet carrying both a deleted and an ext
     * element is MESSAGETYPE_DELETED, and one with both sim and ext is routed as old-style VoIP.
     */
    private XMPPMessageType getMessageType(com.xiaomi.smack.packet.Message message) {
        XMPPMessageType messageType = XMPPMessageType.MESSAGETYPE_INVALID;
        String strType = message.getType();
        if ("ppl".equals(strType)) {
            messageType = XMPPMessageType.MESSAGETYPE_PPL;
        } else if (MucMessage.isTypeMuc(strType)
                || JIDUtils.isMucAccount(JIDUtils.getUser(message.getFrom()))) {
            messageType = XMPPMessageType.MESSAGETYPE_MUC;
        } else if ("vip".equals(strType)) {
            messageType = XMPPMessageType.MESSAGETYPE_VIP;
        } else {
            // Deletion markers are checked before receipts and alerts, so a deleted or delthread
            // element decides the kind even when the packet also carries a receipt.
            if (hasExtension(message, "deleted")) {
                messageType = XMPPMessageType.MESSAGETYPE_DELETED;
            } else if (hasExtension(message, "delthread")) {
                messageType = XMPPMessageType.MESSAGETYPE_DELETE_THREAD;
            } else if (isAckMessage(message)) {
                messageType = XMPPMessageType.MESSAGETYPE_CHAT_ACK;
            } else if ("alert".equals(strType) || hasExtension(message, "alert")) {
                messageType = XMPPMessageType.MESSAGETYPE_ALERT;
            } else if (hasExtension(message, "sim")) {
                messageType = XMPPMessageType.MESSAGETYPE_CHAT_VOIP;
            } else if (hasExtension(message, "group")) {
                messageType = getGroupMessageType(message);
            } else if (hasExtension(message, "event")) {
                messageType = XMPPMessageType.MESSAGETYPE_EVENT;
            } else if (hasExtension(message, "composing")) {
                messageType = XMPPMessageType.MESSAGETYPE_COMPOSING;
            } else if (hasExtension(message, "ext")) {
                // Inside ext, the subtype comes from its type attribute. The card and smiley names
                // match in any case, while subscribe, behavior and star must match exactly; any
                // other value counts as plain chat.
                CommonPacketExtension ext = message.getExtension("ext");
                if ("smiley".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_SMILEY;
                } else if ("voip".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_VOIP;
                } else if ("alarm".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_REMINDER;
                } else if ("u_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_USER_CARD;
                } else if ("sub_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_SUBSCRIBE_CARD;
                } else if ("muc_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_MUC_CARD;
                } else if ("rec_card".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_REC_CARD;
                } else if ("contact".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_CONTACT_CARD;
                } else if ("subscribe".equals(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_SUBSCRIBE;
                } else if ("behavior".equals(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_BEHAVIOR;
                } else if ("star".equals(ext.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT_STAR;
                } else {
                    messageType = XMPPMessageType.MESSAGETYPE_CHAT;
                }
            } else if (hasExtension(message, "application2")) {
                messageType = XMPPMessageType.MESSAGETYPE_CHAT_OPENAPP;
            } else if (TextUtils.isEmpty(strType) || "chat".equals(strType) || "burn".equals(strType)) {
                messageType = XMPPMessageType.MESSAGETYPE_CHAT;
            }
        }
        return messageType;
    }

    /**
     * get group message type by the message
     *
     * @param msg the message
     * @return XMPPMessageType
     */
    private XMPPMessageType getGroupMessageType(com.xiaomi.smack.packet.Message msg) {
        // Splits a group packet by its verb attribute. An empty verb with a receipt child is a
        // group ack; "sendmsg" is split further by its ext or application child; "invite" and
        // "leave" map directly; "ext" counts only when its ext child has type voip. Unlike the
        // one-to-one rules, ext type names here must match case exactly, and any other verb gives
        // MESSAGETYPE_INVALID.
        XMPPMessageType messageType = XMPPMessageType.MESSAGETYPE_INVALID;
        CommonPacketExtension groupExt = msg.getExtension("group");
        String verb = groupExt.getAttributeValue("verb");
        // An empty verb without a receipt child falls through every branch and stays invalid.
        if (TextUtils.isEmpty(verb) &&
                getAckExtension(groupExt.getChildrenExt()) != null) {
            messageType =  XMPPMessageType.MESSAGETYPE_GROUP_ACK;
        } else if ("sendmsg".equalsIgnoreCase(verb)) {

            // A sendmsg whose ext child has an unknown type is still group chat.
            CommonPacketExtension extExt = groupExt.getChildByName("ext");
            if (extExt != null) {
                if ("smiley".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_SMILEY;
                } else if ("alarm".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_REMINDER;
                } else if ("u_card".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_USER_CARD;
                } else if ("sub_card".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_SUBSCRIBE_CARD;
                } else if ("muc_card".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_MUC_CARD;
                } else if ("contact".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_CONTACT_CARD;
                } else if ("subscribe".equals(extExt.getAttributeValue("type"))) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_SUBSCRIBE;
                } else {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_CHAT;
                }
            } else {
                // Without ext, an application child makes it an open-app message; otherwise it is
                // plain group chat.
                if (groupExt.getChildByName("application") != null) {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_OPENAPP;
                } else {
                    messageType = XMPPMessageType.MESSAGETYPE_GROUP_CHAT;
                }
            }
        } else if ("invite".equalsIgnoreCase(verb)) {
            messageType = XMPPMessageType.MESSAGETYPE_GROUP_INVITE;
        } else if ("leave".equalsIgnoreCase(verb)) {
            messageType = XMPPMessageType.MESSAGETYPE_GROUP_LEAVE;
        } else if ("ext".equalsIgnoreCase(verb)) {
            // An ext verb whose ext child is missing or not voip stays invalid.
            if (null != groupExt.getChildByName("ext")
                && "voip".equalsIgnoreCase(groupExt.getChildByName("ext").getAttributeValue("type"))) {
                messageType = XMPPMessageType.MESSAGETYPE_GROUP_VOIP;
            }
        }
        return messageType;
    }

    private boolean hasExtension(com.xiaomi.smack.packet.Message msg, String extensionName) {
        return msg.getExtension(extensionName) != null;
    }

    /**
     * Checks the same three names as ACK_ELEMENTS, but on the whole packet.
     */
    private boolean isAckMessage(com.xiaomi.smack.packet.Message msg) {
        return hasExtension(msg, "read") || hasExtension(msg, "received")
                || hasExtension(msg, "sent");
    }

    /**
     * Entry point for each received packet. Null packets, and one-to-one packets from blacklisted
     * users, are dropped before classification with no ack queued. The handler chosen by
     * getMessageType then does all further work.
     */
    public void processMessage(com.xiaomi.smack.packet.Message message) {

        if (message == null) {
            return;
        }

        Context context = mContext;
        String msgFrom = message.getFrom();
        // Group and MUC senders skip the blacklist check, and so does a sender whose address has
        // no user part.
        if (!TextUtils.isEmpty(JIDUtils.getUser(msgFrom))
                && !JIDUtils.isGroupAccount(msgFrom)
                && !JIDUtils.isMucAccount(msgFrom)
                && MLCommonUtils.isBlackListBuddy(context,
                        JIDUtils.getUser(msgFrom))) {
            MyLog.e(String
                    .format("received a message sent by someone in my black list, from=%1$s, id=%2$s",
                            msgFrom, message.getPacketID()));
            return;
        }

        XMPPMessageType messageType = getMessageType(message);

        // The classification line is logged in non-debug builds only.
        if (!MLBuildSettings.IsDebugBuild)
            MyLog.warn(String.format("received message from %1$s  to %2$s, id = %3$s, type = %4$s, messagetype=%5$s",
                         msgFrom, message.getTo(), message.getPacketID(), message.getType(), messageType));

        // Card kinds pass a numeric code that handleCardMessage maps back to the child element it
        // reads: 34 for u_card, 35 for muc_card, 36 for contact and 46 for sub_card.
        switch (messageType) {
            case MESSAGETYPE_CHAT:
            case MESSAGETYPE_CHAT_SMILEY:
                // Smileys share the chat handler, which reads the smiley child itself.
                processChatMessage(message);
                break;
            case MESSAGETYPE_CHAT_OPENAPP:
                processOpenAppChatMessage(message);
                break;
            case MESSAGETYPE_CHAT_ACK:
                processAckMessage(message, context);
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
            case MESSAGETYPE_CHAT_BEHAVIOR:
                processChatBehaviorMessage(message);
                break;
            case MESSAGETYPE_REC_CARD:
                processRecCardMessage(message);
                break;
            case MESSAGETYPE_CHAT_CONTACT_CARD:
                processChatCardMessage(message, 36);
                break;
            case MESSAGETYPE_CHAT_SUBSCRIBE:
                processChatSubscribeMessage(message);
                break;
            case MESSAGETYPE_MUC:
                // MUC and VIP packets are handed over whole, and this class queues no ack for
                // them.
                MucMessageProcessor.getInstance(mContext).onReceiveMucMessage(message);
                break;
            case MESSAGETYPE_VIP:
                VipXMPPProcessor.getInstance(mContext).onReceiveVipMessage(
                        message);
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

            case MESSAGETYPE_GROUP_CHAT:
            case MESSAGETYPE_GROUP_SMILEY:
            case MESSAGETYPE_GROUP_OPENAPP:
                // Plain, smiley and application group messages share one handler, which tells them
                // apart by their children.
                processGroupVerbSendMsg(message);
                break;
            case MESSAGETYPE_GROUP_INVITE:
                processGroupInviteMessage(message);
                break;
            case MESSAGETYPE_GROUP_LEAVE:
                processGroupQuitMessage(message);
                break;
            case MESSAGETYPE_GROUP_VOIP:
                processGroupVoIPMessage(message);
                break;
            case MESSAGETYPE_GROUP_ACK:
                processGroupAckMessage(message);
                break;
            case MESSAGETYPE_GROUP_REMINDER:
                processGroupReminderMessage(message);
                break;
            case MESSAGETYPE_GROUP_USER_CARD:
                processGroupCardMessage(message, 34);
                break;
            case MESSAGETYPE_GROUP_SUBSCRIBE_CARD:
                processGroupCardMessage(message, 46);
                break;
            case MESSAGETYPE_GROUP_MUC_CARD:
                processGroupCardMessage(message, 35);
                break;
            case MESSAGETYPE_GROUP_CONTACT_CARD:
                processGroupCardMessage(message, 36);
                break;
            case MESSAGETYPE_GROUP_SUBSCRIBE:
                processGroupSubscribeMessage(message);
                break;
            case MESSAGETYPE_DELETED:
                processDeletedMessage(message);
                break;
            case MESSAGETYPE_DELETE_THREAD:
                processDeleteThreadMessage(message);
                break;
            case MESSAGETYPE_INVALID:
                MyLog.v("error, invalid message type!!");
                break;
            default:
                break;
        }
    }

    /**
     * Reads the sending time of a delayed packet from its first delay element, matching the name
     * in any case. A non-empty ts attribute is parsed as a number and returned as it stands;
     * otherwise an ISO 8601 stamp attribute is converted to epoch milliseconds. Returns -1 when
     * there is no delay element or the stamp cannot be parsed. A non-numeric ts throws
     * NumberFormatException to the caller.
     */
    protected long getOfflineMessageSentTime(com.xiaomi.smack.packet.Message message) {
        long timestamp = -1;
        Collection<CommonPacketExtension> elist = message.getExtensions();
        if (elist != null) {
            for (CommonPacketExtension ext : elist) {
                if (ext.getElementName().equalsIgnoreCase("delay")) {

                    // ts takes priority over stamp whenever it is non-empty.
                    String stamp = ext.getAttributeValue("ts");
                    if (!TextUtils.isEmpty(stamp)) {
                        return Long.parseLong(stamp);
                    } else {
                        stamp = ext.getAttributeValue("stamp");
                        if (stamp != null) {
                            try {
                                timestamp = ISO8601DateParser.parse(stamp)
                                                .getTime();
                            } catch (ParseException e) {
                                MyLog.e(String
                                        .format("The timestamp (%s)cannot "
                                                + "be converted to a propertime",
                                                stamp));
                            }
                        }
                    }
                    // Only the first delay element is examined, even when it yields no time.
                    break;
                }
            }
        }
        return timestamp;
    }

    /**
     * Handles both VoIP encodings. The old sim element carries type and content in plain text; the
     * new ext element carries the kind in subtype and AES-encrypted content in a voip child.
     * Nothing is passed on unless both type and content are non-empty, and no ack is queued.
     */
    private void processVoipMessage(com.xiaomi.smack.packet.Message msg) {

        String type = null;
        String content = null;

        if (hasExtension(msg, "sim")) {
            // old voip message
            CommonPacketExtension sim = msg
                    .getExtension("sim");
            type = sim.getAttributeValue("type");
            content = sim.getAttributeValue("content");
        } else if (hasExtension(msg, "ext")) {
            // new voip message
            CommonPacketExtension root = msg
                    .getExtension("ext");
            // In the new format the kind comes from subtype, because the type attribute of ext is
            // what marked the packet as VoIP.
            type = root.getAttributeValue("subtype");

            CommonPacketExtension sim = root.getChildByName("voip");

            if (sim != null) {
                content = sim.getAttributeValue("content");
                if (!TextUtils.isEmpty(content)) {
                    // Only non-empty content is decrypted, since an empty value is discarded below
                    // anyway.
                    content = XMEncryptUtils.decryptAes(content);
                }
                MyLog.v("VOIP: receive the voip msg");
            } else {
                MyLog.warn("failed to get the child for voip");
            }
        }

        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
            // broadcastNewVoipMessage has an empty body in this class, so the signal goes nowhere
            // unless a subclass overrides it.
            broadcastNewVoipMessage(mContext, msg.getFrom(), type, content);
        }
    }

    /**
     * Relays a typing indicator as a broadcast carrying the sender's full address, the composing
     * type, and the tmpid and downurl attributes. Missing tmpid or downurl values are sent as
     * empty strings, so receivers never read null. No ack is queued.
     */
    private void processComposingMessage(com.xiaomi.smack.packet.Message message) {
        String accSmtp = message.getFrom();

        CommonPacketExtension composing =
                message.getExtension("composing");
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.channel." + "composing_received");
        intent.putExtra("from", accSmtp);
        String subtype = composing.getAttributeValue("type");
        intent.putExtra("type", subtype);

        String dlTempId = composing.getAttributeValue("tmpid");
        if (dlTempId == null)
            dlTempId = "";
        intent.putExtra("tmpid", dlTempId);
        String dlUrl = composing.getAttributeValue("downurl");
        if (dlUrl == null)
            dlUrl = "";
        intent.putExtra("downurl", dlUrl);

        mContext.sendBroadcast(intent);
    }

    /**
     * Applies a delivery receipt. If this account sent the receipt to someone else, it concerns a
     * message that person sent here, so a read receipt marks that message and its thread read.
     * Otherwise it reports on a message sent from here: read becomes outbound status 4, sent
     * becomes 2, and received leaves status 0, so only a log line results. Every receipt except
     * sent queues a sync ack, but the early returns skip it.
     */
    private void processAckMessage(com.xiaomi.smack.packet.Message message, Context context) {
        // A packet with no extensions, no receipt element, or a receipt without an id returns here
        // with no ack queued.
        if (message.getExtensions().isEmpty())
            return;
        int outbound_status = 0;

        CommonPacketExtension ext = getAckExtension(message.getExtensions());
        if (ext == null)
            return;
        String extName = ext.getElementName();
        String extId = ext.getAttributeValue("id");
        if (TextUtils.isEmpty(extId))
            return;
        String extSeq = null;
        final String mSeq = message.getMSeq();
        // The packet's own sequence is tracked even when the receipt is later ignored.
        updateMaxSeq(mSeq);
        // When no account name is available, sentByMe stays false and the receipt is treated as
        // coming from the other party.
        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);
        String to = message.getTo();
        String from = message.getFrom();
        boolean sentByMe = false;
        // sentByMe means the packet comes from this account and is addressed to a different one. A
        // packet from this account to itself counts as received.
        if (meAccount != null && meAccount.equals(JIDUtils.getUser(from))) {
            if (!meAccount.equals(JIDUtils.getUser(to))) {
                sentByMe = true;
            }
        }

        String accSmtp;
        // accSmtp is always the other party: the addressee for receipts sent here, the sender
        // otherwise.
        if (sentByMe) {
            accSmtp = JIDUtils.getUser(to);
        } else {
            accSmtp = JIDUtils.getUser(from);
        }
        if (sentByMe) {
            if (extName.equalsIgnoreCase("read")) {
                // A cached message has not been stored yet, so flipping its flag is enough.
                // Otherwise the stored message, the unread counter, the thread and the
                // conversation list are all updated.
                if (mMsgDataCache.containsKey(extId)) {
                    MessageData data = mMsgDataCache.get(extId);
                    MyLog.v("message is in cache, change it directly" + extId);
                    data.isRead = true;
                } else {
                    MessageDatabase.markMessageAsReadBySenderSmsId(extId);
                    UnReadNumManager.getInstance().onSmsRead(extId);
                    WifiMessage.Threads.markThreadAsRead(accSmtp, false, mContext);
                    WifiMessage.Threads.updateThreadUnreadCount(accSmtp, mContext);
                    ConversationFragment.onThreadRead(accSmtp);
                }
                // Clears the other party's notification, whose id is the numeric local part of the
                // address. A non-numeric local part throws NumberFormatException.
                MLNotificationUtils.dismissNotificationById(Integer.parseInt(JIDUtils.getAccountLocalPart(accSmtp)));
            } else {
                MyLog.e("received a sent-by-me ack message with the unexpected ext name, ext="
                        + extName
                        + ", id="
                        + extId);
            }
        } else {
            // Sent time from the delay element, or -1; it is passed to the database update below.
            long sentTimeStamp = getOfflineMessageSentTime(message);
            if (extName.equalsIgnoreCase("read")) {
                outbound_status = 4;
            } else if (extName.equalsIgnoreCase("received")) {
                MyLog.warn(String.format("收到回执，sms(%s)为%s 丢掉", extId,
                    MessageDatabase.getDeliveryStatusString(outbound_status, context)));
            } else if (extName.equalsIgnoreCase("sent")) {
                // A sent receipt carries the server sequence in mseq and, for VIP messages, a
                // separate seq. An empty mseq is stored as "0".
                outbound_status = 2;
                extSeq = ext.getAttributeValue("mseq");
                String vipSeq = ext.getAttributeValue("seq");
                // The sending cache is told before the outbox check, so it hears about every sent
                // receipt with an id.
                SendingMsgCache.onAckReceived(extId);
                updateMaxSeq(extSeq);
                if (TextUtils.isEmpty(extSeq)) {
                    extSeq = "0";
                }
                // Outbox messages are removed from the outbox and their status is reset to 0, so
                // none of the status updates below run for them.
                if (OutboxMessage.queryIsOutboxMsg(extId, context)) {
                    outbound_status = 0;
                    OutboxMessage.removeSmsMessage(extId, context);
                }

                MessageProfiling.onReceiveSentAck(extId, message.getPacketID());
                // VIP messages get their status and sequence from VipXMPPProcessor and the method
                // returns. Sent receipts queue no ack in any case.
                if (!TextUtils.isEmpty(vipSeq)) {
                    VipXMPPProcessor.getInstance(mContext).updateVipMessageSeq(
                            from, extId, vipSeq, outbound_status, sentTimeStamp);
                    return;
                }
            }
            if (outbound_status != 0) {

                MyLog.warn(String.format("收到回执，修改sms(%s)为%s", extId,
                        MessageDatabase.getDeliveryStatusString(outbound_status, context)));
                // A cached message is changed only in memory; its database row does not exist yet.
                if (mMsgDataCache.containsKey(extId)) {
                    MessageData data = mMsgDataCache.get(extId);
                    MyLog.v("message is in cache, change it directly");
                    // if it's in cache, it has not been persisted. Therefore no need to change any
                    // attributes in database
                    if (data.outboundStatus != 4) {// 已读不能改
                        // Cached status only moves upward and is frozen once it is 4. For example,
                        // cached 2 with a read receipt becomes 4, while cached 4 with a sent
                        // receipt stays 4.
                        if (outbound_status > data.outboundStatus)
                            data.outboundStatus = outbound_status;
                    }
                } else {
                    // Ids starting with b_ are keyed by the sender address with only the resource
                    // cut off, for example "123@host/res" gives "123@host", rather than by the
                    // JIDUtils.getUser value.
                    if (extId.startsWith("b_")) {
                        String accName = message.getFrom();
                        int _index = accName.indexOf("/");
                        if (_index > 0) {
                            accName = accName.substring(0, _index);
                        }
                        MessageDatabase
                                .changeSmsOutboundStatusBySenderSmsId(extId, accName,
                                        outbound_status, extSeq, sentTimeStamp);
                    } else {
                        // For a read receipt whose message has a positive stored sequence (second
                        // array slot), updateAllOutMsgStatusBySeq also runs with that sequence
                        // before the single-message update.
                        if (outbound_status == 4) {
                            long[] statusAndSeq = MessageDatabase.getMessageStatus(accSmtp, extId, false);
                            if (statusAndSeq != null && statusAndSeq[1] > 0) {
                                MessageDatabase.updateAllOutMsgStatusBySeq(extId, accSmtp, outbound_status,
                                        statusAndSeq[1]);

                            }
                        }
                        MessageDatabase
                                .changeSmsOutboundStatusBySenderSmsId(extId, accSmtp,
                                        outbound_status, extSeq, sentTimeStamp);
                    }
                }
            }
        }

        // no sync acknowledge for "sent" acks
        AckData dataAck;
        // Receipts other than sent are acknowledged to the service with the packet id and the
        // packet's outer sequence.
        if (!"sent".equalsIgnoreCase(extName)) {
            dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = message.getPacketID();
            dataAck.seq = mSeq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }

    }

    /**
     * Returns the first extension, in iteration order, whose element name is sent, received or
     * read, or null if there is none. The collection must not be null.
     */
    private CommonPacketExtension getAckExtension(Collection<CommonPacketExtension> elist){
        final CommonPacketExtension nullExt = null;
        Iterator<CommonPacketExtension> iterator = elist.iterator();
        while (iterator.hasNext()) {
            CommonPacketExtension extension = iterator.next();
            if (ACK_ELEMENTS.contains(extension.getElementName())) {
                return extension;
            }
        }
        return nullExt;
    }

    /**
     * Acts on a server alert chosen by its type attribute. The attribute must be present, because
     * the first comparison is called on it. Several branches hand work to
     * ChannelApplication.execute. Unknown types fall through silently, and no alert ever queues an
     * ack.
     */
    private void processAlertMessage(com.xiaomi.smack.packet.Message message) {
        CommonPacketExtension alert = message
                .getExtension("alert");

        String type = alert.getAttributeValue("type");
        MyLog.warn("alert type = " + type);

        if (type.equalsIgnoreCase("networktest")) {
            NetworkTestService.startNetworkTestService(mContext,
                    alert.getAttributeValue("ip"));
        } else if ("muc".equalsIgnoreCase(type)) {
            MucMessageProcessor.getInstance(mContext).handleMucAlertMsg(message);
        } else if (type.equalsIgnoreCase("relation")) {
            MyLog.warn("get a new relationship alert");
            // Order here is the FPA check, then the listeners, then the timestamp test. Listeners
            // are told even when the timestamp is not newer, and a missing or non-numeric
            // timestamp throws after they have run.
            checkVerifyFriendsCount(alert);
            notifyAllrOnRelationAlertListener();
            long relationTS = Long
                    .parseLong(alert.getAttributeValue("timestamp"));
            long lastTS = NotificationManager.getLastRelationTs(mContext);
            // Contacts are synced only when the alert's timestamp is later than the last stored
            // relation timestamp.
            if (relationTS > lastTS) {
                ChannelApplication.execute(new Runnable() {
                    @Override
                    public void run() {
                        MLBuddyDownloader.syncContacts(mContext, null, true);
                    }
                }, 2);
            }
        } else if (type.equalsIgnoreCase("activity")) {
            // ignored
        } else if (type.equalsIgnoreCase("reply")
                || type.equalsIgnoreCase("relation_friend")
                || type.equalsIgnoreCase("wallat")
                || type.equalsIgnoreCase("noti_notread_count")// 系统通告相关alert
        ) {
            // Notification alerts. A noti_status_update subtype writes the new status to the
            // stored notification; any other subtype reloads unread counts for three groups of
            // notification type ids.
            final String subType = alert.getAttributeValue("subtype");
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    if ("noti_status_update".equalsIgnoreCase(subType)) {
                        String notiId = alert.getAttributeValue("noti_id");
                        String status = alert.getAttributeValue("noti_status");
                        // Both id and status must be present. A non-numeric status throws inside
                        // the runnable.
                        if (!TextUtils.isEmpty(notiId)
                                && !TextUtils.isEmpty(status)) {
                            WifiMessage.NotificationMessage
                                    .setStatusColumn(notiId,
                                            Integer.parseInt(status), mContext);
                        }
                    } else {
                        // The three comma-separated id groups are passed as fixed strings; the
                        // call returns one count entry per group, or null.
                        ArrayList<BaseNotificationActivity.NotReadData> countList = BaseNotificationActivity
                                .getNewNotificationCount(mContext, "1100,1101,1102,1103",
                                        "1109,1110,1111", "1201,1204,1206");
                        if (countList != null) {
                            MyLog.v("XmppMessageProcessor getNewNotificationCount return. countList.size() == "
                                    + countList.size());
                            for (int i = 0; i < countList.size();i++) {
                                BaseNotificationActivity.NotReadData nrd = countList.get(i);
                                MyLog.v("XmppMessageProcessor the i " + i + " NotReadData : " + nrd.count);
                            }
                            // Counters are bumped only when at least three entries come back:
                            // entry 0 goes to the wall counter, entry 1 to the vote counter and
                            // entry 2 to the MUC counter.
                            if (countList != null && countList.size() > 2) {
                                BaseNotificationActivity
                                        .increaseNewWallNotiMessageCount(countList.get(0));
                                BaseNotificationActivity
                                        .increaseNewVoteNotiMessageCount(countList.get(1));
                                BaseNotificationActivity
                                        .increaseNewMucNotiMessageCount(countList.get(2));
                            }
                        } else {
                            MyLog.v("XmppMessageProcessor getNewNotificationCount return. countList null");
                        }
                    }
                }
            }, 2);
        } else if (type.equalsIgnoreCase("glb") || type.equalsIgnoreCase("relation_subscribe")) {
            // These two alert types only trigger a background reload of subscriptions.
            MyLog.warn("get a new " + type + " alert");
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    SubscribeManager.loadAllSubed(mContext);
                }
            }, 2);
        } else if ((type.equalsIgnoreCase((ALERT_TYPE_FAVORITE))
                || type.equalsIgnoreCase("pmsg")
                || type.equalsIgnoreCase("ppl")
        )) {
            // ignored
        } else if (type.equalsIgnoreCase("mibase")) {
            // Sets mMaxSeq outright, even to a lower value; for example "500" replaces 800.
            // Tracking is enabled afterwards even when mseq does not parse.
            String mseq = alert.getAttributeValue("mseq");
            try {
                long l_mseq = Long.parseLong(mseq);
                MyLog.v("get mibase alert from server, change max seq to " + mseq);
                mMaxSeq = l_mseq;
            } catch (NumberFormatException nfe) {
                // ignore an unparsable seq
            }
            sShouldUpdateMaxSeq = true;
        } else if (type.equalsIgnoreCase(ALERT_TYPE_NEWS_FEED)) {
            handleNewsFeedAlert(alert);

        } else if(type.equalsIgnoreCase(ALERT_TYPE_SENSE)) {
            handleChannelAlert(alert);

        } else if(type.equalsIgnoreCase(ALERT_TYPE_GIFT)) {
            handleGiftAlert(alert);
            MyLog.v("type=" + type + ",subtype=" + alert.getAttributeValue("subtype"));
        } else if (type.equalsIgnoreCase(ALERT_TYPE_LOG)) {
            handleUploadLogAlert(alert);
        }
    }

    /**
     * Only relation alerts with subtype FPA report a new alert to SixinManager.
     */
    private void checkVerifyFriendsCount(CommonPacketExtension alert) {
        String type = alert.getAttributeValue("type");
        String subType = alert.getAttributeValue("subtype");
        if ("relation".equals(type) && "FPA".equals(subType)) {
            SixinManager.getInstance().receivedNewAlert(true);
        }
    }

    /**
     * Parses a log capture request: a duration in minutes, a temporary log level, and a strategy
     * that sets the size cap for uploads made off Wi-Fi. Strategy 0 gives -1, 1 gives 0, 2 gives
     * 524288 bytes, 3 gives 1048576 and 4 gives 2097152; unknown strategies keep -1. All three
     * attributes must be numeric, or NumberFormatException escapes.
     */
    private void handleUploadLogAlert(CommonPacketExtension alert) {
        String durationStr= alert.getAttributeValue("duration");
        int duration = Integer.valueOf(durationStr);
        String logLevelStr = alert.getAttributeValue("logLevel");
        int logLevel = Integer.valueOf(logLevelStr);
        int strategy = Integer.valueOf(alert.getAttributeValue("strategy"));
        long lenghtLimit = -1l;
        // In sendLogFileBackground a limit of 0 turns the size check off, while -1 makes any file
        // too large. So off Wi-Fi, strategy 0 never uploads and strategy 1 always does.
        switch (strategy) {
            case 0:
                lenghtLimit = -1l;
                break;
            case 1:
                lenghtLimit = 0l;
                break;
            case 2:
                lenghtLimit = 512 * 1024;
                break;
            case 3:
                lenghtLimit = 1024 * 1024;
                break;
            case 4:
                lenghtLimit = 2 * 1024 * 1024;
                break;
            default:
                break;
        }

        // A positive duration raises the log level now and schedules the upload for later; for
        // example, 5 minutes gives a delay of 300000 ms. The delay is computed in int, so
        // durations above 35791 minutes overflow.
        if (duration > 0) {
            // A pending capture or a running upload makes the alert a no-op.
            if (readyUploadLog && !mHandler.hasMessages(0)) {
                if (readyUploadLog) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    // obj carries the limit as a boxed Long, which the handler callback parses
                    // back.
                    msg.obj = lenghtLimit;
                    mHandler.sendMessageDelayed(msg, duration * 60 * 1000);
                    // The current level is saved before it is raised, so the upload can restore it
                    // when the timer fires.
                    preLogLevel = MyLog.getLogLevel();
                    MyLog.setLogLevel(logLevel);
                }
            }
        } else {
            // Immediate upload. Saving the current level first makes the restore in
            // sendFeedBackSecretly leave the level unchanged.
            if (readyUploadLog && !mHandler.hasMessages(0)) {
                preLogLevel = MyLog.getLogLevel();
                sendFeedBackSecretly(mContext, lenghtLimit);
            }
        }
    }

    /**
     * Starts one log upload. It marks an upload as running, restores the saved log level, and logs
     * the host table at level 2. It then runs an AsyncTask that zips and uploads the logs and
     * posts a feedback form pointing at the uploaded file. It is static so the main-looper handler
     * can call it after a delayed capture.
     */
    private static void sendFeedBackSecretly(final Context mContext, final long lenghtLimit) {
        readyUploadLog = false;
        MyLog.setLogLevel(preLogLevel);
        MyLog.log(2, HostManager.getInstance().dump());
        AsyncTask<Void, Void, Boolean> task =
                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                        boolean result = false;
                        PreferenceUtils.dumpDefaultPreference(mContext);
                        // An empty name means the zip was skipped, dropped by the size check, or
                        // failed to upload; no feedback form is posted in that case.
                        String logFileName = sendLogFileBackground(GlobalData.app(), true, lenghtLimit);
                        if (TextUtils.isEmpty(logFileName)) {
                            return false;
                        }

                        // The account UUID fills the feedback URL template and is also sent as a
                        // form field.
                        String uuid = XiaoMiJID.getInstance(mContext)
                                .getUUID();
                        String feedback_url = String.format(
                                XMConstants.FEED_BACK_SEND, uuid);

                        // Fixed form values are sent as given. language is "1" when
                        // isChineseLocale is true and "2" otherwise.
                        nameValuePairs.add(new BasicNameValuePair("type", "1"));
                        nameValuePairs.add(new BasicNameValuePair("os", "1"));
                        nameValuePairs.add(new BasicNameValuePair("appid", "1"));
                        nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
                        nameValuePairs.add(new BasicNameValuePair("content", "后台抓取log"));
                        nameValuePairs.add(new BasicNameValuePair("problemType", mContext.getString(R.string.report_others)));
                        nameValuePairs.add(new BasicNameValuePair(
                                "language", CommonUtils.isChineseLocale(mContext) ? "1" : "2"));

                        // Always true here, since an empty name returned above.
                        if (!TextUtils.isEmpty(logFileName)) {
                            nameValuePairs.add(new BasicNameValuePair(
                                    "logFile", logFileName));
                        }

                        TelephonyManager telManager = (TelephonyManager) mContext
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        // The device id is hashed with the SHA helper before it is sent.
                        nameValuePairs.add(new BasicNameValuePair(
                                "deviceid", SHA.miuiSHA1(telManager
                                        .getDeviceId())));
                        String model = TextUtils.isEmpty(Build.MODEL) ? ""
                                : Build.MODEL;
                        nameValuePairs.add(new BasicNameValuePair("model",
                                model));
                        String channel = ChannelUtils.getChannel();
                        nameValuePairs.add(new BasicNameValuePair(
                                "channel", channel));
                        nameValuePairs.add(new BasicNameValuePair(
                                "osVersion", String.valueOf(Build.VERSION.SDK)));
                        int appVerCode = CommonUtils.getCurrentVersionCode(mContext);
                        int appId = Global.getClientAppInfo().getAppId();
                        // With channel c and version code 100, an appId of 0 or less gives
                        // "a-c-100-x1", and appId 7 gives "7-a-c-100-x1".
                        if (appId <= 0) {
                            nameValuePairs.add(new BasicNameValuePair(
                                    "miVersion",
                                    String.format("a-%s-%d-x%d",
                                            channel, appVerCode, 1)));
                        } else {
                            nameValuePairs.add(new BasicNameValuePair(
                                    "miVersion",
                                    String.format("%d-a-%s-%d-x%d",
                                            appId, channel, appVerCode, 1)));
                        }

                        String resp = HttpHelper.httpRequest(
                                GlobalData.app(), feedback_url,
                                nameValuePairs, new HttpV3PostProcessorMilink(),
                                true);

                        // Any non-empty response body counts as success.
                        result = !TextUtils.isEmpty(resp);

                        return result;
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Runs on the main thread before doInBackground and repeats the flag
                        // already cleared by the caller.
                        readyUploadLog = false;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        // The flag is restored whatever the result, so the next alert can start a
                        // new capture.
                        readyUploadLog = true;
                        if (!result.booleanValue()) {
                            MyLog.warn("Background Feedback Failed");
                        } else {
                            MyLog.warn("Background Feedback Success");
                        }
                        super.onPostExecute(result);
                    }
                };
        task.execute();
    }

    /**
     * new_skill marks an upgradable gift item and refreshes the contact screen. new_task re-checks
     * gift notifications. Other subtypes do nothing.
     */
    private void handleGiftAlert(CommonPacketExtension alert) {
        String subType = alert.getAttributeValue("subtype");
        if ("new_skill".equals(subType)) {
            GiftNotificationManager.getInstance().markNewCanUpgradeItem();
            ContactFragment.onNewGiftSkill();
        } else if ("new_task".equals(subType)) {
            GiftNotificationManager.getInstance().checkGiftNoti(mContext);
        }
    }

    /**
     * Only vote alerts with subtype new have an effect. An alert not newer than the last stored
     * vote timestamp is dropped. Otherwise each child named group adds an icon and bumps
     * ChannelUtil.sNewVoteNum before the contact screen is told.
     */
    private void handleChannelAlert(CommonPacketExtension alert) {

        String subType = alert.getAttributeValue("subtype");
        String senseType = alert.getAttributeValue("sensetype");

        if ("music".equals(senseType)) {
            // music alerts are ignored
        } else if ("vote".equals(senseType)) {
            ContactFragment.MucVoteNewInfo mvni = new ContactFragment.MucVoteNewInfo();
            if ("new".equals(subType)) {

                String timeStamp = alert.getAttributeValue("timestamp");
                List<CommonPacketExtension> list = alert.getChildrenExt();
                long timeTmp = 0 ;
                long lastMucVoteLocalTs = NotificationManager.getLastMucVoteTs(mContext);
                try {
                    timeTmp = Long.valueOf(timeStamp);
                    // An equal timestamp counts as already seen here, unlike the newsfeed handler,
                    // which drops only older ones.
                    if (timeTmp  <= lastMucVoteLocalTs ) {
                        return ;
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric timestamp is logged, and processing goes on with maxTs 0.
                    MyLog.e(e);
                }
                mvni.maxTs = timeTmp;

                if (list != null) {
                for (CommonPacketExtension cpe : list) {
                    String name = cpe.getAttributeValue("name");
                    // Child names match in any case. The group's cached icon is preferred over the
                    // icon in the alert, which is used only when the group is not cached.
                    if ("group".equalsIgnoreCase(name)) {
                        mvni.hasNew = true;
                        String id = cpe.getAttributeValue("groupid");
                        String accountName = JIDUtils.getBigGroupAccountName(id);
                        BuddyEntry groupBuddy = BuddyCache
                                .getBuddyEntryFromAccount(accountName);
                        mvni.iconList
                                .add(groupBuddy == null ? cpe
                                        .getAttributeValue("icon")
                                        : groupBuddy.getMucInfo()
                                                .getGroupIcon());
                        // The counter is static and only grows here; one alert with three group
                        // children adds 3.
                        ChannelUtil.sNewVoteNum ++;
                    }
                }
                }
                // Called even when no group child was found, with hasNew still false.
                ContactFragment.onNewMucVoteInfo(mvni);
            }
        }
    }

    /**
     * Handles newsfeed alerts with subtype new. Alerts older than the last stored wall timestamp
     * are dropped. For the rest, the icon and sex of each child named user are collected and
     * passed to the contact screen, even when no user child matched.
     */
    private void handleNewsFeedAlert(CommonPacketExtension alert) {
        ContactFragment.WallNewInfo wni = new ContactFragment.WallNewInfo();
        String subType = alert.getAttributeValue("subtype");
        if ("new".equals(subType)) {

            String timeStamp = alert.getAttributeValue("timestamp");
            List<CommonPacketExtension> list = alert.getChildrenExt();
            long timeTmp = 0 ;
            long lastWallLocalTs = NotificationManager.getLastWallTs(mContext);
            try {
                timeTmp = Long.valueOf(timeStamp);
                // Only strictly older timestamps are dropped; an equal timestamp passes.
                if (timeTmp <  lastWallLocalTs) {
                    return ;
                }
            } catch (NumberFormatException e) {
                // A non-numeric timestamp is logged, and processing continues with maxTs 0.
                MyLog.e(e);
            }
            wni.maxTs = timeTmp;
            if (list != null) {
            for (CommonPacketExtension cpe : list) {
                String name = cpe.getAttributeValue("name");
                if ("user".equalsIgnoreCase(name)) {
                    wni.hasNew = true;
                    ContactFragment.WallNewInfo.IconInfo ii = new ContactFragment.WallNewInfo.IconInfo();
                    ii.icon = cpe.getAttributeValue("icon");
                    ii.sex = cpe.getAttributeValue("sex");
                    wni.iconList.add(ii);
                }
            }
            }
            ContactFragment.onNewWallInfo(wni);
        }
    }

    /**
     * Application messages are not shown. From a known buddy, a placeholder text message is cached
     * in their place, with seq and fseq both taken from the packet sequence; unknown senders get
     * nothing stored. A received receipt is queued in both cases.
     */
    private void processOpenAppChatMessage(com.xiaomi.smack.packet.Message message) {
        long senderId = 0;
        String body;
        long msgappID = 0;

        CommonPacketExtension openappExt =
                message.getExtension("application2");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        // Delayed packets keep their original send time, and live ones use the current time; the
        // same rule recurs in the handlers below.
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }
        long receivedTime = System.currentTimeMillis();
        // Device id is the resource part of the sender address.
        String fromDeviceId = JIDUtils.getResId(message.getFrom());
        senderId = WifiMessage.Buddy.getBuddyIdFromAccount(message.getFrom(),
                mContext, true);

        String accountSmtp = JIDUtils.getUser(message.getFrom());
        if (senderId <= 0) {
            MyLog.v("Get a message posted by someone that is not in my friend list!");
        } else {
            body = mContext.getString(R.string.no_support_recv_miworld);

            MessageData data = new MessageData(body, true, false, 0,
                    timestamp, receivedTime, senderId, message.getPacketID(),
                    0, 1, null, msgappID,
                    0, fromDeviceId, null, accountSmtp);
            data.seq = message.getMSeq();
            data.fseq = message.getMSeq();
            openappExt.getChildByName("local");
            WifiMessage.Threads.updateThreadUnreadCountToReduceOne(accountSmtp, mContext);
            // There is no existence check, so a second copy with the same packet id replaces the
            // cached entry.
            mMsgDataCache.put(message.getPacketID(), data);
        }

        // The receipt goes to the full sender address, resource included, with the current time in
        // milliseconds as its id.
        AckData dataAck = new AckData();
        String time = String.valueOf(System.currentTimeMillis());
        dataAck.id = time;

        dataAck.extId = message.getPacketID();
        dataAck.toAccountSmtp = message.getFrom();
        dataAck.ext = "received";
        dataAck.deliverRequired = false;
        mAckDataList.add(dataAck);

    }

    /**
     * Stores a recommendation card as message type 43, with the ext element's XML as its extra
     * data, or only raises the status of a copy already known. Packets for which
     * MiliaoCustomerService.isRecommend is true return before any work, with no ack. A
     * notification is built only for inbound cards while the rec_alert_enable setting is on
     * (default true).
     */
    private void processRecCardMessage(com.xiaomi.smack.packet.Message message) {
        String body = message.getBody();

        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        CommonPacketExtension attExt = message
                .getExtension("ext");
        boolean isInbound = true;
        String accountSmtp = null;
        String packetID = message.getPacketID();
        String status = message.getStatus();
        String fromDeviceId = "";
        int pos = 0;

        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        // Device id is the text after the last slash, for example "dev1" from "100@host/dev1".
        // Without a slash it stays empty.
        pos = from.lastIndexOf("/");
        if (pos >= 0) {
            fromDeviceId = from.substring(pos + 1);
        }

        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);

        if (MiliaoCustomerService.isRecommend(from)) {
            return;
        }

        // Tracked only after the early return, so skipped packets do not move the maximum.
        updateMaxSeq(seq);

        // Direction rule shared by the one-to-one handlers: only a packet from this account to a
        // different account is outbound, so a note to self counts as inbound.
        if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
            if (!JIDUtils.getUser(to).equals(meAccount)) {
                isInbound = false;
            }
        }

        if (isInbound)
            accountSmtp = JIDUtils.getUser(from);
        else
            accountSmtp = JIDUtils.getUser(to);

        long buddyId;
        if (isInbound)
            buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(from, mContext, true);
        else
            buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(to, mContext, true);

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        // Status values come from getMessageStatusByString. A known message is only updated, and
        // the new-message branch is skipped.
        if (!trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {

            MessageData data = new MessageData(body, isInbound, false, 0,
                    timestamp, System.currentTimeMillis(), buddyId,
                    packetID, 0, 43, null, 0,
                    0, fromDeviceId, attExt.toString(), accountSmtp);
            // setMessageStatus runs after construction and overwrites the read flag and outbound
            // status passed to the constructor.
            setMessageStatus(data, status);

            data.seq = seq;
            data.fseq = fseq;
            mMsgDataCache.put(packetID, data);

            if (isInbound) {
                if (MLPreferenceUtils.getSettingBoolean(mContext,
                        "rec_alert_enable", true)) {
                    // Title falls back to the local part of the sender address when no local
                    // contact name exists.
                    String buddyName = WifiMessage.Buddy.getLocalContactNameFromBuddy(
                            buddyId, mContext);
                    if (TextUtils.isEmpty(buddyName)) {
                        buddyName = JIDUtils.getSmtpLocalPart(message.getFrom());
                    }
                    // setNewMessageAccountNames returns how many senders have pending messages.
                    // With at most one, a full single-conversation notification is built;
                    // otherwise a summary carrying that count.
                    int size = MLNotificationUtils
                            .setNewMessageAccountNames(JIDUtils.getUser(message.getFrom()));
                    int NotificationID;
                    if (size <= 1) {
                        mNotificationData = new MLNotificationUtils.MLNotificationData();
                        mNotificationData.buddyId = buddyId;
                        mNotificationData.accountName = accountSmtp;
                        mNotificationData.contentTitle = buddyName;
                        mNotificationData.contentText = mContext
                                .getString(R.string.recive_recommend_msg);
                        mNotificationData.tickerText = mNotificationData.contentText;
                        // Folded notifications share id 1. Otherwise the id is the numeric local
                        // part of the account, and a non-numeric local part throws.
                        NotificationID = MLNotificationUtils.isFold ? 1 : Integer
                                .parseInt(JIDUtils
                                        .getAccountLocalPart(accountSmtp));
                        mNotificationData.notificationID = NotificationID;
                        // Tapping opens the main tab screen, with the buddy account in the forward
                        // bundle.
                        Intent notificationIntent = new Intent(mContext,
                                XMMainTabActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("account_name", WifiMessage.Buddy
                                .tryGetAccount(mNotificationData.buddyId, mContext));
                        notificationIntent.putExtra("forward_bundle", bundle);
                        mNotificationData.setContentIntent(mContext,
                                NotificationID, notificationIntent);
                        int notificationType = 8;
                        mNotificationData.setType(notificationType, false, false, false, false, mContext);
                    } else {
                        int notificationType = 8;
                        mNotificationData = new MLNotificationUtils.MLNotificationData(notificationType, size, mContext);
                        MLNotificationUtils.lastNotificationAccount = accountSmtp;
                    }

                    // The conversation list is told only when this chat is not open and the
                    // message is unread, and only while the setting above is on.
                    if (buddyId != ComposeMessageActivity
                            .getActiveChattingBuddyId() && !data.isRead) {
                        ConversationFragment.onNewMessage(mContext, buddyId);
                    }
                }
            }
        }

        // Unlike the other one-to-one handlers, a receipt is queued even when the packet already
        // carries received or read status, and outbound cards get no sync ack.
        if (isInbound) {
            AckData dataAck = new AckData();

            dataAck.toAccountSmtp = from;
            dataAck.id = String.valueOf(System.currentTimeMillis());
            dataAck.ext = "received";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }
    }

    /**
     * One-to-one entry into handleSubcribeMessage. Group id 0 and an empty hidden account select
     * the one-to-one path, where senderId 0 is replaced by the buddy id.
     */
    private void processChatSubscribeMessage(
            com.xiaomi.smack.packet.Message message) {
        long senderId = 0;
        String body = message.getBody();
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        CommonPacketExtension subcribeExt = message
                .getExtension("ext");
        CommonPacketExtension metadataExt = message
                .getExtension("metadata");

        long groupId = 0;
        String strHide = "";

        handleSubcribeMessage(message, body, timestamp, senderId, groupId,
                subcribeExt, metadataExt, strHide);

    }

    /**
     * Shared by one-to-one and group subscription messages. A groupId above 0 selects the group
     * path: the buddy is the group, strHide is the sender's account, and the message is inbound
     * unless senderId is this user's own buddy id. Subtypes 1 to 4 are converted by
     * SubscribeExtensionData; others are stored raw as type 44, or 45 when metadata has a data
     * child named forward. Popups and receipts to the sender are for one-to-one messages only.
     */
    private void handleSubcribeMessage(
            com.xiaomi.smack.packet.Message message, String body,
            long extensionTimeStamp, long senderId, long groupId,
            CommonPacketExtension extExtension,
            CommonPacketExtension metadataExt, String strHide) {
        boolean isInbound = true;

        String packetID = message.getPacketID();

        int pos = 0;

        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String status = message.getStatus();
        String fromDeviceId = "";
        pos = from.lastIndexOf("/");
        if (pos >= 0) {
            fromDeviceId = from.substring(pos + 1);
        }

        String accountSmtp = null;
        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);

        // Tracked before the existence check, so duplicates still move the maximum.
        updateMaxSeq(seq);
        int messageType = 44;

        // The first metadata child named forward switches the type to 45.
        if (metadataExt != null) {

            List<CommonPacketExtension> dataExtList = metadataExt
                    .getChildrenExt();
            if (dataExtList != null) {
                for (CommonPacketExtension cpe : dataExtList) {

                    if ("forward".equals(cpe.getAttributeValue("name"))) {

                        messageType = 45;
                        break;
                    }
                }
            }
        }

        long buddyId;
        if (groupId > 0) {
            buddyId = groupId;
            accountSmtp = strHide;
            long myBuddyId = WifiMessage.Buddy.getMyBuddyId(mContext);
            if (myBuddyId != senderId) {
                isInbound = true;
            } else {
                isInbound = false;
            }
        } else {
            if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
                if (!JIDUtils.getUser(to).equals(meAccount)) {
                    isInbound = false;
                }
            }
            if (isInbound)
                accountSmtp = JIDUtils.getUser(message.getFrom());
            else
                accountSmtp = JIDUtils.getUser(message.getTo());
            // For outbound messages senderId becomes the recipient's buddy id, so the stored
            // sender is the other party.
            if (isInbound)
                senderId = buddyId = WifiMessage.Buddy
                        .getBuddyIdFromAccount(from, mContext, true);
            else
                senderId = buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(
                        to, mContext, true);
        }

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        if (!trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {

            // The ext element is present here. Classification required it for the one-to-one kind,
            // and for groups the ext child is what made the message a subscription.
            CommonPacketExtension msgExt = extExtension
                    .getChildByName("msg");
            if (msgExt != null) {

                long receivedTime = System.currentTimeMillis();

                SubscribeExtensionData subData = new SubscribeExtensionData(
                        msgExt.getText());
                MessageData data = null;
                int subType = subData.getType();
                // Types 1 to 4 inclusive. The converter may return null; then nothing is stored or
                // notified, but the ack below is still queued.
                if (subType >= 1 && subType <= 4) {

                    data = SubscribeExtensionData
                            .convertSubscribeMessageToXmppMessage(
                                    subType,
                                    senderId,
                                    subData.getFirstSubscribeMessageEntry(),
                                    mContext, accountSmtp);
                    if (data != null) {
                        // Converted messages get the packet's time, id and device here. Their read
                        // and outbound status are left as the converter set them.
                        data.sentTime = extensionTimeStamp;
                        data.receivedTime = receivedTime;
                        data.senderSmsId = packetID;
                        data.senderDeviceId = fromDeviceId;
                    }

                } else {
                    // Outbound group messages store sender 0, the same convention the other group
                    // handlers use.
                    if (groupId > 0) {
                        if (isInbound) {
                            data = new MessageData(body, isInbound, false, 0,
                                    extensionTimeStamp, receivedTime, senderId,
                                    packetID, groupId, messageType, null, 0, 0,
                                    fromDeviceId, msgExt.getText(), accountSmtp);
                        } else {
                            data = new MessageData(body, isInbound, false, 0,
                                    extensionTimeStamp, receivedTime, 0, packetID,
                                    groupId, messageType, null, 0, 0, fromDeviceId,
                                    msgExt.getText(), accountSmtp);
                        }

                    } else {
                        data = new MessageData(body, isInbound, false, 0,
                                extensionTimeStamp, receivedTime, senderId,
                                packetID, 0, messageType, null, 0, 0,
                                fromDeviceId, msgExt.getText(), accountSmtp);
                    }
                    setMessageStatus(data, status);
                }
                if (data != null) {
                    data.seq = seq;
                    data.fseq = fseq;
                    // Attachments of subscription messages are written at once, keyed by the
                    // cached message's id.
                    if (data.attachment != null) {
                        WifiMessage.Att.addMessageAttachment(
                                data.getId(), data.attachment,
                                mContext);
                    }
                    mMsgDataCache.put(packetID, data);
                }

                if (isInbound && data != null) {
                    String buddyName = WifiMessage.Buddy.getLocalContactNameFromBuddy(
                            buddyId, mContext);
                    if (TextUtils.isEmpty(buddyName)) {
                        buddyName = JIDUtils.getSmtpLocalPart(from);
                    }
                    int size = MLNotificationUtils
                            .setNewMessageAccountNames(JIDUtils.getUser(message.getFrom()));
                    int NotificationID;
                    if (size <= 1) {

                        mNotificationData = new MLNotificationUtils.MLNotificationData();
                        mNotificationData.buddyId = buddyId;
                        mNotificationData.accountName = accountSmtp;
                        mNotificationData.contentTitle = buddyName;
                        // Group notifications put the sender's display name in front through
                        // muc_notify_content, or show the text alone when the sender is not
                        // cached.
                        if (groupId > 0) {

                            String muc_notify_content = mContext.getString(R.string.muc_notify_content);

                            BuddyEntry senderEntry = BuddyCache.getBuddyEntry(senderId, mContext);

                            if (senderEntry != null) {
                                mNotificationData.contentText = String
                                        .format(muc_notify_content,
                                                senderEntry.displayName,
                                                TextUtils.isEmpty(data.ext) ? data.body
                                                        : SubscribeExtensionData
                                                                .getThreadText(
                                                                        new SubscribeExtensionData(data.ext),
                                                                        mContext));

                            } else {
                                mNotificationData.contentText =
                                            TextUtils.isEmpty(data.ext) ? data.body
                                                    : SubscribeExtensionData
                                                            .getThreadText(
                                                                    new SubscribeExtensionData(data.ext),
                                                                    mContext);
                            }

                        } else {
                            mNotificationData.contentText =
                                        TextUtils.isEmpty(data.ext) ? data.body
                                                : SubscribeExtensionData
                                                        .getThreadText(
                                                                new SubscribeExtensionData(data.ext),
                                                                mContext);
                        }
                        mNotificationData.tickerText = mNotificationData.contentText;

                        NotificationID = MLNotificationUtils.isFold ? 1 : Integer
                                .parseInt(JIDUtils
                                        .getAccountLocalPart(accountSmtp));
                        mNotificationData.notificationID = NotificationID;
                        Intent notificationIntent = new Intent(mContext,
                                XMMainTabActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "account_name",
                                WifiMessage.Buddy.tryGetAccount(
                                        mNotificationData.buddyId, mContext));
                        notificationIntent.putExtra("forward_bundle", bundle);
                        mNotificationData.setContentIntent(mContext, NotificationID, notificationIntent);
                        // Notification type 2 for groups, 1 for one-to-one.
                        int notificationType = groupId > 0 ? 2 : 1;
                        mNotificationData.setType(notificationType, mContext);
                    } else {

                        int notificationType = groupId > 0 ? 2 : 1;
                        mNotificationData = new MLNotificationUtils.MLNotificationData(notificationType, size, mContext);
                        MLNotificationUtils.lastNotificationAccount = accountSmtp;
                    }

                }

                if (isInbound && data != null && buddyId != ComposeMessageActivity.getActiveChattingBuddyId() && !data.isRead) {
                    ConversationFragment.onNewMessage(mContext, buddyId);
                }
                // Popups are shown for one-to-one messages only.
                if (groupId <= 0 && data != null) {
                    doPopup(buddyId, receivedTime);
                }
            }
        }

        // A receipt goes back to the sender only for inbound one-to-one messages that are not
        // already received or read. Every other case acknowledges to the service instead.
        if (isInbound && groupId <= 0 && !"received".equals(status)
                && !"read".equals(status)) {
            AckData dataAck = new AckData();
            dataAck.toAccountSmtp = from;
            dataAck.ext = "received";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        } else {
            AckData dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }

    }

    /**
     * One-to-one entry into handleCardMessage with group id 0; the card code comes from
     * processMessage.
     */
    private void processChatCardMessage(com.xiaomi.smack.packet.Message message, int type) {
        long senderId = 0;
        String body = message.getBody();
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        CommonPacketExtension cardExt = message
                .getExtension("ext");

        long groupId = 0;
        String strHide = "";

        handleCardMessage(message, body, timestamp, senderId, groupId,
                cardExt, type, strHide);
    }

    /**
     * Shared by one-to-one and group card messages. It works out the direction, turns the matching
     * card child into a Card row in CardDao, and caches a message whose type is the card code and
     * which points at that row. The group caller has already made the existence check, so a
     * groupId above 0 skips it here.
     */
    private void handleCardMessage(com.xiaomi.smack.packet.Message message, String body,
            long extensionTimeStamp, long senderId, long groupId,
            CommonPacketExtension extension, int type, String strHide) {

        boolean isInbound = true;

        String packetID = message.getPacketID();
        String accountSmtp = null;
        int pos = 0;
        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String status = message.getStatus();
        String fromDeviceId = "";

        pos = from.lastIndexOf("/");
        if (pos >= 0) {
            fromDeviceId = from.substring(pos + 1);
        }

        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);

        // Tracked before direction and existence are known.
        updateMaxSeq(seq);
        long buddyId;
        if (groupId > 0) {
            buddyId = groupId;
            accountSmtp = strHide;
            long myBuddyId = WifiMessage.Buddy.getMyBuddyId(mContext);
            if (myBuddyId != senderId) {
                isInbound = true;
            } else {
                isInbound = false;
            }
        } else {
            if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
                if (!JIDUtils.getUser(to).equals(meAccount)) {
                    isInbound = false;
                }
            }
            if (isInbound) {
                accountSmtp = JIDUtils.getUser(message.getFrom());
                senderId = buddyId = WifiMessage.Buddy
                        .getBuddyIdFromAccount(from, mContext, true);
            } else {
                senderId = buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(to,
                        mContext, true);
                accountSmtp = JIDUtils.getUser(message
                        .getTo());

            }
        }

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        if (groupId > 0 || !trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {

            String strCard = null;
            // Maps the code to an element name; for example, 35 reads the muc_card child. Any
            // other code leaves strCard null.
            if (type == 34) {
                strCard = "u_card";
            } else if (type == 35) {
                strCard = "muc_card";
            } else if (type == 36) {
                strCard = "contact";
            } else if (type == 46) {
                strCard = "sub_card";
            }
            CommonPacketExtension cardExt =
                    extension.getChildByName(strCard);
            // Without the card child nothing is stored, but the ack below is still queued.
            if (cardExt != null) {

                Card card = null;
                // u_card keeps location and age (default 0). sub_card keeps a description.
                // muc_card keeps org name, member count (default 0), type (default 1) and org
                // icon. Contact cards hold only a name plus the value of every phone and email
                // child.
                if (type == 34) {
                    card = new Card(cardExt.getAttributeValue("jid"), cardExt.getAttributeValue("name"),
                            cardExt.getAttributeValue("icon"), cardExt.getAttributeValue("corp"),
                            cardExt.getAttributeValue("sex"),
                            null, null, null, 0, 0);
                    card.location = cardExt.getAttributeValue("location");
                    card.age = XMStringUtils
                            .stringToInt(cardExt.getAttributeValue("age"), 0);

                } else if (type == 46) {
                    card = new Card(cardExt.getAttributeValue("jid"), cardExt.getAttributeValue("name"),
                            cardExt.getAttributeValue("icon"), cardExt.getAttributeValue("corp"),
                            cardExt.getAttributeValue("sex"),
                            null, null, cardExt.getAttributeValue("description"), 0, 5);

                } else if (type == 35) {
                    card = new Card(cardExt.getAttributeValue("jid"), cardExt.getAttributeValue("name"),
                            cardExt.getAttributeValue("icon"), cardExt.getAttributeValue("org_name"),
                            null, null,
                            null, cardExt.getAttributeValue("description"),
                            XMStringUtils.stringToInt(cardExt
                                    .getAttributeValue("member_num"), 0), XMStringUtils
                                    .stringToInt(cardExt
                                            .getAttributeValue("type"), 1),
                            cardExt.getAttributeValue("org_icon"));

                } else if (type == 36) {
                    List<CommonPacketExtension> phoneExtensionList = cardExt
                            .getChildrenByName("phone");
                    List<CommonPacketExtension> emailExtensionList = cardExt
                            .getChildrenByName("email");
                    String[] phones = null;
                    // One slot per phone child, in document order. The arrays stay null when
                    // getChildrenByName returns null.
                    if (phoneExtensionList != null) {
                        int len = phoneExtensionList.size();
                        phones = new String[len];
                        for (int i = 0; i < len; i++) {
                            CommonPacketExtension cpe = phoneExtensionList.get(i);
                            phones[i] = cpe.getAttributeValue("value");
                        }
                    }
                    String[] emails = null;
                    if (emailExtensionList != null) {
                        int len = emailExtensionList.size();
                        emails = new String[len];
                        for (int i = 0; i < len; i++) {
                            CommonPacketExtension cpe = emailExtensionList.get(i);
                            emails[i] = cpe.getAttributeValue("value");
                        }
                    }

                    card = new Card(null, cardExt.getAttributeValue("name"), null, null,
                            null, phones, emails, null, 0, 4);
                }
                // The card row is inserted before the message is cached, and the message stores
                // its id.
                long cardId = CardDao.getInstance().insert(card);
                long receivedTime = System.currentTimeMillis();

                // Outbound group cards store sender 0.
                MessageData data = new MessageData(body, isInbound, false, 0,
                        extensionTimeStamp, receivedTime,
                        groupId > 0 && !isInbound ? 0 : senderId, packetID,
                        groupId, type, null, 0, cardId, fromDeviceId, null, accountSmtp);
                setMessageStatus(data, status);
                data.seq = seq;
                data.fseq = fseq;
                mMsgDataCache.put(packetID, data);
                if (isInbound) {
                    String buddyName = WifiMessage.Buddy.getLocalContactNameFromBuddy(
                            buddyId, mContext);
                    if (TextUtils.isEmpty(buddyName)) {
                        buddyName = JIDUtils.getSmtpLocalPart(JIDUtils
                                .getUser(message.getFrom()));
                    }
                    int size = MLNotificationUtils
                            .setNewMessageAccountNames(JIDUtils.getUser(message.getFrom()));
                    int NotificationID;
                    if (size <= 1) {

                        mNotificationData = new MLNotificationUtils.MLNotificationData();
                        mNotificationData.buddyId = buddyId;
                        mNotificationData.accountName = accountSmtp;
                        mNotificationData.contentTitle = buddyName;

                        // muc_card (35) and sub_card (46) have their own tip strings; other codes
                        // use the generic one.
                        String cardText = mContext.getString(R.string.send_card_tip);
                        if (type == 35) {
                            cardText = mContext
                                    .getString(R.string.send_muc_card_tip);
                        }else if (type == 46) {
                            cardText = mContext
                                    .getString(R.string.send_subscribe_card_tip);
                        }
                        if (groupId > 0) {
                            String muc_notify_content = mContext
                                    .getString(R.string.muc_notify_content);
                            BuddyEntry senderEntry = BuddyCache.getBuddyEntry(
                                    senderId, mContext);
                            mNotificationData.contentText = String.format(
                                    muc_notify_content, senderEntry.displayName,
                                    cardText);
                        } else {
                            mNotificationData.contentText = cardText;
                        }
                        mNotificationData.tickerText = mNotificationData.contentText;

                        // 头像

                        if (groupId > 0) {
                            GroupAvatarImage noti = new GroupAvatarImage(BuddyCache.getBuddyEntry(
                                                                    groupId, mContext));
                            mNotificationData.avatarBmp = noti.getBitmap(ImageCacheManager.get(mContext, "common_image_cache_2"));
                        } else {
                            mNotificationData.avatarUrl = PhotoNameUtil
                                    .getThumbnailAvatarUrl(WifiMessage.Buddy
                                            .tryGetPhotoUrlFromId(buddyId,
                                                    mContext));
                        }

                        NotificationID = MLNotificationUtils.isFold ? 1 : Integer
                                .parseInt(JIDUtils
                                        .getAccountLocalPart(accountSmtp));
                        mNotificationData.notificationID = NotificationID;
                        Intent notificationIntent = new Intent(mContext,
                                XMMainTabActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "account_name",
                                WifiMessage.Buddy.tryGetAccount(
                                        mNotificationData.buddyId, mContext));
                        notificationIntent.putExtra("forward_bundle", bundle);

                        mNotificationData.setContentIntent(mContext, NotificationID,
                                notificationIntent);
                        int notificationType = groupId > 0 ? 2 : 1;
                        mNotificationData.setType(notificationType, mContext);
                    } else {
                        int notificationType = groupId > 0 ? 2 : 1;
                        mNotificationData = new MLNotificationUtils.MLNotificationData(notificationType, size, mContext);
                        MLNotificationUtils.lastNotificationAccount = accountSmtp;
                    }

                    if (isInbound && buddyId != ComposeMessageActivity
                            .getActiveChattingBuddyId() && !data.isRead) {
                        ConversationFragment.onNewMessage(mContext, buddyId);
                    }
                    // Popups only for one-to-one cards.
                    if (groupId <= 0) {
                        doPopup(buddyId, receivedTime);
                    }
                }
            }
        }

        // Same receipt rule as the subscription handler: a receipt to the sender only for new
        // inbound one-to-one packets, a sync ack otherwise.
        if (isInbound && groupId <= 0 && !"received".equals(status)
                && !"read".equals(status)) {

            AckData dataAck = new AckData();
            dataAck.toAccountSmtp = from;
            dataAck.ext = "received";
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            dataAck.extId = packetID;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        } else {
            AckData dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }
    }

    /**
     * Stores a star message as type 52, whose text is the txt attribute of ext/star/body, or only
     * raises the status of a known copy. Missing star or body children store nothing, but an ack
     * is still queued: a receipt for new inbound packets, a sync ack otherwise.
     */
    private void processChatStarMessage(com.xiaomi.smack.packet.Message message) {

        long senderId,
        buddyId;

        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }
        String body;
        boolean isInbound = true;

        String packetID = message.getPacketID();

        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String status = message.getStatus();

        String accountSmtp = null;
        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);
        updateMaxSeq(seq);
        if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
            if (!JIDUtils.getUser(to).equals(meAccount)) {
                isInbound = false;
            }
        }

        if (isInbound)
            accountSmtp = JIDUtils.getUser(message.getFrom());
        else
            accountSmtp = JIDUtils.getUser(message.getTo());
        if (isInbound)
            senderId = buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(from,
                    mContext, true);
        else
            senderId = buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(to,
                    mContext, true);

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        if (!trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {

            CommonPacketExtension ext = message
                    .getExtension("ext");
            // ext is present, because classification required it.
            CommonPacketExtension starExt = ext
                    .getChildByName("star");
            if (starExt != null) {
                CommonPacketExtension bodyExt = starExt
                        .getChildByName("body");
                if (bodyExt != null) {

                    long receivedTime = System.currentTimeMillis();

                    body = bodyExt.getAttributeValue("txt");

                    // Star messages carry no device id or extra data.
                    MessageData data = new MessageData(body, isInbound, false, 0,
                            timestamp, receivedTime, senderId, packetID, 0,
                            52, null, 0, 0, null, null, accountSmtp);

                    setMessageStatus(data, status);
                    data.seq = seq;
                    data.fseq = fseq;
                    mMsgDataCache.put(packetID, data);
                    MyLog.v(" received a star message from " + message.getFrom()
                            + " body=" + body);
                    if (isInbound) {
                        String buddyName = WifiMessage.Buddy.getLocalContactNameFromBuddy(
                                buddyId, mContext);
                        if (TextUtils.isEmpty(buddyName)) {
                            buddyName = JIDUtils.getSmtpLocalPart(from);
                        }
                        int size = MLNotificationUtils
                                .setNewMessageAccountNames(JIDUtils.getUser(message.getFrom()));
                        int NotificationID;
                        if (size <= 1) {

                            mNotificationData = new MLNotificationUtils.MLNotificationData();
                            mNotificationData.buddyId = buddyId;
                            mNotificationData.accountName = accountSmtp;
                            mNotificationData.contentTitle = buddyName;
                            mNotificationData.contentText = body;
                            mNotificationData.tickerText = mNotificationData.contentText;
                            NotificationID = MLNotificationUtils.isFold ? 1 : Integer
                                    .parseInt(JIDUtils
                                            .getAccountLocalPart(accountSmtp));
                            mNotificationData.notificationID = NotificationID;
                            Intent notificationIntent = new Intent(mContext,
                                    XMMainTabActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(
                                    "account_name",
                                    WifiMessage.Buddy.tryGetAccount(
                                            mNotificationData.buddyId, mContext));
                            notificationIntent.putExtra("forward_bundle", bundle);

                            mNotificationData.setContentIntent(mContext, NotificationID,
                                    notificationIntent);
                            int notificationType = 1;
                            mNotificationData.setType(notificationType, mContext);
                        } else {
                            int notificationType = 1;
                            mNotificationData = new MLNotificationUtils.MLNotificationData(notificationType, size, mContext);
                            MLNotificationUtils.lastNotificationAccount = accountSmtp;
                        }

                    }

                    if (isInbound && buddyId != ComposeMessageActivity.getActiveChattingBuddyId() && !data.isRead) {
                        ConversationFragment.onNewMessage(mContext, buddyId);
                    }

                    doPopup(buddyId, receivedTime);
                }
            }
        }
        if (isInbound && !"received".equals(status)
                && !"read".equals(status)) {
            AckData dataAck = new AckData();

            dataAck.toAccountSmtp = from;
            dataAck.ext = "received";
            dataAck.deliverRequired = false;
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            mAckDataList.add(dataAck);
        } else {
            AckData dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }

    }

    /**
     * One-to-one entry into handleRemindMessage with group id 0.
     */
    private void processChatRemindMessage(com.xiaomi.smack.packet.Message message) {
        long senderId = 0;
        String body = message.getBody();
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        CommonPacketExtension remindExt = message
                .getExtension("ext");

        long groupId = 0;
        String strHide = "";

        handleRemindMessage(message, body, timestamp, senderId, groupId, strHide, remindExt);
    }

    /**
     * Stores a reminder as type 20 when the ext element has an alarm child, or only raises the
     * status of a known copy. No notification or popup is raised for reminders. In the group path
     * strHide is the sender's account and direction follows senderId, as in the other shared
     * handlers.
     */
    private void handleRemindMessage(
            com.xiaomi.smack.packet.Message message, String body,
            long extensionTimeStamp, long senderId, long groupId,
            String strHide, CommonPacketExtension extension) {

        boolean isInbound = true;

        String packetID = message.getPacketID();

        String accountSmtp = null;
        String from = message.getFrom();
        String to = message.getTo();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        String status = message.getStatus();

        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);
        long buddyId;

        updateMaxSeq(seq);
        if (groupId > 0) {
            accountSmtp = strHide;
            long myBuddyId = WifiMessage.Buddy.getMyBuddyId(mContext);
            if (myBuddyId != senderId) {
                isInbound = true;
            } else {
                isInbound = false;
            }
        } else {
            if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
                if (!JIDUtils.getUser(to).equals(meAccount)) {
                    isInbound = false;
                }
            }
            if (isInbound) {
                accountSmtp = JIDUtils.getUser(message.getFrom());
                senderId = buddyId = WifiMessage.Buddy
                        .getBuddyIdFromAccount(from, mContext, true);
            } else {
                senderId = buddyId = WifiMessage.Buddy.getBuddyIdFromAccount(to,
                        mContext, true);
                accountSmtp = JIDUtils.getUser(message.getTo());
            }
        }

        int statusInDB = getMessageStatusByString(message.getStatus(),
                isInbound);
        if (!trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {
            CommonPacketExtension remindExt = extension
                    .getChildByName("alarm");
            if (remindExt != null) {

                long receivedTime = System.currentTimeMillis();

                // Outbound group reminders store sender 0.
                MessageData data = new MessageData(body, isInbound, false, 0,
                        extensionTimeStamp, receivedTime,
                        groupId > 0 && !isInbound ? 0 : senderId, packetID,
                        groupId, 20, null, 0, 0,
                        null, null, accountSmtp);
                setMessageStatus(data, status);

                data.seq = seq;
                data.fseq = fseq;
                mMsgDataCache.put(packetID, data);
                MyLog.v(" received a remind message from " + message.getFrom()
                        + " body=" + body);
            }
        }
        // Group reminders always get a sync ack; only new inbound one-to-one reminders get a
        // receipt.
        if (isInbound && groupId <= 0 && !"received".equals(status)
                && !"read".equals(status)) {
            AckData dataAck = new AckData();

            dataAck.toAccountSmtp = from;
            dataAck.ext = "received";
            dataAck.deliverRequired = false;
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            mAckDataList.add(dataAck);
        } else {
            AckData dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }
    }

    /**
     * Handles a group chat, smiley or application message. An unknown group is first created from
     * gname and allmembers; if that fails, nothing is stored but the sync ack is still queued. The
     * sender comes from the subject attribute and must be a known buddy, otherwise the method
     * returns with no ack. Audio is broadcast when its group is open. Audio and images are
     * auto-downloaded on Wi-Fi when the SD card has room, and inbound messages in other groups
     * raise a notification.
     */
    private void processGroupVerbSendMsg(final com.xiaomi.smack.packet.Message message) {

        String from = message.getFrom();
        String seq = message.getMSeq();
        String status = message.getStatus();
        updateMaxSeq(seq);
        // The group account id comes from the sender address, since group packets arrive from the
        // group.
        String groupAccountId = JIDUtils.getGroupAccountId(from);

        String packetID = message.getPacketID();

        CommonPacketExtension groupExt =
                message.getExtension("group");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        String gname = groupExt.getAttributeValue("gname");
        String allMembers = groupExt.getAttributeValue("allmembers");

        int groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                mContext);
        if (groupId <= 0) {
            // 列表中没群，则同步群
            MyLog.v("unknown group:" + groupAccountId);
            boolean ifSuccess = GroupManager.getInstance(mContext)
                    .addOrUpdateGroup(groupAccountId, gname, allMembers);
            if (!ifSuccess) {
                // HTTP拉取群失败
                MyLog.v("创建群失败" + groupAccountId);
            } else {
                groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                        mContext);
            }
        }

        // Group messages always use the inbound status mapping, so only "read" gives a stored
        // status.
        int statusInDB = getMessageStatusByString(message.getStatus(), true);
        if (groupId > 0 && !trySetExistingMessageStatus(groupAccountId, packetID, statusInDB, true)) {

            String individual = groupExt.getAttributeValue("subject");
            BuddyEntryDetail buddyEntry = WifiMessage.Buddy
                    .getBuddyEntryDetailFromAccount(
                            JIDUtils.getFullSmtpName(individual), mContext);
            // Unknown sender: returns before the ack at the end.
            if (buddyEntry == null) {
                MyLog.v("group message is dropped");
                return;
            }

            CommonPacketExtension ext = groupExt.getChildByName("ext");
            CommonPacketExtension body = groupExt.getChildByName("body");
            CommonPacketExtension attExt = groupExt
                    .getChildByName("attachment");
            CommonPacketExtension loc = groupExt.getChildByName("location");
            CommonPacketExtension app = groupExt.getChildByName("application");

            boolean islatendMessage = false;
            if (ext != null && "smiley".equals(ext.getAttributeValue("type"))) {
                islatendMessage = true;
            }
            // A packet with no body and no smiley is dropped without an ack.
            if (body != null || islatendMessage) {

                String groupMessagebody = "";
                int messageType = 1;
                // Body text is a placeholder string for application messages, the smiley id for
                // smileys (type 33), and otherwise the body's txt attribute.
                if (app != null) {
                    groupMessagebody = mContext.getString(R.string.no_support_recv_miworld);
                } else if (islatendMessage) {
                    messageType = 33;
                    CommonPacketExtension alamExt = ext.getChildByName("smiley");
                    groupMessagebody = alamExt.getAttributeValue("id");
                }else {
                    groupMessagebody = body.getAttributeValue("txt");
                }
                Attachment att = null;
                // The attachment's MIME type sets the message type, and type attribute "1" forces
                // 12. A location child is used only when there is no attachment element; it gives
                // type 6 and a file name built from its coordinates.
                if (attExt != null) {
                    att = parseAttachment(attExt);
                    if (att != null) {
                        messageType = AttachmentUtils
                                .getMessageTypeFromMimeType(att.mimeType);

                        String attType = attExt.getAttributeValue("type");
                        if ("1".equals(attType)) {
                            messageType = 12;
                        }
                        MyLog.warn("received group msg id = "
                                + message.getPacketID()
                                + ", type = " + att.mimeType + ", resId="
                                + att.resourceId);
                    }

                } else if (loc != null && "location".equals(loc.getElementName())) {
                    messageType = 6;
                    String lon = loc.getAttributeValue("lon");
                    String lat = loc.getAttributeValue("lat");
                    String by = loc.getAttributeValue("by");
                    String fileName = getFileNameFromLocation(mContext, lon,
                            lat, by);
                    att = new Attachment(null, fileName, null, null, 0, 0);
                }

                long receivedTime = System.currentTimeMillis();

                boolean isInbound = true;
                long myBuddyId = WifiMessage.Buddy.getMyBuddyId(mContext);
                // The user's own message echoed back by the group is outbound and is stored with
                // sender 0.
                if (myBuddyId == buddyEntry.basicEntry.mBuddyId) {
                    isInbound = false;

                }

                MessageData dataMuc = new MessageData(groupMessagebody,
                        isInbound, false, 0,
                        timestamp, receivedTime,
                        isInbound ? buddyEntry.basicEntry.mBuddyId : 0,
                        message.getPacketID(), groupId, messageType,
                        att, 0, 0, null, null, groupAccountId);
                // fseq is not set for group messages.
                dataMuc.seq = seq;
                setMessageStatus(dataMuc, status);
                mMsgDataCache.put(packetID, dataMuc);

                // Attachment rows are written right away, keyed by the cached message's id.
                if (att != null) {
                    WifiMessage.Att.addMessageAttachment(
                            dataMuc.getId(), dataMuc.attachment,
                            mContext);
                }
                // Non-burn audio for the open group is broadcast for immediate handling instead of
                // being queued.
                if (!MessageType.isBurnMessage(messageType)
                        && MessageType.isAudio(messageType)
                        && ComposeMessageActivity.getActiveChattingBuddyId() == groupId) {
                    broadcastNewAudio(
                            mContext, groupId,
                            dataMuc.getId(), messageType,
                            from, att, false);
                } else if (Network.isWIFIConnected(mContext)
                        && (MessageType.isAudio(messageType) || MessageType.isImage(messageType))
                        && !SDCardUtils.isSDCardFull()) {
                    ChannelApplication
                            .addAutoTask(new AutoDownloadTask(mContext,
                                    dataMuc.getId(), messageType, att,
                                    new AutoDownloadProgress()));
                }

                // Notifications only for inbound messages in a group that is not open.
                if (groupId != ComposeMessageActivity
                        .getActiveChattingBuddyId() && isInbound) {
                    int size = MLNotificationUtils
                            .setNewMessageAccountNames(JIDUtils.getUser(message.getFrom()));
                    int NotificationID;
                    if (size <= 1) {

                        mNotificationData = new MLNotificationUtils.MLNotificationData();
                        mNotificationData.buddyId = groupId;
                        mNotificationData.accountName = groupAccountId;
                        Intent notificationIntent = new Intent(mContext,
                                XMMainTabActivity.class);
                        Bundle bundle = new Bundle();
                        // Title and account come from the cached group entry; if the group is not
                        // cached, both are left unset.
                        BuddyEntry groupBuddy = BuddyCache.getBuddyEntry(
                                mNotificationData.buddyId, mContext);
                        if (groupBuddy != null) {
                            bundle.putString("account_name", groupBuddy.accountName);
                        mNotificationData.contentTitle = groupBuddy.getLocalDisplayName();
                        }
                        notificationIntent.putExtra("forward_bundle",
                                bundle);

                        // Folded notifications share id 1; otherwise the numeric local part of the
                        // group account is the id.
                        NotificationID = MLNotificationUtils.isFold ? 1 : Integer
                                .parseInt(JIDUtils.getAccountLocalPart(groupAccountId));
                        mNotificationData.setContentIntent(mContext, NotificationID, notificationIntent);

                        String muc_notify_content = mContext
                                .getString(R.string.muc_notify_content);
                        // Text is the smiley description for 33, the attachment description for
                        // other types besides 1, and the raw body for type 1, each prefixed with
                        // the sender's name.
                        if (messageType == 33) {
                            // 表情消息，显示摘要字符串
                            String text = AnimemojiManager.getMessageDescription(mContext, groupMessagebody);
                            mNotificationData.contentText = String.format(
                                    muc_notify_content, buddyEntry.basicEntry.displayName, text);
                        }else if (messageType != 1){
                            mNotificationData.contentText = String
                                    .format(muc_notify_content, buddyEntry.basicEntry.displayName, AttachmentManager.getMessageDescription(mContext, messageType));
                        }else {
                            mNotificationData.contentText = String.format(muc_notify_content, buddyEntry.basicEntry.displayName, groupMessagebody);
                        }

                        mNotificationData.tickerText = mNotificationData.contentText;
                        mNotificationData.notificationID = NotificationID;
                        int notificationType = 2;
                        mNotificationData.setType(notificationType, mContext);
                    } else {
                        int notificationType = 2;
                        mNotificationData = new MLNotificationUtils.MLNotificationData(notificationType, size, mContext);
                        MLNotificationUtils.lastNotificationAccount = groupAccountId;
                    }

                    if (!dataMuc.isRead) {
                        ConversationFragment.onNewMessage(mContext, groupId);
                    }
                }
            } else {
                MyLog.v("group message is dropped: nobody");
                return;
            }
        }

        // Every path that gets here acknowledges to the service, including unknown groups and
        // duplicates.
        AckData dataAck = new AckData();

        dataAck.toAccountSmtp = "xiaomi.com";
        dataAck.ext = "sync";
        dataAck.extId = message.getPacketID();
        dataAck.seq = seq;
        dataAck.deliverRequired = false;
        mAckDataList.add(dataAck);
    }

    /**
     * Announces newly invited members. The cached group's bind value lists the old members and is
     * read before addOrUpdateGroup refreshes the group. Invited members missing from that list are
     * named in a system text credited to the group. If the refresh fails, the method returns with
     * no ack.
     */
    private void processGroupInviteMessage(
            com.xiaomi.smack.packet.Message message) {

        String packetID = message.getPacketID();

        String from = message.getFrom();
        String seq = message.getMSeq();
        String status = message.getStatus();
        updateMaxSeq(seq);

        CommonPacketExtension groupExt =
                message.getExtension("group");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        String groupAccountId = JIDUtils.getGroupAccountId(from);

        String gname = groupExt.getAttributeValue("gname");
        String allMembers = groupExt.getAttributeValue("allmembers");

        // The old member list must be read before the refresh below replaces it.
        BuddyEntry localBuddy = BuddyCache
                .getBuddyEntryFromAccount(from, mContext);
        HashSet<String> oldMembers = new HashSet<String>();
        if (localBuddy != null
                && !TextUtils.isEmpty(localBuddy.getBindValue())) {
            String[] oMems = localBuddy.getBindValue().split(",");
            for (String oneOldMem : oMems) {
                oldMembers.add(oneOldMem);
            }
        }

        // members must be present. It is split on commas; for example "a,b" gives two entries.
        String[] members = groupExt.getAttributeValue("members").split(",");
        String subject = groupExt.getAttributeValue("subject");
        long groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId, mContext);

        // Called for every invite, known groups included, so the member list is always refreshed.
        boolean ifSuccess = GroupManager.getInstance(mContext)
                .addOrUpdateGroup(groupAccountId, gname, allMembers);
        if (!ifSuccess) {
            // HTTP拉取群失败
            MyLog.v("创建群失败 " + groupAccountId);
            return;
        }

        if (groupId <= 0) {
            groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId, mContext);
        }
        int statusInDB = getMessageStatusByString(message.getStatus(), true);
        if (groupId > 0 && !trySetExistingMessageStatus(groupAccountId, packetID, statusInDB, true)) {

            String individualName = WifiMessage.Buddy
                    .tryGetDisplayName(
                            JIDUtils.getFullSmtpName(subject),
                            mContext);

            // Only members missing from the old list are named. For example, old "a,b" with invite
            // "b,c" names c alone, and index ends at 1.
            String[] displayNames = new String[members.length];
            int index = 0;
            for (int i = 0; i < members.length; i++) {
                if (oldMembers.contains(members[i])) {
                    continue;
                }
                displayNames[index] = WifiMessage.Buddy.tryGetDisplayName(
                        JIDUtils.getFullSmtpName(members[i]), mContext);
                // A member without a display name is shown by the raw id from the invite.
                if (TextUtils.isEmpty(displayNames[index])) {
                    displayNames[index] = members[i];
                }
                index++;
            }

            // With no new member no message is stored, but the sync ack is still queued.
            if (index > 0) {
                long receivedTime = System.currentTimeMillis();

                String groupMessagebody = mContext.getString(
                        R.string.group_invite_msg, individualName,
                        XMStringUtils.join(displayNames, ","));

                // Stored as inbound type 1, with the group id as sender.
                MessageData dataMuc = new MessageData(
                        groupMessagebody, true, false, 0, timestamp,
                        receivedTime, groupId, packetID, groupId,
                        1, null, 0, 0, null, null, groupAccountId);
                setMessageStatus(dataMuc, status);
                dataMuc.seq = seq;
                mMsgDataCache.put(packetID, dataMuc);
            }

        }

        AckData dataAck = new AckData();
        dataAck.toAccountSmtp = "xiaomi.com";
        dataAck.ext = "sync";
        dataAck.extId = packetID;
        dataAck.seq = seq;
        dataAck.deliverRequired = false;
        mAckDataList.add(dataAck);
    }

    /**
     * Group reminders. An unknown group is created first. The method returns without an ack if
     * that fails or the sender is unknown; otherwise it passes the body text and the group's ext
     * child to handleRemindMessage, which queues the ack.
     */
    private void processGroupReminderMessage(com.xiaomi.smack.packet.Message message) {

        String from = message.getFrom();

        String groupAccountId = JIDUtils.getGroupAccountId(from);

        CommonPacketExtension groupExt = message
                .getExtension("group");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        String gname = groupExt.getAttributeValue("gname");
        String allMembers = groupExt.getAttributeValue("allmembers");
        int groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                mContext);
        if (groupId <= 0) {
            // 列表中没群，则同步群
            MyLog.v("unknown group:" + groupAccountId);
            boolean ifSuccess = GroupManager.getInstance(mContext)
                    .addOrUpdateGroup(groupAccountId, gname, allMembers);
            if (!ifSuccess) {
                // HTTP拉取群失败
                MyLog.v("创建群失败" + groupAccountId);
                return;
            }

            groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                    mContext);
        }

        // The group can still be missing after a successful create if the lookup finds nothing.
        if (groupId <= 0) {
            return;
        }

        String individual = groupExt.getAttributeValue("subject");
        BuddyEntryDetail buddyEntry = WifiMessage.Buddy
                .getBuddyEntryDetailFromAccount(
                        JIDUtils.getFullSmtpName(individual), mContext);
        if (buddyEntry == null) {
            MyLog.v("group message is dropped");
            return;
        }

        // The body child must be present.
        CommonPacketExtension body = groupExt.getChildByName("body");
        String groupMessagebody = body.getAttributeValue("txt");

        handleRemindMessage(message, groupMessagebody, timestamp, buddyEntry.basicEntry.mBuddyId,
                groupId, buddyEntry.basicEntry.accountName,
                groupExt.getChildByName("ext"));
    }

    /**
     * Group cards. An unknown group is created first, and the existence check is made here, which
     * is why handleCardMessage skips it for groups. A known message, a failed group creation or an
     * unknown sender all return without queuing an ack or tracking the sequence.
     */
    private void processGroupCardMessage(com.xiaomi.smack.packet.Message message, int type) {

        String from = message.getFrom();
        String packetID = message.getPacketID();
        String groupAccountId = JIDUtils.getGroupAccountId(from);

        CommonPacketExtension groupExt = message
                .getExtension("group");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        String gname = groupExt.getAttributeValue("gname");
        String allMembers = groupExt.getAttributeValue("allmembers");
        int groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                mContext);
        if (groupId <= 0) {
            // 列表中没群，则同步群
            MyLog.v("unknown group:" + groupAccountId);
            boolean ifSuccess = GroupManager.getInstance(mContext)
                    .addOrUpdateGroup(groupAccountId, gname, allMembers);
            if (!ifSuccess) {
                // HTTP拉取群失败
                MyLog.v("创建群失败" + groupAccountId);
                return;
            }

            groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                    mContext);
        }

        int statusInDB = getMessageStatusByString(message.getStatus(), true);
        if (groupId > 0 && !trySetExistingMessageStatus(groupAccountId, packetID, statusInDB, true)) {

            String individual = groupExt.getAttributeValue("subject");
            BuddyEntryDetail buddyEntry = WifiMessage.Buddy
                    .getBuddyEntryDetailFromAccount(
                            JIDUtils.getFullSmtpName(individual), mContext);
            if (buddyEntry == null) {
                MyLog.v("group message is dropped");
                return;
            }

            CommonPacketExtension body = groupExt.getChildByName("body");

            String groupMessagebody = body.getAttributeValue("txt");

            // The sender's account is passed as the hidden account, which becomes the stored buddy
            // account.
            handleCardMessage(message, groupMessagebody, timestamp,
                    buddyEntry.basicEntry.mBuddyId, groupId,
                    groupExt.getChildByName("ext"), type,
                    buddyEntry.basicEntry.accountName);

        }
    }

    /**
     * Group subscriptions. As in the reminder path, the existence check is left to
     * handleSubcribeMessage, which also queues the ack.
     */
    private void processGroupSubscribeMessage(
            com.xiaomi.smack.packet.Message message) {
        String from = message.getFrom();
        String groupAccountId = JIDUtils.getGroupAccountId(from);

        CommonPacketExtension groupExt = message
                .getExtension("group");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        String gname = groupExt.getAttributeValue("gname");
        String allMembers = groupExt.getAttributeValue("allmembers");
        int groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                mContext);
        if (groupId <= 0) {
            // 列表中没群，则同步群
            MyLog.v("unknown group:" + groupAccountId);
            boolean ifSuccess = GroupManager.getInstance(mContext)
                    .addOrUpdateGroup(groupAccountId, gname, allMembers);
            if (!ifSuccess) {
                // HTTP拉取群失败
                MyLog.v("创建群失败" + groupAccountId);
                return;
            }

            groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId,
                    mContext);
        }

        if (groupId <= 0) {
            return;
        }

        String individual = groupExt.getAttributeValue("subject");
        BuddyEntryDetail buddyEntry = WifiMessage.Buddy
                .getBuddyEntryDetailFromAccount(
                        JIDUtils.getFullSmtpName(individual), mContext);
        if (buddyEntry == null) {
            MyLog.v("group message is dropped");
            return;
        }

        CommonPacketExtension body = groupExt.getChildByName("body");
        String groupMessagebody = body.getAttributeValue("txt");

        handleSubcribeMessage(message, groupMessagebody, timestamp,
                buddyEntry.basicEntry.mBuddyId, groupId,
                groupExt.getChildByName("ext"),
                groupExt.getChildByName("metadata"),
                buddyEntry.basicEntry.accountName);
    }

    /**
     * Group VoIP signals. Non-empty content is decrypted and handed to broadcastGroupVoipMessage,
     * an empty hook in this class. The ext child is present because classification required it. No
     * ack is queued.
     */
    private void processGroupVoIPMessage(com.xiaomi.smack.packet.Message message) {
        String from = message.getFrom();

        String seq = message.getMSeq();
        updateMaxSeq(seq);

        CommonPacketExtension groupExt = message
                .getExtension("group");

        CommonPacketExtension extExt = groupExt
                .getChildByName("ext");
        String type = extExt.getAttributeValue("type");
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("voip")) {
            String subType = extExt.getAttributeValue("subtype");
            CommonPacketExtension simExt = extExt.getChildByName("voip");
            if (simExt != null) {
                String content = simExt.getAttributeValue("content");
                String body = content;
                if (!TextUtils.isEmpty(content)) {
                    body = XMEncryptUtils.decryptAes(content);
                }

                broadcastGroupVoipMessage(mContext, from, "group", subType, body);
            }

            MyLog.v("GVOIP: received the group memebers update info: " + extExt.toXML());
        }
    }

    /**
     * A member left. For a known group that has not seen this packet, a system text naming the
     * member is stored (display name, else the raw subject), and then the member list is
     * refreshed. Unknown groups are not created here, but the sync ack is always queued.
     */
    private void processGroupQuitMessage(com.xiaomi.smack.packet.Message message) {

        String packetID = message.getPacketID();

        String from = message.getFrom();
        String seq = message.getMSeq();
        String status = message.getStatus();
        updateMaxSeq(seq);

        CommonPacketExtension groupExt =
                message.getExtension("group");
        long offLineTimeStamp = getOfflineMessageSentTime(message);
        long timestamp = 0;
        if (offLineTimeStamp < 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = offLineTimeStamp;
        }

        String groupAccountId = JIDUtils.getGroupAccountId(from);
        String gname = groupExt.getAttributeValue("gname");
        String allMembers = groupExt.getAttributeValue("allmembers");
        String individual = groupExt.getAttributeValue("subject");

        long groupId = WifiMessage.Buddy.queryBuddyId(groupAccountId, mContext);

        int statusInDB = getMessageStatusByString(message.getStatus(), true);
        if (groupId > 0 && !trySetExistingMessageStatus(groupAccountId, packetID, statusInDB, true)) {

            long receivedTime = System.currentTimeMillis();
            String individualName = WifiMessage.Buddy.tryGetDisplayName(
                    JIDUtils.getFullSmtpName(individual), mContext);
            if (TextUtils.isEmpty(individualName)) {
                individualName = individual;
            }
            String groupMessagebody = mContext.getString(
                    R.string.group_leave_msg, individualName);

            MessageData dataMuc = new MessageData(groupMessagebody, true,
                    false, 0,
                    timestamp, receivedTime, groupId, packetID,
                    groupId, 1, null, 0, 0, null,
                    null, groupAccountId);
            setMessageStatus(dataMuc, status);
            dataMuc.seq = seq;
            mMsgDataCache.put(packetID, dataMuc);

            // The refresh result is not checked; the leave text is already cached.
            GroupManager.getInstance(mContext).addOrUpdateGroup(groupAccountId,
                    gname, allMembers);
        }

        AckData dataAck = new AckData();

        dataAck.toAccountSmtp = "xiaomi.com";
        dataAck.ext = "sync";
        dataAck.extId = packetID;
        dataAck.seq = seq;
        dataAck.deliverRequired = false;
        mAckDataList.add(dataAck);
    }

    /**
     * Group receipts. The group address is taken from to when that is a group account, otherwise
     * from. sent sets outbound status 2 with the receipt's mseq; read marks the group thread read
     * up to mseq and is the only kind that queues a sync ack; received does nothing.
     */
    private void processGroupAckMessage(com.xiaomi.smack.packet.Message message) {
        CommonPacketExtension groupExt = message
                .getExtension("group");
        CommonPacketExtension ext = getAckExtension(groupExt
                .getChildrenExt());
        String strMultiAcc;
        String mSeq = message.getMSeq();
        // The sequence is tracked before the null check, so even an ignored receipt moves mMaxSeq.
        updateMaxSeq(mSeq);
        if (ext == null)
            return;
        if (JIDUtils.isGroupAccount(message.getTo())) {
            strMultiAcc = message.getTo();
        } else if (JIDUtils.isGroupAccount(message.getFrom())) {
            strMultiAcc = message.getFrom();
        } else {
            MyLog.e("receive a group read ack with wrong format:"
                    + message.toXML());
            return;
        }
        String groupAccountId = JIDUtils.getGroupAccountId(strMultiAcc);
        String strAck = ext.getElementName();
        if ("sent".equals(strAck)) {
            String extId = ext.getAttributeValue("id");
            String strMseq = ext.getAttributeValue("mseq");
            updateMaxSeq(strMseq);
            MyLog.warn(String.format("收到回执，修改sms(%s)为%s", extId, MessageDatabase.getDeliveryStatusString(2,mContext)));
            // A NumberFormatException from the status update is ignored.
            try {
                MessageDatabase.changeSmsOutboundStatusBySenderSmsId(extId,
                        groupAccountId, 2, strMseq,
                        getOfflineMessageSentTime(message));
            } catch (NumberFormatException e) {
                // do nothing
            }
            MessageProfiling.onReceiveSentAck(extId, message.getPacketID());
        } else if ("read".equals(strAck)) {
            try {
                // A non-numeric mseq is logged and the thread is left unread, but the sync ack is
                // still queued.
                long maxSeq = Long.parseLong(ext.getAttributeValue("mseq"));
                WifiMessage.Threads.markGroupThreadAsReadByMaxSeq(groupAccountId, maxSeq);
            } catch (NumberFormatException nfe) {
                MyLog.e("receive a group ack with wrong seq:" + message.toXML());
            }
            AckData dataAck = new AckData();

            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = message.getPacketID();
            dataAck.seq = mSeq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }
    }

    /**
     * Turns push events into broadcasts. For items under the expected node, each item's notify
     * child names a package and a class that must pass isPushReceiver, and its XML-unescaped text
     * is sent to that component as the payload extra. No ack is queued, and getChildrenByName must
     * not return null.
     */
    private void processEventMessage(com.xiaomi.smack.packet.Message message) {
        CommonPacketExtension event = message
                .getExtension("event");

        CommonPacketExtension items = event
                .getChildByName("items");
        if (items != null) {
            String node = items.getAttributeValue("node");
            if ("miui".equalsIgnoreCase(node)) {
                List<CommonPacketExtension> elementList = items
                        .getChildrenByName("item");
                if(elementList.size() > 0){
                	for(CommonPacketExtension element : elementList){

	                	CommonPacketExtension publish =
	                		element.getChildByName("notify");
	                    if (publish != null) {
	                        String packageName = publish.getAttributeValue("package");
	                        String className = publish.getAttributeValue("class");
	                        // Items aimed at components that fail the receiver check are skipped.
	                        if (!com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor
	                                .isPushReceiver(mContext, packageName, className)) {
	                            continue;
	                        }
	                        String payload = publish.getText();
	                        // Only non-empty payloads are unescaped; an empty one is sent as it
	                        // is.
	                        if(!TextUtils.isEmpty(payload))payload = StringUtils.unescapeFromXML(payload);
	                        Intent intent = new Intent("android.intent.action.ACTION_MIUI_PUSH");
	                        // The intent names its target class explicitly, so only that component
	                        // receives it.
	                        intent.setClassName(packageName, className);
	                        intent.putExtra("payload", payload);
	                        MyLog.v("received a push message, pkg=" + packageName +
	                                " cls=" + className + " payload=" + payload);
	                        mContext.sendBroadcast(intent);
	                    }
                	}
                }
            }
        }
    }

    /**
     * Broadcasts a new audio message with the buddy id, message id, target account, audio type and
     * attachment as extras.
     */
    protected void broadcastNewAudio(Context mContext, long buddyId,
            long message_id, int type, String account, Attachment att,
            boolean muc) {
        Intent intent;
        if (muc)
            intent = new Intent("com.xiaomi.channel.NEW_AUDIO");
        else
            intent = new Intent("com.xiaomi.channel.NEW_AUDIO");
        intent.putExtra("buddy_id", buddyId);
        intent.putExtra("message_id", message_id);
        intent.putExtra("target_account", account);
        intent.putExtra("audio_type", type);
        intent.putExtra("attachment", att);
        mContext.sendBroadcast(intent);
    }

    /*
     * return whether the message is in db (so no need to push to db again)
     */
    private boolean trySetExistingMessageStatus(String accountSmtp, String packetId, int statusInDB, boolean isInbound) {
        // Checks the cache first: an entry with the same packet id and the same account counts as
        // existing, and its read flag or outbound status is raised in place. Otherwise the
        // database is asked, and a stored status of 0 or more counts as existing and is raised
        // only when lower than statusInDB. For example, a stored outbound 2 meeting "read" (4) is
        // changed, while an inbound message meeting no status (-1) is left alone.
        boolean ret = false;
        if (mMsgDataCache.containsKey(packetId)) {
            MessageData data = mMsgDataCache.get(packetId);
            // A cached entry under the same id but for another account does not count, and the
            // database is checked instead.
            if (data != null && !TextUtils.isEmpty(data.buddyAccount)
                    && data.buddyAccount.equals(accountSmtp)) {
                ret = true;
                if (isInbound) {
                    // Inbound cached messages only move to read, never back.
                    if (statusInDB == 1) {
                        data.isRead = true;
                    }
                } else
                    if (statusInDB > data.outboundStatus) {
                        data.outboundStatus = statusInDB;
                    }
            }
        }
        if (!ret) {
            long[] statusAndSeq = MessageDatabase.getMessageStatus(accountSmtp, packetId, isInbound);
            // getMessageStatus gives the status in slot 0 and the sequence in slot 1. A null array
            // or a negative status means the message is unknown.
            if (statusAndSeq != null && statusAndSeq[0] >= 0) {
                ret = true;
                if (statusAndSeq[0] < statusInDB) {
                    if (isInbound) {
                        MessageDatabase.markMessageAsReadBySenderSmsId(packetId);
                    } else {
                        // The sequence is passed as null and the time as -1, so only the status
                        // changes.
                        MessageDatabase.changeSmsOutboundStatusBySenderSmsId(packetId,
                                accountSmtp, statusInDB, null, -1L);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Only screenshot behavior is stored, as type 15 with a localized text. Other subtypes, and
     * senders not in the buddy list, store nothing, but the ack is queued in every case.
     */
    private void processChatBehaviorMessage(com.xiaomi.smack.packet.Message message) {
        long senderId = 0;
        boolean isInbound = true;
        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);
        String to = message.getTo();
        String from = message.getFrom();

        String seq = message.getMSeq();
        String fseq = message.getFSeq();
        message.getBody();
        String packetID = message.getPacketID();

        updateMaxSeq(seq);
        String status = message.getStatus();

        if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
            if (!JIDUtils.getUser(to).equals(meAccount)) {
                isInbound = false;
            }
        }
        String fromFullAccount = from;
        String fromDeviceId = "";
        int pos = fromFullAccount.lastIndexOf("/");
        if (pos >= 0) {
            fromFullAccount = fromFullAccount.substring(0, pos);
            fromDeviceId = from.substring(pos + 1);
        }

        long offLineTimeStamp = getOfflineMessageSentTime(message);
        boolean isOffLineMSg = false;
        long timestamp = 0;
        // Only a positive delay time counts as offline; 0 and -1 both use the current time.
        if (offLineTimeStamp > 0) {
            isOffLineMSg = true;
            timestamp = offLineTimeStamp;
        } else {
            timestamp = System.currentTimeMillis();
        }

        String accountSmtp = null;
        if (isInbound) {
            accountSmtp = JIDUtils.getUser(from);
        } else {
            accountSmtp = JIDUtils.getUser(to);
        }

        if (isInbound) {
            senderId = WifiMessage.Buddy.getBuddyIdFromAccount(from,
                    mContext, true);
        } else {
            senderId = WifiMessage.Buddy.getBuddyIdFromAccount(to,
                    mContext, true);
        }

        if (senderId <= 0) {
            MyLog.v("Get a behavior message posted by someone that is not in my friend list!");
        } else {

            int statusInDB = getMessageStatusByString(message.getStatus(), isInbound);
            if (!trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {
                CommonPacketExtension ext = message.getExtension("ext");
                // ext is present, because classification required it.
                if ("screenshot".equalsIgnoreCase(ext.getAttributeValue("subtype"))) {// screenshot
                    String body1 = mContext.getString(R.string.screenshot_remind_msg);
                    long receivedTime = System.currentTimeMillis();

                    MessageData data1 = new MessageData(body1, isInbound, false, 0,
                            timestamp, receivedTime, senderId, packetID, 0,
                            15, null, 0, 0,
                            fromDeviceId, null, accountSmtp);

                    setMessageStatus(data1, status);
                    data1.seq = seq;
                    data1.fseq = fseq;
                    mMsgDataCache.put(packetID, data1);
                }

            }
        }

        AckData dataAck = null;
        if (isInbound && !"received".equals(status) && !"read".equals(status)) {
            dataAck = new AckData();

            dataAck.toAccountSmtp = from;
            dataAck.ext = "received";
            dataAck.extId = message.getPacketID();
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        } else {
            dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }
    }

    /**
     * Plain, burn and smiley chat. The type starts as 1 (47 for burn) and is refined by
     * attachment, location or smiley. A burn message that is already read is deleted locally
     * instead of stored. New messages are cached, and inbound ones may raise a notification, queue
     * or broadcast audio downloads, and show a popup. Every path except a smiley without an id
     * ends by queuing a receipt or a sync ack.
     */
    private void processChatMessage(com.xiaomi.smack.packet.Message message) {

        long senderId = 0;
        boolean isInbound = true;
        String body, ttl = null;
        boolean  needProcessBatchMsg = false;
        String meAccount = XiaoMiJID.tryGetSmtpName(mContext);
        String to = message.getTo();
        String from = message.getFrom();
        String packetID = message.getPacketID();
        String seq = message.getMSeq();
        String fseq = message.getFSeq();

        updateMaxSeq(seq);
        body = message.getBody();
        String status = message.getStatus();

        if (JIDUtils.getUser(message.getFrom()).equals(meAccount)) {
            if (!JIDUtils.getUser(to).equals(meAccount)) {
                isInbound = false;
            }
        }
        String fromFullAccount = from;
        String fromDeviceId = "";
        // For example "100@host/dev1" gives fromFullAccount "100@host" and device "dev1".
        int pos = fromFullAccount.lastIndexOf("/");
        if (pos >= 0) {
            fromFullAccount = fromFullAccount.substring(0, pos);
            fromDeviceId = from.substring(pos + 1);
        }

        long offLineTimeStamp = getOfflineMessageSentTime(message);
        boolean isOffLineMSg = false;
        long timestamp = 0;
        if (offLineTimeStamp > 0) {
            isOffLineMSg = true;
            timestamp = offLineTimeStamp;
        } else {
            timestamp = System.currentTimeMillis();
        }

        boolean isBurn = "burn".equals(message.getType());

        int messageType;
        if (isBurn) {
            messageType = 47;
        } else {
            messageType = 1;
        }

        Attachment att = null;

        CommonPacketExtension metadataExt = message.getExtension(
                "metadata");

        // The first metadata child named ttl supplies the text later stored in data.ext.
        if (metadataExt != null) {

            List<CommonPacketExtension> dataExtList = metadataExt
                    .getChildrenExt();
            if (dataExtList != null) {
                for (CommonPacketExtension cpe : dataExtList) {

                    if ("ttl".equals(cpe.getAttributeValue("name"))) {
                        ttl = cpe.getText();
                        break;
                    }

                }
            }
        }

        // The first of the attachment, image, audio or video elements is used. The MIME type sets
        // the message type, and type attribute "1" forces 12 even when the attachment failed to
        // parse.
        CommonPacketExtension attExt = getAttachmentExtension(message);
        if (attExt != null) {
            att = parseAttachment(attExt);
            if (att != null) {
                messageType = AttachmentUtils
                        .getMessageTypeFromMimeType(att.mimeType);
            }

            String settingType = attExt.getAttributeValue("type");
            if ("1".equals(settingType)) {
                messageType = 12;
            }

            // Burn messages map images to 48, audio to 49 and video to 50; other burn attachments
            // keep their type.
            if (isBurn) {
                if (MessageType.isImage(messageType)) {
                    messageType = 48;
                } else if (MessageType.isAudio(messageType)) {
                    messageType = 49;
                } else if (MessageType.isVideo(messageType)) {
                    messageType = 50;
                }
            }

        }

        // A location element overrides any attachment, giving type 6 and a synthesized attachment;
        // for example lon "1.5", lat "2.5", by "x" give "1.5_2.5_x".
        if (hasExtension(message, "location")) {
            CommonPacketExtension loc =
                    message.getExtension("location");
            // LBS/Location took over to be handled as attachement.
            messageType = 6;
            String lon = loc.getAttributeValue("lon");
            String lat = loc.getAttributeValue("lat");
            String by = loc.getAttributeValue("by");
            String filename = getFileNameFromLocation(mContext, lon, lat, by);
            att = new Attachment(null, filename, null, null, 0, 0);
        } else if (hasExtension(message, "ext")) {
            CommonPacketExtension ext = message
                    .getExtension("ext");
            if ("smiley".equalsIgnoreCase(ext.getAttributeValue("type"))) {
                messageType = 33;
                CommonPacketExtension smiley = ext
                        .getChildByName("smiley");
                String smileyId = smiley == null ? null : smiley
                        .getAttributeValue("id");

                if (smileyId == null) {
                    return;
                } else {
                    body = smileyId; // smiley id used as body
                }
            }
        }else if(hasExtension(message, "metadata")) {

            CommonPacketExtension ext = message
                    .getExtension("metadata");
            List<CommonPacketExtension> elements = ext.getChildrenExt();

            for (int i = 0; i < elements.size(); i++) {
                CommonPacketExtension data = elements.get(i);
                if ("data".equalsIgnoreCase(data.getElementName())) {

                    String name = data.getAttributeValue("name");
                    if ("batch".equalsIgnoreCase(name)) {
                        if (!isInbound) {
                            needProcessBatchMsg = true;
                        }
                    }
                }
            }

        }

        // Notification title is the local contact name for the bare sender address, else the
        // address itself.
        String nickName = fromFullAccount;
        String displayName = WifiMessage.Buddy.getLocalContactNameFromBuddy(nickName, mContext);
        if (displayName != null) {
            nickName = displayName;
        }

        String accountSmtp = null;

        if (isInbound) {
            senderId = WifiMessage.Buddy.getBuddyIdFromAccount(from,
                    mContext, true);
            accountSmtp = message.getFrom();
        } else {
            senderId = WifiMessage.Buddy.getBuddyIdFromAccount(to,
                    mContext, true);
            accountSmtp = message.getTo();
        }
        accountSmtp = JIDUtils.getUser(accountSmtp);


        // Both a positive buddy id and a cached buddy entry are required.
        BuddyEntry fromBuddy = BuddyCache.getBuddyEntryFromAccount(accountSmtp);
        if (senderId <= 0 || fromBuddy == null) {
            MyLog.v("Get a message posted by someone that is not in my friend list!");
        } else if (isBurn && "read".equals(status)) {
            // 1.read status, is burn message: delete the message from database
            SmsUtils.deleteMessage(packetID, accountSmtp);
        } else {

            int statusInDB = getMessageStatusByString(message.getStatus(), isInbound);
            if (!trySetExistingMessageStatus(accountSmtp, packetID, statusInDB, isInbound)) {
                long receivedTime = System.currentTimeMillis();
                MessageData data = new MessageData(body, isInbound, false, 0,
                        timestamp, receivedTime, senderId, packetID,
                        0, messageType, att, 0, 0, fromDeviceId, null, accountSmtp);

                setMessageStatus(data, status);

                data.seq = seq;
                data.fseq = fseq;
                data.ext = ttl;
                long msgId = data.getId();
                // New attachments get a fresh id before the message is cached.
                if (att != null) {
                    att.attId = AttachmentUtil.generateAttachmentId();
                }
                if (!needProcessBatchMsg) {
                    mMsgDataCache.put(packetID, data);
                }

                if (att != null && !TextUtils.isEmpty(att.getTmpId())) {
                	DDXCDownloadThread.notifyFinished(att);
                }

                // No notification for VIP buddies, for the open chat, or for messages already
                // read.
                if (isInbound
                        && senderId != ComposeMessageActivity.getActiveChattingBuddyId()
                        && !fromBuddy.isVipAccount()
                        && !data.isRead
                ) {
                    int size = MLNotificationUtils
                            .setNewMessageAccountNames(JIDUtils.getUser(message.getFrom()));
                    if (size <= 1) {

                        // Non-text types show a description instead: the burn type name, the
                        // smiley description, the offline file's type from its name, or the
                        // attachment description.
                        String mBody = body;
                        if (MessageType.isBurnMessage(messageType)) {
                            mBody = MessageType.getTypeDesc(messageType, mContext);
                        } else if (messageType == 33) {
                            // 表情消息，显示摘要字符串
                            mBody = AnimemojiManager.getMessageDescription(mContext, body);
                        }else if (MessageType.isOfflineFile(messageType)) {
                            mBody = OfflineFileUtils.getTypeDescOfFile(att.filename);
                        } else if (messageType != 1) {
                            mBody = AttachmentManager.getMessageDescription(mContext, messageType);
                        }

                        // Folded notifications share id 1; otherwise the numeric local part of the
                        // account is the id.
                        mNotificationData = new MLNotificationUtils.MLNotificationData(1,
                                senderId, nickName, mBody,
                                MLNotificationUtils.isFold
                                        ? 1
                                        : Integer.parseInt(JIDUtils.getAccountLocalPart(accountSmtp)),
                                true, true, true, true, mContext);
                        mNotificationData.accountName = accountSmtp;
                    } else {
                        int notificationType = 1;
                        mNotificationData = new MLNotificationUtils.MLNotificationData(notificationType, size, mContext);
                        MLNotificationUtils.lastNotificationAccount = accountSmtp;
                    }
                }

                if (isInbound) {
                    // Non-burn audio is broadcast when its chat is open. After 30 offline ones
                    // have been counted, further offline audio is queued only on Wi-Fi. Otherwise
                    // the download is queued on any network, and an offline message is counted
                    // even when the card is full. For example, with a count of 9, the next offline
                    // audio on a mobile network is queued and the count becomes 10.
                    if (!MessageType.isBurnMessage(messageType) && MessageType.isAudio(messageType)) {

                        boolean yourChat = ComposeMessageActivity.getActiveChattingBuddyId() == senderId;
                        if (yourChat) {
                            broadcastNewAudio(mContext, senderId, msgId, messageType, fromFullAccount, att, false);
                        } else if (isOffLineMSg && offlineAudioCount >= OFFLINE_AUDIO_THRESHOLD) {
                            if (Network.isWIFIConnected(mContext)) {
                                if (!SDCardUtils.isSDCardFull() && att != null) {
                                    ChannelApplication.addAutoTask(new AutoDownloadTask(
                                            mContext, msgId, messageType, att, new AutoDownloadProgress()));
                                }
                            }
                        } else {
                            if (isOffLineMSg) {
                                offlineAudioCount++;
                            }

                            if (!SDCardUtils.isSDCardFull()&& att != null) {
                                ChannelApplication.addAutoTask(new AutoDownloadTask(
                                        mContext, msgId, messageType, att, new AutoDownloadProgress()));
                            }
                        }

                    } else if ((MessageType.isImage(messageType) || MessageType
                            .isVideo(messageType)) &&
                            Network.isWIFIConnected(mContext) && !SDCardUtils.isSDCardFull()
                            && att != null
                            && !MessageType.isBurnMessage(messageType)) {
                        // images and videos are not downloaded automatically
                    }
                    long activeChattingBuddyId = ComposeMessageActivity.getActiveChattingBuddyId();
                    if (senderId != activeChattingBuddyId && !data.isRead) {
                        ConversationFragment.onNewMessage(mContext, senderId);

                        if (mNotificationData != null) {
                            mNotificationData.setUnionText(mContext);
                        }
                    }

                    // No popup for burn messages.
                    if (!isBurn) {
                        doPopup(senderId, receivedTime);
                    }

                }
            }
        }

        AckData dataAck = null;
        if (isInbound && !"received".equals(status)
                && !"read".equals(status)) {
            dataAck = new AckData();

            dataAck.toAccountSmtp = from;
            dataAck.ext = "received";
            dataAck.extId = message.getPacketID();
            dataAck.seq = seq;
            dataAck.fseq = fseq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        } else {
            dataAck = new AckData();
            dataAck.toAccountSmtp = "xiaomi.com";
            dataAck.ext = "sync";
            dataAck.extId = packetID;
            dataAck.seq = seq;
            dataAck.deliverRequired = false;
            mAckDataList.add(dataAck);
        }
    }

    /**
     * A message deleted remotely. The target is the other party, or the group id for group
     * addresses. A cached copy is removed only when its sender or multi-sender equals the target's
     * buddy id; otherwise SmsUtils deletes it from storage. An unknown target is only logged, and
     * the sync ack is queued in every case.
     */
    private void processDeletedMessage(com.xiaomi.smack.packet.Message message) {
        final String from = message.getFrom();
        final String to = message.getTo();
        String seq = message.getMSeq();
        updateMaxSeq(seq);
        final String meAccount = XiaoMiJID.tryGetSmtpName(mContext);
        String targetAccount = JIDUtils.getUser(to);
        // When to is this account, the other party is the sender.
        if (targetAccount.equals(meAccount)) {
            targetAccount = JIDUtils.getUser(from);
        }
        if (JIDUtils.isGroupAccount(targetAccount)) {
            targetAccount = JIDUtils.getGroupAccountId(targetAccount);
        }
        long targetBuddyId = BuddyCache.getBuddyIdFromAccount(targetAccount, GlobalData.app());
        if (targetBuddyId <= 0) {
            MyLog.e("get a delete message while the target user is not in the contact list, drop it");
        } else {
            CommonPacketExtension deletedExt =
                    message.getExtension("deleted");
            if (deletedExt != null) {
                String targetId = deletedExt.getAttributeValue("id");
                if (TextUtils.isEmpty(targetId)) {
                    MyLog.e("get a delete message that the target id is null, drop it");
                } else {
                    boolean removedFromCache = false;
                    if (mMsgDataCache.containsKey(targetId)) {
                        MessageData data = mMsgDataCache.get(targetId);
                        // A cached entry with the same id but another sender stays cached, and the
                        // storage delete runs instead.
                        if (data.senderId == targetBuddyId || data.multiSenderId == targetBuddyId) {
                            mMsgDataCache.remove(targetId);
                            removedFromCache = true;
                        }
                    }
                    if (!removedFromCache) {
                        SmsUtils.deleteMessage(targetId, targetAccount);
                    }
                }

            }
        }


        AckData dataAck = new AckData();
        dataAck.toAccountSmtp = "xiaomi.com";
        dataAck.ext = "sync";
        dataAck.extId = message.getPacketID();
        dataAck.seq = seq;
        dataAck.deliverRequired = false;
        mAckDataList.add(dataAck);
    }

    /**
     * Clears a conversation up to a sequence. mMaxSeq is raised from the packet sequence even
     * while tracking is off. The thread attribute, when set, names the conversation instead of the
     * addressee, and cached and stored messages with a sequence up to mseq are removed. An empty
     * mseq returns before the sync ack.
     */
    private void processDeleteThreadMessage(com.xiaomi.smack.packet.Message message) {
        final String mSeq = message.getMSeq();
        if (!TextUtils.isEmpty(mSeq)) {
            try {
                long l_mseq = Long.parseLong(mSeq);
                if (l_mseq > mMaxSeq) {
                    mMaxSeq = l_mseq;
                }
            } catch (NumberFormatException nfe) {
                // ignore an unparsable seq
            }
        }

        String targetAccount = JIDUtils.getUser(message.getTo());
        CommonPacketExtension deleteThreadExt =
                message.getExtension("delthread");
        if (deleteThreadExt != null) {
            String thread = deleteThreadExt.getAttributeValue("thread");
            if (!TextUtils.isEmpty(thread)) {
                targetAccount = JIDUtils.getUser(thread);
            }
            // Group addresses are reduced to the group account id used as the buddy account.
            if (JIDUtils.isGroupAccount(targetAccount)) {
                targetAccount = JIDUtils.getGroupAccountId(targetAccount);
            }
            BuddyEntry localBuddy = BuddyCache.getBuddyEntryFromAccount(targetAccount);
            if (localBuddy == null || localBuddy.mBuddyId <= 0) {
                MyLog.e("get a delete message while the target user is not in the contact list, drop it");
            } else {
                final String maxSeqStr = deleteThreadExt.getAttributeValue("mseq");
                if (TextUtils.isEmpty(maxSeqStr))
                    return;
                try {
                    // The bound is mseq plus one, so for mseq "40" a cached message with seq 40
                    // goes and one with 41 stays.
                    long maxSeq = Long.parseLong(maxSeqStr) + 1;
                    ArrayList<String> needRemoveIdList = new ArrayList<String>();
                    // Ids are collected first and removed afterwards, so the map is not changed
                    // while it is being iterated.
                    for (Map.Entry<String, MessageData> entry : mMsgDataCache.entrySet()) {
                        if (targetAccount.equals(entry.getValue().buddyAccount)
                                && !TextUtils.isEmpty(entry.getValue().seq)) {
                            long tempSeq = Long.parseLong(entry.getValue().seq);
                            if (tempSeq < maxSeq) {
                                needRemoveIdList.add(entry.getKey());
                            }
                        }
                    }
                    for (String id : needRemoveIdList) {
                        mMsgDataCache.remove(id);
                    }
                    MessageDatabase.deleteAllSmsLessThanSeq(mContext, targetAccount, maxSeq);
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }
        }


        AckData dataAck = new AckData();
        dataAck.toAccountSmtp = "xiaomi.com";
        dataAck.ext = "sync";
        dataAck.extId = message.getPacketID();
        dataAck.seq = mSeq;
        dataAck.deliverRequired = false;
        mAckDataList.add(dataAck);
    }

    /**
     * Fills the read flag and outbound status of a new message. With a status string, inbound
     * messages are read only for "read", and outbound ones get the mapped status but never below
     * 2: "received" gives 3, "read" gives 4, anything else 2. Without one, inbound messages are
     * unread with status 0, and outbound ones are read with status 2.
     */
    private void setMessageStatus(MessageData data, String msgStatus) {

        if (!TextUtils.isEmpty(msgStatus)) {
            data.isRead = false;
            data.outboundStatus = 0;
            int dbStatus = getMessageStatusByString(msgStatus, data.isInbound);
            if (data.isInbound) {
                data.isRead = (dbStatus == 1);
            } else {
                if (dbStatus > 2) {
                    data.outboundStatus = dbStatus;
                } else {
                    data.outboundStatus = 2;
                }

            }
        } else {
            data.isRead = (data.isInbound ? false : true);
            data.outboundStatus = !data.isInbound ? 2
                    : 0;
        }

    }

    /**
     * Maps a status string to the stored code. Inbound "read" is 1; outbound "received" is 3 and
     * "read" is 4. Every other value, empty included, is -1.
     */
    private int getMessageStatusByString(String status, boolean isInbound) {
        int statusInDB = -1;
        if (!TextUtils.isEmpty(status)) {
            if (isInbound) {
                if ("read".equals(status)) {
                    statusInDB = 1;
                }
            } else {
                if ("received".equals(status)) {
                    statusInDB = 3;
                } else if ("read".equals(status)) {
                    statusInDB = 4;
                }

            }
        }
        return statusInDB;
    }

    /**
     * Decides where a popup goes. Nothing happens when popups are off, the sender is archived, or
     * do-not-disturb is on. During a call the sender id is deferred, and on a locked screen a
     * PopMessageActivity intent is queued. When that activity is reported in the foreground,
     * nothing is queued for the same sender; for another sender the id is deferred while
     * composing, otherwise a new intent is queued. On an unlocked screen without it, nothing is
     * queued.
     */
    private void doPopup(long senderId, long receivedTime) {

        if (MLPreferenceUtils.getSettingBoolean(mContext, "pop_message_enabled", true)
                && !ArchivedBuddyManagement.getInstance().isContains(senderId)
                && !MLDonotDisturbModeManager.isInDonotDisturbStatus()) {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            boolean callIdle = (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE);
            if (!callIdle) {
                mPopBuddyIds.add(senderId);
            } else {
                if (CommonUtils.isScreenLocked()) {
                    Intent newPop = new Intent(mContext,
                            PopMessageActivity.class);
                    // Reorder-to-front brings an existing popup forward instead of stacking a
                    // second one.
                    newPop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    newPop.putExtra("buddy_id", senderId);
                    newPop.putExtra("received_time", receivedTime);
                    mPopMsgIntents.add(newPop);
                } else if (CommonUtils.isApplicationForeground(mContext,
                        PopMessageActivity.class.getName())
                        && PopMessageActivity.getCurrentBuddy() == senderId) {
                    // noop
                } else if (CommonUtils.isApplicationForeground(mContext,
                        PopMessageActivity.class.getName())) {
                    if (PopMessageActivity.isComposing()) {
                        mPopBuddyIds.add(senderId);
                    } else {
                        Intent newPop = new Intent(mContext,
                                PopMessageActivity.class);
                        newPop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        newPop.putExtra("buddy_id", senderId);
                        newPop.putExtra("received_time", receivedTime);
                        mPopMsgIntents.add(newPop);
                    }
                }
            }
        }
    }

    /**
     * Empty hook for one-to-one VoIP signals; a subclass supplies the delivery.
     */
    protected void broadcastNewVoipMessage(Context mContext, String from, String type,
            String body) {
    }

    /**
     * Empty hook for group VoIP signals.
     */
    protected void broadcastGroupVoipMessage(Context mContext, String from, String source,
            String type,
            String body) {
    }

    /**
     * Checks the four attachment element names in a fixed order and returns the first one present,
     * or null.
     */
    protected CommonPacketExtension getAttachmentExtension(
            com.xiaomi.smack.packet.Message message) {

        CommonPacketExtension attExt = null;
        if (hasExtension(message, "attachment")) {
            attExt = message.getExtension(
                    "attachment");
        } else if (hasExtension(message, "image")) {
            attExt = message.getExtension("image");
        } else if (hasExtension(message, "audio")) {
            attExt = message.getExtension("audio");
        } else if (hasExtension(message, "video")) {
            attExt = message.getExtension("video");
        }
        return attExt;
    }

    /**
     * Builds an Attachment from an attachment element, or returns null. filesize must parse as a
     * long, so a missing or non-numeric value drops the attachment. A missing MIME type is guessed
     * from the file name, and the MIME type, file name and resid must all be non-empty. play_time
     * defaults to 0. Width and height are read only when both are given; if height fails to parse,
     * width keeps its new value.
     */
    public static Attachment parseAttachment(CommonPacketExtension attExt) {
        Attachment att = null;
        String mimeType = attExt.getAttributeValue("mime_type");

        String fileName = attExt.getAttributeValue("filename");
        String resId = attExt.getAttributeValue("resid");
        String strFileLen = attExt.getAttributeValue("filesize");
        String strPlayTime = attExt.getAttributeValue("play_time");
        String ext = attExt.getAttributeValue("extension");
        int playTime = 0;

        if (!TextUtils.isEmpty(strPlayTime)) {
            try {
                playTime = Integer.valueOf(strPlayTime);
            } catch (NumberFormatException nfe) {
                // do nothing
            }
        }

        long fileLen;
        try {
            fileLen = Long.valueOf(strFileLen);
        } catch (NumberFormatException nfe) {
            MyLog.v("drop attachment: mimeType: " + mimeType
                    + ", filename:" + fileName + ", resId:" + resId
                    + ", filesize = " + strFileLen);

            return att;
        }

        if (TextUtils.isEmpty(mimeType)) {
            mimeType = AttachmentUtils.getMimeType(fileName);
        }

        if (TextUtils.isEmpty(mimeType) ||
                TextUtils.isEmpty(fileName) || TextUtils.isEmpty(resId)) {
            // drop invalid attachment
            MyLog.v("drop attachment: mimeType: " + mimeType
                    + ", filename:" + fileName + ", resId:" + resId);

            return att;
        }
        att = new Attachment(0L, mimeType, fileName, resId, null,
                fileLen, 2, playTime, ext);
        // A non-empty tmpid is carried over so later steps can match this attachment.
        String tmpId = attExt.getAttributeValue("tmpid");
        if (!TextUtils.isEmpty(tmpId)) {
            att.setTmpId(tmpId);
        }
        String height = attExt.getAttributeValue("height");
        String width = attExt.getAttributeValue("width");
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            try {
                att.width = Integer.parseInt(width);
                att.height = Integer.parseInt(height);
            } catch (NumberFormatException nfe) {
                MyLog.e(nfe);
            }
        }

        return att;
    }

    /**
     * Static, unsynchronized list told about failure, cancel and completion of automatic
     * downloads, but not about progress.
     */
    private static List<Utils.OnDownloadProgress> autoListeners = new ArrayList<Utils.OnDownloadProgress>();

    public static void addAutoDownloadListeners(Utils.OnDownloadProgress listener) {
        autoListeners.add(listener);
    }

    public static void removeAutoDownloadListeners(Utils.OnDownloadProgress listener) {
        autoListeners.remove(listener);
    }

    /**
     * Static, unsynchronized list of screens told about progress, cancel and completion. Each
     * attach needs a matching detach, or a closed screen stays referenced.
     */
    private static List<TransferListener> transferListeners = new ArrayList<TransferListener>();

    /** A screen that redraws its rows while an automatic download runs (the group chat screen, while resumed). */
    public static void attach(TransferListener listener) {
        transferListeners.add(listener);
    }

    public static void detach(TransferListener listener) {
        transferListeners.remove(listener);
    }

    /**
     * Inner class, so each instance holds its XmppMessageProcessor while a download runs. It
     * forwards each event to the two static lists; failure and cancel both reach transfer
     * listeners as onCancelled.
     */
    public class AutoDownloadProgress implements Utils.OnDownloadProgress {

        @Override
        public void onDownloaded(long downloaded, long total) {
            for (TransferListener l : transferListeners) {
                l.onProgress(downloaded, total);
            }
        }

        @Override
        public void onFailed() {
            for (Utils.OnDownloadProgress p : autoListeners) {
                p.onFailed();
            }
            for (TransferListener l : transferListeners) {
                l.onCancelled();
            }
        }

        @Override
        public void onCanceled() {
            for (Utils.OnDownloadProgress p : autoListeners) {
                p.onCanceled();
            }
            for (TransferListener l : transferListeners) {
                l.onCancelled();
            }
        }

        @Override
        public void onCompleted(String localPath) {
            for (Utils.OnDownloadProgress p : autoListeners) {
                p.onCompleted(localPath);
            }
            for (TransferListener l : transferListeners) {
                l.onCompleted(localPath);
            }
        }
    }

    /**
     * Joins longitude and latitude with an underscore and appends by when present; for example
     * "1.5", "2.5" and an empty by give "1.5_2.5". Null coordinates become the text null.
     */
    public static String getFileNameFromLocation(Context context, String Longitude,
            String Latitude, String by) {
        StringBuffer filename = new StringBuffer();
        filename.append(Longitude);
        filename.append("_");
        filename.append(Latitude);
        if (!TextUtils.isEmpty(by)) {
            filename.append("_");
            filename.append(by);
        }
        return filename.toString();
    }

    /**
     * Raises mMaxSeq only while tracking is on. For example, 100 with "120" becomes 120, but with
     * "90" it stays 100. Empty or non-numeric values are ignored.
     */
    private void updateMaxSeq(String seq) {
        if (sShouldUpdateMaxSeq && !TextUtils.isEmpty(seq)) {
            try {
                long lSeq = Long.parseLong(seq);
                if (lSeq > mMaxSeq) {
                    mMaxSeq = lSeq;
                }
            } catch (NumberFormatException nfe) {
                // ignore an unparsable seq
            }
        }
    }

    /**
     * Rebuilds a packet from a bound extension by filling the Bundle keys the Message bundle
     * constructor reads: namespace, from, to, status, id, type, body text, and one bundle per
     * child. source 0 copies the mseq attribute; any other source copies seq. Empty attributes are
     * left out, and a null extension gives null.
     */
    public static com.xiaomi.smack.packet.Message extensionToMessage(CommonPacketExtension bindData,
            int source) {

        com.xiaomi.smack.packet.Message mb = null;
        if (bindData != null) {
            Bundle bundle = new Bundle();
            String ns = bindData.getAttributeValue("xmlns");
            if (!TextUtils.isEmpty(ns)) {
                bundle.putString("ext_ns", ns);
            }
            String from = bindData.getAttributeValue("from");
            if (!TextUtils.isEmpty(from)) {
                bundle.putString("ext_from", from);
            }
            String to = bindData.getAttributeValue("to");
            if (!TextUtils.isEmpty(to)) {
                bundle.putString("ext_to", to);
            }
            String status = bindData.getAttributeValue("status");
            if (!TextUtils.isEmpty(status)) {
                bundle.putString("ext_msg_status", status);
            }
            if (source == 0) {
                String mseq = bindData.getAttributeValue("mseq");
                if (!TextUtils.isEmpty(mseq)) {
                    bundle.putString("ext_msg_mseq", mseq);
                }
            } else {
                String seq = bindData.getAttributeValue("seq");
                if (!TextUtils.isEmpty(seq)) {
                    bundle.putString("ext_msg_seq", seq);
                }
            }

            String id = bindData.getAttributeValue("id");
            if (!TextUtils.isEmpty(id)) {
                bundle.putString("ext_pkt_id", id);
            }

            // Child bundles keep the children's order.
            List<CommonPacketExtension> exts = bindData.getChildrenExt();
            if (exts != null) {
                int length = 0;
                length = exts.size();
                Bundle extBundles[] = new Bundle[length];
                int index = 0;
                for (CommonPacketExtension ext : exts) {
                    Bundle extBundle = ext.toBundle();
                    if (extBundle != null) {
                        extBundles[index++] = extBundle;
                    }
                }
                bundle.putParcelableArray("ext_exts", extBundles);
            }

            String type = bindData.getAttributeValue("type");
            if (!TextUtils.isEmpty(type)) {
                bundle.putString("ext_msg_type", type);
            }
            // Body text comes from the body child's text, not from an attribute.
            CommonPacketExtension body = bindData.getChildByName("body");
            if (body != null) {
                String txt = body.getText();
                if (txt != null) {
                    bundle.putString("ext_msg_body", txt);
                }
            }
            mb = new com.xiaomi.smack.packet.Message(bundle);
        }
        return mb;
    }

    /**
     * Copies the system ANR trace file into the given folder under external storage as traces.txt,
     * deleting an older copy first. It does nothing when no trace file exists. The folder string
     * is joined straight to the file name, so it needs its own trailing separator.
     */
    public static void copyAnrToMiliaoLogs(String miliaoFolder) {
        String anrPath = "/data/anr/traces.txt";
        File anrFile = new File(anrPath);
        File anrInLog = new File(Environment.getExternalStorageDirectory(), miliaoFolder
                + "traces.txt");
        if (anrFile.exists()) {
            if (anrInLog.exists()) {
                anrInLog.delete();
            }
            try {
                anrInLog.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileUtils.copyFile(anrFile, anrInLog);
        }
    }

    /**
     * Builds log.zip in the log folder and uploads it; it is synchronized on the class, so only
     * one zip is built at a time. Returns the uploaded file's link, or null when the SD card is
     * busy, the file is too large off Wi-Fi, or the upload fails. A failed upload keeps the zip on
     * disk.
     */
    private synchronized static String sendLogFileBackground(Context context,
            boolean sendLog, long lenghtLimit) {

        String resultFileName = null;
        if (SDCardUtils.isSDCardBusy()) {
            return resultFileName;
        }

        String logFileName = "log.zip";
        String zipRoot = MiLiaoDebugLog.getLogFolderPath();
        String zipDir = Environment.getExternalStorageDirectory() + zipRoot;
        String fullName = zipDir + logFileName;
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            // The ANR trace is copied in first, so the txt filter below picks it up.
            copyAnrToMiliaoLogs(zipRoot);
            // Opened without append, so an earlier log.zip is overwritten. The zip itself is
            // neither a .txt nor a .log file, so it is not packed into itself.
            fos = new FileOutputStream(fullName, false);
            zos = new ZipOutputStream(fos);
            File logDir = new File(Environment.getExternalStorageDirectory(),
                    zipRoot);

            if (sendLog) {
                IOUtils.zip(zos, logDir, null, new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile()
                                && (pathname.getName().endsWith(".txt") || pathname
                                .getName().endsWith(".log"));
                    }
                });

                // The VoIP log folder is added whole when it exists.
                String voipLogPath = Environment.getExternalStorageDirectory()
                        + "/voip-data/com.xiaomi.channel";

                MyLog.v("XmppMessageProcessor voipLogPath == " + voipLogPath);
                File voipLogPathFile = new File(voipLogPath);
                if (voipLogPathFile.exists()) {
                    IOUtils.zip(zos, voipLogPathFile, null, null);
                }
            }
            zos.flush();

            // When the push service is enabled, its logs are read as numbered streams from its
            // content provider, starting at 0 and stopping at the first that cannot be opened.
            // Each opened stream becomes a numbered entry; for example, streams 0 and 1 opening
            // and 2 failing add two entries.
            if (ServiceClient.getInstance(GlobalData.app())
                    .isMiuiPushServiceEnabled()) {
                for (int i = 0; ; i++) {
                    InputStream input = null;
                    boolean opened = false;
                    try {
                        input = context
                                .getContentResolver()
                                .openInputStream(
                                        Uri.parse("content://com.xiaomi.xmsf/log/" + i));
                        opened = true;
                    } catch (FileNotFoundException e) {
                    } catch (Exception e) {
                    }

                    // not ready for miui push service access
                    if (!opened) {
                        // Every run that reaches this loop ends here, emptying the local push log
                        // folder.
                        File miuiPushLogFile = new File(Environment.getExternalStorageDirectory(),
                                "/miliao/logs/push/");
                        if (miuiPushLogFile.isDirectory()) {
                            File[] files = miuiPushLogFile.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    file.delete();
                                }
                            }
                        }
                        break;
                    }

                    if (input != null) {
                        try {
                            // Each stream is flushed into the zip and closed before the next index
                            // is tried.
                            IOUtils.zip(zos, "xmsf_" + i + ".txt", input);
                            zos.flush();
                        } finally {
                            IOUtils.closeQuietly(input);
                        }
                    }
                }
            }

        } catch (IOException e) {
            // An IOException while zipping is logged, and whatever was written is still checked
            // and uploaded.
            MyLog.e(e);
        } finally {
            // Both streams are closed before the size check, so the length read below covers the
            // finished zip.
            IOUtils.closeQuietly(zos);
            IOUtils.closeQuietly(fos);
        }

        File logFile = new File(fullName);
        // Off Wi-Fi with a non-zero limit, a file longer than the limit is deleted and not sent.
        // With limit 524288 a 600000-byte zip is dropped, and with -1 every zip is.
        if (!Network.isWIFIConnected(GlobalData.app()) && lenghtLimit != 0
                && logFile.length() > lenghtLimit) {
            MyLog.warn("非wifi日志文件太大放弃自动上传" + logFile.length() + "/"
                    + lenghtLimit);
            logFile.delete();
            return resultFileName;
        }

        String myJID = XiaoMiJID.getInstance(context).getUUID();
        // Both upload URLs are filled with the account UUID: one for the first chunk and one for
        // later chunks.
        String uploadUrl_1st = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, myJID);
        String uploadUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, myJID);

        FileUploader uploader = new FileUploader(context, "xmreport");
        MyLog.warn("准备上传日志");
        // On success the zip is deleted and the uploader's link is returned.
        if (uploader.uploadFullFile(uploadUrl_1st, uploadUrl, logFile, "application/zip", null,
                null, false)) {
            logFile.delete();
            resultFileName = uploader.getLink();
            return resultFileName;
        } else {
            return null;
        }
    }
}
