/*
 * Models a protobuf notification with eight optional scalar fields (uid, nickname, avatar, ts,
 * gender, level, is_bothway and idx) and converts it to and from the wire format through the
 * nested adapter. Bytes come in through parseFrom and go out through toByteArray, both delegating
 * to ADAPTER. Its decode fills a Builder tag by tag, and build then creates the immutable message
 * with any unrecognised fields kept as raw bytes. Get methods substitute zero, false or an empty
 * string for absent fields, while has methods report whether each field is present. equals,
 * hashCode, toString, encodedSize and encode each cover all eight fields plus the unknown-field
 * bytes.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class FollowNotification
  extends com.squareup.wire.Message<FollowNotification, FollowNotification.Builder>
{
  /**
   * Shared codec used by parseFrom and toByteArray, and passed to the superclass by the
   * constructor.
   */
  public static final ProtoAdapter<FollowNotification> ADAPTER = new ProtoAdapter_FollowNotification();
  /**
   * DEFAULT_IS_BOTHWAY and DEFAULT_NICKNAME are set inline and the other six in the static block
   * below; the get methods return these when a field is absent.
   */
  public static final Long DEFAULT_AVATAR;
  public static final Boolean DEFAULT_IS_BOTHWAY = Boolean.valueOf(false);
  public static final Integer DEFAULT_GENDER;
  public static final Integer DEFAULT_IDX;
  public static final Integer DEFAULT_LEVEL;
  public static final String DEFAULT_NICKNAME = "";
  public static final Long DEFAULT_TS;
  public static final Long DEFAULT_UID;
  private static final long serialVersionUID = 0L;
  /**
   * Each tag number must agree with the case labels in decode and the numbers in encode and
   * encodedSize.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=3)
  public final Long avatar;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=5)
  public final Integer gender;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=8)
  public final Integer idx;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=7)
  public final Boolean is_bothway;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=6)
  public final Integer level;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String nickname;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=4)
  public final Long ts;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=1)
  public final Long uid;
  
  /**
   * Static initialisers run in textual order, so this block runs after ADAPTER is built; the
   * adapter's constructor does not read these defaults.
   */
  static
  {
    DEFAULT_UID = Long.valueOf(0L);
    DEFAULT_AVATAR = Long.valueOf(0L);
    DEFAULT_TS = Long.valueOf(0L);
    DEFAULT_GENDER = Integer.valueOf(0);
    DEFAULT_LEVEL = Integer.valueOf(0);
    DEFAULT_IDX = Integer.valueOf(0);
  }
  
  public FollowNotification(Long uid, String nickname, Long avatar, Long ts, Integer gender, Integer level, Boolean is_bothway, Integer idx)
  {
    this(uid, nickname, avatar, ts, gender, level, is_bothway, idx, ByteString.EMPTY);
  }
  
  /**
   * Builder.build calls this with the collected unknown bytes, while the shorter constructor
   * passes ByteString.EMPTY. No field is checked, so any of the eight may be null.
   */
  public FollowNotification(Long uid, String nickname, Long avatar, Long ts, Integer gender, Integer level, Boolean is_bothway, Integer idx, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.nickname = nickname;
    this.avatar = avatar;
    this.ts = ts;
    this.gender = gender;
    this.level = level;
    this.is_bothway = is_bothway;
    this.idx = idx;
  }
  
  /**
   * All eight fields and the unknown bytes go into a new Builder, so redact built on this loses
   * only the unknown fields.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.uid = this.uid;
    builder.nickname = this.nickname;
    builder.avatar = this.avatar;
    builder.ts = this.ts;
    builder.gender = this.gender;
    builder.level = this.level;
    builder.is_bothway = this.is_bothway;
    builder.idx = this.idx;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof FollowNotification)) {
      return false;
    }
    FollowNotification notification = (FollowNotification)other;
    // Internal.equals treats two nulls as equal and a null as unequal to any value. An absent uid
    // therefore does not match a uid of 0, even though getUid returns 0 for both.
    return (unknownFields().equals(notification.unknownFields())) && (Internal.equals(this.uid, notification.uid)) && (Internal.equals(this.nickname, notification.nickname)) && (Internal.equals(this.avatar, notification.avatar)) && (Internal.equals(this.ts, notification.ts)) && (Internal.equals(this.gender, notification.gender)) && (Internal.equals(this.level, notification.level)) && (Internal.equals(this.is_bothway, notification.is_bothway)) && (Internal.equals(this.idx, notification.idx));
  }
  
  public int hashCode()
  {
    // The hash is cached in the base-class field hashCode, and 0 marks it as not yet computed, so
    // a message whose hash comes out as 0 is hashed again on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field's hash, so the same value placed
      // in a different field changes the result; a null field adds 0.
      result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
      result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
      result = result * 37 + (this.avatar != null ? this.avatar.hashCode() : 0);
      result = result * 37 + (this.ts != null ? this.ts.hashCode() : 0);
      result = result * 37 + (this.gender != null ? this.gender.hashCode() : 0);
      result = result * 37 + (this.level != null ? this.level.hashCode() : 0);
      result = result * 37 + (this.is_bothway != null ? this.is_bothway.hashCode() : 0);
      result = result * 37 + (this.idx != null ? this.idx.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // Only present fields are appended, each with a leading ", ". With uid 7 and idx 2 the buffer
    // is ", uid=7, idx=2", and the replace below makes "FollowNotification{uid=7, idx=2}". With no
    // fields the buffer is empty, replace just inserts the prefix, and the result is
    // "FollowNotification{}".
    StringBuilder builder = new StringBuilder();
    if (this.uid != null) {
      builder.append(", uid=").append(this.uid);
    }
    if (this.nickname != null) {
      builder.append(", nickname=").append(this.nickname);
    }
    if (this.avatar != null) {
      builder.append(", avatar=").append(this.avatar);
    }
    if (this.ts != null) {
      builder.append(", ts=").append(this.ts);
    }
    if (this.gender != null) {
      builder.append(", gender=").append(this.gender);
    }
    if (this.level != null) {
      builder.append(", level=").append(this.level);
    }
    if (this.is_bothway != null) {
      builder.append(", is_bothway=").append(this.is_bothway);
    }
    if (this.idx != null) {
      builder.append(", idx=").append(this.idx);
    }
    return builder.replace(0, 2, "FollowNotification{").append('}').toString();
  }
  
  /**
   * The counterpart of parseFrom; fields that are null are left out of the bytes.
   */
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final FollowNotification parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  /**
   * A missing uid and one decoded as 0 both return 0 here; hasUid tells them apart. The other get
   * methods follow the same pattern with their own defaults.
   */
  public Long getUid()
  {
    if (this.uid == null) {
      return DEFAULT_UID;
    }
    return this.uid;
  }
  
  public String getNickname()
  {
    if (this.nickname == null) {
      return "";
    }
    return this.nickname;
  }
  
  public Long getAvatar()
  {
    if (this.avatar == null) {
      return DEFAULT_AVATAR;
    }
    return this.avatar;
  }
  
  public Long getTs()
  {
    if (this.ts == null) {
      return DEFAULT_TS;
    }
    return this.ts;
  }
  
  public Integer getGender()
  {
    if (this.gender == null) {
      return DEFAULT_GENDER;
    }
    return this.gender;
  }
  
  public Integer getLevel()
  {
    if (this.level == null) {
      return DEFAULT_LEVEL;
    }
    return this.level;
  }
  
  /**
   * An absent is_bothway reads as false, the same as an explicit false.
   */
  public Boolean getIsBothway()
  {
    if (this.is_bothway == null) {
      return DEFAULT_IS_BOTHWAY;
    }
    return this.is_bothway;
  }
  
  public Integer getIdx()
  {
    if (this.idx == null) {
      return DEFAULT_IDX;
    }
    return this.idx;
  }
  
  public boolean hasUid()
  {
    return this.uid != null;
  }
  
  public boolean hasNickname()
  {
    return this.nickname != null;
  }
  
  public boolean hasAvatar()
  {
    return this.avatar != null;
  }
  
  public boolean hasTs()
  {
    return this.ts != null;
  }
  
  public boolean hasGender()
  {
    return this.gender != null;
  }
  
  public boolean hasLevel()
  {
    return this.level != null;
  }
  
  public boolean hasIsBothway()
  {
    return this.is_bothway != null;
  }
  
  public boolean hasIdx()
  {
    return this.idx != null;
  }
  
  /**
   * Setters return this for chaining and do no checks; a field left unset stays null and is
   * omitted when encoded.
   */
  public static final class Builder
    extends com.squareup.wire.Message.Builder<FollowNotification, Builder>
  {
    public Long avatar;
    public Integer gender;
    public Integer idx;
    public Boolean is_bothway;
    public Integer level;
    public String nickname;
    public Long ts;
    public Long uid;
    
    public FollowNotification build()
    {
      // buildUnknownFields returns what addUnknownField collected during decode or what newBuilder
      // copied in.
      return new FollowNotification(this.uid, this.nickname, this.avatar, this.ts, this.gender, this.level, this.is_bothway, this.idx, super.buildUnknownFields());
    }
    
    public Builder setAvatar(Long avatar)
    {
      this.avatar = avatar;
      return this;
    }
    
    public Builder setGender(Integer gender)
    {
      this.gender = gender;
      return this;
    }
    
    public Builder setIdx(Integer idx)
    {
      this.idx = idx;
      return this;
    }
    
    public Builder setIsBothway(Boolean is_bothway)
    {
      this.is_bothway = is_bothway;
      return this;
    }
    
    public Builder setLevel(Integer level)
    {
      this.level = level;
      return this;
    }
    
    public Builder setNickname(String nickname)
    {
      this.nickname = nickname;
      return this;
    }
    
    public Builder setTs(Long ts)
    {
      this.ts = ts;
      return this;
    }
    
    public Builder setUid(Long uid)
    {
      this.uid = uid;
      return this;
    }
  }
  
  private static final class ProtoAdapter_FollowNotification
    extends ProtoAdapter<FollowNotification>
  {
    public ProtoAdapter_FollowNotification()
    {
      // LENGTH_DELIMITED because, when nested inside another message, this one is written as a
      // length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, FollowNotification.class);
    }
    
    public FollowNotification decode(ProtoReader reader)
      throws IOException
    {
      FollowNotification.Builder builder = new FollowNotification.Builder();
      // The token from beginMessage goes back to endMessage to close the read of this message's
      // bytes.
      long token = reader.beginMessage();
      for (;;)
      {
        // -1 marks the end of this message's bytes.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          // Tags outside 1 to 8 are read with the raw adapter for their wire type and kept as
          // unknown fields, so encoding writes them back instead of losing them.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // If a tag appears more than once, each setter call overwrites the previous value, so
          // the last one on the wire wins.
          builder.setUid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setNickname(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          builder.setTs(ProtoAdapter.UINT64.decode(reader));
          break;
        case 5: 
          builder.setGender(ProtoAdapter.UINT32.decode(reader));
          break;
        case 6: 
          builder.setLevel(ProtoAdapter.UINT32.decode(reader));
          break;
        case 7: 
          builder.setIsBothway(ProtoAdapter.BOOL.decode(reader));
          break;
        case 8: 
          builder.setIdx(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public int encodedSize(FollowNotification notification)
    {
      // Must equal the byte count encode produces. Each WithTag size is 0 for a null field, just
      // as encode writes nothing for it, and the stored unknown bytes are added on top.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, notification.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, notification.nickname) + ProtoAdapter.UINT64.encodedSizeWithTag(3, notification.avatar) + ProtoAdapter.UINT64.encodedSizeWithTag(4, notification.ts) + ProtoAdapter.UINT32.encodedSizeWithTag(5, notification.gender) + ProtoAdapter.UINT32.encodedSizeWithTag(6, notification.level) + ProtoAdapter.BOOL.encodedSizeWithTag(7, notification.is_bothway) + ProtoAdapter.UINT32.encodedSizeWithTag(8, notification.idx) + notification.unknownFields().size();
    }
    
    /**
     * Redaction keeps all eight field values and drops only the unknown-field bytes.
     */
    public FollowNotification redact(FollowNotification notification)
    {
      FollowNotification.Builder builder = notification.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, FollowNotification notification)
      throws IOException
    {
      // Fields are written in tag order, each skipped when null, and the unknown bytes follow
      // last.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, notification.uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, notification.nickname);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, notification.avatar);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, notification.ts);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, notification.gender);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, notification.level);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, notification.is_bothway);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, notification.idx);
      writer.writeBytes(notification.unknownFields());
    }
  }
}
