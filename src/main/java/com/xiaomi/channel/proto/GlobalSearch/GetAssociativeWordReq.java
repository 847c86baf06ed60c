/*
 * Models a Wire protobuf request with a required string keyword at tag 1 and optional uint32 index
 * and limit at tags 2 and 3. The Builder enforces the one rule this message has: build() throws
 * when keyword is null. As a result, decoding bytes without tag 1 fails instead of yielding a
 * message. newBuilder() copies all three fields and the unknown bytes, so an existing request can
 * be altered and rebuilt. toByteArray() hands the message to the nested ADAPTER, whose encode
 * writes the three tags in order and then the unknown bytes.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetAssociativeWordReq
  extends Message<GetAssociativeWordReq, GetAssociativeWordReq.Builder>
{
  public static final ProtoAdapter<GetAssociativeWordReq> ADAPTER = new ProtoAdapter_GetAssociativeWordReq();
  public static final Integer DEFAULT_INDEX = Integer.valueOf(0);
  public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
  public static final String DEFAULT_KEYWORD = "";
  private static final long serialVersionUID = 0L;
  /**
   * A uint32 is stored in a signed Integer, so wire values above 2^31-1 come back negative. For
   * example, 4294967295 reads as -1.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer index;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer limit;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED)
  public final String keyword;
  
  public GetAssociativeWordReq(String keyword, Integer index, Integer limit)
  {
    this(keyword, index, limit, ByteString.EMPTY);
  }
  
  /**
   * Stores the arguments as given. The non-null keyword that equals and hashCode rely on is
   * checked only in Builder.build().
   */
  public GetAssociativeWordReq(String keyword, Integer index, Integer limit, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.keyword = keyword;
    this.index = index;
    this.limit = limit;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.keyword = this.keyword;
    builder.index = this.index;
    builder.limit = this.limit;
    // Carrying the unknown fields over means a request decoded and then rebuilt still re-encodes
    // tags it did not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof GetAssociativeWordReq)) {
      return false;
    }
    GetAssociativeWordReq req = (GetAssociativeWordReq)other;
    // keyword is compared with its own equals, which expects the non-null keyword that build()
    // guarantees. index and limit go through the null-safe Internal.equals.
    if ((!unknownFields().equals(req.unknownFields())) || (!this.keyword.equals(req.keyword)) || (!Internal.equals(this.index, req.index)) || (!Internal.equals(this.limit, req.limit))) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    int j = this.hashCode;
    int i = j;
    if (j == 0)
    {
      j = unknownFields().hashCode();
      // keyword is hashed directly for the same reason. index and limit each contribute 0 when
      // null.
      int k = this.keyword.hashCode();
      Integer value = this.index;
      int m = 0;
      if (value != null) {
        i = this.index.hashCode();
      } else {
        i = 0;
      }
      value = this.limit;
      if (value != null) {
        m = this.limit.hashCode();
      }
      // Three rounds of multiplying by 37. For example, j=1, k=2, i=3 and m=4 give
      // ((37+2)*37+3)*37+4 = 1446*37+4 = 53506.
      i = ((j * 37 + k) * 37 + i) * 37 + m;
      this.hashCode = i;
      return i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // keyword is always printed, even when null, while index and limit appear only when set. The
    // leading ", " is then replaced by the class name and brace.
    sb.append(", keyword=");
    sb.append(this.keyword);
    if (this.index != null)
    {
      sb.append(", index=");
      sb.append(this.index);
    }
    if (this.limit != null)
    {
      sb.append(", limit=");
      sb.append(this.limit);
    }
    sb.replace(0, 2, "GetAssociativeWordReq{");
    sb.append('}');
    return sb.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final class Builder
    extends Message.Builder<GetAssociativeWordReq, Builder>
  {
    public Integer index;
    public String keyword;
    public Integer limit;
    
    @Override
    public GetAssociativeWordReq build()
    {
      // The check runs before construction. Internal.missingRequiredFields builds an
      // IllegalStateException that names keyword, and that exception is thrown here.
      String value = this.keyword;
      if (value != null) {
        return new GetAssociativeWordReq(this.keyword, this.index, this.limit, super.buildUnknownFields());
      }
      throw Internal.missingRequiredFields(new Object[] { value, "keyword" });
    }
    
    public Builder setLimit(Integer limit)
    {
      this.limit = limit;
      return this;
    }
    
    /**
     * Passing null here makes the next build() throw, because keyword is the required field.
     */
    public Builder setKeyword(String keyword)
    {
      this.keyword = keyword;
      return this;
    }
    
    public Builder setIndex(Integer index)
    {
      this.index = index;
      return this;
    }
  }
  
  private static final class ProtoAdapter_GetAssociativeWordReq
    extends ProtoAdapter<GetAssociativeWordReq>
  {
    public ProtoAdapter_GetAssociativeWordReq()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetAssociativeWordReq.class);
    }
    
    @Override
    public int encodedSize(GetAssociativeWordReq req)
    {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, req.keyword) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.index) + ProtoAdapter.UINT32.encodedSizeWithTag(3, req.limit) + req.unknownFields().size();
    }
    
    @Override
    public GetAssociativeWordReq redact(GetAssociativeWordReq req)
    {
      // Goes through newBuilder and build, so a request whose keyword is set rebuilds fine. Only
      // the unknown fields are dropped.
      Builder builder = req.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public GetAssociativeWordReq decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        // Tags 1, 2 and 3 map to keyword, index and limit. Any other tag is kept raw, with the
        // encoding peeked from the wire.
        if (tag != 1)
        {
          if (tag != 2)
          {
            if (tag != 3)
            {
              // Fields this version does not know are kept as unknown fields
              FieldEncoding encoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
            else
            {
              builder.setLimit(ProtoAdapter.UINT32.decode(reader));
            }
          }
          else {
            builder.setIndex(ProtoAdapter.UINT32.decode(reader));
          }
        }
        else {
          builder.setKeyword(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      // Throws here when tag 1 never appeared, because build() requires keyword. Tags 2 and 3 may
      // be absent.
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, GetAssociativeWordReq req)
      throws IOException
    {
      // Fields are written in tag order 1, 2, 3, and a null index or limit writes nothing.
      // encodedSize adds up the same terms.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, req.keyword);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.index);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, req.limit);
      writer.writeBytes(req.unknownFields());
    }
  }
}
