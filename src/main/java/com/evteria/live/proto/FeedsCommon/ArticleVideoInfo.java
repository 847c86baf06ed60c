/*
 * Holds one video record as an immutable Wire protobuf message: id, address, play duration, file
 * size, title and creation time. A public Builder and a private ProtoAdapter come with it.
 * Decoding runs through the adapter, which fills a Builder tag by tag and then calls build().
 * Encoding and size calculation walk the same six tags in the same order. Every field is a
 * nullable boxed value in which null means absent: the getters turn absence into "" or 0, and the
 * has methods tell absence apart from a real default. Tags the adapter does not recognise are kept
 * as unknown fields and written back out on encode.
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

/**
 * 文章视频信息
 */
public final class ArticleVideoInfo extends Message<ArticleVideoInfo, ArticleVideoInfo.Builder> {
  /**
   * Every instance shares this adapter through super(ADAPTER, ...), and toByteArray and parseFrom
   * delegate to it.
   */
  public static final ProtoAdapter<ArticleVideoInfo> ADAPTER = new ProtoAdapter_ArticleVideoInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VIDEOID = "";

  public static final String DEFAULT_URL = "";

  /**
   * getDuration returns this when duration is absent, so a caller sees 0 for both "unset" and
   * "explicitly 0" unless it asks hasDuration.
   */
  public static final Long DEFAULT_DURATION = 0L;

  public static final Long DEFAULT_FILE_SIZE = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final Long DEFAULT_CREATE_TIME = 0L;

  /**
   * 视频id 必填
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String videoId;

  /**
   * 视频地址
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  /**
   * 播放时长
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long duration;

  /**
   * 视频大小
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long file_size;

  /**
   * 视频名称
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * 视频创建时间 必填
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long create_time;

  /**
   * Convenience form for callers with no unknown fields; it behaves exactly like passing
   * ByteString.EMPTY.
   */
  public ArticleVideoInfo(String videoId, String url, Long duration, Long file_size, String title, Long create_time) {
    this(videoId, url, duration, file_size, title, create_time, ByteString.EMPTY);
  }

  /**
   * Stores every argument as given, with no null or range check, so the required videoId or
   * create_time can end up null; unknownFields goes to Message and is what encode appends after
   * the known tags.
   */
  public ArticleVideoInfo(String videoId, String url, Long duration, Long file_size, String title, Long create_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.videoId = videoId;
    this.url = url;
    this.duration = duration;
    this.file_size = file_size;
    this.title = title;
    this.create_time = create_time;
  }

  /**
   * Copies all six fields and the unknown bytes, so build() on an untouched builder returns a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.videoId = videoId;
    builder.url = url;
    builder.duration = duration;
    builder.file_size = file_size;
    builder.title = title;
    builder.create_time = create_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ArticleVideoInfo)) return false;
    ArticleVideoInfo o = (ArticleVideoInfo) other;
    // All fields, the required videoId and create_time included, are compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(videoId, o.videoId)
        && Internal.equals(url, o.url)
        && Internal.equals(duration, o.duration)
        && Internal.equals(file_size, o.file_size)
        && Internal.equals(title, o.title)
        && Internal.equals(create_time, o.create_time);
  }

  /**
   * Lazily computes and caches the hash in the inherited hashCode field, where 0 means "not yet
   * computed"; a message whose hash really comes out as 0 is recomputed on every call. Caching
   * holds because every field is final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The order of terms must stay fixed so that equal messages give equal hashes.
      result = result * 37 + (videoId != null ? videoId.hashCode() : 0);
      // Each term multiplies by 37 even when its field is null, so position matters: url "a" with
      // title null hashes differently from url null with title "a".
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (file_size != null ? file_size.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // videoId is appended unconditionally, printing "null" when absent, so the buffer always
    // starts with ", " for the replace below; optional fields appear only when set.
    builder.append(", videoId=").append(videoId);
    if (url != null) builder.append(", url=").append(url);
    if (duration != null) builder.append(", duration=").append(duration);
    if (file_size != null) builder.append(", file_size=").append(file_size);
    if (title != null) builder.append(", title=").append(title);
    builder.append(", create_time=").append(create_time);
    // Swaps the leading ", " for the class prefix: videoId "v1" and create_time 7 with nothing
    // else set give "ArticleVideoInfo{videoId=v1, create_time=7}".
    return builder.replace(0, 2, "ArticleVideoInfo{").append('}').toString();
  }

  /**
   * Null fields, required ones included, are skipped by the adapter rather than rejected.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * An IOException from malformed input propagates; missing required tags are not checked, so the
   * result may have a null videoId or create_time.
   */
  public static final ArticleVideoInfo parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Returns "" for an absent id; only hasVideoId separates an absent id from an explicitly empty
   * one.
   */
  public String getVideoId() {
    if (videoId == null) {
      return "";
    }
    return videoId;
  }

  public String getUrl() {
    if (url == null) {
      return "";
    }
    return url;
  }

  /**
   * duration is UINT64 on the wire but held in a signed Long, so values of 2^63 or more come back
   * negative.
   */
  public Long getDuration() {
    if (duration == null) {
      return DEFAULT_DURATION;
    }
    return duration;
  }

  public Long getFileSize() {
    if (file_size == null) {
      return DEFAULT_FILE_SIZE;
    }
    return file_size;
  }

  public String getTitle() {
    if (title == null) {
      return "";
    }
    return title;
  }

  public Long getCreateTime() {
    if (create_time == null) {
      return DEFAULT_CREATE_TIME;
    }
    return create_time;
  }

  /**
   * A field is present when its tag appeared in decoded input or a setter gave it a non-null
   * value.
   */
  public boolean hasVideoId() {
    return videoId != null;
  }

  public boolean hasUrl() {
    return url != null;
  }

  public boolean hasDuration() {
    return duration != null;
  }

  public boolean hasFileSize() {
    return file_size != null;
  }

  public boolean hasTitle() {
    return title != null;
  }

  public boolean hasCreateTime() {
    return create_time != null;
  }

  /**
   * Setters do no validation and accept null. Calling build() with a required field still null
   * yields a message in which that field is null.
   */
  public static final class Builder extends Message.Builder<ArticleVideoInfo, Builder> {
    /**
     * The fields are public, so newBuilder and callers can assign them directly without going
     * through the setters.
     */
    public String videoId;

    public String url;

    public Long duration;

    public Long file_size;

    public String title;

    public Long create_time;

    public Builder() {
    }

    /**
     * 视频id 必填
     */
    public Builder setVideoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    /**
     * 视频地址
     */
    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    /**
     * 播放时长
     */
    public Builder setDuration(Long duration) {
      this.duration = duration;
      return this;
    }

    /**
     * 视频大小
     */
    public Builder setFileSize(Long file_size) {
      this.file_size = file_size;
      return this;
    }

    /**
     * 视频名称
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * 视频创建时间 必填
     */
    public Builder setCreateTime(Long create_time) {
      this.create_time = create_time;
      return this;
    }

    /**
     * No required-field check happens here; buildUnknownFields returns the bytes gathered through
     * addUnknownField or addUnknownFields.
     */
    @Override
    public ArticleVideoInfo build() {
      return new ArticleVideoInfo(videoId, url, duration, file_size, title, create_time, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED tells Wire that this message, when nested inside another, is written as a
   * length-prefixed field.
   */
  private static final class ProtoAdapter_ArticleVideoInfo extends ProtoAdapter<ArticleVideoInfo> {
    public ProtoAdapter_ArticleVideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ArticleVideoInfo.class);
    }

    /**
     * Must cover the same tags and adapters as encode, because this size becomes the length prefix
     * when the message is nested; each null field contributes 0 bytes.
     */
    @Override
    public int encodedSize(ArticleVideoInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.videoId)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.duration)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.file_size)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.title)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.create_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ArticleVideoInfo value) throws IOException {
      // Writes tags 1 to 6 in ascending order and then re-emits the unknown bytes verbatim, so
      // fields this class does not model survive a decode-then-encode round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.videoId);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.duration);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.file_size);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.title);
      // create_time uses INT64, so a negative time takes ten bytes as a varint, unlike the
      // unsigned fields above.
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.create_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ArticleVideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the loop so the reader stops at this message's end,
      // where nextTag returns -1.
      long token = reader.beginMessage();
      // Tags may arrive in any order; a tag seen twice overwrites the earlier value through its
      // setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setVideoId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setDuration(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.setFileSize(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.setTitle(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.setCreateTime(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored on
            // the builder, so it is preserved for re-encoding.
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
    public ArticleVideoInfo redact(ArticleVideoInfo value) {
      // Only the unknown fields are dropped; no field here is marked for redaction, so every known
      // value is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
