/*
 * Holds a result code, the cursor for the next fetch and a list of common feed records as an
 * immutable protobuf reply, read from bytes with parseFrom. The nested adapter's decode loops over
 * tags into a Builder. build then hands the values to the constructor, which freezes the list.
 * Getters return 0 or a new empty list for fields that are absent, and has methods report whether
 * a field was set. Unknown tags survive a decode/encode round trip as unknown fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFocusFeedRsp extends Message<GetFocusFeedRsp, GetFocusFeedRsp.Builder> {
  public static final ProtoAdapter<GetFocusFeedRsp> ADAPTER = new ProtoAdapter_GetFocusFeedRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET = Integer.valueOf(0);

  /**
   * Value getNextStart reports when tag 2 was absent.
   */
  public static final Long DEFAULT_NEXT_START = 0L;

  /**
   * 返回值
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret;

  /**
   * 下次拉取的游标
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long next_start;

  /**
   * 拉取到的记录列表
   */
  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CommonFeed> feed;

  public GetFocusFeedRsp(Integer ret, Long next_start, List<CommonFeed> feed) {
    this(ret, next_start, feed, ByteString.EMPTY);
  }

  public GetFocusFeedRsp(Integer ret, Long next_start, List<CommonFeed> feed, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.next_start = next_start;
    // Immutable copy, so the caller's list and the Builder's list can change afterwards without
    // affecting this reply.
    this.feed = com.squareup.wire.internal.Internal.immutableCopyOf("feed", feed);
  }

  public Integer getRet() {
    // build does not require ret, so it can be null after decoding; this reports 0 then, and
    // hasRet distinguishes the cases.
    if(ret == null){
      return DEFAULT_RET;
    }
    return ret;
  }

  public boolean hasRet() {
    return this.ret != null;
  }

  public Long getNextStart() {
    // The cursor for the next fetch; when absent it is reported as 0, and hasNextStart tells that
    // apart from a sent 0.
    if(next_start == null){
      return DEFAULT_NEXT_START;
    }
    return next_start;
  }

  public boolean hasNextStart() {
    return this.next_start != null;
  }

  public List<CommonFeed> getFeedList() {
    if(feed == null){
      // A null field yields a new empty list; changes to it are not kept in the message.
      return new ArrayList<CommonFeed>();
    }
    return feed;
  }

  public boolean hasFeedList() {
    return this.feed != null;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    builder.next_start = next_start;
    // A mutable copy lets the Builder append without altering this reply.
    builder.feed = com.squareup.wire.internal.Internal.copyOf("feed", feed);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFocusFeedRsp)) return false;
    GetFocusFeedRsp o = (GetFocusFeedRsp) other;
    // ret may be null and next_start is optional; both are compared in a null-tolerant way.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(ret, o.ret)
        && com.squareup.wire.internal.Internal.equals(next_start, o.next_start)
        && feed.equals(o.feed);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a hash that is really 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      // Each field is folded in as result * 37 + fieldHash, with null contributing 0.
      result = result * 37 + (next_start != null ? next_start.hashCode() : 0);
      result = result * 37 + feed.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Parts start with ", " and replace turns the first two characters into the prefix: ret 0,
    // next_start 20 and no feeds print as "GetFocusFeedRsp{ret=0, next_start=20}".
    builder.append(", ret=").append(ret);
    if (next_start != null) builder.append(", next_start=").append(next_start);
    if (!feed.isEmpty()) builder.append(", feed=").append(feed);
    return builder.replace(0, 2, "GetFocusFeedRsp{").append('}').toString();
  }

  public static final GetFocusFeedRsp parseFrom(byte[] data) throws IOException {
    // Decodes the whole array as one message through the adapter's decode below.
    return ADAPTER.decode(data);
  }

  public static final class Builder extends Message.Builder<GetFocusFeedRsp, Builder> {
    public Integer ret;

    public Long next_start;

    public List<CommonFeed> feed;

    public Builder() {
      // Starts empty so decode and addAllFeed can append without a null check.
      feed = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 返回值
     */
    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    /**
     * 下次拉取的游标
     */
    public Builder setNextStart(Long next_start) {
      this.next_start = next_start;
      return this;
    }

    /**
     * 拉取到的记录列表
     */
    public Builder addAllFeed(List<CommonFeed> feed) {
      // Throws if the list or any element is null, before anything is appended.
      com.squareup.wire.internal.Internal.checkElementsNotNull(feed);
      // Appends to the list; build makes an immutable copy.
      this.feed.addAll(feed);
      return this;
    }

    @Override
    public GetFocusFeedRsp build() {
      // No field is checked, so a reply missing ret or next_start still builds, with those fields
      // null.
      return new GetFocusFeedRsp(ret, next_start, feed, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFocusFeedRsp extends ProtoAdapter<GetFocusFeedRsp> {
    public ProtoAdapter_GetFocusFeedRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFocusFeedRsp.class);
    }

    @Override
    public int encodedSize(GetFocusFeedRsp value) {
      // Must equal the bytes encode writes: a null next_start adds nothing, and each feed counts
      // as its own tag-3 entry.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.next_start)
          + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFocusFeedRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.next_start);
      // Feeds follow the scalar fields in tag order, and the preserved unknown bytes come last.
      CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFocusFeedRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // endMessage needs this token to finish the message once nextTag returns -1.
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // A repeated tag 1 or 2 overwrites the earlier value, while each tag 3 appends one
          // decoded feed.
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setNextStart(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.feed.add(CommonFeed.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are read by their wire encoding and kept, so re-encoding preserves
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
    public GetFocusFeedRsp redact(GetFocusFeedRsp value) {
      Builder builder = value.newBuilder();
      // Every feed is replaced by its redacted form and unknown fields are dropped; ret and
      // next_start are kept.
      com.squareup.wire.internal.Internal.redactElements(builder.feed, CommonFeed.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
