/*
 * Defines an immutable Wire protobuf request carrying a required unsigned 32-bit udpate_type at
 * tag 1 and an optional string article_id at tag 2. Callers fill a Builder, whose build rejects a
 * missing udpate_type, or copy an existing request with newBuilder.
 * ProtoAdapter_FoodTicketUpdateReq, exposed as ADAPTER, turns a request into bytes for toByteArray
 * and reads bytes back through the same Builder, so a decoded message lacking tag 1 is rejected
 * too. Unknown tags are preserved across decode and encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FoodTicketUpdateReq extends Message<FoodTicketUpdateReq, FoodTicketUpdateReq.Builder> {
  public static final ProtoAdapter<FoodTicketUpdateReq> ADAPTER = new ProtoAdapter_FoodTicketUpdateReq();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_UDPATE_TYPE = 0;

  public static final String DEFAULT_ARTICLE_ID = "";

  /**
   * REQUIRED is checked in Builder.build, not in the constructors, so only instances made through
   * the builder or the adapter are guaranteed a value.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer udpate_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String article_id;

  public FoodTicketUpdateReq(Integer udpate_type, String article_id) {
    this(udpate_type, article_id, ByteString.EMPTY);
  }

  public FoodTicketUpdateReq(Integer udpate_type, String article_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.udpate_type = udpate_type;
    this.article_id = article_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.udpate_type = udpate_type;
    builder.article_id = article_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FoodTicketUpdateReq)) return false;
    FoodTicketUpdateReq o = (FoodTicketUpdateReq) other;
    // Equal only when unknown bytes, udpate_type and article_id all match; a null article_id
    // matches only another null.
    return unknownFields().equals(o.unknownFields())
        && udpate_type.equals(o.udpate_type)
        && com.squareup.wire.internal.Internal.equals(article_id, o.article_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds unknown fields, udpate_type and article_id in that order with a multiplier of 37; a
      // null article_id adds 0, and the result is cached in Message's hashCode field.
      result = result * 37 + udpate_type.hashCode();
      result = result * 37 + (article_id != null ? article_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // udpate_type is appended unconditionally, so the output always starts with it, e.g.
    // FoodTicketUpdateReq{udpate_type=2, article_id=a9}.
    builder.append(", udpate_type=").append(udpate_type);
    if (article_id != null) builder.append(", article_id=").append(article_id);
    return builder.replace(0, 2, "FoodTicketUpdateReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_FoodTicketUpdateReq extends ProtoAdapter<FoodTicketUpdateReq> {
    public ProtoAdapter_FoodTicketUpdateReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FoodTicketUpdateReq.class);
    }

    @Override
    public int encodedSize(FoodTicketUpdateReq value) {
      // udpate_type is sized as a varint, and a null article_id adds nothing.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.udpate_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.article_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FoodTicketUpdateReq value) throws IOException {
      // Known fields are written in tag order, followed by the unknown bytes unchanged.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.udpate_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.article_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FoodTicketUpdateReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1; if tag 1 appears more than once, the last value is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Values above Integer.MAX_VALUE arrive as negative Integers, because Java's Integer is
          // signed.
          case 1: builder.setUdpateType(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setArticleId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Goes through Builder.build, so bytes without tag 1 make decode throw instead of returning
      // a request with a null udpate_type.
      return builder.build();
    }

    @Override
    public FoodTicketUpdateReq redact(FoodTicketUpdateReq value) {
      Builder builder = value.newBuilder();
      // Keeps udpate_type and article_id and drops only the unknown fields; the copy still passes
      // build because udpate_type is carried over.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FoodTicketUpdateReq, Builder> {
    public Integer udpate_type;

    public String article_id;

    public Builder setUdpateType(Integer udpate_type) {
      this.udpate_type = udpate_type;
      return this;
    }

    public Builder setArticleId(String article_id) {
      this.article_id = article_id;
      return this;
    }

    @Override
    public FoodTicketUpdateReq build() {
      if (udpate_type == null) {
        // missingRequiredFields builds an exception naming udpate_type, and throwing it here means
        // no request is returned.
        throw com.squareup.wire.internal.Internal.missingRequiredFields(udpate_type, "udpate_type");
      }
      return new FoodTicketUpdateReq(udpate_type, article_id, super.buildUnknownFields());
    }
  }
}
