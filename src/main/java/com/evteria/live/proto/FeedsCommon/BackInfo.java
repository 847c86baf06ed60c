/*
 * Holds ten fields as an immutable Wire protobuf message: a required string baId, a viewer count,
 * three address strings, start and end times, a title, an addr string and a replay type. The
 * public Builder collects values. The private adapter turns a message into bytes and back, walking
 * tags 1 to 10 in the same order in encodedSize, encode and decode. Every field is a nullable
 * boxed value in which null means absent: getters substitute "" or 0, and the has methods report
 * presence. Unrecognised tags travel as unknown fields and are written back on encode, and redact
 * strips only those.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BackInfo extends Message<BackInfo, BackInfo.Builder> {
  /**
   * Every instance shares this adapter through super(ADAPTER, ...), and toByteArray and parseFrom
   * delegate to it.
   */
  public static final ProtoAdapter<BackInfo> ADAPTER = new ProtoAdapter_BackInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BAID = "";

  /**
   * getViewerCnt returns this for an absent count. viewerCnt is UINT32 held in a signed Integer,
   * so a wire value of 3,000,000,000 reads back as -1,294,967,296.
   */
  public static final Integer DEFAULT_VIEWERCNT = 0;

  public static final String DEFAULT_URL = "";

  /**
   * getStartTime and getEndTime fall back to these zeros, so a message with neither time set
   * reports a span from 0 to 0.
   */
  public static final Long DEFAULT_STARTTIME = 0L;

  public static final Long DEFAULT_ENDTIME = 0L;

  public static final String DEFAULT_BATITLE = "";

  public static final String DEFAULT_SHAREURL = "";

  public static final String DEFAULT_COVERURL = "";

  public static final String DEFAULT_ADDR = "";

  /**
   * getReplayType returns this for an absent type, so hasReplayType is the only way to tell
   * "unset" from an explicit 0.
   */
  public static final Integer DEFAULT_REPLAY_TYPE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String baId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer viewerCnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long startTime;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long endTime;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String baTitle;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String shareUrl;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String coverUrl;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String addr;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer replay_type;

  /**
   * Convenience form for callers with no unknown fields; it is identical to passing
   * ByteString.EMPTY.
   */
  public BackInfo(String baId, Integer viewerCnt, String url, Long startTime, Long endTime, String baTitle, String shareUrl, String coverUrl, String addr, Integer replay_type) {
    this(baId, viewerCnt, url, startTime, endTime, baTitle, shareUrl, coverUrl, addr, replay_type, ByteString.EMPTY);
  }

  /**
   * Stores all ten values as given without null or range checks, so baId may be null;
   * unknownFields is handed to Message and appended after the known tags on encode.
   */
  public BackInfo(String baId, Integer viewerCnt, String url, Long startTime, Long endTime, String baTitle, String shareUrl, String coverUrl, String addr, Integer replay_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.baId = baId;
    this.viewerCnt = viewerCnt;
    this.url = url;
    this.startTime = startTime;
    this.endTime = endTime;
    this.baTitle = baTitle;
    this.shareUrl = shareUrl;
    this.coverUrl = coverUrl;
    this.addr = addr;
    this.replay_type = replay_type;
  }

  /**
   * Copies every field plus the unknown bytes, so changing one value on the builder and calling
   * build() yields a new message while this one stays as it was.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.baId = baId;
    builder.viewerCnt = viewerCnt;
    builder.url = url;
    builder.startTime = startTime;
    builder.endTime = endTime;
    builder.baTitle = baTitle;
    builder.shareUrl = shareUrl;
    builder.coverUrl = coverUrl;
    builder.addr = addr;
    builder.replay_type = replay_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // The identity check short-circuits; instanceof then rejects both null and other message types
    // before any field is read.
    if (other == this) return true;
    if (!(other instanceof BackInfo)) return false;
    BackInfo o = (BackInfo) other;
    // All fields, including baId, are compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(baId, o.baId)
        && Internal.equals(viewerCnt, o.viewerCnt)
        && Internal.equals(url, o.url)
        && Internal.equals(startTime, o.startTime)
        && Internal.equals(endTime, o.endTime)
        && Internal.equals(baTitle, o.baTitle)
        && Internal.equals(shareUrl, o.shareUrl)
        && Internal.equals(coverUrl, o.coverUrl)
        && Internal.equals(addr, o.addr)
        && Internal.equals(replay_type, o.replay_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning "not computed", so a hash
    // that really equals 0 is recomputed on each call; the final fields keep the cached value
    // valid.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The term order must match across instances so that equal messages hash alike.
      result = result * 37 + (baId != null ? baId.hashCode() : 0);
      // Each of the ten terms multiplies the running total by 37 before adding, even for a null
      // field, so moving a value from one field to another changes the result.
      result = result * 37 + (viewerCnt != null ? viewerCnt.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
      result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
      result = result * 37 + (baTitle != null ? baTitle.hashCode() : 0);
      result = result * 37 + (shareUrl != null ? shareUrl.hashCode() : 0);
      result = result * 37 + (coverUrl != null ? coverUrl.hashCode() : 0);
      result = result * 37 + (addr != null ? addr.hashCode() : 0);
      result = result * 37 + (replay_type != null ? replay_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // baId is printed unconditionally, as "null" when absent, which guarantees the leading ", "
    // that the replace below removes; the other nine appear only when non-null.
    builder.append(", baId=").append(baId);
    if (viewerCnt != null) builder.append(", viewerCnt=").append(viewerCnt);
    if (url != null) builder.append(", url=").append(url);
    if (startTime != null) builder.append(", startTime=").append(startTime);
    if (endTime != null) builder.append(", endTime=").append(endTime);
    if (baTitle != null) builder.append(", baTitle=").append(baTitle);
    if (shareUrl != null) builder.append(", shareUrl=").append(shareUrl);
    if (coverUrl != null) builder.append(", coverUrl=").append(coverUrl);
    if (addr != null) builder.append(", addr=").append(addr);
    if (replay_type != null) builder.append(", replay_type=").append(replay_type);
    // With baId "b1" and viewerCnt 3 set, the result is "BackInfo{baId=b1, viewerCnt=3}"; with
    // nothing set it is "BackInfo{baId=null}".
    return builder.replace(0, 2, "BackInfo{").append('}').toString();
  }

  /**
   * Fields that are null, baId included, are left out of the bytes rather than causing an error.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * IOException from malformed input propagates; a missing tag 1 is not reported, so the returned
   * message can have a null baId.
   */
  public static final BackInfo parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * An absent baId reads as ""; the getter never returns null.
   */
  public String getBaId() {
    if (baId == null) {
      return "";
    }
    return baId;
  }

  public Integer getViewerCnt() {
    if (viewerCnt == null) {
      return DEFAULT_VIEWERCNT;
    }
    return viewerCnt;
  }

  public String getUrl() {
    if (url == null) {
      return "";
    }
    return url;
  }

  /**
   * startTime and endTime are UINT64 held in signed Longs, so values of 2^63 or more come back
   * negative; nothing compares the two times.
   */
  public Long getStartTime() {
    if (startTime == null) {
      return DEFAULT_STARTTIME;
    }
    return startTime;
  }

  public Long getEndTime() {
    if (endTime == null) {
      return DEFAULT_ENDTIME;
    }
    return endTime;
  }

  public String getBaTitle() {
    if (baTitle == null) {
      return "";
    }
    return baTitle;
  }

  public String getShareUrl() {
    if (shareUrl == null) {
      return "";
    }
    return shareUrl;
  }

  public String getCoverUrl() {
    if (coverUrl == null) {
      return "";
    }
    return coverUrl;
  }

  public String getAddr() {
    if (addr == null) {
      return "";
    }
    return addr;
  }

  public Integer getReplayType() {
    if (replay_type == null) {
      return DEFAULT_REPLAY_TYPE;
    }
    return replay_type;
  }

  /**
   * Because neither build nor decode enforces the required tag, this is how a caller detects a
   * message that arrived without baId.
   */
  public boolean hasBaId() {
    return baId != null;
  }

  public boolean hasViewerCnt() {
    return viewerCnt != null;
  }

  public boolean hasUrl() {
    return url != null;
  }

  public boolean hasStartTime() {
    return startTime != null;
  }

  public boolean hasEndTime() {
    return endTime != null;
  }

  public boolean hasBaTitle() {
    return baTitle != null;
  }

  public boolean hasShareUrl() {
    return shareUrl != null;
  }

  public boolean hasCoverUrl() {
    return coverUrl != null;
  }

  public boolean hasAddr() {
    return addr != null;
  }

  public boolean hasReplayType() {
    return replay_type != null;
  }

  /**
   * Setters store values as given, including null, with no validation. Leaving baId null produces
   * a message whose baId is absent.
   */
  public static final class Builder extends Message.Builder<BackInfo, Builder> {
    /**
     * Public fields let newBuilder and callers assign values directly without the setters.
     */
    public String baId;

    public Integer viewerCnt;

    public String url;

    public Long startTime;

    public Long endTime;

    public String baTitle;

    public String shareUrl;

    public String coverUrl;

    public String addr;

    public Integer replay_type;

    public Builder() {
    }

    public Builder setBaId(String baId) {
      this.baId = baId;
      return this;
    }

    public Builder setViewerCnt(Integer viewerCnt) {
      this.viewerCnt = viewerCnt;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setStartTime(Long startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder setEndTime(Long endTime) {
      this.endTime = endTime;
      return this;
    }

    public Builder setBaTitle(String baTitle) {
      this.baTitle = baTitle;
      return this;
    }

    public Builder setShareUrl(String shareUrl) {
      this.shareUrl = shareUrl;
      return this;
    }

    public Builder setCoverUrl(String coverUrl) {
      this.coverUrl = coverUrl;
      return this;
    }

    public Builder setAddr(String addr) {
      this.addr = addr;
      return this;
    }

    public Builder setReplayType(Integer replay_type) {
      this.replay_type = replay_type;
      return this;
    }

    @Override
    public BackInfo build() {
      // Builds with whatever is set, required or not, and attaches the unknown bytes collected by
      // addUnknownField or addUnknownFields.
      return new BackInfo(baId, viewerCnt, url, startTime, endTime, baTitle, shareUrl, coverUrl, addr, replay_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BackInfo extends ProtoAdapter<BackInfo> {
    public ProtoAdapter_BackInfo() {
      // LENGTH_DELIMITED makes Wire write this message as a length-prefixed field whenever it is
      // nested in another message.
      super(FieldEncoding.LENGTH_DELIMITED, BackInfo.class);
    }

    @Override
    public int encodedSize(BackInfo value) {
      // Must list the same tags and adapters as encode, since this size serves as the length
      // prefix when nested. Example: only baId "ab" set gives 1 key byte + 1 length byte + 2 data
      // bytes = 4, plus any unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.baId)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.viewerCnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.startTime)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.endTime)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.baTitle)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.shareUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.coverUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.addr)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.replay_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BackInfo value) throws IOException {
      // Fields go out in ascending tag order from 1 to 10, skipping nulls, followed by the unknown
      // bytes exactly as they were read.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.baId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.viewerCnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.startTime);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.endTime);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.baTitle);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.shareUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.coverUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.addr);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.replay_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BackInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage mark this message's bounds; nextTag returns -1 once the end is
      // reached.
      long token = reader.beginMessage();
      // Input tags may come in any order; a repeated tag overwrites the earlier value, so the last
      // occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setBaId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setViewerCnt(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setStartTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.setEndTime(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.setBaTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setShareUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.setCoverUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.setAddr(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.setReplayType(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Any tag outside 1 to 10 is decoded with the raw adapter for its wire encoding and
            // kept on the builder, so it is re-emitted on encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BackInfo redact(BackInfo value) {
      // Clearing unknown fields is the only change; all ten known values pass through unchanged
      // because none is marked for redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
