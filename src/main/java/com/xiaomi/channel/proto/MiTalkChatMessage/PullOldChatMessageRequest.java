/*
 * Carries a protobuf message of five optional scalar fields: uint64 values at tags 1 to 3 and
 * uint32 values at tags 4 and 5. Values are set on a Builder and fixed by build() into an
 * immutable instance. toByteArray runs the nested adapter, which writes the tags in ascending
 * order and then any unknown fields kept from an earlier decode. The adapter's decode loop fills a
 * Builder until the message ends, so a missing field stays null and a repeated one keeps its last
 * value. No getters apply the DEFAULT constants, so an absent field reads as null.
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

public final class PullOldChatMessageRequest
  extends Message<PullOldChatMessageRequest, PullOldChatMessageRequest.Builder>
{
  /**
   * Shared codec; both toByteArray and the Message superclass go through it.
   */
  public static final ProtoAdapter<PullOldChatMessageRequest> ADAPTER = new ProtoAdapter_PullOldChatMessageRequest();
  /**
   * Zero defaults that callers can use when a field is null; the fields themselves stay null when
   * absent.
   */
  public static final Long DEFAULT_UID = Long.valueOf(0L);
  public static final Long DEFAULT_PEER = Long.valueOf(0L);
  public static final Long DEFAULT_START_SEQ = Long.valueOf(0L);
  public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
  public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * Fields are declared in reverse tag order; the wire order comes from the tag numbers used in
   * encode, not from this declaration order. A uint32 held in a signed Integer reads back negative
   * for values of 2^31 and above.
   */
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer chat_type;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer limit;
  /**
   * A uint64 held in a signed Long, so wire values of 2^63 and above appear negative.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long peer;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long start_seq;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long uid;
  
  public PullOldChatMessageRequest(Long uid, Long peer, Long start_seq, Integer limit, Integer chat_type)
  {
    // Starts with no unknown fields, so encoding writes only the declared fields.
    this(uid, peer, start_seq, limit, chat_type, ByteString.EMPTY);
  }
  
  public PullOldChatMessageRequest(Long uid, Long peer, Long start_seq, Integer limit, Integer chat_type, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.peer = peer;
    this.start_seq = start_seq;
    this.limit = limit;
    this.chat_type = chat_type;
  }
  
  public Builder newBuilder()
  {
    // Copies all five values and the unknown fields, so calling build() on an unchanged Builder
    // gives an equal message.
    Builder builder = new Builder();
    builder.uid = this.uid;
    builder.peer = this.peer;
    builder.start_seq = this.start_seq;
    builder.limit = this.limit;
    builder.chat_type = this.chat_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PullOldChatMessageRequest)) {
      return false;
    }
    PullOldChatMessageRequest request = (PullOldChatMessageRequest)other;
    // Unknown fields take part in equality, and a null field equals only another null field.
    if ((!unknownFields().equals(request.unknownFields())) || (!Internal.equals(this.uid, request.uid)) || (!Internal.equals(this.peer, request.peer)) || (!Internal.equals(this.start_seq, request.start_seq)) || (!Internal.equals(this.limit, request.limit)) || (!Internal.equals(this.chat_type, request.chat_type))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // computed once and cached in the inherited field
    int result = this.hashCode;
    // A computed hash of exactly 0 looks the same as "not yet computed", so such a message
    // recomputes on every call.
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // With the unknown-field hash written h, uid 1 and then peer 2 give (h*37+1)*37+2, and null
      // fields add 0 at their step.
      result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
      result = result * 37 + (this.peer != null ? this.peer.hashCode() : 0);
      result = result * 37 + (this.start_seq != null ? this.start_seq.hashCode() : 0);
      result = result * 37 + (this.limit != null ? this.limit.hashCode() : 0);
      result = result * 37 + (this.chat_type != null ? this.chat_type.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.uid != null) {
      builder.append(", uid=").append(this.uid);
    }
    if (this.peer != null) {
      builder.append(", peer=").append(this.peer);
    }
    if (this.start_seq != null) {
      builder.append(", start_seq=").append(this.start_seq);
    }
    if (this.limit != null) {
      builder.append(", limit=").append(this.limit);
    }
    if (this.chat_type != null) {
      builder.append(", chat_type=").append(this.chat_type);
    }
    // Each part begins with ", "; replacing the first two characters turns ", uid=7, limit=20"
    // into "PullOldChatMessageRequest{uid=7, limit=20}".
    return builder.replace(0, 2, "PullOldChatMessageRequest{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    // Null fields are left out, so a request with every field null encodes to its unknown-field
    // bytes alone.
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_PullOldChatMessageRequest
    extends ProtoAdapter<PullOldChatMessageRequest>
  {
    public ProtoAdapter_PullOldChatMessageRequest()
    {
      // LENGTH_DELIMITED: when nested, this type is written as a length-prefixed block.
      super(FieldEncoding.LENGTH_DELIMITED, PullOldChatMessageRequest.class);
    }
    
    public int encodedSize(PullOldChatMessageRequest request)
    {
      // Must match encode field for field; a null field adds 0 bytes, and unknown-field bytes are
      // counted as they are.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.peer) + ProtoAdapter.UINT64.encodedSizeWithTag(3, request.start_seq) + ProtoAdapter.UINT32.encodedSizeWithTag(4, request.limit) + ProtoAdapter.UINT32.encodedSizeWithTag(5, request.chat_type) + request.unknownFields().size();
    }
    
    public void encode(ProtoWriter writer, PullOldChatMessageRequest request)
      throws IOException
    {
      // Written in tag order 1 to 5, whatever the order in which the fields are declared.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.peer);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.start_seq);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, request.limit);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, request.chat_type);
      writer.writeBytes(request.unknownFields());
    }
    
    public PullOldChatMessageRequest decode(ProtoReader reader)
      throws IOException
    {
      PullOldChatMessageRequest.Builder builder = new PullOldChatMessageRequest.Builder();
      // The token marks this message's bounds, and nextTag returns -1 once they are reached.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          // Unrecognised tags are kept as raw values with their encoding, so re-encoding a decoded
          // request keeps them.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // A repeated tag overwrites the value set earlier, so the last occurrence wins.
          builder.setUid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setPeer(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          builder.setStartSeq(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4: 
          // The unsigned 32-bit wire value goes into an Integer, so values above Integer.MAX_VALUE
          // come back negative.
          builder.setLimit(ProtoAdapter.UINT32.decode(reader));
          break;
        case 5: 
          builder.setChatType(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public PullOldChatMessageRequest redact(PullOldChatMessageRequest request)
    {
      // Only unknown fields are dropped; the five declared values are copied through unchanged.
      Builder builder = request.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<PullOldChatMessageRequest, Builder>
  {
    /**
     * Public and null until set; the setters can be called in any order.
     */
    public Integer chat_type;
    public Integer limit;
    public Long peer;
    public Long start_seq;
    public Long uid;
    
    public PullOldChatMessageRequest build()
    {
      // Takes a snapshot of the current values, so later setter calls on this Builder do not
      // change the built request.
      return new PullOldChatMessageRequest(this.uid, this.peer, this.start_seq, this.limit, this.chat_type, super.buildUnknownFields());
    }
    
    public Builder setChatType(Integer chat_type)
    {
      this.chat_type = chat_type;
      return this;
    }
    
    public Builder setLimit(Integer limit)
    {
      this.limit = limit;
      return this;
    }
    
    public Builder setPeer(Long peer)
    {
      this.peer = peer;
      return this;
    }
    
    public Builder setStartSeq(Long start_seq)
    {
      this.start_seq = start_seq;
      return this;
    }
    
    public Builder setUid(Long uid)
    {
      this.uid = uid;
      return this;
    }
  }
}
