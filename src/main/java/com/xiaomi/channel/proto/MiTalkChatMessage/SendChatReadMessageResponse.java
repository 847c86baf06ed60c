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

/**
 * 消息已读上报回包
 */
public final class SendChatReadMessageResponse extends Message<SendChatReadMessageResponse, SendChatReadMessageResponse.Builder> {
  /**
   * Must be initialised before any instance, because both constructors pass it to the superclass.
   */
  public static final ProtoAdapter<SendChatReadMessageResponse> ADAPTER = new ProtoAdapter_SendChatReadMessageResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET = 0;

  public static final String DEFAULT_ERROR_MSG = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ret;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_msg;

  public SendChatReadMessageResponse(Integer ret, String error_msg) {
    this(ret, error_msg, ByteString.EMPTY);
  }

  /**
   * Either field may be null, meaning absent. unknownFields keeps tags not read here so a
   * re-encode does not lose them.
   */
  public SendChatReadMessageResponse(Integer ret, String error_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    builder.error_msg = error_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendChatReadMessageResponse)) return false;
    SendChatReadMessageResponse o = (SendChatReadMessageResponse) other;
    // Two responses with the same ret and error_msg are still unequal if their unknown bytes
    // differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret)
        && Internal.equals(error_msg, o.error_msg);
  }

  @Override
  public int hashCode() {
    // Zero means not yet computed, so a real hash of zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ret != null) builder.append(", ret=").append(ret);
    if (error_msg != null) builder.append(", error_msg=").append(error_msg);
    // Removes the leading ", ". If both fields are null the result is
    // SendChatReadMessageResponse{}.
    return builder.replace(0, 2, "SendChatReadMessageResponse{").append('}').toString();
  }

  public static final SendChatReadMessageResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Falls back to the default when ret is absent. hasRet separates absent from an explicit zero.
   */
  public Integer getRet() {
    if (ret != null) {
      return ret;
    } else {
      return DEFAULT_RET;
    }
  }

  public String getErrorMsg() {
    if (error_msg != null) {
      return error_msg;
    } else {
      return "";
    }
  }

  public boolean hasRet() {
    if (ret != null) {
      return true;
    } else {
      return false;
    }
  }

  public boolean hasErrorMsg() {
    if (error_msg != null) {
      return true;
    } else {
      return false;
    }
  }

  public static final class Builder extends Message.Builder<SendChatReadMessageResponse, Builder> {
    public Integer ret;

    public String error_msg;

    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    public Builder setErrorMsg(String error_msg) {
      this.error_msg = error_msg;
      return this;
    }

    @Override
    public SendChatReadMessageResponse build() {
      return new SendChatReadMessageResponse(ret, error_msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SendChatReadMessageResponse extends ProtoAdapter<SendChatReadMessageResponse> {
    public ProtoAdapter_SendChatReadMessageResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SendChatReadMessageResponse.class);
    }

    @Override
    public int encodedSize(SendChatReadMessageResponse value) {
      // Must stay in step with encode. Null fields contribute nothing to the size.
      return UINT32.encodedSizeWithTag(1, value.ret)
          + STRING.encodedSizeWithTag(2, value.error_msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendChatReadMessageResponse value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.ret);
      STRING.encodeWithTag(writer, 2, value.error_msg);
      // Unknown fields follow the known ones so they pass through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendChatReadMessageResponse decode(ProtoReader reader) throws IOException {
      SendChatReadMessageResponse.Builder builder = new SendChatReadMessageResponse.Builder();
      long token = reader.beginMessage();
      // Stops at -1, the end of this message. If a tag repeats, the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setRet(UINT32.decode(reader)); break;
          case 2: builder.setErrorMsg(STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SendChatReadMessageResponse redact(SendChatReadMessageResponse value) {
      // Nothing here is marked redacted, so only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
