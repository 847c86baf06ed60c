/*
 * Immutable Wire protobuf response with an optional numeric retCode and a text retMsg. parseFrom
 * decodes received bytes through ADAPTER. The get methods return defaults for absent fields, while
 * the has methods report whether each field was present. Builder and decode accept any combination
 * of missing fields, and unknown tags are kept and written out again on encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FocusTopicRsp extends Message<FocusTopicRsp, FocusTopicRsp.Builder> {
  public static final ProtoAdapter<FocusTopicRsp> ADAPTER = new ProtoAdapter_FocusTopicRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by getRetCode when retCode was not set.
   */
  public static final Integer DEFAULT_RETCODE = 0;

  public static final String DEFAULT_RETMSG = "";

  /**
   * 响应码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;

  /**
   * 响应码描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String retMsg;

  public FocusTopicRsp(Integer retCode, String retMsg) {
    this(retCode, retMsg, ByteString.EMPTY);
  }

  public FocusTopicRsp(Integer retCode, String retMsg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.retMsg = retMsg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.retMsg = retMsg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FocusTopicRsp)) return false;
    FocusTopicRsp o = (FocusTopicRsp) other;
    // Both fields and the unknown bytes must match, with null equal to null.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
        && com.squareup.wire.internal.Internal.equals(retMsg, o.retMsg);
  }

  @Override
  public int hashCode() {
    // Cached after first use in the inherited hashCode field; fields are folded in as result*37
    // plus their hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The leading ", " of the first printed field is replaced by the prefix. retCode 0 and retMsg
    // "ok" give FocusTopicRsp{retCode=0, retMsg=ok}, and with neither field set the result is
    // FocusTopicRsp{}.
    if (retCode != null) builder.append(", retCode=").append(retCode);
    if (retMsg != null) builder.append(", retMsg=").append(retMsg);
    return builder.replace(0, 2, "FocusTopicRsp{").append('}').toString();
  }

  /**
   * Decodes the whole array as one message; malformed input raises IOException.
   */
  public static final FocusTopicRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    // An absent code reads as 0, the same as an explicit 0; hasRetCode tells the two apart.
    return (this.retCode == null) ? DEFAULT_RETCODE : this.retCode;
  }

  public String getRetMsg() {
    // Never returns null: an absent message becomes an empty string.
    return (this.retMsg == null) ? "" : this.retMsg;
  }

  public boolean hasRetCode() {
    return this.retCode != null;
  }

  public boolean hasRetMsg() {
    return this.retMsg != null;
  }

  private static final class ProtoAdapter_FocusTopicRsp extends ProtoAdapter<FocusTopicRsp> {
    public ProtoAdapter_FocusTopicRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FocusTopicRsp.class);
    }

    @Override
    public int encodedSize(FocusTopicRsp value) {
      // Has to agree with encode byte for byte, because it is used as the length prefix when this
      // message is nested.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FocusTopicRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FocusTopicRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Decoded into a signed Integer, so a code above 2147483647 comes back negative.
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setRetMsg(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are stored with their wire encoding, so encode can write them back
            // after tag 2.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FocusTopicRsp redact(FocusTopicRsp value) {
      // Only the unknown fields are removed; retCode and retMsg stay.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FocusTopicRsp, Builder> {
    public Integer retCode;

    public String retMsg;

    public Builder() {
    }

    /**
     * 响应码
     */
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    /**
     * 响应码描述
     */
    public Builder setRetMsg(String retMsg) {
      this.retMsg = retMsg;
      return this;
    }

    @Override
    public FocusTopicRsp build() {
      // No required-field check happens here; both values may be null.
      return new FocusTopicRsp(retCode, retMsg, super.buildUnknownFields());
    }
  }
}
