/*
 * Holds an immutable protobuf notification whose only known field is an optional UINT64 group_id.
 * A nested adapter reads and writes it as tag 1, and a Builder assembles instances. Decoding fills
 * a Builder, and build() passes the value plus any unrecognised tags to the constructor; those
 * tags are written back after group_id when encoding.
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

public final class SyncGroupMessageNotify extends Message<SyncGroupMessageNotify, SyncGroupMessageNotify.Builder> {
  public static final ProtoAdapter<SyncGroupMessageNotify> ADAPTER = new ProtoAdapter_SyncGroupMessageNotify();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUP_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long group_id;

  public SyncGroupMessageNotify(Long group_id) {
    this(group_id, ByteString.EMPTY);
  }

  public SyncGroupMessageNotify(Long group_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyncGroupMessageNotify)) return false;
    SyncGroupMessageNotify o = (SyncGroupMessageNotify) other;
    // Two notifications with the same group_id still differ if their unknown-field bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited field; 0 doubles as the not-yet-computed marker,
    // so a true hash of 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    // With group_id=7 the buffer holds ", group_id=7" and replace turns it into
    // "SyncGroupMessageNotify{group_id=7}"; with group_id null it yields
    // "SyncGroupMessageNotify{}".
    return builder.replace(0, 2, "SyncGroupMessageNotify{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final SyncGroupMessageNotify parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Long getGroupId() {
    // Falls back to 0 when absent; hasGroupId() distinguishes that from a set 0.
    return group_id == null ? DEFAULT_GROUP_ID : group_id;
  }

  /**
   * Returns true if field group_id is set (has been assigned a value) and false otherwise
   */
  public boolean hasGroupId() {
    return group_id != null;
  }

  private static final class ProtoAdapter_SyncGroupMessageNotify extends ProtoAdapter<SyncGroupMessageNotify> {
    public ProtoAdapter_SyncGroupMessageNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, SyncGroupMessageNotify.class);
    }

    @Override
    public int encodedSize(SyncGroupMessageNotify value) {
      // Tag-plus-varint size of group_id, 0 when it is null, plus the raw unknown-field bytes;
      // must agree with encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyncGroupMessageNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyncGroupMessageNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last one read wins.
          case 1: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is kept as raw bytes under its own encoding rather than discarded.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SyncGroupMessageNotify redact(SyncGroupMessageNotify value) {
      Builder builder = value.newBuilder();
      // Redaction here only strips unknown fields; group_id passes through.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SyncGroupMessageNotify, Builder> {
    public Long group_id;

    public Builder() {
    }

    public Builder setGroupId(Long group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public SyncGroupMessageNotify build() {
      // Combines group_id with the unknown fields collected by addUnknownField or
      // addUnknownFields.
      return new SyncGroupMessageNotify(group_id, super.buildUnknownFields());
    }
  }
}
