/*
 * Immutable Wire protobuf request with four optional fields: uuid (UINT64), tagId (UINT32),
 * tagName (string) and opeType (UINT32). Values are set on the nested Builder, fixed by build(),
 * and turned into bytes by toByteArray through ADAPTER. No field is required, so build() and
 * decode never reject missing values, and an empty byte array decodes to a message whose fields
 * are all null. Unknown tags are kept during decode and written back after the known fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FocusTopicReq extends Message<FocusTopicReq, FocusTopicReq.Builder> {
  public static final ProtoAdapter<FocusTopicReq> ADAPTER = new ProtoAdapter_FocusTopicReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  public static final Integer DEFAULT_TAGID = 0;

  public static final String DEFAULT_TAGNAME = "";

  public static final Integer DEFAULT_OPETYPE = 0;

  /**
   * 用户编号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  /**
   * 标签编号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tagId;

  /**
   * 标签名称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tagName;

  /**
   * 操作类型
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer opeType;

  public FocusTopicReq(Long uuid, Integer tagId, String tagName, Integer opeType) {
    this(uuid, tagId, tagName, opeType, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not model; the four-argument
   * constructor passes ByteString.EMPTY.
   */
  public FocusTopicReq(Long uuid, Integer tagId, String tagName, Integer opeType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.tagId = tagId;
    this.tagName = tagName;
    this.opeType = opeType;
  }

  @Override
  public Builder newBuilder() {
    // Copies every value, including the unknown fields, so an unchanged builder rebuilds an equal
    // message.
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.tagId = tagId;
    builder.tagName = tagName;
    builder.opeType = opeType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FocusTopicReq)) return false;
    FocusTopicReq o = (FocusTopicReq) other;
    // All four fields are compared null-safely, since any of them may be absent.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
        && com.squareup.wire.internal.Internal.equals(tagId, o.tagId)
        && com.squareup.wire.internal.Internal.equals(tagName, o.tagName)
        && com.squareup.wire.internal.Internal.equals(opeType, o.opeType);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited hashCode field; a result of 0 is treated as not
    // cached and is recomputed on the next call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (tagId != null ? tagId.hashCode() : 0);
      result = result * 37 + (tagName != null ? tagName.hashCode() : 0);
      result = result * 37 + (opeType != null ? opeType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are printed. When all fields are null the builder is empty, replace
    // trims its range to the empty text, and the result is FocusTopicReq{}.
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (tagId != null) builder.append(", tagId=").append(tagId);
    if (tagName != null) builder.append(", tagName=").append(tagName);
    if (opeType != null) builder.append(", opeType=").append(opeType);
    return builder.replace(0, 2, "FocusTopicReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_FocusTopicReq extends ProtoAdapter<FocusTopicReq> {
    public ProtoAdapter_FocusTopicReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FocusTopicReq.class);
    }

    @Override
    public int encodedSize(FocusTopicReq value) {
      // The total must equal what encode writes, because it becomes the length prefix when this
      // message is nested; null fields add nothing.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.tagId)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tagName)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.opeType)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FocusTopicReq value) throws IOException {
      // Fields are written in tag order 1 to 4, and each is skipped when null.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.tagId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tagName);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.opeType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FocusTopicReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message's bounds; a repeated tag
      // keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setTagId(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setTagName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setOpeType(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // The field's wire encoding picks a raw adapter, so the unknown value can be stored
            // and later re-encoded unchanged.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // endMessage, given the token from beginMessage, returns the reader to the enclosing
      // message's bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FocusTopicReq redact(FocusTopicReq value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; the four known values pass through.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FocusTopicReq, Builder> {
    public Long uuid;

    public Integer tagId;

    public String tagName;

    public Integer opeType;

    public Builder() {
    }

    /**
     * 用户编号
     */
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    /**
     * 标签编号
     */
    public Builder setTagId(Integer tagId) {
      this.tagId = tagId;
      return this;
    }

    /**
     * 标签名称
     */
    public Builder setTagName(String tagName) {
      this.tagName = tagName;
      return this;
    }

    /**
     * 操作类型
     */
    public Builder setOpeType(Integer opeType) {
      this.opeType = opeType;
      return this;
    }

    @Override
    public FocusTopicReq build() {
      // No validation happens here: any mix of null fields is accepted.
      return new FocusTopicReq(uuid, tagId, tagName, opeType, super.buildUnknownFields());
    }
  }
}
