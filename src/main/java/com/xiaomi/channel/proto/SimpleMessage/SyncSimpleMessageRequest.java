/*
 * Defines a Wire protobuf request that carries from_uid (tag 1) and client_cid (tag 2), both
 * unsigned 64-bit values held in Long. Its ADAPTER sizes, encodes and decodes the request, and
 * unknown fields are preserved across a decode-encode cycle. Instances are assembled through the
 * Builder or the constructors, which take from_uid first. It has no parseFrom or getters, so
 * callers read the public fields directly and check them for null.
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

public final class SyncSimpleMessageRequest
  extends Message<SyncSimpleMessageRequest, SyncSimpleMessageRequest.Builder>
{
  public static final ProtoAdapter<SyncSimpleMessageRequest> ADAPTER = new ProtoAdapter_SyncSimpleMessageRequest();
  public static final Long DEFAULT_CLIENT_CID;
  public static final Long DEFAULT_FROM_UID;
  private static final long serialVersionUID = 0L;
  /**
   * Declared before from_uid but carries tag 2. The constructor, encode and encodedSize all follow
   * tag order, not declaration order.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long client_cid;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long from_uid;
  
  /**
   * Both defaults are 0, the value to use when a field is null.
   */
  static
  {
    DEFAULT_FROM_UID = Long.valueOf(0L);
    DEFAULT_CLIENT_CID = Long.valueOf(0L);
  }
  
  public SyncSimpleMessageRequest(Long from_uid, Long client_cid)
  {
    this(from_uid, client_cid, ByteString.EMPTY);
  }
  
  public SyncSimpleMessageRequest(Long from_uid, Long client_cid, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.client_cid = client_cid;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.from_uid = this.from_uid;
    builder.client_cid = this.client_cid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SyncSimpleMessageRequest)) {
      return false;
    }
    SyncSimpleMessageRequest request = (SyncSimpleMessageRequest)other;
    // Unknown fields take part in equality, just as the known fields do.
    return (unknownFields().equals(request.unknownFields())) && (Internal.equals(this.from_uid, request.from_uid)) && (Internal.equals(this.client_cid, request.client_cid));
  }
  
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    result = unknownFields().hashCode();
    int fromUidHash = this.from_uid != null ? this.from_uid.hashCode() : 0;
    int clientCidHash = this.client_cid != null ? this.client_cid.hashCode() : 0;
    // For example, with from_uid 5 and client_cid null, Long.hashCode(5) is 5, so the result is
    // (h*37+5)*37, where h is the unknown-fields hash.
    result = (result * 37 + fromUidHash) * 37 + clientCidHash;
    this.hashCode = result;
    return result;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.from_uid != null) {
      stringBuilder.append(", from_uid=").append(this.from_uid);
    }
    if (this.client_cid != null) {
      stringBuilder.append(", client_cid=").append(this.client_cid);
    }
    // The leading ", " of the first present field is replaced by the header; with both fields null
    // the result is "SyncSimpleMessageRequest{}".
    return stringBuilder.replace(0, 2, "SyncSimpleMessageRequest{").append('}').toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_SyncSimpleMessageRequest
    extends ProtoAdapter<SyncSimpleMessageRequest>
  {
    public ProtoAdapter_SyncSimpleMessageRequest()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SyncSimpleMessageRequest.class);
    }
    
    @Override
    public int encodedSize(SyncSimpleMessageRequest request)
    {
      // Null fields add 0 bytes, so a request with no fields and no unknown bytes has size 0.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.from_uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.client_cid) + request.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, SyncSimpleMessageRequest request)
      throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.client_cid);
      writer.writeBytes(request.unknownFields());
    }
    
    @Override
    public SyncSimpleMessageRequest decode(ProtoReader reader)
      throws IOException
    {
      SyncSimpleMessageRequest.Builder builder = new SyncSimpleMessageRequest.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1)
        {
          // The token from beginMessage must be closed here before returning the built request.
          reader.endMessage(token);
          return builder.build();
        }
        switch (tag)
        {
        // The default branch comes first, but switch dispatch does not depend on order. Case 2,
        // being last, needs no break to fall out to the loop.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 2: 
          builder.setClientCid(ProtoAdapter.UINT64.decode(reader));
        }
      }
    }
    
    @Override
    public SyncSimpleMessageRequest redact(SyncSimpleMessageRequest request)
    {
      // There are no nested messages to redact, so only the unknown fields are removed.
      Builder builder = request.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Setters store values unchecked and return this for chaining. build() accepts null for either
   * field.
   */
  public static final class Builder
    extends Message.Builder<SyncSimpleMessageRequest, Builder>
  {
    public Long client_cid;
    public Long from_uid;
    
    @Override
    public SyncSimpleMessageRequest build()
    {
      return new SyncSimpleMessageRequest(this.from_uid, this.client_cid, super.buildUnknownFields());
    }
    
    public Builder setClientCid(Long client_cid)
    {
      this.client_cid = client_cid;
      return this;
    }
    
    public Builder setFromUid(Long from_uid)
    {
      this.from_uid = from_uid;
      return this;
    }
  }
}
