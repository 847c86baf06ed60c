/*
 * Carries a request with a required user id, an optional start position and a list of feed type
 * codes, and converts it to and from protobuf bytes. Values are collected in Builder, whose build
 * refuses a missing uid. The nested adapter writes tags 1 to 3 in order and reads them back into a
 * Builder, and toByteArray hands the message to that adapter. Messages are immutable, and
 * newBuilder copies the values out so they can be changed and rebuilt.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetConcernsFeedReq
  extends Message<GetConcernsFeedReq, GetConcernsFeedReq.Builder>
{
  /**
   * Shared codec, used by toByteArray and by the Message base class.
   */
  public static final ProtoAdapter<GetConcernsFeedReq> ADAPTER = new ProtoAdapter_GetConcernsFeedReq();
  /**
   * Default constants for the scalar fields, which decoding does not apply: when tag 2 is absent,
   * start stays null.
   */
  public static final Long DEFAULT_START = Long.valueOf(0L);
  public static final Long DEFAULT_UID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Repeated uint32 field under tag 3; the list is empty when no values were set.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REPEATED, tag=3)
  public final List<Integer> feed_type;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=2)
  public final Long start;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED, tag=1)
  public final Long uid;
  
  public GetConcernsFeedReq(Long uid, Long start, List<Integer> feedType)
  {
    this(uid, start, feedType, ByteString.EMPTY);
  }
  
  public GetConcernsFeedReq(Long uid, Long start, List<Integer> feedType, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.start = start;
    // Copies the caller's list into an unmodifiable one, so later changes to the builder's list do
    // not reach this message.
    this.feed_type = Internal.immutableCopyOf("feed_type", feedType);
  }
  
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetConcernsFeedReq)) {
      return false;
    }
    GetConcernsFeedReq req = (GetConcernsFeedReq)o;
    // Compares uid with equals directly, relying on the non-null uid that Builder.build enforces;
    // start may be null and is compared null-safely.
    return unknownFields().equals(req.unknownFields()) && this.uid.equals(req.uid) && Internal.equals(this.start, req.start) && this.feed_type.equals(req.feed_type);
  }
  
  public int hashCode()
  {
    // hashCode is a cache field inherited from Message, where zero means not yet computed, so a
    // message whose hash really is zero recomputes it on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Folds in unknown fields, uid, start (0 when null) and feed_type, in that order,
      // multiplying by 37 at each step.
      result = ((unknownFields().hashCode() * 37 + this.uid.hashCode()) * 37 + (this.start != null ? this.start.hashCode() : 0)) * 37 + this.feed_type.hashCode();
      this.hashCode = result;
    }
    return result;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.uid = this.uid;
    builder.start = this.start;
    // Gives the builder its own mutable copy, so appending feed types there leaves this message
    // unchanged.
    builder.feed_type = Internal.copyOf("feed_type", this.feed_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(", uid=").append(this.uid);
    if (this.start != null) {
      stringBuilder.append(", start=").append(this.start);
    }
    if (!this.feed_type.isEmpty()) {
      stringBuilder.append(", feed_type=").append(this.feed_type);
    }
    // Each part starts with ", ", and the first two characters are swapped for the class name and
    // brace; for uid 5 with no start and no feed types the result is GetConcernsFeedReq{uid=5}.
    return stringBuilder.replace(0, 2, "GetConcernsFeedReq{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_GetConcernsFeedReq
    extends ProtoAdapter<GetConcernsFeedReq>
  {
    public ProtoAdapter_GetConcernsFeedReq()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetConcernsFeedReq.class);
    }
    
    public int encodedSize(GetConcernsFeedReq req)
    {
      // Must add up to exactly what encode writes; null fields and an empty list contribute
      // nothing.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, req.start) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, req.feed_type) + req.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, GetConcernsFeedReq req) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, req.start);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, req.feed_type);
      // Unknown fields kept from decoding are written after the known ones, so they survive a
      // round trip.
      writer.writeBytes(req.unknownFields());
    }
    
    public GetConcernsFeedReq decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage after the loop to close this
      // message's bounds.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        // nextTag returns -1 once this message's bytes are used up.
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 1: 
          builder.setUid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          // If tag 2 appears more than once, the setter replaces the value, so the last one wins.
          builder.setStart(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          // Each tag 3 occurrence appends one value, so the entries accumulate in wire order.
          builder.feed_type.add(ProtoAdapter.UINT32.decode(reader));
          break;
        default: 
          // Tags not known here are kept as raw values with their wire encoding instead of being
          // dropped.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      // Throws through build if no tag 1 was read, because uid is required.
      return builder.build();
    }
    
    public GetConcernsFeedReq redact(GetConcernsFeedReq req)
    {
      // Redaction here only drops unknown fields; uid, start and feed_type are kept.
      Builder builder = req.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<GetConcernsFeedReq, Builder>
  {
    public List<Integer> feed_type = Internal.newMutableList();
    public Long start;
    public Long uid;
    
    public GetConcernsFeedReq build()
    {
      if (this.uid == null) {
        // Both hand-built and decoded requests pass through this check.
        throw Internal.missingRequiredFields(new Object[] { this.uid, "uid" });
      }
      return new GetConcernsFeedReq(this.uid, this.start, this.feed_type, super.buildUnknownFields());
    }
    
    public Builder addAllFeedType(List<Integer> feedType)
    {
      Internal.checkElementsNotNull(feedType);
      // Appends to the list, which build copies.
      this.feed_type.addAll(feedType);
      return this;
    }
    
    public Builder setStart(Long start)
    {
      this.start = start;
      return this;
    }
    
    public Builder setUid(Long uid)
    {
      this.uid = uid;
      return this;
    }
  }
}
