/*
 * Defines an immutable Wire protobuf request with three required fields (article_id, article_type,
 * limit) and six optional ones. Builder.build() refuses to create a message unless all three
 * required fields are set. Because the adapter's decode also finishes through build(), bytes
 * lacking any of those tags fail to decode. The unsigned integer fields are carried in Java
 * Integers, and unrecognised tags are kept as unknown fields and written back out on encode.
 * equals, hashCode and toString rely on build()'s guarantee that the required fields are non-null.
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

public final class LocationCommentRequest extends Message<LocationCommentRequest, LocationCommentRequest.Builder> {
    public static final ProtoAdapter<LocationCommentRequest> ADAPTER = new LocationCommentRequestAdapter();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ARTICLE_ID = "";

    public static final Integer DEFAULT_ARTICLE_TYPE = 0;

    public static final Integer DEFAULT_LIMIT = 0;

    public static final String DEFAULT_PARENT_COMMENT_ID = "";

    public static final Integer DEFAULT_PULL_DIRECTION = 0;

    public static final Integer DEFAULT_QUERY_TYPE = 0;

    public static final Integer DEFAULT_LOCATION_COMMENT_ID = 0;

    public static final Boolean DEFAULT_NEED_SUB_COMMENTS = false;

    public static final Boolean DEFAULT_FIRST = false;

    /**
     * REQUIRED fields are checked only in Builder.build(); the public constructors accept null
     * without complaint.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String article_id;

    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 appears
     * negative; for example, 4294967295 decodes as -1.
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

    /**
     * The fields from here to tag 9 are optional; null means the tag is absent and nothing is
     * encoded for it.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String parent_comment_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer pull_direction;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer query_type;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer location_comment_id;

    /**
     * BOOL fields are tri-state: null (absent), false or true. Only non-null values are written,
     * and true at tag 8 encodes as 2 bytes.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean need_sub_comments;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean first;

    public LocationCommentRequest(String article_id, Integer article_type, Integer limit, String parent_comment_id, Integer pull_direction, Integer query_type, Integer location_comment_id, Boolean need_sub_comments, Boolean first) {
        // Bypasses build(), so passing null for a required field here is not caught.
        this(article_id, article_type, limit, parent_comment_id, pull_direction, query_type, location_comment_id, need_sub_comments, first, ByteString.EMPTY);
    }

    public LocationCommentRequest(String article_id, Integer article_type, Integer limit, String parent_comment_id, Integer pull_direction, Integer query_type, Integer location_comment_id, Boolean need_sub_comments, Boolean first, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.article_type = article_type;
        this.limit = limit;
        this.parent_comment_id = parent_comment_id;
        this.pull_direction = pull_direction;
        this.query_type = query_type;
        this.location_comment_id = location_comment_id;
        this.need_sub_comments = need_sub_comments;
        this.first = first;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so build() on an unmodified copy yields an
        // equal message.
        LocationCommentRequest.Builder builder = new LocationCommentRequest.Builder();
        builder.article_id = article_id;
        builder.article_type = article_type;
        builder.limit = limit;
        builder.parent_comment_id = parent_comment_id;
        builder.pull_direction = pull_direction;
        builder.query_type = query_type;
        builder.location_comment_id = location_comment_id;
        builder.need_sub_comments = need_sub_comments;
        builder.first = first;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LocationCommentRequest)) {
            return false;
        }
        LocationCommentRequest o = (LocationCommentRequest) other;
        // The three required fields are compared with a direct equals call and assume this
        // message's values are non-null, as build() ensures; the optional ones use
        // Internal.equals, which tolerates null.
        return unknownFields().equals(o.unknownFields()) && this.article_id.equals(o.article_id) && this.article_type.equals(o.article_type) && this.limit.equals(o.limit) && Internal.equals(this.parent_comment_id, o.parent_comment_id) && Internal.equals(this.pull_direction, o.pull_direction) && Internal.equals(this.query_type, o.query_type) && Internal.equals(this.location_comment_id, o.location_comment_id) && Internal.equals(this.need_sub_comments, o.need_sub_comments) && Internal.equals(this.first, o.first);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies the running hash by 37 and adds the next field's hash, with 0
            // standing in for an absent optional field. The result is cached in hashCode, but a
            // hash that comes out as 0 is recomputed on each call.
            result = ((((((((unknownFields().hashCode() * 37 + this.article_id.hashCode()) * 37 + this.article_type.hashCode()) * 37 + this.limit.hashCode()) * 37 + (this.parent_comment_id != null ? this.parent_comment_id.hashCode() : 0)) * 37 + (this.pull_direction != null ? this.pull_direction.hashCode() : 0)) * 37 + (this.query_type != null ? this.query_type.hashCode() : 0)) * 37 + (this.location_comment_id != null ? this.location_comment_id.hashCode() : 0)) * 37 + (this.need_sub_comments != null ? this.need_sub_comments.hashCode() : 0)) * 37 + (this.first != null ? this.first.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Required fields are always printed, even when null, whereas optional fields below are
        // printed only when set.
        builder.append(", article_id=").append(this.article_id);
        builder.append(", article_type=").append(this.article_type);
        builder.append(", limit=").append(this.limit);
        if (this.parent_comment_id != null) {
            builder.append(", parent_comment_id=").append(this.parent_comment_id);
        }
        if (this.pull_direction != null) {
            builder.append(", pull_direction=").append(this.pull_direction);
        }
        if (this.query_type != null) {
            builder.append(", query_type=").append(this.query_type);
        }
        if (this.location_comment_id != null) {
            builder.append(", location_comment_id=").append(this.location_comment_id);
        }
        if (this.need_sub_comments != null) {
            builder.append(", need_sub_comments=").append(this.need_sub_comments);
        }
        if (this.first != null) {
            builder.append(", first=").append(this.first);
        }
        // The required fields guarantee the builder starts with ", article_id=", so replacing its
        // first two characters gives "LocationCommentRequest{article_id=...".
        return builder.replace(0, 2, "LocationCommentRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter; null optional fields add no bytes.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<LocationCommentRequest, Builder> {
        public String article_id;

        public Integer article_type;

        public Integer limit;

        public String parent_comment_id;

        public Integer pull_direction;

        public Integer query_type;

        public Integer location_comment_id;

        public Boolean need_sub_comments;

        public Boolean first;

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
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

        public Builder setParentCommentId(String parent_comment_id) {
            this.parent_comment_id = parent_comment_id;
            return this;
        }

        public Builder setPullDirection(Integer pull_direction) {
            this.pull_direction = pull_direction;
            return this;
        }

        public Builder setQueryType(Integer query_type) {
            this.query_type = query_type;
            return this;
        }

        public Builder setLocationCommentId(Integer location_comment_id) {
            this.location_comment_id = location_comment_id;
            return this;
        }

        public Builder setNeedSubComments(Boolean need_sub_comments) {
            this.need_sub_comments = need_sub_comments;
            return this;
        }

        public Builder setFirst(Boolean first) {
            this.first = first;
            return this;
        }

        @Override
        public LocationCommentRequest build() {
            // All three required fields are checked together, so one exception reports every
            // missing field rather than only the first.
            if (this.article_id == null || this.article_type == null || this.limit == null) {
                // Internal.missingRequiredFields builds the exception from name/value pairs,
                // listing only the names whose values are null.
                throw Internal.missingRequiredFields(this.article_id, "article_id", this.article_type, "article_type", this.limit, "limit");
            }
            // Optional fields pass through unchanged, and null stays null rather than becoming its
            // DEFAULT_ constant.
            return new LocationCommentRequest(this.article_id, this.article_type, this.limit, this.parent_comment_id, this.pull_direction, this.query_type, this.location_comment_id, this.need_sub_comments, this.first, super.buildUnknownFields());
        }
    }

    private static final class LocationCommentRequestAdapter extends ProtoAdapter<LocationCommentRequest> {
        LocationCommentRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LocationCommentRequest.class);
        }

        @Override
        public int encodedSize(LocationCommentRequest value) {
            // The total is the sum of each field's tagged size plus the raw unknown bytes.
            // Example: article_id "x" (3) + article_type 1 (2) + limit 20 (2) = 7 bytes when every
            // optional field is null.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.parent_comment_id) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.pull_direction) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.query_type) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.location_comment_id) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.need_sub_comments) + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.first) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LocationCommentRequest value) throws IOException {
            // Fields are written in ascending tag order, which matches encodedSize term by term,
            // so the precomputed length prefix equals the bytes written.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.parent_comment_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.pull_direction);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.query_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.location_comment_id);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.need_sub_comments);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.first);
            // Unknown fields go last as raw bytes that already carry their tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LocationCommentRequest decode(ProtoReader reader) throws IOException {
            LocationCommentRequest.Builder builder = new LocationCommentRequest.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // End of this message: the reader is closed off before building, so a build()
                // failure comes after the stream position is already past the message.
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() throws if tags 1, 2 or 3 never appeared, so decoding a payload
                    // without them fails instead of returning a partial request.
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setParentCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setPullDirection(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setQueryType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setLocationCommentId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setNeedSubComments(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.setFirst(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // The wire type is peeked so that the matching raw adapter consumes
                        // exactly this field's bytes; the value is then stored under its tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public LocationCommentRequest redact(LocationCommentRequest value) {
            LocationCommentRequest.Builder builder = value.newBuilder();
            // No field is marked redacted, so only unknown fields are removed. The required fields
            // were already set, so build() cannot fail here for a message that was itself built
            // through build().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
