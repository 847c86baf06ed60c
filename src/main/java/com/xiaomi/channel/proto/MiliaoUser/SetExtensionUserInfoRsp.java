/*
 * Holds a two-field reply, an unsigned 32-bit ret_code and an optional err_msg string, and turns
 * protobuf bytes into it through parseFrom and the nested adapter. The adapter's decode fills a
 * Builder one tag at a time, and build() makes the immutable message without checking any field.
 * Unrecognised tags are kept and written back after the known fields on encode. getRetCode and
 * getErrMsg replace absent fields with 0 and an empty string, while the has methods report whether
 * each field was present.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetExtensionUserInfoRsp extends Message<SetExtensionUserInfoRsp, SetExtensionUserInfoRsp.Builder> {
  public static final ProtoAdapter<SetExtensionUserInfoRsp> ADAPTER = new ProtoAdapter_SetExtensionUserInfoRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET_CODE = 0;

  public static final String DEFAULT_ERR_MSG = "";

  /**
   * REQUIRED in the schema, but build() does not check it, so a decoded response without tag 1 has
   * a null ret_code.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  public SetExtensionUserInfoRsp(Integer ret_code, String err_msg) {
    this(ret_code, err_msg, ByteString.EMPTY);
  }

  public SetExtensionUserInfoRsp(Integer ret_code, String err_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret_code = ret_code;
    this.err_msg = err_msg;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret_code = ret_code;
    builder.err_msg = err_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SetExtensionUserInfoRsp)) return false;
    SetExtensionUserInfoRsp o = (SetExtensionUserInfoRsp) other;
    // An absent field equals only another absent field, so a null ret_code differs from an
    // explicit 0 even though getRetCode returns 0 for both.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(this.ret_code, o.ret_code)
        && Internal.equals(err_msg, o.err_msg);
  }

  public int hashCode() {
    // The superclass field caches the hash, with 0 meaning not yet computed. For example,
    // unknown-field hash U, ret_code 5 and a null err_msg give (U*37+5)*37+0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.ret_code != null ? this.ret_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    // ret_code is appended even when it is null, which supplies the leading ", " that replace(0,
    // 2, ...) swaps for the class name. ret_code 0 with err_msg "bad" prints
    // SetExtensionUserInfoRsp{ret_code=0, err_msg=bad}.
    builder.append(", ret_code=").append(ret_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    return builder.replace(0, 2, "SetExtensionUserInfoRsp{").append('}').toString();
  }

  public static final SetExtensionUserInfoRsp parseFrom(byte[] data) throws IOException {
    // Throws IOException on malformed bytes. A missing tag 1 does not fail; it only leaves
    // ret_code null.
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
  }

  public String getErrMsg() {
    return this.err_msg == null ? DEFAULT_ERR_MSG : this.err_msg;
  }

  public boolean hasRetCode() {
    return this.ret_code != null;
  }

  public boolean hasErrMsg() {
    return this.err_msg != null;
  }

  private static final class ProtoAdapter_SetExtensionUserInfoRsp extends ProtoAdapter<SetExtensionUserInfoRsp> {
    public ProtoAdapter_SetExtensionUserInfoRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, SetExtensionUserInfoRsp.class);
    }

    public int encodedSize(SetExtensionUserInfoRsp value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, SetExtensionUserInfoRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
      writer.writeBytes(value.unknownFields());
    }

    public SetExtensionUserInfoRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // UINT32 lands in a Java int, so a wire value of 4294967295 reads back as -1. If a tag
          // repeats, the last value wins.
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is read raw by its wire type and kept on the builder, so encode
            // can write it back.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    public SetExtensionUserInfoRsp redact(SetExtensionUserInfoRsp value) {
      // Neither field is marked for redaction, so redacting only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SetExtensionUserInfoRsp, Builder> {
    public Integer ret_code;

    public String err_msg;

    public Builder setRetCode(Integer ret_code) {
      this.ret_code = ret_code;
      return this;
    }

    public Builder setErrMsg(String err_msg) {
      this.err_msg = err_msg;
      return this;
    }

    public SetExtensionUserInfoRsp build() {
      // The unknown fields collected during decode are packed into one ByteString and passed to
      // the constructor along with both fields as they stand.
      return new SetExtensionUserInfoRsp(ret_code, err_msg, super.buildUnknownFields());
    }
  }
}
