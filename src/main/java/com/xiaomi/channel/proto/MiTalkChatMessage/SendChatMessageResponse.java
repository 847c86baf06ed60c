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
 * 发送消息回包
 */
public final class SendChatMessageResponse extends Message<SendChatMessageResponse, SendChatMessageResponse.Builder> {
  /**
   * Declared before the constructors because every instance passes this adapter to the superclass,
   * which uses it to encode and parse.
   */
  public static final ProtoAdapter<SendChatMessageResponse> ADAPTER = new ProtoAdapter_SendChatMessageResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET = 0;

  public static final String DEFAULT_ERROR_MSG = "";

  public static final Long DEFAULT_SEQ = 0L;

  public static final String DEFAULT_SID = "";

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

  /**
   * 消息序列号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long seq;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sid;

  public SendChatMessageResponse(Integer ret, String error_msg, Long seq, String sid) {
    this(ret, error_msg, seq, sid, ByteString.EMPTY);
  }

  /**
   * Any field may be null, meaning absent on the wire. unknownFields holds tags this class does
   * not read, so they survive a re-encode.
   */
  public SendChatMessageResponse(Integer ret, String error_msg, Long seq, String sid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.error_msg = error_msg;
    this.seq = seq;
    this.sid = sid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    builder.error_msg = error_msg;
    builder.seq = seq;
    builder.sid = sid;
    // Copying the unknown fields keeps newBuilder().build() equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SendChatMessageResponse)) return false;
    SendChatMessageResponse o = (SendChatMessageResponse) other;
    // Unknown fields count toward equality, so two responses with the same known values but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret)
        && Internal.equals(error_msg, o.error_msg)
        && Internal.equals(seq, o.seq)
        && Internal.equals(sid, o.sid);
  }

  @Override
  public int hashCode() {
    // Zero means the hash has not been computed yet. A message whose real hash is zero is
    // recomputed on every call, but the result is still correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
      result = result * 37 + (seq != null ? seq.hashCode() : 0);
      result = result * 37 + (sid != null ? sid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ret != null) builder.append(", ret=").append(ret);
    if (error_msg != null) builder.append(", error_msg=").append(error_msg);
    if (seq != null) builder.append(", seq=").append(seq);
    if (sid != null) builder.append(", sid=").append(sid);
    // Replaces the leading ", " of the first field. When every field is null the buffer is empty
    // and the result is SendChatMessageResponse{}.
    return builder.replace(0, 2, "SendChatMessageResponse{").append('}').toString();
  }

  public static final SendChatMessageResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Returns the default when ret is absent. Use hasRet to tell an absent code from an explicit
   * zero.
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

  /**
   * seq is a uint64 held in a signed Long, so values of 2^63 and above read as negative.
   */
  public Long getSeq() {
    if (seq != null) {
      return seq;
    } else {
      return DEFAULT_SEQ;
    }
  }

  public String getSid() {
    if (sid != null) {
      return sid;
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

  public boolean hasSeq() {
    if (seq != null) {
      return true;
    } else {
      return false;
    }
  }

  public boolean hasSid() {
    if (sid != null) {
      return true;
    } else {
      return false;
    }
  }

  public static final class Builder extends Message.Builder<SendChatMessageResponse, Builder> {
    public Integer ret;

    public String error_msg;

    public Long seq;

    public String sid;

    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    public Builder setErrorMsg(String error_msg) {
      this.error_msg = error_msg;
      return this;
    }

    public Builder setSeq(Long seq) {
      this.seq = seq;
      return this;
    }

    public Builder setSid(String sid) {
      this.sid = sid;
      return this;
    }

    @Override
    public SendChatMessageResponse build() {
      return new SendChatMessageResponse(ret, error_msg, seq, sid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SendChatMessageResponse extends ProtoAdapter<SendChatMessageResponse> {
    public ProtoAdapter_SendChatMessageResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SendChatMessageResponse.class);
    }

    @Override
    public int encodedSize(SendChatMessageResponse value) {
      // Must count exactly the fields encode writes. Null fields add nothing, just as encode skips
      // them.
      return UINT32.encodedSizeWithTag(1, value.ret)
          + STRING.encodedSizeWithTag(2, value.error_msg)
          + UINT64.encodedSizeWithTag(3, value.seq)
          + STRING.encodedSizeWithTag(4, value.sid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SendChatMessageResponse value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.ret);
      STRING.encodeWithTag(writer, 2, value.error_msg);
      UINT64.encodeWithTag(writer, 3, value.seq);
      STRING.encodeWithTag(writer, 4, value.sid);
      // Unknown fields are written after the known ones, so data from a newer schema passes
      // through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SendChatMessageResponse decode(ProtoReader reader) throws IOException {
      SendChatMessageResponse.Builder builder = new SendChatMessageResponse.Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the later value
      // overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setRet(UINT32.decode(reader)); break;
          case 2: builder.setErrorMsg(STRING.decode(reader)); break;
          case 3: builder.setSeq(UINT64.decode(reader)); break;
          case 4: builder.setSid(STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are kept as raw values instead of being dropped.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SendChatMessageResponse redact(SendChatMessageResponse value) {
      // No field here is marked redacted, so this only removes the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
