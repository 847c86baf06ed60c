/*
 * Immutable Wire protobuf message pairing an AbstractFeed and an FDCategory with five scalar
 * fields (two strings, an unsigned 32-bit status and two unsigned 64-bit numbers), plus any
 * unrecognised fields kept as raw bytes. Builder collects values through chained setters, and
 * build hands them with the collected unknown fields to the eight-argument constructor. The nested
 * adapter encodes tags 1 to 7 in order followed by the unknown bytes, and decode rebuilds a
 * message by feeding each tag into a Builder. Getters replace a null field with a default or an
 * empty nested message, and the has methods report which fields were present.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;

import okio.ByteString;

import java.io.IOException;

public final class ContributeFeed extends Message<ContributeFeed, ContributeFeed.Builder> {
  public static final ProtoAdapter<ContributeFeed> ADAPTER = new ProtoAdapter_ContributeFeed();

  private static final long serialVersionUID = 0L;

  /**
   * Defaults returned by the getters when a field is null, so getters alone can't tell an explicit
   * 0 or "" from an absent field; the has methods can.
   */
  public static final Integer DEFAULT_FEEDSTATUS = 0;

  public static final Long DEFAULT_CLIENT_ID = 0L;

  public static final String DEFAULT_AUDITMSG = "";

  public static final Long DEFAULT_DURATION = 0L;

  public static final String DEFAULT_CATEICON = "";

  /**
   * Nested message; null means tag 1 was absent, and getFeed then returns a new empty AbstractFeed
   * instead.
   */
  @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed#ADAPTER"
  )
  public final AbstractFeed feed;

  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory#ADAPTER"
  )
  public final FDCategory category;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cateIcon;

  /**
   * uint32 held in an Integer, so wire values above 2147483647 read back negative, e.g. 4294967295
   * as -1.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer feedStatus;

  /**
   * uint64 held in a Long, so values above 9223372036854775807 read back negative; duration
   * behaves the same way.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long client_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String auditMsg;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long duration;

  public ContributeFeed(AbstractFeed feed, FDCategory category, String cateIcon,
      Integer feedStatus, Long client_id, String auditMsg, Long duration) {
    this(feed, category, cateIcon, feedStatus, client_id, auditMsg, duration, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, without checks, so any field may be null.
   */
  public ContributeFeed(AbstractFeed feed, FDCategory category, String cateIcon,
      Integer feedStatus, Long client_id, String auditMsg, Long duration, ByteString unknownFields
      ) {
    super(ADAPTER, unknownFields);
    this.feed = feed;
    this.category = category;
    this.cateIcon = cateIcon;
    this.feedStatus = feedStatus;
    this.client_id = client_id;
    this.auditMsg = auditMsg;
    this.duration = duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.feed = feed;
    builder.category = category;
    builder.cateIcon = cateIcon;
    builder.feedStatus = feedStatus;
    builder.client_id = client_id;
    builder.auditMsg = auditMsg;
    builder.duration = duration;
    // Carries the unrecognised fields into the builder, so a rebuilt message still encodes them
    // unless they are cleared.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ContributeFeed)) return false;
    ContributeFeed o = (ContributeFeed) other;
    // Unknown fields take part in equality, so messages with identical known fields but different
    // unrecognised bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(feed, o.feed)
        && Internal.equals(category, o.category)
        && Internal.equals(cateIcon, o.cateIcon)
        && Internal.equals(feedStatus, o.feedStatus)
        && Internal.equals(client_id, o.client_id)
        && Internal.equals(auditMsg, o.auditMsg)
        && Internal.equals(duration, o.duration);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field with 0 meaning not computed, which works
    // because every field is final; a true hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (feed != null ? feed.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (cateIcon != null ? cateIcon.hashCode() : 0);
      result = result * 37 + (feedStatus != null ? feedStatus.hashCode() : 0);
      result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
      result = result * 37 + (auditMsg != null ? auditMsg.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (feed != null) builder.append(", feed=").append(feed);
    if (category != null) builder.append(", category=").append(category);
    if (cateIcon != null) builder.append(", cateIcon=").append(cateIcon);
    if (feedStatus != null) builder.append(", feedStatus=").append(feedStatus);
    if (client_id != null) builder.append(", client_id=").append(client_id);
    if (auditMsg != null) builder.append(", auditMsg=").append(auditMsg);
    if (duration != null) builder.append(", duration=").append(duration);
    // Builds a ", name=value" piece for each non-null field and replaces the leading ", " with the
    // class prefix, e.g. feedStatus=1 alone gives "ContributeFeed{feedStatus=1}", and no fields
    // gives "ContributeFeed{}".
    return builder.replace(0, 2, "ContributeFeed{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final ContributeFeed parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }


  public AbstractFeed getFeed() {
    if (feed == null) {
      // A new empty AbstractFeed is built on every call while feed is null, so two calls return
      // distinct objects and nothing is stored back.
      return new AbstractFeed.Builder().build();
    }
    return feed;
  }

  public FDCategory getCategory() {
    if (category == null) {
      return new FDCategory.Builder().build();
    }
    return category;
  }

  public String getCateIcon() {
    if (cateIcon == null) {
      return DEFAULT_CATEICON;
    }
    return cateIcon;
  }

  public Integer getFeedStatus() {
    if (feedStatus == null) {
      return DEFAULT_FEEDSTATUS;
    }
    return feedStatus;
  }

  /**
   * The getter and has method for client_id use the name ClientId, while the field and the Builder
   * field keep the underscore.
   */
  public Long getClientId() {
    if (client_id == null) {
      return DEFAULT_CLIENT_ID;
    }
    return client_id;
  }

  public String getAuditMsg() {
    if (auditMsg == null) {
      return DEFAULT_AUDITMSG;
    }
    return auditMsg;
  }

  public Long getDuration() {
    if (duration == null) {
      return DEFAULT_DURATION;
    }
    return duration;
  }

  /**
   * Presence checks test only for null, so a field decoded with the value 0 or "" still reports
   * true.
   */
  public boolean hasFeed() {
    return feed != null;
  }

  public boolean hasCategory() {
    return category != null;
  }

  public boolean hasCateIcon() {
    return cateIcon != null;
  }

  public boolean hasFeedStatus() {
    return feedStatus != null;
  }

  public boolean hasClientId() {
    return client_id != null;
  }

  public boolean hasAuditMsg() {
    return auditMsg != null;
  }

  public boolean hasDuration() {
    return duration != null;
  }
  public static final class Builder extends Message.Builder<ContributeFeed, Builder> {
    public AbstractFeed feed;

    public FDCategory category;

    public String cateIcon;

    public Integer feedStatus;

    public Long client_id;

    public String auditMsg;

    public Long duration;

    /**
     * Every field starts null, so build with no setters yields a message on which each has method
     * returns false.
     */
    public Builder() {
    }

    public Builder setFeed(AbstractFeed feed) {
      this.feed = feed;
      return this;
    }

    public Builder setCategory(FDCategory category) {
      this.category = category;
      return this;
    }

    public Builder setCateIcon(String cateIcon) {
      this.cateIcon = cateIcon;
      return this;
    }

    public Builder setFeedStatus(Integer feedStatus) {
      this.feedStatus = feedStatus;
      return this;
    }

    public Builder setClientId(Long client_id) {
      this.client_id = client_id;
      return this;
    }

    public Builder setAuditMsg(String auditMsg) {
      this.auditMsg = auditMsg;
      return this;
    }

    public Builder setDuration(Long duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public ContributeFeed build() {
      // Passes fields straight through with no required-field checks; the unknown fields are the
      // ones added to this builder through addUnknownField or addUnknownFields.
      return new ContributeFeed(feed, category, cateIcon, feedStatus, client_id, auditMsg, duration, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ContributeFeed extends ProtoAdapter<ContributeFeed> {
    public ProtoAdapter_ContributeFeed() {
      super(FieldEncoding.LENGTH_DELIMITED, ContributeFeed.class);
    }

    @Override
    public int encodedSize(ContributeFeed value) {
      // Must sum the same seven fields as encode; each null field adds 0 bytes, and the nested
      // messages are sized through their own adapters.
      return AbstractFeed.ADAPTER.encodedSizeWithTag(1, value.feed)
          + FDCategory.ADAPTER.encodedSizeWithTag(2, value.category)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cateIcon)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.feedStatus)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.client_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.auditMsg)
          + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ContributeFeed value
        ) throws IOException {
      // Fields go out in tag order and null ones are skipped; unknown fields are appended last, so
      // a decode-then-encode round trip keeps them.
      AbstractFeed.ADAPTER.encodeWithTag(writer, 1, value.feed);
      FDCategory.ADAPTER.encodeWithTag(writer, 2, value.category);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cateIcon);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.feedStatus);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.client_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.auditMsg);
      ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.duration);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ContributeFeed decode(ProtoReader reader
        ) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          // A repeated tag overwrites the earlier value through its setter, so the last occurrence
          // wins, including for the nested feed and category.
          case 1: builder.setFeed(AbstractFeed.ADAPTER.decode(reader)); break;
          case 2: builder.setCategory(FDCategory.ADAPTER.decode(reader)); break;
          case 3: builder.setCateIcon(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setFeedStatus(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setClientId(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.setAuditMsg(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setDuration(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are kept as raw values of the encoding peeked from the wire, so
            // encode can reproduce them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
          }
        }
      }
      // Closes the message opened by beginMessage; the token ties this call to that nesting level.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ContributeFeed redact(ContributeFeed value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters only when present, scalar fields
      // are kept as they are, and unknown fields are dropped.
      if (builder.feed != null) builder.feed = AbstractFeed.ADAPTER.redact(builder.feed);
      if (builder.category != null) builder.category = FDCategory.ADAPTER.redact(builder.category);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
