/*
 * Holds a request made of two optional unsigned 64-bit ids (from_uid, client_cid) and a repeated
 * list of id strings as an immutable Wire message, and converts it to and from protobuf bytes.
 * Instances come from the constructors, from Builder.build, or from the nested adapter's decode,
 * which fills a Builder tag by tag. ADAPTER serializes instances, and toByteArray delegates to it.
 * Tags that decode does not recognize are kept in unknownFields and written back after the known
 * fields, so they survive a round trip. The hash code is computed lazily and cached in the
 * inherited hashCode field.
 */
package com.xiaomi.channel.proto.SimpleMessage;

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

public final class AckSimpleMessageRequest
  extends Message<AckSimpleMessageRequest, AckSimpleMessageRequest.Builder>
{
  public static final ProtoAdapter<AckSimpleMessageRequest> ADAPTER = new ProtoAdapter_AckSimpleMessageRequest();
  public static final Long DEFAULT_CLIENT_CID = Long.valueOf(0L);
  public static final Long DEFAULT_FROM_UID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * The wire order follows the tags (from_uid 1, client_cid 2, msg_id_list 3), not the declaration
   * order here.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=2)
  public final Long client_cid;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=1)
  public final Long from_uid;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REPEATED, tag=3)
  public final List<String> msg_id_list;
  
  public AckSimpleMessageRequest(Long fromUid, Long clientCid, List<String> msgIdList)
  {
    this(fromUid, clientCid, msgIdList, ByteString.EMPTY);
  }
  
  public AckSimpleMessageRequest(Long fromUid, Long clientCid, List<String> msgIdList, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.from_uid = fromUid;
    this.client_cid = clientCid;
    // equals, hashCode and toString all call msg_id_list without a null check, so it must not be
    // null; it is stored through Internal.immutableCopyOf rather than as passed.
    this.msg_id_list = Internal.immutableCopyOf("msg_id_list", msgIdList);
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.from_uid = this.from_uid;
    builder.client_cid = this.client_cid;
    // The builder needs a list it can append to, because addAllMsgIdList calls addAll on
    // builder.msg_id_list.
    builder.msg_id_list = Internal.copyOf("msg_id_list", this.msg_id_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof AckSimpleMessageRequest)) {
      return false;
    }
    other = (AckSimpleMessageRequest)other;
    // Internal.equals counts two nulls as equal, so an unset id matches only another unset id;
    // unknown fields are compared too, so equal known values with different extra bytes are
    // unequal.
    return (unknownFields().equals(((AckSimpleMessageRequest)other).unknownFields())) && (Internal.equals(this.from_uid, ((AckSimpleMessageRequest)other).from_uid)) && (Internal.equals(this.client_cid, ((AckSimpleMessageRequest)other).client_cid)) && (this.msg_id_list.equals(((AckSimpleMessageRequest)other).msg_id_list));
  }
  
  @Override
  public int hashCode()
  {
    int j = this.hashCode;
    int i = j;
    // Zero marks the hash as not yet cached, so a hash that really works out to 0 is recomputed on
    // every call.
    if (j == 0)
    {
      int k = unknownFields().hashCode();
      int m = this.from_uid != null ? this.from_uid.hashCode() : 0;
      int n = this.client_cid != null ? this.client_cid.hashCode() : 0;
      j = this.msg_id_list.hashCode();
      // Each value is folded in with factor 37: unknown-field hash 1, from_uid hash 2, client_cid
      // hash 3 and list hash 4 give ((1*37+2)*37+3)*37+4 = 53506.
      this.hashCode = (((m + k * 37) * 37 + n) * 37 + j);
      i = this.hashCode;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.from_uid != null)
    {
      stringBuilder.append(", from_uid=");
      stringBuilder.append(this.from_uid);
    }
    if (this.client_cid != null)
    {
      stringBuilder.append(", client_cid=");
      stringBuilder.append(this.client_cid);
    }
    // An empty list is left out, just like a null id.
    if (!this.msg_id_list.isEmpty())
    {
      stringBuilder.append(", msg_id_list=");
      stringBuilder.append(this.msg_id_list);
    }
    // Every part starts with ", ", so overwriting the first two characters turns ", from_uid=5"
    // into "AckSimpleMessageRequest{from_uid=5". When nothing is set, the builder is empty and the
    // result is "AckSimpleMessageRequest{}".
    stringBuilder.replace(0, 2, "AckSimpleMessageRequest{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final class Builder
    extends Message.Builder<AckSimpleMessageRequest, Builder>
  {
    public Long client_cid;
    public Long from_uid;
    public List<String> msg_id_list = Internal.newMutableList();
    
    public Builder addAllMsgIdList(List<String> msgIdList)
    {
      // Every element must be non-null before it is appended to the current list.
      Internal.checkElementsNotNull(msgIdList);
      // This appends rather than replaces, so duplicates and ids already in the list are kept.
      this.msg_id_list.addAll(msgIdList);
      return this;
    }
    
    @Override
    public AckSimpleMessageRequest build()
    {
      // No field is required, and an id left null is omitted when encoding.
      return new AckSimpleMessageRequest(this.from_uid, this.client_cid, this.msg_id_list, super.buildUnknownFields());
    }
    
    public Builder setClientCid(Long clientCid)
    {
      this.client_cid = clientCid;
      return this;
    }
    
    public Builder setFromUid(Long fromUid)
    {
      this.from_uid = fromUid;
      return this;
    }
  }
  
  private static final class ProtoAdapter_AckSimpleMessageRequest
    extends ProtoAdapter<AckSimpleMessageRequest>
  {
    public ProtoAdapter_AckSimpleMessageRequest()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AckSimpleMessageRequest.class);
    }
    
    @Override
    public int encodedSize(AckSimpleMessageRequest request)
    {
      // This must agree byte for byte with encode: a null id adds nothing, and each list element
      // counts as its own tagged entry.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.from_uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.client_cid) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, request.msg_id_list) + request.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, AckSimpleMessageRequest request) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.client_cid);
      // Each string is written as a separate tag-3 entry, and decode reads these back one element
      // at a time.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, request.msg_id_list);
      writer.writeBytes(request.unknownFields());
    }
    
    @Override
    public AckSimpleMessageRequest redact(AckSimpleMessageRequest request)
    {
      AckSimpleMessageRequest.Builder builder = request.newBuilder();
      // Only unknown fields are dropped; all known values stay.
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AckSimpleMessageRequest decode(ProtoReader reader)
      throws IOException
    {
      AckSimpleMessageRequest.Builder builder = new AckSimpleMessageRequest.Builder();
      // The token from beginMessage must be passed to endMessage to close this message's bounds.
      long l = reader.beginMessage();
      for (;;)
      {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // An unrecognized tag is read with the raw adapter for its wire type and kept, so
          // re-encoding preserves it.
          builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // If tag 1 appears more than once, the last value wins because the setter overwrites.
          builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setClientCid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 3: 
          // Each tag-3 occurrence adds one id, in input order.
          builder.msg_id_list.add(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
  }
}
