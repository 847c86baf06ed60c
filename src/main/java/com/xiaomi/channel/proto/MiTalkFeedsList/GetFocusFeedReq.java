/*
 * Holds a required user id, an optional cursor and a list of feed type numbers as an immutable
 * protobuf request, turned into bytes with toByteArray. Callers fill the Builder. Its build
 * rejects a missing uid and passes the values to the constructor, which freezes the type list. The
 * nested adapter writes fields in tag order, followed by any preserved unknown bytes. Its decode
 * fills a Builder the same way, so bytes without tag 1 also fail at build. newBuilder copies a
 * message back into an editable Builder.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetFocusFeedReq extends Message<GetFocusFeedReq, GetFocusFeedReq.Builder> {
  public static final ProtoAdapter<GetFocusFeedReq> ADAPTER = new ProtoAdapter_GetFocusFeedReq();

  private static final long serialVersionUID = 0L;

  /**
   * Only default values: the message keeps null for an unset start rather than substituting 0.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_START = 0L;

  /**
   * 拉取用户UID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 游标
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long start;

  /**
   * feed的类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> feed_type;

  public GetFocusFeedReq(Long uid, Long start, List<Integer> feed_type) {
    this(uid, start, feed_type, ByteString.EMPTY);
  }

  public GetFocusFeedReq(Long uid, Long start, List<Integer> feed_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.start = start;
    // Immutable copy, isolated from the caller's and the Builder's lists.
    this.feed_type = com.squareup.wire.internal.Internal.immutableCopyOf("feed_type", feed_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.start = start;
    // A mutable copy, so the Builder can append without changing this message.
    builder.feed_type = com.squareup.wire.internal.Internal.copyOf("feed_type", feed_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFocusFeedReq)) return false;
    GetFocusFeedReq o = (GetFocusFeedReq) other;
    // uid is compared with equals directly because build refuses a null uid; the optional start
    // uses a null-tolerant comparison.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && com.squareup.wire.internal.Internal.equals(start, o.start)
        && feed_type.equals(o.feed_type);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached in Message; 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      // A null start adds 0, and each step is result * 37 + fieldHash.
      result = result * 37 + (start != null ? start.hashCode() : 0);
      result = result * 37 + feed_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    // An absent start and an empty list are left out, so uid 5 alone prints as
    // "GetFocusFeedReq{uid=5}".
    if (start != null) builder.append(", start=").append(start);
    if (!feed_type.isEmpty()) builder.append(", feed_type=").append(feed_type);
    return builder.replace(0, 2, "GetFocusFeedReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    // The adapter sizes the output with encodedSize and then writes it with encode.
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<GetFocusFeedReq, Builder> {
    public Long uid;

    public Long start;

    public List<Integer> feed_type;

    public Builder() {
      // Begins empty so decode and addAllFeedType can append without a null check.
      feed_type = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 拉取用户UID
     */
    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 游标
     */
    public Builder setStart(Long start) {
      this.start = start;
      return this;
    }

    /**
     * feed的类型
     */
    public Builder addAllFeedType(List<Integer> feed_type) {
      // Throws if the list or any element is null, before anything is appended.
      com.squareup.wire.internal.Internal.checkElementsNotNull(feed_type);
      // Appends to the list; the constructor copies it when build runs.
      this.feed_type.addAll(feed_type);
      return this;
    }

    @Override
    public GetFocusFeedReq build() {
      if (uid == null) {
        // Throws an exception naming uid, so a Builder never produces a request without a uid.
        throw com.squareup.wire.internal.Internal.missingRequiredFields(uid, "uid");
      }
      return new GetFocusFeedReq(uid, start, feed_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFocusFeedReq extends ProtoAdapter<GetFocusFeedReq> {
    public ProtoAdapter_GetFocusFeedReq() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFocusFeedReq.class);
    }

    @Override
    public int encodedSize(GetFocusFeedReq value) {
      // A null start adds no bytes, and each feed type is counted as its own tag-3 entry, the same
      // way encode writes it.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, value.feed_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFocusFeedReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, value.feed_type);
      // Unknown bytes kept from decoding are appended after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFocusFeedReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must go back to endMessage so reading stops at this message's end.
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // A repeated tag 1 or 2 replaces the earlier value, while each tag 3 appends one feed
          // type.
          case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setStart(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.feed_type.add(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read by their wire encoding and stored, so re-encoding keeps
            // them.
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
    public GetFocusFeedReq redact(GetFocusFeedReq value) {
      Builder builder = value.newBuilder();
      // No field here is redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
