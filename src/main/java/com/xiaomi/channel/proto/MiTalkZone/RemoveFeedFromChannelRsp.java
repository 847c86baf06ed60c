/*
 * Wraps a single unsigned 32-bit retCode, tag 1, in an immutable Wire protobuf message, and
 * parseFrom turns bytes into an instance through ADAPTER. The field is labelled REQUIRED, but
 * Builder.build() does not check it, so decoded input without tag 1 still succeeds with retCode
 * null. In that case getRetCode reports 0 and hasRetCode reports false. Unrecognised tags are kept
 * through decode, newBuilder, encode, equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RemoveFeedFromChannelRsp extends Message<RemoveFeedFromChannelRsp, RemoveFeedFromChannelRsp.Builder> {
  /**
   * The single codec for this type, handed to the Message base by both constructors and used by
   * parseFrom.
   */
  public static final ProtoAdapter<RemoveFeedFromChannelRsp> ADAPTER = new ProtoAdapter_RemoveFeedFromChannelRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RETCODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

  public RemoveFeedFromChannelRsp(Integer retCode) {
    this(retCode, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps unrecognised tag bytes so that encode can append them after retCode.
   */
  public RemoveFeedFromChannelRsp(Integer retCode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RemoveFeedFromChannelRsp)) return false;
    RemoveFeedFromChannelRsp o = (RemoveFeedFromChannelRsp) other;
    // retCode is compared null-safely, since build() allows null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(this.retCode, o.retCode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null retCode adds 0, so it hashes like an explicit 0, while equals still tells the two
      // apart.
      result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // retCode is printed even when null: 9 gives "RemoveFeedFromChannelRsp{retCode=9}" and null
    // gives "RemoveFeedFromChannelRsp{retCode=null}".
    builder.append(", retCode=").append(retCode);
    return builder.replace(0, 2, "RemoveFeedFromChannelRsp{").append('}').toString();
  }

  public static final RemoveFeedFromChannelRsp parseFrom(byte[] data) throws IOException {
    // Throws IOException on malformed bytes, but not when tag 1 is missing.
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    // An absent retCode reads as 0, the same as an explicit 0, so callers that care must check
    // hasRetCode first.
    return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
  }

  public boolean hasRetCode() {
    return this.retCode != null;
  }

  public static final class Builder extends Message.Builder<RemoveFeedFromChannelRsp, Builder> {
    public Integer retCode;

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    @Override
    public RemoveFeedFromChannelRsp build() {
      // No required-field check is made here, so a null retCode passes through.
      return new RemoveFeedFromChannelRsp(retCode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RemoveFeedFromChannelRsp extends ProtoAdapter<RemoveFeedFromChannelRsp> {
    public ProtoAdapter_RemoveFeedFromChannelRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, RemoveFeedFromChannelRsp.class);
    }

    @Override
    public int encodedSize(RemoveFeedFromChannelRsp value) {
      // A present retCode of 0 still costs 2 bytes (key plus a one-byte varint), while a null one
      // costs nothing, leaving only the unknown bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RemoveFeedFromChannelRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RemoveFeedFromChannelRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; a repeated tag 1 overwrites the earlier value, and
      // any other tag is stored as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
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
    public RemoveFeedFromChannelRsp redact(RemoveFeedFromChannelRsp value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed, so retCode, null or not, carries over unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
