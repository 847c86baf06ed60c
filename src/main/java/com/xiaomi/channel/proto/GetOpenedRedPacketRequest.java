/*
 * Carries a request made of a 64-bit uid and two 32-bit counts, max_seq and limit, all three
 * required, and serializes it with Wire. Callers fill the Builder, whose build() refuses to
 * produce a message unless every field is set, and toByteArray then runs the nested adapter's
 * encode. The adapter's decode goes through the same Builder, so bytes lacking any of the three
 * tags fail to decode. equals, hashCode and toString treat all three fields as present.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOpenedRedPacketRequest
  extends Message<GetOpenedRedPacketRequest, GetOpenedRedPacketRequest.Builder>
{
  public static final ProtoAdapter<GetOpenedRedPacketRequest> ADAPTER = new ProtoAdapter_GetOpenedRedPacketRequest();
  public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
  public static final Integer DEFAULT_MAX_SEQ = Integer.valueOf(0);
  public static final Long DEFAULT_UID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * Required count at tag 3; like max_seq it is an unsigned 32-bit wire value held in a signed
   * Integer.
   */
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
  public final Integer limit;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
  public final Integer max_seq;
  /**
   * Tag 1 is UINT64 held in a Long, so wire values of 2^63 or more appear as negative numbers.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED)
  public final Long uid;
  
  /**
   * Neither constructor checks for nulls; only Builder.build() enforces the required fields that
   * equals and hashCode depend on.
   */
  public GetOpenedRedPacketRequest(Long paramLong, Integer paramInteger1, Integer paramInteger2)
  {
    this(paramLong, paramInteger1, paramInteger2, ByteString.EMPTY);
  }
  
  public GetOpenedRedPacketRequest(Long paramLong, Integer paramInteger1, Integer paramInteger2, ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.uid = paramLong;
    this.max_seq = paramInteger1;
    this.limit = paramInteger2;
  }
  
  /**
   * Copies the three values and the unknown bytes, so a rebuilt request re-emits fields this code
   * does not know.
   */
  public Builder newBuilder()
  {
    Builder localBuilder = new Builder();
    localBuilder.uid = this.uid;
    localBuilder.max_seq = this.max_seq;
    localBuilder.limit = this.limit;
    localBuilder.addUnknownFields(unknownFields());
    return localBuilder;
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof GetOpenedRedPacketRequest)) {
      return false;
    }
    paramObject = (GetOpenedRedPacketRequest)paramObject;
    // Dereferences each field directly, which relies on all three being non-null; unknown fields
    // are part of equality too.
    return (unknownFields().equals(((GetOpenedRedPacketRequest)paramObject).unknownFields())) && (this.uid.equals(((GetOpenedRedPacketRequest)paramObject).uid)) && (this.max_seq.equals(((GetOpenedRedPacketRequest)paramObject).max_seq)) && (this.limit.equals(((GetOpenedRedPacketRequest)paramObject).limit));
  }
  
  /**
   * Cached unless the result is 0. Example: uid 7 (Long hash 7), max_seq 0 and limit 20 give
   * ((u*37+7)*37+0)*37+20, where u is the unknown-field hash.
   */
  public int hashCode()
  {
    int ByteString = this.hashCode;
    int i = ByteString;
    if (ByteString == 0)
    {
      i = unknownFields().hashCode();
      i = ((i * 37 + this.uid.hashCode()) * 37 + this.max_seq.hashCode()) * 37 + this.limit.hashCode();
      this.hashCode = i;
    }
    return i;
  }
  
  /**
   * All three fields are always printed, e.g. GetOpenedRedPacketRequest{uid=7, max_seq=0,
   * limit=20}; the leading ", " is replaced by the class name.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(", uid=");
    localStringBuilder.append(this.uid);
    localStringBuilder.append(", max_seq=");
    localStringBuilder.append(this.max_seq);
    localStringBuilder.append(", limit=");
    localStringBuilder.append(this.limit);
    localStringBuilder.replace(0, 2, "GetOpenedRedPacketRequest{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  /**
   * Serializes through the shared adapter: tags 1, 2, 3, then the unknown bytes.
   */
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_GetOpenedRedPacketRequest
    extends ProtoAdapter<GetOpenedRedPacketRequest>
  {
    public ProtoAdapter_GetOpenedRedPacketRequest()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetOpenedRedPacketRequest.class);
    }
    
    /**
     * Example: uid 7, max_seq 0 and limit 20 each take a one-byte key plus a one-byte varint, so 6
     * bytes plus the unknown fields.
     */
    public int encodedSize(GetOpenedRedPacketRequest paramGetOpenedRedPacketRequest)
    {
      int i = ProtoAdapter.UINT64.encodedSizeWithTag(1, paramGetOpenedRedPacketRequest.uid);
      int ByteString = ProtoAdapter.UINT32.encodedSizeWithTag(2, paramGetOpenedRedPacketRequest.max_seq);
      int k = ProtoAdapter.UINT32.encodedSizeWithTag(3, paramGetOpenedRedPacketRequest.limit);
      return i + ByteString + k + paramGetOpenedRedPacketRequest.unknownFields().size();
    }
    
    public void encode(ProtoWriter paramProtoWriter, GetOpenedRedPacketRequest paramGetOpenedRedPacketRequest) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(paramProtoWriter, 1, paramGetOpenedRedPacketRequest.uid);
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 2, paramGetOpenedRedPacketRequest.max_seq);
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 3, paramGetOpenedRedPacketRequest.limit);
      paramProtoWriter.writeBytes(paramGetOpenedRedPacketRequest.unknownFields());
    }
    
    /**
     * Tags may arrive in any order; a repeated scalar tag keeps its last value, and unknown tags
     * are kept for re-encoding.
     */
    public GetOpenedRedPacketRequest decode(ProtoReader paramProtoReader)
      throws IOException
    {
      GetOpenedRedPacketRequest.Builder localBuilder = new GetOpenedRedPacketRequest.Builder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i)
        {
        default: 
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          localBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 3: 
          localBuilder.setLimit(ProtoAdapter.UINT32.decode(paramProtoReader));
          break;
        case 2: 
          localBuilder.setMaxSeq(ProtoAdapter.UINT32.decode(paramProtoReader));
          break;
        case 1: 
          localBuilder.setUid(ProtoAdapter.UINT64.decode(paramProtoReader));
        }
      }
      paramProtoReader.endMessage(l);
      // If uid, max_seq or limit never appeared, build() throws here instead of returning a
      // partial request.
      return localBuilder.build();
    }
    
    /**
     * No field is marked for redaction, so only the unknown fields are removed.
     */
    public GetOpenedRedPacketRequest redact(GetOpenedRedPacketRequest paramGetOpenedRedPacketRequest)
    {
      GetOpenedRedPacketRequest.Builder localBuilder = paramGetOpenedRedPacketRequest.newBuilder();
      localBuilder.clearUnknownFields();
      return localBuilder.build();
    }
  }
  
  /**
   * Mutable staging area used by callers and by decode; all fields start null, so each setter must
   * be called before build().
   */
  public static final class Builder
    extends Message.Builder<GetOpenedRedPacketRequest, Builder>
  {
    public Integer limit;
    public Integer max_seq;
    public Long uid;
    
    public Builder setUid(Long paramLong)
    {
      this.uid = paramLong;
      return this;
    }
    
    public Builder setMaxSeq(Integer paramInteger)
    {
      this.max_seq = paramInteger;
      return this;
    }
    
    public Builder setLimit(Integer paramInteger)
    {
      this.limit = paramInteger;
      return this;
    }
    
    /**
     * missingRequiredFields gets value and name pairs and reports the names whose value is null,
     * e.g. only limit when uid and max_seq are set.
     */
    public GetOpenedRedPacketRequest build()
    {
      if ((this.uid == null) || (this.max_seq == null) || (this.limit == null)) {
        throw Internal.missingRequiredFields(new Object[] { this.uid, "uid", this.max_seq, "max_seq", this.limit, "limit" });
      }
      return new GetOpenedRedPacketRequest(this.uid, this.max_seq, this.limit, super.buildUnknownFields());
    }
  }
}
