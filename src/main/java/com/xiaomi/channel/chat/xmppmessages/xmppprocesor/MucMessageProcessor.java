/*
 * Turns incoming group-chat XMPP stanzas into stored ChatMessage rows and keeps each group's
 * cached sequence numbers in step. A live packet enters through onReceiveMucMessage and is routed
 * by type: acks update the matching local messages, errors may show a toast, and normal messages
 * go through parseNormalInfo, then parseUnSystemMsg or parseSystemMsg, then the card handlers in
 * messageToMucMsg. Batched results of sync, pullold and pullnew queries enter through
 * handleReceiveMsgList, and alert stanzas enter through handleMucAlertMsg. The group entry cached
 * in BuddyCacheManager is shared state: its maxSeq and readedSeq decide what counts as new or
 * unread. Database writes and notifications run through ChatManager.postCostTimeRunnable, and UI
 * updates are posted as EventBus events.
 */
package com.xiaomi.channel.chat.xmppmessages.xmppprocesor;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.chat.ChatManager;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.XMPPError;
import com.xiaomi.channel.chat.xmppmessages.action.MucIqActionOperation;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncMucMessageTask;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.ConversationDaoAdapter;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.manager.PulloldManager;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.ui.conversation.ConversationAttentionManager;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * xmpp消息处理器
 *
 */
public class MucMessageProcessor extends XmppMessageProcessor {

    /**
     * Integer message codes, all with distinct values from 1001 to 1014. MSG_SEND_NOTIFY is the
     * code this class passes with notification data to ChatManager.postNotificationMessge.
     */
    public static final int MUC_MSG_SEND_MSG =            1001; // 发送普通消息
    public static final int MUC_MSG_SEND_SYNC_IQ =        1002; // 发送同步群消息iq
    
    public static final int MUC_MSG_RECEIVE_MSG =         1003; // 收到普通消息
    public static final int MUC_MSG_SEND_AUDIO =          1004; // 发送语音
    public static final int MUC_MSG_SEND_WITH_ATTACHMENT = 1005; // 发送文件
    @Deprecated
    public static final int MUC_MSG_SEND_IQ_WITH_ACTION = 1006; // 不再使用
    
    public static final int MUC_MSG_SEND_LOCATION_MSG =   1007; // 发送位置
    public static final int MUC_IQ_PULL_OLD =             1008; // 来自服务器的pullold iq响应
    
    @Deprecated
    public static final int MSG_WRITE_MSG_TODB_ON_RESET = 1009; // 重连时把积累的群消息写入到硬盘
    public static final int MSG_SEND_NOTIFY =             1010; // 发送状态栏提醒
    
    public static final int MSG_PROCESS_EVENT =           1011; // 处理需要一个单独线程的事件
    public static final int MSG_GET_GROUPS_INFO =         1012; // 获取群信息
    public static final int MSG_RESET_IQ_SET_OF_MUC =     1013;
    public static final int MUC_MSG_SEND_WITH_VERIFY =    1014;

    /**
     * Sorts ascending by server sequence, so after sortListWithSeq the last element holds the
     * highest seq. For example, seq 5 against seq 7 gives -1 and seq 7 against seq 5 gives 1. If
     * either side is null the pair compares as equal, so nulls stay wherever the sort leaves them.
     */
    public final Comparator<ChatMessage> mAscSeqComparator = new Comparator<ChatMessage>(){
        @Override
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            int rel = 0;
            if(lhs == null || rhs == null)
                return rel;
            if(lhs.getSserverSeq() > rhs.getSserverSeq())
                rel = 1;
            else if(lhs.getSserverSeq() < rhs.getSserverSeq())
                rel = -1;
            return rel;
        }}; 
    
    public static final String EXT_META_ELEMENT = "metainfo";
    /**
     * Element whose presence marks a packet as an acknowledgement. Its id attribute names the
     * locally sent message and its seq attribute carries the server-assigned sequence.
     */
    public static final String EXT_SENT_ELEMENT = "sent";
    public static final String EXT_DELAY_ELEMENT = "delay";
    private static final int RESET_CONNECTION_IF_FAILED = 1;
    private static final int NOT_RESET_CONNECTION_IF_FAILED = 2;
    
    /**
     * Values compared with the error type. The auth check in handleReceiveErrorMsg uses
     * equalsIgnoreCase, so "AUTH" and "auth" both match.
     */
    private final String ACK_ERROR_TYPE_CANCEL = "cancel";
    private final String ACK_ERROR_TYPE_AUTH = "auth";
    private final String ACK_ERROR_TYPE_MODIFY = "modify";
    private final String ACK_ERROR_TYPE_WAIT = "wait";
    
    /**
     * Compared exactly (case-sensitive) with the XMPPError reason, and only when the error type is
     * auth.
     */
    private final String ACK_ERROR_TYPE_AUTH_FORBIDDEN = "forbidden";

    /**
     * Plain holder pairing an IQ action name with a group account and the sequence it starts from.
     */
    class IQAction{
        String action;
        String groupAccount;
        long startSeq;
    }
    
    public static final String MILIAO_CHANNEL_ID = "1";
    
    private static final String TAG = "MucMessageProcessor";
    
    private static MucMessageProcessor sInstance = null;

    /**
     * Lazily creates the single shared instance. The method is synchronized so that concurrent
     * first calls still produce only one processor, which is always built on GlobalData.app().
     */
    public static synchronized MucMessageProcessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MucMessageProcessor();
        }
        return sInstance;
    }
    
    private MucMessageProcessor() {
        // Hands the base class the application context and fresh, empty synchronized collections,
        // so every use of the singleton shares the same containers.
        super(GlobalData.app(), new Vector<>(), new Vector<>(), new HashMap<>(), new Vector<>());
    }

    
    /**
     * Called from handleReceiveMucMsg for packets of type "error", for packets carrying an
     * XMPPError, and for packets carrying an "error" extension. Apart from logging, the only
     * visible effect is a toast, which appears when the XMPPError type is auth (in any case) and
     * its reason is exactly "forbidden". A packet with an "error" type but no XMPPError object is
     * only logged.
     */
    private void handleReceiveErrorMsg(Message msg){
        if(msg != null && ("error".equals(msg.getType()) || msg.getError() != null)){
            MyLog.e("[MucMessageProcessor]receive an error message:" + msg.toXML());
            msg.getFrom();
            CommonPacketExtension ext = msg.getExtension("error");
            if (ext != null) {
                final String type = ext.getAttributeValue("type");
                if (!TextUtils.isEmpty(type)) {
                    if(ACK_ERROR_TYPE_CANCEL.equals(type)){
                        
                    }
                }
            }

            if (msg.getError() != null) {
                XMPPError error = msg.getError();
                MyLog.e("[MucMessageProcessor]receive an error message: type = " + error.getType() + ", reason = " + error.getReason());
                if(ACK_ERROR_TYPE_AUTH.equalsIgnoreCase(error.getType())){
                    String reason = error.getReason();
                    if(ACK_ERROR_TYPE_AUTH_FORBIDDEN.equals(reason)){
                        ToastUtils.showToast(GlobalData.app(), R.string.send_forbidden_chat);
                    }
                }
            }                   
        }
        
    }

    /**
     * Finalises outgoing messages once the server confirms them. The id and seq come from the
     * "sent" extension. Every local message whose sender message id equals that id is given
     * outbound status 3, the server seq, and a sent time read from the ack stanza, and is then
     * written back. If id or seq is empty nothing changes. If no local row matches, the ack is
     * logged and dropped.
     */
    private void processMucAckMsg(Message message) {
        CommonPacketExtension sendExt = message.getExtension(EXT_SENT_ELEMENT);
        String id = sendExt.getAttributeValue("id");
        if (sendExt != null) {
            String seq = sendExt.getAttributeValue("seq");
            if(!TextUtils.isEmpty(seq)){
                try{
                    if( !TextUtils.isEmpty(id) && !TextUtils.isEmpty(seq)) {
                        MyLog.w("processMucAckMsg id=" + id + ", seq=" + seq);
                        
                        // One sender id can match several rows, so the loop below updates each of
                        // them, not just the first.
                        List<ChatMessage> list = ChatMessageBiz.queryMessageBySenderSmsId(id);
                        if (list == null || list.size() == 0) {
                            MyLog.e("收到一条消息的ack，但是本地已经不存在该消息：id=" + id);
                            return;
                        }
                        
                        for(ChatMessage mucMsg:list){
                            long sentTime = getOfflineMessageSentTime(message);
                            mucMsg.setOutboundStatus(3);
                            mucMsg.setServerSeq(seq);
                            mucMsg.setSentTime(sentTime);
                            ChatMessageBiz.updateMessage(mucMsg);
                        }
                        
                    }
                }catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }else{
                MyLog.e("[MucMessageProcessor]seq is empty");
            }
        }
    }
    
    /**
     * Raises a conversation attention item when a message mentions everyone or mentions the
     * current user. Only type 37 messages are checked, which is the type parseMucAtMsg sets, and
     * only for groups present in the cache. Messages at or below the group's read seq are skipped:
     * with readedSeq 100, seq 100 is ignored and seq 101 is examined. The item's text is the
     * sender's display name, a colon, and the "content" value from the ext JSON.
     */
    private void checkIsAtMsg(ChatMessage mucMsg) {
        if (mucMsg == null || mucMsg.getMsgType() != 37) {
            return;
        }
        long groupId = mucMsg.getTarget();
        // The cast assumes that whatever the cache holds under this group id is a MucInfoForCache.
        MucInfoForCache mucInfo = (MucInfoForCache) MucInfoCache.getInstance().getBuddyOnlyInCache(groupId);
        if(mucInfo == null){
            MyLog.e("MucMessageProcessor checkIsAtMsg mucInfoForCache is null");
            return;
        }
        if(mucMsg.getSserverSeq() <= mucInfo.getReadedSeq()){
            MyLog.e("MucMessageProcessor checkIsAtMsg mucMsg.getSserverSeq() <= mucInfoForCache.getReadedSeq()."
                    + " mucMsg.getSserverSeq() == " + mucMsg.getSserverSeq() + " mucInfoForCache.getReadedSeq() == " + mucInfo.getReadedSeq());
            return;
        }

        String content = mucMsg.getContent();
        long senderUid = mucMsg.getSender();
        MucMember groupMember = MucMemberBiz.queryMemberOfMuc(groupId, senderUid);
        if (groupMember == null) {
            groupMember = new MucMember();
            groupMember.setGroupId(groupId);
            groupMember.setUuid(groupId);
            groupMember.setName("" + groupId);
        }

        try {
            String ext = mucMsg.getExt();
            if (TextUtils.isEmpty(ext)) {
                return;
            }

            JSONObject jsonObject;
            jsonObject = new JSONObject(ext);
            // optJSONArray returns null when "atList" is absent. parseMucAtMsg omits that key
            // when no member had an id, so such messages only match on the at-all marker.
            JSONArray atMemberList = jsonObject.optJSONArray("atList");
            String atContent = jsonObject.optString("content");
            // The at-all check reads the message content, which parseMucAtMsg may have replaced
            // with the single "text" child. It does not read the content stored inside the ext
            // JSON. When the check matches, atList is not examined at all.
            if (!TextUtils.isEmpty(content) && content.contains("<-404>")) {

                ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
                item.mSeq = mucMsg.getSserverSeq();
                item.mGroupId = String.valueOf(groupId);
                item.mType = "typeAtAll";
                item.mTimeStamp = mucMsg.getSentTime();
                item.mContent = groupMember.getDisplayName() + ":" + atContent;
                ConversationAttentionManager.getInstance().putIntoManagerPool(item);
            } else {
                long meId = MLAccount.getInstance().getUUIDAsLong();
                // Stops at the first entry whose memberId equals the current user's id and adds
                // exactly one typeAtMe item. Long.valueOf throws NumberFormatException on a
                // non-numeric id; the JSONException handler here does not catch it, but the one in
                // processNormalMucMsg does.
                for (int i = 0; atMemberList != null && i < atMemberList.length(); i++) {
                    JSONObject atObject = atMemberList.getJSONObject(i);
                    long memberId = Long.valueOf(atObject.getString("memberId"));
                    if (meId != memberId) {
                        continue;
                    }

                    ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
                    item.mSeq = mucMsg.getSserverSeq();
                    item.mGroupId = String.valueOf(groupId);
                    item.mType = "typeAtMe";
                    item.mTimeStamp = mucMsg.getSentTime();
                    item.mContent = groupMember.getDisplayName() + ":" + atContent;

                    ConversationAttentionManager.getInstance().putIntoManagerPool(item);
                    return;
                }
            }
        } catch (JSONException e) {
            MyLog.e("MucMessageProcessor checkIsAtMsg JSONException", e);
        }
    }

    /**
     * Handles one live message for a group that is already cached. If the group is set not to
     * accept messages and is not the open chat, the message is dropped and a "stop" action IQ is
     * sent with the cached max seq. Otherwise the message is converted and checked for mentions
     * and for announce or antispam verbs. Its status and unread impact are set before it is queued
     * for storage and for a possible notification.
     */
    private void processNormalMucMsg(Message msg, MucInfoForCache mucInfoForCache) {
        try{
            if(!mucInfoForCache.isAcceptMsg() && !ChatManager.getInstance().isTalking(new BuddyPair(mucInfoForCache.getBuddyType(), mucInfoForCache.getUuid()))){
                MyLog.e("收到了消息，但是"+ mucInfoForCache.getUuid() + "设置为不接收群消息，并且群不是在聊天，直接丢掉");
                MucIqActionOperation.sendIqWithAction(mucInfoForCache.getUuid(), "stop", null, mucInfoForCache.getMaxSeq());
                return;
            }

            ChatMessage mucMsg  = messageToMucMsg(msg);
            if (mucMsg == null) {
                MyLog.e(new Exception("[MucMessageProcessor]message转换成mucMessage返回null"));
            }else{
                long seq = mucMsg.getSserverSeq();
                // A message whose seq is not above the cached max is only logged and is still
                // stored. writeMucMsgToDb then leaves maxSeq unchanged for it.
                boolean isNewOne = mucInfoForCache.getMaxSeq() < seq ? true : false;
                if(!isNewOne){
                    MyLog.e("在线时，收到一条消息，seq比本地的maxseq小，本地的maxSeq=" + mucInfoForCache.getMaxSeq() + 
                            ",msgSeq=" + mucMsg.getSserverSeq() );
                }
                
                checkIsAtMsg(mucMsg);
                
                String ext = mucMsg.getExt();
                if(!TextUtils.isEmpty(ext)) {
                	try {
						JSONObject jsonObject = new JSONObject(ext);
						// optString returns "" when "verb" is absent, so the equals calls below
						// cannot throw. The verb is written into ext by parseSystemMsg.
						String type = jsonObject.optString("verb");
						if (type.equals("group_update_announce") ) {
							ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
							item.mGroupId = String.valueOf(mucMsg.getTarget());
							item.mType = "typeAnnotion";
							item.mTimeStamp = mucMsg.getSentTime();
							item.mContent = mucMsg.getContent();
							ConversationAttentionManager.getInstance().putIntoManagerPool(item);
						}else if(type.equals("warn_message_antispam")) {
							ConversationAttentionManager.ConversationAttentionItem item = new ConversationAttentionManager.ConversationAttentionItem();
							item.mGroupId = String.valueOf(mucMsg.getTarget()); 
							item.mType = "typeArret";
							item.mTimeStamp = mucMsg.getSentTime();
							item.mContent = mucMsg.getContent();
							ConversationAttentionManager.getInstance().putIntoManagerPool(item);
						}
					} catch (JSONException e) {
						MyLog.e("MucMessageProcessor JSONException ", e);
					}
                }
                // This is the same status that handleReceiveMsgList gives inbound messages above
                // the group's read seq.
                mucMsg.setMsgStatus(1);
                // Outgoing messages, the type 15 path taken when the sender resource is empty, and
                // type 57 are kept from affecting unread counts.
                if(!mucMsg.isInbound() || 15 == mucMsg.getMsgType() || 57 == mucMsg.getMsgType()){
                	mucMsg.setIsUnreadImpact(false);
                }
                
                // Writing to the database before notifying means the notification refers to a row
                // that already exists. A notification is shown only when the group is not the open
                // chat and its isNotifyMsg flag is set. The call
                // setNotificationUuidsAndGetCount(uuid, 1) returns the count to show. A count of 1
                // or less, while notifications are not folded, gives a single notification built
                // from getThreadTipsBody. Anything else gives a folded notification carrying that
                // count. In both cases isPrivate chooses between types 13 and 3.
                Runnable r = new Runnable(){

                    @Override
                    public void run() {
                        writeMucMsgToDb(mucMsg);
                        
                        // 如果正在该群里聊天，不弹出接收消息栏提醒。
                        if(!ChatManager.getInstance().isTalking(new BuddyPair(mucInfoForCache.getBuddyType(), mucInfoForCache.getUuid())) &&
                                mucInfoForCache.isNotifyMsg()){
                            MLNotificationUtils.MLNotificationData data;
                            int unreadCount = MLNotificationUtils.setNotificationUuidsAndGetCount(mucInfoForCache.getUuid(), 1);
                            if(unreadCount <= 1 && !MLNotificationUtils.isFold){
                                data = MLNotificationUtils.createSingleNotification(1, mucInfoForCache.getUuid(), mucInfoForCache.getBuddyType(),
                                        mucInfoForCache.getDisplayName(), getThreadTipsBody(mucMsg), mucMsg.getMsgType(), mucInfoForCache.getUuid()+".group");
                                if(data != null){
                                    data.setType(mucInfoForCache.isPrivate()?13:3, true, true, true, true, GlobalData.app());
                                }
                            }
                            else{
                                data = MLNotificationUtils.createFoldedNotification(mucInfoForCache.isPrivate() ? 13 : 3, unreadCount, mucInfoForCache.getUuid());
                                if(data != null){
                                    data.setType(true, true, true, true, GlobalData.app());
                                }
                            }
                            if(data != null){
                                data.sender = mucMsg.getSender();
                                ChatManager.getInstance().postNotificationMessge(MSG_SEND_NOTIFY, data);
                            }
                        }
                    }                    
                };
                // The database write and the notification are handed to ChatManager instead of
                // running on the thread that delivered the packet.
                ChatManager.getInstance().postCostTimeRunnable(r);
            }
        }catch (NumberFormatException e) {
            MyLog.e(e);
        }
    }
    
    /**
     * Routes one received packet. Any ack-typed packet, or any packet with a "sent" extension,
     * first reports its id to SendingMsgCache, even when the later checks reject the packet. After
     * that, only packets of type muc, ack or error from a group account go further. If the group
     * is not in the cache, its info is fetched in the background and this message is not stored.
     * Otherwise acks go to processMucAckMsg and other messages go to processNormalMucMsg.
     */
    private void handleReceiveMucMsg(Message msg) {
        if (msg != null) {
        	if ("ack".equals(msg.getType())
            || msg.getExtension(EXT_SENT_ELEMENT) != null) {
        	
	       		CommonPacketExtension sendExt = msg.getExtension(EXT_SENT_ELEMENT);
	       		if (sendExt != null) {
	       			String id = sendExt.getAttributeValue("id");
	       			if( !TextUtils.isEmpty(id)) {
	       				SendingMsgCache.onAckReceived(id);
	       			}
	       		}
       		}
            // A packet counts as an error when its type is "error" or when it carries an XMPPError
            // object.
            boolean isErrorMessage = "error".equals(msg.getType());
            if (msg.getError() != null) {
                isErrorMessage = true;
            }
            
            if (msg != null && ("muc".equalsIgnoreCase(msg.getType()) || "ack".equalsIgnoreCase(msg.getType()) || isErrorMessage)) {
                final String muc = JIDUtils.getUser(msg.getFrom());
                if(JIDUtils.isMucAccount(muc)){
                    
                    MyLog.w("receive a muc message from " + msg.getFrom() + " id=" + msg.getPacketID());
                    
                    // The local part still carries the group suffix. removeMucTail strips it
                    // before the remainder is parsed into the numeric group uuid.
                    final String fromId = JIDUtils.getSmtpLocalPart(muc);
                    if(!isErrorMessage && msg.getExtension("error") == null){
                        long uuid= Long.parseLong(JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(muc)));
                        final Buddy buddyBe = BuddyCacheManager.getInstance().getBuddy(uuid, 1);
                        if(buddyBe == null){
                            processGetMucInfoAndSync(fromId);
                            return ;
                        }else{
                            if (msg.getExtension(EXT_SENT_ELEMENT) != null) {
                                processMucAckMsg(msg);
                            }else{
                                if(buddyBe.isMucBuddy()){
                                    MucInfoForCache mucInfoForCache = (MucInfoForCache)buddyBe;
                                    processNormalMucMsg(msg, mucInfoForCache);
                                }
                            }
                        }
                    }else{
                        handleReceiveErrorMsg(msg);
                    }
                }            
            }
        } 
    }

    
    /**
     * Used for messages without a sender resource. It copies the verb, qrcode and members
     * attributes of the "muc" extension into the message ext, skipping any that are empty. It also
     * stops every message that has a "muc" extension from affecting unread counts, even one with
     * no attributes.
     */
    private void parseSystemMsg(Message msg, ChatMessage msgMuc) {
        CommonPacketExtension mucExt = msg.getExtension("muc");
        if (mucExt != null) {
            //群系统消息的未读数都不影响
            msgMuc.setIsUnreadImpact(false);
            String verb = mucExt.getAttributeValue("verb");
            String qrcode = mucExt.getAttributeValue("qrcode");
            String members = mucExt.getAttributeValue("members");
            if (!TextUtils.isEmpty(verb)) {
                msgMuc.appendExt("verb", verb);
            }
            if (!TextUtils.isEmpty(qrcode)) {
                msgMuc.appendExt("qrcode", qrcode);
            }
            if (!TextUtils.isEmpty(members)) {
                msgMuc.appendExt("members", members);
            }
        }
    }
    
    /**
     * Marks the message as type 37 and replaces its ext with JSON holding the body and the
     * mentioned members. For example, body "hi" with member id 5 named A, plus a member with no
     * id, gives {"content":"hi","atList":[{"memberId":"5","memberName":"A"}]}. If exactly one
     * "text" child is present, its text replaces the content. Any exception is logged, and the
     * type stays 37 because it is set first.
     */
    private void parseMucAtMsg(ChatMessage msgMuc,CommonPacketExtension extChild, String body) {
        if(msgMuc == null || extChild == null){
            return;
        }
        
        try {
            msgMuc.setMsgType(37);
            List<CommonPacketExtension> atInfo_extChildren = extChild.getChildrenByName("member");
            JSONObject json_ext = new JSONObject();
            json_ext.put("content", body);
            if (atInfo_extChildren != null && atInfo_extChildren.size() > 0) {
                JSONArray jsa_memberList = new JSONArray();
                for (CommonPacketExtension atInfo_extChild : atInfo_extChildren) {
                    String uuid = atInfo_extChild.getAttributeValue("id");
                    String name_atInfo = atInfo_extChild.getAttributeValue("name");
                    if (TextUtils.isEmpty(uuid)) {
                        continue;
                    }
                    JSONObject jsa_member = new JSONObject();
                    jsa_member.put("memberId", uuid);
                    if (!TextUtils.isEmpty(name_atInfo)) {
                        jsa_member.put("memberName", name_atInfo);
                    }
                    jsa_memberList.put(jsa_member);
                }

                if (jsa_memberList.length() > 0) {
                    json_ext.put("atList", jsa_memberList);
                }
            }
            msgMuc.setExt(json_ext.toString());

            List<CommonPacketExtension> textChildren = extChild.getChildrenByName("text");
            if (textChildren != null && textChildren.size() == 1) {
                CommonPacketExtension textChild = textChildren.get(0);
                msgMuc.setContent(textChild.getText());
            }
        } catch (Exception e) {
            MyLog.e(e);

        }
    }
    
    /**
     * Finds the message type and any attachment for messages that have a sender. A smiley ext sets
     * the content to the smiley id and the type to 33. An attachment takes its type from its mime
     * type, or 12 when its type attribute is "1". Location builds an attachment from lon, lat and
     * by. A "muc" extension adds mention data. The returned attachment later replaces the content
     * in messageToMucMsg.
     */
    private Attachment parseUnSystemMsg(ChatMessage msgMuc, Message msg){
        
        boolean handledSmileyExt = false;

        Attachment attachment = null;
        int msgType = 0;
        
        CommonPacketExtension ext_ext = msg.getExtension("ext");
        CommonPacketExtension ext_attachment = msg.getExtension("attachment");
        CommonPacketExtension ext_location = msg.getExtension("location");
        CommonPacketExtension ext_mucExt = msg.getExtension("muc");
        
        if (ext_ext != null) {
            String type = ext_ext.getAttributeValue("type");            
            if (!TextUtils.isEmpty(type) && type.equals("smiley")) {
                // parse the smiley id
                CommonPacketExtension sub = ext_ext.getChildByName("smiley");
                if(sub != null){
                    String id = sub.getAttributeValue("id");
                    if(!TextUtils.isEmpty(id)){
                        msgMuc.setContent(id);
                        msgType = 33;
                    }
                }
            } 
            
        }
        
        if (ext_attachment != null && !handledSmileyExt) {
            attachment = parseAttachment(ext_attachment);
            if (attachment != null) {
                msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);     
                
                String biaoqing = ext_attachment.getAttributeValue("type");                
                if("1".equals(biaoqing)){
                    msgType = 12;
                }
            }
        } 
        else if (ext_location != null && "location".equals(ext_location.getElementName())) {
            msgType = 6;
            
            String lon = ext_location.getAttributeValue("lon");
            String lat = ext_location.getAttributeValue("lat");
            String by = ext_location.getAttributeValue("by");
            
            attachment = new Attachment();
            attachment.filename = SmsUtils.getFileNameFromLocation(lon, lat, by);
            attachment.fileSize = 0;
            attachment.text = msg.getBody();
            attachment.longitude = Double.parseDouble(lon);
            attachment.latitude = Double.parseDouble(lat);
            attachment.locationBy = by;
            attachment.locationTxt = msg.getBody();
            attachment.mimeType = "location";
        }
        
        // parseMucAtMsg sets type 37 directly on the message, so it runs before the override
        // below. A positive type from a smiley, an attachment or a location replaces 37, while the
        // mention JSON stays in ext.
        if (ext_mucExt != null) {
            parseMucAtMsg(msgMuc, ext_mucExt, msg.getBody());
        }
        
        if (msgType > 0) {
            msgMuc.setMsgType(msgType);
        }
        
        return attachment;
    }
    
    /**
     * Builds a ChatMessage from a group stanza. It returns null when the sender is not a group
     * account. A negative sent time from the stanza is replaced by the current time. A non-empty
     * sender resource sets the sender and the inbound flag, where inbound means the resource
     * differs from the current user's uuid. An empty resource takes the system path as type 15.
     */
    public ChatMessage messageToMucMsg(Message msg) {
    	String jid = JIDUtils.getResId(msg.getFrom());
        ChatMessage msgMuc = parseNormalInfo(msg);
        if (msgMuc == null) {
            msgMuc = null;
        } else {
            boolean inbound = true;
                        
            long sentTime = getOfflineMessageSentTime(msg);
            
            if(sentTime < 0) {
                sentTime = System.currentTimeMillis();
            }
            
            msgMuc.setSentTime(sentTime);
            msgMuc.setReceivedTime(System.currentTimeMillis());
            
            int msgType = 1;
            
            Attachment attachment = null;
                        
            if(!TextUtils.isEmpty(jid)) {
            	inbound = !jid.equals(MLAccount.getInstance().getUUID());
            	msgMuc.setSender(Long.parseLong(jid));
            } else {
            	msgType = 15;
            }
            
            if (msgType != 15) {
                attachment = parseUnSystemMsg(msgMuc, msg);
                // The type is read back from the message, so it is whatever parseUnSystemMsg set,
                // or the message's existing type if nothing matched. The local default of 1 is not
                // used on this path.
                msgType = msgMuc.getMsgType();
                
                //提醒消息
                CommonPacketExtension mentionExt = msg.getExtension("ext");
                // An "ext" element that has no type attribute matches none of the types below.
                if(mentionExt != null && "alarm".equals(mentionExt.getAttributeValue("type"))) {
                	// The alarm check and every card check below read the type attribute of the
                	// same "ext" element. An alarm message therefore never matches a card branch
                	// and keeps type 20.
                	msgType = 20;
                }
                
                String ext =  null;
				CommonPacketExtension licenseExt = msg.getExtension("ext");
				if (licenseExt != null
						&& "u_card".equals(licenseExt.getAttributeValue("type"))) {
					msgType = 34;
					ext = handleUserCardMessage(licenseExt);
				} else if (licenseExt != null
						&& "sub_card".equals(licenseExt.getAttributeValue("type"))) {
					msgType = 46;
					ext = handleSubscribeCardMessage(licenseExt);
				}else if (licenseExt != null
						&& "muc_card".equals(licenseExt.getAttributeValue("type"))) {
					msgType = 35;
					ext = handleMucCardMessage(licenseExt);
				}else if(licenseExt != null
						&& "contact".equals(licenseExt.getAttributeValue("type"))){//联系人的名片
					msgType = 36;
					ext = handleContactCardMessage(licenseExt);
				}else if(licenseExt != null 
					&& "redpacket".equals(licenseExt.getAttributeValue("type"))){
					msgType = 55;
					ext = handleRedPacketMessage(licenseExt);
				} else if (licenseExt != null
						&& "subscribe".equals(licenseExt.getAttributeValue("type"))) {
					// For subscribe messages the type comes from handleSubcribeMessage, which
					// writes it onto the message. It is read back here rather than set to a
					// constant.
					CommonPacketExtension metadataExt = msg
							.getExtension("metadata");
					ext = handleSubcribeMessage(licenseExt, metadataExt, msgMuc);
					msgType = msgMuc.getMsgType();
				}

                if(!TextUtils.isEmpty(ext)){
                    msgMuc.setContent(ext);
                }

            }else{
                parseSystemMsg(msg, msgMuc);
            }
            
            // When no handler produced content, the stanza body is used. A card handler that
            // returns null, or an empty parsed smiley, falls back to the body in the same way.
            if (TextUtils.isEmpty(msgMuc.getContent())) {
                msgMuc.setContent(msg.getBody());
            }
            msgMuc.setIsInbound(inbound);
            // Outbound status is 0 for received messages and 2 for messages the current user sent
            // from another resource.
            msgMuc.setOutboundStatus(inbound ? 0 : 2);
                        
            // An attachment's JSON overrides any content set earlier, including card JSON or a
            // location's body text.
            if ((attachment != null)) {
            	msgMuc.setContent(attachment.toJSONString());
            }
            
            msgMuc.setMsgType(msgType);
           
            // Only types 1 and 37 copy their content into the search field. Attachments and cards
            // are not made searchable.
            if(msgMuc.getMsgType() == 1 || msgMuc.getMsgType() == 37) {
            	msgMuc.setForSearch(msgMuc.getContent());
            }
        }
        return msgMuc;
    }
    
    /**
     * Fills the fields that every group message shares: server seq when present (otherwise the
     * full stanza is logged), the packet id as sender message id, the numeric group id as target,
     * the sender from the resource id, the body as content, and buddy type 1. It returns null when
     * the sender is not a group account.
     */
    private ChatMessage parseNormalInfo(Message msg) {
        ChatMessage msgMuc = null;
        
        final String muc = JIDUtils.getUser(msg.getFrom());
        if (!TextUtils.isEmpty(muc) && JIDUtils.isMucAccount(muc)) {
                        
            final String from = JIDUtils.getSmtpLocalPart(muc);
            String id = msg.getPacketID();
            
            String seq = msg.getSeq();
            
            msgMuc = new ChatMessage();
            
            if(!TextUtils.isEmpty(seq)){
                msgMuc.setServerSeq(seq);
            }else{
                MyLog.e("seq is empty! message: "+ msg.toXML());
            }
            
            msgMuc.setSenderMsgId(id);
            String body = msg.getBody();            

            long receiverId = Long.parseLong(JIDUtils.removeMucTail(from));
            if(!TextUtils.isEmpty(JIDUtils.getResId(msg.getFrom()))){
                msgMuc.setSender(Long.parseLong(JIDUtils.getResId(msg.getFrom())));
            }
            msgMuc.setTarget(receiverId);
            msgMuc.setContent(body);

            msgMuc.setBuddyType(1);
        }
        return msgMuc;
    }

    /**
     * Loads an unknown group in the background. The cache is checked again inside the task,
     * because another path may have loaded the group by the time it runs. Only a download with a
     * positive uuid is stored. An incremental member event starting from 0 is then posted so the
     * member list is fetched as well.
     */
    private void processGetMucInfoAndSync(final String fromId) {
        Runnable r = new Runnable(){

            @Override
            public void run() {
                long uuid= Long.parseLong(JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(fromId)));
                if(uuid > 0 && BuddyCacheManager.getInstance().getBuddy(uuid, 1) == null){
                    MucInfo groupInfo = new MucInfo();
                    groupInfo = BuddyDownloadManager.getInstance().
                    		getGroupInfo(groupInfo,
                    			fromId,
                    			MLAccount.getInstance().getUUID(),
                    			true,
                    			false,
                    			null);
                    if(groupInfo != null && groupInfo.getUuid() > 0){
                    	 MucInfoBiz.insertOrUpdateMucInfo(groupInfo);
                         //更新完群信息后需要添加一个群成员变化的消息
                         EventBus.getDefault().post(new MucMemberSyncManager.IncreasmentalMucMemberEvent(uuid, 0L));
                    }
                }
            }};
        ChatManager.getInstance().postCostTimeRunnable(r);
    }
    
    /**
     * Builds the outgoing "attachment" element in the xm:chat_att namespace. CommonPacketExtension
     * receives the attribute names and their values as two lists paired by position. Audio and
     * video add play_time. messageType 12 adds type "1", which is the value parseUnSystemMsg maps
     * back to 12. Images add width and height only when both are positive after an attempt to
     * measure them.
     */
    @SuppressWarnings("unused")
    private CommonPacketExtension attachToExtension(Attachment attachment, String tmpid, int messageType) {
        ArrayList<String> attrs = new ArrayList<String>(4);
        attrs.add("mime_type");
        attrs.add("resid");
        attrs.add("filename");
        attrs.add("filesize");
        attrs.add("extension");
        if (!TextUtils.isEmpty(tmpid)) {
            attrs.add("tmpid");
        }
        
        ArrayList<String> values = new ArrayList<String>(4);
        values.add(attachment.mimeType);
        String resid = attachment.resourceId;
        values.add(resid);
        values.add(attachment.filename);
        values.add(String.valueOf(attachment.fileSize));
        
        if (TextUtils.isEmpty(attachment.url) == false || TextUtils.isEmpty(attachment.thumbnailUrl) == false) {
            JSONObject jsonShort = new JSONObject();
            JSONObject jsonLong = new JSONObject();
            try {
                if (TextUtils.isEmpty(attachment.url) == false) {
                    jsonLong.put("reallink", attachment.url);
                }

                if (TextUtils.isEmpty(attachment.thumbnailUrl) == false) {
                    jsonLong.put("thumblink", attachment.thumbnailUrl);
                }

                // The links are nested as a JSON string inside JSON. With only a url set, the
                // value is {"R":"{\"reallink\":\"...\"}"}.
                jsonShort.put("R", jsonLong.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            values.add(jsonShort.toString());
        }
        
        if (!TextUtils.isEmpty(tmpid)) {
            values.add(tmpid);
        }
        
        int msgType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
        if (MessageType.isAudio(msgType) || MessageType.isVideo(msgType)) {
            attrs.add("play_time");
            values.add(String.valueOf(attachment.duration));
        }
        
        if (messageType == 12) {
            attrs.add("type");
            values.add("1");
        }
        
        if (MessageType.isImage(messageType)) {
            if (attachment.width == 0 || attachment.height == 0) {
                AttachmentUtils.updateAttWidthAndHeight(attachment);
            }
            
            if (attachment.width > 0 && attachment.height > 0) {
                attrs.add("width");
                values.add(String.valueOf(attachment.width));
                
                attrs.add("height");
                values.add(String.valueOf(attachment.height));
            }
        }
        
        CommonPacketExtension ext = new CommonPacketExtension("attachment", "xm:chat_att", attrs, values);
        return ext;
    }

    /**
     * Public entry point for a live group packet. All routing happens in handleReceiveMucMsg.
     */
    public void onReceiveMucMessage(Message msg) {
        handleReceiveMucMsg(msg);
    }

    /**
     * Sorts the list in place by ascending server seq. A null or empty list is left untouched.
     */
    public void sortListWithSeq(List<ChatMessage> msgList){
        if(msgList != null && msgList.size() > 0){
            Collections.sort(msgList, mAscSeqComparator);
        }
    }
    
    /**
     * Sorts the batch so that its last element has the highest seq, inserts the whole batch, and
     * advances the group's max seq to that last seq when requested. For example, seqs 12, 10 and
     * 11 become 10, 11, 12 and the candidate is 12. If nothing is inserted (count 0), the seq is
     * not touched.
     */
    public void writeMsgListToDb(final List<ChatMessage> mucMsgList, String groupId, boolean isNeedUpdateInputSeq) {
        sortListWithSeq(mucMsgList);
        if (mucMsgList != null && mucMsgList.size() > 0) {
            int candidateSize = mucMsgList.size();
            ChatMessage candidateSeqMessage = mucMsgList.get(candidateSize-1);
            if(candidateSeqMessage != null){
                long num = ChatMessageBiz.bulkInsert(mucMsgList);
                if (num == 0) {
                    MyLog.e("writeMsgListToDb: bulkInsertMucMsg failed!");
                } else {
                	if (isNeedUpdateInputSeq) {
                		// groupId may be a plain number such as String.valueOf(long), as
                		// handleReceiveMsgList passes it. Its local part is parsed as the group
                		// id.
                		final long groupIdL = Long.parseLong(JIDUtils.getSmtpLocalPart(groupId));
                        long candidateSeq = candidateSeqMessage.getSserverSeq();
                        updateMucSeq(groupIdL, candidateSeq);
                	}
                }
            }
        }
    }
    
    /**
     * Stores one live message. The group's max seq advances only when the insert reports rows and
     * the message is newer than the cache. For example, with maxSeq 50, seq 50 is stored but does
     * not move maxSeq, while seq 51 moves it to 51. A group missing from the cache skips the
     * comparison; updateMucSeq then finds nothing to update.
     */
    public void writeMucMsgToDb(final ChatMessage msg) {
        if (msg != null) {
            List<ChatMessage> list = new ArrayList<ChatMessage>();
            list.add(msg);
            long num = ChatMessageBiz.bulkInsert(list);
            Buddy uidBe = BuddyCacheManager.getInstance().getBuddy(msg.getTarget(), 1);
            boolean isNotNewer = uidBe != null && uidBe.isMucBuddy()
                    && msg.getSserverSeq() <= ((MucInfoForCache) uidBe).getMaxSeq();
            if (num != 0 && !isNotNewer) {
                updateMucSeq(msg.getTarget(), msg.getSserverSeq());
            }
        }
    }

    /**
     * Moves the cached max seq forward and persists the cached group, but only when
     * SyncMucMessageTask allows it for this group. When it does not, and SyncMucMessageTask says
     * another sync is due, that sync is started instead. The stored max seq is then left as it
     * was.
     */
    private void updateMucSeq(long groupId, long seq) {
        Buddy uidBe = BuddyCacheManager.getInstance().getBuddy(groupId, 1);
        if(uidBe != null && uidBe.isMucBuddy()){
            MucInfoForCache groupInfo = (MucInfoForCache)uidBe;
            if (SyncMucMessageTask.shouldUpdateMucMaxSeq(groupId)) {
                groupInfo.setMaxSeq((int)seq);
                MucInfoBiz.updateMucInfoByCache(groupInfo);
            }else{
                if(groupInfo!= null && !SyncMucMessageTask.shouldUpdateMucMaxSeq(groupId) && SyncMucMessageTask.shouldSyncAgain(groupId)){
                    MyLog.e("收到一条消息，但是此时还未async成功，不更新本地的maxSeq!");
                    SyncMucMessageTask.syncMucMessageById(groupId);
                }
            }
        }        
    }
    
    /**
     * Applies a batch returned by a group message query. Each extension becomes a Message and then
     * a ChatMessage. Messages for other groups are dropped. Inbound messages at or below readedSeq
     * get status 0 and those above get 1; with readedSeq 100, seq 99 gives 0 and seq 101 gives 1.
     * maxSeq starts at preSeq and rises to the highest seq seen. addType, compared ignoring case,
     * selects the sync, pullold or pullnew handling below.
     */
    public boolean handleReceiveMsgList(List<CommonPacketExtension> msgList, long groupId,
            boolean needClearOld, long preSeq, String addType, MucInfoForCache mucInfoForCache, long inputSeq, int count, String iqId) {
        long maxSeq = preSeq;
        boolean bret = false;
        boolean handleMsgList = false;
        final List<ChatMessage> mucMsgList = new LinkedList<ChatMessage>();
        if (msgList != null && msgList.size() > 0) {
            // A non-empty batch with no cached group returns false before anything is stored.
            if(mucInfoForCache == null){
                return handleMsgList;
            }
            
            for (CommonPacketExtension msgExt : msgList) {
                Message msg = extensionToMessage(msgExt, 1);
                if (msg == null) {
                    MyLog.e("ExtensionToMessage failed:" + msgExt.toXML());
                    continue;
                } else {
                    ChatMessage mucMsg = messageToMucMsg(msg);
                    if (mucMsg != null) {
                        if (groupId == mucMsg.getTarget()) {
                        	if(mucMsg.isInbound() && mucMsg.getSserverSeq() <= mucInfoForCache.getReadedSeq()){
                        		mucMsg.setMsgStatus(0);
                        	}else if(mucMsg.isInbound() && mucMsg.getSserverSeq() > mucInfoForCache.getReadedSeq()){
                        		mucMsg.setMsgStatus(1);
                        	}

                            mucMsgList.add(mucMsg);
                            
                            if (mucMsg.getSserverSeq() > maxSeq) {
                                maxSeq = mucMsg.getSserverSeq();
                            }
                        } else {
                            MyLog.e("iq result返回的消息集合中包含了一条不属于该群的消息！groupId=" + groupId +
                                    ",message=" + msg.toXML());
                        }
                    } else {
                        MyLog.e("message转换成mucMsg返回null:" + msg.toXML());
                    }
                }
            }
        }
        boolean isStartOfSync = (addType.equalsIgnoreCase("start"));
        // Sync and start batches are stored with unread impact cleared and with a seq update. A
        // positive count is posted as that group's unread count. A count of 0 posts 0 only when
        // the group already has a read seq above 0. A negative count posts nothing. The return
        // value is the result of processSyncIQResult.
        if (addType.equalsIgnoreCase("sync") || isStartOfSync){
            if (mucMsgList.size() > 0) {
                bret = processSyncIQResult(mucMsgList, groupId, maxSeq, needClearOld);
                for (ChatMessage chatMessage : mucMsgList) {
                	chatMessage.setIsUnreadImpact(false);
				}
                writeMsgListToDb(mucMsgList, String.valueOf(groupId), true);
                if(count > 0){
                	MLEvent.UpdateConversaitonUnreadCountEvent updateConversationUnread;
                	List<ConversationDaoAdapter.UnreadCountData> unreadCountDatas = new ArrayList<ConversationDaoAdapter.UnreadCountData>();
                	ConversationDaoAdapter.UnreadCountData unreadCountData = new ConversationDaoAdapter.UnreadCountData();
                	unreadCountData.buddyType = 1;
                	unreadCountData.target = groupId;
                	unreadCountData.unreadCount = count;
                	unreadCountDatas.add(unreadCountData);
                	updateConversationUnread = new MLEvent.UpdateConversaitonUnreadCountEvent(unreadCountDatas);
                	EventBus.getDefault().post(updateConversationUnread);
                }else if(count == 0){
                	if(mucInfoForCache.getReadedSeq() > 0){
                		MLEvent.UpdateConversaitonUnreadCountEvent updateConversationUnread;
                		List<ConversationDaoAdapter.UnreadCountData> unreadCountDatas = new ArrayList<ConversationDaoAdapter.UnreadCountData>();
                    	ConversationDaoAdapter.UnreadCountData unreadCountData = new ConversationDaoAdapter.UnreadCountData();
                    	unreadCountData.buddyType = 1;
                    	unreadCountData.target = groupId;
                    	unreadCountData.unreadCount = 0;
                    	unreadCountDatas.add(unreadCountData);
                    	updateConversationUnread = new MLEvent.UpdateConversaitonUnreadCountEvent(unreadCountDatas);
                    	EventBus.getDefault().post(updateConversationUnread);
                	}
                }
            }
        } else if (addType.equalsIgnoreCase("pullold")) {
            boolean insertToDB = true;
            ChatMessage preMessage = null;
            // A pullold batch is stored only when it connects to local history. If inputSeq is
            // positive but no local message has that seq, insertToDB becomes false. The batch can
            // still reach the read-mode event in processPullOldResult.
            if(inputSeq > 0){
                preMessage = ChatMessageBiz.getMucMessageBySeqAndGroupId(groupId, String.valueOf(inputSeq));
            }
            if(preMessage == null && inputSeq > 0){
                insertToDB = false;
                
                MyLog.e("收到一条pullOld的result，但是input的message本地已经不存在了，所以不能写入db");
            }
            // The negation of this result chooses between bulkInsert(list) and bulkInsert(list,
            // false) in processPullOldResult.
            boolean writeToDb = PulloldManager.isContainThenDelete(iqId, groupId);
            
            processPullOldResult(mucMsgList, String.valueOf(groupId), preSeq, insertToDB, !writeToDb);
            bret = true;
        } else if (addType.equalsIgnoreCase("pullnew")) {
            processPullNewResult(mucMsgList, String.valueOf(groupId), preSeq);
            bret = true;
        }
        // The result is true for pullold and pullnew. For sync and start it is true only when old
        // messages were deleted successfully. Any other addType returns false.
        handleMsgList = bret;
        return handleMsgList;
    }
    
    /**
     * Returns true only when the group id is positive, the list is non-empty, needClearOld is set,
     * and the deletion up to maxSeq succeeds. Every other case returns false without touching the
     * database.
     */
    public boolean processSyncIQResult(List<ChatMessage> msgList, long groupId, long maxSeq, boolean needClearOld) {
        boolean bret = false;

        if (groupId <= 0) {
            bret = false;
        } else if (msgList != null && msgList.size() > 0) {
            if(needClearOld){
                MyLog.v("MucMessageProcessor by sync result and  clear db data ,groupId is " + groupId);
                bret = ChatMessageBiz.deleteAllMsgsExcludeUnsentSmallThanSeq(groupId, 1, maxSeq);
            }
        }
        return bret;
    }
    
    /**
     * Handles a page of older messages. When the group is the open chat and not in read mode, a
     * non-empty list is inserted (if writeToDb is set), and an event carries the first element's
     * seq and whether preSeq is non-zero. In read mode the list goes out in an event instead of
     * being stored. When the group is not open and not in read mode, nothing is stored or posted.
     */
    public void processPullOldResult(List<ChatMessage> mucMsgList, String groupId, long preSeq, boolean writeToDb, boolean writeToDbAndBrodcast) {
    	long uuid = Long.parseLong(JIDUtils.removeMucTail(groupId));
    	BuddyPair  mucPair = new BuddyPair(1, uuid);
        if (ChatManager.getInstance().isTalking(mucPair) && 
        		!ChatManager.getInstance().isInMucReadMode(mucPair) && mucMsgList != null && mucMsgList.size() > 0 && !TextUtils.isEmpty(groupId)
        		) {
        	if(writeToDb){
                if(writeToDbAndBrodcast){
                    ChatMessageBiz.bulkInsert(mucMsgList);
                }else{
                    ChatMessageBiz.bulkInsert(mucMsgList,false);
                }
                long seq = mucMsgList.get(0).getSserverSeq();
                MLEvent.PullOldMsgInsertToDBAndNotInReadModeEvent pullOldMsgInsertToDBAndNotInReadModeEvent;
                pullOldMsgInsertToDBAndNotInReadModeEvent = new MLEvent.PullOldMsgInsertToDBAndNotInReadModeEvent(uuid, 1, seq, preSeq != 0);
                EventBus.getDefault().post(pullOldMsgInsertToDBAndNotInReadModeEvent);
            }
        }else if(ChatManager.getInstance().isInMucReadMode(mucPair) && mucMsgList != null && mucMsgList.size() > 0 && 
        		!TextUtils.isEmpty(groupId)){
        	MLEvent.PullOldORPullNewMessageInReadModeEvent pullOldORPullNewMessageEvent;
        	pullOldORPullNewMessageEvent = new MLEvent.PullOldORPullNewMessageInReadModeEvent(mucMsgList, 1, preSeq > 0, uuid);
        	EventBus.getDefault().post(pullOldORPullNewMessageEvent);
        }
        // A non-zero preSeq means more pages remain, so a page of fewer than 10 messages is logged
        // as short.
        if (preSeq != 0 && writeToDb && (mucMsgList == null || mucMsgList.size() < 10)) {
            MyLog.e("pullOld的时候还未全部拉完，但是返回的消息数目不足10条，groupId=" + groupId + ",本次拉回了" + (mucMsgList == null ? 0 : mucMsgList.size()) + "条");
        }
    }
    
    /**
     * Handles a page of newer messages. Only a read-mode chat posts the list, with flag 0 and
     * whether nextSeq is positive. Outside read mode, a non-empty list enters neither branch, so
     * it is neither stored nor posted. A non-zero nextSeq with fewer than 10 messages is logged.
     */
    public void processPullNewResult(List<ChatMessage> mucMsgList, String groupId, long nextSeq) {
        CommonUtils.DebugAssert(!TextUtils.isEmpty(groupId));
    	long uuid = Long.parseLong(JIDUtils.removeMucTail(groupId));
    	BuddyPair buddyPair = new BuddyPair(1, uuid);
    	if(ChatManager.getInstance().isInMucReadMode(buddyPair) || mucMsgList == null || mucMsgList.size() <= 0 
                || TextUtils.isEmpty(groupId)){
           // Only a non-null, non-empty list is posted as an event.
           if(mucMsgList != null && mucMsgList.size() > 0){
               MLEvent.PullOldORPullNewMessageInReadModeEvent pullOldORPullNewMessageEvent;
               pullOldORPullNewMessageEvent = new MLEvent.PullOldORPullNewMessageInReadModeEvent(mucMsgList, 0, nextSeq > 0, uuid);
               EventBus.getDefault().post(pullOldORPullNewMessageEvent);
           }
           if (nextSeq != 0 && (mucMsgList == null || mucMsgList.size() < 10)) {
               MyLog.e("pullNew的时候还未全部拉完，但是返回的消息数目不足10条");
            }
        }
    }

    /**
     * Reacts to group change alerts. The alert is used only when its type is "muc" in any case and
     * both groupid and change are non-empty. change is split on commas and each token is handled.
     * For example, "group,member" starts one background group sync and also marks the cached group
     * as needing a member refresh. A group that is only stored, not cached, is not marked.
     */
    public void handleMucAlertMsg(Message message) {
        CommonPacketExtension alertExt = message.getExtension("alert");
        if (alertExt != null) {
            String type = alertExt.getAttributeValue("type");
            if("muc".equalsIgnoreCase(type)){
                MyLog.v("handleMucAlertMsg message=" + message.toXML());
                String id = alertExt.getAttributeValue("groupid");
                String change = alertExt.getAttributeValue("change");
                if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(change)){
                    String []changeArray = change.split(",");
                    for (String ch : changeArray){
                        if(ch.equalsIgnoreCase("group")){
                            // 群信息变化，异步同步群信息
                            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Void>(){
                                @Override
                                protected Void doInBackground(Void... params) {
                                    // A negative last timestamp is passed as 0. For example, -1
                                    // becomes 0 while 1234 is passed unchanged.
                                    BuddyDownloadManager.getInstance().syncMucInfo(GlobalData.app(), MLAccount.getInstance().getUUID(), 0, 20, WaterLevelManager.getLastMucTs(GlobalData.app())>=0?WaterLevelManager.getLastMucTs(GlobalData.app()):0);
                                
                                    return null;
                                }}, new Void[0]);

                        }else if(ch.equalsIgnoreCase("member")){
                            Buddy uidBe = BuddyCacheManager.getInstance().getBuddyOnlyInCache(Long.valueOf(id), 1);
                            if(uidBe != null && uidBe.isMucBuddy()){
                                MucInfoForCache groupInfo = (MucInfoForCache)uidBe;
                                groupInfo.setNeedUpdateMucMember(true);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Converts a user card child into Card JSON using its jid, name, icon, corp and sex. It
     * returns null when the "u_card" child is missing, and messageToMucMsg then keeps the body as
     * content.
     */
    private String handleUserCardMessage(CommonPacketExtension licenseExt) {
        String ext = null;
        if ("u_card".equalsIgnoreCase(licenseExt
				.getAttributeValue("type"))) {
			CommonPacketExtension cardExt = licenseExt
					.getChildByName("u_card");
			if (cardExt != null) {
				Card card =
						new Card(cardExt.getAttributeValue("jid"),
								cardExt.getAttributeValue("name"),
								cardExt.getAttributeValue("icon"),
								cardExt.getAttributeValue("corp"),
								cardExt.getAttributeValue("sex"),
								null, null, null, 0, 0);
                ext = card.toJSONObject().toString();
			}
		}
        return ext;
    }
    
    /**
     * Same shape as the user card, but it also carries the description attribute and passes 5 as
     * the last Card argument.
     */
    private String handleSubscribeCardMessage(CommonPacketExtension licenseExt) {
        String ext = null;
        if ("sub_card".equalsIgnoreCase(licenseExt.getAttributeValue("type"))) {
            CommonPacketExtension cardExt = licenseExt.getChildByName("sub_card");
            if (cardExt != null) {
                Card card = new Card(
                        cardExt.getAttributeValue("jid"),
                        cardExt.getAttributeValue("name"),
                        cardExt.getAttributeValue("icon"),
                        cardExt.getAttributeValue("corp"),
                        cardExt.getAttributeValue("sex"),
                        null, 
                        null, 
                        cardExt.getAttributeValue("description"),
                        0,
                        5);
                ext = card.toJSONObject().toString();
            }
        }
        return ext;
    }

    /**
     * Group card: org_name fills the position that corp fills in user cards, and org_icon is
     * passed as an extra argument. A missing or non-numeric member_num becomes 0 and type becomes
     * 1, through the defaults given to XMStringUtils.stringToInt.
     */
    private String handleMucCardMessage(CommonPacketExtension licenseExt) {
        String ext = null;
        if ("muc_card".equalsIgnoreCase(licenseExt.getAttributeValue("type"))) {
            CommonPacketExtension cardExt = licenseExt.getChildByName("muc_card");
            if (cardExt != null) {
                Card card = new Card(
                    cardExt.getAttributeValue("jid"),
                    cardExt.getAttributeValue("name"),
                    cardExt.getAttributeValue("icon"),
                    cardExt.getAttributeValue("org_name"),
                    null, 
                    null, 
                    null, 
                    cardExt.getAttributeValue("description"),
                    XMStringUtils.stringToInt(cardExt.getAttributeValue("member_num"),0),
                    XMStringUtils.stringToInt(cardExt.getAttributeValue("type"),1),
                    cardExt.getAttributeValue("org_icon"));
                ext = card.toJSONObject().toString();
            }
        }
        return ext;
    }
    
    /**
     * Contact card: the value attributes of the phone and email children are gathered into arrays
     * in document order, together with the name. A null child list leaves the matching array null.
     */
    private String handleContactCardMessage(CommonPacketExtension licenseExt){
    	String ext = null;
    	if("contact".equalsIgnoreCase(licenseExt.getAttributeValue("type"))){
    		CommonPacketExtension cardExt = licenseExt.getChildByName("contact");
    		if(cardExt != null){
    			List<CommonPacketExtension> phoneExtList = cardExt.getChildrenByName("phone");
				List<CommonPacketExtension> emailExtList = cardExt.getChildrenByName("email");
    			String[] phones = null;
    			if (phoneExtList != null) {
					int length = phoneExtList.size();
					phones = new String[length];
					for (int i = 0; i < length; i++) {
						phones[i] = phoneExtList.get(i).getAttributeValue(
								"value");
					}
				}
    			
    			String[] emails = null;
				if (emailExtList != null) {
					int length = emailExtList.size();
					emails = new String[length];
					for (int i = 0; i < length; i++) {
						emails[i] = emailExtList.get(i).getAttributeValue(
								"value");
					}
				}
    			
    			Card card = new Card(
    					null,
                    	cardExt.getAttributeValue("name"),
                    	null,
                    	null, 
                    	null,
                    	phones, 
                    	emails,
                    	null, 
                    	0, 
                    	4);
    			ext = card.toJSONObject().toString();
    		}
    	}
    	return ext;
    } 
    
    /**
     * Red packet: a numeric id and the child's text become RedPacket JSON. Any exception, such as
     * a non-numeric id, is swallowed, so null is returned and the message keeps its body while its
     * type stays 55.
     */
    private String handleRedPacketMessage(CommonPacketExtension licenseExt) {
        String redPacket = null;
        if ("redpacket"
                .equalsIgnoreCase(licenseExt
                        .getAttributeValue("type"))) {
            CommonPacketExtension extChild = licenseExt
                    .getChildByName("redpacket");
            if (extChild != null) {
                try {
                    String id = extChild
                            .getAttributeValue("id");
                    String message = extChild.getText();
                    RedPacket packet = new RedPacket(Long.parseLong(id),
                            message);
                    redPacket = packet.toJSONString();
                } catch (Exception e) {
                }
            }
        }
        return redPacket;
    }
    
    /**
     * Subscription message: the type is 44, or 45 when any metadata child has a name attribute
     * equal to "forward". Type and content change only when a "msg" child exists. Either way the
     * message's current content is returned, which may still be the body set by parseNormalInfo.
     */
    private String handleSubcribeMessage(
    		CommonPacketExtension licenseExt,
    		CommonPacketExtension metadataExt,
    		ChatMessage currentParsingMessage) {
        String ext = null;
        if(currentParsingMessage == null){
        	return ext;
        }
        
        int defaultMsgType = 44;
        
        if (metadataExt != null) {
			List<CommonPacketExtension> extList = metadataExt.getChildrenExt();
			for (CommonPacketExtension ext_ : extList) {
				if ("forward".equals(ext_.getAttributeValue("name"))) {
					defaultMsgType = 45;
					break;
				}
			}
           
        }
    	
        CommonPacketExtension msgExt = licenseExt
                .getChildByName("msg");
        if (msgExt != null) {
            currentParsingMessage.setMsgType(defaultMsgType);
            currentParsingMessage.setContent(msgExt.getText());
        }
        ext = currentParsingMessage.getContent();

        return ext;
    }
    
    /**
     * Builds notification text as sender name, a colon, then the body. A blank body becomes a
     * single space. The name comes from the cached nickname, then the stored member's display
     * name, then the numeric sender id, and is replaced by the "me" string for the current user.
     * Type 15 messages have no name prefix. For example, nickname Ann with a type 37 ext content
     * of "hi" gives "Ann:hi".
     */
    public static String getThreadTipsBody(ChatMessage mucMsg) {
        mucMsg.getContent();
        String body = getThreadTipBody(mucMsg, mucMsg.getMsgType());
        if (TextUtils.isEmpty(body)) {
            body = " ";
        }
        String name = "";
        if (mucMsg.getMsgType() != 15) {
            name = MucInfoCache.getInstance().getMucMemberNickName(mucMsg.getTarget(), mucMsg.getSender());
            if(TextUtils.isEmpty(name)){
    			MucMember member = MucMemberBiz.queryMemberOfMuc(mucMsg.getTarget(), mucMsg.getSender());
    			String nick = "";
    			if (member != null) {
    				nick = member.getDisplayName();
    			}

                if (member != null && !TextUtils.isEmpty(nick)) {
                    name = member.getDisplayName();
                } else {
                    name = ""+mucMsg.getSender();
                }
            }
            if (MLAccount.getInstance().getUUIDAsLong() == mucMsg.getSender()) {
                name = GlobalData.app().getResources().getString(R.string.me);
            }
            
            name = name + ":";
        }
        if(mucMsg.getMsgType() == 45) {
        	SubscribeExtensionData sed = new SubscribeExtensionData(mucMsg.getContent());
        	if (sed != null) {
        		String owner = sed.getOwner();
        		String xiaomi = "800720";
        		// When the owner is empty or equals the literal in this check, the first entry's
        		// title is shown, or the content when there is no title. Any other owner drops the
        		// trailing colon from the name and shows a fixed string resource.
        		if(TextUtils.isEmpty(owner) || xiaomi.equals(owner)) {
        			SubscribeExtensionData.SubscribeMessageEntry firstMsgEntry = sed
							.getFirstSubscribeMessageEntry();
					if (firstMsgEntry != null) {
						if (!TextUtils.isEmpty(firstMsgEntry.title)) {
							body = firstMsgEntry.title;
						} else {
							body = mucMsg.getContent();
						}
					}else {
						body = mucMsg.getContent();
					} 
        		} else {
        			if(name.endsWith(":")) {
        				name = name.substring(0, name.length()-1);
        			}
        			body = GlobalData.app().getResources().getString(R.string.notify_bar_sub_forward_content);
        		}
				
			}
        } else if (mucMsg.getMsgType() == 37) {
            try {
                JSONObject jsonObject = new JSONObject(mucMsg.getExt());
                body = jsonObject.optString("content");
            } catch (Exception e) {
                MyLog.e(e);
            }
        } else if (mucMsg.getMsgType() == 55) {
            RedPacket p = new RedPacket(mucMsg.getContent());
            // For type 55 the red packet message is appended to the description from
            // getThreadTipBody, rather than replacing it.
            body += p.getMessage();
        }
        body = name + body;
        return body;
    }

    /**
     * Gives the base description before any name is added. Offline files are described by their
     * attachment file name. Every other type is described by MLCommonUtils from the content, the
     * type and the ext.
     */
    private static String getThreadTipBody(ChatMessage mucMsg, int msgType) {
        String body = mucMsg.getContent();
        if (MessageType.isOfflineFile(msgType)) {
            Attachment attachment = AttachmentUtils.getAttachment(mucMsg);
            body = OfflineFileUtils.getTypeDescOfFile(attachment.filename);
        } else {
            body = MLCommonUtils.getThreadDescByMsgType(body, msgType,mucMsg.getExt());
        }

        return body;
    }
    
}
