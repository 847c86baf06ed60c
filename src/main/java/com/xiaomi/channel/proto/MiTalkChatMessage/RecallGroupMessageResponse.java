/*
 * Holds a result of two fields, an unsigned 32-bit code and a text message, and converts it to and
 * from protobuf wire bytes with Wire. parseFrom decodes bytes through the shared adapter into a
 * Builder and then into an immutable instance. The get methods substitute defaults for absent
 * fields, while the has methods report whether a field was actually present. Unrecognised tags
 * survive decoding, equality checks and re-encoding as unknown fields.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RecallGroupMessageResponse
  extends Message<RecallGroupMessageResponse, RecallGroupMessageResponse.Builder>
{
  public static final ProtoAdapter<RecallGroupMessageResponse> ADAPTER = new ProtoAdapter_RecallGroupMessageResponse();
  /**
   * Only the getters apply these defaults; the fields themselves stay null when absent.
   */
  public static final String DEFAULT_ERROR_MSG = "";
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * ret is tag 1 and error_msg is tag 2. Unsigned values above Integer.MAX_VALUE appear as
   * negative Integer values.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String error_msg;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer ret;
  
  public RecallGroupMessageResponse(Integer ret, String error_msg)
  {
    this(ret, error_msg, ByteString.EMPTY);
  }
  
  public RecallGroupMessageResponse(Integer ret, String error_msg, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
  }
  
  public static final RecallGroupMessageResponse parseFrom(byte[] bytes)
    throws IOException
  {
    // Throws IOException on malformed input. Missing fields do not cause a failure; they stay
    // null.
    return ADAPTER.decode(bytes);
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.error_msg = this.error_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof RecallGroupMessageResponse)) {
      return false;
    }
    RecallGroupMessageResponse response = (RecallGroupMessageResponse)other;
    // Both known fields and the unknown fields must match for two responses to be equal.
    return (unknownFields().equals(response.unknownFields())) && (Internal.equals(this.ret, response.ret)) && (Internal.equals(this.error_msg, response.error_msg));
  }
  
  /**
   * Returns the empty string when the field is absent, so a caller that must tell absence apart
   * from an empty message has to check hasErrorMsg.
   */
  public String getErrorMsg()
  {
    if (this.error_msg == null) {
      return "";
    }
    return this.error_msg;
  }
  
  /**
   * An absent code and an explicit 0 both return 0 here; hasRet tells them apart.
   */
  public Integer getRet()
  {
    if (this.ret == null) {
      return DEFAULT_RET;
    }
    return this.ret;
  }
  
  public boolean hasErrorMsg()
  {
    return this.error_msg != null;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public int hashCode()
  {
    // Caches the result in the inherited hashCode field, and a real hash of 0 is recomputed on
    // each call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
      result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // With ret=0 and error_msg=ok this builds ", ret=0, error_msg=ok". The first two characters
    // are then replaced by the prefix, giving "RecallGroupMessageResponse{ret=0, error_msg=ok}".
    StringBuilder builder = new StringBuilder();
    if (this.ret != null) {
      builder.append(", ret=").append(this.ret);
    }
    if (this.error_msg != null) {
      builder.append(", error_msg=").append(this.error_msg);
    }
    return builder.replace(0, 2, "RecallGroupMessageResponse{").append('}').toString();
  }
  
  public static final class Builder
    extends Message.Builder<RecallGroupMessageResponse, Builder>
  {
    public String error_msg;
    public Integer ret;
    
    public Builder setErrorMsg(String error_msg)
    {
      this.error_msg = error_msg;
      return this;
    }
    
    public Builder setRet(Integer ret)
    {
      this.ret = ret;
      return this;
    }
    
    public RecallGroupMessageResponse build()
    {
      // Passes the gathered unknown fields into the immutable result.
      return new RecallGroupMessageResponse(this.ret, this.error_msg, super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_RecallGroupMessageResponse
    extends ProtoAdapter<RecallGroupMessageResponse>
  {
    public ProtoAdapter_RecallGroupMessageResponse()
    {
      super(FieldEncoding.LENGTH_DELIMITED, RecallGroupMessageResponse.class);
    }
    
    public RecallGroupMessageResponse decode(ProtoReader reader)
      throws IOException
    {
      RecallGroupMessageResponse.Builder builder = new RecallGroupMessageResponse.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        // -1 marks the end of this message's bytes. The token links endMessage to the matching
        // beginMessage.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // Keeps unrecognised tags with their wire type so they can be written back unchanged.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // If tag 1 appears more than once, the last value replaces the earlier ones.
          builder.setRet(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2: 
          builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, RecallGroupMessageResponse response)
      throws IOException
    {
      // Wire skips null fields, and the unknown fields are appended after tags 1 and 2.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, response.error_msg);
      writer.writeBytes(response.unknownFields());
    }
    
    public int encodedSize(RecallGroupMessageResponse response)
    {
      int retSize = ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret);
      int errorMsgSize = ProtoAdapter.STRING.encodedSizeWithTag(2, response.error_msg);
      // Must equal what encode writes, because this size becomes the length prefix when the
      // message is nested.
      return response.unknownFields().size() + (errorMsgSize + retSize);
    }
    
    public RecallGroupMessageResponse redact(RecallGroupMessageResponse response)
    {
      // Removes only the unknown fields; ret and error_msg are kept.
      RecallGroupMessageResponse.Builder builder = response.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
