/*
 * Holds a response with one optional unsigned 32-bit retCode (tag 1) as an immutable Wire message.
 * parseFrom decodes bytes through the nested adapter, which fills a Builder and keeps unrecognised
 * tags as unknown fields. getRetCode substitutes 0 when the field was absent, while hasRetCode
 * tells an absent field apart from an explicit 0. Equality and the lazily cached hash include the
 * unknown fields.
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

public final class UpdateZoneDescRsp extends Message<UpdateZoneDescRsp, UpdateZoneDescRsp.Builder> {
  public static final ProtoAdapter<UpdateZoneDescRsp> ADAPTER = new ProtoAdapter_UpdateZoneDescRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Returned only by getRetCode when retCode is absent; it is never written to the wire.
   */
  public static final Integer DEFAULT_RETCODE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;

  public UpdateZoneDescRsp(Integer retCode) {
    this(retCode, ByteString.EMPTY);
  }

  public UpdateZoneDescRsp(Integer retCode, ByteString unknownFields) {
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
    if (!(other instanceof UpdateZoneDescRsp)) return false;
    UpdateZoneDescRsp o = (UpdateZoneDescRsp) other;
    // The retained unknown bytes count toward equality as well as retCode.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(retCode, o.retCode);
  }

  @Override
  public int hashCode() {
    // The cached value 0 means "not computed", so a hash that works out to 0 is recomputed on
    // every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (retCode != null) builder.append(", retCode=").append(retCode);
    // With retCode 0 this gives UpdateZoneDescRsp{retCode=0}; with retCode absent it gives
    // UpdateZoneDescRsp{}.
    return builder.replace(0, 2, "UpdateZoneDescRsp{").append('}').toString();
  }

  /**
   * Decodes a whole byte array; truncated or malformed input comes back as an IOException from the
   * adapter.
   */
  public static final UpdateZoneDescRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * A missing retCode reads as 0, the same as an explicit 0; call hasRetCode to tell the two
   * apart.
   */
  public Integer getRetCode() {
    if (retCode == null)
      return DEFAULT_RETCODE;
    else
    return retCode;
  }

  public boolean hasRetCode() {
    return retCode != null;
  }

  private static final class ProtoAdapter_UpdateZoneDescRsp extends ProtoAdapter<UpdateZoneDescRsp> {
    public ProtoAdapter_UpdateZoneDescRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateZoneDescRsp.class);
    }

    @Override
    public int encodedSize(UpdateZoneDescRsp value) {
      // An absent retCode adds nothing to the size, just as encode writes nothing for it.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateZoneDescRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateZoneDescRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later tag 1 overwrites an earlier one.
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UpdateZoneDescRsp redact(UpdateZoneDescRsp value) {
      // Only the unknown fields are stripped; retCode survives redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateZoneDescRsp, Builder> {
    public Integer retCode;

    public Builder() {
    }

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    @Override
    public UpdateZoneDescRsp build() {
      return new UpdateZoneDescRsp(retCode, super.buildUnknownFields());
    }
  }
}
