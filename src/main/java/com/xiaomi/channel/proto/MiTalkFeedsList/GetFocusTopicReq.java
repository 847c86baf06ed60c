/*
 * Holds a single optional unsigned 64-bit field as an immutable protobuf request, built with the
 * Builder and turned into bytes with toByteArray. The nested adapter writes tag 1 only when the
 * field is set, followed by any unknown fields kept from decoding. Its decode rebuilds the message
 * through a Builder. No field is required, so build never rejects input and an empty message is
 * valid.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetFocusTopicReq extends Message<GetFocusTopicReq, GetFocusTopicReq.Builder> {
  public static final ProtoAdapter<GetFocusTopicReq> ADAPTER = new ProtoAdapter_GetFocusTopicReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  /**
   * 拉取用户UID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  public GetFocusTopicReq(Long uuid) {
    this(uuid, ByteString.EMPTY);
  }

  public GetFocusTopicReq(Long uuid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An unset uuid stays null here, and DEFAULT_UUID is not substituted.
    this.uuid = uuid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFocusTopicReq)) return false;
    GetFocusTopicReq o = (GetFocusTopicReq) other;
    // Null-tolerant comparison, so two messages without uuid are equal when their unknown fields
    // match.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(uuid, o.uuid);
  }

  @Override
  public int hashCode() {
    // Uses the hash cached in Message, and 0 means not yet computed: an empty message computes the
    // unknown-field hash, then result * 37 + 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With uuid null the buffer is empty; replace clamps the end to length 0, so the output is
    // "GetFocusTopicReq{}".
    if (uuid != null) builder.append(", uuid=").append(uuid);
    return builder.replace(0, 2, "GetFocusTopicReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    // The adapter's encodedSize and encode produce the bytes.
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<GetFocusTopicReq, Builder> {
    public Long uuid;

    public Builder() {
    }

    /**
     * 拉取用户UID
     */
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    @Override
    public GetFocusTopicReq build() {
      // Nothing is validated here, since the only field is optional.
      return new GetFocusTopicReq(uuid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFocusTopicReq extends ProtoAdapter<GetFocusTopicReq> {
    public ProtoAdapter_GetFocusTopicReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFocusTopicReq.class);
    }

    @Override
    public int encodedSize(GetFocusTopicReq value) {
      // A null uuid adds no bytes, so an empty message without unknown fields encodes to zero
      // bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFocusTopicReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFocusTopicReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token goes back to endMessage to finish reading this message.
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value.
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unknown tags are read by their wire encoding and kept for re-encoding.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetFocusTopicReq redact(GetFocusTopicReq value) {
      Builder builder = value.newBuilder();
      // There are no redacted fields, so only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
