/*
 * Holds a response with a status code, an optional URL string and a list of PayParam entries, and
 * converts it to and from protobuf bytes through the Wire library. parseFrom passes bytes to the
 * nested adapter, whose decode loop fills a Builder tag by tag before build() makes the immutable
 * message. Encoding runs the other way: encodedSize and encode write tags 1, 2 and 3 in order,
 * then any unknown fields kept from decoding. Getters turn absent values into defaults, and the
 * has methods report whether a value was really present.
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
import java.util.ArrayList;
import java.util.List;

public final class GetBindCardUrlResponse
  extends Message<GetBindCardUrlResponse, GetBindCardUrlResponse.Builder>
{
  /**
   * Shared codec passed to the Message superclass by every constructor and used by parseFrom;
   * static initialization creates it before any instance exists.
   */
  public static final ProtoAdapter<GetBindCardUrlResponse> ADAPTER = new ProtoAdapter_GetBindCardUrlResponse();
  public static final String DEFAULT_BIND_CARD_URL = "";
  /**
   * Returned by getRetCode when ret_code is null, so a missing code reads the same as an explicit
   * 0; hasRetCode tells the two apart.
   */
  public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * Optional string at tag 2; null means absent, and Wire skips null fields when encoding.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String bind_card_url;
  /**
   * Marked REQUIRED, but build() here does not check it.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
  public final Integer ret_code;
  /**
   * Repeated tag 3: each occurrence on the wire is one PayParam element, kept in wire order.
   */
  @WireField(tag=3, adapter="com.xiaomi.channel.proto.PayParam#ADAPTER", label=WireField.Label.REPEATED)
  public final List<PayParam> params;
  
  public GetBindCardUrlResponse(Integer paramInteger, String paramString, List<PayParam> paramList)
  {
    this(paramInteger, paramString, paramList, ByteString.EMPTY);
  }
  
  /**
   * Takes the unknown-field bytes to re-emit on encode; the list is stored through
   * Internal.immutableCopyOf, so the message's list cannot be modified afterwards.
   */
  public GetBindCardUrlResponse(Integer paramInteger, String paramString, List<PayParam> paramList, ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.ret_code = paramInteger;
    this.bind_card_url = paramString;
    this.params = Internal.immutableCopyOf("params", paramList);
  }
  
  /**
   * Starts a Builder with the same values and unknown fields; params goes through Internal.copyOf
   * into a mutable list, so edits on the builder leave this immutable message unchanged.
   */
  public Builder newBuilder()
  {
    Builder localBuilder = new Builder();
    localBuilder.ret_code = this.ret_code;
    localBuilder.bind_card_url = this.bind_card_url;
    localBuilder.params = Internal.copyOf("params", this.params);
    localBuilder.addUnknownFields(unknownFields());
    return localBuilder;
  }
  
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof GetBindCardUrlResponse)) {
      return false;
    }
    paramObject = (GetBindCardUrlResponse)paramObject;
    // ret_code and bind_card_url are compared null-tolerantly. params is dereferenced directly.
    // Unknown fields count toward equality, so two messages with the same known fields can still
    // differ.
    return (unknownFields().equals(((GetBindCardUrlResponse)paramObject).unknownFields())) && (Internal.equals(this.ret_code, ((GetBindCardUrlResponse)paramObject).ret_code)) && (Internal.equals(this.bind_card_url, ((GetBindCardUrlResponse)paramObject).bind_card_url)) && (this.params.equals(((GetBindCardUrlResponse)paramObject).params));
  }
  
  /**
   * Computed once and cached in the inherited hashCode field; 0 means not yet computed, so a hash
   * that comes out as 0 is recomputed on every call. Example: unknown-field hash u, ret_code 5, no
   * URL, empty params (list hash 1) gives ((u*37+5)*37+0)*37+1.
   */
  public int hashCode()
  {
    int m = this.hashCode;
    int k = m;
    if (m == 0)
    {
      int i = unknownFields().hashCode();
      int ByteString = (this.ret_code != null ? this.ret_code.hashCode() : 0);
      if (this.bind_card_url != null) {
        k = this.bind_card_url.hashCode();
      } else {
        k = 0;
      }
      k = ((i * 37 + ByteString) * 37 + k) * 37 + this.params.hashCode();
      this.hashCode = k;
    }
    return k;
  }
  
  /**
   * Every part is appended with a leading ", " and the first two characters are then replaced by
   * the class name, so ret_code 0 and URL x give GetBindCardUrlResponse{ret_code=0,
   * bind_card_url=x}. ret_code is always printed, as ret_code=null when absent; params appears
   * only when non-empty.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(", ret_code=");
    localStringBuilder.append(this.ret_code);
    if (this.bind_card_url != null)
    {
      localStringBuilder.append(", bind_card_url=");
      localStringBuilder.append(this.bind_card_url);
    }
    if (!this.params.isEmpty())
    {
      localStringBuilder.append(", params=");
      localStringBuilder.append(this.params);
    }
    localStringBuilder.replace(0, 2, "GetBindCardUrlResponse{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  /**
   * Decodes one complete serialized message and throws IOException on malformed input; a buffer
   * without tag 1 still parses, leaving ret_code null.
   */
  public static final GetBindCardUrlResponse parseFrom(byte[] paramArrayOfByte)
    throws IOException
  {
    return ADAPTER.decode(paramArrayOfByte);
  }
  
  public Integer getRetCode()
  {
    Integer localInteger2 = this.ret_code;
    Integer localInteger1 = localInteger2;
    if (localInteger2 == null) {
      localInteger1 = DEFAULT_RET_CODE;
    }
    return localInteger1;
  }
  
  /**
   * Returns "" for an absent URL, so use hasBindCardUrl to tell absent from empty.
   */
  public String getBindCardUrl()
  {
    String str2 = this.bind_card_url;
    String str1 = str2;
    if (str2 == null) {
      str1 = "";
    }
    return str1;
  }
  
  public List<PayParam> getParamsList()
  {
    List<PayParam> localList2 = this.params;
    List<PayParam> localList1 = localList2;
    if (localList2 == null) {
      localList1 = new ArrayList();
    }
    return localList1;
  }
  
  public boolean hasRetCode()
  {
    boolean bool;
    if (this.ret_code != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasBindCardUrl()
  {
    boolean bool;
    if (this.bind_card_url != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public boolean hasParamsList()
  {
    boolean bool;
    if (this.params != null) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  private static final class ProtoAdapter_GetBindCardUrlResponse
    extends ProtoAdapter<GetBindCardUrlResponse>
  {
    public ProtoAdapter_GetBindCardUrlResponse()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetBindCardUrlResponse.class);
    }
    
    /**
     * Must agree with encode byte for byte. Null fields add 0; for example ret_code 0 costs 2
     * bytes (key plus a one-byte varint) and URL "abc" costs 5 (key, length byte, 3 bytes).
     */
    public int encodedSize(GetBindCardUrlResponse paramGetBindCardUrlResponse)
    {
      int i = ProtoAdapter.UINT32.encodedSizeWithTag(1, paramGetBindCardUrlResponse.ret_code);
      int ByteString = ProtoAdapter.STRING.encodedSizeWithTag(2, paramGetBindCardUrlResponse.bind_card_url);
      int k = PayParam.ADAPTER.asRepeated().encodedSizeWithTag(3, paramGetBindCardUrlResponse.params);
      return i + ByteString + k + paramGetBindCardUrlResponse.unknownFields().size();
    }
    
    /**
     * Writes fields in ascending tag order, skipping nulls, then appends the preserved unknown
     * bytes unchanged.
     */
    public void encode(ProtoWriter paramProtoWriter, GetBindCardUrlResponse paramGetBindCardUrlResponse) throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(paramProtoWriter, 1, paramGetBindCardUrlResponse.ret_code);
      ProtoAdapter.STRING.encodeWithTag(paramProtoWriter, 2, paramGetBindCardUrlResponse.bind_card_url);
      PayParam.ADAPTER.asRepeated().encodeWithTag(paramProtoWriter, 3, paramGetBindCardUrlResponse.params);
      paramProtoWriter.writeBytes(paramGetBindCardUrlResponse.unknownFields());
    }
    
    public GetBindCardUrlResponse decode(ProtoReader paramProtoReader)
      throws IOException
    {
      GetBindCardUrlResponse.Builder localBuilder = new GetBindCardUrlResponse.Builder();
      // The token from beginMessage must be handed to endMessage after the loop so the reader can
      // close this message's bounds.
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        // -1 means this message has no more fields.
        int i = paramProtoReader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i)
        {
        default: 
          // Unrecognized tags are read with the raw adapter for their wire type and stored, so
          // re-encoding reproduces them.
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          localBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 3: 
          // Appends rather than replaces: three tag-3 entries yield a three-element list.
          localBuilder.params.add(PayParam.ADAPTER.decode(paramProtoReader));
          break;
        case 2: 
          // For scalar tags a later occurrence overwrites an earlier one, so the last value on the
          // wire wins.
          localBuilder.setBindCardUrl(ProtoAdapter.STRING.decode(paramProtoReader));
          break;
        case 1: 
          // UINT32 is held in a signed Integer, so wire values above Integer.MAX_VALUE come back
          // negative.
          localBuilder.setRetCode(ProtoAdapter.UINT32.decode(paramProtoReader));
        }
      }
      paramProtoReader.endMessage(l);
      return localBuilder.build();
    }
    
    /**
     * Returns a copy in which every PayParam has gone through its own adapter's redaction and
     * unknown fields are dropped; ret_code and bind_card_url keep their values.
     */
    public GetBindCardUrlResponse redact(GetBindCardUrlResponse paramGetBindCardUrlResponse)
    {
      GetBindCardUrlResponse.Builder localBuilder = paramGetBindCardUrlResponse.newBuilder();
      Internal.redactElements(localBuilder.params, PayParam.ADAPTER);
      localBuilder.clearUnknownFields();
      return localBuilder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<GetBindCardUrlResponse, Builder>
  {
    public String bind_card_url;
    /**
     * Starts as an empty mutable list so decode and addAllParams can append without a null check.
     */
    public List<PayParam> params = Internal.newMutableList();
    public Integer ret_code;
    
    public Builder setRetCode(Integer paramInteger)
    {
      this.ret_code = paramInteger;
      return this;
    }
    
    public Builder setBindCardUrl(String paramString)
    {
      this.bind_card_url = paramString;
      return this;
    }
    
    /**
     * Appends to the current list.
     */
    public Builder addAllParams(List<PayParam> paramList)
    {
      // Rejects a null element before anything is added, so on failure the builder's list stays as
      // it was.
      Internal.checkElementsNotNull(paramList);
      this.params.addAll(paramList);
      return this;
    }
    
    public GetBindCardUrlResponse build()
    {
      // Unknown fields collected by addUnknownField or addUnknownFields become the message's
      // unknown bytes.
      return new GetBindCardUrlResponse(this.ret_code, this.bind_card_url, this.params, super.buildUnknownFields());
    }
  }
}
