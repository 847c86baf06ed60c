/*
 * Holds an immutable protobuf notification with three optional fields, a group_id, an icon string
 * and a from value. The nested adapter encodes and decodes it, and the nested Builder assembles
 * it. Decoding fills a fresh Builder tag by tag and build() hands its values to the constructor;
 * newBuilder() copies them back for edits. Unset fields stay null, so getters fall back to the
 * DEFAULT_ constants while hasX methods report whether a field was present, and unrecognised tags
 * are kept as unknown-field bytes.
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

public final class SyncGroupIconMessageNotify extends Message<SyncGroupIconMessageNotify, SyncGroupIconMessageNotify.Builder> {
  public static final ProtoAdapter<SyncGroupIconMessageNotify> ADAPTER = new ProtoAdapter_SyncGroupIconMessageNotify();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_GROUP_ID = 0L;

  public static final String DEFAULT_ICON = "";

  public static final Long DEFAULT_FROM = 0L;

  /**
   * UINT64 stored in a signed Long, so wire values of 2^63 and above read back as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String icon;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from;

  public SyncGroupIconMessageNotify(Long group_id, String icon, Long from) {
    this(group_id, icon, from, ByteString.EMPTY);
  }

  public SyncGroupIconMessageNotify(Long group_id, String icon, Long from, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.icon = icon;
    this.from = from;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.icon = icon;
    builder.from = from;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyncGroupIconMessageNotify)) return false;
    SyncGroupIconMessageNotify o = (SyncGroupIconMessageNotify) other;
    // Unknown-field bytes count toward equality alongside the three known fields, each compared
    // null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(icon, o.icon)
        && Internal.equals(from, o.from);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field and recomputed while it is 0. With group_id=5 and the
    // other fields null, Long.hashCode(5) is 5, so the result is (u*37+5)*37*37, where u is the
    // unknown-fields hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (from != null ? from.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (icon != null) builder.append(", icon=").append(icon);
    if (from != null) builder.append(", from=").append(from);
    // Drops the leading ", " of the first present field and prefixes the class name; with only
    // icon="a" set the text is "SyncGroupIconMessageNotify{icon=a}".
    return builder.replace(0, 2, "SyncGroupIconMessageNotify{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Serializes through the shared adapter's encode, writing set fields in tag order followed by
    // the unknown-field bytes.
    return ADAPTER.encode(this);
  }

  public static final SyncGroupIconMessageNotify parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Long getGroupId() {
    // Absent group_id reads as 0; only hasGroupId() tells that apart from an explicit 0.
    return group_id == null ? DEFAULT_GROUP_ID : group_id;
  }

  public String getIcon() {
    return icon == null ? DEFAULT_ICON : icon;
  }

  public Long getFrom() {
    return from == null ? DEFAULT_FROM : from;
  }

  /**
   * Returns true if field group_id is set (has been assigned a value) and false otherwise
   */
  public boolean hasGroupId() {
    return group_id != null;
  }

  /**
   * Returns true if field icon is set (has been assigned a value) and false otherwise
   */
  public boolean hasIcon() {
    return icon != null;
  }

  /**
   * Returns true if field from is set (has been assigned a value) and false otherwise
   */
  public boolean hasFrom() {
    return from != null;
  }

  private static final class ProtoAdapter_SyncGroupIconMessageNotify extends ProtoAdapter<SyncGroupIconMessageNotify> {
    public ProtoAdapter_SyncGroupIconMessageNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, SyncGroupIconMessageNotify.class);
    }

    @Override
    public int encodedSize(SyncGroupIconMessageNotify value) {
      // Null fields add nothing, matching encode, which writes no tag for them.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.icon)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.from)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyncGroupIconMessageNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.icon);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.from);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyncGroupIconMessageNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Loops until nextTag returns -1 at the end of the message; the token must be passed back to
      // endMessage afterwards.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setGroupId(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setIcon(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setFrom(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are preserved raw, so re-encoding the result keeps them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SyncGroupIconMessageNotify redact(SyncGroupIconMessageNotify value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; group_id, icon and from are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SyncGroupIconMessageNotify, Builder> {
    public Long group_id;

    public String icon;

    public Long from;

    public Builder() {
    }

    public Builder setGroupId(Long group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder setIcon(String icon) {
      this.icon = icon;
      return this;
    }

    public Builder setFrom(Long from) {
      this.from = from;
      return this;
    }

    @Override
    public SyncGroupIconMessageNotify build() {
      // Hands the builder's values plus any collected unknown fields to the full constructor;
      // fields never set stay null in the message.
      return new SyncGroupIconMessageNotify(group_id, icon, from, super.buildUnknownFields());
    }
  }
}
