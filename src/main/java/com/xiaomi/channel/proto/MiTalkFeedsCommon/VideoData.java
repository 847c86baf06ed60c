/*
 * Defines an immutable protocol buffer message, built on the Wire runtime, that describes one
 * video: play and cover addresses, size in pixels, duration, file size, checksum, title and
 * description, id, source, transcode status and three nested messages. Callers create instances
 * through Builder or the constructors. The static ADAPTER turns an instance into bytes for
 * toByteArray, and parseFrom rebuilds one by running the adapter's decode loop into a fresh
 * Builder. Any field may be null, which means absent: the get* accessors replace null with a
 * default, while the has* accessors report presence. Tags this code does not know are kept as
 * unknown fields and written back out, so they survive a decode-then-encode round trip.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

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
 * The fields are public and final, so a value never changes after construction. equals, hashCode
 * and toString all cover the same fifteen fields plus the unknown-field bytes, so any new field
 * must be added to each of them, to Builder, to newBuilder and to all four adapter methods.
 */
public final class VideoData extends Message<VideoData, VideoData.Builder> {
  /**
   * This single adapter instance does all encoding and decoding for the type, and every
   * constructor hands it to the superclass.
   */
  public static final ProtoAdapter<VideoData> ADAPTER = new ProtoAdapter_VideoData();

  private static final long serialVersionUID = 0L;

  /**
   * These constants are only what the get* accessors return when a field is null. Neither the
   * constructor nor the encoder substitutes them, so an unset field stays null and is left out of
   * the encoded bytes.
   */
  public static final String DEFAULT_PLAY_URL = "";

  public static final String DEFAULT_COVER_URL = "";

  public static final Integer DEFAULT_HEIGHT = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Long DEFAULT_DURATION = 0L;

  public static final Long DEFAULT_FILE_SIZE = 0L;

  public static final String DEFAULT_MD5 = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_DESC = "";

  public static final String DEFAULT_VIDEO_ID = "";

  public static final Integer DEFAULT_SOURCE = 0;

  public static final Integer DEFAULT_TRANS_STATUS = 0;

  /**
   * 视频播放的URL
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String play_url;

  /**
   * 封面的URL
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cover_url;

  /**
   * 高度
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer height;

  /**
   * 宽度
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer width;

  /**
   * 视频时长
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long duration;

  /**
   * 视频文件大小
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long file_size;

  /**
   * 视频的MD5值
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String md5;

  /**
   * 视频标题
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * 视频描述
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String desc;

  /**
   * Tag 10 is a plain string. hasVideoId tells an unset id from an empty one, while getVideoId
   * returns an empty string in both cases.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_id;

  /**
   * 视频来源
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer source;

  /**
   * 音频参数
   */
  @WireField(
      tag = 12,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.AudioParam#ADAPTER"
  )
  public final AudioParam aparam;

  /**
   * 视频参数
   */
  @WireField(
      tag = 13,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoParam#ADAPTER"
  )
  public final VideoParam vparam;

  /**
   * 转码状态
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer trans_status;

  /**
   * 播放地址
   */
  @WireField(
      tag = 15,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.ViewUrl#ADAPTER"
  )
  public final ViewUrl view_url;

  /**
   * This convenience constructor is for values built in code, which start with no unknown fields,
   * so it passes ByteString.EMPTY to the full constructor.
   */
  public VideoData(String play_url, String cover_url, Integer height, Integer width, Long duration,
      Long file_size, String md5, String title, String desc, String video_id, Integer source,
      AudioParam aparam, VideoParam vparam, Integer trans_status, ViewUrl view_url) {
    this(play_url, cover_url, height, width, duration, file_size, md5, title, desc, video_id, source, aparam, vparam, trans_status, view_url, ByteString.EMPTY);
  }

  public VideoData(String play_url, String cover_url, Integer height, Integer width, Long duration,
      Long file_size, String md5, String title, String desc, String video_id, Integer source,
      AudioParam aparam, VideoParam vparam, Integer trans_status, ViewUrl view_url,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which unknownFields() later
    // returns to equals, hashCode, newBuilder and the encoder.
    super(ADAPTER, unknownFields);
    this.play_url = play_url;
    this.cover_url = cover_url;
    this.height = height;
    this.width = width;
    this.duration = duration;
    this.file_size = file_size;
    this.md5 = md5;
    this.title = title;
    this.desc = desc;
    this.video_id = video_id;
    this.source = source;
    this.aparam = aparam;
    this.vparam = vparam;
    this.trans_status = trans_status;
    this.view_url = view_url;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field into a new mutable Builder so a caller can change a few fields and build
    // a new value, leaving this one untouched.
    Builder builder = new Builder();
    builder.play_url = play_url;
    builder.cover_url = cover_url;
    builder.height = height;
    builder.width = width;
    builder.duration = duration;
    builder.file_size = file_size;
    builder.md5 = md5;
    builder.title = title;
    builder.desc = desc;
    builder.video_id = video_id;
    builder.source = source;
    builder.aparam = aparam;
    builder.vparam = vparam;
    builder.trans_status = trans_status;
    builder.view_url = view_url;
    // Carrying the unknown fields across keeps a rebuilt message byte-compatible with the one it
    // came from.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // The identity check skips the fifteen field comparisons when an object is compared with
    // itself.
    if (other == this) return true;
    if (!(other instanceof VideoData)) return false;
    VideoData o = (VideoData) other;
    // The unknown-field bytes are compared first, so two messages with equal known fields but
    // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(play_url, o.play_url)
        && Internal.equals(cover_url, o.cover_url)
        && Internal.equals(height, o.height)
        && Internal.equals(width, o.width)
        && Internal.equals(duration, o.duration)
        && Internal.equals(file_size, o.file_size)
        && Internal.equals(md5, o.md5)
        && Internal.equals(title, o.title)
        && Internal.equals(desc, o.desc)
        && Internal.equals(video_id, o.video_id)
        && Internal.equals(source, o.source)
        && Internal.equals(aparam, o.aparam)
        && Internal.equals(vparam, o.vparam)
        && Internal.equals(trans_status, o.trans_status)
        && Internal.equals(view_url, o.view_url);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from Message, and zero stands for not yet computed.
    int result = hashCode;
    // When the combined hash really is 0 nothing is stored as a marker, so the fields are rehashed
    // on every call. The result is still correct.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, counting a
      // null field as 0. For example, starting from an unknown-field hash of h with play_url null,
      // this line gives h*37.
      result = result * 37 + (play_url != null ? play_url.hashCode() : 0);
      result = result * 37 + (cover_url != null ? cover_url.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (file_size != null ? file_size.hashCode() : 0);
      result = result * 37 + (md5 != null ? md5.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (desc != null ? desc.hashCode() : 0);
      result = result * 37 + (video_id != null ? video_id.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (aparam != null ? aparam.hashCode() : 0);
      result = result * 37 + (vparam != null ? vparam.hashCode() : 0);
      result = result * 37 + (trans_status != null ? trans_status.hashCode() : 0);
      result = result * 37 + (view_url != null ? view_url.hashCode() : 0);
      // Storing the result is harmless when two threads race here, because the fields are
      // immutable and each thread computes the same value.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each non-null field adds ", name=value". Null fields are left out completely, so the text
    // shows which fields are present.
    if (play_url != null) builder.append(", play_url=").append(play_url);
    if (cover_url != null) builder.append(", cover_url=").append(cover_url);
    if (height != null) builder.append(", height=").append(height);
    if (width != null) builder.append(", width=").append(width);
    if (duration != null) builder.append(", duration=").append(duration);
    if (file_size != null) builder.append(", file_size=").append(file_size);
    if (md5 != null) builder.append(", md5=").append(md5);
    if (title != null) builder.append(", title=").append(title);
    if (desc != null) builder.append(", desc=").append(desc);
    if (video_id != null) builder.append(", video_id=").append(video_id);
    if (source != null) builder.append(", source=").append(source);
    if (aparam != null) builder.append(", aparam=").append(aparam);
    if (vparam != null) builder.append(", vparam=").append(vparam);
    if (trans_status != null) builder.append(", trans_status=").append(trans_status);
    if (view_url != null) builder.append(", view_url=").append(view_url);
    // Replacing the first two characters swaps the leading ", " for "VideoData{". If every field
    // is null the buffer is empty, replace clamps its end index to 0, and the result is
    // "VideoData{}".
    return builder.replace(0, 2, "VideoData{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Encodes the message with ADAPTER, first sizing it through encodedSize and then writing the
    // fields in tag order.
    return ADAPTER.encode(this);
  }

  public static final VideoData parseFrom(byte[] data) throws IOException {
    // Throws IOException when the bytes are not a well-formed message. Bytes that parse cleanly
    // but carry unexpected tags end up as unknown fields rather than errors.
    return ADAPTER.decode(data);
  }

  public String getPlayUrl() {
    // Each scalar getter of this form returns its default for null, so an absent field and one
    // explicitly set to "" or 0 look the same here. Use the matching has* method to tell them
    // apart.
    return this.play_url == null ? DEFAULT_PLAY_URL : this.play_url;
  }

  public String getCoverUrl() {
    return this.cover_url == null ? DEFAULT_COVER_URL : this.cover_url;
  }

  public Integer getHeight() {
    return this.height == null ? DEFAULT_HEIGHT : this.height;
  }

  public Integer getWidth() {
    return this.width == null ? DEFAULT_WIDTH : this.width;
  }

  public Long getDuration() {
    return this.duration == null ? DEFAULT_DURATION : this.duration;
  }

  public Long getFileSize() {
    return this.file_size == null ? DEFAULT_FILE_SIZE : this.file_size;
  }

  public String getMd5() {
    return this.md5 == null ? DEFAULT_MD5 : this.md5;
  }

  public String getTitle() {
    return this.title == null ? DEFAULT_TITLE : this.title;
  }

  public String getDesc() {
    return this.desc == null ? DEFAULT_DESC : this.desc;
  }

  public String getVideoId() {
    return this.video_id == null ? DEFAULT_VIDEO_ID : this.video_id;
  }

  public Integer getSource() {
    return this.source == null ? DEFAULT_SOURCE : this.source;
  }

  public AudioParam getAparam() {
    // When the field is null, this getter and the two like it build a new empty nested message on
    // every call, so repeated calls return equal objects that are not the same object.
    return this.aparam == null ? new AudioParam.Builder().build() : this.aparam;
  }

  public VideoParam getVparam() {
    return this.vparam == null ? new VideoParam.Builder().build() : this.vparam;
  }

  public Integer getTransStatus() {
    return this.trans_status == null ? DEFAULT_TRANS_STATUS : this.trans_status;
  }

  public ViewUrl getViewUrl() {
    return this.view_url == null ? new ViewUrl.Builder().build() : this.view_url;
  }

  /**
   * 视频播放的URL
   */
  public boolean hasPlayUrl() {
    // Each has* method reports only whether the field is non-null. A field explicitly set to its
    // default value still counts as present.
    return this.play_url != null;
  }

  /**
   * 封面的URL
   */
  public boolean hasCoverUrl() {
    return this.cover_url != null;
  }

  /**
   * 高度
   */
  public boolean hasHeight() {
    return this.height != null;
  }

  /**
   * 宽度
   */
  public boolean hasWidth() {
    return this.width != null;
  }

  /**
   * 视频时长
   */
  public boolean hasDuration() {
    return this.duration != null;
  }

  /**
   * 视频文件大小
   */
  public boolean hasFileSize() {
    return this.file_size != null;
  }

  /**
   * 视频的MD5值
   */
  public boolean hasMd5() {
    return this.md5 != null;
  }

  /**
   * 视频标题
   */
  public boolean hasTitle() {
    return this.title != null;
  }

  /**
   * 视频描述
   */
  public boolean hasDesc() {
    return this.desc != null;
  }

  public boolean hasVideoId() {
    return this.video_id != null;
  }

  /**
   * 视频来源
   */
  public boolean hasSource() {
    return this.source != null;
  }

  /**
   * 音频参数
   */
  public boolean hasAparam() {
    return this.aparam != null;
  }

  /**
   * 视频参数
   */
  public boolean hasVparam() {
    return this.vparam != null;
  }

  /**
   * 转码状态
   */
  public boolean hasTransStatus() {
    return this.trans_status != null;
  }

  /**
   * 播放地址
   */
  public boolean hasViewUrl() {
    return this.view_url != null;
  }

  /**
   * LENGTH_DELIMITED marks that, when this message is nested inside another, it is written as a
   * length prefix followed by its encoded fields.
   */
  private static final class ProtoAdapter_VideoData extends ProtoAdapter<VideoData> {
    public ProtoAdapter_VideoData() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoData.class);
    }

    @Override
    public int encodedSize(VideoData value) {
      // Must match encode exactly, because the writer relies on this size. A null field adds 0
      // bytes. A non-null field adds its tag plus its payload even when the payload equals the
      // default, for example height = 0 still costs two bytes.
      return STRING.encodedSizeWithTag(1, value.play_url)
          + STRING.encodedSizeWithTag(2, value.cover_url)
          + UINT32.encodedSizeWithTag(3, value.height)
          + UINT32.encodedSizeWithTag(4, value.width)
          + UINT64.encodedSizeWithTag(5, value.duration)
          + UINT64.encodedSizeWithTag(6, value.file_size)
          + STRING.encodedSizeWithTag(7, value.md5)
          + STRING.encodedSizeWithTag(8, value.title)
          + STRING.encodedSizeWithTag(9, value.desc)
          + STRING.encodedSizeWithTag(10, value.video_id)
          + UINT32.encodedSizeWithTag(11, value.source)
          + AudioParam.ADAPTER.encodedSizeWithTag(12, value.aparam)
          + VideoParam.ADAPTER.encodedSizeWithTag(13, value.vparam)
          + UINT32.encodedSizeWithTag(14, value.trans_status)
          + ViewUrl.ADAPTER.encodedSizeWithTag(15, value.view_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoData value) throws IOException {
      // Fields are written in ascending tag order and null fields are skipped. Nested messages are
      // written through their own adapters.
      STRING.encodeWithTag(writer, 1, value.play_url);
      STRING.encodeWithTag(writer, 2, value.cover_url);
      UINT32.encodeWithTag(writer, 3, value.height);
      UINT32.encodeWithTag(writer, 4, value.width);
      UINT64.encodeWithTag(writer, 5, value.duration);
      UINT64.encodeWithTag(writer, 6, value.file_size);
      STRING.encodeWithTag(writer, 7, value.md5);
      STRING.encodeWithTag(writer, 8, value.title);
      STRING.encodeWithTag(writer, 9, value.desc);
      STRING.encodeWithTag(writer, 10, value.video_id);
      UINT32.encodeWithTag(writer, 11, value.source);
      AudioParam.ADAPTER.encodeWithTag(writer, 12, value.aparam);
      VideoParam.ADAPTER.encodeWithTag(writer, 13, value.vparam);
      UINT32.encodeWithTag(writer, 14, value.trans_status);
      ViewUrl.ADAPTER.encodeWithTag(writer, 15, value.view_url);
      // Unknown fields are appended after all known tags, as the raw bytes that decode collected.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token records where this message ends in the input. endMessage needs it to return the
      // reader to the enclosing message.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, each setter call overwrites the earlier one, so the
          // last occurrence wins. This holds for the nested message tags 12, 13 and 15 as well.
          case 1: builder.setPlayUrl(STRING.decode(reader)); break;
          case 2: builder.setCoverUrl(STRING.decode(reader)); break;
          // UINT32 values land in a signed Integer, so a wire value above 2147483647 shows up as
          // negative. For example, 4294967295 decodes to -1. Tags 4, 11 and 14 behave the same
          // way.
          case 3: builder.setHeight(UINT32.decode(reader)); break;
          case 4: builder.setWidth(UINT32.decode(reader)); break;
          // UINT64 values likewise land in a signed Long, so values of 2^63 or more read as
          // negative. Tag 6 behaves the same way.
          case 5: builder.setDuration(UINT64.decode(reader)); break;
          case 6: builder.setFileSize(UINT64.decode(reader)); break;
          case 7: builder.setMd5(STRING.decode(reader)); break;
          case 8: builder.setTitle(STRING.decode(reader)); break;
          case 9: builder.setDesc(STRING.decode(reader)); break;
          case 10: builder.setVideoId(STRING.decode(reader)); break;
          case 11: builder.setSource(UINT32.decode(reader)); break;
          case 12: builder.setAparam(AudioParam.ADAPTER.decode(reader)); break;
          case 13: builder.setVparam(VideoParam.ADAPTER.decode(reader)); break;
          case 14: builder.setTransStatus(UINT32.decode(reader)); break;
          case 15: builder.setViewUrl(ViewUrl.ADAPTER.decode(reader)); break;
          // For an unrecognised tag, the value is read with the raw adapter for its wire type and
          // stored with its tag, so encode can write it back out unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closing the message checks that the reader stopped exactly at the length recorded when the
      // message began.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public VideoData redact(VideoData value) {
      // Redaction starts from a full copy of the message. No scalar field here is marked as
      // redacted, so they all pass through unchanged, and only the nested messages are redacted by
      // their own adapters.
      Builder builder = value.newBuilder();
      if (builder.aparam != null) builder.aparam = AudioParam.ADAPTER.redact(builder.aparam);
      if (builder.vparam != null) builder.vparam = VideoParam.ADAPTER.redact(builder.vparam);
      if (builder.view_url != null) builder.view_url = ViewUrl.ADAPTER.redact(builder.view_url);
      // Unknown fields are dropped because their contents cannot be checked for data that should
      // be redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable collector with public fields and chained setters. Nothing is validated, so build
   * accepts any mix of set and null fields, including none at all.
   */
  public static final class Builder extends Message.Builder<VideoData, Builder> {
    public String play_url;

    public String cover_url;

    public Integer height;

    public Integer width;

    public Long duration;

    public Long file_size;

    public String md5;

    public String title;

    public String desc;

    public String video_id;

    public Integer source;

    public AudioParam aparam;

    public VideoParam vparam;

    public Integer trans_status;

    public ViewUrl view_url;

    /**
     * 视频播放的URL
     */
    public Builder setPlayUrl(String play_url) {
      this.play_url = play_url;
      return this;
    }

    /**
     * 封面的URL
     */
    public Builder setCoverUrl(String cover_url) {
      this.cover_url = cover_url;
      return this;
    }

    /**
     * 高度
     */
    public Builder setHeight(Integer height) {
      this.height = height;
      return this;
    }

    /**
     * 宽度
     */
    public Builder setWidth(Integer width) {
      this.width = width;
      return this;
    }

    /**
     * 视频时长
     */
    public Builder setDuration(Long duration) {
      this.duration = duration;
      return this;
    }

    /**
     * 视频文件大小
     */
    public Builder setFileSize(Long file_size) {
      this.file_size = file_size;
      return this;
    }

    /**
     * 视频的MD5值
     */
    public Builder setMd5(String md5) {
      this.md5 = md5;
      return this;
    }

    /**
     * 视频标题
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * 视频描述
     */
    public Builder setDesc(String desc) {
      this.desc = desc;
      return this;
    }

    public Builder setVideoId(String video_id) {
      this.video_id = video_id;
      return this;
    }

    /**
     * 视频来源
     */
    public Builder setSource(Integer source) {
      this.source = source;
      return this;
    }

    /**
     * 音频参数
     */
    public Builder setAparam(AudioParam aparam) {
      this.aparam = aparam;
      return this;
    }

    /**
     * 视频参数
     */
    public Builder setVparam(VideoParam vparam) {
      this.vparam = vparam;
      return this;
    }

    /**
     * 转码状态
     */
    public Builder setTransStatus(Integer trans_status) {
      this.trans_status = trans_status;
      return this;
    }

    /**
     * 播放地址
     */
    public Builder setViewUrl(ViewUrl view_url) {
      this.view_url = view_url;
      return this;
    }

    @Override
    public VideoData build() {
      // Passes whatever unknown fields were added through addUnknownField or addUnknownFields, so
      // values decoded or copied through newBuilder keep their unrecognised tags.
      return new VideoData(play_url, cover_url, height, width, duration, file_size, md5, title, desc, video_id, source, aparam, vparam, trans_status, view_url, super.buildUnknownFields());
    }
  }
}
