/*
 * Models a request of five unsigned 64-bit values and converts it to and from protobuf wire bytes
 * with the Wire library. Instances are immutable, and the nested Builder collects the values. On
 * decode, the private adapter reads each tag into a Builder; on encode, it writes each non-null
 * field under its tag number. Tags the adapter does not recognise are kept as unknown fields. They
 * are carried through newBuilder, compared by equals and written back after the known fields, so
 * decoding and re-encoding keeps them.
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

public final class RecallGroupMessageRequest
  extends Message<RecallGroupMessageRequest, RecallGroupMessageRequest.Builder>
{
  /**
   * One shared adapter serves the constructor, toByteArray and every Wire encode and decode of
   * this type.
   */
  public static final ProtoAdapter<RecallGroupMessageRequest> ADAPTER = new ProtoAdapter_RecallGroupMessageRequest();
  public static final Long DEFAULT_CID;
  public static final Long DEFAULT_DEL_SEQ;
  public static final Long DEFAULT_FROM;
  public static final Long DEFAULT_GROUP_ID;
  public static final Long DEFAULT_RECALLER;
  private static final long serialVersionUID = 0L;
  /**
   * The wire format is set by tag numbers, not by declaration order: from is 1, group_id 2,
   * del_seq 3, cid 4 and recaller 5. Unsigned values above Long.MAX_VALUE appear here as negative
   * Long values.
   */
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long cid;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long del_seq;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long from;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long group_id;
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long recaller;
  
  /**
   * Every default is zero, but nothing in this class substitutes it, so a field missing from the
   * input stays null after decoding.
   */
  static
  {
    Long zero = Long.valueOf(0L);
    DEFAULT_FROM = zero;
    DEFAULT_GROUP_ID = zero;
    DEFAULT_DEL_SEQ = zero;
    DEFAULT_CID = zero;
    DEFAULT_RECALLER = zero;
  }
  
  public RecallGroupMessageRequest(Long from, Long group_id, Long del_seq, Long cid, Long recaller)
  {
    // Builds a message with no unknown fields.
    this(from, group_id, del_seq, cid, recaller, ByteString.EMPTY);
  }
  
  public RecallGroupMessageRequest(Long from, Long group_id, Long del_seq, Long cid, Long recaller, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.from = from;
    this.group_id = group_id;
    this.del_seq = del_seq;
    this.cid = cid;
    this.recaller = recaller;
  }
  
  /**
   * Copies all five fields and the unknown fields, so calling build() on the unchanged builder
   * gives a message equal to this one.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.from = this.from;
    builder.group_id = this.group_id;
    builder.del_seq = this.del_seq;
    builder.cid = this.cid;
    builder.recaller = this.recaller;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof RecallGroupMessageRequest)) {
      return false;
    }
    RecallGroupMessageRequest request = (RecallGroupMessageRequest)other;
    // Unknown fields count toward equality, so two messages with the same five values but
    // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
    return (unknownFields().equals(request.unknownFields())) && (Internal.equals(this.from, request.from)) && (Internal.equals(this.group_id, request.group_id)) && (Internal.equals(this.del_seq, request.del_seq)) && (Internal.equals(this.cid, request.cid)) && (Internal.equals(this.recaller, request.recaller));
  }
  
  public int hashCode()
  {
    // Caches the result in the hashCode field inherited from Message. A computed hash of 0 looks
    // the same as "not yet computed", so it is recalculated on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
      result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
      result = result * 37 + (this.del_seq != null ? this.del_seq.hashCode() : 0);
      result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
      result = result * 37 + (this.recaller != null ? this.recaller.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // Each present field appends a ", name=value" pair, and the first two characters are then
    // replaced by the prefix. For example, from=7 and cid=9 give
    // "RecallGroupMessageRequest{from=7, cid=9}". With no fields set, replace clamps to the empty
    // buffer and the result is "RecallGroupMessageRequest{}".
    StringBuilder builder = new StringBuilder();
    if (this.from != null) {
      builder.append(", from=").append(this.from);
    }
    if (this.group_id != null) {
      builder.append(", group_id=").append(this.group_id);
    }
    if (this.del_seq != null) {
      builder.append(", del_seq=").append(this.del_seq);
    }
    if (this.cid != null) {
      builder.append(", cid=").append(this.cid);
    }
    if (this.recaller != null) {
      builder.append(", recaller=").append(this.recaller);
    }
    return builder.replace(0, 2, "RecallGroupMessageRequest{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  /**
   * Mutable and meant for one thread at a time. Setters return this for chaining, and passing null
   * leaves a field absent.
   */
  public static final class Builder
    extends Message.Builder<RecallGroupMessageRequest, Builder>
  {
    public Long cid;
    public Long del_seq;
    public Long from;
    public Long group_id;
    public Long recaller;
    
    public Builder setCid(Long cid)
    {
      this.cid = cid;
      return this;
    }
    
    public Builder setDelSeq(Long del_seq)
    {
      this.del_seq = del_seq;
      return this;
    }
    
    public Builder setFrom(Long from)
    {
      this.from = from;
      return this;
    }
    
    public Builder setGroupId(Long group_id)
    {
      this.group_id = group_id;
      return this;
    }
    
    public Builder setRecaller(Long recaller)
    {
      this.recaller = recaller;
      return this;
    }
    
    public RecallGroupMessageRequest build()
    {
      // Moves the unknown fields gathered by the builder into the new immutable message.
      return new RecallGroupMessageRequest(this.from, this.group_id, this.del_seq, this.cid, this.recaller, super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_RecallGroupMessageRequest
    extends ProtoAdapter<RecallGroupMessageRequest>
  {
    public ProtoAdapter_RecallGroupMessageRequest()
    {
      super(FieldEncoding.LENGTH_DELIMITED, RecallGroupMessageRequest.class);
    }
    
    public RecallGroupMessageRequest decode(ProtoReader reader)
      throws IOException
    {
      RecallGroupMessageRequest.Builder builder = new RecallGroupMessageRequest.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 once this message's bytes are used up. endMessage must then receive
        // the token that beginMessage returned.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // Reads the value with the raw adapter for its wire type and stores it unchanged, so
          // encode can write it back.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          builder.setFrom(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          builder.setDelSeq(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          builder.setCid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 5: 
          builder.setRecaller(ProtoAdapter.UINT64.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, RecallGroupMessageRequest request)
      throws IOException
    {
      // Wire writes nothing for a null value, so absent fields take no bytes. The unknown fields
      // follow the five known ones.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.from);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.group_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.del_seq);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, request.cid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, request.recaller);
      writer.writeBytes(request.unknownFields());
    }
    
    public int encodedSize(RecallGroupMessageRequest request)
    {
      int fromSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, request.from);
      int groupIdSize = ProtoAdapter.UINT64.encodedSizeWithTag(2, request.group_id);
      int delSeqSize = ProtoAdapter.UINT64.encodedSizeWithTag(3, request.del_seq);
      int cidSize = ProtoAdapter.UINT64.encodedSizeWithTag(4, request.cid);
      int recallerSize = ProtoAdapter.UINT64.encodedSizeWithTag(5, request.recaller);
      // Must match what encode writes byte for byte, because Wire uses this size as the length
      // prefix when the message is nested.
      return request.unknownFields().size() + (recallerSize + (cidSize + (delSeqSize + (groupIdSize + fromSize))));
    }
    
    public RecallGroupMessageRequest redact(RecallGroupMessageRequest request)
    {
      // Removes only the unknown fields and keeps all five known values.
      RecallGroupMessageRequest.Builder builder = request.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
