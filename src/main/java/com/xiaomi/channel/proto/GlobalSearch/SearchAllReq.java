/*
 * Describes a search query as an immutable Wire protobuf message. It has a required keyword string
 * plus an optional category string, an unsigned 64-bit uuid, and unsigned 32-bit offset, limit,
 * sortWay and secondaryPage values. Messages come from the positional constructors or the Builder,
 * whose build refuses a null keyword. The nested adapter writes fields in tag order 1 to 7 and
 * then any retained unknown fields, and decodes by setting Builder fields tag by tag before
 * calling build. Optional fields may be null, in which case encoding omits them and toString skips
 * them.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SearchAllReq extends Message<SearchAllReq, SearchAllReq.Builder> {
  public static final ProtoAdapter<SearchAllReq> ADAPTER = new ProtoAdapter_SearchAllReq();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_OFFSET = 0;

  public static final Integer DEFAULT_LIMIT = 0;

  public static final String DEFAULT_KEYWORD = "";

  public static final Long DEFAULT_UUID = 0L;

  public static final String DEFAULT_CATEGORY = "";

  public static final Integer DEFAULT_SORTWAY = 0;

  public static final Integer DEFAULT_SECONDARYPAGE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String keyword;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category;

  /**
   * UINT32 values travel in a Java Integer, so a wire value of 2^31 or more reads back as
   * negative; e.g. 4294967295 decodes to -1.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer limit;

  /**
   * Likewise, UINT64 travels in a Long, so values above Long.MAX_VALUE appear negative.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer sortWay;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer secondaryPage;

  /**
   * Arguments follow tag order. offset, limit, sortWay and secondaryPage share the Integer type,
   * so swapping two of them compiles but changes the message.
   */
  public SearchAllReq(String keyword, String category, Integer offset, Integer limit, Long uuid,
      Integer sortWay, Integer secondaryPage) {
    this(keyword, category, offset, limit, uuid, sortWay, secondaryPage, ByteString.EMPTY);
  }

  public SearchAllReq(String keyword, String category, Integer offset, Integer limit, Long uuid,
      Integer sortWay, Integer secondaryPage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.keyword = keyword;
    this.category = category;
    this.offset = offset;
    this.limit = limit;
    this.uuid = uuid;
    this.sortWay = sortWay;
    this.secondaryPage = secondaryPage;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.keyword = keyword;
    builder.category = category;
    builder.offset = offset;
    builder.limit = limit;
    builder.uuid = uuid;
    builder.sortWay = sortWay;
    builder.secondaryPage = secondaryPage;
    // Carrying the unknown fields over keeps tags this class does not know when a copy is rebuilt
    // and re-encoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SearchAllReq)) return false;
    SearchAllReq o = (SearchAllReq) other;
    // keyword is compared directly because build guarantees it is non-null; the optional fields
    // use null-safe comparisons.
    return unknownFields().equals(o.unknownFields())
        && keyword.equals(o.keyword)
        && Internal.equals(category, o.category)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit)
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(sortWay, o.sortWay)
        && Internal.equals(secondaryPage, o.secondaryPage);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + hash, with 0 for an absent optional field, in the
      // same tag order that equals uses.
      result = result * 37 + keyword.hashCode();
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (sortWay != null ? sortWay.hashCode() : 0);
      result = result * 37 + (secondaryPage != null ? secondaryPage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // keyword is printed without a null check, while absent optional fields are left out; e.g.
    // keyword "a" with limit 10 gives "SearchAllReq{keyword=a, limit=10}".
    builder.append(", keyword=").append(keyword);
    if (category != null) builder.append(", category=").append(category);
    if (offset != null) builder.append(", offset=").append(offset);
    if (limit != null) builder.append(", limit=").append(limit);
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (sortWay != null) builder.append(", sortWay=").append(sortWay);
    if (secondaryPage != null) builder.append(", secondaryPage=").append(secondaryPage);
    return builder.replace(0, 2, "SearchAllReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_SearchAllReq extends ProtoAdapter<SearchAllReq> {
    public ProtoAdapter_SearchAllReq() {
      super(FieldEncoding.LENGTH_DELIMITED, SearchAllReq.class);
    }

    @Override
    public int encodedSize(SearchAllReq value) {
      // Each term must mirror a line in encode; a null field adds 0 bytes, which matches its
      // omission there.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.keyword)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.category)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.offset)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.limit)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uuid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.sortWay)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.secondaryPage)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SearchAllReq value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.keyword);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.category);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.offset);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.limit);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.sortWay);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.secondaryPage);
      // Unknown fields are appended after the known ones, so their original position relative to
      // known tags is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SearchAllReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which beginMessage and endMessage
      // bound.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setKeyword(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setCategory(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setOffset(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setLimit(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.setSortWay(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.setSecondaryPage(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags beyond 7 are stored with their wire encoding, so a later encode reproduces
            // them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SearchAllReq redact(SearchAllReq value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so keyword, uuid and the rest pass through unchanged and only
      // unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable and are declared alphabetically rather than in tag order; that
   * order has no effect on encoding. The setters only assign and return this for chaining, and
   * nothing is validated until build.
   */
  public static final class Builder extends Message.Builder<SearchAllReq, Builder> {
    public String category;

    public String keyword;

    public Integer limit;

    public Integer offset;

    public Integer secondaryPage;

    public Integer sortWay;

    public Long uuid;

    public Builder setKeyword(String keyword) {
      this.keyword = keyword;
      return this;
    }

    public Builder setCategory(String category) {
      this.category = category;
      return this;
    }

    public Builder setOffset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setSortWay(Integer sortWay) {
      this.sortWay = sortWay;
      return this;
    }

    public Builder setSecondaryPage(Integer secondaryPage) {
      this.secondaryPage = secondaryPage;
      return this;
    }

    @Override
    public SearchAllReq build() {
      if (keyword == null) {
        // Decoding bytes that lack tag 1 ends here with the thrown exception, since decode
        // finishes through build.
        throw Internal.missingRequiredFields(keyword, "keyword");
      }
      return new SearchAllReq(keyword, category, offset, limit, uuid, sortWay, secondaryPage, super.buildUnknownFields());
    }
  }
}
