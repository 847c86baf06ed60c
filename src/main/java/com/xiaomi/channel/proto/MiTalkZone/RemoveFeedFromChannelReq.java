/*
 * Holds an immutable Wire protobuf message with a required unsigned 64-bit uuid, a required string
 * feedId, and optional unsigned 32-bit zoneId and channelId. Callers fill a Builder, whose build()
 * refuses to finish without uuid and feedId, and turn the result into bytes with toByteArray
 * through ADAPTER. Decoding goes through the same Builder, so input lacking tag 1 or tag 2 fails
 * in build() instead of yielding a partial message. Unrecognised tags are kept and written back on
 * encode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RemoveFeedFromChannelReq extends Message<RemoveFeedFromChannelReq, RemoveFeedFromChannelReq.Builder> {
  public static final ProtoAdapter<RemoveFeedFromChannelReq> ADAPTER = new ProtoAdapter_RemoveFeedFromChannelReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  public static final String DEFAULT_FEEDID = "";

  public static final Integer DEFAULT_ZONEID = 0;

  public static final Integer DEFAULT_CHANNELID = 0;

  /**
   * The REQUIRED labels on tags 1 and 2 are enforced by Builder.build(). uuid is unsigned 64-bit
   * on the wire but held in a signed Long, so values of 2^63 and above read back as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String feedId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer zoneId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer channelId;

  public RemoveFeedFromChannelReq(Long uuid, String feedId, Integer zoneId, Integer channelId) {
    this(uuid, feedId, zoneId, channelId, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes for unrecognised tags; encode writes them after the four known
   * fields.
   */
  public RemoveFeedFromChannelReq(Long uuid, String feedId, Integer zoneId, Integer channelId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.feedId = feedId;
    this.zoneId = zoneId;
    this.channelId = channelId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.feedId = feedId;
    builder.zoneId = zoneId;
    builder.channelId = channelId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RemoveFeedFromChannelReq)) return false;
    RemoveFeedFromChannelReq o = (RemoveFeedFromChannelReq) other;
    // uuid and feedId are compared without null checks because build() rejects nulls for both; the
    // optional ids go through Internal.equals, where two nulls match.
    return unknownFields().equals(o.unknownFields())
        && uuid.equals(o.uuid)
        && feedId.equals(o.feedId)
        && com.squareup.wire.internal.Internal.equals(zoneId, o.zoneId)
        && com.squareup.wire.internal.Internal.equals(channelId, o.channelId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The same reliance on build() lets the required fields be hashed directly, while a null
      // optional id contributes 0.
      result = result * 37 + uuid.hashCode();
      result = result * 37 + feedId.hashCode();
      result = result * 37 + (zoneId != null ? zoneId.hashCode() : 0);
      result = result * 37 + (channelId != null ? channelId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // uuid and feedId are always printed, the optional ids only when present. Example: uuid=7,
    // feedId "a", zoneId=2 and channelId null give "RemoveFeedFromChannelReq{uuid=7, feedId=a,
    // zoneId=2}".
    builder.append(", uuid=").append(uuid);
    builder.append(", feedId=").append(feedId);
    if (zoneId != null) builder.append(", zoneId=").append(zoneId);
    if (channelId != null) builder.append(", channelId=").append(channelId);
    return builder.replace(0, 2, "RemoveFeedFromChannelReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<RemoveFeedFromChannelReq, Builder> {
    public Long uuid;

    public String feedId;

    public Integer zoneId;

    public Integer channelId;

    /**
     * The setters accept null; a null uuid or feedId is caught only when build() runs.
     */
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setFeedId(String feedId) {
      this.feedId = feedId;
      return this;
    }

    public Builder setZoneId(Integer zoneId) {
      this.zoneId = zoneId;
      return this;
    }

    public Builder setChannelId(Integer channelId) {
      this.channelId = channelId;
      return this;
    }

    @Override
    public RemoveFeedFromChannelReq build() {
      // The exception names each required field that is still null, so setting only feedId reports
      // "uuid" alone.
      if (uuid == null || feedId == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid", feedId, "feedId");
      }
      return new RemoveFeedFromChannelReq(uuid, feedId, zoneId, channelId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RemoveFeedFromChannelReq extends ProtoAdapter<RemoveFeedFromChannelReq> {
    public ProtoAdapter_RemoveFeedFromChannelReq() {
      super(FieldEncoding.LENGTH_DELIMITED, RemoveFeedFromChannelReq.class);
    }

    @Override
    public int encodedSize(RemoveFeedFromChannelReq value) {
      // The STRING size counts the key byte, a varint length prefix and the UTF-8 bytes: feedId
      // "ab" costs 1 + 1 + 2 = 4 bytes, and a null optional id costs 0.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.zoneId)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.channelId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RemoveFeedFromChannelReq value) throws IOException {
      // Fields are written in tag order with the unknown bytes last, matching the terms summed in
      // encodedSize.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.zoneId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.channelId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RemoveFeedFromChannelReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag overwrites the earlier value. If tag 1 or 2 never arrives, builder.build()
      // below throws, so decode never returns a message without both fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setFeedId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setZoneId(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setChannelId(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and kept, so
            // re-encoding keeps it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public RemoveFeedFromChannelReq redact(RemoveFeedFromChannelReq value) {
      // Only unknown fields are dropped; build() checks the required fields again before returning
      // the copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
