/*
 * Defines an immutable Wire protobuf message with a single uint32 result code at tag 1. parseFrom
 * decodes bytes through the shared ADAPTER, which reads tag 1 into a Builder and keeps every other
 * tag as unknown fields. getRetCode maps an absent code to DEFAULT_RETCODE, and hasRetCode reports
 * whether a code was present, so callers can tell an absent code from an explicit zero.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DeleteManagerRsp
  extends Message<DeleteManagerRsp, DeleteManagerRsp.Builder>
{
  public static final ProtoAdapter<DeleteManagerRsp> ADAPTER = new ProtoAdapter_DeleteManagerRsp();
  /**
   * getRetCode returns this when retCode is null.
   */
  public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer retCode;
  
  public DeleteManagerRsp(Integer retCode)
  {
    this(retCode, ByteString.EMPTY);
  }
  
  public DeleteManagerRsp(Integer retCode, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
  }
  
  /**
   * Malformed input makes the adapter throw IOException.
   */
  public static final DeleteManagerRsp parseFrom(byte[] bytes) throws IOException
  {
    return ADAPTER.decode(bytes);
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
    if (!(other instanceof DeleteManagerRsp)) {
      return false;
    }
    DeleteManagerRsp rsp = (DeleteManagerRsp)other;
    if ((!unknownFields().equals(rsp.unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode))) {
      return false;
    }
    return true;
  }
  
  /**
   * A message decoded from an empty byte array has a null retCode, so this returns 0 and
   * hasRetCode returns false.
   */
  public Integer getRetCode()
  {
    if (this.retCode == null) {
      return DEFAULT_RETCODE;
    }
    return this.retCode;
  }
  
  public boolean hasRetCode()
  {
    return this.retCode != null;
  }
  
  @Override
  public int hashCode()
  {
    // The hash is computed once and cached in the inherited field.
    int result = this.hashCode;
    // The hash is cached, with zero meaning not yet computed. A message that really hashes to 0 is
    // recomputed on each call.
    if (result == 0)
    {
      int unknownFieldsHash = unknownFields().hashCode();
      int retCodeHash;
      if (this.retCode != null) {
        retCodeHash = this.retCode.hashCode();
      } else {
        retCodeHash = 0;
      }
      // Combines the unknown-field hash with the code's hash, using 0 for a null code.
      result = unknownFieldsHash * 37 + retCodeHash;
      this.hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.retCode != null)
    {
      builder.append(", retCode=");
      builder.append(this.retCode);
    }
    // This strips the leading ", ", giving for example "DeleteManagerRsp{retCode=0}", or
    // "DeleteManagerRsp{}" when the code is null.
    builder.replace(0, 2, "DeleteManagerRsp{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_DeleteManagerRsp
    extends ProtoAdapter<DeleteManagerRsp>
  {
    public ProtoAdapter_DeleteManagerRsp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, DeleteManagerRsp.class);
    }
    
    @Override
    public int encodedSize(DeleteManagerRsp value)
    {
      // A null retCode adds no bytes; the unknown fields add their raw length.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, DeleteManagerRsp value) throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public DeleteManagerRsp decode(ProtoReader reader) throws IOException
    {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        // Any tag other than 1 is stored as an unknown field, and continue skips the setRetCode
        // call below.
        if (tag != 1)
        {
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          continue;
        }
        // If tag 1 appears more than once, the last value wins, because each occurrence overwrites
        // the builder field.
        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public DeleteManagerRsp redact(DeleteManagerRsp value)
    {
      Builder builder = value.newBuilder();
      // This clears only the unknown fields and keeps retCode.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<DeleteManagerRsp, Builder>
  {
    public Integer retCode;
    
    @Override
    public DeleteManagerRsp build()
    {
      // The unknown fields gathered by the builder go into the new message, so they are re-encoded
      // with it.
      return new DeleteManagerRsp(this.retCode, super.buildUnknownFields());
    }
    
    public Builder setRetCode(Integer retCode)
    {
      this.retCode = retCode;
      return this;
    }
  }
}
