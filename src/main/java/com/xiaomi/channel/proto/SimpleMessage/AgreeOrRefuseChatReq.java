/*
 * Holds a request made of two optional unsigned 64-bit ids (fromId, toId) and an unsigned 32-bit
 * isAgree value as an immutable Wire message, and converts it to and from protobuf bytes. Callers
 * assemble it through the constructors or the Builder and serialize it with toByteArray. The
 * nested adapter writes fields in tag order 1, 2, 3, followed by any unknown fields. Its decode
 * fills a Builder from tags in whatever order they arrive. A null field means absent, and the
 * fields themselves are never replaced by the declared defaults.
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
public final class AgreeOrRefuseChatReq
  extends Message<AgreeOrRefuseChatReq, AgreeOrRefuseChatReq.Builder>
{
  public static final ProtoAdapter<AgreeOrRefuseChatReq> ADAPTER = new ProtoAdapter_AgreeOrRefuseChatReq();
  /**
   * Unlike the ids, whose declared default is 0, isAgree has a declared default of 1.
   */
  public static final Integer DEFAULT_ISAGREE = Integer.valueOf(1);
  public static final Long DEFAULT_FROMID = Long.valueOf(0L);
  public static final Long DEFAULT_TOID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * 是否同意加入
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=3)
  public final Integer isAgree;
  /**
   * 发出的人ID
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=1)
  public final Long fromId;
  /**
   * 处理人ID
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=2)
  public final Long toId;
  
  /**
   * Parameters follow tag order (fromId 1, toId 2, isAgree 3), not the field declaration order
   * above.
   */
  public AgreeOrRefuseChatReq(Long fromId, Long toId, Integer isAgree)
  {
    this(fromId, toId, isAgree, ByteString.EMPTY);
  }
  
  public AgreeOrRefuseChatReq(Long fromId, Long toId, Integer isAgree, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.fromId = fromId;
    this.toId = toId;
    this.isAgree = isAgree;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.fromId = this.fromId;
    builder.toId = this.toId;
    builder.isAgree = this.isAgree;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof AgreeOrRefuseChatReq)) {
      return false;
    }
    other = (AgreeOrRefuseChatReq)other;
    // All three fields compare null-safely through Internal.equals, and differing unknown fields
    // make two messages unequal.
    return (unknownFields().equals(((AgreeOrRefuseChatReq)other).unknownFields())) && (Internal.equals(this.fromId, ((AgreeOrRefuseChatReq)other).fromId)) && (Internal.equals(this.toId, ((AgreeOrRefuseChatReq)other).toId)) && (Internal.equals(this.isAgree, ((AgreeOrRefuseChatReq)other).isAgree));
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    int j = i;
    // Zero means the hash is not cached yet, so a hash that computes to 0 is rebuilt on every
    // call.
    if (i == 0)
    {
      int k = unknownFields().hashCode();
      if (this.fromId != null) {
        i = this.fromId.hashCode();
      } else {
        i = 0;
      }
      int m = i;
      if (this.toId != null) {
        i = this.toId.hashCode();
      } else {
        i = 0;
      }
      j = 0;
      if (this.isAgree != null) {
        j = this.isAgree.hashCode();
      }
      // Unknown-field hash 1 and field hashes 2, 3 and 4 give ((1*37+2)*37+3)*37+4 = 53506; a null
      // field contributes 0.
      this.hashCode = ((k * 37 + m) * 37 + i) * 37 + j;
      j = this.hashCode;
    }
    return j;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (this.fromId != null)
    {
      stringBuilder.append(", fromId=");
      stringBuilder.append(this.fromId);
    }
    if (this.toId != null)
    {
      stringBuilder.append(", toId=");
      stringBuilder.append(this.toId);
    }
    if (this.isAgree != null)
    {
      stringBuilder.append(", isAgree=");
      stringBuilder.append(this.isAgree);
    }
    // This swaps the ", " before the first part for the class prefix, so ", toId=7" ends as
    // "AgreeOrRefuseChatReq{toId=7}". With nothing set, the result is "AgreeOrRefuseChatReq{}".
    stringBuilder.replace(0, 2, "AgreeOrRefuseChatReq{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final class Builder
    extends Message.Builder<AgreeOrRefuseChatReq, Builder>
  {
    public Long fromId;
    public Integer isAgree;
    public Long toId;
    
    @Override
    public AgreeOrRefuseChatReq build()
    {
      // Any field never set stays null and is left out when encoding.
      return new AgreeOrRefuseChatReq(this.fromId, this.toId, this.isAgree, super.buildUnknownFields());
    }
    
    public Builder setFromId(Long fromId)
    {
      this.fromId = fromId;
      return this;
    }
    
    public Builder setIsAgree(Integer isAgree)
    {
      this.isAgree = isAgree;
      return this;
    }
    
    public Builder setToId(Long toId)
    {
      this.toId = toId;
      return this;
    }
  }
  
  private static final class ProtoAdapter_AgreeOrRefuseChatReq
    extends ProtoAdapter<AgreeOrRefuseChatReq>
  {
    public ProtoAdapter_AgreeOrRefuseChatReq()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AgreeOrRefuseChatReq.class);
    }
    
    @Override
    public int encodedSize(AgreeOrRefuseChatReq req)
    {
      // This has to match encode exactly: a null field counts as zero bytes, and unknown fields
      // count at their raw size.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.fromId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, req.toId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, req.isAgree) + req.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, AgreeOrRefuseChatReq req) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.fromId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, req.toId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, req.isAgree);
      // Unknown fields go last, as raw bytes.
      writer.writeBytes(req.unknownFields());
    }
    
    @Override
    public AgreeOrRefuseChatReq redact(AgreeOrRefuseChatReq req)
    {
      AgreeOrRefuseChatReq.Builder builder = req.newBuilder();
      // Only unknown fields are removed; the ids and isAgree are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AgreeOrRefuseChatReq decode(ProtoReader reader)
      throws IOException
    {
      AgreeOrRefuseChatReq.Builder builder = new AgreeOrRefuseChatReq.Builder();
      // endMessage needs the token from beginMessage to finish reading this message.
      long l = reader.beginMessage();
      for (;;)
      {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        // Cases are chosen by tag number, so input order does not matter, and a tag seen twice
        // keeps its last value.
        switch (i)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // An unrecognized tag is decoded with the raw adapter of its wire type and kept for
          // re-encoding.
          builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 3: 
          builder.setIsAgree(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2: 
          builder.setToId(ProtoAdapter.UINT64.decode(reader));
          break;
        case 1: 
          builder.setFromId(ProtoAdapter.UINT64.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
  }
}
