/*
 * Wraps a single optional unsigned 32-bit ret value as an immutable Wire message and converts it
 * to and from protobuf bytes. parseFrom hands bytes to the nested adapter, whose decode fills a
 * Builder. Its encode writes tag 1 only when ret is set, then appends any unknown fields kept from
 * decoding. getRet and hasRet let callers tell an absent ret, which reads as DEFAULT_RET (0), from
 * one that was actually sent.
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

public final class AckSimpleMessageResponse
  extends Message<AckSimpleMessageResponse, AckSimpleMessageResponse.Builder>
{
  public static final ProtoAdapter<AckSimpleMessageResponse> ADAPTER = new ProtoAdapter_AckSimpleMessageResponse();
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * A null ret means it was not present on the wire.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=1)
  public final Integer ret;
  
  public AckSimpleMessageResponse(Integer ret)
  {
    this(ret, ByteString.EMPTY);
  }
  
  public AckSimpleMessageResponse(Integer ret, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof AckSimpleMessageResponse)) {
      return false;
    }
    other = (AckSimpleMessageResponse)other;
    // Unknown fields take part in equality, and Internal.equals treats two null rets as equal.
    return (unknownFields().equals(((AckSimpleMessageResponse)other).unknownFields())) && (Internal.equals(this.ret, ((AckSimpleMessageResponse)other).ret));
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    int j = i;
    // Zero means nothing is cached yet, so a hash that comes out as 0 is recomputed on every call.
    if (i == 0)
    {
      j = unknownFields().hashCode();
      if (this.ret != null) {
        // When ret is null, i keeps the cached value it was read from, which is 0 inside this
        // branch, so a null ret adds 0.
        i = this.ret.hashCode();
      }
      // For example, unknown-field hash 2 and ret hash 5 give 5 + 2*37 = 79.
      this.hashCode = (i + j * 37);
      j = this.hashCode;
    }
    return j;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.ret != null)
    {
      stringBuilder.append(", ret=");
      stringBuilder.append(this.ret);
    }
    // This replaces the leading ", " of the first part with the class prefix; with ret unset, the
    // builder is empty and the result is "AckSimpleMessageResponse{}".
    stringBuilder.replace(0, 2, "AckSimpleMessageResponse{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public static final AckSimpleMessageResponse parseFrom(byte[] bytes)
    throws IOException
  {
    // Throws IOException when the bytes are not a well-formed message.
    return ADAPTER.decode(bytes);
  }
  
  public Integer getRet()
  {
    if (this.ret == null) {
      // An unset ret reads as 0, so callers that must tell absent from an explicit 0 should check
      // hasRet.
      return DEFAULT_RET;
    }
    return this.ret;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public static final class Builder
    extends Message.Builder<AckSimpleMessageResponse, Builder>
  {
    public Integer ret;
    
    @Override
    public AckSimpleMessageResponse build()
    {
      // ret stays null if setRet was never called, which leaves tag 1 out of the encoding.
      return new AckSimpleMessageResponse(this.ret, super.buildUnknownFields());
    }
    
    public Builder setRet(Integer ret)
    {
      this.ret = ret;
      return this;
    }
  }
  
  private static final class ProtoAdapter_AckSimpleMessageResponse
    extends ProtoAdapter<AckSimpleMessageResponse>
  {
    public ProtoAdapter_AckSimpleMessageResponse()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AckSimpleMessageResponse.class);
    }
    
    @Override
    public int encodedSize(AckSimpleMessageResponse response)
    {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + response.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, AckSimpleMessageResponse response) throws IOException
    {
      // A null ret writes nothing, but an explicit 0 is still written, so hasRet stays true after
      // a round trip.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
      writer.writeBytes(response.unknownFields());
    }
    
    @Override
    public AckSimpleMessageResponse redact(AckSimpleMessageResponse response)
    {
      AckSimpleMessageResponse.Builder builder = response.newBuilder();
      // Only unknown fields are cleared; ret is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AckSimpleMessageResponse decode(ProtoReader reader)
      throws IOException
    {
      AckSimpleMessageResponse.Builder builder = new AckSimpleMessageResponse.Builder();
      long l = reader.beginMessage();
      for (;;)
      {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        // Tag 1 is ret; every other tag is kept as an unknown field with its original wire type.
        if (i != 1)
        {
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
        else
        {
          // A repeated tag 1 leaves the last value read.
          builder.setRet(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
  }
}
