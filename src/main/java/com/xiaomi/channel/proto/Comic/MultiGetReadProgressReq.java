/*
 * Builds a request naming one user id and a list of comic ids, and encodes it to protocol buffer
 * bytes through toByteArray. The Builder holds the id and appends comic ids to a mutable list.
 * build freezes that list into an immutable copy held by the message. The nested adapter writes
 * the user id under tag 1 and each comic id under tag 2. It can also decode the same layout,
 * appending one id per tag 2 entry it reads.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * 批量读取阅读进度请求资源
 */
public final class MultiGetReadProgressReq extends Message<MultiGetReadProgressReq, MultiGetReadProgressReq.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<MultiGetReadProgressReq> ADAPTER = new ProtoAdapter_MultiGetReadProgressReq();

  public static final Long DEFAULT_UUID = 0L;

  /**
   * 用户uid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  /**
   * 漫画ids
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> comicIds;

  public MultiGetReadProgressReq(Long uuid, List<Long> comicIds) {
    this(uuid, comicIds, ByteString.EMPTY);
  }

  public MultiGetReadProgressReq(Long uuid, List<Long> comicIds, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    // The list is copied into an immutable one, so later changes to the builder's list do not
    // reach this message.
    this.comicIds = com.squareup.wire.internal.Internal.immutableCopyOf("comicIds", comicIds);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    // A mutable copy is handed out so edits made through the builder leave this message's
    // immutable list untouched.
    builder.comicIds = com.squareup.wire.internal.Internal.copyOf("comicIds", comicIds);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiGetReadProgressReq)) return false;
    MultiGetReadProgressReq o = (MultiGetReadProgressReq) other;
    // List equality is element by element in order, so the same ids in a different order make
    // unequal requests; unknown fields count too.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
        && comicIds.equals(o.comicIds);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + comicIds.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    // An empty list is left out of the text; uuid 5 with ids [7, 8] prints as
    // "MultiGetReadProgressReq{uuid=5, comicIds=[7, 8]}".
    if (!comicIds.isEmpty()) builder.append(", comicIds=").append(comicIds);
    return builder.replace(0, 2, "MultiGetReadProgressReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<MultiGetReadProgressReq, Builder> {
    public Long uuid;

    public List<Long> comicIds;

    public Builder() {
      // The list starts empty and non-null, so addAllComicIds and the decoder can append without a
      // null check, and a request with no ids builds with an empty list.
      comicIds = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 用户uid
     */
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    /**
     * 漫画ids
     */
    public Builder addAllComicIds(List<Long> comicIds) {
      // Null elements are rejected at once; the ids are then appended to any already added.
      com.squareup.wire.internal.Internal.checkElementsNotNull(comicIds);
      this.comicIds.addAll(comicIds);
      return this;
    }

    @Override
    public MultiGetReadProgressReq build() {
      return new MultiGetReadProgressReq(uuid, comicIds, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiGetReadProgressReq extends ProtoAdapter<MultiGetReadProgressReq> {
    public ProtoAdapter_MultiGetReadProgressReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MultiGetReadProgressReq.class);
    }

    @Override
    public int encodedSize(MultiGetReadProgressReq value) {
      // Each id is sized with its own tag-2 key, so an empty list adds nothing.
      return UINT64.encodedSizeWithTag(1, value.uuid)
          + UINT64.asRepeated().encodedSizeWithTag(2, value.comicIds)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiGetReadProgressReq value) throws IOException {
      UINT64.encodeWithTag(writer, 1, value.uuid);
      // asRepeated writes one tag-2 entry per id in list order, not a single packed block.
      UINT64.asRepeated().encodeWithTag(writer, 2, value.comicIds);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiGetReadProgressReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(UINT64.decode(reader)); break;
          // Each tag-2 entry adds one id to the end, keeping the order seen on the wire.
          case 2: builder.comicIds.add(UINT64.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MultiGetReadProgressReq redact(MultiGetReadProgressReq value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the uuid and ids carry over.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
