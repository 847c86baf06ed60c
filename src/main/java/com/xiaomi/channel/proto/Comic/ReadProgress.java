/*
 * Holds one reading-progress record, made of a comic id, chapter id, page number and title, and
 * converts it to and from protocol buffer bytes. One adapter is both the standalone codec behind
 * toByteArray and parseFrom and the element codec MultiGetReadProgressRsp uses for its nested
 * list. Decoding fills a Builder field by field, and build produces an immutable instance. Each
 * field stays null when absent; the get methods supply defaults and the has methods report
 * presence.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 阅读进度资源
 */
public final class ReadProgress extends Message<ReadProgress, ReadProgress.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ReadProgress> ADAPTER = new ProtoAdapter_ReadProgress();

  /**
   * Fallbacks that getComicId and getPage return for a missing value; encode writes only non-null
   * fields, so these defaults never go on the wire by themselves.
   */
  public static final Long DEFAULT_COMICID = 0L;

  public static final String DEFAULT_CHAPTERID = "";

  public static final Integer DEFAULT_PAGE = 0;

  public static final String DEFAULT_TITLE = "";

  /**
   * 漫画id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long comicId;

  /**
   * 章节id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String chapterId;

  /**
   * 阅读页码
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer page;

  /**
   * 标题
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * Creates a record with no unknown fields; decoding goes through the Builder instead, so unknown
   * fields read from bytes are kept.
   */
  public ReadProgress(Long comicId, String chapterId, Integer page, String title) {
    this(comicId, chapterId, page, title, ByteString.EMPTY);
  }

  public ReadProgress(Long comicId, String chapterId, Integer page, String title,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.comicId = comicId;
    this.chapterId = chapterId;
    this.page = page;
    this.title = title;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.comicId = comicId;
    builder.chapterId = chapterId;
    builder.page = page;
    builder.title = title;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReadProgress)) return false;
    ReadProgress o = (ReadProgress) other;
    // All four fields and the unknown fields must match, so a record with page null differs from
    // one with page 0 even though getPage returns 0 for both.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(comicId, o.comicId)
        && com.squareup.wire.internal.Internal.equals(chapterId, o.chapterId)
        && com.squareup.wire.internal.Internal.equals(page, o.page)
        && com.squareup.wire.internal.Internal.equals(title, o.title);
  }

  @Override
  public int hashCode() {
    // Combines the fields in declaration order with multiplier 37 and caches the result; a result
    // of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (comicId != null ? comicId.hashCode() : 0);
      result = result * 37 + (chapterId != null ? chapterId.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (comicId != null) builder.append(", comicId=").append(comicId);
    if (chapterId != null) builder.append(", chapterId=").append(chapterId);
    if (page != null) builder.append(", page=").append(page);
    if (title != null) builder.append(", title=").append(title);
    // Only non-null fields print; comicId 3 with page 2 gives "ReadProgress{comicId=3, page=2}".
    return builder.replace(0, 2, "ReadProgress{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final ReadProgress parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Long getComicId() {
    // Missing ids and pages read as 0 and missing strings as empty, so the has methods are the
    // only way to tell absence from those values.
    if (comicId == null) return DEFAULT_COMICID;
    return comicId;
  }

  public String getChapterId() {
    if (chapterId == null) return "";
    return chapterId;
  }

  public Integer getPage() {
    if (page == null) return DEFAULT_PAGE;
    return page;
  }

  public String getTitle() {
    if (title == null) return "";
    return title;
  }

  /**
   * Presence checks read the raw fields, which are null when the value was never set or never
   * appeared on the wire.
   */
  public boolean hasComicId() {
    return this.comicId != null;
  }

  public boolean hasChapterId() {
    return this.chapterId != null;
  }

  public boolean hasPage() {
    return this.page != null;
  }

  public boolean hasTitle() {
    return this.title != null;
  }

  public static final class Builder extends Message.Builder<ReadProgress, Builder> {
    public Long comicId;

    public String chapterId;

    public Integer page;

    public String title;

    /**
     * All fields start null, so a field that is never set stays absent in the built record and is
     * not encoded.
     */
    public Builder() {
    }

    /**
     * 漫画id
     */
    public Builder setComicId(Long comicId) {
      this.comicId = comicId;
      return this;
    }

    /**
     * 章节id
     */
    public Builder setChapterId(String chapterId) {
      this.chapterId = chapterId;
      return this;
    }

    /**
     * 阅读页码
     */
    public Builder setPage(Integer page) {
      this.page = page;
      return this;
    }

    /**
     * 标题
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    @Override
    public ReadProgress build() {
      return new ReadProgress(comicId, chapterId, page, title, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ReadProgress extends ProtoAdapter<ReadProgress> {
    public ProtoAdapter_ReadProgress() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ReadProgress.class);
    }

    @Override
    public int encodedSize(ReadProgress value) {
      // Sizes each non-null field with its tag key and adds the raw unknown-field bytes; when this
      // record is nested, this size becomes the length prefix of its entry.
      return UINT64.encodedSizeWithTag(1, value.comicId)
          + STRING.encodedSizeWithTag(2, value.chapterId)
          + UINT32.encodedSizeWithTag(3, value.page)
          + STRING.encodedSizeWithTag(4, value.title)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReadProgress value) throws IOException {
      // Fields are written in tag order 1 to 4, nulls skipped, followed by the preserved unknown
      // fields.
      UINT64.encodeWithTag(writer, 1, value.comicId);
      STRING.encodeWithTag(writer, 2, value.chapterId);
      UINT32.encodeWithTag(writer, 3, value.page);
      STRING.encodeWithTag(writer, 4, value.title);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReadProgress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag seen more than once overwrites the earlier value, so the last occurrence wins; tags
      // other than 1 to 4 are kept as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setComicId(UINT64.decode(reader)); break;
          case 2: builder.setChapterId(STRING.decode(reader)); break;
          case 3: builder.setPage(UINT32.decode(reader)); break;
          case 4: builder.setTitle(STRING.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Ends the scope opened by beginMessage, so when this record is nested in
      // MultiGetReadProgressRsp the reader carries on with the enclosing message.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ReadProgress redact(ReadProgress value) {
      // Only unknown fields are removed and all four known fields carry over; this is what
      // MultiGetReadProgressRsp applies to each of its entries.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
