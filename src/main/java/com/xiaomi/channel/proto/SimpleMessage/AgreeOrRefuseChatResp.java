/*
 * Wraps one optional unsigned 32-bit retCode as an immutable Wire message and converts it to and
 * from protobuf bytes. toByteArray encodes through ADAPTER, which writes tag 1 only when retCode
 * is set and then any kept unknown fields. parseFrom decodes through the same adapter, which fills
 * a Builder. getRetCode reads an absent value as DEFAULT_RETCODE (0), and hasRetCode tells that
 * case apart from an explicit 0.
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

/**
 * 是否同意聊天
 */
public final class AgreeOrRefuseChatResp
  extends Message<AgreeOrRefuseChatResp, AgreeOrRefuseChatResp.Builder>
{
  public static final ProtoAdapter<AgreeOrRefuseChatResp> ADAPTER = new ProtoAdapter_AgreeOrRefuseChatResp();
  public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * 返回值
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=1)
  public final Integer retCode;
  
  public AgreeOrRefuseChatResp(Integer retCode)
  {
    this(retCode, ByteString.EMPTY);
  }
  
  public AgreeOrRefuseChatResp(Integer retCode, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.retCode = this.retCode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof AgreeOrRefuseChatResp)) {
      return false;
    }
    other = (AgreeOrRefuseChatResp)other;
    // Unknown fields are part of equality, and two null retCode values count as equal.
    return (unknownFields().equals(((AgreeOrRefuseChatResp)other).unknownFields())) && (Internal.equals(this.retCode, ((AgreeOrRefuseChatResp)other).retCode));
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    int j = i;
    // Zero means nothing is cached, so a hash that is truly 0 is recomputed each call.
    if (i == 0)
    {
      j = unknownFields().hashCode();
      if (this.retCode != null) {
        // If retCode is null, i still holds the cached 0 read above, so a null retCode adds 0.
        i = this.retCode.hashCode();
      }
      // For example, unknown-field hash 2 and retCode hash 5 give 5 + 2*37 = 79.
      this.hashCode = (i + j * 37);
      j = this.hashCode;
    }
    return j;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.retCode != null)
    {
      stringBuilder.append(", retCode=");
      stringBuilder.append(this.retCode);
    }
    // This replaces the leading ", " with the class prefix; an unset retCode leaves the builder
    // empty, giving "AgreeOrRefuseChatResp{}".
    stringBuilder.replace(0, 2, "AgreeOrRefuseChatResp{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final AgreeOrRefuseChatResp parseFrom(byte[] bytes)
    throws IOException
  {
    // Throws IOException if the bytes are not a well-formed message.
    return ADAPTER.decode(bytes);
  }
  
  public Integer getRetCode()
  {
    if (this.retCode == null) {
      // An absent retCode reads as 0, so use hasRetCode when an explicit 0 must be told apart.
      return DEFAULT_RETCODE;
    }
    return this.retCode;
  }
  
  public boolean hasRetCode()
  {
    return this.retCode != null;
  }
  
  public static final class Builder
    extends Message.Builder<AgreeOrRefuseChatResp, Builder>
  {
    public Integer retCode;
    
    @Override
    public AgreeOrRefuseChatResp build()
    {
      // If setRetCode was never called, retCode stays null and tag 1 is omitted on encode.
      return new AgreeOrRefuseChatResp(this.retCode, super.buildUnknownFields());
    }
    
    public Builder setRetCode(Integer retCode)
    {
      this.retCode = retCode;
      return this;
    }
  }
  
  private static final class ProtoAdapter_AgreeOrRefuseChatResp
    extends ProtoAdapter<AgreeOrRefuseChatResp>
  {
    public ProtoAdapter_AgreeOrRefuseChatResp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AgreeOrRefuseChatResp.class);
    }
    
    @Override
    public int encodedSize(AgreeOrRefuseChatResp resp)
    {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, resp.retCode) + resp.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, AgreeOrRefuseChatResp resp) throws IOException
    {
      // A null retCode writes nothing, but an explicit 0 is written and comes back as set.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, resp.retCode);
      writer.writeBytes(resp.unknownFields());
    }
    
    @Override
    public AgreeOrRefuseChatResp redact(AgreeOrRefuseChatResp resp)
    {
      AgreeOrRefuseChatResp.Builder builder = resp.newBuilder();
      // Only unknown fields are cleared; retCode survives.
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AgreeOrRefuseChatResp decode(ProtoReader reader)
      throws IOException
    {
      AgreeOrRefuseChatResp.Builder builder = new AgreeOrRefuseChatResp.Builder();
      long l = reader.beginMessage();
      for (;;)
      {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        // Any tag other than 1 is kept as an unknown field under its original wire type.
        if (i != 1)
        {
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
        else
        {
          builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
  }
}
