/*
 * Carries a paged comment reply as a Wire protobuf message: a required error code, two
 * CommentPageInfo pages kept apart only by tag (2 upward, 3 downward), and an optional parent
 * Comment. The nested CommentPageInfo holds one page as last_comment_id, an ordered comment list
 * and a has_more flag. Each type is made through its Builder; its private adapter decodes bytes
 * into a Builder tag by tag and then calls build(), and encodes the known tags in order before any
 * unknown fields. The get* methods return defaults for absent fields, while the has* methods tell
 * absent from set.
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
import java.util.ArrayList;
import java.util.List;

public final class LocationCommentResponse extends Message<LocationCommentResponse, LocationCommentResponse.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<LocationCommentResponse> ADAPTER = new LocationCommentResponseAdapter();

  /**
   * Returned by getErrCode when tag 1 is absent; the field itself stays null, so the default is
   * never written to the wire.
   */
  public static final Integer DEFAULT_ERR_CODE = 0;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer err_code;

  /**
   * Tags 2 and 3 share one nested type and are told apart only by tag number, so swapping the tags
   * would swap the two pages on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.evteria.live.proto.MitalkComment.LocationCommentResponse$CommentPageInfo#ADAPTER"
  )
  public final CommentPageInfo upwardPageInfo;

  @WireField(
      tag = 3,
      adapter = "com.evteria.live.proto.MitalkComment.LocationCommentResponse$CommentPageInfo#ADAPTER"
  )
  public final CommentPageInfo downwardPageInfo;

  @WireField(
      tag = 4,
      adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER"
  )
  public final Comment parentComment;

  /**
   * Form for messages built in code, with no unknown fields attached.
   */
  public LocationCommentResponse(Integer err_code, CommentPageInfo upwardPageInfo, CommentPageInfo downwardPageInfo, Comment parentComment) {
    this(err_code, upwardPageInfo, downwardPageInfo, parentComment, ByteString.EMPTY);
  }

  public LocationCommentResponse(Integer err_code, CommentPageInfo upwardPageInfo, CommentPageInfo downwardPageInfo, Comment parentComment, ByteString unknownFields) {
    // unknownFields holds the bytes of tags this class does not define, so they survive a decode
    // followed by a re-encode.
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
    this.upwardPageInfo = upwardPageInfo;
    this.downwardPageInfo = downwardPageInfo;
    this.parentComment = parentComment;
  }

  @Override
  public Builder newBuilder() {
    // Loads every current value, unknown fields included, into a fresh Builder, so editing one
    // field and calling build() gives a message equal to this one except for that field; nested
    // messages are passed on as the same instances.
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.upwardPageInfo = upwardPageInfo;
    builder.downwardPageInfo = downwardPageInfo;
    builder.parentComment = parentComment;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LocationCommentResponse)) return false;
    LocationCommentResponse o = (LocationCommentResponse) other;
    // err_code is compared null-safely, because Builder.build() does not check this required
    // field, so a decoded message without tag 1 can hold null here.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(err_code, o.err_code)
        && com.squareup.wire.internal.Internal.equals(upwardPageInfo, o.upwardPageInfo)
        && com.squareup.wire.internal.Internal.equals(downwardPageInfo, o.downwardPageInfo)
        && com.squareup.wire.internal.Internal.equals(parentComment, o.parentComment);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 means not computed yet. A message whose
    // real hash is 0 is recomputed on every call. Like equals, this accepts a null err_code.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are folded in a fixed order by multiply-by-37-then-add, so the same value placed in
      // a different field gives a different hash.
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (upwardPageInfo != null ? upwardPageInfo.hashCode() : 0);
      result = result * 37 + (downwardPageInfo != null ? downwardPageInfo.hashCode() : 0);
      result = result * 37 + (parentComment != null ? parentComment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // err_code is always appended, even when null, so the text always begins with ", " for the
    // replace below to overwrite; e.g. err_code 5 with nothing else gives
    // LocationCommentResponse{err_code=5}.
    builder.append(", err_code=").append(err_code);
    if (upwardPageInfo != null) builder.append(", upwardPageInfo=").append(upwardPageInfo);
    if (downwardPageInfo != null) builder.append(", downwardPageInfo=").append(downwardPageInfo);
    if (parentComment != null) builder.append(", parentComment=").append(parentComment);
    return builder.replace(0, 2, "LocationCommentResponse{").append('}').toString();
  }

  /**
   * Decodes the whole array as one message and throws IOException on malformed input; a missing
   * tag 1 does not fail here.
   */
  public static final LocationCommentResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getErrCode() {
    if (err_code == null) {
      return DEFAULT_ERR_CODE;
    }
    return err_code;
  }

  public CommentPageInfo getUpwardPageInfo() {
    if (upwardPageInfo == null) {
      // An absent page yields a new empty CommentPageInfo on every call, so two calls return equal
      // but distinct objects; use hasUpwardPageInfo to tell absent from empty.
      return new CommentPageInfo.Builder().build();
    } else {
      return upwardPageInfo;
    }
  }

  public CommentPageInfo getDownwardPageInfo() {
    if (downwardPageInfo == null) {
      return new CommentPageInfo.Builder().build();
    } else {
      return downwardPageInfo;
    }
  }

  public Comment getParentComment() {
    if (parentComment == null) {
      // Same pattern as the page getters: an absent parent gives a fresh empty Comment each time.
      return new Comment.Builder().build();
    } else {
      return parentComment;
    }
  }

  /**
   * The only way to tell a missing error code from an explicit 0, since getErrCode returns 0 for
   * both.
   */
  public boolean hasErrCode() {
    return err_code != null;
  }

  public boolean hasUpwardPageInfo() {
    return upwardPageInfo != null;
  }

  public boolean hasDownwardPageInfo() {
    return downwardPageInfo != null;
  }

  public boolean hasParentComment() {
    return parentComment != null;
  }

  public static final class Builder extends Message.Builder<LocationCommentResponse, LocationCommentResponse.Builder> {
    /**
     * Builder fields are public; decode fills them through the setters, while redact assigns them
     * directly.
     */
    public Integer err_code;

    public CommentPageInfo upwardPageInfo;

    public CommentPageInfo downwardPageInfo;

    public Comment parentComment;

    public Builder() {
    }

    /**
     * 错误码
     */
    public Builder setErrCode(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder setUpwardPageInfo(CommentPageInfo upwardPageInfo) {
      this.upwardPageInfo = upwardPageInfo;
      return this;
    }

    public Builder setDownwardPageInfo(CommentPageInfo downwardPageInfo) {
      this.downwardPageInfo = downwardPageInfo;
      return this;
    }

    public Builder setParentComment(Comment parentComment) {
      this.parentComment = parentComment;
      return this;
    }

    @Override
    public LocationCommentResponse build() {
      // Unknown fields collected during decode are attached here; unlike
      // MultiArticleLikeListRequest, no required-field check is done.
      return new LocationCommentResponse(err_code, upwardPageInfo, downwardPageInfo, parentComment, super.buildUnknownFields());
    }
  }

  private static final class LocationCommentResponseAdapter extends ProtoAdapter<LocationCommentResponse> {
    public LocationCommentResponseAdapter() {
      // LENGTH_DELIMITED is the framing used when this message is nested inside another.
      super(FieldEncoding.LENGTH_DELIMITED, LocationCommentResponse.class);
    }

    @Override
    public int encodedSize(LocationCommentResponse value) {
      // Must agree with encode field for field, because Wire uses this size as the length prefix
      // when the message is nested; a null field adds 0 bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
          + CommentPageInfo.ADAPTER.encodedSizeWithTag(2, value.upwardPageInfo)
          + CommentPageInfo.ADAPTER.encodedSizeWithTag(3, value.downwardPageInfo)
          + Comment.ADAPTER.encodedSizeWithTag(4, value.parentComment)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LocationCommentResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
      CommentPageInfo.ADAPTER.encodeWithTag(writer, 2, value.upwardPageInfo);
      CommentPageInfo.ADAPTER.encodeWithTag(writer, 3, value.downwardPageInfo);
      Comment.ADAPTER.encodeWithTag(writer, 4, value.parentComment);
      // Unknown fields are written after all known tags, so a round trip keeps every field but may
      // reorder bytes relative to the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LocationCommentResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; tags may arrive in any order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setErrCode(ProtoAdapter.UINT32.decode(reader)); break;
          // A repeated occurrence of tag 2 replaces the earlier page instead of merging with it;
          // tags 3 and 4 behave the same way.
          case 2: builder.setUpwardPageInfo(CommentPageInfo.ADAPTER.decode(reader)); break;
          case 3: builder.setDownwardPageInfo(CommentPageInfo.ADAPTER.decode(reader)); break;
          case 4: builder.setParentComment(Comment.ADAPTER.decode(reader)); break;
          default: {
            // The raw adapter is chosen by the field's wire encoding, so any unknown tag can be
            // read and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // The token from beginMessage must be passed back so the reader returns to the enclosing
      // message's position.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LocationCommentResponse redact(LocationCommentResponse value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters; err_code is kept as is, and
      // unknown fields are dropped entirely.
      if (builder.upwardPageInfo != null) builder.upwardPageInfo = CommentPageInfo.ADAPTER.redact(builder.upwardPageInfo);
      if (builder.downwardPageInfo != null) builder.downwardPageInfo = CommentPageInfo.ADAPTER.redact(builder.downwardPageInfo);
      if (builder.parentComment != null) builder.parentComment = Comment.ADAPTER.redact(builder.parentComment);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * One page of comments: last_comment_id, the comments in wire order, and has_more.
   */
  public static final class CommentPageInfo extends Message<CommentPageInfo, CommentPageInfo.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<CommentPageInfo> ADAPTER = new CommentPageInfoAdapter();

    /**
     * Returned by getLastCommentId when tag 1 is absent; the field itself stays null.
     */
    public static final Long DEFAULT_LAST_COMMENT_ID = 0L;

    /**
     * Returned by getHasMore when tag 3 is absent, so absent and false look alike except through
     * hasHasMore.
     */
    public static final Boolean DEFAULT_HAS_MORE = false;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long last_comment_id;

    /**
     * REPEATED: each tag-2 record on the wire holds one Comment, and the list keeps arrival order.
     */
    @WireField(
        tag = 2,
        adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Comment> comments;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean has_more;

    public CommentPageInfo(Long last_comment_id, List<Comment> comments, Boolean has_more) {
      this(last_comment_id, comments, has_more, ByteString.EMPTY);
    }

    public CommentPageInfo(Long last_comment_id, List<Comment> comments, Boolean has_more, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.last_comment_id = last_comment_id;
      this.comments = com.squareup.wire.internal.Internal.immutableCopyOf("comments", comments);
      this.has_more = has_more;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.last_comment_id = last_comment_id;
      builder.comments = com.squareup.wire.internal.Internal.copyOf("comments", comments);
      builder.has_more = has_more;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof CommentPageInfo)) return false;
      CommentPageInfo o = (CommentPageInfo) other;
      return unknownFields().equals(o.unknownFields())
          && com.squareup.wire.internal.Internal.equals(last_comment_id, o.last_comment_id)
          && comments.equals(o.comments)
          && com.squareup.wire.internal.Internal.equals(has_more, o.has_more);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (last_comment_id != null ? last_comment_id.hashCode() : 0);
        result = result * 37 + comments.hashCode();
        result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // When every field is absent and the list is empty, the builder stays empty; replace(0, 2,
      // ...) then clamps its end to length 0, giving CommentPageInfo{}.
      if (last_comment_id != null) builder.append(", last_comment_id=").append(last_comment_id);
      if (!comments.isEmpty()) builder.append(", comments=").append(comments);
      if (has_more != null) builder.append(", has_more=").append(has_more);
      return builder.replace(0, 2, "CommentPageInfo{").append('}').toString();
    }

    /**
     * Encodes through the shared adapter; the output length equals the adapter's encodedSize for
     * this message.
     */
    public byte[] toByteArray() {
      return ADAPTER.encode(this);
    }

    public static final CommentPageInfo parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
    }

    public Long getLastCommentId() {
      if (last_comment_id == null) {
        return DEFAULT_LAST_COMMENT_ID;
      }
      return last_comment_id;
    }

    /**
     * When present, the stored list itself is returned, not a copy; only the null branch builds a
     * new ArrayList.
     */
    public List<Comment> getCommentsList() {
      if (comments == null) {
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

    public boolean hasLastCommentId() {
      return last_comment_id != null;
    }

    public boolean hasCommentsList() {
      return comments != null;
    }

    public boolean hasHasMore() {
      return has_more != null;
    }

    public static final class Builder extends Message.Builder<CommentPageInfo, CommentPageInfo.Builder> {
      public Long last_comment_id;

      public List<Comment> comments;

      public Boolean has_more;

      public Builder() {
        // Starting with an empty list lets decode and addAllComments append without a null check.
        comments = com.squareup.wire.internal.Internal.newMutableList();
      }

      public Builder setLastCommentId(Long last_comment_id) {
        this.last_comment_id = last_comment_id;
        return this;
      }

      /**
       * This appends to the list. It rejects null elements.
       */
      public Builder addAllComments(List<Comment> comments) {
        // The check runs before addAll, so a list holding a null element leaves the builder's list
        // unchanged.
        com.squareup.wire.internal.Internal.checkElementsNotNull(comments);
        this.comments.addAll(comments);
        return this;
      }

      public Builder setHasMore(Boolean has_more) {
        this.has_more = has_more;
        return this;
      }

      @Override
      public CommentPageInfo build() {
        return new CommentPageInfo(last_comment_id, comments, has_more, super.buildUnknownFields());
      }
    }

    private static final class CommentPageInfoAdapter extends ProtoAdapter<CommentPageInfo> {
      public CommentPageInfoAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, CommentPageInfo.class);
      }

      @Override
      public int encodedSize(CommentPageInfo value) {
        // The repeated adapter counts one tagged record per comment, so an empty list adds 0
        // bytes.
        return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.last_comment_id)
            + Comment.ADAPTER.asRepeated().encodedSizeWithTag(2, value.comments)
            + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_more)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, CommentPageInfo value) throws IOException {
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.last_comment_id);
        Comment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.comments);
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_more);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public CommentPageInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.setLastCommentId(ProtoAdapter.UINT64.decode(reader)); break;
            // Each tag-2 record appends one Comment straight to the builder's list; a page of 3
            // comments arrives as 3 records.
            case 2: builder.comments.add(Comment.ADAPTER.decode(reader)); break;
            case 3: builder.setHasMore(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public CommentPageInfo redact(CommentPageInfo value) {
        Builder builder = value.newBuilder();
        // Each comment in the builder's list goes through Comment.ADAPTER.redact; last_comment_id
        // and has_more are kept.
        com.squareup.wire.internal.Internal.redactElements(builder.comments, Comment.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
