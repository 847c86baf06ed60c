/*
 * Builds one chat-list row model from either a database cursor row or a ChatMessage: it copies
 * ids, times and status, resolves the sender, and parses the body by message type into an
 * attachment, card, extension data or ext text. Both constructors run the same steps in the same
 * order. They copy fields, cache a formatted sent time, look the sender up in the buddy cache and
 * then among group members, and fall back to a placeholder plus an EventBus sync request. Only
 * then do they parse the body. getFormatTime later chooses between a relative string and that
 * cached text, and compareTo orders items newest first.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.ExtensionData;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.MucMember;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageItemData implements Comparable<MessageItemData>, Serializable {
    private static final String DATETIME_FORMAT_SHORT = "M/d HH:mm";
    private static final String DATETIME_FORMAT_LONG = "M/d/yyyy HH:mm";

    /**
     * Shared formatters used only by getMessageStyleDateTimeString: the short pattern omits the
     * year and serves times in the current year, and the long one adds the year.
     */
    private static SimpleDateFormat sShortSimpleDateFormat = new SimpleDateFormat(
            DATETIME_FORMAT_SHORT);
    
    private static SimpleDateFormat sLongSimpleDateFormat = new SimpleDateFormat(
            DATETIME_FORMAT_LONG);
    
    private long msgId;

    private long target;
    
    private long sentTime = 0;
    
    private int buddyType;
    private long serverSeq;
    private String senderMsgId;

    private boolean isInbound = false;

    private Buddy senderBuddy;

    private int msgStatus;
    private int msgType;
    private String body;

    private ExtensionData extensionData;
    private Attachment attachment;
    private Card card;
    
    private int outboundStatus;
    
    private long receiveTime = 0;
    
    /**
     * Absolute time text computed once at construction from sentTime; getFormatTime falls back to
     * it when no relative text applies, so its year or no-year choice is fixed when the item is
     * built.
     */
    private String formatTime;
    
    /**
     * Changed only through setIsTimeDivider; both constructors leave it false.
     */
    private boolean isTimeDivider = false;

    private String ext;
    /**
     * Filled only for type 37 messages whose ext JSON has an atList; otherwise it stays null, so
     * callers of getmAtMucMemberList must handle null.
     */
    private List<MucMember> mAtMucMemberList;
    
    /**
     * Reads one row by fixed column positions: 0 id, 1 target, 2 sender, 3 buddy type, 4 type, 5
     * server seq, 7 sender msg id, 8 sent time, 9 received time, 10 inbound flag (1 means
     * inbound), 11 status, 12 outbound status, 14 body and 15 ext. The cursor must already sit on
     * a row whose query returns columns in this order.
     */
    public MessageItemData(Cursor c) {
        this.msgId = c.getLong(0);
        
        this.msgType = c.getInt(4);
        this.serverSeq = c.getLong(5);
        this.isInbound = (c.getInt(10) == 1);
        this.senderMsgId = c.getString(7);
        this.msgStatus = c.getInt(11);
        this.outboundStatus = c.getInt(12);
        this.sentTime = c.getLong(8);
        this.receiveTime = c.getLong(9);
        
        // sentTime is assigned above, and this call depends on that order.
        this.formatTime = getMessageStyleDateTimeString(sentTime);
        this.target = c.getLong(1);
        this.buddyType = c.getInt(3);
        
        long senderId = c.getLong(2);
        
        // Only buddy types 0 and 2 consult the buddy cache; any other type, or a null result from
        // the cache, goes to the group member lookup below, with target used as the group.
        if(this.buddyType == 0 || this.buddyType == 2 ){
            this.senderBuddy = BuddyCacheManager.getInstance().getBuddyOnlyInCache(senderId, this.buddyType);
            if (senderBuddy != null) {
            }
        }
        
        if (this.senderBuddy  == null) {
            MucMember member = MucMemberBiz.queryMemberOfMuc(this.target, senderId);
            if(member == null){
                // Placeholder until the member is synced.
                member = new MucMember();
                member.setUuid(senderId);
                // The name is the sender id in decimal, so sender 12345 is shown as "12345".
                member.setName(String.valueOf(senderId));

                // The ChatMessage constructor builds the same placeholder and posts the same
                // sync request.
                EventBus.getDefault().post(
                        new MucMemberSyncManager.GetOneMemberOfGroupEvent(this.target, senderId));
            }
            // A MucMember is stored in the Buddy field, so after this block senderBuddy is never
            // null.
            this.senderBuddy = member;
        }

        this.body = c.getString(14);

        // An empty or null body skips all type-specific parsing, leaving attachment, card,
        // extensionData and ext null.
        if (!TextUtils.isEmpty(this.body)) {
            if(21 == msgType){
                // Only the first ';'-separated field is read, and Boolean.parseBoolean is true
                // only for "true" in any letter case. A body like "true;..." marks the item
                // outbound with outboundStatus 4, while "false;..." or any other text marks it
                // inbound; either way the stored inbound flag from column 10 is overridden.
                Boolean isCallOut = Boolean.parseBoolean(body.split(";")[0]);
                if(isCallOut){
                    //拨出
                    this.isInbound = false;
                    outboundStatus = 4;
                }else{
                    this.isInbound = true;
                }
            }else if (MessageType.isImage(msgType) || MessageType.isAudio(msgType)
                    || MessageType.isVideo(msgType) || MessageType.isLocation(msgType)
                    || MessageType.isOfflineFile(msgType)) {
                attachment = new Attachment(body);
            } else if (MessageType.isCardMessage(msgType)) {
                card = new Card();
                card.parseJSONObject(body);
            } else if (44 == msgType || 45 == msgType || 56 == msgType){
                extensionData = ExtensionDataFactory.createExtensionData(msgType, body);
            }else if (37 == msgType) {
                // For type 37 the body itself is not parsed: display text and mentions come from
                // the ext column, a JSON object with "content" and an optional "atList" of objects
                // with memberId and memberName.
                String msgExt = c.getString(15);
                if (!TextUtils.isEmpty(msgExt)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msgExt);
                        this.ext = jsonObject.optString("content");
                        JSONArray atArray = jsonObject.optJSONArray("atList");
                        if (atArray != null) {
                            mAtMucMemberList = new ArrayList<>();
                            // Mentioned members are built straight from the JSON with no lookup; a
                            // missing memberId becomes 0 and a missing memberName an empty string.
                            for (int i = 0; i < atArray.length(); i++) {
                                JSONObject atObject = atArray.getJSONObject(i);
                                MucMember mucMember = new MucMember();
                                mucMember.setUuid(atObject.optLong("memberId"));
                                mucMember.setName(atObject.optString("memberName"));
                                mAtMucMemberList.add(mucMember);
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON is only logged; ext and any members added before the
                        // failure are kept, so the mention list may be partial.
                        MyLog.e(e);
                    }
                }
            }else if(15 == msgType){
                // Type 15 keeps the raw ext string without parsing it.
                this.ext = c.getString(15);
            }
        }
    }
    
    /**
     * Runs the same steps as the cursor constructor, taking each value from ChatMessage getters
     * instead of column positions; because the logic is duplicated, a change to parsing in one
     * constructor needs the same change in the other.
     */
    public MessageItemData(ChatMessage chatMessage) {
        this.msgId = chatMessage.getMsgId();
        this.msgType = chatMessage.getMsgType();
        this.senderMsgId = chatMessage.getSenderMsgId();
        this.serverSeq = chatMessage.getSserverSeq();
        this.isInbound = chatMessage.isInbound();
        this.msgStatus = chatMessage.getMsgStatus();
        this.outboundStatus = chatMessage.getOutboundStatus();
        this.sentTime = chatMessage.getSentTime();
        this.receiveTime = chatMessage.getReceivedTime();
        
        this.formatTime = getMessageStyleDateTimeString(sentTime);
        this.target = chatMessage.getTarget();
        this.buddyType = chatMessage.getBuddyType();
        
        long senderId = chatMessage.getSender();
        
        if(this.buddyType == 0 || this.buddyType == 2 ){
            this.senderBuddy = BuddyCacheManager.getInstance().getBuddyOnlyInCache(senderId, this.buddyType);
            if (senderBuddy != null) {
            }
        }
        
        if (this.senderBuddy  == null) {
            MucMember member = MucMemberBiz.queryMemberOfMuc(this.target, senderId);
            if(member == null){
                member = new MucMember();
                member.setUuid(senderId);
                member.setName(String.valueOf(senderId));
                EventBus.getDefault().post(
                        new MucMemberSyncManager.GetOneMemberOfGroupEvent(this.target, senderId));
            }
            this.senderBuddy = member;
        }

        this.body = chatMessage.getContent();

        if (!TextUtils.isEmpty(this.body)) {
            if(21 == msgType){
                Boolean isCallOut = Boolean.parseBoolean(body.split(";")[0]);
                if(isCallOut){
                    //拨出
                    this.isInbound = false;
                    outboundStatus = 4;
                }else{
                    this.isInbound = true;
                }
            }else if (MessageType.isImage(msgType) || MessageType.isAudio(msgType)
                    || MessageType.isVideo(msgType) || MessageType.isLocation(msgType)
                    || MessageType.isOfflineFile(msgType)) {
                attachment = new Attachment(body);
            } else if (MessageType.isCardMessage(msgType)) {
                card = new Card();
                card.parseJSONObject(body);
            } else if (44 == msgType || 45 == msgType || 56 == msgType){
                extensionData = ExtensionDataFactory.createExtensionData(msgType, body);
            }  else if (37 == msgType) {
                // Here the ext JSON comes from ChatMessage.getExt() instead of cursor column 15;
                // the parsing that follows is identical.
                String msgExt = chatMessage.getExt();
                if (!TextUtils.isEmpty(msgExt)) {
                    try {
                        JSONObject jsonObject = new JSONObject(msgExt);
                        this.ext = jsonObject.optString("content");
                        JSONArray atArray = jsonObject.optJSONArray("atList");
                        if (atArray != null) {
                            mAtMucMemberList = new ArrayList<>();
                            for (int i = 0; i < atArray.length(); i++) {
                                JSONObject atObject = atArray.getJSONObject(i);
                                MucMember mucMember = new MucMember();
                                mucMember.setUuid(atObject.optLong("memberId"));
                                mucMember.setName(atObject.optString("memberName"));
                                mAtMucMemberList.add(mucMember);
                            }
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
            else if(15 == msgType){
                this.ext = chatMessage.getExt();
            }
        }
    }
    
    /**
     * Formats an epoch-millisecond time as month/day and 24-hour time, adding the year only when
     * XMDateUtils reports the time is not in the current year.
     */
    public static String getMessageStyleDateTimeString(long time){
        String dateTimeString = "";
        if(!XMDateUtils.isThisYear(time)){
            dateTimeString = sLongSimpleDateFormat.format(new Date(time));
        }else{
            dateTimeString = sShortSimpleDateFormat.format(new Date(time));
        }
        return dateTimeString;
    }

    public String getSenderMsgId() {
        return senderMsgId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isInbound() {
        return isInbound;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Buddy getSenderBuddy() {
        return senderBuddy;
    }

    public void setSenderBuddy(Buddy senderBuddy) {
        this.senderBuddy = senderBuddy;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getServerSeq() {
        return serverSeq;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public int getOutboundStatus() {
        return outboundStatus;
    }

    public void setOutboundStatus(int outboundStatus) {
        this.outboundStatus = outboundStatus;
    }

    /**
     * Returns relative text for recent messages and the cached formatTime otherwise; a sentTime of
     * Long.MAX_VALUE yields the seconds string directly. For a sentTime less than an hour in the
     * past, under 30 s gives the seconds string, and otherwise minutes are round(diff / 60000 +
     * 0.5): 30 s gives 1, 90 s gives 2 and exactly 60 s also gives 2. Future times and times an
     * hour or more old use formatTime.
     */
    public String getFormatTime() {
        if(sentTime == Long.MAX_VALUE){
            return GlobalData.app().getString(R.string.within_s_secs);
        }
        
        long timeDiff = System.currentTimeMillis() - sentTime;
        if(timeDiff > 0 && timeDiff < DateUtils.HOUR_IN_MILLIS) {
            if(timeDiff < DateUtils.MINUTE_IN_MILLIS/2){
                return GlobalData.app().getString(R.string.within_s_secs);
            }else{
                 return GlobalData.app().getString(R.string.within_1_hour, Math.round(1.0 * timeDiff/DateUtils.MINUTE_IN_MILLIS + 0.5));
            }
        }
        return formatTime;
    }

    public Card getCard() {
        return card;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public ExtensionData getExtensionData() {
        return extensionData;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public boolean isTimeDivider() {
        return isTimeDivider;
    }

    public void setIsTimeDivider(boolean isTimeDivider) {
        this.isTimeDivider = isTimeDivider;
    }
	
	
	public List<MucMember> getmAtMucMemberList() {
		return mAtMucMemberList;
	}

	public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getReceiveTime() {
		return receiveTime;
	}

	public long getTarget() {
		return target;
	}

	public int getBuddyType() {
		return buddyType;
	}

	/**
	 * Sorts newest first: a later sentTime returns -1 so that item comes before. Equal times put
	 * the larger msgId first, so ids 7 and 5 with the same time order 7 then 5. A null argument
	 * returns 1, placing this item after it, and only equal time and id give 0.
	 */
	@Override
    public int compareTo(MessageItemData another) {
        int cmp = 1;
        if (another != null) {
            if (getSentTime() > another.getSentTime()) {
                cmp = -1;
            } else if (getSentTime() == another.getSentTime()) {
                if (getMsgId() > another.getMsgId()) {
                    cmp = -1;
                } else if (getMsgId() == another.getMsgId()) {
                    cmp = 0;
                }
            }
        }
        return cmp;
    }

    /**
     * Styles the sender's display name through WallManager using the time/status font size
     * dimension and the color_black_tran_40 color resource; it relies on senderBuddy being
     * non-null, which both constructors ensure.
     */
    public CharSequence getSenderSpannleName(){
        return WallManager.convertToDisplayFormat(senderBuddy.getDisplayName(), false, GlobalData.app().getResources().getDimensionPixelSize(R.dimen.time_status_font_size),GlobalData.app(),
                R.color.color_black_tran_40);
    }
    
}
