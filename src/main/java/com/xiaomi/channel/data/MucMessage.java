/*
 * Holds one group chat message for the screens that use the "muc" message type: sequence, sender
 * and recipient, body, attachment, card, @-mentions, extension data and like state. Instances come
 * from a database cursor row, from another message copied to a group as a new outgoing message,
 * from a ChatMessage, or bare for a group id. toChatMessage and the list helpers convert back to
 * ChatMessage. Extras without their own columns travel as one JSON string: getExtraJson writes it
 * and setExtraFromJson reads it, looking up the attachment in the attachment store. A sequence of
 * Long.MAX_VALUE marks a message with no server sequence yet, and both isUnSentMsg and
 * isUpdatedLike read that mark.
 */
package com.xiaomi.channel.data;

import com.xiaomi.channel.common.data.MucMember;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for a message.
 * 
 */
public class MucMessage extends BaseMessage implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * VERB and QRCODE double as the keys under which getExtraJson and setExtraFromJson store verb
   * and qrcode.
   */
  public static final String AT_ALL = "atall";
  public static final String AT = "at";
  public static final String VERB = "verb";
  public static final String ACK = "ack";
  public static final String MUC = "muc";
  public static final String ERROR = "error";
  public static final String ERROR_CANCEL = "cancel";
  public static final String WARN = "warn";
  public static final String GROUP_ID = "group_id";
  public static final String MEMBERS = "members";
  public static final String QRCODE = "qrcode";

  public static final String VERB_MEMBER_ADD = "member_add";
  public static final String VERB_MEMBER_REMOVE = "member_remove";
  public static final String VERB_OWNER_CHANGE = "owner_change";
  public static final String VERB_ANNOUNCE_UPDATE = "group_update_announce";
  public static final String VERB_WARN_ANTISPAM = "warn_message_antispam";
  public final static String KEY_IS_LIKED_BY_ME = "isLikedByMe";

  /**
   * The String and ChatMessage constructors start this at Long.MAX_VALUE. The copy constructor
   * leaves it at 0 unless the group's buddy entry has a bind value.
   */
  private long msgSeq = 0;
  private String fromId = "";
  private String toId = "";
  private String body = "";
  /**
   * Every constructor sets this to MUC; the ChatMessage constructor does so through this(String).
   */
  private final String type;
  private Attachment attachment = null;
  private boolean istransient = false;
  private String senderAvatar = "";
  private String senderNick = "";
  /**
   * -9999 equals UNINITIALIZED and means no value has been set; openAppId and remindId start the
   * same way.
   */
  private long sendTime = -9999;
  private boolean isInbound = false;
  /**
   * 0 counts as unsent in isUnSentMsg, so a new outbound message is unsent until a status is set.
   */
  private int outboundStatus = 0;

  private long openAppId = -9999;
  private long remindId = -9999;
  private String AttResId = "";
  private String groupId = "";
  /**
   * setAttachment infers a type from the MIME type only while this is still 1.
   */
  private int messageType = 1;
  private boolean isTimeDivider;
  private String tempId = null;

  /**
   * Field initializers run in order, so senderSmsId takes the text of this generated id. A later
   * setId does not change senderSmsId.
   */
  private long id = ChannelApplication.generateNewId(GlobalData.app());
  private String senderSmsId = String.valueOf(id);
  private String extension = "";
  private Card card = null;
  private List<MucMember> atMemberList;
  private ExtensionData extData;
  /**
   * 1 makes isRead true for an inbound message until the status is changed.
   */
  private int inboundStatus = 1;
  private long receivedTime;

  // whether the message needs to update name or avatar
  private boolean needUpdateNameAndAvatar = true;

  // whether i'm liked the image
  private boolean isLikedByMe = false;
  // number of likes
  private int likeNum = -1;
  // whether it's already updated like status and number from server
  private boolean isUpdatedLike = false;
  /**
   * Both verb and qrcode go into the extra JSON only when non-empty; setExtraFromJson sets them to
   * "" when their keys are absent.
   */
  private String verb = "";
  private String qrcode = "";

  /**
   * isUnSentMsg treats an outbound status with this value as unsent.
   */
  public static final int UNINITIALIZED = -9999;

  /**
   * Constructor to build MessageObject from cursor.
   * 
   * @param cursor
   *          the cursor from which to get message data.
   */
  public MucMessage(Cursor cursor, String groupId) {
    // The local user's id, used below as recipient or sender depending on direction.
    String fromId = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
    String tofromId = cursor.getString(7);

    this.type = MUC;
    setGroupId(groupId);
    msgSeq = Long.MAX_VALUE;
    setMsgSeq(cursor.getLong(12));
    setId(cursor.getLong(8));
    setSenderSmsId(cursor.getString(13));
    setBody(cursor.getString(0));
    setInbound(cursor.getInt(1) == 1);
    setOutboundStatus(cursor.getInt(3));
    setInBoundStatus(cursor.getInt(2));
    setSendTime(cursor.getLong(6));
    setReceivedTime(cursor.getLong(4));

    String senderId = cursor.getString(5);
    setFromId(senderId);

    // for muc
    setGroupId(tofromId);
    // Inbound rows go from the group to the local user. Outbound rows go from the local user to
    // the group.
    if (isInbound()) {
      setToId(fromId);
      setFromId(tofromId);
    } else {
      setFromId(fromId);
      setToId(getGroupId());
    }

    // The type is set before setAttachment, so MIME inference only applies when the stored type is
    // 1.
    setMessageType(cursor.getInt(9));
    setOpenAppId(cursor.getLong(10));
    setRemindId(cursor.getLong(11));
    String attachmentStr = cursor.getString(17);
    if (!TextUtils.isEmpty(attachmentStr)) {
      Attachment att = Attachment.getAttachmentFromString(attachmentStr);
      setAttachment(att);
    }
    // card message types
    if (getMessageType() == 34 || getMessageType() == 36
        || getMessageType() == 35) {
      setCard(CardDao.getInstance().getCardById(getExtId()));
    }

    // Whatever the direction branch chose, fromId ends up as the column 5 sender; only toId keeps
    // the direction-based value.
    this.fromId = senderId;
    // The "ext" column is read first; when it is empty, the "is_read" column's text is parsed as
    // the extra JSON instead.
    String json = cursor.getString(cursor.getColumnIndex("ext"));
    if (TextUtils.isEmpty(json)) {
      json = cursor.getString(cursor.getColumnIndex("is_read"));
    }
    // This runs after setAttachment and setMessageType. So an attachment is looked up by id only
    // when column 17 gave none, and extData is built for the row's type.
    if (!TextUtils.isEmpty(json)) {
      setExtraFromJson(json, GlobalData.app());
    }
  }

  /**
   * Builds a new outgoing copy for groupId. Content fields come from msg; direction, times, sender
   * and statuses keep their defaults, and the id is freshly generated.
   */
  public MucMessage(MucMessage msg, String groupId) {
    this.type = MUC;
    setGroupId(groupId);
    // The new sequence is the group's last sequence plus one, but only when the entry exists and
    // has a non-empty bind value; otherwise it stays 0.
    BuddyEntry mucEntry = BuddyCache.getBuddyEntryFromAccount(this.groupId);
    if (mucEntry != null && !TextUtils.isEmpty(mucEntry.getBindValue())) {
      MucInfo info = mucEntry.getMucInfo();
      msgSeq = info.getLastMsgSeq() + 1;
    }

    // The list reference is shared with msg, not copied, so later changes to either list show in
    // both. card and extData are shared the same way.
    atMemberList = msg.atMemberList;
    if (msg.getAttachment() != null) {
      // The attachment is rebuilt from the original and registered through
      // WifiMessage.Att.addAttachment. The copy keeps the id that call returns instead of the
      // original's attId.
      attachment = new Attachment(msg.getAttachment());
      attachment.attId = WifiMessage.Att.addAttachment(attachment, GlobalData.app());
    }

    AttResId = msg.getAttResId();
    body = msg.getBody();
    card = msg.getCard();
    extData = msg.getExtensionData();
    extension = msg.getExtension();
    messageType = msg.getMessageType();
    openAppId = msg.getOpenAppId();
    remindId = msg.getRemindId();
    tempId = msg.getTempId();
  }

  /**
   * Builds the old screens' message from version C's ChatMessage, as the group album's server page
   * (MucAlbumActivity.MucImageResult) holds it: group, sender, seq, ids, type, times, direction, and the
   * attachment that the content's JSON carries (the content is the body for types without a file).
   */
  public MucMessage(ChatMessage msg) {
    // Delegating first sets type and group and sets the sequence to Long.MAX_VALUE; the next line
    // replaces it with the server sequence.
    this(String.valueOf(msg.getTarget()));
    setMsgSeq(msg.getSserverSeq());
    setId(msg.getMsgId());
    // Without a sender-side id in msg, the text of the generated id stays in place.
    if (!TextUtils.isEmpty(msg.getSenderMsgId())) {
      setSenderSmsId(msg.getSenderMsgId());
    }
    setFromId(String.valueOf(msg.getSender()));
    setMessageType(msg.getMsgType());
    setSendTime(msg.getSentTime());
    setReceivedTime(msg.getReceivedTime());
    setInbound(msg.isInbound());
    setOutboundStatus(msg.getOutboundStatus());
    // setMessageType runs first, so setAttachment infers a type from MIME only when the
    // ChatMessage type is 1.
    if (com.xiaomi.channel.utils.AttachmentUtils.hasAttachedFile(msg.getMsgType())) {
      setAttachment(com.xiaomi.channel.utils.AttachmentUtils.getAttachment(msg));
    } else {
      setBody(msg.getContent());
    }
  }

  /**
   * The group album's server page (ChatMessage rows) as the old screens' messages, in the same order.
   */
  public static List<MucMessage> fromChatMessages(List<ChatMessage> chatMessages) {
    // A null input list yields an empty list, never null.
    List<MucMessage> messages = new ArrayList<MucMessage>();
    if (chatMessages != null) {
      for (ChatMessage msg : chatMessages) {
        messages.add(new MucMessage(msg));
      }
    }
    return messages;
  }

  /**
   * The reverse of MucMessage(ChatMessage): the old screens' message as version C's ChatMessage, for the
   * group album's cache (MucAlbumImgCacheManager holds ChatMessage rows): group, sender, seq, ids, type,
   * times, direction, and the attachment as the content's JSON (the body for types without a file).
   */
  public ChatMessage toChatMessage() {
    ChatMessage msg = new ChatMessage();
    msg.setMsgId(getMsgId());
    // Group and sender become numeric accounts through parseAccount; ids without a numeric local
    // part become 0.
    msg.setTarget(parseAccount(getGroupId()));
    msg.setSender(parseAccount(getFromId()));
    msg.setServerSeq(getMsgSeq());
    if (!TextUtils.isEmpty(getSenderSmsId())) {
      msg.setSenderMsgId(getSenderSmsId());
    }
    msg.setMsgType(getMessageType());
    msg.setSentTime(getSendTime());
    msg.setReceivedTime(getReceivedTime());
    msg.setIsInbound(isInbound());
    msg.setOutboundStatus(getOutboundStatus());
    if (getAttachment() != null) {
      msg.setContent(getAttachment().toJSONString());
    } else {
      msg.setContent(getBody());
    }
    return msg;
  }

  /** The old screens' messages as ChatMessage rows (toChatMessage), in the same order. */
  public static List<ChatMessage> toChatMessages(List<MucMessage> messages) {
    // A null input list yields an empty list.
    List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    if (messages != null) {
      for (MucMessage msg : messages) {
        chatMessages.add(msg.toChatMessage());
      }
    }
    return chatMessages;
  }

  /** The numeric account of an id or JID ("123" or "123@muc.xiaomi.com"); 0 when it has none. */
  private static long parseAccount(String id) {
    if (TextUtils.isEmpty(id)) {
      return 0L;
    }
    try {
      // A local part that is not a decimal long, or is too large for one, throws
      // NumberFormatException and maps to 0.
      return Long.parseLong(JIDUtils.getAccountLocalPart(id));
    } catch (NumberFormatException e) {
      return 0L;
    }
  }

  /**
   * Constructor to build MessageObject for the given group.
   * 
   */
  public MucMessage(String groupId) {
    this.type = MUC;
    setGroupId(groupId);

    // No sequence yet, so isUnSentMsg and isUpdatedLike treat the message as unsent.
    msgSeq = Long.MAX_VALUE;
  }

  public String getType() {
    return type;
  }

  public String getGroupId() {
    // The stored value is formatted again on every read.
    return JIDUtils.formatMucAccount(groupId);
  }

  public void setGroupId(String groupId) {
    // The id is cut to its local part before formatting, so a bare id and a full JID are both
    // reduced the same way.
    this.groupId = JIDUtils.formatMucAccount(JIDUtils.getSmtpLocalPart(groupId));
  }

  public long getMsgSeq() {
    return msgSeq;
  }

  public void setMsgSeq(long msgSeq) {
    this.msgSeq = msgSeq;
  }

  public void setFromId(String fromId) {
    this.fromId = fromId;
  }

  public String getToId() {
    return this.toId;
  }

  public void setToId(String toId) {
    // Only the local part is kept; getToAccount expands it back to a full name.
    this.toId = JIDUtils.getSmtpLocalPart(toId);
  }

  public String getFromId() {
    return this.fromId;
  }

  @Override
  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public Attachment getAttachment() {
    return attachment;
  }

  public void setAttachment(Attachment attachment) {
    this.attachment = attachment;
    // For example, a type-1 message given an attachment takes the type that AttachmentUtils maps
    // from the MIME type. A message that already has another type keeps it, and a null attachment
    // leaves the type alone.
    if (attachment != null && messageType == 1) {
      messageType = AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType);
    }
  }

  /** The local file of this message's attachment (what a resend uploads again), or null without an attachment. */
  public String getFilePath() {
    return attachment != null ? attachment.localPath : null;
  }

  public boolean isIstransient() {
    return istransient;
  }

  public void setIstransient(boolean istransient) {
    this.istransient = istransient;
  }

  public String getSenderAvatar() {
    return senderAvatar;
  }

  public void setSenderAvatar(String senderAvatar) {
    this.senderAvatar = senderAvatar;
  }

  public String getSenderNick() {
    return senderNick;
  }

  public void setSenderNick(String senderNick) {
    this.senderNick = senderNick;
  }

  public long getSendTime() {
    return sendTime;
  }

  public void setSendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  public long getReceivedTime() {
    return receivedTime;
  }

  public void setReceivedTime(long receivedTime) {
    this.receivedTime = receivedTime;
  }

  public long getOpenAppId() {
    return openAppId;
  }

  public void setOpenAppId(long openAppId) {
    this.openAppId = openAppId;
  }

  public long getRemindId() {
    return remindId;
  }

  public void setRemindId(long remindId) {
    this.remindId = remindId;
  }

  // remindid is also used as extId
  public long getExtId() {
    return this.remindId;
  }

  public void setExtId(long extId) {
    this.remindId = extId;
  }

  public String getAttResId() {
    return AttResId;
  }

  public void setAttResId(String attResId) {
    this.AttResId = attResId;
  }

  @Override
  public boolean isInbound() {
    return isInbound;
  }

  public boolean isUnSentOrDraft() {
    return isUnSentMsg();
  }

  public void setInbound(boolean isInbound) {
    this.isInbound = isInbound;
  }

  @Override
  public int getInBoundStatus() {
    return this.inboundStatus;
  }

  @Override
  public void setInBoundStatus(int inBoundStatus) {
    this.inboundStatus = inBoundStatus;
  }

  @Override
  public int getOutboundStatus() {
    return outboundStatus;
  }

  public boolean isUnSentMsg() {
    // Examples: an inbound message gives false; an outbound message with status 6 gives false;
    // status 2 with sequence Long.MAX_VALUE gives true; status 2 with sequence 100 gives false.
    return !this.isInbound && outboundStatus != 6
        && (outboundStatus == 1 || outboundStatus == UNINITIALIZED
            || outboundStatus == 0 || msgSeq == Long.MAX_VALUE);
  }

  public boolean isAntispamMsg() {
    // Status 6 outbound is the case isUnSentMsg excludes, so a message is never both antispam and
    // unsent.
    return !this.isInbound && outboundStatus == 6;
  }

  public void setOutboundStatus(int outboundStatus) {
    this.outboundStatus = outboundStatus;
  }

  @Override
  public int getMessageType() {
    return messageType;
  }

  public void setMessageType(int messageType) {
    this.messageType = messageType;
  }

  public boolean isRead() {
    // Any outbound message reports false, whatever its inbound status.
    return isInbound() && inboundStatus == 1;
  }

  public String getFromAccount(Context context) {
    // An outbound message uses the local account's full name only when a context is given. A null
    // context falls back to the full name built from fromId.
    return !isInbound && context != null ? XiaoMiJID.getInstance(context).getFullName() : JIDUtils
            .getFullSmtpName(fromId);
  }

  public String getToAccount() {
    return JIDUtils.getFullSmtpName(toId);
  }

  /**
   * Display time separator if it's true
   */
  public boolean isTimeDivider() {
    return this.isTimeDivider;
  }

  public void setTimeDivider(boolean isTimeDivider) {
    this.isTimeDivider = isTimeDivider;
  }

  /**
   * Temporary id of the message.
   */
  public String getTempId() {
    return tempId;
  }

  public void setTempId(String tempId) {
    this.tempId = tempId;
  }

  @Override
  public String toString() {
    return "MucMessage [" + "msgSeq=" + msgSeq + ", fromId=" + fromId + ", toId=" + toId + ", body=" + body
            + ", type=" + type + ", attachment=" + attachment + ", istransient=" + istransient
            + ", senderAvatar=" + senderAvatar + ", senderNick=" + senderNick + ", sendTime=" + sendTime
            + ", isInbound=" + isInbound + ", outboundStatus=" + outboundStatus + ", openAppId=" + openAppId
            + ", remindId=" + remindId + ", AttResId=" + AttResId + ", groupId=" + groupId + ", messageType="
            + messageType + ", isTimeDivider=" + isTimeDivider + ", tempId=" + tempId + ", id=" + id
            + ", senderSmsId=" + senderSmsId + ", extension=" + extension + ", card=" + card + ", atMemberList="
            + atMemberList + ", extData=" + extData + ", inboundStatus=" + inboundStatus + "]";
  }

  public static boolean isTypeMuc(String type) {
    return MUC.equals(type);
  }

  public static boolean isTypeAck(String type) {
    return ACK.equals(type);
  }

  public static boolean isTypeError(String type) {
    return ERROR.equals(type);
  }

  public String getExtraJson() {
    // Only set values are written, so an unset key is simply absent. All values are strings: the
    // @-member list is a JSON array serialized to text inside the object, and extData is its
    // extension string.
    Map<String, String> extraMap = new HashMap<String, String>();
    if (!TextUtils.isEmpty(senderAvatar))
      extraMap.put("senderAvatar", senderAvatar);
    if (!TextUtils.isEmpty(senderNick))
      extraMap.put("senderNick", senderNick);
    if (this.attachment != null) {
      // The attachment contributes both its local id and its resource id, which are the two keys
      // setExtraFromJson tries in that order.
      extraMap.put("attId", String.valueOf(attachment.attId));
      extraMap.put("attResId", attachment.resourceId);
    }
    if (!TextUtils.isEmpty(extension))
      extraMap.put("extension", extension);
    if (atMemberList != null) {
      JSONArray ja = new JSONArray();
      for (MucMember member : atMemberList) {
        ja.put(member.toJson());
      }
      extraMap.put("atMemberList", ja.toString());
    }
    if (extData != null) {
      extraMap.put("extData", extData.toExtensionString());
    }
    if (!TextUtils.isEmpty(verb))
      extraMap.put(VERB, verb);
    if (!TextUtils.isEmpty(qrcode))
      extraMap.put(QRCODE, qrcode);
    JSONObject json = new JSONObject(extraMap);
    return json.toString();
  }

  public String getVerb() {
    return verb;
  }

  public void setVerb(String verb) {
    this.verb = verb;
  }

  public String getQrcode() {
    return qrcode;
  }

  public void setQrcode(String qrcode) {
    this.qrcode = qrcode;
  }

  public void setExtraFromJson(String extraJson, Context context) {
    // Empty input only logs a warning and leaves every field unchanged.
    if (TextUtils.isEmpty(extraJson)) {
      MyLog.warn("setExtraFromJson,json is empty");
    } else {
      try {
        JSONObject json = new JSONObject(extraJson);
        // optString returns "" for a missing key, so absent keys clear any earlier avatar, nick,
        // extension, verb or qrcode.
        senderAvatar = json.optString("senderAvatar");
        senderNick = json.optString("senderNick");
        extension = json.optString("extension");
        verb = json.optString(VERB);
        qrcode = json.optString(QRCODE);
        long attId = json.optLong("attId", 0);
        // An attachment is resolved only when none is set and attId is positive. The lookup is
        // first by id, then by resource id, and the result may still be null.
        if (attachment == null && attId > 0) {
          Attachment mAttachment = AttachmentManager.getAttachmentById(attId, context);
          // if resId isn't empty, and attachment is null get attachement by resId
          String resId = json.optString("attResId", "");
          if (mAttachment == null && !TextUtils.isEmpty(resId)) {
            attId = WifiMessage.Att.queryAttachmentByResId(resId, context);
            if (attId > 0) {
              mAttachment = AttachmentManager.getAttachmentById(attId, context);
            }
          }
          attachment = mAttachment;
        }
        String atMemberJson = json.optString("atMemberList");
        if (!TextUtils.isEmpty(atMemberJson)) {
          JSONArray ja = new JSONArray(atMemberJson);
          // The list is replaced only for a non-empty array; an empty or missing array keeps the
          // current list.
          if (ja != null) {
            int atsize = ja.length();
            if (atsize > 0) {
              atMemberList = new ArrayList<MucMember>();
              for (int i = 0; i < atsize; i++) {
                // Each element is turned into text, so a nested object is reserialized before
                // MucMember parses it.
                String atMemberJsonObj = String.valueOf(ja.get(i));
                MucMember member = new MucMember(atMemberJsonObj);
                atMemberList.add(member);
              }
            }
          }
        }
        // Built from the current messageType, so the type must be set before this call; it runs
        // even when "extData" is absent.
        extData = ExtensionDataFactory.createExtensionData(messageType, json.optString("extData"));
      } catch (JSONException e) {
        // If parsing fails partway, the fields assigned before the failure keep their new values.
        MyLog.e(e);
      }
    }
  }

  public String getSenderSmsId() {
    return senderSmsId;
  }

  public void setSenderSmsId(String smsId) {
    this.senderSmsId = smsId;
  }

  @Override
  public long getMsgId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getMsgKey() {
    // Joins the formatted group id, the sender id and the sender-side id with hyphens.
    return getGroupId() + "-" + this.fromId + "-" + this.senderSmsId;
  }

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public Card getCard() {
    return card;
  }

  public void setCard(Card card) {
    this.card = card;
  }

  public List<MucMember> getAtMemberList() {
    return atMemberList;
  }

  public void setAtMemberList(List<MucMember> atMemberList) {
    this.atMemberList = atMemberList;
  }

  public ExtensionData getExtensionData() {
    return this.extData;
  }

  public void setExtensionData(ExtensionData ext) {
    this.extData = ext;
  }

  public boolean isNeedUpdateNameAndAvatar() {
    return this.needUpdateNameAndAvatar;
  }

  public void setNeedUpdateNameAndAvatar(boolean needUpdateNameAndAvatar) {
    this.needUpdateNameAndAvatar = needUpdateNameAndAvatar;
  }

  public boolean isImageMsg() {
    return messageType == 2 || messageType == 12
        || messageType == 9 || messageType == 17
        || messageType == 39 || messageType == 42;
  }

  public boolean isLikedByMe() {
    return this.isLikedByMe;
  }

  public void setLikedByMe(boolean isLikedByMe) {
    this.isLikedByMe = isLikedByMe;
  }

  public int getLikeNum() {
    return likeNum;
  }

  public void setLikeNum(int likeNum) {
    this.likeNum = likeNum;
  }

  public boolean isUpdatedLike() {
    // A message still at sequence Long.MAX_VALUE reports true even when the flag is false.
    return isUpdatedLike || msgSeq == Long.MAX_VALUE;
  }

  public void setUpdatedLike(boolean isUpdatedLike) {
    this.isUpdatedLike = isUpdatedLike;
  }

  @Override
  public boolean isLongSubscribeMessage() {
    if (extData != null) {
      // A non-null extData must be a SubscribeExtensionData, or this cast throws
      // ClassCastException.
      SubscribeExtensionData ext = (SubscribeExtensionData) extData;
      if (ext != null) {
        return ext.isLongSubscribeMessage();
      }
    }
    return false;
  }
}
