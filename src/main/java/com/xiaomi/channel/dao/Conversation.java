/*
 * Holds one row of a conversation list: the peer id and type, unread count, times, pin state and a
 * JSON summary of the latest message, plus display text built from that summary. The summary is
 * kept twice: as the string `content`, which the constructors and `setContent` fill, and as the
 * parsed `Content` object, which `getContentJson` builds lazily. `setChatMessage` fills `Content`
 * from a new message and then rewrites the string, so the two stay in step. `updateSpannable` then
 * reads `Content` and the buddy caches to build the subject and name that the list shows.
 */
package com.xiaomi.channel.dao;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.data.MessageType;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.utils.HighlightUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.JSONable;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.RedPacketNotifyExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMessageData;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.DateTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A container for basic information needed by the UI for showing conversations
 * List.
 */
public class Conversation {

    private Long id;

    /**
     * Together with buddyType, this id is the key passed to `BuddyCacheManager` to resolve
     * `buddy`, and `isTheSame` compares against it.
     */
    private long target = 0;

    private int buddyType = 0;

    private Integer unreadCount = 0;

    private Long sendTime = 0L;

    private Long receivedTime = 0L;

    /**
     * JSON text produced by `Content.toJSONString`; `contentJson` is its parsed form and is only
     * rebuilt from it when null or through `setContent`.
     */
    private String content;

    private Integer setTopStatus = 0;

    private Long setTopTime = 0L;

    private Long lastMsgSeq = 0L;

    /**
     * Stays null until `getContentJson`, `setContent` or `setChatMessage` first needs it, so rows
     * built with the full constructor pay no JSON parsing cost until they are read.
     */
    private Content contentJson;

    /**
     * Derived, not stored: only `updateSpannable` writes it, so it is null until that method has
     * run at least once.
     */
    private CharSequence spannableSubject;

    private CharSequence spannableName;

    /**
     * Lookup result cached on first use; `updateBuddy` is the only place that replaces a non-null
     * value.
     */
    private Buddy buddy;

    private boolean isVoip = false;

    /**
     * Stays -1 until `updateSpannable` parses a type-21 message with at least three fields; it
     * then holds the icon for the call direction and answer state.
     */
    private int voipIndicatorResId = -1;

    public static final int STATUS_NOT_SET_TOP = 0;

    public static final int STATUS_IS_SET_TOP = 1;

    /**
     * Non-VoIP subjects longer than this are cut, for example a 200-character text keeps only its
     * first 120 characters.
     */
    private static final int TEXT_MAX_LENGTH = 120;

    public Conversation() {
    }

    public Conversation(Long id) {
        this.id = id;
    }

    /**
     * Takes the values as stored and keeps `content` as raw text; nothing is parsed and no subject
     * is built here, so callers get display text only after `getContentJson` or `updateSpannable`.
     */
    public Conversation(Long id, long target, int buddyType, Integer unreadCount,
            Long sendTime, Long receivedTime, String content, Integer setTopStatus, Long setTopTime,
            Long lastMsgSeq) {
        this.id = id;
        this.target = target;
        this.buddyType = buddyType;
        this.unreadCount = unreadCount;
        this.sendTime = sendTime;
        this.receivedTime = receivedTime;
        this.content = content;
        this.setTopStatus = setTopStatus;
        this.setTopTime = setTopTime;
        this.lastMsgSeq = lastMsgSeq;
    }

    /**
     * @return the buddy
     */
    public Buddy getBuddy() {
        // The first call resolves the buddy from the cache and keeps it; later calls return the
        // kept object even if the cache has changed since then.
        if (buddy == null) {
            buddy = BuddyCacheManager.getInstance()
                    .getBuddy(getTarget(), getBuddyType());
        }
        return buddy;
    }

    public void updateBuddy() {
        // Re-reads the cache without checking the kept value and refreshes only the name, falling
        // back to the uuid digits when the display name is empty; the subject is left as it was.
        buddy = BuddyCacheManager.getInstance()
                .getBuddy(getTarget(), getBuddyType());
        if (buddy != null) {
            spannableName = TextUtils.isEmpty(buddy.getDisplayName()) ? String.valueOf(buddy
                    .getUuid()) : buddy.getDisplayName();
        }
    }

    public boolean isUnsent() {
        // Reading this may trigger the lazy parse of `content`; a summary whose outbound status is
        // 1 is the only case reported as unsent.
        return getContentJson() != null && getContentJson().outboundStatus == 1;
    }

    public boolean isVoip() {
        return isVoip;
    }

    public CharSequence getSpannableSubject() {
        return spannableSubject;
    }

    public CharSequence geSpannableName() {
        return spannableName;
    }

    public String getSentTimeDateStr() {
        // Formats the send time with the shared formatter and then strips every space, so a result
        // like "a b" becomes "ab"; a null result is passed through.
        String dataStr = XMDateUtils.formatTimeString(GlobalData.app(), getSendTime(),
                false);
        if (dataStr != null) {
            dataStr = dataStr.replace(" ", "");
        }
        return dataStr;
    }

    public void setIsSetTop(boolean isSetTop) {
        setTopStatus = isSetTop ? STATUS_IS_SET_TOP : STATUS_NOT_SET_TOP;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "id=" + id +
                ", target=" + target +
                ", buddyType=" + buddyType +
                ", unreadCount=" + unreadCount +
                ", sendTime=" + sendTime +
                ", receivedTime=" + receivedTime +
                ", content='" + content + '\'' +
                ", setTopStatus=" + setTopStatus +
                ", setTopTime=" + setTopTime +
                ", lastMsgSeq=" + lastMsgSeq +
                ", contentJson=" + contentJson +
                '}';
    }

    public boolean isTheSame(long target, int buddyType, long messageId, int outboundStatus, long seq) {
        // Returns true only if peer id, peer type, message id, outbound status and sequence all
        // match; `getContentJson` is called first so an unparsed `content` is parsed before its
        // fields are compared.
        return this.target == target && this.buddyType == buddyType
                && getContentJson() != null
                && messageId == contentJson.messageId
                && outboundStatus == contentJson.outboundStatus && getLastMsgSeq() == seq;
    }

    public Content getContentJson() {
        if (contentJson == null) {
            // The new object is assigned before parsing because `updateSpannable` calls back into
            // this getter; since the field is then non-null, that call does not loop. With empty
            // `content` the result is a default object (empty text, type 0) and no subject is
            // built.
            contentJson = new Content();
            if (!TextUtils.isEmpty(content)) {
                contentJson.parseJSONString(content);
                updateSpannable();
            }
        }
        return contentJson;
    }

    public boolean isSetTop() {
        // A null status counts as not pinned instead of failing on unboxing.
        return setTopStatus == null ? false : setTopStatus == STATUS_IS_SET_TOP;
    }

    public void setChatMessage(ChatMessage msg) {
        if (msg != null) {
            // A sent time of `Long.MAX_VALUE` falls back to the received time, so such a row sorts
            // by when the message arrived.
            setSendTime(msg.getSentTime() != Long.MAX_VALUE ? msg.getSentTime() : msg
                    .getReceivedTime());
            setReceivedTime(msg.getReceivedTime());
            getContentJson().updateByChatMessage(msg);
            lastMsgSeq = msg.getSserverSeq();
            // The string is rewritten from the updated object so that a later save, or a reparse
            // through `setContent`, sees the same summary.
            content = contentJson.toJSONString();
            updateSpannable();
        }
    }

    public void updateSpannable() {
        // Without a buddy in the cache, neither subject nor name can be built from it, and the
        // else branch at the end shows the raw target id as the name.
        if (buddy == null) {
            buddy = BuddyCacheManager.getInstance()
                    .getBuddy(getTarget(), getBuddyType());
        }
        if (buddy != null) {
            String name = buddy.getDisplayName();
            String sub = "";
            // This robot's subject never depends on the last message: it is one of two fixed
            // strings, chosen by whether any message is unread.
            if (RobotBuddyManager.isSiXinRobot(getTarget())) {
                if (getUnreadCount() > 0) {
                    sub = GlobalData.app().getString(R.string.sixin_new_message_tip);
                } else {
                    sub = GlobalData.app().getString(R.string.sixin_introduce);
                }
                spannableSubject = sub;
            } else {
                CharSequence sequence = sub;
                // Type 21 sets `isVoip`, and its subject is built only from the semicolon fields;
                // if there are fewer than three, `sequence` stays empty and the subject ends up
                // blank.
                if (getContentJson().msgType == 21) {
                    isVoip = true;
                    // 解析数据，生成显示，目前格式为通话方向+";"+接听标志+";"+通话时长（秒）
                    if (!TextUtils.isEmpty(getContentJson().text)
                            && getContentJson().text.split(";").length >= 3) {
                        // The VoIP text is "direction;accepted;seconds" with an optional fourth
                        // "isVideo" field; fewer than three fields leave the subject blank, a
                        // non-numeric third field reads as an unknown duration, and the 4-field
                        // case is read only after a length check.
                        String[] msgInfo = getContentJson().text.split(";");
                        boolean isCallOut = Boolean.parseBoolean(msgInfo[0]);
                        boolean isAccept = Boolean.parseBoolean(msgInfo[1]);
                        int timeTickInSec;
                        try {
                            timeTickInSec = Integer.parseInt(msgInfo[2]);
                        } catch (NumberFormatException e) {
                            timeTickInSec = -1;
                        }
                        boolean isVideo = false;
                        if (msgInfo.length > 3) {
                            isVideo = Boolean.parseBoolean(msgInfo[3]);
                        }
                        // Outgoing calls use one icon whether or not they were answered; only
                        // incoming calls get separate answered and unanswered icons.
                        if (isCallOut) {
                            voipIndicatorResId = R.drawable.phone_out_white_bkg;
                            if (isAccept) {
                                // 接通
                                sub = (isVideo ? GlobalData.app().getString(R.string.video_callout) : GlobalData.app().getString(R.string.phone_callout)) + "  " +
                                        (timeTickInSec < 0 ?
                                                GlobalData.app().getString(R.string.voip_call_time) :
                                                DateTimeUtils.getDisplayTimeByTimeTicks(timeTickInSec,
                                                        GlobalData.app()));
                                sequence = sub;
                            } else {
                                sub = (isVideo ? GlobalData.app().getString(R.string.video_callout) : GlobalData.app().getString(R.string.phone_callout)) +
                                        "  " + GlobalData.app().getString(R.string.phone_callout_unanswer);
                                sequence = sub;
                            }
                        } else {
                            if (isAccept) {
                                voipIndicatorResId = R.drawable.phone_in_answered_white_bkg;
                                // 接收
                                sub = (isVideo ? GlobalData.app().getString(R.string.video_callin) : GlobalData.app().getString(R.string.phone_callin)) + "  " +
                                        (timeTickInSec < 0 ?
                                                GlobalData.app().getString(R.string.voip_call_time) :
                                                DateTimeUtils.getDisplayTimeByTimeTicks(timeTickInSec,
                                                        GlobalData.app()));
                                sequence = sub;
                            } else {
                                voipIndicatorResId = R.drawable.phone_in_unanswered_white_bkg;
                                // The ring count is (seconds + 3) / 3 in integer math, with an
                                // unknown duration read as 0: 7 seconds gives 10 / 3 = 3 rings,
                                // and -1 gives 1 ring.
                                sub = (isVideo ? GlobalData.app().getString(R.string.video_callin_unanswer) : GlobalData.app().getString(R.string.phone_callin_unanswer))
                                        + "  " + GlobalData.app().getString(R.string.phone_call_ring_number, ((timeTickInSec < 0 ? 0 : timeTickInSec) + 3) / 3);
                                // 未接听
                                sequence = sub;
                            }

                        }
                    }
                } else if (!TextUtils.isEmpty(getContentJson().text)
                        && getContentJson().text.length() > TEXT_MAX_LENGTH) {
                    // Cut by character count, so a longer text becomes exactly its first
                    // TEXT_MAX_LENGTH characters.
                    sub = getContentJson().text.substring(0, TEXT_MAX_LENGTH);
                    sequence = sub;
                } else {
                    sub = getContentJson().text;
                    sequence = sub;
                }

                String sender = "";
                // Group conversations prefix the sender, except for types 15 and 57. The name
                // comes from the group nickname, which a cached user buddy overrides: its comments
                // first, then its name.
                if (buddy.isMucBuddy() && getContentJson().msgType != 15 &&
                        getContentJson().msgType != 57) {
                    if (getContentJson().sender == MLAccount.getInstance()
                            .getUUIDAsLong()) {
                        sender = GlobalData.app().getString(R.string.me);
                    } else {
                        sender = MucInfoCache.getInstance().getMucMemberNickName(
                                buddy.getUuid(), getContentJson().sender);
                        // The cast assumes that every buddy this cache returns is a
                        // `UserBuddyForCache`.
                        Buddy cachebuddy = UserBuddyCache.getInstance()
                                .getBuddyOnlyInCache(getContentJson().sender);
                        if (cachebuddy != null) {
                            UserBuddyForCache buddyForCache = (UserBuddyForCache) cachebuddy;
                            if (!TextUtils.isEmpty(buddyForCache.getComments())) {
                                sender = buddyForCache.getComments();
                            } else {
                                sender = cachebuddy.getName();
                            }
                        }

                    }
                    if (!TextUtils.isEmpty(sender)) {
                        sub = sender + ":" + sub;
                        sequence = sub;
                    } else {
                        // With no usable name, the numeric sender id is shown as the prefix and a
                        // warning is logged, so the subject is never left without a prefix here.
                        sub = getContentJson().sender + ":" + sub;
                        sequence = sub;
                        MyLog.w("Conversation get sender name is empty, sender="
                                + getContentJson().sender);
                    }
                }
                // The two robot kinds also get a sender prefix (again not for types 15 and 57),
                // this time from the general buddy cache using the stored sender type.
                if ((RobotBuddyManager.isNotOftenWatchRobot(buddy.getUuid())
                        || RobotBuddyManager.isSubscribeRobot(buddy.getUuid())) && getContentJson().msgType != 15 &&
                        getContentJson().msgType != 57) {
                    Buddy senderBuddy = BuddyCacheManager.getInstance().getBuddy(getContentJson().sender, getContentJson().senderBuddyType);
                    if (senderBuddy != null) {
                        sender = senderBuddy.getDisplayName();
                    }
                    if (!TextUtils.isEmpty(sender)) {
                        sub = sender + ":" + sub;
                        sequence = sub;
                    } else {
                        sub = getContentJson().sender + ":" + sub;
                        sequence = sub;
                        MyLog.w("Robot Conversation get sender name is empty, sender="
                                + getContentJson().sender + " type =" + getContentJson().senderBuddyType);
                    }
                }

                // An empty or null sequence, which can happen for a VoIP text with too few fields,
                // gives an empty subject.
                if (!TextUtils.isEmpty(sequence)) {
                    spannableSubject = sequence;
                    // When the plain text contains this literal, smiley spans are skipped and the
                    // subject stays plain text.
                    if(!sub.contains("mitalk://"))
                        spannableSubject = SmileyParser.getInstance().addSmileySpans(
                            GlobalData.app(), sequence,
                            DisplayUtils.dip2px(10.67f), true, false, true);

                    // Status 100 puts a highlighted draft tag in front of the subject; it takes
                    // priority over the highlight in the type-55 branch below.
                    if (getContentJson().outboundStatus == 100) {
                        String draftText = "[" + GlobalData.app().getString(R.string.draft) + "]";
                        spannableSubject = HighlightUtils.highlightKeyWord(new CharSequence[]{draftText,
                                        spannableSubject}, draftText,
                                R.color.color_orange);
                    } else if (getContentJson().msgType == 55
                            && getContentJson() != null
                            && getUnreadCount() > 0
                            && getContentJson().sender != MLAccount.getInstance().getUUIDAsLong()) {
                        String notify = GlobalData.app().getString(R.string.thread_message_type_red_packet);
                        // Type 55, unread and from someone else: the highlight is applied to the
                        // text from the red-packet resource string inside the existing subject,
                        // and no new text is added.
                        spannableSubject = HighlightUtils.highlightKeyWord(new CharSequence[]{spannableSubject},
                                notify, R.color.color_orange);
                    }
                } else {
                    spannableSubject = "";
                }
            }
            spannableName = name;
        } else {
            // No buddy: the subject is not touched and the name is the target id in decimal.
            spannableName = String.valueOf(getTarget());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public int getBuddyType() {
        return buddyType;
    }

    public void setBuddyType(int buddyType) {
        this.buddyType = buddyType;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(Long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // Empty input only stores the string; any earlier parsed `Content` and subject stay as
        // they were. Non-empty input reparses into the existing object when there is one and
        // rebuilds the display text.
        if (!TextUtils.isEmpty(content)) {
            if (contentJson == null) {
                contentJson = new Content();
            }
            contentJson.parseJSONString(content);
            updateSpannable();
        }
    }

    public Integer getSetTopStatus() {
        return setTopStatus;
    }

    public void setSetTopStatus(Integer setTopStatus) {
        this.setTopStatus = setTopStatus;
    }

    public Long getSetTopTime() {
        return setTopTime;
    }

    public void setSetTopTime(Long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public Long getLastMsgSeq() {
        // A null sequence reads as 0, and isTheSame compares against this value.
        return lastMsgSeq == null ? Long.valueOf(0L) : lastMsgSeq;
    }

    public void setLastMsgSeq(Long lastMsgSeq) {
        this.lastMsgSeq = lastMsgSeq;
    }

    /**
     * The compact summary of the last message that is stored in `content`. It is written by
     * `updateByChatMessage`, serialized with `toJSONString` and read back with `parseJSONString`,
     * and the JSON keys below are the storage format.
     */
    public static class Content implements JSONable {

        private static final String JSON_KEY_MSG_TYPE = "msgtype";

        private static final String JSON_KEY_SENDER = "sender";

        private static final String JSON_KEY_TEXT = "text";

        private static final String JSON_KEY_UPLOAD_ATT_ID = "uploadAttId";

        private static final String JSON_KEY_OUTBOUNDSTATUS = "outboundStatus";

        private static final String JSON_KEY_MSG_ID = "chatMessagId";

        private static final String JSON_KEY_SENDER_TYPE = "SenderBuddyType";

        /**
         * Starts empty rather than null, and `toJSONObject` writes null as a non-null string, so a
         * round trip does not store null text.
         */
        public String text = "";

        public int msgType;

        public long sender;

        public int outboundStatus;

        public long messageId;

        public long attId;
        public int senderBuddyType = 0;

        public Content() {
        }

        public Content(String jsonStr) {
            parseJSONString(jsonStr);
        }

        @Override
        public String toJSONString() {
            return toJSONObject().toString();
        }

        @Override
        public JSONObject toJSONObject() {
            JSONObject jsonObj = new JSONObject();
            try {
                // Every field is written on each call; a `JSONException` is logged, and the object
                // built so far is still returned.
                jsonObj.put(JSON_KEY_TEXT, XMStringUtils.getStringNotNull(text));
                jsonObj.put(JSON_KEY_MSG_TYPE, msgType);
                jsonObj.put(JSON_KEY_SENDER, sender);
                jsonObj.put(JSON_KEY_OUTBOUNDSTATUS, outboundStatus);
                jsonObj.put(JSON_KEY_MSG_ID, messageId);
                jsonObj.put(JSON_KEY_UPLOAD_ATT_ID, attId);
                jsonObj.put(JSON_KEY_SENDER_TYPE, senderBuddyType);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return jsonObj;
        }

        @Override
        public boolean parseJSONString(String jsonStr) {
            boolean result = false;
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    // If the text is not valid JSON, the constructor throws before any assignment,
                    // so all fields keep their earlier values and false is returned.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    text = jsonObj.optString(JSON_KEY_TEXT, "");
                    // A missing type reads as 1 while the other numeric fields default to 0; a
                    // summary with no type is therefore treated as type 1, not as the type-0
                    // default of a fresh object.
                    msgType = jsonObj.optInt(JSON_KEY_MSG_TYPE, 1);
                    sender = jsonObj.optLong(JSON_KEY_SENDER, 0L);
                    outboundStatus = jsonObj.optInt(JSON_KEY_OUTBOUNDSTATUS, 0);
                    messageId = jsonObj.optLong(JSON_KEY_MSG_ID);
                    attId = jsonObj.optLong(JSON_KEY_UPLOAD_ATT_ID);
                    senderBuddyType = jsonObj.optInt(JSON_KEY_SENDER_TYPE);
                    result = true;
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
            return result;
        }

        public void updateByChatMessage(ChatMessage msg) {
            // The shown text is chosen by type: a type description for media, card, location and
            // 33; a file-type label for offline files; decoded extension data for 44/45/55/56/57;
            // the ext "content" field for 37; otherwise the raw message content.
            msgType = msg.getMsgType();
            sender = msg.getSender();
            outboundStatus = msg.getOutboundStatus();
            // For these types the summary is only the type description, not the message content.
            if(MessageType.isCardMessage(msg.getMsgType()) || MessageType.isLocation(msg.getMsgType())
                    || MessageType.isAudio(msg.getMsgType()) || MessageType.isImage(msg.getMsgType())
                    || MessageType.isVideo(msg.getMsgType()) || 33 == msg.getMsgType()){
                text = MessageType.getTypeDesc(msg.getMsgType(), true, GlobalData.app());
            }else if (MessageType.isOfflineFile(msg.getMsgType())) {
                // The file label comes from the attachment's file name; when no attachment is
                // found, the generic other-file string is used.
                Attachment att = AttachmentUtils.getAttachment(new Attachment(msg.getContent()));
                if (att != null) {
                    text = OfflineFileUtils.getTypeDescOfFile(att.filename);
                } else {
                    text = GlobalData.app().getString(R.string.file_type_other);
                }
            } else if (45 == msgType || 44 == msgType) {
                // The cast assumes the factory returns a `SubscribeExtensionData` for types 44 and
                // 45.
                SubscribeExtensionData subExtData =
                        (SubscribeExtensionData) ExtensionDataFactory.createExtensionData(msg.getMsgType(),
                                msg.getContent());
                text = SubscribeExtensionData.getThreadText(subExtData, GlobalData.app());
            } else if (55 == msg.getMsgType()) {
                // The type description is followed directly by the packet's own message.
                RedPacket redPacket = new RedPacket(msg.getContent());
                text = MessageType.getTypeDesc(msg.getMsgType(), true, GlobalData.app()) + redPacket.getMessage();
            } else if (57 == msgType) {
                RedPacketReceivedSystemMessageData data = new RedPacketReceivedSystemMessageData(msg.getContent());
                if (data != null) {
                    String openerName = null;
                    // When someone else opened the packet, the name tried in turn is: group
                    // nickname (only when the message's buddy type is 1), the cached user's
                    // display name, the name in the payload, and finally the opener id digits.
                    if (data.getOpenerId() != MLAccount.getInstance().getUUIDAsLong()) {
                        if(msg.getBuddyType() == 1) {
                            openerName = MucInfoCache.getInstance().getMucMemberNickName(msg.getTarget(),
                                    data.getOpenerId());
                        }
                        if(TextUtils.isEmpty(openerName)){
                            Buddy b = UserBuddyCache.getInstance().getUserBuddyForCache(data.getOpenerId());
                            if (b != null) {
                                openerName = b.getDisplayName();
                            }
                            if(TextUtils.isEmpty(openerName)) {
                                openerName = data.getOpenerName();
                                if(TextUtils.isEmpty(openerName))
                                    openerName = data.getOpenerId () + "";
                            }
                        }
                        openerName = GlobalData.app().getString(R.string.redbg_received_you, openerName);
                    } else {
                        // When this account opened it, a sender id equal to this account gives the
                        // self string; otherwise the sender name is resolved through the same
                        // fallback chain as the opener.
                        String senderName = null;
                        if(data.getSenderId() == MLAccount.getInstance().getUUIDAsLong()){
                            senderName = GlobalData.app().getString(R.string.redbg_self);
                        }
                        if(TextUtils.isEmpty(senderName)) {
                            if(msg.getBuddyType() == 1) {
                                senderName = MucInfoCache.getInstance().getMucMemberNickName(msg.getTarget(),
                                        data.getSenderId());
                            }
                            if(TextUtils.isEmpty(senderName)) {
                                Buddy b = UserBuddyCache.getInstance().getUserBuddyForCache(data.getSenderId());
                                if (b != null) {
                                    senderName = b.getDisplayName();
                                }
                                if (TextUtils.isEmpty(senderName)) {
                                    senderName = data.getSenderName();
                                    if (TextUtils.isEmpty(senderName))
                                        senderName = data.getSenderId() + "";
                                }
                            }
                        }
                        openerName = GlobalData.app().getString(R.string.redbg_you_opend, senderName);
                    }
                    // Both branches end with the shared red-packet string appended to the
                    // formatted name text.
                    String s = GlobalData.app().getString(R.string.redbg);
                    text = openerName + s;
                } else {
                    text = msg.getContent();
                }
            }else if(56 == msgType){
                // The title is used when the factory returns data; otherwise the raw content is
                // shown.
                RedPacketNotifyExtensionData data = (RedPacketNotifyExtensionData)ExtensionDataFactory.createExtensionData(msgType,msg.getContent());
                if(data != null){
                    text  = data.getTitle ().toString();
                }else{
                    text = msg.getContent();
                }
            } else if(37 == msgType){
                String ext = msg.getExt();
               if(!TextUtils.isEmpty(ext)){
                   try {
                       // A missing "content" key gives empty text; if ext is not valid JSON, text
                       // keeps whatever value it had before this call.
                       JSONObject jsonExtension = new JSONObject(ext);
                       text = jsonExtension.optString("content");
                   }catch (Exception e){

                   }
               }else {
                   text = msg.getContent();
               }
            }else {
                text = msg.getContent();
            }

            // `attId` is reset to 0 for every message and set again only for audio, video, image
            // and file messages whose attachment has a non-empty MIME type.
            messageId = msg.getMsgId();
            attId = 0;
            if (MessageType.isAudio(msgType) || MessageType.isVideo(msgType)
                    || MessageType.isImage(msgType)
                    || MessageType.isOfflineFile(msgType)) {
                Attachment attachment = AttachmentUtils.getAttachment(msg);
                if (attachment != null && !TextUtils.isEmpty(attachment.mimeType)) {
                    attId = attachment.attId;
                } else {
                    attId = 0;
                }
            }
        }

    }
}
