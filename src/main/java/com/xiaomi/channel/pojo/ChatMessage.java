/*
 * Holds one chat message and maps it to and from database rows. The Cursor constructor reads
 * columns by position, toContentValues writes the same fields under named keys, and
 * updateByContentValues overwrites only the keys it is given. The two boolean columns use opposite
 * encodings: is_inbound stores true as 1, while is_unread_impact stores true as 0. Two messages
 * count as equal when they share conversation, buddy type and sender message id, regardless of
 * local id or content.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.data.ContentValuesable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息
 *
 */
public class ChatMessage implements ContentValuesable {
	
	
	/**
	 * 0：未设置
	 */
	public static final int OUTBOUND_STATUS_NOT_SET = 0;
	/**
	 * 1：未发送
	 */
	public static final int OUTBOUND_STATUS_UNSENT = 1;
	/**
	 * 2：已发送到Server
	 */
	public static final int OUTBOUND_STATUS_SENT = 2;
	/**
	 * 3：接收方已收到（消息已经送达）
	 */
	public static final int OUTBOUND_STATUS_RECEIVED = 3;
	/**
	 * 4：接收方已读（消息已下载）
	 */
	public static final int OUTBOUND_STATUS_READ = 4;
	/**
	 * 6：消息被拦截
	 */
	public static final int OUTBOUND_STATUS_ANTISPAM = 6;
	/**
	 * 100：草稿
	 */
	public static final int OUTBOUND_STATUS_DRAFT = 100;
	
	
	/**
	 * Values for msgStatus; a new message starts as read.
	 */
	public static final int MSG_STATUS_READ = 0;
	public static final int MSG_STATUS_UNREAD = 1;
	
	/**
	 * Encoding of the is_inbound column: 1 reads as inbound and any other value as not inbound.
	 */
	public static final int STATUS_IS_INBOUND = 1;
	public static final int STATUS_NOT_INBOUND = 0;
	
	/**
	 * Encoding of the is_unread_impact column, inverted relative to is_inbound: 0 means the
	 * message does affect the unread count.
	 */
	public static final int UNREAD_IMPACT_YES = 0;
	public static final int UNREAD_IMPACT_NO = 1;
	
	private long msgId;   //本地msgId
	private long target;  //该消息所属会话帐号
	private long sender; //该消息的发送者
	private int buddyType; //会话uid所属是群还是联系人
	private int msgType; //消息类型
	private String content;  //消息体
	private long serverSeq; //server端用来保证消息顺序的字段
	private long fSeq; //server端用来保证消息顺序的字段
	private long sentTime;  //客户端发送消息时间
	private long receivedTime;  //客户端接收消息时间
	private String senderMsgId; //发送方用来标示该条消息
	private String ext;  //附加信息（JSON）
	
	private boolean isInbound; // 是否是收件箱
	private int msgStatus; //消息status，0已读，1未读
	private int outboundStatus; // 消息的发送状态
	private String forSearch; // 用于搜索的文本
	private boolean isUnreadImpact;  //该消息是否更改未读数
	
	public boolean isUnreadImpact() {
		return isUnreadImpact;
	}
	public void setIsUnreadImpact(boolean status) {
		isUnreadImpact = status;
	}
	
	public String getSenderMsgId(){
		return senderMsgId;
	}
	
	public void setSenderMsgId(String senderMsgId) {
		this.senderMsgId = senderMsgId;
	}
	
	public long getMsgId() {
		return msgId;
	}

	/** Keeps the local id of the message it was built from (MucMessage.toChatMessage). */
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	
	public int getMsgType(){
		return msgType;
	}
	public void setMsgType(int type) {
		msgType = type;
	}
	public long getSserverSeq() {
		return serverSeq;
	}
	public void setServerSeq(long seq) {
		serverSeq = seq;
	}
	/**
	 * Any text Long.parseLong rejects, such as null, "" or "12a", is logged and stored as 0, so
	 * "12345" gives 12345 but "12a" gives 0.
	 */
	public void setServerSeq(String seq){
		try{
			serverSeq = Long.parseLong(seq);
		}
		catch (Exception e)
		{
			MyLog.e("serverSeq can not parse long");
			serverSeq = 0;
		}
	}
	public long getFSeq() {
		return fSeq;
	}
	public void setFSeq(long fseq) {
		fSeq = fseq;
	}
	/**
	 * Same parse-or-zero rule as setServerSeq(String), applied to fSeq.
	 */
	public void setFSeq(String seq) {		
		try{
			fSeq = Long.parseLong(seq);
		}
		catch (Exception e)
		{
			MyLog.e("fseq can not parse long");
			fSeq = 0;
		}
	}
	
	public long getTarget() {
		return target;
	}
	public void setTarget(long target) {
		this.target = target;
	}
	public long getSender() {
		return sender;
	}
	public void setSender(long sender) {
		this.sender = sender;
	}
	public int getBuddyType() {
		return buddyType;
	}
	public void setBuddyType(int type) {
		buddyType = type;
	}
	
	public long getSentTime() {
		return sentTime;
	}
	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}
	public long getReceivedTime() {
		return receivedTime;
	}
	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}
	public boolean isInbound() {
		return isInbound;
	}
	public void setIsInbound(boolean isInbound) {
		this.isInbound = isInbound;
	}
	public int getMsgStatus() {
		return msgStatus;
	}
	public void setMsgStatus(int status) {
		this.msgStatus = status;
	}
	public int getOutboundStatus() {
		return outboundStatus;
	}
	public void setOutboundStatus(int status) {
		this.outboundStatus = status;
	}
	public void setForSearch(String forSearch) {
		this.forSearch = preProcess(forSearch);
	}
	
	private static String preProcess(String forSearch) {
		return forSearch;
	}
	
	public String getContent()
	{
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getExt(){
		return ext;
	}
	
	public void setExt(String ext){
		this.ext = ext;
	}
	
	/**
	 * Adds or replaces one key in the ext JSON: an ext of {"a":"1"} with appendExt("b","2")
	 * becomes an object holding both a and b. If the existing ext is not valid JSON, the exception
	 * is logged and ext stays unchanged.
	 */
	public void appendExt(String key,String valus){
		try{
            JSONObject json = new JSONObject();
            // An empty ext is not parsed, because new JSONObject("") would throw; it starts from
            // an empty object instead.
            if(TextUtils.isEmpty(this.ext)){
                json.put(key,valus);
            }else{
                json = new JSONObject(this.ext);
                json.put(key,valus);
            }
		    this.ext = json.toString();
		}catch(JSONException e){
			MyLog.e(e);
		}
	}

	/**
	 * Every construction draws a fresh local id from ChatMessageDao, even when
	 * updateByContentValues later overwrites it. Both timestamps are set to the current time, and
	 * the message type defaults to 1.
	 */
	public ChatMessage() {
		msgId = ChatMessageDao.getNewId();
		target = 0;
		sender = 0;
		serverSeq = 0;
		fSeq = 0;
		isInbound = false;
		msgType = 1;
		buddyType = 0;
		msgStatus = MSG_STATUS_READ;
		outboundStatus = OUTBOUND_STATUS_NOT_SET;
		sentTime = System.currentTimeMillis();
		receivedTime = System.currentTimeMillis();
		isUnreadImpact = true;
	}
	
	
	/**
	 * Reads by position, so the cursor's columns must come in the order toContentValues lists its
	 * keys, with _id at 0 and is_unread_impact at 16.
	 */
	public ChatMessage(Cursor cursor) {
		msgId = cursor.getLong(0);
		target = cursor.getLong(1);
		sender = cursor.getLong(2);
		buddyType = cursor.getInt(3);
		msgType = cursor.getInt(4);
		serverSeq = cursor.getLong(5);
		fSeq = cursor.getLong(6);
		senderMsgId = cursor.getString(7);
		sentTime = cursor.getLong(8);
		receivedTime = cursor.getLong(9);
		// Only 1 maps to true; a stored 0 or any other number makes the message outbound.
		isInbound = cursor.getInt(10) == STATUS_IS_INBOUND ? true : false;
		msgStatus = cursor.getInt(11);
		outboundStatus = cursor.getInt(12);
		forSearch = cursor.getString(13);
		content = cursor.getString(14);
		ext = cursor.getString(15);
		// Only 0 maps to true, matching UNREAD_IMPACT_YES; a stored 1 gives false.
		isUnreadImpact = cursor.getInt(16) == UNREAD_IMPACT_YES ? true : false;
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("_id", msgId);
		cv.put("target", target);
		cv.put("sender", sender);
		cv.put("buddy_type", buddyType);
		cv.put("msg_type", msgType);
		cv.put("server_seq", serverSeq);
		cv.put("fseq", fSeq);
		cv.put("sender_msg_id", XMStringUtils.getStringNotNull(senderMsgId));
		cv.put("sent_time", sentTime );
		cv.put("received_time", receivedTime);
		cv.put("is_inbound",isInbound()? 1 : 0);
		cv.put("msg_status",msgStatus);
		cv.put("outbound_status", outboundStatus);
		cv.put("for_search", XMStringUtils.getStringNotNull(forSearch));
		cv.put("content", XMStringUtils.getStringNotNull(content));
		cv.put("ext", XMStringUtils.getStringNotNull(ext));
		cv.put("is_unread_impact",isUnreadImpact()? 0 : 1);
		return cv;
	}

	@Override
	public void updateByContentValues(ContentValues cv) {
		if (cv != null) {
			if (cv.containsKey("_id")) {
				msgId = cv.getAsLong("_id");
			}

			if (cv.containsKey("target")) {
				target = cv.getAsLong("target");
			}
			if (cv.containsKey("buddy_type")) {
				buddyType = cv.getAsInteger("buddy_type");
			}
			if (cv.containsKey("sender")) {
				sender = cv.getAsLong("sender");
			}
			if (cv.containsKey("msg_type")) {
				msgType = cv.getAsInteger("msg_type");
			}
			if (cv.containsKey("server_seq")) {
				serverSeq = cv.getAsLong("server_seq");
			}
			if (cv.containsKey("fseq")) {
				fSeq = cv.getAsLong("fseq");
			}
			if (cv.containsKey("sender_msg_id")) {
				senderMsgId = cv.getAsString("sender_msg_id");
			}
			if (cv.containsKey("sent_time")) {
				sentTime = cv.getAsLong("sent_time");
			}
			if (cv.containsKey("received_time")) {
				receivedTime = cv.getAsLong("received_time");
			}
			if (cv.containsKey("is_inbound")) {
				int inBound = cv.getAsInteger("is_inbound");
				// Same 1-means-inbound rule as the Cursor constructor.
				isInbound = inBound == STATUS_IS_INBOUND;
			}
			if (cv.containsKey("msg_status")) {
				msgStatus = cv.getAsInteger("msg_status");
			}
			if (cv.containsKey("outbound_status")) {
				outboundStatus = cv.getAsInteger("outbound_status");
			}
			if (cv.containsKey("for_search")) {
				forSearch = cv.getAsString("for_search");
			}
			if (cv.containsKey("content")) {
				content = cv.getAsString("content");
			}
			if(cv.containsKey("ext")){
				ext = cv.getAsString("ext");
			}
			if (cv.containsKey("is_unread_impact")) {
				// Same 0-means-true rule as the Cursor constructor.
				isUnreadImpact = cv.getAsInteger("is_unread_impact") == UNREAD_IMPACT_YES ? true : false;
			}
		}
	}
	
	
	/**
	 * 判断是否表示同一条消息
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		
		if(this == o) return true;
		
		ChatMessage msg = (ChatMessage)o;
		
		if ((target != msg.target) || (buddyType != msg.buddyType)) return false;
		
		if (TextUtils.isEmpty(senderMsgId) && TextUtils.isEmpty(msg.senderMsgId)) {
			return true;
		}
		else if (!TextUtils.isEmpty(senderMsgId) && senderMsgId.equals(msg.senderMsgId)) {
            return true;
        }
		else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
			final int prime = 31;
            int result = 17;
            result = prime * result + (int) (target ^ (target >>> 32));
            result = prime * result + (buddyType ^ (buddyType >>> 32));
            if (TextUtils.isEmpty(senderMsgId) == false) {
                result = prime * result + (senderMsgId.hashCode() ^ (senderMsgId.hashCode() >>> 32));
            }
            return result;
	}
	
}
