/*
 * Defines an immutable protocol-buffer message with seventeen optional fields (tags 1 to 17), a
 * mutable Builder that assembles it, and a Wire ProtoAdapter that turns it into bytes and back.
 * Data enters through Builder setters followed by build(), or through parseFrom and
 * ADAPTER.decode, which read tags into a Builder. It leaves through toByteArray and
 * ADAPTER.encode, which write each non-null field in tag order and then the kept unknown-field
 * bytes. A null field means absent: the has* methods report it, the get* methods substitute a
 * default, and nothing is written for it. Adding a field means updating the constructors,
 * newBuilder, equals, hashCode, toString, the Builder, and the adapter's size, encode and decode
 * methods together.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * All public fields are final references set once in the constructor, so a changed copy is made
 * through newBuilder(), a setter and build().
 */
public final class ChatMessage
  extends Message<ChatMessage, ChatMessage.Builder>
{
  public static final String DEFAULT_MSG_BODY = "";
  public static final String DEFAULT_NOT_USED = "";
  private static final long serialVersionUID = 0L;
  /**
   * Shared codec used by the constructors, toByteArray and parseFrom; its per-field choices must
   * stay in step with the WireField annotations below.
   */
  public static final ProtoAdapter<ChatMessage> ADAPTER = new ProtoAdapter_ChatMessage();
  /**
   * These DEFAULT_ values are only what getters return for an absent field; they are never written
   * to the wire, and a field explicitly set to its default still counts as present and is encoded.
   */
  public static final Long DEFAULT_FROM = Long.valueOf(0L);
  public static final Long DEFAULT_TO = Long.valueOf(0L);
  public static final Long DEFAULT_SEQ = Long.valueOf(0L);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final Long DEFAULT_CID = Long.valueOf(0L);
  public static final Integer DEFAULT_MSG_TYPE = Integer.valueOf(0);
  public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
  public static final Integer DEFAULT_MSG_STATUS = Integer.valueOf(0);
  public static final Boolean DEFAULT_IS_OLD = Boolean.valueOf(false);
  public static final Integer DEFAULT_FROM_APPID = Integer.valueOf(0);
  public static final Long DEFAULT_RECALLER = Long.valueOf(0L);
  public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
  public static final ByteString DEFAULT_CHAT_EXT = ByteString.EMPTY;
  /**
   * Each tag here must match the one used in encodedSize, encode and decode. A UINT64 value at or
   * above 2^63 arrives as a negative Long, and a UINT32 value at or above 2^31 as a negative
   * Integer.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long from;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long to;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long seq;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long timestamp;
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long cid;
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer msg_type;
  @WireField(tag=7, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String msg_body;
  @WireField(tag=8, adapter="com.squareup.wire.ProtoAdapter#BYTES")
  public final ByteString msg_ext;
  @WireField(tag=9, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer msg_status;
  @WireField(tag=10, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String not_used;
  @WireField(tag=11, adapter="com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean is_old;
  @WireField(tag=12, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer from_appid;
  @WireField(tag=13, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long recaller;
  @WireField(tag=14, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer chat_type;
  /**
   * Nested message written under tag 15 through its own adapter.
   */
  @WireField(tag=15, adapter="com.xiaomi.channel.proto.MiTalkChatMessage.ChatGroupInfo#ADAPTER")
  public final ChatGroupInfo chat_group;
  @WireField(tag=16, adapter="com.squareup.wire.ProtoAdapter#BYTES")
  public final ByteString chat_ext;
  /**
   * Nested message written under tag 17 through its own adapter.
   */
  @WireField(tag=17, adapter="com.xiaomi.channel.proto.MiTalkChatMessage.RefChatMessage#ADAPTER")
  public final RefChatMessage refMsg;
  
  public ChatMessage(Long from, Long to, Long seq, Long timestamp, Long cid, Integer msg_type, String msg_body, ByteString msg_ext, Integer msg_status, String not_used, Boolean is_old, Integer from_appid, Long recaller, Integer chat_type, ChatGroupInfo chat_group, ByteString chat_ext, RefChatMessage refMsg)
  {
    // Messages built by hand carry no unknown fields, so ByteString.EMPTY is passed as the
    // trailing unknown-field bytes.
    this(from, to, seq, timestamp, cid, msg_type, msg_body, msg_ext, msg_status, not_used, is_old, from_appid, recaller, chat_type, chat_group, chat_ext, refMsg, ByteString.EMPTY);
  }
  
  public ChatMessage(Long from, Long to, Long seq, Long timestamp, Long cid, Integer msg_type, String msg_body, ByteString msg_ext, Integer msg_status, String not_used, Boolean is_old, Integer from_appid, Long recaller, Integer chat_type, ChatGroupInfo chat_group, ByteString chat_ext, RefChatMessage refMsg, ByteString unknownFields)
  {
    // The superclass keeps the adapter and the unknown-field bytes that unknownFields(), equals,
    // hashCode and encode read back.
    super(ADAPTER, unknownFields);
    this.from = from;
    this.to = to;
    this.seq = seq;
    this.timestamp = timestamp;
    this.cid = cid;
    this.msg_type = msg_type;
    this.msg_body = msg_body;
    this.msg_ext = msg_ext;
    this.msg_status = msg_status;
    this.not_used = not_used;
    this.is_old = is_old;
    this.from_appid = from_appid;
    this.recaller = recaller;
    this.chat_type = chat_type;
    this.chat_group = chat_group;
    this.chat_ext = chat_ext;
    this.refMsg = refMsg;
  }
  
  @Override
  public Builder newBuilder()
  {
    // Copies every field reference plus the unknown fields into a fresh Builder, so calling
    // build() on it unchanged yields a message equal to this one.
    Builder builder = new Builder();
    builder.from = this.from;
    builder.to = this.to;
    builder.seq = this.seq;
    builder.timestamp = this.timestamp;
    builder.cid = this.cid;
    builder.msg_type = this.msg_type;
    builder.msg_body = this.msg_body;
    builder.msg_ext = this.msg_ext;
    builder.msg_status = this.msg_status;
    builder.not_used = this.not_used;
    builder.is_old = this.is_old;
    builder.from_appid = this.from_appid;
    builder.recaller = this.recaller;
    builder.chat_type = this.chat_type;
    builder.chat_group = this.chat_group;
    builder.chat_ext = this.chat_ext;
    builder.refMsg = this.refMsg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ChatMessage)) {
      return false;
    }
    ChatMessage message = (ChatMessage)other;
    // Unknown fields are compared first, so two messages that differ only in unrecognised tags are
    // unequal. Internal.equals treats two nulls as equal but null and a value as different, so an
    // absent from and from=0 compare unequal even though getFrom() returns 0 for both.
    return (unknownFields().equals(message.unknownFields())) && (Internal.equals(this.from, message.from)) && (Internal.equals(this.to, message.to)) && (Internal.equals(this.seq, message.seq)) && (Internal.equals(this.timestamp, message.timestamp)) && (Internal.equals(this.cid, message.cid)) && (Internal.equals(this.msg_type, message.msg_type)) && (Internal.equals(this.msg_body, message.msg_body)) && (Internal.equals(this.msg_ext, message.msg_ext)) && (Internal.equals(this.msg_status, message.msg_status)) && (Internal.equals(this.not_used, message.not_used)) && (Internal.equals(this.is_old, message.is_old)) && (Internal.equals(this.from_appid, message.from_appid)) && (Internal.equals(this.recaller, message.recaller)) && (Internal.equals(this.chat_type, message.chat_type)) && (Internal.equals(this.chat_group, message.chat_group)) && (Internal.equals(this.chat_ext, message.chat_ext)) && (Internal.equals(this.refMsg, message.refMsg));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 simply recomputes the same value on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Example: with unknown-field hash u, from=5 and every other field null, the result is
      // u*37+5, then multiplied by 37 once for each of the sixteen remaining fields, each adding
      // 0.
      result = unknownFields().hashCode();
      result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
      result = result * 37 + (this.to != null ? this.to.hashCode() : 0);
      result = result * 37 + (this.seq != null ? this.seq.hashCode() : 0);
      result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
      result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
      result = result * 37 + (this.msg_type != null ? this.msg_type.hashCode() : 0);
      result = result * 37 + (this.msg_body != null ? this.msg_body.hashCode() : 0);
      result = result * 37 + (this.msg_ext != null ? this.msg_ext.hashCode() : 0);
      result = result * 37 + (this.msg_status != null ? this.msg_status.hashCode() : 0);
      result = result * 37 + (this.not_used != null ? this.not_used.hashCode() : 0);
      result = result * 37 + (this.is_old != null ? this.is_old.hashCode() : 0);
      result = result * 37 + (this.from_appid != null ? this.from_appid.hashCode() : 0);
      result = result * 37 + (this.recaller != null ? this.recaller.hashCode() : 0);
      result = result * 37 + (this.chat_type != null ? this.chat_type.hashCode() : 0);
      result = result * 37 + (this.chat_group != null ? this.chat_group.hashCode() : 0);
      result = result * 37 + (this.chat_ext != null ? this.chat_ext.hashCode() : 0);
      result = result * 37 + (this.refMsg != null ? this.refMsg.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    // Each present field is appended with a leading ", ", and absent fields are skipped entirely.
    StringBuilder builder = new StringBuilder();
    if (this.from != null) {
      builder.append(", from=").append(this.from);
    }
    if (this.to != null) {
      builder.append(", to=").append(this.to);
    }
    if (this.seq != null) {
      builder.append(", seq=").append(this.seq);
    }
    if (this.timestamp != null) {
      builder.append(", timestamp=").append(this.timestamp);
    }
    if (this.cid != null) {
      builder.append(", cid=").append(this.cid);
    }
    if (this.msg_type != null) {
      builder.append(", msg_type=").append(this.msg_type);
    }
    if (this.msg_body != null) {
      builder.append(", msg_body=").append(this.msg_body);
    }
    if (this.msg_ext != null) {
      builder.append(", msg_ext=").append(this.msg_ext);
    }
    if (this.msg_status != null) {
      builder.append(", msg_status=").append(this.msg_status);
    }
    if (this.not_used != null) {
      builder.append(", not_used=").append(this.not_used);
    }
    if (this.is_old != null) {
      builder.append(", is_old=").append(this.is_old);
    }
    if (this.from_appid != null) {
      builder.append(", from_appid=").append(this.from_appid);
    }
    if (this.recaller != null) {
      builder.append(", recaller=").append(this.recaller);
    }
    if (this.chat_type != null) {
      builder.append(", chat_type=").append(this.chat_type);
    }
    if (this.chat_group != null) {
      builder.append(", chat_group=").append(this.chat_group);
    }
    if (this.chat_ext != null) {
      builder.append(", chat_ext=").append(this.chat_ext);
    }
    if (this.refMsg != null) {
      builder.append(", refMsg=").append(this.refMsg);
    }
    // Swaps the first ", " for the class prefix: from=5 alone gives ", from=5" and then
    // "ChatMessage{from=5}". With every field null the builder is empty, replace clamps its end to
    // the length, and the result is "ChatMessage{}".
    return builder.replace(0, 2, "ChatMessage{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    // Null fields add no bytes, so a message with nothing set encodes to an empty array apart from
    // any unknown fields.
    return ADAPTER.encode(this);
  }
  
  public static final ChatMessage parseFrom(byte[] bytes)
    throws IOException
  {
    // Throws IOException on malformed or truncated input; tags missing from the bytes leave their
    // fields null.
    return ADAPTER.decode(bytes);
  }
  
  /**
   * Getters hide absence by returning a default, so getFrom() gives 0 both for a missing field and
   * for an explicit 0; use hasFrom() to tell them apart.
   */
  public Long getFrom()
  {
    if (this.from == null) {
      return DEFAULT_FROM;
    }
    return this.from;
  }
  
  public Long getTo()
  {
    if (this.to == null) {
      return DEFAULT_TO;
    }
    return this.to;
  }
  
  public Long getSeq()
  {
    if (this.seq == null) {
      return DEFAULT_SEQ;
    }
    return this.seq;
  }
  
  public Long getTimestamp()
  {
    if (this.timestamp == null) {
      return DEFAULT_TIMESTAMP;
    }
    return this.timestamp;
  }
  
  public Long getCid()
  {
    if (this.cid == null) {
      return DEFAULT_CID;
    }
    return this.cid;
  }
  
  public Integer getMsgType()
  {
    if (this.msg_type == null) {
      return DEFAULT_MSG_TYPE;
    }
    return this.msg_type;
  }
  
  public String getMsgBody()
  {
    if (this.msg_body == null) {
      // Returns an empty literal rather than reading DEFAULT_MSG_BODY; both are the empty string.
      return "";
    }
    return this.msg_body;
  }
  
  public ByteString getMsgExt()
  {
    if (this.msg_ext == null) {
      // Builds a new empty ByteString on each call; it equals ByteString.EMPTY by content but is a
      // separate object.
      return ByteString.of(new byte[0]);
    }
    return this.msg_ext;
  }
  
  public Integer getMsgStatus()
  {
    if (this.msg_status == null) {
      return DEFAULT_MSG_STATUS;
    }
    return this.msg_status;
  }
  
  public String getNotUsed()
  {
    if (this.not_used == null) {
      return "";
    }
    return this.not_used;
  }
  
  public Boolean getIsOld()
  {
    if (this.is_old == null) {
      return DEFAULT_IS_OLD;
    }
    return this.is_old;
  }
  
  public Integer getFromAppid()
  {
    if (this.from_appid == null) {
      return DEFAULT_FROM_APPID;
    }
    return this.from_appid;
  }
  
  public Long getRecaller()
  {
    if (this.recaller == null) {
      return DEFAULT_RECALLER;
    }
    return this.recaller;
  }
  
  public Integer getChatType()
  {
    if (this.chat_type == null) {
      return DEFAULT_CHAT_TYPE;
    }
    return this.chat_type;
  }
  
  public ChatGroupInfo getChatGroup()
  {
    if (this.chat_group == null) {
      // A fresh empty ChatGroupInfo is built on each call and not stored, so hasChatGroup() stays
      // false and repeated calls return distinct but equal objects.
      return new ChatGroupInfo.Builder().build();
    }
    return this.chat_group;
  }
  
  public ByteString getChatExt()
  {
    if (this.chat_ext == null) {
      // Same as getMsgExt: a new empty ByteString per call when tag 16 is absent.
      return ByteString.of(new byte[0]);
    }
    return this.chat_ext;
  }
  
  public RefChatMessage getRefMsg()
  {
    if (this.refMsg == null) {
      // A fresh empty RefChatMessage is built per call and not stored, so hasRefMsg() stays false.
      return new RefChatMessage.Builder().build();
    }
    return this.refMsg;
  }
  
  /**
   * Presence, not value, is what these methods report, and presence is also what decides whether
   * encode writes the field.
   */
  public boolean hasFrom()
  {
    return this.from != null;
  }
  
  public boolean hasTo()
  {
    return this.to != null;
  }
  
  public boolean hasSeq()
  {
    return this.seq != null;
  }
  
  public boolean hasTimestamp()
  {
    return this.timestamp != null;
  }
  
  public boolean hasCid()
  {
    return this.cid != null;
  }
  
  public boolean hasMsgType()
  {
    return this.msg_type != null;
  }
  
  public boolean hasMsgBody()
  {
    return this.msg_body != null;
  }
  
  public boolean hasMsgExt()
  {
    return this.msg_ext != null;
  }
  
  public boolean hasMsgStatus()
  {
    return this.msg_status != null;
  }
  
  public boolean hasNotUsed()
  {
    return this.not_used != null;
  }
  
  public boolean hasIsOld()
  {
    return this.is_old != null;
  }
  
  public boolean hasFromAppid()
  {
    return this.from_appid != null;
  }
  
  public boolean hasRecaller()
  {
    return this.recaller != null;
  }
  
  public boolean hasChatType()
  {
    return this.chat_type != null;
  }
  
  public boolean hasChatGroup()
  {
    return this.chat_group != null;
  }
  
  public boolean hasChatExt()
  {
    return this.chat_ext != null;
  }
  
  public boolean hasRefMsg()
  {
    return this.refMsg != null;
  }
  
  /**
   * Fields are public so the adapter's redact can assign them directly; setters do no checks and
   * return this for chaining, and any field may be left null.
   */
  public static final class Builder
    extends Message.Builder<ChatMessage, Builder>
  {
    public ByteString chat_ext;
    public ChatGroupInfo chat_group;
    public Integer chat_type;
    public Long cid;
    public Long from;
    public Integer from_appid;
    public Boolean is_old;
    public String msg_body;
    public ByteString msg_ext;
    public Integer msg_status;
    public Integer msg_type;
    public String not_used;
    public Long recaller;
    public RefChatMessage refMsg;
    public Long seq;
    public Long timestamp;
    public Long to;
    
    public Builder setFrom(Long from)
    {
      this.from = from;
      return this;
    }
    
    public Builder setTo(Long to)
    {
      this.to = to;
      return this;
    }
    
    public Builder setSeq(Long seq)
    {
      this.seq = seq;
      return this;
    }
    
    public Builder setTimestamp(Long timestamp)
    {
      this.timestamp = timestamp;
      return this;
    }
    
    public Builder setCid(Long cid)
    {
      this.cid = cid;
      return this;
    }
    
    public Builder setMsgType(Integer msg_type)
    {
      this.msg_type = msg_type;
      return this;
    }
    
    public Builder setMsgBody(String msg_body)
    {
      this.msg_body = msg_body;
      return this;
    }
    
    public Builder setMsgExt(ByteString msg_ext)
    {
      this.msg_ext = msg_ext;
      return this;
    }
    
    public Builder setMsgStatus(Integer msg_status)
    {
      this.msg_status = msg_status;
      return this;
    }
    
    public Builder setNotUsed(String not_used)
    {
      this.not_used = not_used;
      return this;
    }
    
    public Builder setIsOld(Boolean is_old)
    {
      this.is_old = is_old;
      return this;
    }
    
    public Builder setFromAppid(Integer from_appid)
    {
      this.from_appid = from_appid;
      return this;
    }
    
    public Builder setRecaller(Long recaller)
    {
      this.recaller = recaller;
      return this;
    }
    
    public Builder setChatType(Integer chat_type)
    {
      this.chat_type = chat_type;
      return this;
    }
    
    public Builder setChatGroup(ChatGroupInfo chat_group)
    {
      this.chat_group = chat_group;
      return this;
    }
    
    public Builder setChatExt(ByteString chat_ext)
    {
      this.chat_ext = chat_ext;
      return this;
    }
    
    public Builder setRefMsg(RefChatMessage refMsg)
    {
      this.refMsg = refMsg;
      return this;
    }
    
    @Override
    public ChatMessage build()
    {
      // buildUnknownFields() returns the bytes collected by addUnknownField during decode or
      // addUnknownFields in newBuilder.
      return new ChatMessage(this.from, this.to, this.seq, this.timestamp, this.cid, this.msg_type, this.msg_body, this.msg_ext, this.msg_status, this.not_used, this.is_old, this.from_appid, this.recaller, this.chat_type, this.chat_group, this.chat_ext, this.refMsg, super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_ChatMessage
    extends ProtoAdapter<ChatMessage>
  {
    public ProtoAdapter_ChatMessage()
    {
      // LENGTH_DELIMITED means that when this message is nested in another, it is written as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, ChatMessage.class);
    }
    
    @Override
    public int encodedSize(ChatMessage message)
    {
      // Must add up to exactly the bytes encode writes, since Wire uses it to size the length
      // prefix when this message is nested; each null field contributes 0 and the unknown bytes
      // are counted as-is.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, message.from)
        + ProtoAdapter.UINT64.encodedSizeWithTag(2, message.to)
        + ProtoAdapter.UINT64.encodedSizeWithTag(3, message.seq)
        + ProtoAdapter.UINT64.encodedSizeWithTag(4, message.timestamp)
        + ProtoAdapter.UINT64.encodedSizeWithTag(5, message.cid)
        + ProtoAdapter.UINT32.encodedSizeWithTag(6, message.msg_type)
        + ProtoAdapter.STRING.encodedSizeWithTag(7, message.msg_body)
        + ProtoAdapter.BYTES.encodedSizeWithTag(8, message.msg_ext)
        + ProtoAdapter.UINT32.encodedSizeWithTag(9, message.msg_status)
        + ProtoAdapter.STRING.encodedSizeWithTag(10, message.not_used)
        + ProtoAdapter.BOOL.encodedSizeWithTag(11, message.is_old)
        + ProtoAdapter.UINT32.encodedSizeWithTag(12, message.from_appid)
        + ProtoAdapter.UINT64.encodedSizeWithTag(13, message.recaller)
        + ProtoAdapter.UINT32.encodedSizeWithTag(14, message.chat_type)
        + ChatGroupInfo.ADAPTER.encodedSizeWithTag(15, message.chat_group)
        + ProtoAdapter.BYTES.encodedSizeWithTag(16, message.chat_ext)
        + RefChatMessage.ADAPTER.encodedSizeWithTag(17, message.refMsg)
        + message.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, ChatMessage message)
      throws IOException
    {
      // Fields are written in ascending tag order; encodeWithTag writes nothing for a null value.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, message.from);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, message.to);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, message.seq);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, message.timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, message.cid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, message.msg_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, message.msg_body);
      ProtoAdapter.BYTES.encodeWithTag(writer, 8, message.msg_ext);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, message.msg_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, message.not_used);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, message.is_old);
      ProtoAdapter.UINT32.encodeWithTag(writer, 12, message.from_appid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 13, message.recaller);
      ProtoAdapter.UINT32.encodeWithTag(writer, 14, message.chat_type);
      ChatGroupInfo.ADAPTER.encodeWithTag(writer, 15, message.chat_group);
      ProtoAdapter.BYTES.encodeWithTag(writer, 16, message.chat_ext);
      RefChatMessage.ADAPTER.encodeWithTag(writer, 17, message.refMsg);
      // Unknown bytes go last, so bytes decoded from a sender that knows more tags re-encode with
      // those tags preserved.
      writer.writeBytes(message.unknownFields());
    }
    
    @Override
    public ChatMessage decode(ProtoReader reader)
      throws IOException
    {
      ChatMessage.Builder builder = new ChatMessage.Builder();
      // The token from beginMessage pairs with endMessage below, and nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        // If a tag occurs more than once, the later value replaces the earlier one through the
        // setter; nested messages under tags 15 and 17 are replaced, not merged.
        switch (tag)
        {
        case 1: 
          builder.setFrom(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setTo(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          builder.setSeq(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
          break;
        case 5: 
          builder.setCid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 6: 
          builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 7: 
          builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
          break;
        case 8: 
          builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
          break;
        case 9: 
          builder.setMsgStatus(ProtoAdapter.UINT32.decode(reader));
          break;
        case 10: 
          builder.setNotUsed(ProtoAdapter.STRING.decode(reader));
          break;
        case 11: 
          builder.setIsOld(ProtoAdapter.BOOL.decode(reader));
          break;
        case 12: 
          builder.setFromAppid(ProtoAdapter.UINT32.decode(reader));
          break;
        case 13: 
          builder.setRecaller(ProtoAdapter.UINT64.decode(reader));
          break;
        case 14: 
          builder.setChatType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 15: 
          builder.setChatGroup(ChatGroupInfo.ADAPTER.decode(reader));
          break;
        case 16: 
          builder.setChatExt(ProtoAdapter.BYTES.decode(reader));
          break;
        case 17: 
          builder.setRefMsg(RefChatMessage.ADAPTER.decode(reader));
          break;
        default: 
          // fields this message does not know are kept as unknown fields
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // The raw adapter for the peeked wire type reads the value, which moves the reader past
          // it before the next tag.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      // Closes the scope opened by beginMessage before the builder is turned into a message.
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public ChatMessage redact(ChatMessage message)
    {
      // Nested messages are redacted through their own adapters and unknown fields are dropped;
      // the scalar fields of this message are kept unchanged, since none is marked for redaction.
      ChatMessage.Builder builder = message.newBuilder();
      if (builder.chat_group != null) {
        builder.chat_group = ChatGroupInfo.ADAPTER.redact(builder.chat_group);
      }
      if (builder.refMsg != null) {
        builder.refMsg = RefChatMessage.ADAPTER.redact(builder.refMsg);
      }
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
