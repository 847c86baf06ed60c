/*
 * Defines a Wire protobuf message that carries an article id, an article type, an index and a
 * limit, together with a Builder that requires all four fields and an Adapter that converts
 * between instances and protobuf bytes. Callers either fill a Builder and call build(), or decode
 * bytes through ADAPTER, whose decode loop feeds each tag into a new Builder and ends with the
 * same build() check. Encoding also goes through ADAPTER, via toByteArray(), and writes tags 1 to
 * 4 in order followed by any unknown fields kept from decoding. Instances are immutable, and
 * newBuilder() copies their state back out for editing.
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

public final class ArticleLikeListRequest extends Message<ArticleLikeListRequest, ArticleLikeListRequest.Builder> {
    /**
     * One shared codec, which the constructor passes to the Message base class and which
     * toByteArray() uses for encoding.
     */
    public static final ProtoAdapter<ArticleLikeListRequest> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;

    /**
     * UINT32 is held in a signed Integer, so wire values above 2147483647 read back as negative
     * numbers; for example, 4294967295 decodes as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer index;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer limit;

    /**
     * build() does not substitute these defaults, so a field that was never set stays null and
     * fails the required check.
     */
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final Integer DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_INDEX = Integer.valueOf(0);
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);

    public static final class Builder extends Message.Builder<ArticleLikeListRequest, Builder> {
        public String article_id;
        public Integer article_type;
        public Integer index;
        public Integer limit;

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type) {
            this.article_type = article_type;
            return this;
        }

        public Builder setIndex(Integer index) {
            this.index = index;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public ArticleLikeListRequest build() {
            // Every field is required. If any field is null, missingRequiredFields throws an
            // IllegalStateException naming the null ones, for example just "limit" when only limit
            // was never set.
            if (this.article_id == null || this.article_type == null || this.index == null || this.limit == null) {
                throw Internal.missingRequiredFields(this.article_id, "article_id", this.article_type, "article_type",
                        this.index, "index", this.limit, "limit");
            }
            // Unknown fields gathered while decoding are attached here, so a later encode writes
            // them out again.
            return new ArticleLikeListRequest(this.article_id, this.article_type, this.index, this.limit, super
                    .buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ArticleLikeListRequest> {
        public Adapter() {
            // LENGTH_DELIMITED means the message is written with a length prefix when it is nested
            // inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikeListRequest.class);
        }

        @Override
        public int encodedSize(ArticleLikeListRequest value) {
            // Must mirror encode(): the size of each tag plus the raw unknown bytes, so that a
            // length prefix matches the bytes actually written.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.index)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.limit)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleLikeListRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.index);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.limit);
            // Unknown fields are appended after the known ones, which keeps tags this class does
            // not declare intact across a decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleLikeListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes of this message are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() runs the required check here, so input that lacks any of tags 1 to 4
                    // fails to decode instead of producing a partial object.
                    return builder.build();
                }
                switch (tag) {
                    // If a tag appears more than once, the setter overwrites the earlier value, so
                    // the last occurrence wins.
                    case 1:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setIndex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type. This
                        // skips past its bytes and also stores them for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ArticleLikeListRequest redact(ArticleLikeListRequest value) {
            // No field is marked as redacted, so redaction only drops unknown fields and keeps all
            // four values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ArticleLikeListRequest(String article_id, Integer article_type, Integer index, Integer limit) {
        this(article_id, article_type, index, limit, ByteString.EMPTY);
    }

    public ArticleLikeListRequest(String article_id, Integer article_type, Integer index, Integer limit,
                                  ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.article_type = article_type;
        this.index = index;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.index = this.index;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ArticleLikeListRequest)) {
            return false;
        }
        ArticleLikeListRequest o = (ArticleLikeListRequest) other;
        // Required fields are compared with plain equals, relying on build() having rejected
        // nulls.
        if (!(unknownFields().equals(o.unknownFields()) && this.article_id.equals(o.article_id)
                && this.article_type.equals(o.article_type) && this.index.equals(o.index)
                && this.limit.equals(o.limit))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode is a field of the Message base class, and 0 means the hash has not been
        // computed yet; a hash that happens to equal 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = ((((unknownFields().hashCode() * 37 + this.article_id.hashCode()) * 37 + this.article_type
                .hashCode()) * 37 + this.index.hashCode()) * 37 + this.limit.hashCode());
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", article_id=").append(this.article_id);
        builder.append(", article_type=").append(this.article_type);
        builder.append(", index=").append(this.index);
        builder.append(", limit=").append(this.limit);
        // Each field adds a leading ", ". Replacing the first two characters turns ",
        // article_id=a, ..." into "ArticleLikeListRequest{article_id=a, ...}".
        return builder.replace(0, 2, "ArticleLikeListRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
