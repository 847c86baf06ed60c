/*
 * An immutable protobuf message, built on the Wire library, that pairs a feed item with its
 * category, user and stats plus an interaction type and timestamp. Instances are built through
 * Builder or decoded by ADAPTER, which writes fields in tag order 1 to 6 and carries unrecognized
 * fields through a decode and re-encode unchanged. Getters substitute defaults or empty messages
 * for absent fields, while the has methods report whether a field was actually set. The hash code
 * is computed lazily and cached on the instance.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat;

import okio.ByteString;

import java.io.IOException;

public final class InteractFeed
  extends Message<InteractFeed, InteractFeed.Builder>
{
  /**
   * Shared codec that the constructor registers with the base Message and that toByteArray and
   * parseFrom delegate to.
   */
  public static final ProtoAdapter<InteractFeed> ADAPTER = new ProtoAdapter_InteractFeed();
  /**
   * Returned by getInteractType only when the field is absent; it is never written to the wire, so
   * an unset field stays null and is omitted on encode.
   */
  public static final Integer DEFAULT_INTERACT_TYPE = Integer.valueOf(0);
  public static final Long DEFAULT_INTERACT_TS = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Declaration order differs from tag order: encode and encodedSize go by tag, so interact_ts
   * (tag 6) is written last even though it is declared second.
   */
  @WireField(tag=1, adapter="com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo#ADAPTER")
  public final FeedInfo f_info;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer interact_type;
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long interact_ts;
  @WireField(tag=5, adapter="com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat#ADAPTER")
  public final FeedStat f_stat;
  @WireField(tag=3, adapter="com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory#ADAPTER")
  public final FDCategory cate;
  @WireField(tag=4, adapter="com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser#ADAPTER")
  public final FDUser user;
  
  public InteractFeed(FeedInfo info, Integer interactType, FDCategory category, FDUser user, FeedStat stat, Long interactTs)
  {
    // No unknown fields, for messages created directly rather than decoded.
    this(info, interactType, category, user, stat, interactTs, ByteString.EMPTY);
  }
  
  public InteractFeed(FeedInfo info, Integer interactType, FDCategory category, FDUser user, FeedStat stat, Long interactTs, ByteString unknown)
  {
    super(ADAPTER, unknown);
    this.f_info = info;
    this.interact_type = interactType;
    this.cate = category;
    this.user = user;
    this.f_stat = stat;
    this.interact_ts = interactTs;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.f_info = this.f_info;
    builder.interact_type = this.interact_type;
    builder.cate = this.cate;
    builder.user = this.user;
    builder.f_stat = this.f_stat;
    builder.interact_ts = this.interact_ts;
    // Unknown fields are copied too, so a message rebuilt from this builder keeps bytes that this
    // schema does not recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof InteractFeed)) {
      return false;
    }
    InteractFeed feed = (InteractFeed)other;
    // Unknown fields are part of equality, so two messages with identical known fields but
    // different unrecognized data compare unequal.
    if ((!unknownFields().equals(feed.unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.f_info, feed.f_info)) || (!com.squareup.wire.internal.Internal.equals(this.interact_type, feed.interact_type)) || (!com.squareup.wire.internal.Internal.equals(this.cate, feed.cate)) || (!com.squareup.wire.internal.Internal.equals(this.user, feed.user)) || (!com.squareup.wire.internal.Internal.equals(this.f_stat, feed.f_stat))) {
      return false;
    }
    return com.squareup.wire.internal.Internal.equals(this.interact_ts, feed.interact_ts);
  }
  
  @Override
  public int hashCode()
  {
    // Zero marks the cache as empty, so a message whose computed hash is exactly 0 is recomputed
    // on every call; safe to cache because every field is final.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.f_info != null ? this.f_info.hashCode() : 0);
      result = result * 37 + (this.interact_type != null ? this.interact_type.hashCode() : 0);
      result = result * 37 + (this.cate != null ? this.cate.hashCode() : 0);
      result = result * 37 + (this.user != null ? this.user.hashCode() : 0);
      result = result * 37 + (this.f_stat != null ? this.f_stat.hashCode() : 0);
      result = result * 37 + (this.interact_ts != null ? this.interact_ts.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    // Each present field is prefixed with ", " and the first two characters are later replaced;
    // for example, with only interact_type=4 set, ", interact_type=4" becomes
    // "InteractFeed{interact_type=4}".
    StringBuilder builder = new StringBuilder();
    if (this.f_info != null)
    {
      builder.append(", f_info=");
      builder.append(this.f_info);
    }
    if (this.interact_type != null)
    {
      builder.append(", interact_type=");
      builder.append(this.interact_type);
    }
    if (this.cate != null)
    {
      builder.append(", cate=");
      builder.append(this.cate);
    }
    if (this.user != null)
    {
      builder.append(", user=");
      builder.append(this.user);
    }
    if (this.f_stat != null)
    {
      builder.append(", f_stat=");
      builder.append(this.f_stat);
    }
    if (this.interact_ts != null)
    {
      builder.append(", interact_ts=");
      builder.append(this.interact_ts);
    }
    // With no fields set the buffer is empty; replace clamps the end index to the length, giving
    // "InteractFeed{}".
    builder.replace(0, 2, "InteractFeed{");
    builder.append('}');
    return builder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * Throws IOException when the bytes are not a well-formed encoding of this message.
   */
  public static final InteractFeed parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public FeedInfo getFInfo()
  {
    FeedInfo info = this.f_info;
    if (info == null) {
      // An absent field yields a new empty FeedInfo on each call rather than a cached one, so
      // callers cannot tell it apart from a set but empty value; use hasFInfo for that.
      return new FeedInfo.Builder().build();
    }
    return this.f_info;
  }
  
  public Integer getInteractType()
  {
    Integer interactType = this.interact_type;
    if (interactType == null) {
      return DEFAULT_INTERACT_TYPE;
    }
    return this.interact_type;
  }
  
  public FDCategory getCate()
  {
    FDCategory category = this.cate;
    if (category == null) {
      return new FDCategory.Builder().build();
    }
    return this.cate;
  }
  
  public FDUser getUser()
  {
    FDUser fdUser = this.user;
    if (fdUser == null) {
      return new FDUser.Builder().build();
    }
    return this.user;
  }
  
  public FeedStat getFStat()
  {
    FeedStat stat = this.f_stat;
    if (stat == null) {
      return new FeedStat.Builder().build();
    }
    return this.f_stat;
  }
  
  public Long getInteractTs()
  {
    Long interactTs = this.interact_ts;
    if (interactTs == null) {
      return DEFAULT_INTERACT_TS;
    }
    return this.interact_ts;
  }
  
  /**
   * The has methods are the only way to tell an absent field from one explicitly set to its
   * default value, because the getters hide the difference.
   */
  public boolean hasFInfo()
  {
    return this.f_info != null;
  }
  
  public boolean hasInteractType()
  {
    return this.interact_type != null;
  }
  
  public boolean hasCate()
  {
    return this.cate != null;
  }
  
  public boolean hasUser()
  {
    return this.user != null;
  }
  
  public boolean hasFStat()
  {
    return this.f_stat != null;
  }
  
  public boolean hasInteractTs()
  {
    return this.interact_ts != null;
  }
  
  private static final class ProtoAdapter_InteractFeed
    extends ProtoAdapter<InteractFeed>
  {
    public ProtoAdapter_InteractFeed()
    {
      // LENGTH_DELIMITED because the encoded message is embedded in an enclosing message as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, InteractFeed.class);
    }
    
    @Override
    public int encodedSize(InteractFeed value)
    {
      // Must match encode byte for byte: null fields contribute zero bytes, and unknown fields
      // count at their raw stored size.
      return FeedInfo.ADAPTER.encodedSizeWithTag(1, value.f_info) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.interact_type) + FDCategory.ADAPTER.encodedSizeWithTag(3, value.cate) + FDUser.ADAPTER.encodedSizeWithTag(4, value.user) + FeedStat.ADAPTER.encodedSizeWithTag(5, value.f_stat) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.interact_ts) + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, InteractFeed value) throws IOException
    {
      FeedInfo.ADAPTER.encodeWithTag(writer, 1, value.f_info);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.interact_type);
      FDCategory.ADAPTER.encodeWithTag(writer, 3, value.cate);
      FDUser.ADAPTER.encodeWithTag(writer, 4, value.user);
      FeedStat.ADAPTER.encodeWithTag(writer, 5, value.f_stat);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.interact_ts);
      // Preserved unknown bytes are appended after all known fields.
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public InteractFeed decode(ProtoReader reader)
      throws IOException
    {
      InteractFeed.Builder builder = new InteractFeed.Builder();
      // The token from beginMessage must be passed to endMessage, which bounds reading to this
      // message's length when it is nested.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        // -1 signals the end of this message's fields.
        if (tag == -1)
        {
          reader.endMessage(token);
          return builder.build();
        }
        switch (tag)
        {
        default: 
          // Unrecognized tags are kept with their original wire encoding so that re-encoding
          // reproduces them.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 6: 
          // If a tag appears more than once, the setter overwrites the earlier value, so the last
          // occurrence wins.
          builder.setInteractTs(ProtoAdapter.UINT64.decode(reader));
          break;
        case 5: 
          builder.setFStat(FeedStat.ADAPTER.decode(reader));
          break;
        case 4: 
          builder.setUser(FDUser.ADAPTER.decode(reader));
          break;
        case 3: 
          builder.setCate(FDCategory.ADAPTER.decode(reader));
          break;
        case 2: 
          builder.setInteractType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 1: 
          builder.setFInfo(FeedInfo.ADAPTER.decode(reader));
          break;
        }
      }
    }
    
    @Override
    public InteractFeed redact(InteractFeed value)
    {
      // Nested messages are redacted recursively, the scalar interact_type and interact_ts are
      // kept as they are, and unknown fields are dropped because their contents cannot be
      // inspected.
      InteractFeed.Builder builder = value.newBuilder();
      if (builder.f_info != null) {
        builder.f_info = FeedInfo.ADAPTER.redact(builder.f_info);
      }
      if (builder.cate != null) {
        builder.cate = FDCategory.ADAPTER.redact(builder.cate);
      }
      if (builder.user != null) {
        builder.user = FDUser.ADAPTER.redact(builder.user);
      }
      if (builder.f_stat != null) {
        builder.f_stat = FeedStat.ADAPTER.redact(builder.f_stat);
      }
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Mutable, unchecked assembly of a message: every field is optional and build performs no
   * validation, so fields left unset become null.
   */
  public static final class Builder
    extends Message.Builder<InteractFeed, Builder>
  {
    public FDCategory cate;
    public FDUser user;
    public FeedInfo f_info;
    public FeedStat f_stat;
    public Integer interact_type;
    public Long interact_ts;
    
    public Builder setFInfo(FeedInfo info)
    {
      this.f_info = info;
      return this;
    }
    
    public Builder setInteractType(Integer interactType)
    {
      this.interact_type = interactType;
      return this;
    }
    
    public Builder setCate(FDCategory category)
    {
      this.cate = category;
      return this;
    }
    
    public Builder setUser(FDUser user)
    {
      this.user = user;
      return this;
    }
    
    public Builder setFStat(FeedStat stat)
    {
      this.f_stat = stat;
      return this;
    }
    
    public Builder setInteractTs(Long interactTs)
    {
      this.interact_ts = interactTs;
      return this;
    }
    
    @Override
    public InteractFeed build()
    {
      // Attaches any unknown fields collected through addUnknownField or addUnknownFields, such as
      // those gathered while decoding.
      return new InteractFeed(f_info, interact_type, cate, user, f_stat, interact_ts, buildUnknownFields());
    }
  }
}
