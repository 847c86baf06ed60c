/*
 * Defines a Wire protobuf request holding a list of article_id strings and two required unsigned
 * 32-bit values, article_type and limit. Values are gathered in the Builder, whose build() refuses
 * to make a message while either required value is missing. The private adapter encodes tags 1 to
 * 3 in order and then any unknown fields. Decoding fills a Builder tag by tag and ends in that
 * same build() check, so bytes lacking tag 2 or 3 fail to decode.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class MultiArticleLikeListRequest extends Message<MultiArticleLikeListRequest, MultiArticleLikeListRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<MultiArticleLikeListRequest> ADAPTER = new MultiArticleLikeListRequestAdapter();

  public static final Integer DEFAULT_ARTICLE_TYPE = 0;

  public static final Integer DEFAULT_LIMIT = 0;

  /**
   * 文章id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> article_id;

  /**
   * REQUIRED is enforced in Builder.build(), not at encode time; the value goes on the wire as an
   * unsigned varint.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer article_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer limit;

  public MultiArticleLikeListRequest(List<String> article_id, Integer article_type, Integer limit) {
    this(article_id, article_type, limit, ByteString.EMPTY);
  }

  public MultiArticleLikeListRequest(List<String> article_id, Integer article_type, Integer limit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.article_id = com.squareup.wire.internal.Internal.immutableCopyOf("article_id", article_id);
    this.article_type = article_type;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.article_id = com.squareup.wire.internal.Internal.copyOf("article_id", article_id);
    builder.article_type = article_type;
    builder.limit = limit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiArticleLikeListRequest)) return false;
    MultiArticleLikeListRequest o = (MultiArticleLikeListRequest) other;
    return unknownFields().equals(o.unknownFields())
        && article_id.equals(o.article_id)
        && article_type.equals(o.article_type)
        && limit.equals(o.limit);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + article_id.hashCode();
      result = result * 37 + article_type.hashCode();
      result = result * 37 + limit.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // article_type and limit are always printed, while an empty id list is left out; ids [a, b],
    // type 1 and limit 20 print as MultiArticleLikeListRequest{article_id=[a, b], article_type=1,
    // limit=20}.
    if (!article_id.isEmpty()) builder.append(", article_id=").append(article_id);
    builder.append(", article_type=").append(article_type);
    builder.append(", limit=").append(limit);
    return builder.replace(0, 2, "MultiArticleLikeListRequest{").append('}').toString();
  }

  /**
   * Encodes through the shared adapter; the output length equals encodedSize for this message.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final class Builder extends Message.Builder<MultiArticleLikeListRequest, Builder> {
    public List<String> article_id;

    public Integer article_type;

    public Integer limit;

    public Builder() {
      article_id = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 文章id
     */
    public Builder addAllArticleId(List<String> article_id) {
      // Appends rather than replaces: adding [a] and then [b, c] leaves [a, b, c]; the null check
      // runs first, so a rejected list adds nothing.
      com.squareup.wire.internal.Internal.checkElementsNotNull(article_id);
      this.article_id.addAll(article_id);
      return this;
    }

    public Builder setArticleType(Integer article_type) {
      this.article_type = article_type;
      return this;
    }

    public Builder setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public MultiArticleLikeListRequest build() {
      // Both required values must be set before build(); if either is missing, the exception from
      // missingRequiredFields names the null ones. article_id may stay empty.
      if (article_type == null
          || limit == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(article_type, "article_type", limit, "limit");
      }
      return new MultiArticleLikeListRequest(article_id, article_type, limit, super.buildUnknownFields());
    }
  }

  private static final class MultiArticleLikeListRequestAdapter extends ProtoAdapter<MultiArticleLikeListRequest> {
    public MultiArticleLikeListRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiArticleLikeListRequest.class);
    }

    @Override
    public int encodedSize(MultiArticleLikeListRequest value) {
      // Must agree with encode field for field; each id counts as its own tag-1 record, so an
      // empty list adds 0 bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.article_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiArticleLikeListRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.article_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiArticleLikeListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record appends one id, so the list order matches the order of the records
          // on the wire.
          case 1: builder.article_id.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setArticleType(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setLimit(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // The required check in build() runs only after all bytes are read, so input missing tag 2
      // or 3 fails here.
      return builder.build();
    }

    @Override
    public MultiArticleLikeListRequest redact(MultiArticleLikeListRequest value) {
      // No field has a redaction rule, so redaction only drops unknown fields; build() checks the
      // required values again, and they pass when the source message had both.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
