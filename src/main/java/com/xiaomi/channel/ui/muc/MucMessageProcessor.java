/*
 * Receives and sends group chat messages on one worker thread, so group work runs in the order it
 * was queued. Incoming packets enter through onReceiveMucMessage. Acks are noted at once, then the
 * packet goes to the worker, where it is handled as an error, an ack or a normal message,
 * converted to a MucMessage, stored in MucMessageCache and the database, and may raise a
 * notification. Outgoing messages join the cache's outbox, may first have an attachment uploaded
 * or pass an HTTP check, and are sent after mucMsgToMessage builds the packet. Sync and action IQs
 * go through IQTimeOutStateManager, and handleReceiveMsgList merges their results.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.UnReadNumManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.ISO8601DateParser;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.ConversationAttentionManager;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.chat.xmppmessages.LocationMessage;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.xmppmessages.SubscribeMessage;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.XMPPError;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群消息接收发送都放在一个单独的worker中，保证线程安全和顺序
 * 另外群消息也使用自己的messageCache，而不是和普通消息混用。
 */
public class MucMessageProcessor extends XmppMessageProcessor {

    /**
     * Passed as the name of every MLWorker this class creates, in the constructor and in
     * getInstance.
     */
    private static final String TAG = "MucMessageProcessor";

    /**
     * Codes put in Message.what for worker messages; mMessageListener dispatches on them, and a
     * code it has no case for is ignored.
     */
    public static final int MUC_MSG_SEND_MSG = 1001;
    public static final int MUC_MSG_SEND_SYNC_IQ = 1002;
    public static final int MUC_MSG_RECEIVE_MSG = 1003;
    public static final int MUC_MSG_SEND_AUDIO = 1004;
    public static final int MUC_MSG_SEND_WITH_ATTACHMENT = 1005;
    @Deprecated
    public static final int MUC_MSG_SEND_IQ_WITH_ACTION = 1006;
    public static final int MUC_MSG_SEND_LOCATION_MSG = 1007;
    public static final int MUC_IQ_PULL_OLD = 1008;
    @Deprecated
    public static final int MSG_WRITE_MSG_TODB_ON_RESET = 1009;
    public static final int MSG_SEND_NOTIFY = 1010;
    public static final int MSG_PROCESS_EVENT = 1011;
    public static final int MSG_GET_GROUPS_INFO = 1012;
    public static final int MSG_RESET_IQ_SET_OF_MUC = 1013;
    public static final int MUC_MSG_SEND_WITH_VERIFY = 1014;

    /**
     * Set as the channel id on the packets that mucMsgToMessage and sendXmppMessage build
     * themselves.
     */
    public static final String MILIAO_CHANNEL_ID = "1";


    /**
     * Message extension: send delay element name.
     */
    public static final String EXT_DELAY_ELEMENT = "delay";

    /**
     * Message extension: miliao sent extension element name.
     */
    public static final String EXT_SENT_ELEMENT = "sent";

    /**
     * Message extension: miliao metadata extension element name.
     */
    public static final String EXT_META_ELEMENT = "metainfo";


    /**
     * Values for Message.arg1 telling a queued send whether to reconnect when sending fails;
     * sendLocationMucMsg chooses one from its boolean, and the handlers compare arg1 with
     * RESET_CONNECTION_IF_FAILED.
     */
    private static final int RESET_CONNECTION_IF_FAILED = 1;
    private static final int NOT_RESET_CONNECTION_IF_FAILED = 2;

    /**
     * Single instance, created lazily by getInstance and cleared by destroy so that the next
     * getInstance builds a new one.
     */
    private static MucMessageProcessor sInstance = null;


    /**
     * Static so that getInstance can check and replace the worker before returning the shared
     * instance; its one handler thread runs every posted event and coded message in turn.
     */
    private static MLWorker mWorker;

    /**
     * Used by the worker for MSG_GET_GROUPS_INFO and by handleReceiveMsgList to fetch group info
     * that the local entry lacks.
     */
    private MucManager mBigGroupManager;


    /**
     * Error type strings that handleReceiveErrorMsg compares with the type of an incoming error
     * packet.
     */
    private final String ACK_ERROR_TYPE_CANCEL = "cancel";
    private final String ACK_ERROR_TYPE_AUTH = "auth";
    private final String ACK_ERROR_TYPE_MODIFY = "modify";
    private final String ACK_ERROR_TYPE_WAIT = "wait";

    private final String ACK_ERROR_TYPE_AUTH_FORBIDDEN = "forbidden";
    private final String ACK_ERROR_TYPE_ANTISPAM = "antispam";

    /**
     * Runs on the worker thread. Each case handles one what code; a null message or an unlisted
     * code does nothing.
     */
    private final MLWorker.HandlerMessageListener mMessageListener = new MLWorker.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {

                case MUC_MSG_SEND_WITH_ATTACHMENT:
                    handleSendMsgWithAttach(msg);
                    break;

                case MUC_MSG_SEND_LOCATION_MSG:
                    handleSendLocationMes(msg);
                    break;

                case MSG_SEND_NOTIFY:
                    // The notification data was built by processNormalMucMsg and queued by
                    // sendNotifyDelayed, so it is shown 500 ms after the latest message that asked
                    // for one.
                    MLNotificationUtils.MLNotificationData notifyData = (com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData) msg.obj;
                    MLNotificationUtils.doNotify(notifyData,GlobalData.app());
                    break;

                // Events queued by runEventAsyncDelayed; a null event is skipped instead of
                // throwing.
                case MSG_PROCESS_EVENT:
                    EventWorker.Event event = (EventWorker.Event) msg.obj;
                    if (event != null) {
                        event.run();
                    }
                    break;

                case MSG_GET_GROUPS_INFO:
                    mBigGroupManager.getGroupsAndSync();
                    break;

                case MSG_RESET_IQ_SET_OF_MUC:
                    // String.valueOf turns a null obj into the text "null" rather than throwing,
                    // so the cache is always given a string.
                    String gid = String.valueOf(msg.obj);
                    MucMessageCache.getInstance().resetIqSetOfMuc(gid);
                    break;

                case MUC_MSG_SEND_WITH_VERIFY:
                    handleSendMsgWithVerify(msg);
                    break;

                // sendSyncIQOnLogin leaves obj null, which syncs every group; a non-null obj is
                // treated as the list of group entries to sync.
                case MUC_MSG_SEND_SYNC_IQ:
                    if (msg.obj == null) {
                        sendSyncIQ();
                    } else {
                        List<BuddyEntry> buddyList = (List<BuddyEntry>) msg.obj;
                        sendSyncIQ(buddyList);
                    }
                    break;
            }

        }
    };

    /**
     * Synchronized, so two threads cannot both create the instance. The context argument is
     * ignored and the application context is used. If the worker's thread has died, the old worker
     * is destroyed and a new one is made before the instance is returned. Otherwise later posts
     * would never run.
     */
    public static synchronized MucMessageProcessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MucMessageProcessor(GlobalData.app());
        }
        // After destroy both static fields are null, so the constructor above has already made a
        // new worker before this check dereferences mWorker.
        if (!mWorker.getHandlerThread().isAlive()) {
            MyLog.warn("MucMessageProcessor worker is not Avlive,new one");
            mWorker.destroy();
            // The replacement worker gets the same message listener, so messages sent with a what
            // code are still routed to mMessageListener.
            mWorker = new MLWorker(TAG);
            mWorker.addMessageListener(sInstance.mMessageListener);
        }

        return sInstance;
    }

    /**
     * Hands the base class new empty collections, then creates the static worker and registers the
     * listener, so coded messages can be handled as soon as getInstance returns.
     */
    private MucMessageProcessor(Context context) {
        super(context, new Vector<>(), new Vector<>(), new HashMap<>(), new Vector<>());
        mWorker = new MLWorker(TAG);
        mWorker.addMessageListener(mMessageListener);
        mBigGroupManager = MucManager.getInstance(GlobalData.app());
    }

    /**
     * Callers on any thread can use this. The runnable runs on the worker after everything queued
     * before it, which keeps receive and send work for groups in arrival order.
     */
    public void runEventAsync(Runnable event) {

        mWorker.getHandler().post(event);
    }

    /** Keeps a closing screen's draft: the saving runs on the worker, after the group's pending events. */
    public void saveDraft(Runnable draftSaving) {
        runEventAsync(draftSaving);
    }

    /**
     * 异步执行一个事件
     *
     * @param event
     * @param delayedMillis
     */
    public void runEventAsyncDelayed(EventWorker.Event event, long delayedMillis) {
        // Wrapped as an MSG_PROCESS_EVENT message instead of a posted runnable, so the listener's
        // null check applies and the delay is handled by the worker's message queue.
        Message msg = mWorker.obtainMessage();
        msg.what = MSG_PROCESS_EVENT;
        msg.obj = event;
        mWorker.sendMessageDelayed(msg, delayedMillis);
    }

    /**
     * Sends a location message on the worker. The what code is checked again so that only
     * MUC_MSG_SEND_LOCATION_MSG messages are handled. The message joins the outbox before the
     * packet is sent. The send time is then stored in SendingMsgCache under the message id. The
     * reconnect choice comes from arg1 as set by sendLocationMucMsg.
     */
    private void handleSendLocationMes(Message msg) {

        if (msg == null) {

            return;
        }
        if (msg.what != MUC_MSG_SEND_LOCATION_MSG) {

            return;
        }

        MucMessage obj = (MucMessage) msg.obj;
        if (obj != null) {

            MucMessageCache.getInstance().addOutMucMsg(obj, GlobalData.app());
            new LocationMessage(MessageDecor.XMPPMessageType.MUC_CHAT, obj.getToAccount(), String.valueOf(obj.getSenderSmsId()), obj.getBody(), obj
                    .getAttachment()).sendMessage(msg.arg1 == RESET_CONNECTION_IF_FAILED);
            SendingMsgCache.put(String.valueOf(obj.getMsgId()), System.currentTimeMillis());
        }
    }

    /**
     * Does the same steps as handleSendLocationMes, but on the caller's thread and with the
     * reconnect choice passed in directly.
     */
    public void resendLocationMes(MucMessage obj, boolean reconnIfFailed) {

        if (obj != null) {

            MucMessageCache.getInstance().addOutMucMsg(obj, GlobalData.app());
            new LocationMessage(MessageDecor.XMPPMessageType.MUC_CHAT, obj.getToAccount(), String.valueOf(obj.getSenderSmsId()), obj.getBody(), obj
                    .getAttachment()).sendMessage(reconnIfFailed);
            SendingMsgCache.put(String.valueOf(obj.getMsgId()), System.currentTimeMillis());
        }
    }

    private void handleSendMsgWithAttach(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what != MUC_MSG_SEND_WITH_ATTACHMENT) {
            return;
        }

        MucMessage obj = (MucMessage) msg.obj;
    }

    /**
     * Runs on the worker for messages queued by sendVerifiedVipMucMsg. It sends the group id to
     * the verification URL held in the message's subscribe data. The message is sent only if the
     * reply is JSON with code 200. An empty reply, any other code or any exception marks it failed
     * in the cache.
     */
    private void handleSendMsgWithVerify(Message msg) {
        if (msg == null) {

            return;
        }
        if (msg.what != MUC_MSG_SEND_WITH_VERIFY) {

            return;
        }

        MucMessage mucMsg = (MucMessage) msg.obj;
        if (mucMsg != null) {
            // 读取用户等级与校验用户接口
            SubscribeExtensionData subExtData = (SubscribeExtensionData) mucMsg
                    .getExtensionData();
            String verifiedUrl = subExtData.getVerifiedUrl();
            boolean result = false;
            try {

                List<NameValuePair> p = new ArrayList<NameValuePair>();
                NameValuePair param1 = new BasicNameValuePair("gid",
                        mucMsg.getGroupId());
                p.add(param1);

                String ret = HttpHelper.httpRequest(
                        GlobalData.app(),
                        verifiedUrl,
                        p,
                        new HttpV4GetProcessorMilink(
                                new Network.HttpHeaderInfo()));
                if (!TextUtils.isEmpty(ret)) {

                    JSONObject respJson = new JSONObject(ret);
                    // getInt throws JSONException when "code" is missing, and the catch below
                    // marks the message failed.
                    if (respJson.getInt("code") == 200) {
                        result = true;
                    }
                }
                if (!result) {
                    MucMessageCache.getInstance().onSentFailed(mucMsg);
                } else {
                    // The cached copy is updated before sendMucMessage sets the outbound status
                    // and adds the message to the outbox again.
                    MucMessageCache.getInstance().updateMucMsg(mucMsg);
                    sendMucMessage(GlobalData.app(), mucMsg,
                            msg.arg1 == RESET_CONNECTION_IF_FAILED);

                }
            } catch (Exception e) {
                MyLog.e(e);
                MucMessageCache.getInstance().onSentFailed(mucMsg);
            }
        }

    }

    /**
     * @param groupId
     * @param extExtension 为metaExt的parent，不能为空
     * @param metadataExt  可为空，为空时，为普通的1转订阅号消息
     * @param mucMsg       用于设置extData，messageType
     */
    private void handleSubcribeMessage(long groupId, CommonPacketExtension extExtension, CommonPacketExtension metadataExt, MucMessage mucMsg) {
        // The caller passes the group's buddy id here; a non-positive id returns without touching
        // mucMsg.
        if (groupId <= 0) {

            return;
        }
        int messageType = 44;
        if (metadataExt != null) {
            List<CommonPacketExtension> dataExtList = metadataExt.getChildrenExt();
            boolean isForwardSub = false;
            Iterator<CommonPacketExtension> iterator = dataExtList.iterator();

            while (iterator.hasNext()) {

                CommonPacketExtension item = iterator.next();
                if ("forward".equals(item.getAttributeValue("name"))) {
                    isForwardSub = true;
                    break;
                }
            }
            if (isForwardSub) {
                messageType = 45;
            }
        }
        CommonPacketExtension msgExtension = extExtension.getChildByName("msg");
        if (msgExtension != null) {
            mucMsg.setMessageType(messageType);
            mucMsg.setExtensionData(ExtensionDataFactory.createExtensionData(messageType, msgExtension.getText()));
        }
    }

    /**
     * @param groupId
     * @param extension
     * @return 返回存入表的id，用于设置message的extId字段，为-1时，result中为error
     */
    private long handleUserCardMessage(long groupId, CommonPacketExtension extension) {

        if (groupId <= 0) {

            return -1;
        }
        String extType = extension.getAttributeValue("type");
        if ("u_card".equalsIgnoreCase(extType)) {

            CommonPacketExtension cardExtension = extension.getChildByName("u_card");
            if (cardExtension != null) {

                // The last constructor argument differs per card kind: 0 here, 5 for subscribe
                // cards, 4 for contact cards and the parsed type attribute for group cards.
                Card card = new Card(cardExtension.getAttributeValue("jid"),
                        cardExtension.getAttributeValue("name"),
                        cardExtension.getAttributeValue("icon"),
                        cardExtension.getAttributeValue("corp"),
                        cardExtension.getAttributeValue("sex"),
                        null, null, null, 0, 0);
                long id = CardDao.getInstance().insert(card);
                return id;
            }
        }
        return -1;
    }

    /**
     * Works like handleUserCardMessage but reads the "sub_card" child and stores the card with
     * kind 5.
     */
    private long handleSubscribeCardMessage(long groupId, CommonPacketExtension extension) {

        if (groupId <= 0) {

            return -1;
        }
        String extType = extension.getAttributeValue("type");
        if ("sub_card".equalsIgnoreCase(extType)) {

            CommonPacketExtension cardExtension = extension.getChildByName("sub_card");
            if (cardExtension != null) {

                Card card = new Card(cardExtension.getAttributeValue("jid"),
                        cardExtension.getAttributeValue("name"),
                        cardExtension.getAttributeValue("icon"),
                        cardExtension.getAttributeValue("corp"),
                        cardExtension.getAttributeValue("sex"),
                        null, null, null, 0, 5);
                long id = CardDao.getInstance().insert(card);
                return id;
            }
        }
        return -1;
    }

    /**
     * Reads the "muc_card" child. org_name fills the fourth field, and description, member count,
     * type and org_icon are stored too. member_num and type are parsed with 0 and 1 passed as
     * fallbacks. Returns the CardDao row id, or -1.
     */
    private long handleMucCardMessage(long groupId, CommonPacketExtension extension) {

        if (groupId <= 0) {

            return -1;
        }
        String extType = extension.getAttributeValue("type");
        if ("muc_card".equalsIgnoreCase(extType)) {

            CommonPacketExtension cardExtension = extension.getChildByName("muc_card");
            if (cardExtension != null) {

                Card card = new Card(cardExtension.getAttributeValue("jid"),
                        cardExtension.getAttributeValue("name"),
                        cardExtension.getAttributeValue("icon"),
                        cardExtension.getAttributeValue("org_name"),
                        null, null, null,
                        cardExtension.getAttributeValue("description"),
                        XMStringUtils.stringToInt(cardExtension.getAttributeValue("member_num"), 0),
                        XMStringUtils.stringToInt(cardExtension.getAttributeValue("type"), 1),
                        cardExtension.getAttributeValue("org_icon"));
                return CardDao.getInstance().insert(card);
            }
        }
        return -1;
    }

    /**
     * Builds a contact card with no jid, made from the name and from the value attribute of every
     * phone and email child, in document order. For example, two phone children give a two-element
     * phones array, and a null child list leaves that array null.
     */
    private long handleContactCardMessage(long groupId, CommonPacketExtension extension) {

        if (groupId <= 0) {
            return -1;
        }
        String extType = extension.getAttributeValue("type");
        if ("contact".equalsIgnoreCase(extType)) {
            CommonPacketExtension cardExtension = extension.getChildByName("contact");
            if (cardExtension != null) {

                String[] phones = null;
                List<CommonPacketExtension> phoneExtensionList = cardExtension.getChildrenByName("phone");
                String[] emails = null;
                List<CommonPacketExtension> emailExtensionList = cardExtension.getChildrenByName("email");
                if (phoneExtensionList != null) {
                    int length = phoneExtensionList.size();
                    phones = new String[length];

                    for (int i = 0; i < length; i++) {
                        phones[i] = phoneExtensionList.get(i).getAttributeValue("value");
                    }
                }

                if (emailExtensionList != null) {
                    int length = emailExtensionList.size();
                    emails = new String[length];

                    for (int i = 0; i < length; i++) {
                        emails[i] = emailExtensionList.get(i).getAttributeValue("value");
                    }
                }

                Card card = new Card(null,
                        cardExtension.getAttributeValue("name"),
                        null, null,
                        null, phones, emails, null, 0, 4);
                return CardDao.getInstance().insert(card);

            }
        }

        return -1;
    }

    /**
     * Only logs most error packets. A toast appears only when the error type equals "auth"
     * ignoring case, the reason is exactly "forbidden" and the group compose screen is in front.
     */
    private void handleReceiveErrorMsg(com.xiaomi.smack.packet.Message errMsg) {
        if (errMsg == null) {
            return;
        }
        //首先判断消息是否是error消息
        if (MucMessage.isTypeError(errMsg.getType()) || errMsg.getError() != null) {
            MyLog.e("[MucMessageProcessor]" + "receive an error message:" + errMsg.toXML());
            String fromFullId = errMsg.getFrom();

            CommonPacketExtension errorExt = errMsg.getExtension("error");
            if (errorExt != null) {
                String atrributeType = errorExt.getAttributeValue("type");
                if (!TextUtils.isEmpty(atrributeType) && ACK_ERROR_TYPE_CANCEL.equals(atrributeType)) {
                }
            }

            if (errMsg.getError() != null) {
                XMPPError error = errMsg.getError();
                MyLog.e("[MucMessageProcessor]" + "receive an error message: type = " + error.getType() + ", reason = " + error.getReason());
                if (ACK_ERROR_TYPE_AUTH.equalsIgnoreCase(error.getType())) {
                    String reason = error.getReason();
                    if (ACK_ERROR_TYPE_AUTH_FORBIDDEN.equals(reason) && MucComposeMessageActivity.mIsInFront) {
                        ToastUtils.showToast(GlobalData.app(), R.string.send_forbidden_chat);
                    }
                }
            }
        }
    }

    /**
     * Called from the worker when a message comes from a group that has no local entry or whose
     * entry has an empty bind value. The triggering message is not stored here. The group info is
     * fetched instead, and if the account is still in the group, its members and entry are saved
     * and a sync IQ for that one group is sent so its messages are fetched.
     */
    private void processGetMucInfoAndSync(String fromId) {
        XiaoMiJID jid = XiaoMiJID.getInstance();
        if (jid != null) {
            MucManager bgm = MucManager.getInstance(GlobalData.app());
            MucInfo groupInfo = new MucInfo();
            BuddyEntry gbe = bgm.getGroupInfo(fromId, jid.getUUID(), groupInfo, false, false, null);
            // Membership is read from the MucInfo handed to getGroupInfo, so a group the account
            // has left is neither stored nor synced.
            if (groupInfo.isInMuc()) {
                MucMemberCache.getInstance().updateMucMembers(gbe);
                MyLog.warn("[MucMessageProcessor]收到一条消息，本地不存在该群，重新sync,群号：" + fromId);
                MucUtils.updateToDBSync(GlobalData.app(), gbe);
                List<BuddyEntry> groupBuddyList = new ArrayList<BuddyEntry>();
                groupBuddyList.add(gbe);
                sendSyncIQ(groupBuddyList);
            }
        }
    }

    /**
     * Handles the server's ack for a message this client sent. The "sent" extension carries the
     * local id and the server seq. The outgoing message gets that seq and status 3, or status 6
     * when a warn extension has type "cancel" and reason "antispam". For example, id "123" and seq
     * "456" with no warn call updateOutMucMsg("123", 456, ctx, 3). A non-numeric id or seq is
     * caught and logged, and an empty seq is only logged.
     */
    private void processMucAckMsg(com.xiaomi.smack.packet.Message message) {
        CommonPacketExtension sentExt = message.getExtension("sent");
        if (sentExt != null) {
            String id, serverId;
            id = sentExt.getAttributeValue("id");
            serverId = sentExt.getAttributeValue("seq");

            CommonPacketExtension warnExt = message.getExtension("warn");

            if (!TextUtils.isEmpty(serverId)) {
                try {
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(serverId)) {
                        int status = 3;
                        if (warnExt != null) {
                            String warnType = warnExt.getAttributeValue("type");
                            String warnReason = warnExt.getAttributeValue("reason");
                            if (!TextUtils.isEmpty(warnType) && !TextUtils.isEmpty(warnReason)) {
                                if ("cancel".equals(warnType) && "antispam".equals(warnReason)) {
                                    status = 6;
                                    MucMessage msg = MucMessageCache.getInstance().getOutMsgById(Long.parseLong(id));
                                    // The toast shows only if the acked message belongs to the
                                    // group currently open in the compose screen.
                                    if (msg != null && MucComposeMessageActivity.mucId.equals(msg.getGroupId()) && MucComposeMessageActivity.mIsInFront) {
                                        ToastUtils.showToast(GlobalData.app(), R.string.muc_high_risk_report_toast);
                                    }
                                }
                            }
                        }
                        MucMessageCache.getInstance().updateOutMucMsg(id, Long.parseLong(serverId), GlobalData.app(), status);
                        MyLog.warn("processMucAckMsg id=" + id + ", seq=" + serverId);
                    }
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            } else {
                MyLog.e("[MucMessageProcessor]" + "seq is empty");
            }
        }
    }

    /**
     * Adds an attention item for unread at-messages of type 37, the type parseMucAtMsg sets. Only
     * a seq above the group's read seq counts: with read seq 10, seq 11 is checked and seq 10 is
     * not. A body containing "<-404>" gives an at-all item. Otherwise the at-member list is
     * searched for the current account's UUID, and the first match adds one at-me item. The item
     * text is the sender nick plus the extension, which parseMucAtMsg filled with the original
     * body.
     */
    private void checkIsAtMsg(MucMessage mucMsg, BuddyEntry gbe) {
        if (mucMsg == null || gbe == null) {
            return;
        }
        if (mucMsg.getMessageType() == 37 && gbe.getMucInfo() != null) {
            MucInfo mi = gbe.getMucInfo();
            if (mucMsg.getMsgSeq() > mi.getReadSeq()) {
                String messageBody = mucMsg.getBody();
                if (!TextUtils.isEmpty(messageBody) && messageBody.contains("<-404>")) {
                    ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
                    item.mGroupId = mi.getGroupId();
                    item.mType = "typeAtAll";
                    item.mTimeStamp = System.currentTimeMillis();
                    item.mContent = mucMsg.getSenderNick() + ":" + mucMsg.getExtension();
                    ConversationAttentionManager.getInstance().putIntoMemoryCache(item);
                } else if (XiaoMiJID.getInstance() != null && mucMsg.getAtMemberList() != null) {
                    String myId = XiaoMiJID.getInstance().getUUID();
                    for (MucMember member : mucMsg.getAtMemberList()) {
                        if (member.getMemberId().equals(myId)) {
                            ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
                            item.mGroupId = mi.getGroupId();
                            item.mType = "typeAtMe";
                            item.mTimeStamp = System.currentTimeMillis();
                            item.mContent = mucMsg.getSenderNick() + ":" + mucMsg.getExtension();
                            ConversationAttentionManager.getInstance().putIntoMemoryCache(item);
                            break;
                        }
                    }
                }

            }
        }
    }

    public static void autoDownloadThumbImg(final Attachment att, final long msgId) {
    }



    /**
     * Handles one live group message on the worker. It converts the packet, marks attention items,
     * stores the message in the cache and database, raises the unread count and the thread, and
     * then either queues a notification or, when receiving is off, sends a stop action. A
     * NumberFormatException from parsing the seq or the notification id ends the method. Anything
     * already written stays.
     */
    private void processNormalMucMsg(com.xiaomi.smack.packet.Message message, String fromId, MucInfo groupInfo, BuddyEntry gbe) {
        try {
            // A message is dropped only when receiving is switched off and the group has not yet
            // synced; once synced, messages are kept even with receiving off.
            if (!groupInfo.isAcceptMsg() && !MucMessageCache.getInstance().isGroupSyncSuccess(fromId)) {
                MyLog.e("关闭了接收消息开关，收到一条消息，但是尚未async或者start成功，要扔掉！" + "fromId="
                        + fromId + "packetId=" + message.getPacketID());
                return;
            }
            int groupBuddyId = WifiMessage.Buddy.queryBuddyId(fromId, GlobalData.app());

            MucMessage mucMsg = messageToMucMsg(message, groupBuddyId, groupInfo, gbe);
            if (mucMsg == null) {
                MyLog.e(new Exception("[MucMessageProcessor]" + "message转换成mucMessage返回null"));
                return;
            }
            long seq = mucMsg.getMsgSeq();
            // An old seq is only logged and the message is still processed; for example,
            // lastMsgSeq 100 and seq 100 logs the warning, then stores the message.
            boolean isNewOne = groupInfo.getLastMsgSeq() < seq ? true : false;
            if (!isNewOne) {
                MyLog.e("在线时，收到一条消息，seq比本地的maxseq小，本地的maxSeq="
                        + groupInfo.getLastMsgSeq() + ",msgSeq=" + mucMsg.getMsgSeq());
            }
            checkIsAtMsg(mucMsg, gbe);
            // The announce and antispam-warning verbs come from the muc extension read by
            // parseSystemMsg, and each adds an attention item with the message body as text.
            if (mucMsg.getVerb().equals("group_update_announce")) {
                ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
                item.mGroupId = groupInfo.getGroupId();
                item.mType = "typeAnnotion";
                item.mTimeStamp = System.currentTimeMillis();
                item.mContent = mucMsg.getBody();
                ConversationAttentionManager.getInstance().putIntoMemoryCache(item);
            } else if (mucMsg.getVerb().equals("warn_message_antispam")) {
                ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
                item.mGroupId = groupInfo.getGroupId();
                item.mType = "typeArret";
                item.mTimeStamp = System.currentTimeMillis();
                item.mContent = mucMsg.getBody();
                ConversationAttentionManager.getInstance().putIntoMemoryCache(item);
            }
            // Live messages are stored unread; handleReceiveMsgList instead sets 1 or 0 by
            // comparing the seq with the read seq.
            mucMsg.setInBoundStatus(0);

            // Echoes of the account's own messages are not inbound and type 15 is set for senders
            // with no resource, so neither adds to the unread count.
            boolean needPlusOne = mucMsg.isInbound() && 15 != mucMsg.getMessageType();
            // A failed cache insert is only logged; the database write below still happens.
            if (!MucMessageCache.getInstance().addNewerMsg(mucMsg, false, needPlusOne)) {
                MyLog.e("write mucMessage to cache failed! mucMsg=" + mucMsg.toString());
            }
            writeMucMsgToDb(mucMsg);
            if (needPlusOne && !MucUtils.isNotUpdateThreadMsg(mucMsg) && mucMsg.isInbound()) {
                ConversationFragment.onNewMessage(GlobalData.app(), groupBuddyId);
                UnReadNumManager.getInstance().updateMucUnRead(groupBuddyId, mucMsg.getMsgSeq(), 1);
            }

            // Notifies only when the group screen is not in front, the group accepts messages and
            // notifications, and MucUtils does not exclude the message from the thread.
            if (!MucComposeMessageActivity.mIsInFront && groupInfo.isAcceptMsg() && groupInfo.isNotifyMsg() && !MucUtils.isNotUpdateThreadMsg(mucMsg)) {
                MLNotificationUtils.MLNotificationData notifyData;
                // The returned count decides the form. At most one account gives a notification
                // for this group that opens the main tab with the group account in a bundle. More
                // than one gives a combined notification for that many accounts.
                int num = MLNotificationUtils.setNewMessageAccountNames(JIDUtils.getSmtpLocalPart(message.getFrom()));
                if (num <= 1) {
                    notifyData = new MLNotificationUtils.MLNotificationData();
                    notifyData.buddyId = groupBuddyId;
                    notifyData.accountName = gbe.accountName;
                    notifyData.contentTitle = groupInfo.getGroupName();
                    notifyData.contentText = getThreadTipsBody(mucMsg);
                    notifyData.tickerText = notifyData.contentText;
                    // When isFold is false, the id is the group id's local part parsed as an int;
                    // a non-numeric part throws NumberFormatException, which the outer catch
                    // takes, so no notification is queued.
                    notifyData.notificationID = MLNotificationUtils.isFold ? 1 : Integer.parseInt(JIDUtils.getAccountLocalPart(mucMsg.getGroupId()));
                    notifyData.setType(groupInfo.isPrivate() ? 13 : 3, groupInfo.isNotifyInSound(), groupInfo.isNotifyInVibrate(), true, true, GlobalData.app());

                    Intent notificationIntent = new Intent(GlobalData.app(), XMMainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account_name", gbe.accountName);
                    notificationIntent.putExtra("forward_muc_bundle", bundle);
                    notifyData.setContentIntent(GlobalData.app(), notifyData.notificationID, notificationIntent);
                } else {
                    notifyData = new MLNotificationUtils.MLNotificationData(groupInfo.isPrivate() ? 13
                            : 3, num, GlobalData.app());
                    notifyData.setType(groupInfo.isNotifyInSound(), groupInfo.isNotifyInVibrate(), true, true, GlobalData.app());
                    MLNotificationUtils.lastNotificationAccount = gbe.accountName;
                }
                // Queued instead of shown at once so that a burst of messages collapses into one
                // notification.
                sendNotifyDelayed(notifyData);
            } else if (!groupInfo.isAcceptMsg() && needPlusOne) {
                sendIqWithAction(groupInfo.getGroupId(), "stop", groupInfo.getLastMsgSeq());
            }
        } catch (NumberFormatException e) {
            MyLog.e(e);
        }
    }

    /**
     * The ack id is passed to SendingMsgCache on the caller's thread, before the packet waits
     * behind the worker's queue. Everything else runs later on the worker. There, errors, acks and
     * normal messages from group accounts are split apart, and packets of other types or from
     * other senders are ignored.
     */
    private void handleReceiveMucMsg(final com.xiaomi.smack.packet.Message message) {
        if (message == null) {
            return;
        }
        if (MucMessage.isTypeAck(message.getType()) || message.getExtension("sent") != null) {
            CommonPacketExtension ext = message.getExtension("sent");
            if (ext != null) {
                String ackId = ext.getAttributeValue("id");
                if (!TextUtils.isEmpty(ackId)) {
                    SendingMsgCache.onAckReceived(ackId);
                }
            }
        }

        Runnable event = new Runnable() {

            @Override
            public void run() {
                // A packet counts as an error if its type says so or it carries an XMPP error
                // element, even when the type is not error.
                boolean isError = MucMessage.isTypeError(message.getType());
                if (message.getError() != null) {
                    isError = true;
                }

                if (message != null && (MucMessage.isTypeMuc(message.getType()) || MucMessage.isTypeAck(message.getType()) || isError)) {
                    String from = JIDUtils.getUser(message.getFrom());
                    if (JIDUtils.isMucAccount(from)) {
                        MyLog.warn("receive a muc message from " + message.getFrom() + " id=" + message.getPacketID());
                        if (isError || message.getExtension("error") != null) {
                            handleReceiveErrorMsg(message);
                        } else {
                            String fromId = JIDUtils.getSmtpLocalPart(from);
                            BuddyEntry gbe = BuddyCache.getBuddyEntryFromAccount(fromId, GlobalData.app());
                            // An unknown group, or one with no bind value to build MucInfo from,
                            // goes through the fetch-and-sync path instead of being parsed.
                            if (gbe == null || TextUtils.isEmpty(gbe.getBindValue())) {
                                processGetMucInfoAndSync(fromId);
                            } else {
                                MucInfo groupInfo = new MucInfo(gbe.getBindValue());
                                if (groupInfo.isInMuc()) {
                                    // A "sent" extension marks the server's ack for our own
                                    // message; anything else is an ordinary group message.
                                    if (message.getExtension("sent") != null) {
                                        processMucAckMsg(message);
                                    } else if (groupInfo != null) {
                                        processNormalMucMsg(message, fromId, groupInfo, gbe);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        runEventAsync(event);
    }

    /**
     * Any queued notification is removed before the new one is queued, so only the last one in a
     * burst is shown. For example, three messages 100 ms apart give one notification, 500 ms after
     * the third.
     */
    private void sendNotifyDelayed(MLNotificationUtils.MLNotificationData notifyData) {
        if (notifyData != null) {
            Message msg = mWorker.obtainMessage();
            msg.what = MSG_SEND_NOTIFY;
            msg.obj = notifyData;
            mWorker.removeMessage(MSG_SEND_NOTIFY);
            mWorker.sendMessageDelayed(msg, 500);
        }
    }


    /**
     * 比如发送失败或者撤回的时候，要更新会话的时间以及和文字
     *
     * @param mucMsg
     * @param needPlusOne
     */
    public void updateThread(MucMessage mucMsg, boolean needPlusOne) {
        if (mucMsg == null) {

            return;
        }
        boolean bNeedPlus = needPlusOne;
        String fromId = mucMsg.getGroupId();
        int groupBuddyId = WifiMessage.Buddy.queryBuddyId(fromId, GlobalData.app());

        String threadTipBody = getThreadTipsBody(mucMsg);
        WifiMessage.Threads.updateThreadOfMucMsg(groupBuddyId, GlobalData.app(), threadTipBody, bNeedPlus,
                mucMsg, false, true);
    }

    /**
     * Builds the "nick:body" text used for thread entries and notifications. The body comes from
     * getThreadTipBody, and an empty one becomes a single space. The nick is the sender nick, else
     * the sender id, or the localized "me" string when the sender is the current account. Type 15
     * messages get no nick prefix. For example, nick "Ann" and body "hi" give "Ann:hi".
     */
    public static String getThreadTipsBody(MucMessage mucMsg) {
        String body = getThreadTipBody(mucMsg, mucMsg.getMessageType());
        if (TextUtils.isEmpty(body)) {
            body = " ";
        }
        String nick = "";
        if (mucMsg.getMessageType() != 15) {
            if (TextUtils.isEmpty(mucMsg.getSenderNick())) {
                nick = mucMsg.getFromId();
            } else {
                nick = mucMsg.getSenderNick();
            }
            if (XiaoMiJID.getInstance(GlobalData.app()).getUUID().equals(mucMsg.getFromId())) {
                nick = GlobalData.app().getResources().getString(R.string.me);
            }
            nick = nick + ':';
        }

        if (mucMsg.getMessageType() == 45) {
            SubscribeExtensionData sed = (SubscribeExtensionData) mucMsg.getExtensionData();
            if (sed != null) {
                String owner = sed.getOwner();
                // For type 45, an empty owner or this one fixed owner value uses the first entry's
                // title, falling back to the message body; any other owner takes the text from
                // SubscribeExtensionData.getThreadText.
                if (TextUtils.isEmpty(owner) || "800720".equals(owner)) {
                    SubscribeExtensionData.SubscribeMessageEntry firstMsgEntry = sed.getFirstSubscribeMessageEntry();
                    if (firstMsgEntry != null) {
                        if (!TextUtils.isEmpty(firstMsgEntry.title)) {
                            body = firstMsgEntry.title;
                        } else {
                            body = mucMsg.getBody();
                        }
                    } else {
                        body = mucMsg.getBody();
                    }
                } else {
                    body = SubscribeExtensionData.getThreadText((SubscribeExtensionData) mucMsg.getExtensionData(), GlobalData.app());
                }
            }
        } else if (mucMsg.getMessageType() == 45) {
            body = SubscribeExtensionData.getThreadText((SubscribeExtensionData) mucMsg.getExtensionData(), GlobalData.app());
        }

        return nick + body;
    }

    /**
     * Copies the verb, qrcode and members attributes of the "muc" extension into the message; the
     * members value replaces the sender id, and empty or missing attributes change nothing.
     */
    private void parseSystemMsg(com.xiaomi.smack.packet.Message message, MucMessage mucMsg) {
        CommonPacketExtension mucExt = message.getExtension("muc");
        if (mucExt != null) {
            String verb = mucExt.getAttributeValue("verb");
            String qrcode = mucExt.getAttributeValue("qrcode");
            String members = mucExt.getAttributeValue("members");

            if (!TextUtils.isEmpty(verb)) {
                mucMsg.setVerb(verb);
            }
            if (!TextUtils.isEmpty(qrcode)) {
                mucMsg.setQrcode(qrcode);
            }
            if (!TextUtils.isEmpty(members)) {
                mucMsg.setFromId(members);
            }
        }

    }

    /**
     * Called whenever a non-system packet has a "muc" extension. It sets type 37, which
     * parseUnSystemMsg overrides if it found another type. Members with a non-empty id form the
     * at-list, with nicks set only when present. With exactly one "text" child, the packet body
     * moves to the extension and the text becomes the body. mucMsgToMessage reverses this when
     * sending.
     */
    private void parseMucAtMsg(MucMessage mucMsg, CommonPacketExtension mucExt) {
        if (mucMsg == null || mucExt == null) {
            return;
        }
        mucMsg.setMessageType(37);

        List<CommonPacketExtension> extList = mucExt
                .getChildrenByName("member");
        if (extList != null && extList.size() > 0) {
            List<MucMember> memberList = new ArrayList<MucMember>();
            for (CommonPacketExtension ext : extList) {
                String id = ext.getAttributeValue("id");
                String name = ext.getAttributeValue("name");
                if (!TextUtils.isEmpty(id)) {
                    MucMember member = new MucMember();
                    member.setMemberId(id);
                    if (!TextUtils.isEmpty(name)) {
                        member.setMemberNick(name);
                    }
                    memberList.add(member);
                }
            }
            if (memberList.size() > 0) {
                mucMsg.setAtMemberList(memberList);
            }
        }

        List<CommonPacketExtension> textExts = mucExt
                .getChildrenByName("text");
        if (textExts != null && textExts.size() == 1) {
            mucMsg.setExtension(mucMsg.getBody());
            mucMsg.setBody(textExts.get(0).getText());
        }

    }

    /**
     * Derives the attachment and type of a message that has a sender. Type 33 is set for a smiley
     * id. Type 12 is set when the attachment type attribute is "1". Type 6 is set for a location,
     * and otherwise the type comes from the attachment's MIME type. A muc extension sets 37
     * through parseMucAtMsg, but any type found here is applied after it and wins. When nothing
     * matches, the message keeps the type it had.
     */
    private Attachment parseUnSystemMsg(MucMessage mucMsg, com.xiaomi.smack.packet.Message message) {
        Attachment att = null;
        int messageType = 0;
        CommonPacketExtension extExtension = message
                .getExtension("ext");
        CommonPacketExtension groupAttachment = message
                .getExtension("attachment");
        CommonPacketExtension locationAttachment = message
                .getExtension("location");
        CommonPacketExtension mucExt = message
                .getExtension("muc");

        if (extExtension != null) {
            String type = extExtension.getAttributeValue("type");
            if (!TextUtils.isEmpty(type) && type.equals("smiley")) {
                CommonPacketExtension idExtension = extExtension
                        .getChildByName("smiley");
                if (idExtension != null) {
                    String id = idExtension.getAttributeValue("id");
                    if (!TextUtils.isEmpty(id)) {
                        mucMsg.setBody(id);
                        messageType = 33;
                    }
                }
            }
        }
        // When the resid is already in the local attachment table, the stored attachment's details
        // are used and the packet's own attributes are not parsed.
        if (groupAttachment != null) { // for att by id
            String attResId = groupAttachment.getAttributeValue("resid");
            if (!TextUtils.isEmpty(attResId)) {
                mucMsg.setAttResId(attResId);
                long attId = WifiMessage.Att
                        .queryAttachmentByResId(attResId, GlobalData.app());
                if (attId > 0) {
                    Attachment oldAtt = AttachmentManager
                            .getAttachmentById(attId, GlobalData.app());
                    if (oldAtt != null) {
                        att = new Attachment(oldAtt);
                        messageType = AttachmentUtils.getMessageTypeFromMimeType(oldAtt.mimeType);
                        if ("1".equals(groupAttachment.getAttributeValue("type"))) {
                            messageType = 12;
                        }
                    }
                }
            }
        }
        // A location element is only read when there is no attachment element, and its file name
        // is built from lon, lat and by.
        if (groupAttachment != null && att == null) {
            att = parseAttachment(groupAttachment);
            if (att != null) {
                messageType = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
                if ("1".equals(groupAttachment.getAttributeValue("type"))) {
                    messageType = 12;
                }
            }
        } else if (locationAttachment != null
                && "location".equals(locationAttachment.getElementName())) {
            messageType = 6;
            String longitude = locationAttachment.getAttributeValue("lon");
            String latitude = locationAttachment.getAttributeValue("lat");
            String by = locationAttachment.getAttributeValue("by");
            att = new Attachment(null,
                    XmppMessageProcessor.getFileNameFromLocation(GlobalData.app(), longitude, latitude, by), null,
                    null, 0L, 0);
        }

        if (mucExt != null) {
            parseMucAtMsg(mucMsg, mucExt);
        }
        if (messageType > 0) {
            mucMsg.setMessageType(messageType);
        }
        return att;
    }

    /**
     * Public conversion used without group context. The send time comes from
     * getOfflineMessageSentTime, with the current time used when that returns a negative value.
     * There is no card, alarm or subscribe handling and no nick lookup. Returns null when the
     * sender is not a group account.
     */
    public MucMessage messageToMucMsg(com.xiaomi.smack.packet.Message message) {

        String fromResId = JIDUtils.getResId(message.getFrom());
        MucMessage mucMsg = parseNormalInfo(message);
        if (mucMsg == null) {
            return null;
        }

        long sentTime = getOfflineMessageSentTime(message);
        if (sentTime < 0) {
            sentTime = System.currentTimeMillis();
        }
        mucMsg.setSendTime(sentTime);
        mucMsg.setReceivedTime(System.currentTimeMillis());
        Attachment att = null;
        int messageType = 1;
        boolean isInbound = true;

        // An empty resource in the sender JID makes the message type 15 and skips
        // parseUnSystemMsg; a resource equal to the current account's UUID marks our own message
        // as outbound.
        if (!TextUtils.isEmpty(fromResId)) {
            if (fromResId.equals(XiaoMiJID.getInstance(GlobalData.app())
                    .getUUID())) {
                isInbound = false;
            }
            mucMsg.setFromId(fromResId);
        } else {
            messageType = 15;
        }

        if (messageType != 15) {
            att = parseUnSystemMsg(mucMsg, message);
            messageType = mucMsg.getMessageType();

        } else {
            parseSystemMsg(message, mucMsg);
        }
        if (TextUtils.isEmpty(mucMsg.getBody())) {
            mucMsg.setBody(message.getBody());
        }
        mucMsg.setInbound(isInbound);
        // Our own echoed messages get outbound status 2 and inbound ones 0, the same as in the
        // private conversion.
        mucMsg.setOutboundStatus(isInbound ? 0 : 2);
        mucMsg.setAttachment(att);
        mucMsg.setMessageType(messageType);
        // An attachment still lacking an id gets a new one, so it can be stored and looked up like
        // one created locally.
        if (att != null && att.attId == 0) {
            att.attId = AttachmentUtil.generateAttachmentId();
        }
        return mucMsg;
    }

    /**
     * Reads the fields shared by both conversions: group id from the sender's local part,
     * recipient local part, packet id, seq and body. Returns null for a sender that is not a group
     * account. A non-numeric seq throws NumberFormatException out of this method, and a missing
     * seq is only logged.
     */
    private MucMessage parseNormalInfo(com.xiaomi.smack.packet.Message message) {
        MucMessage mucMsg = null;
        String from = message.getFrom();
        //这里只解析到了UUID
        from = JIDUtils.getUser(from);
        if (TextUtils.isEmpty(from) || !JIDUtils.isMucAccount(from)) {
            return mucMsg;
        }
        String fromId = JIDUtils.getSmtpLocalPart(from);
        String to = message.getTo();
        String packetID = message.getPacketID();
        String seq = message.getSeq();
        mucMsg = new MucMessage(fromId);
        if (!TextUtils.isEmpty(seq)) {
            mucMsg.setMsgSeq(Long.parseLong(seq));
        } else {
            MyLog.e("seq is empty! message: " + message.toXML());
        }
        mucMsg.setSenderSmsId(packetID);

        String body = message.getBody();
        String toId = JIDUtils.getSmtpLocalPart(to);
        // The sender id is blanked here; the callers set it afterwards from the JID resource or,
        // for type 15, from parseSystemMsg's members attribute.
        mucMsg.setFromId("");
        mucMsg.setGroupId(fromId);
        mucMsg.setToId(toId);
        mucMsg.setBody(body);
        return mucMsg;
    }

    /**
     * Full conversion used for live and synced messages. The send time comes from the delay
     * extension's numeric "ts", else its ISO 8601 "stamp", else the current time. Card, alarm and
     * subscribe ext types are handled only when the group entry is known. The method ends with a
     * nick and avatar lookup, which may call the server and so can block the worker.
     */
    private MucMessage messageToMucMsg(com.xiaomi.smack.packet.Message message, int groupBuddyId, MucInfo groupInfo, BuddyEntry groupBuddy) {
        MucMessage mucMsg = parseNormalInfo(message);
        if (mucMsg == null) {
            return null;
        }
        String fromResId = JIDUtils.getResId(message.getFrom());
        long extensionTimeStamp = System.currentTimeMillis();
        long extId = 0;
        CommonPacketExtension delayExt = message
                .getExtension("delay");
        if (delayExt != null) {
            // For example, ts="1500" gives 1500; a non-numeric ts is logged and leaves the current
            // time; with no ts, a stamp is parsed and a parse failure also leaves the current
            // time.
            String timeStamp = delayExt.getAttributeValue("ts");
            if (!TextUtils.isEmpty(timeStamp)) {
                try {
                    extensionTimeStamp = Long.parseLong(timeStamp);
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            } else {
                timeStamp = delayExt.getAttributeValue("stamp");
                if (timeStamp != null) {
                    try {
                        extensionTimeStamp = ISO8601DateParser.parse(timeStamp).getTime();
                    } catch (ParseException e) {
                        MyLog.e(String.format("The timestamp (%s)" + "cannot be converted to a propertime", timeStamp));
                    }
                }
            }
        } else {
            MyLog.e(new Exception("delay is null! message:" + message.toXML()));
        }
        mucMsg.setSendTime(extensionTimeStamp);
        Attachment att = null;
        int messageType = 1;
        boolean isInbound = true;

        if (!TextUtils.isEmpty(fromResId)) {
            if (fromResId.equals(XiaoMiJID.getInstance(GlobalData.app())
                    .getUUID())) {
                isInbound = false;
            }
            mucMsg.setFromId(fromResId);
        } else {
            messageType = 15;
        }

        if (messageType != 15) {
            CommonPacketExtension extExtension = message
                    .getExtension("ext");
            att = parseUnSystemMsg(mucMsg, message);
            messageType = mucMsg.getMessageType();

            // An "ext" with no type matches none of the types below. The card and subscribe types
            // apply only when the group entry is known.
            if (extExtension != null && "alarm".equals(extExtension.getAttributeValue("type"))) {
                if ((groupBuddy != null)) {
                    messageType = 20;
                }
            } else if (extExtension != null && "u_card".equals(extExtension.getAttributeValue("type"))) {
                if ((groupBuddy != null)) {
                    messageType = 34;
                    // extId becomes the stored card's row id, or -1 when the card child is
                    // missing; the group's buddy id is what the card helpers check for being
                    // positive.
                    extId = handleUserCardMessage(groupBuddyId, extExtension);
                }
            } else if (extExtension != null && "sub_card".equals(extExtension.getAttributeValue("type"))) {
                if ((groupBuddy != null)) {
                    messageType = 46;
                    extId = handleSubscribeCardMessage(groupBuddyId, extExtension);
                }
            } else if (extExtension != null && "muc_card".equals(extExtension.getAttributeValue("type"))) {
                if ((groupBuddy != null)) {
                    messageType = 35;
                    extId = handleMucCardMessage(groupBuddyId, extExtension);
                }
            } else if (extExtension != null && "contact".equals(extExtension.getAttributeValue("type"))) {
                if ((groupBuddy != null)) {
                    messageType = 36;
                    extId = handleContactCardMessage(groupBuddyId, extExtension);
                }
            } else if (extExtension != null && "subscribe".equals(extExtension.getAttributeValue("type"))) {
                if ((groupBuddy != null)) {
                    handleSubcribeMessage(groupBuddyId, extExtension, message.getExtension("metadata"), mucMsg);
                    messageType = mucMsg.getMessageType();
                }
            }
            // Types without a card leave extId at 0.
            mucMsg.setExtId(extId);
        } else {
            parseSystemMsg(message, mucMsg);
        }
        if (TextUtils.isEmpty(mucMsg.getBody())) {
            mucMsg.setBody(message.getBody());
        }
        mucMsg.setInbound(isInbound);
        mucMsg.setOutboundStatus(isInbound ? 0 : 2);
        mucMsg.setAttachment(att);
        mucMsg.setMessageType(messageType);
        if (att != null && att.attId == 0) {
            att.attId = AttachmentUtil.generateAttachmentId();
        }

        // Runs after the final type is set, so type 15 messages skip the lookup.
        updateMucMsgNickAndAvatar(messageType, mucMsg, true);
        return mucMsg;
    }


    /**
     * Runs the nick and avatar lookup on the application's executor instead of the worker, with
     * server fetching allowed.
     */
    public void updateMucMsgNickAsync(final MucMessage mucMsg) {
        if (mucMsg != null) {
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    updateMucMsgNickAndAvatar(mucMsg.getMessageType(), mucMsg, true);
                }
            }, 2);
        }
    }

    /**
     * Fills the sender nick and avatar, trying sources in order. A buddy with local comments gives
     * those comments and the buddy's photo. Next comes a cached group member with a nick. Then a
     * buddy's non-empty display name, which returns early. Last, when allowed, the member is
     * fetched from the server and saved. If no nick was found, the sender id is used. The first
     * branch does not touch the need-update flag.
     */
    public void updateMucMsgNickAndAvatar(int messageType, MucMessage mucMsg, boolean udpateFromServer) {
        if (mucMsg == null || messageType == 15) {
            return;
        }


        String account = JIDUtils.getFullSmtpName(mucMsg.getFromId());

        BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(account);

        String photoUrl = "";
        if (be != null && !TextUtils.isEmpty(be.getLocalComments())) {
            if (!TextUtils.isEmpty(be.photoUrl)) {
                photoUrl = PhotoNameUtil.getMiddleAvatarUrl(be.photoUrl);
                mucMsg.setSenderAvatar(photoUrl);
            }
            mucMsg.setSenderNick(be.getLocalComments());
        } else {
            MucMember gm = MucMemberCache.getInstance().getMucMember(mucMsg.getGroupId(), mucMsg.getFromId());
            if (gm != null && !TextUtils.isEmpty(gm.getMemberNick())) {
                // photoUrl is still empty on this path, so the member's own avatar is always the
                // one used.
                if (TextUtils.isEmpty(photoUrl)) {
                    photoUrl = gm.getAvatarUrl();
                }
                mucMsg.setSenderAvatar(photoUrl);
                mucMsg.setSenderNick(gm.getMemberNick());
            } else if (be != null) {
                String displayName = be.getLocalDisplayName();
                // A known buddy without comments gets an empty avatar; if its display name is also
                // empty, the code falls through to the sender id as nick.
                mucMsg.setSenderAvatar(photoUrl);
                if (!TextUtils.isEmpty(displayName)) {
                    mucMsg.setSenderNick(displayName);
                    mucMsg.setNeedUpdateNameAndAvatar(false);
                    return;
                }
            } else if (udpateFromServer) {
                gm = MucManager.getInstance(GlobalData.app()).getOneGroupMember(mucMsg.getGroupId(), mucMsg.getFromId());
                if (gm != null) {
                    gm.setGroupId(mucMsg.getGroupId());
                    mucMsg.setSenderAvatar(gm.getAvatarUrl());
                    mucMsg.setSenderNick(gm.getMemberNick());
                    MucMemberDbAdapter.getInstance().insertOrUpdateGroupMember(gm, false);
                } else {
                    MyLog.e("获取一个陌生人失败!");
                }

            }
            mucMsg.setNeedUpdateNameAndAvatar(false);
            if (TextUtils.isEmpty(mucMsg.getSenderNick())) {
                mucMsg.setSenderNick(mucMsg.getFromId());
            }
        }
    }


    /**
     * Stops the worker and clears both statics, so the next getInstance creates a new instance and
     * a new worker.
     */
    public void destroy() {
        if (mWorker != null) {
            mWorker.destroy();
            mWorker = null;
        }
        sInstance = null;
    }

    /**
     * Send a muc-chat Xmpp message
     *
     * @param context
     * @param mucMsg         message to send
     * @param reconIfFailed if true, reconnect connect when a fail occurs
     * @return
     */
    private boolean sendMucMessage(Context context, MucMessage mucMsg,
                                   boolean reconIfFailed) {
        boolean bret = false;
        if (mucMsg != null) {
            mucMsg.setOutboundStatus(1);
            com.xiaomi.smack.packet.Message msg = mucMsgToMessage(mucMsg);
            if (msg != null) {
                MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());

                MLServiceClient.sendMessageReconnIfFailed(msg, true, reconIfFailed);

                SendingMsgCache.put(String.valueOf(mucMsg.getMsgId()), System.currentTimeMillis());
                MyLog.warn("sending a muc message to " + msg.getTo() + " id=" + msg.getPacketID());
                bret = true;
            } else {
                MyLog.e("MucMsgToMessage failed:" + mucMsg.toString());
            }
        }
        return bret;
    }

    /**
     * Builds the group packet from a message. A non-empty recipient that does not end in ".muc" is
     * refused with null, while an empty recipient is allowed. The packet id is the sender SMS id,
     * and an attachment extension is added first. Card types replace the body, in both packet and
     * message, with localized text and set extId to the card id. Type 45 replaces the whole packet
     * with a SubscribeMessage.
     */
    private com.xiaomi.smack.packet.Message mucMsgToMessage(MucMessage mucMsg) {
        com.xiaomi.smack.packet.Message msg = null;
        if (mucMsg != null) {
            if (!TextUtils.isEmpty(mucMsg.getToId())
                    && !mucMsg.getToId().endsWith(".muc")) {
                MyLog.warn("[mucMsgToMessage] invalid mucMsg toId is not muc! toId="
                        + mucMsg.getToId());
                return msg;
            }
            msg = new com.xiaomi.smack.packet.Message();
            msg.setFrom(mucMsg.getFromAccount(GlobalData.app()));
            msg.setTo(mucMsg.getToAccount());
            msg.setBody(mucMsg.getBody());
            msg.setType("muc");
            msg.setPacketID(String.valueOf(mucMsg.getSenderSmsId()));
            msg.setChannelId(MILIAO_CHANNEL_ID);
            if (mucMsg.getAttachment() != null) {
                CommonPacketExtension extension = attachToExtension(
                        mucMsg.getAttachment(), mucMsg.getTempId(), mucMsg.getMessageType());
                msg.addExtension(extension);
            }
            switch (mucMsg.getMessageType()) {
                case 33:
                    CommonPacketExtension extension = new CommonPacketExtension("ext", null,
                            new String[]{"type", "subtype"}, new String[]{"smiley", mucMsg.getBody()});
                    CommonPacketExtension childExt = new CommonPacketExtension("smiley", null,
                            "id", mucMsg.getBody());
                    extension.appendChild(childExt);
                    msg.addExtension(extension);
                    break;
                case 37:
                    List<MucMember> memberList = mucMsg.getAtMemberList();
                    extension = null;
                    if (memberList != null) {
                        // @all
                        if (memberList.size() == 1 && memberList.get(0).getMemberId().equals("-404")) {
                            MyLog.v("MucMessageProcessor mucMsgToMessage MessageType.AT @all");
                            String[] attributeNames = new String[]{"verb"};
                            String[] attributeValues = new String[]{"atall"};
                            extension = new CommonPacketExtension("muc", null,
                                    attributeNames, attributeValues);
                            CommonPacketExtension textExt = new CommonPacketExtension("text", null, "", "");
                            textExt.setText(mucMsg.getBody());
                            msg.setBody(mucMsg.getExtension());
                            extension.appendChild(textExt);
                        }
                        // not at all, just atX
                        else {
                            MyLog.v("MucMessageProcessor mucMsgToMessage MessageType.AT not @all");
                            String[] attributeNames = new String[]{"verb"};
                            String[] attributeValues = new String[]{"at"};
                            extension = new CommonPacketExtension("muc", null,
                                    attributeNames, attributeValues);
                            String[] attributeNamesOfMember = new String[]{
                                    "id", "name"};


                            CommonPacketExtension textExt = new CommonPacketExtension("text", null, "", "");
                            textExt.setText(mucMsg.getBody());
                            msg.setBody(mucMsg.getExtension());
                            extension.appendChild(textExt);

                            for (MucMember member : memberList) {
                                // Each member nick goes through SmileyParser.convertString with
                                // mode 1 before it is written as the member's name attribute.
                                String nick = SmileyParser.getInstance().convertString(
                                        member.getMemberNick(),
                                        1).toString();
                                String[] attributeValuesOfMember = new String[]{
                                        member.getMemberId(), nick};
                                CommonPacketExtension memberExt = new CommonPacketExtension("member",
                                        null, attributeNamesOfMember, attributeValuesOfMember);
                                extension.appendChild(memberExt);
                            }
                        }
                    }
                    if (extension != null) {
                        msg.addExtension(extension);
                    }
                    break;
                case 34:
                    Card card = mucMsg.getCard();
                    // The localized text, built from the card name and the account's local part,
                    // becomes the body of both the packet and the stored message, and extId links
                    // the message to the stored card.
                    String body = GlobalData.app().getString(R.string.send_user_card_not_support, card.name, JIDUtils.getSmtpLocalPart(card.account));
                    mucMsg.setBody(body);
                    mucMsg.setExtId(card.id);
                    msg.setBody(body);
                    CommonPacketExtension extExtension = new CommonPacketExtension("ext", null,
                            new String[]{"type"}, new String[]{"u_card"});
                    CommonPacketExtension userCardExtension = new CommonPacketExtension("u_card", null,
                            new String[]{"jid", "icon", "name",
                                    "sex", "corp"},
                            new String[]{XMStringUtils.getStringNotNull(card.account), XMStringUtils.getStringNotNull(card.icon),
                                    XMStringUtils.getStringNotNull(card.name), XMStringUtils.getStringNotNull(card.sex),
                                    XMStringUtils.getStringNotNull(card.crop)});
                    extExtension.appendChild(userCardExtension);
                    msg.addExtension(extExtension);
                    break;
                case 35:
                    card = mucMsg.getCard();
                    body = GlobalData.app().getString(R.string.send_muc_card_not_support, card.name, JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(card.account)));
                    mucMsg.setBody(body);
                    mucMsg.setExtId(card.id);
                    msg.setBody(body);
                    extExtension = new CommonPacketExtension("ext", null,
                            new String[]{"type"}, new String[]{"muc_card"});
                    CommonPacketExtension mucCardExtension = new CommonPacketExtension("muc_card", null,
                            new String[]{"jid", "icon",
                                    "name", "org_name",
                                    "member_num", "description"},
                            new String[]{XMStringUtils.getStringNotNull(card.account), XMStringUtils.getStringNotNull(card.icon),
                                    XMStringUtils.getStringNotNull(card.name), XMStringUtils.getStringNotNull(card.crop),
                                    XMStringUtils.getStringNotNull(String.valueOf(card.memberCount)), XMStringUtils.getStringNotNull(card.description)});
                    extExtension.appendChild(mucCardExtension);
                    msg.addExtension(extExtension);
                    break;
                case 46:
                    card = mucMsg.getCard();
                    body = GlobalData.app().getString(R.string.send_sub_card_not_support, card.name, JIDUtils.getSmtpLocalPart(card.account));
                    mucMsg.setBody(body);
                    mucMsg.setExtId(card.id);
                    msg.setBody(body);
                    extExtension = new CommonPacketExtension("ext", null,
                            new String[]{"type"}, new String[]{"sub_card"});
                    CommonPacketExtension subCardExtension = new CommonPacketExtension("sub_card", null,
                            new String[]{"jid", "icon", "name",
                                    "sex", "corp"},
                            new String[]{XMStringUtils.getStringNotNull(card.account), XMStringUtils.getStringNotNull(card.icon),
                                    XMStringUtils.getStringNotNull(card.name), XMStringUtils.getStringNotNull(card.sex),
                                    XMStringUtils.getStringNotNull(card.crop)});
                    extExtension.appendChild(subCardExtension);
                    msg.addExtension(extExtension);
                    break;
                case 36:
                    card = mucMsg.getCard();
                    StringBuilder bodyBuilder = new StringBuilder();
                    bodyBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_name, card.name));

                    String phone = card.getFirstPhone();
                    String email = card.getFirstEmail();

                    // The body is the name line, then the phone and email lines that are present,
                    // then the closing line. For example, a phone with no email gives name, phone,
                    // closing text and records action 2741. With neither, only the name and
                    // closing lines are used.
                    if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                        bodyBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_phone, phone));
                        MiliaoStatistic.recordAction(GlobalData.app(), 2741);
                    } else if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                        bodyBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_email, email));
                        MiliaoStatistic.recordAction(GlobalData.app(), 2742);
                    } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email)) {
                        bodyBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_phone, phone));
                        bodyBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support_email, email));
                        MiliaoStatistic.recordAction(GlobalData.app(), 2743);
                    }
                    bodyBuilder.append(GlobalData.app().getString(R.string.send_contact_card_not_support));
                    body = bodyBuilder.toString();

                    mucMsg.setBody(body);
                    mucMsg.setExtId(card.id);
                    msg.setBody(body);
                    extExtension = new CommonPacketExtension("ext", null,
                            new String[]{"type"}, new String[]{"contact"});
                    CommonPacketExtension contactCardExtension = new CommonPacketExtension("contact", null,
                            new String[]{"name"},
                            new String[]{XMStringUtils.getStringNotNull(card.name)});
                    String[] phones = card.getPhones();
                    if (phones != null) {

                        for (int i = 0; i < phones.length; i++) {
                            CommonPacketExtension phoneExtension = new CommonPacketExtension("phone", null,
                                    new String[]{"value"},
                                    new String[]{XMStringUtils.getStringNotNull(phones[i])});
                            contactCardExtension.appendChild(phoneExtension);
                        }
                    }

                    String[] emails = card.getEmails();
                    if (emails != null) {

                        for (int i = 0; i < emails.length; i++) {
                            CommonPacketExtension emailExtension = new CommonPacketExtension("email", null,
                                    new String[]{"value"},
                                    new String[]{XMStringUtils.getStringNotNull(emails[i])});
                            contactCardExtension.appendChild(emailExtension);
                        }
                    }

                    extExtension.appendChild(contactCardExtension);
                    msg.addExtension(extExtension);
                    break;
                case 45: {
                    SubscribeExtensionData subExtData = (SubscribeExtensionData) mucMsg.getExtensionData();
                    // Replaces the packet built above, so its channel id and any attachment
                    // extension are dropped; this packet uses the message id instead of the sender
                    // SMS id, and the owner goes into a "forward" metadata entry.
                    msg = new SubscribeMessage(MessageDecor.XMPPMessageType.MUC_CHAT, mucMsg.getToAccount(),
                            String.valueOf(mucMsg.getMsgId()), mucMsg.getBody(), subExtData.toExtensionString()).setDataInMetadataExtension("forward",
                            JIDUtils.getFullSmtpName(subExtData.getOwner()));
                }
                break;
                default:
                    break;
            }
        }
        // An empty body is only logged; the packet is still returned.
        if (msg != null && TextUtils.isEmpty(msg.getBody())) {
            MyLog.e("msg body is empty! msg=" + mucMsg.toString());
        }
        return msg;
    }

    /**
     * Offline-file types use a description built from the attachment's file name, so these
     * messages must carry an attachment; all other types use MLCommonUtils with the body and the
     * extension.
     */
    private static String getThreadTipBody(MucMessage mucMsg, int messageType) {
        if (MessageType.isOfflineFile(messageType)) {
            return OfflineFileUtils.getTypeDescOfFile(mucMsg.getAttachment().filename);
        } else {
            return MLCommonUtils.getThreadDescByMsgType(mucMsg.getBody(), messageType, mucMsg.getExtension());
        }
    }

    /**
     * Updates the group's thread text on the worker without raising its count; nothing happens if
     * the group has no local entry.
     */
    public void updateThreadOnSend(final MucMessage mucMsg) {
        Runnable event = new Runnable() {

            @Override
            public void run() {
                BuddyEntryDetail groupBuddy = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(mucMsg.getGroupId(), GlobalData.app());
                if (groupBuddy != null) {
                    long groupBuddyId = groupBuddy.basicEntry.mBuddyId;

                    WifiMessage.Threads.updateThreadOfMucMsg(groupBuddyId, GlobalData.app(),
                            getThreadTipsBody(mucMsg), false, mucMsg, false, true);
                }
            }

        };

        runEventAsync(event);
    }


    /**
     * Builds the attachment element from two parallel lists, adding each name together with its
     * value so that positions stay matched. The five base attributes come first, then tmpid when a
     * temp id is given. play_time is added for audio or video by MIME type, type "1" for message
     * type 12, and width and height for images. Images missing a size are measured first and the
     * attachment cache is updated. A size that is still zero is left out.
     */
    private CommonPacketExtension attachToExtension(Attachment attachment,
                                                    String tempId, int messageType) {
        ArrayList<String> attribtues = new ArrayList<String>(4);
        attribtues.add("mime_type");
        attribtues.add("resid");
        attribtues.add("filename");
        attribtues.add("filesize");
        attribtues.add("extension");
        if (!TextUtils.isEmpty(tempId)) {
            attribtues.add("tmpid");
        }
        ArrayList<String> values = new ArrayList<String>(4);
        values.add(attachment.mimeType);
        String resId = attachment.resourceId;
        values.add(resId);
        values.add(attachment.filename);
        values.add(String.valueOf(attachment.datasize));
        values.add(attachment.extension);
        if (!TextUtils.isEmpty(tempId)) {
            values.add(tempId);
        }
        // The audio and video test uses the type derived from the MIME type, while the image and
        // type-12 tests use the message's own type.
        int msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);

        if (MessageType.isAudio(msgType) || MessageType.isVideo(msgType)) {
            attribtues.add("play_time");
            values.add(String.valueOf(attachment.playTime));
        }

        if (messageType == 12) {
            attribtues.add("type");
            values.add("1");
        }

        if (MessageType.isImage(messageType)) {
            if (attachment.width == 0 || attachment.height == 0) {
                AttachmentUtil.updateAttWidthAndHeight(attachment);
                AttachmentManager.updateAttachmentCache(attachment);
            }
            if (attachment.width > 0 && attachment.height > 0) {
                attribtues.add("width");
                values.add(String.valueOf(attachment.width));
                attribtues.add("height");
                values.add(String.valueOf(attachment.height));
            }
        }

        CommonPacketExtension extension = new CommonPacketExtension("attachment",
                "xm:chat_att", attribtues, values);
        return extension;
    }

    /**
     * 获取全部群组并发送sync
     */
    private void sendSyncIQ() {
        // Syncs every cached buddy of type 18, the group entries per the comment below. After 3
        // seconds, on the application executor, the outbox is resent so queued messages go out
        // once sync IQs are under way.
        Set<Integer> types = new HashSet<Integer>();
        types.add(18);
        BuddyCache.ensureBuddyCacheLoaded();
        // 群号
        List<BuddyEntry> buddies = BuddyCache.getAllBuddyOfType(types);
        sendSyncIQ(buddies);
        // 发送iq以后尝试再次发送还未发出的消息
        ChannelApplication.executeDelayed(new Runnable() {
            @Override
            public void run() {
                MucMessageCache.getInstance().resendOutBoxMsgs(GlobalData.app());
            }
        }, 3000, 0);
    }

    /**
     * Sends sync IQs in batches of up to 20 entries. Only groups that accept messages and still
     * list the account as a member are included. For example, 45 entries give batches [0,20),
     * [20,40) and [40,45). A batch with no eligible group sends nothing, and a null or empty list
     * does nothing.
     */
    private void sendSyncIQ(List<BuddyEntry> buddyList) {
        if (buddyList != null && buddyList.size() != 0) {
            int count = buddyList.size();
            List<String> keyList = null;
            List<BuddyEntry> groupBuddyList = null;
            int startIndex = 0;
            int endIndex = 0;
            // 每个sync iq最多带20个群
            while (startIndex < count) {
                endIndex = startIndex + 20;
                // Clamps the last batch to the list size, so subList never runs past the end.
                if (endIndex >= count) {
                    endIndex = count;
                }
                groupBuddyList = buddyList.subList(startIndex, endIndex);

                keyList = new ArrayList<String>();
                for (BuddyEntry be : groupBuddyList) {
                    if (be.getMucInfo() != null && be.getMucInfo().isAcceptMsg() && be.getMucInfo().isInMuc()) {
                        keyList.add(be.accountName);
                    }
                }
                if (keyList.size() > 0) {
                    MucIQBuilder builder = new MucIQBuilder(keyList, "sync");
                    IQTimeOutStateManager.getInstance().onSentIq(builder, MucMessageCache.getInstance().getSyncIqCallBack());
                }

                startIndex = endIndex;
            }
        }
    }

    /**
     * The message joins the outbox at once on the caller's thread; the packet itself is built and
     * sent later on the worker.
     */
    public void sendMucMsg(final MucMessage mucMsg, final boolean reconIfFailed) {
        MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
        runEventAsync(new Runnable() {
            @Override
            public void run() {
                sendMucMessage(GlobalData.app(), mucMsg, reconIfFailed);
            }
        });
    }

    /**
     * Forces type 10 and sends without reconnecting on failure, with the same outbox-then-worker
     * order as sendMucMsg.
     */
    public void sendMucAudioMsg(final MucMessage mucMsg) {
        mucMsg.setMessageType(10);
        MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
        runEventAsync(new Runnable() {
            @Override
            public void run() {
                sendMucMessage(GlobalData.app(), mucMsg, false);
            }
        });
    }

    /**
     * Runs on the application executor because uploading blocks. It compresses if asked, uploads a
     * video thumbnail for videos, then uploads the attachment. A null upload result or an
     * IOException or JSONException marks the message failed. On success the remote fields, caches
     * and body are updated. The send is then queued on the worker and happens only if the outbox
     * still holds the message.
     */
    private void sendRichMsgAsync(final MucMessage mucMsg, final int subType, final boolean needCompress) {
        if (mucMsg != null) {

            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Attachment att = mucMsg.getAttachment();
                        String videoThumbUrl = null;
                        if (needCompress) {
                            MLCommonUtils.preprocessFile(att, mucMsg.getMessageType(), subType);
                        }
                        if (MessageType.isVideo(mucMsg.getMessageType())) {
                            AttachmentUtils.AttachmentRemoteInfo thumbAtt = AttachmentManager
                                    .uploadVideoThumbnailAttachment("muc", att);
                            if (thumbAtt != null) {
                                videoThumbUrl = thumbAtt.remoteUrl;
                            }
                        }
                        AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager
                                .uploadWifiSmsAttachment(GlobalData.app(), new String[]{"muc"}, att);
                        if (result == null) {
                            MucMessageCache.getInstance().onSentFailed(mucMsg);
                        } else {
                            if (MessageType.isVideo(mucMsg.getMessageType())) {
                                AttachmentUtil.updateVideoAttachmentExtension(result, videoThumbUrl);
                            }

                            att.resourceId = result.resId;
                            att.extension = result.extension;
                            att.realLink = result.remoteUrl;
                            att.thumbLink = result.thumbnailUrl;
                            AttachmentManager.updateAttachmentCache(att);
                            WifiMessage.Att.updateMessageAttachment(mucMsg.getMsgId(), att, GlobalData.app());
                            String message = AttachmentUtil.generateAttachmentMessageBody(result, att, mucMsg.getMessageType());
                            mucMsg.setBody(message);

                            MucMessageCache.getInstance().updateMucMsg(mucMsg);
                            runEventAsync(new Runnable() {

                                @Override
                                public void run() {
                                    if (MucMessageCache.getInstance()
                                            .getOutMsgById(mucMsg.getMsgId()) != null) {
                                        sendMucMessage(GlobalData.app(), mucMsg, true);
                                    }
                                }
                            });
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        MucMessageCache.getInstance().onSentFailed(mucMsg);
                    }
                }
            }, 2);
        }

    }

    /**
     * Builds an attachment from the file path that getAttachmentInfo returns in infos[0]. The
     * local path stays the body until the upload result replaces it. The message joins the outbox
     * before the upload starts. If no info is found, the message is neither queued nor sent.
     */
    public void sendRichTextMucMsg(final MucMessage mucMsg, Uri attachmentUri,
                                   final int subType, final boolean needCompress) {
        if (mucMsg != null) {
            String[] infos = AttachmentUtil.getAttachmentInfo(GlobalData.app(),
                    mucMsg.getMessageType(), attachmentUri);
            if (infos != null) {
                File file = new File(infos[0]);
                String filename = file.getName();
                Attachment att = new Attachment(infos[1], filename, null, infos[0], file.length(), 0);
                mucMsg.setAttachment(att);
                mucMsg.setBody(att.localPath);
                MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
                sendRichMsgAsync(mucMsg, subType, needCompress);
            }
        }
    }

    /**
     * Adds the message to the outbox on the caller's thread, then queues MUC_MSG_SEND_WITH_VERIFY
     * so the HTTP check runs on the worker.
     */
    public void sendVerifiedVipMucMsg(MucMessage mucMsg) {
        if (mucMsg != null) {
            MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
            Message msg = mWorker.obtainMessage();
            msg.what = MUC_MSG_SEND_WITH_VERIFY;
            msg.obj = mucMsg;
            msg.sendToTarget();
        }
    }

    /**
     * Does nothing for a null task, an empty group list or an empty comment; otherwise, on the
     * worker, each group is sent the share comment as a plain text message.
     */
    public void batchSendTxtMucMsg(ShareTask task, List<String> groups) {

        if (task == null || groups == null || groups.size() <= 0 || TextUtils.isEmpty(task.shareComment)) {
            return;
        }

        runEventAsync(new Runnable() {
            @Override
            public void run() {
                for (String groupId : groups) {
                    MucMessageProcessor.this.sendShareComment(groupId, task.shareComment);
                }
            }
        });
    }

    /**
     * Forwards one message to several receivers. Receivers without ".muc" are looked up as buddies
     * and forwarded through ComposeMessageActivity. Each group gets its own copy. Media whose
     * remote file may be gone is uploaded again. Other media is resent with a body of file name
     * and link. Types 44 and 45 go through verification when a URL is set, and are not sent when
     * their extension data is another type. Other text is sent as is.
     */
    public void batchTransmitMucMsg(MucMessage msg, String[] receipts) {
        if (msg == null) {

            return;
        }
        for (String gid : receipts) {
            if (!gid.endsWith(".muc")) {
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(gid));
                if (be != null) {
                    ComposeMessageActivity.transmitMessageIfNeed(msg.getMsgId(), GlobalData.app(), be);
                }
            } else {

                MucMessage mucMsg = new MucMessage(msg, gid);
                mucMsg.setOutboundStatus(1);
                mucMsg.setSendTime(System.currentTimeMillis());
                mucMsg.setFromId(XiaoMiJID.getInstance(GlobalData.app()).getUUID());
                mucMsg.setToId(gid);
                mucMsg.setGroupId(gid);

                int messageType = mucMsg.getMessageType();
                if (MessageType.isAudio(messageType) || MessageType.isImage(messageType) || MessageType.isVideo(messageType) || MessageType.isOfflineFile(messageType)) {

                    Attachment att = mucMsg.getAttachment();
                    long now = System.currentTimeMillis();
                    long sendTime = msg.getSendTime();
                    boolean bNeedNew = false;

                    // 超过七天的附件需要确认远端是否仍然存在
                    if (sendTime == 0 || sendTime >= now || now - sendTime > 604800000L) {

                        try {
                            // Any exception from the check leaves bNeedNew false, so the copy is
                            // resent with the existing link.
                            bNeedNew = AttachmentUtils.getRemoteAttachmentInfo(GlobalData.app(), att.resourceId) == null || TextUtils.isEmpty(att.resourceId);
                        } catch (MalformedURLException e) {
                            MyLog.e(e);
                        } catch (IOException e) {
                            MyLog.e(e);
                        } catch (JSONException e) {
                            MyLog.e(e);
                        }
                    }
                    if (!bNeedNew) {
                        String message = String.format("%s( %s )", att.filename, att.link);
                        if (MessageType.isVideo(mucMsg.getMessageType())) {
                            message = GlobalData.app().getString(R.string.video_sms_body);
                        }
                        mucMsg.setBody(message);
                        sendMucMsg(mucMsg, true);
                    } else if (att != null) {
                        if (!TextUtils.isEmpty(att.localPath)) {
                            sendRichTextMucMsg(mucMsg, Uri.fromFile(new File(att
                                    .localPath)), 1,
                                    false);
                        } else if (MessageType.isImage(messageType)) {
                            if (!TextUtils.isEmpty(att.realLink)) {
                                // An image with no local file is sent again from its remote link,
                                // which is passed to the path-based overload.
                                sendRichTextMucMsg(mucMsg, att.realLink, msg
                                        .getMessageType(), 1, false);
                            }
                        }
                    }

                } else {
                    //文本
                    if (messageType == 44 || messageType == 45) {
                        if (mucMsg.getExtensionData() instanceof SubscribeExtensionData) {
                            SubscribeExtensionData extData = (SubscribeExtensionData) mucMsg.getExtensionData();
                            String verifiedUrl = extData.getVerifiedUrl();
                            if (!TextUtils.isEmpty(verifiedUrl)) {
                                // Status 1 is set before queueing, so the copy shows as sending
                                // while the verification runs on the worker.
                                mucMsg.setOutboundStatus(1);
                                MucMessageProcessor.getInstance(GlobalData.app())
                                        .sendVerifiedVipMucMsg(mucMsg);
                            } else {
                                sendMucMsg(mucMsg, true);
                            }
                        }

                    } else {
                        //普通
                        sendMucMsg(mucMsg, true);
                    }
                }
            }
        }
    }

    /**
     * Uploads the task's attachment once on the application executor and reuses the result for
     * every group. Each group gets a new message with the remote fields, a generated body and
     * outbound status. The message joins the outbox and is sent directly from the executor thread,
     * not the worker. A failed upload or an exception sends nothing, and no message is marked
     * failed.
     */
    public void batchSendRichTxtMsg(final int messageType, final ShareTask task,
                                    final List<String> groups) {
        final Attachment att = task.buildAttachment();
        if (att != null) {

            ChannelApplication.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        String videoThumbUrl = null;
                        if (MessageType.isVideo(messageType)) {
                            AttachmentUtils.AttachmentRemoteInfo thumbAtt = AttachmentManager
                                    .uploadVideoThumbnailAttachment("muc", att);
                            if (thumbAtt != null) {
                                videoThumbUrl = thumbAtt.remoteUrl;
                            }
                        }
                        AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager
                                .uploadWifiSmsAttachment(GlobalData.app(), new String[]{"muc"}, att);
                        if (result != null) {
                            if (MessageType.isVideo(messageType)) {
                                AttachmentUtil.updateVideoAttachmentExtension(result, videoThumbUrl);
                            }
                            att.resourceId = result.resId;
                            att.extension = result.extension;
                            att.realLink = result.remoteUrl;
                            att.thumbLink = result.thumbnailUrl;
                            AttachmentManager.updateAttachmentCache(att);
                            for (String groupId : groups) {

                                MucMessage mucMsg = new MucMessage(groupId);

                                mucMsg.setAttachment(att);
                                mucMsg.setOutboundStatus(1);
                                mucMsg.setMessageType(messageType);
                                mucMsg.setGroupId(groupId);

                                mucMsg.setFromId(XiaoMiJID.getInstance(GlobalData.app())
                                        .getUUID());
                                mucMsg.setToId(String.valueOf(groupId));

                                long now = System.currentTimeMillis();
                                mucMsg.setSendTime(now);
                                mucMsg.setReceivedTime(now);
                                WifiMessage.Att.updateMessageAttachment(mucMsg.getMsgId(), att,
                                        GlobalData.app());
                                String message = AttachmentUtil.generateAttachmentMessageBody(
                                        result, att, mucMsg.getMessageType());
                                mucMsg.setBody(message);
                                MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
                                sendMucMessage(GlobalData.app(), mucMsg, true);

                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 2);
        }
    }

    /**
     * On the worker, builds one message per group from the task and adds it to the outbox. A type
     * 45 message with a verify URL is checked over HTTP for that group. If the check passes, the
     * message is sent along with the share comment. If it fails, the message is marked failed and
     * no comment is sent. Every other message is sent with its comment, followed by a success
     * toast.
     */
    public void batchSendVipMucMsg(final ShareTask task, final List<String> groups) {

        if (task == null || groups == null || groups.size() <= 0) {
            return;
        }

        runEventAsync(new Runnable() {
            @Override
            public void run() {
                MyLog.v("MucMessageProcessor batchSendVipMucMsg");
                for (String groupId : groups) {
                    MucMessage mucMsg = task.buildFullMucMsg(groupId);
                    MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
                    mucMsg.setOutboundStatus(1);
                    if (mucMsg.getMessageType() == 45) {
                        SubscribeExtensionData subExtData = (SubscribeExtensionData) mucMsg
                                .getExtensionData();
                        String verifiedUrl = subExtData.getVerifiedUrl();
                        if (!TextUtils.isEmpty(verifiedUrl)) {
                            String verifiedUrlFinal = verifiedUrl;
                            boolean result = false;
                            try {

                                List<NameValuePair> p = new ArrayList<NameValuePair>();
                                NameValuePair param1 = new BasicNameValuePair("gid",
                                        groupId);
                                p.add(param1);

                                String ret = HttpHelper.httpRequest(
                                        GlobalData.app(),
                                        verifiedUrlFinal,
                                        p,
                                        new HttpV4GetProcessorMilink(
                                                new Network.HttpHeaderInfo()));
                                MyLog.v("MucMessageProcessor batchSendVipMucMsg ret == " + ret);
                                if (!TextUtils.isEmpty(ret)) {

                                    JSONObject respJson = new JSONObject(ret);
                                    if (respJson.getInt("code") == 200) {
                                        result = true;
                                    }
                                }
                            } catch (Exception e) {
                                MyLog.e(e);
                            }
                            if (result) {
                                com.xiaomi.smack.packet.Message msg = mucMsgToMessage(mucMsg);
                                if (msg != null) {
                                    MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());

                                    MLServiceClient.sendMessageReconnIfFailed(msg, true, true);

                                    SendingMsgCache.put(String.valueOf(mucMsg.getMsgId()), System.currentTimeMillis());
                                    sendShareComment(groupId, task.shareComment);
                                    MyLog.warn("sending a muc message to " + msg.getTo() + " id=" + msg.getPacketID());
                                } else {
                                    MyLog.e("MucMsgToMessage failed:" + mucMsg.toString());
                                }
                            } else {
                                MucMessageCache.getInstance().onSentFailed(mucMsg);
                            }

                            // Skips the shared send below so a verified message is not sent twice
                            // and no toast is shown for it.
                            continue;
                        }

                    }
                    MucMessageProcessor.this.sendMucMessage(GlobalData.app(), mucMsg, true);
                    MucMessageProcessor.this.sendShareComment(groupId, task.shareComment);
                    ToastUtils.showToast(GlobalData.app(), R.string.wall_subscribe_succeeded);
                }
            }
        });
    }

    /**
     * Sends the share comment as an outbound type 1 message from the current account; an empty
     * comment sends nothing.
     */
    private void sendShareComment(String groupId, String shareComment) {

        if (!TextUtils.isEmpty(shareComment)) {

            MucMessage commentMsg = new MucMessage(groupId);
            commentMsg.setOutboundStatus(1);
            commentMsg.setInbound(false);
            commentMsg.setBody(shareComment);
            commentMsg.setMessageType(1);
            commentMsg.setGroupId(groupId);

            commentMsg.setFromId(XiaoMiJID.getInstance(GlobalData.app())
                    .getUUID());
            commentMsg.setToId(String.valueOf(groupId));

            long now = System.currentTimeMillis();
            commentMsg.setSendTime(now);
            commentMsg.setReceivedTime(now);
            MucMessageCache.getInstance().addOutMucMsg(commentMsg, GlobalData.app());
            sendMucMessage(GlobalData.app(), commentMsg, true);
        }
    }

    /**
     * Audio-style variant: stores the duration as play time and never compresses, otherwise the
     * same as the Uri overload with needCompress.
     */
    public void sendRichTextMucMsg(final MucMessage mucMsg, Uri attachmentUri,
                                   final int subType, int duration) {
        if (mucMsg != null) {
            String[] infos = AttachmentUtil.getAttachmentInfo(GlobalData.app(),
                    mucMsg.getMessageType(), attachmentUri);
            if (infos != null) {
                File file = new File(infos[0]);
                String filename = file.getName();
                Attachment att = new Attachment(infos[1], filename, null, infos[0], file.length(), 0);
                att.playTime = duration;
                mucMsg.setAttachment(att);
                mucMsg.setBody(att.localPath);
                MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
                sendRichMsgAsync(mucMsg, subType, false);
            }
        }
    }

    /**
     * Path-based variant. Preprocessing runs here on the caller's thread, and again in
     * sendRichMsgAsync when needCompress is true. An IOException from preprocessing is only
     * printed. Unlike the Uri overloads, the body is not set to the local path. Missing info is
     * logged and nothing is sent.
     */
    public void sendRichTextMucMsg(final MucMessage mucMsg, String filepath,
                                   final int messageType, final int subType, final boolean needCompress) {
        if (mucMsg != null) {

            String[] infos = AttachmentUtil.getAttachmentInfo(messageType,
                    filepath);
            if (infos == null) {
                MyLog.v("failed to get the attachment info: " + messageType + filepath);
            } else {

                File file = new File(infos[0]);
                String filename = file.getName();
                Attachment att = new Attachment(infos[1], filename, null, infos[0], file.length(), 0);
                try {
                    MLCommonUtils.preprocessFile(att, messageType, subType);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mucMsg.setAttachment(att);
                MucMessageCache.getInstance().addOutMucMsg(mucMsg, GlobalData.app());
                sendRichMsgAsync(mucMsg, subType, needCompress);

            }

        }

    }

    /**
     * Send SyncIQ. Used when accepting message notification changes or signing
     * in
     */
    public void sendSyncIQOnLogin() {
        // 加个延时，防止在用户登陆群消息还没加载完就发送iq了
        Message msg = mWorker.obtainMessage();
        msg.what = MUC_MSG_SEND_SYNC_IQ;
        // Removing any pending sync request first means that calls within one second of each other
        // give a single full sync.
        mWorker.removeMessage(MUC_MSG_SEND_SYNC_IQ);
        mWorker.sendMessageDelayed(msg, 1000);
    }

    /**
     * Syncs the given group entries on the worker, in batches of 20 like sendSyncIQ.
     */
    public void sendSyncIQAsync(final List<BuddyEntry> buddyList) {
        runEventAsync(new Runnable() {
            @Override
            public void run() {
                sendSyncIQ(buddyList);
            }
        });
    }

    /**
     * Entry point for incoming group packets; see handleReceiveMucMsg for the split between caller
     * thread and worker.
     */
    public void onReceiveMucMessage(com.xiaomi.smack.packet.Message msg) {
        handleReceiveMucMsg(msg);
    }

    /**
     * Maps an action, ignoring case, to its callback and reconnect flag. pullnew, pullold and
     * start use the cache's callbacks and reconnect. stop uses its callback without reconnecting.
     * read and delthread have no callback. Any other action is logged and nothing is sent.
     */
    public void sendIqWithAction(String groupAccount, String action, long startSeq) {
        if (TextUtils.isEmpty(groupAccount) || TextUtils.isEmpty(action)) {
            return;
        }
        if ("pullnew".equalsIgnoreCase(action)
                || "pullold".equalsIgnoreCase(action)) {
            sendIqWithActionAndCallBack(groupAccount, action, startSeq,
                    MucMessageCache.getInstance().getPullIqCallBack(), true);
        } else if ("start".equalsIgnoreCase(action)) {
            sendIqWithActionAndCallBack(groupAccount, action, startSeq,
                    MucMessageCache.getInstance().getStartIqCallBack(), true);
        } else if ("stop".equalsIgnoreCase(action)) {
            sendIqWithActionAndCallBack(groupAccount, action, startSeq,
                    MucMessageCache.getInstance().getStopIqCallBack(), false);
        } else if ("read".equalsIgnoreCase(action)
                || "delthread".equalsIgnoreCase(action)) {
            sendIqWithActionAndCallBack(groupAccount, action, startSeq, null, false);
        } else {
            MyLog.e("sendIqWithAction: unProcess action : " + action);
        }

    }

    /**
     * Normalizes the group account, pairs it with startSeq in a one-entry map, and hands the
     * builder to IQTimeOutStateManager together with the callback that receives the result.
     */
    public void sendIqWithActionAndCallBack(String groupAccount, String action, long startSeq,
                                            IQTimeOutStateManager.IqCallBack iqCallBack, boolean isReconnectIfFailed) {
        groupAccount = JIDUtils.formatMucAccount(groupAccount);
        HashMap<String, Long> idSeqMap = new HashMap<String, Long>();
        idSeqMap.put(groupAccount, startSeq);
        ArrayList<String> keyList = new ArrayList<String>();
        keyList.add(groupAccount);
        MucIQBuilder builder = new MucIQBuilder(keyList, action);
        builder.isReconnectIfFailed = isReconnectIfFailed;
        builder.setExtraSeqParams(idSeqMap);
        IQTimeOutStateManager.getInstance().onSentIq(builder, iqCallBack);

    }

    /**
     * Queues the reset of the group's IQ set on the worker, so it runs after work already queued
     * there.
     */
    public void resetIqSet(String groupAccount) {
        Message msg = mWorker.obtainMessage();
        msg.what = MSG_RESET_IQ_SET_OF_MUC;
        msg.obj = groupAccount;
        msg.sendToTarget();
    }

    /**
     * The attachment file name is longitude, "_" and latitude, plus "_" and by when by is not
     * empty. For example, 116.3, 39.9 and "gps" give "116.3_39.9_gps". The send then runs on the
     * worker, with arg1 carrying the reconnect choice.
     */
    public void sendLocationMucMsg(MucMessage mucMsg, double longitude, double latitude, String by, boolean reconnIfFailed) {
        if (mucMsg != null) {

            StringBuffer filename = new StringBuffer();
            filename.append(longitude);
            filename.append("_");
            filename.append(latitude);
            if (!TextUtils.isEmpty(by)) {
                filename.append("_");
                filename.append(by);
            }
            Attachment attachment = new Attachment(null, filename.toString(), null,
                    null, 0L, 0);
            mucMsg.setAttachment(attachment);

            Message message = mWorker.obtainMessage();
            message.what = MUC_MSG_SEND_LOCATION_MSG;
            message.obj = mucMsg;
            message.arg1 = reconnIfFailed ? RESET_CONNECTION_IF_FAILED : NOT_RESET_CONNECTION_IF_FAILED;
            message.sendToTarget();
        }
    }

    /**
     * Builds an ext element of type "alarm" whose alarm child carries time and repeat. It also
     * nests either an attachment element, with play_time for audio, or a body element holding the
     * remind text. The result is sent through sendXmppMessage.
     */
    public void sendRemindMuc(String body, String toAccountSmtp, String id, String remindTime, String remindText, Attachment attachment, String repeatMode, boolean reconnIfFailed) {
        ArrayList<CommonPacketExtension> extensions = new ArrayList<CommonPacketExtension>();
        CommonPacketExtension extExtension = new CommonPacketExtension("ext", null,
                new String[]{"type"}, new String[]{"alarm"});
        CommonPacketExtension alarmExtension = new CommonPacketExtension("alarm", null,
                new String[]{"time", "repeat"},
                new String[]{remindTime, repeatMode});
        if (attachment != null) {
            ArrayList<String> attribtues = new ArrayList<String>(5);
            attribtues.add("mime_type");
            attribtues.add("resid");
            attribtues.add("filename");
            attribtues.add("filesize");
            attribtues.add("extension");
            ArrayList<String> values = new ArrayList<String>(5);
            values.add(attachment.mimeType);
            String resId = attachment.resourceId;
            values.add(resId);
            values.add(attachment.filename);
            values.add(String.valueOf(attachment.datasize));
            values.add(attachment.extension);
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);

            if (MessageType.isAudio(msgType)) {
                attribtues.add("play_time");
                values.add(String.valueOf(attachment.playTime));
            }

            CommonPacketExtension attachmentExtension = new CommonPacketExtension("attachment",
                    "xm:chat_att", attribtues, values);
            alarmExtension.appendChild(attachmentExtension);
        } else {
            CommonPacketExtension remindTextExtension = new CommonPacketExtension("body",
                    null, new String[]{"txt"}, new String[]{remindText});
            alarmExtension.appendChild(remindTextExtension);
        }
        extExtension.appendChild(alarmExtension);
        extensions.add(extExtension);
        sendXmppMessage(body, toAccountSmtp, id, extensions, reconnIfFailed);
    }

    public void sendXmppMessage(String body, String toAccountSmtp,
                                String id, ArrayList<CommonPacketExtension> extensions,
                                boolean reconnIfFailed) {
        // A message with no body and no extensions is refused with a logged call stack; either one
        // alone is enough to send.
        if (TextUtils.isEmpty(body) && (extensions == null || extensions.isEmpty())) {
            MyLog.e("error, trying to send a empty message.\n callstack:"
                    + CommonUtils.getCurrentCallstack());
            return;
        } else {
            com.xiaomi.smack.packet.Message msg = new com.xiaomi.smack.packet.Message(toAccountSmtp, "chat");
            msg.setFrom(XiaoMiJID.getInstance(GlobalData.app()).getFullName());
            msg.setBody(body);
            msg.setPacketID(id);
            msg.setChannelId(MILIAO_CHANNEL_ID);
            // add extension
            if (extensions != null) {
                for (CommonPacketExtension ext : extensions) {
                    msg.addExtension(ext);
                }
            }
            msg.setType("muc");

            MLServiceClient.sendMessageReconnIfFailed(msg, true, reconnIfFailed);
            if (extensions != null && extensions.size() > 0) {
                MyLog.warn("sending a Xmpp message to" + toAccountSmtp + " id=" + id + " ext=" + extensions.get(0).getElementName());
            } else {
                MyLog.warn("sending a Xmpp message to " + toAccountSmtp + " id=" + id);
            }
        }
    }


    /**
     * Merges the messages from an IQ result into the cache and database. Group info missing from
     * the entry is fetched from the server, and a null entry returns false. Messages from another
     * group are logged and dropped. sync and start update the cache, database, thread and unread
     * counts. pullold and pullnew go to their own cache handlers. The return value is the cache's
     * sync result for sync and start, and true for pulls.
     */
    public boolean handleReceiveMsgList(
            List<CommonPacketExtension> msgExtList, String groupId,
            boolean needClearOld, long preSeq, String type,  BuddyEntry buddyEntry,
            MucInfo groupInfo, long inputSeq,int newCount
    ) {

        long maxSeq = preSeq;
        boolean bret = false;
        List<MucMessage> mucMsgList = new LinkedList<MucMessage>();
        if (msgExtList != null && msgExtList.size() > 0) {
            if (groupInfo == null) {
                if (buddyEntry == null || TextUtils.isEmpty(buddyEntry.getBindValue())) {
                    groupInfo = new MucInfo();
                    groupInfo.setGroupId(groupId);
                    buddyEntry = mBigGroupManager.getGroupInfo(groupId, XiaoMiJID
                            .getInstance(GlobalData.app()).getUUID(), groupInfo, true, false, null);
                } else {
                    groupInfo = buddyEntry.getMucInfo();
                }
            }
            if (buddyEntry == null) {
                return bret;
            }

            int groupBuddyId = WifiMessage.Buddy.queryBuddyId(groupId, GlobalData.app());
            for (CommonPacketExtension msg : msgExtList) {
                com.xiaomi.smack.packet.Message message = extensionToMessage(msg, 1);
                if (message == null) {
                    MyLog.e("ExtensionToMessage failed:" + msg.toXML());
                } else {
                    MucMessage mucMsg = messageToMucMsg(message, groupBuddyId, groupInfo, buddyEntry);

                    if (mucMsg != null) {
                        if (groupId.equals(mucMsg.getGroupId())) {
                            // Inbound messages at or below the read seq are stored read; for
                            // example, with read seq 50, seq 50 gets 1 and seq 51 gets 0. Outbound
                            // messages keep their status.
                            if (mucMsg.isInbound() && mucMsg.getMsgSeq() <= groupInfo.getReadSeq()) {
                                mucMsg.setInBoundStatus(1);
                            } else if (mucMsg.isInbound() && mucMsg.getMsgSeq() > groupInfo.getReadSeq()) {
                                mucMsg.setInBoundStatus(0);

                            }
                            mucMsgList.add(mucMsg);
                            checkIsAtMsg(mucMsg, buddyEntry);
                            // maxSeq starts at preSeq and only increases; for example, preSeq 40
                            // and seqs 41 to 45 give 45.
                            if (mucMsg.getMsgSeq() > maxSeq) {
                                maxSeq = mucMsg.getMsgSeq();
                            }
                        } else {
                            MyLog.e("iq result返回的消息集合中包含了一条不属于该群的消息！"
                                    + "groupId=" + groupId + ",message=" + message.toXML());
                        }
                    } else {
                        MyLog.e("message转换成mucMsg返回null:" + message.toXML());
                    }
                }
            }
        }
        boolean isStart = type.equalsIgnoreCase("start");
        if (type.equalsIgnoreCase("sync") || isStart) {

            if (mucMsgList.size() > 0) {
                bret = MucMessageCache.getInstance().processSyncIQResult(mucMsgList, groupId, maxSeq, needClearOld, true);
                writeMsgListToDb(mucMsgList, groupId, true);
                // After merging, the whole cached list for the group is sorted by seq, so its last
                // element, the newest, supplies the thread text.
                List<MucMessage> list = MucMessageCache.getInstance()
                        .getMucMsgCacheManager(groupId).getMsgList();
                if (list != null) {
                    mucMsgList.clear();
                    mucMsgList.addAll(list);
                }
                MucMessageCache.getInstance().sortListWithSeq(mucMsgList);
                int size = mucMsgList.size();
                if (size >= 1) {
                    // 更新会话列表
                    MucMessage msg = mucMsgList.get(size - 1);
                    String body = getThreadTipsBody(msg);
                    WifiMessage.Threads.updateThreadOfMucMsg(buddyEntry.mBuddyId, GlobalData.app(), "", body, newCount, msg);
                }
                else if(newCount > 0){
                    // 更新消息角标
                    WifiMessage.Threads.updateThreadNewCount(buddyEntry.accountName, newCount, GlobalData.app());
                }
                if (newCount > 0) {
                    UnReadNumManager.getInstance().updateMucUnRead(buddyEntry.mBuddyId, groupInfo.getLastMsgSeq(), newCount);
                }
            }
            // With no new messages and a positive read seq, the thread is marked read and its
            // count cleared, even when the result held no messages.
            if(newCount == 0 && groupInfo.getReadSeq() > 0) {
                WifiMessage.Threads.markThreadAsRead(buddyEntry.accountName, buddyEntry.isGroup(),
                        GlobalData.app());
                WifiMessage.Threads.updateThreadNewCount(buddyEntry.accountName, newCount, GlobalData.app());
                ConversationFragment.onThreadRead(buddyEntry.accountName);
            }
        } else if (type.equalsIgnoreCase("pullold")) {

            boolean writeToDb = true;
            MucMessage inputMsg = null;
            if (inputSeq > 0) {
                inputMsg = MessageDatabase.getMucMessageBySeqAndGroupId(groupId, String.valueOf(inputSeq), GlobalData.app());
            }
            // If the message the pull started from is no longer in the database, the older
            // messages are kept only in memory.
            if (inputMsg == null && inputSeq > 0) {
                //input对应的消息已经不在db中了，就只放在memory中。
                writeToDb = false;
                MyLog.e("收到一条pullOld的result，但是input的message本地已经不存在了，所以不能写入db");
            }
            MucMessageCache.getInstance().processPullOldResult(mucMsgList, groupId, preSeq, writeToDb, inputSeq);
            bret = true;
        } else if (type.equalsIgnoreCase("pullnew")) {

            MucMessageCache.getInstance().processPullNewResult(mucMsgList, groupId, preSeq);
            bret = true;
        }

        return bret;
    }

    @Deprecated
    public void writeMucMsgsToDbOnReset(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            Message msg = mWorker.obtainMessage();
            msg.what = MSG_WRITE_MSG_TODB_ON_RESET;
            msg.obj = groupId;
            msg.sendToTarget();
        }
    }


    /**
     * Sorts by seq, bulk-inserts the list and, when asked, records the newest positive seq as the
     * group's last seq. A failed insert is only logged and the last seq is still updated.
     */
    public void writeMsgListToDb(List<MucMessage> msgList, String groupId, boolean updateInputSeq) {
        MucMessageCache.getInstance().sortListWithSeq(msgList);
        if (msgList != null && msgList.size() > 0) {
            int size = msgList.size();
            MucMessage latestMsg = msgList.get(size - 1);
            if (latestMsg != null) {
                if (!MessageDatabase.bulkInsertMucMsg(msgList, GlobalData.app())) {
                    MyLog.e("writeMsgListToDb: bulkInsertMucMsg failed!");
                }
                if (updateInputSeq) {
                    if (latestMsg.getMsgSeq() > 0) {
                        MucMessageCache.updateMucLastSeq(groupId, latestMsg.getMsgSeq(), false);
                    }
                }
            }
        }

    }

    /**
     * Inserts one message. Only after a successful insert is the group entry updated. A message
     * with seq 1 marks the group as started. The stored last seq only rises, and only once the
     * group has synced. For example, last seq 100 and a message with seq 98 leave 100. Before sync
     * the seq is only logged.
     */
    public void writeMucMsgToDb(MucMessage msg) {
        if (msg != null) {
            String gid = msg.getGroupId();
            if (!TextUtils.isEmpty(gid)) {
                List<MucMessage> msgList = new ArrayList<MucMessage>();
                msgList.add(msg);
                if (MessageDatabase.bulkInsertMucMsg(msgList, GlobalData.app())) {
                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(
                            JIDUtils.formatMucAccount(gid), GlobalData.app());
                    if (!TextUtils.isEmpty(be.getBindValue())) {
                        MucInfo mi = be.getMucInfo();
                        if (msg.getMsgSeq() == 1L) {
                            MucMessageCache.getInstance().addStartSuccessState(gid);
                        }
                        if (MucMessageCache.getInstance().isGroupSyncSuccess(gid)) {
                            mi.setLastMsgSeq(Math.max(mi.getLastMsgSeq(), msg.getMsgSeq()));
                            be.setBindValue(mi.toJson());
                            MucUtils.updateToDB(GlobalData.app(), be);
                        } else {
                            MyLog.e("收到一条消息，但是此时还未sync成功，不更新本地的maxSeq!"
                                    + "msg=" + msg.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues a full group fetch and sync on the worker.
     */
    private void sendGetGroupsInfo() {
        Message msg = mWorker.obtainMessage();
        msg.what = MSG_GET_GROUPS_INFO;
        mWorker.sendMessage(msg);
    }

    /**
     * Handles a group alert whose change attribute is a comma-separated list. "group" queues a
     * full group sync on the worker. "member" sets the member-update flag and saves it in the
     * entry. For example, "group,member" does both, in that order. Other alert types, unknown
     * groups and entries without MucInfo are ignored.
     */
    public void handleMucAlertMsg(com.xiaomi.smack.packet.Message message) {
        CommonPacketExtension extension = message.getExtension("alert");
        if (extension != null) {
            String type = extension.getAttributeValue("type");
            if ("muc".equalsIgnoreCase(type)) {
                String groupId = extension.getAttributeValue("groupid");
                String change = extension.getAttributeValue("change");
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils
                        .formatMucAccount(groupId));
                if (be != null) {
                    MucInfo mi = be.getMucInfo();
                    if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(change)
                            && mi != null) {
                        String[] changes = change.split(",");
                        for (String c : changes) {
                            if (c.equalsIgnoreCase("group")) {
                                sendGetGroupsInfo();

                            } else if (c.equalsIgnoreCase("member")) {
                                mi.setMemberNeedUpdate(true);
                                be.setBindValue(mi.toJson());
                                MucUtils.updateToDB(GlobalData.app(), be);
                            }
                        }
                    }
                }
            }
        }
    }

    class IQAction {
        String groupAccount;
        String action;
        long startSeq;
    }
}
