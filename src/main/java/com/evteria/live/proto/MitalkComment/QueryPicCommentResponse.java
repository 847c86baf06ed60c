/*
 * Holds the protobuf reply to a comment query: an error code, an optional last index, a repeated
 * list of Comment messages and an optional has-more flag, plus the Wire builder, encoder and
 * decoder. The nested adapter reads each tag into a Builder, appending every Comment it meets, and
 * build() hands the collected list to the constructor as an immutable copy. Absent values stay
 * null on the message. The get methods substitute the DEFAULT_ constants for absent values, and
 * the has methods tell an absent field apart from one explicitly set to its default.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class QueryPicCommentResponse extends Message<QueryPicCommentResponse, QueryPicCommentResponse.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * The getters return these defaults when a field is absent, but encode never writes them to the
   * wire.
   */
  public static final Integer DEFAULT_ERR_CODE = 0;

  public static final Long DEFAULT_LAST_INDEX = 0L;

  public static final Boolean DEFAULT_HAS_MORE = false;

  /**
   * Although the field is labelled REQUIRED, a reply without tag 1 still decodes; err_code is then
   * null and getErrCode() returns 0.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer err_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long last_index;

  @WireField(
      tag = 3,
      adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Comment> comments;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_more;

  public static final ProtoAdapter<QueryPicCommentResponse> ADAPTER = new ProtoAdapter_QueryPicCommentResponse();

  public QueryPicCommentResponse(Integer err_code, Long last_index, List<Comment> comments,
                                 Boolean has_more) {
    this(err_code, last_index, comments, has_more, ByteString.EMPTY);
  }

  public QueryPicCommentResponse(Integer err_code, Long last_index, List<Comment> comments,
                                 Boolean has_more, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
    this.last_index = last_index;
    // The message keeps its own immutable list, so later changes to the caller's list or the
    // builder's list do not reach it.
    this.comments = Internal.immutableCopyOf("comments", comments);
    this.has_more = has_more;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.last_index = last_index;
    // The builder receives a mutable copy, so adding comments to it leaves this message's list
    // unchanged.
    builder.comments = Internal.copyOf("comments", comments);
    builder.has_more = has_more;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryPicCommentResponse)) return false;
    QueryPicCommentResponse o = (QueryPicCommentResponse) other;
    // err_code may be null because build() does not check it, so it goes through the
    // null-tolerant Internal.equals like the optional fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(last_index, o.last_index)
        && comments.equals(o.comments)
        && Internal.equals(has_more, o.has_more);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null optional contributes 0, so absent and present fields still combine into one value,
      // and comments always contributes its list hash.
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (last_index != null ? last_index.hashCode() : 0);
      result = result * 37 + comments.hashCode();
      result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // err_code is always printed, even when null, which keeps a leading ", " in place for the
    // final replace. Absent optionals and an empty comments list are left out, giving for example
    // QueryPicCommentResponse{err_code=0, has_more=false}.
    builder.append(", err_code=");
    builder.append(err_code);
    if (last_index != null) {
      builder.append(", last_index=");
      builder.append(last_index);
    }
    if (!comments.isEmpty()) {
      builder.append(", comments=");
      builder.append(comments);
    }
    if (has_more != null) {
      builder.append(", has_more=");
      builder.append(has_more);
    }
    return builder.replace(0, 2, "QueryPicCommentResponse{").append('}').toString();
  }
  public static final QueryPicCommentResponse parseFrom(byte[] data) throws IOException {
    // Decodes an entire byte array through ADAPTER, reversing what encode writes.
    return ADAPTER.decode(data);
  }

  public Integer getErrCode() {
    // Returns 0 when tag 1 was absent; use hasErrCode() to tell that case from an explicit 0.
    if (err_code == null) {
      return DEFAULT_ERR_CODE;
    }
    return err_code;
  }

  public Long getLastIndex() {
    if (last_index == null) {
      return DEFAULT_LAST_INDEX;
    }
    return last_index;
  }

  public List<Comment> getCommentsList() {
    if (comments == null) {
      // The fresh ArrayList is not stored on the message, so anything added to it is lost.
      return new ArrayList<Comment>();
    }
    return comments;
  }

  public Boolean getHasMore() {
    if (has_more == null) {
      return DEFAULT_HAS_MORE;
    }
    return has_more;
  }

  public boolean hasErrCode() {
    return null != err_code;
  }

  public boolean hasLastIndex() {
    return null != last_index;
  }

  public boolean hasCommentsList() {
    return null != comments;
  }

  public boolean hasHasMore() {
    return null != has_more;
  }

  public static final class Builder extends Message.Builder<QueryPicCommentResponse, Builder> {
    public Integer err_code;

    public Long last_index;

    public List<Comment> comments;

    public Boolean has_more;

    public Builder() {
      // Starting with an empty mutable list lets decode and addAllComments append without checking
      // for null.
      comments = Internal.newMutableList();
    }

    public Builder setErrCode(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder setLastIndex(Long last_index) {
      this.last_index = last_index;
      return this;
    }

    /**
     * This appends to the list. Null elements are rejected here.
     */
    public Builder addAllComments(List<Comment> comments) {
      Internal.checkElementsNotNull(comments);
      this.comments.addAll(comments);
      return this;
    }

    public Builder setHasMore(Boolean has_more) {
      this.has_more = has_more;
      return this;
    }

    @Override
    public QueryPicCommentResponse build() {
      // Passes the builder's live list to the constructor, which copies it, so the builder stays
      // usable after build() without affecting the returned message.
      return new QueryPicCommentResponse(
          err_code,
          last_index,
          comments,
          has_more,
          super.buildUnknownFields()
      );
    }
  }

  private static final class ProtoAdapter_QueryPicCommentResponse extends ProtoAdapter<QueryPicCommentResponse> {
    public ProtoAdapter_QueryPicCommentResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, QueryPicCommentResponse.class);
    }

    @Override
    public int encodedSize(QueryPicCommentResponse value) {
      // A null optional adds nothing, because Wire's encodedSizeWithTag counts 0 for null. The
      // repeated adapter sums one tagged, length-prefixed entry per comment, and the total must
      // match encode byte for byte.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.last_index)
          + Comment.ADAPTER.asRepeated().encodedSizeWithTag(3, value.comments)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.has_more)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QueryPicCommentResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.last_index);
      // Each comment is written as its own tag-3 length-delimited entry, in list order.
      Comment.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.comments);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.has_more);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QueryPicCommentResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setErrCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setLastIndex(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-3 occurrence decodes one nested Comment and appends it, so comments
          // accumulate in arrival order while scalar tags keep only their last value.
          case 3: builder.comments.add(Comment.ADAPTER.decode(reader)); break;
          case 4: builder.setHasMore(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build() adds no checks here, so any subset of tags, even none at all, yields a reply.
      return builder.build();
    }

    @Override
    public QueryPicCommentResponse redact(QueryPicCommentResponse value) {
      Builder builder = value.newBuilder();
      // redactElements replaces each comment with the result of Comment.ADAPTER's redact, so
      // redaction reaches the nested messages while the scalar fields are kept as they are.
      Internal.redactElements(builder.comments, Comment.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
