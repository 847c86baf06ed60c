/*
 * Immutable Wire message holding an optional UINT32 retCode at tag 1 and an optional STRING
 * content at tag 2. parseFrom hands bytes to the private adapter, whose decode fills a Builder tag
 * by tag and builds the message. Unrecognised tags are kept as unknown fields. encode and
 * encodedSize visit the same tags in the same order. getRetCode and getContent substitute defaults
 * for absent fields, and hasRetCode and hasContent report whether a value was actually present.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUpdateRsp
  extends Message<GetUpdateRsp, GetUpdateRsp.Builder> {
  public static final ProtoAdapter<GetUpdateRsp> ADAPTER = new ProtoAdapter_GetUpdateRsp();
  
  private static final long serialVersionUID = 0L;
  
  public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
  
  public static final String DEFAULT_CONTENT = "";
  
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;
  
  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;
  
  public GetUpdateRsp(Integer retCode, String content) {
    this(retCode, content, ByteString.EMPTY);
  }
  
  /**
   * No field is required; either may be null, and a null field is then left out when encoding.
   */
  public GetUpdateRsp(Integer retCode, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.content = content;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = this.retCode;
    builder.content = this.content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetUpdateRsp)) {
      return false;
    }
    GetUpdateRsp other = (GetUpdateRsp) o;
    // Both fields and the unknown fields must match; Internal.equals treats two nulls as equal.
    return (unknownFields().equals(other.unknownFields())) && (Internal.equals(this.retCode, other.retCode)) && (Internal.equals(this.content, other.content));
  }
  
  @Override
  public int hashCode() {
    int k = this.hashCode;
    int i = k;
    if (k == 0) {
      int m = unknownFields().hashCode();
      if (this.retCode != null) {
        i = this.retCode.hashCode();
      } else {
        i = 0;
      }
      int j = 0;
      if (this.content != null) {
        j = this.content.hashCode();
      }
      // Example: retCode 1, content null and an unknown-field hash of 1 give (1 + 37) * 37 + 0 =
      // 1406. The cached value is reused on later calls unless it is 0.
      i = (i + m * 37) * 37 + j;
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.retCode != null) {
      builder.append(", retCode=").append(this.retCode);
    }
    if (this.content != null) {
      builder.append(", content=").append(this.content);
    }
    // Fields are appended with a leading ", " that replace swaps for the class name, so retCode 3
    // alone prints "GetUpdateRsp{retCode=3}".
    return builder.replace(0, 2, "GetUpdateRsp{").append('}').toString();
  }
  
  public static final GetUpdateRsp parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public Integer getRetCode()
  {
    if (this.retCode == null) {
      // An absent retCode reads as 0, the same as a received 0; hasRetCode separates the two.
      return DEFAULT_RETCODE;
    }
    return this.retCode;
  }
  
  public String getContent()
  {
    if (this.content == null) {
      // Absent content reads as an empty string; hasContent separates that from received empty
      // content.
      return "";
    }
    return this.content;
  }
  
  public boolean hasRetCode()
  {
    return this.retCode != null;
  }
  
  public boolean hasContent()
  {
    return this.content != null;
  }
  
  private static final class ProtoAdapter_GetUpdateRsp
    extends ProtoAdapter<GetUpdateRsp>
  {
    public ProtoAdapter_GetUpdateRsp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetUpdateRsp.class);
    }
    
    @Override
    public int encodedSize(GetUpdateRsp rsp)
    {
      int i = ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode);
      // Null fields add no size and emit no bytes in encode, keeping the size and the output in
      // agreement.
      int j = ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.content);
      return i + j + rsp.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, GetUpdateRsp rsp) throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.content);
      writer.writeBytes(rsp.unknownFields());
    }
    
    @Override
    public GetUpdateRsp decode(ProtoReader reader)
      throws IOException
    {
      GetUpdateRsp.Builder builder = new GetUpdateRsp.Builder();
      long l = reader.beginMessage();
      for (;;)
      {
        // nextTag yields -1 when the bytes bounded by beginMessage are used up, which ends the
        // loop before endMessage closes the read.
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i)
        {
        default: 
          FieldEncoding encoding = reader.peekFieldEncoding();
          // Unknown tags are decoded by the raw adapter for their wire encoding and saved, so
          // encode can write them back.
          builder.addUnknownField(i, encoding, encoding.rawProtoAdapter().decode(reader));
          break;
        case 2: 
          builder.setContent(ProtoAdapter.STRING.decode(reader));
          break;
        case 1: 
          // Repeated tags overwrite through the setters, so the last value on the wire wins.
          builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
    
    @Override
    public GetUpdateRsp redact(GetUpdateRsp rsp)
    {
      GetUpdateRsp.Builder builder = rsp.newBuilder();
      // Both fields are kept; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<GetUpdateRsp, Builder>
  {
    public Integer retCode;
    
    public String content;
    
    public Builder setRetCode(Integer retCode)
    {
      this.retCode = retCode;
      return this;
    }
    
    public Builder setContent(String content)
    {
      this.content = content;
      return this;
    }
    
    @Override
    public GetUpdateRsp build()
    {
      return new GetUpdateRsp(this.retCode, this.content, super.buildUnknownFields());
    }
  }
}
