/*
 * Identifies a comment within an article, together with an action code, as an immutable Wire
 * protobuf message. Four fields are required: article id, article type, comment id and action.
 * Type, chapter id and a nested location message are optional. Decoding fills a Builder from each
 * tag and finishes with build, which throws if any required field never arrived, so an incomplete
 * message fails to decode instead of yielding a partial object. Encoding writes each present field
 * in tag order 1 to 7 and then re-emits unknown fields kept from decoding. equals, hashCode and
 * toString read the required fields directly and so expect them set.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import okio.ByteString;

import java.io.IOException;

public final class CommentLikeRequest extends Message<CommentLikeRequest, CommentLikeRequest.Builder> {
    /**
     * Created in the static block before any instance exists. Every constructor passes it to the
     * superclass.
     */
    public static final ProtoAdapter<CommentLikeRequest> ADAPTER;
    public static final Integer DEFAULT_ACTION;
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final Integer DEFAULT_ARTICLE_TYPE;
    public static final String DEFAULT_CHAPTER_ID = "";
    public static final String DEFAULT_COMMENT_ID = "";
    public static final Integer DEFAULT_TYPE;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in name order, not tag order. The tag in each annotation is what reaches
     * the wire; here action is tag 4.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer action;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String comment_id;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;
    /**
     * Optional nested message. When null, nothing is written for tag 7.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation location;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    private static final class CommentLikeRequestAdapter extends ProtoAdapter<CommentLikeRequest> {
        @Override
        public CommentLikeRequest decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, CommentLikeRequest value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(CommentLikeRequest value) {
            return sizeOf(value);
        }

        @Override
        public CommentLikeRequest redact(CommentLikeRequest value) {
            return redactMessage(value);
        }

        public int sizeOf(CommentLikeRequest value) {
            // Sums tags 1 to 7 plus the kept unknown bytes, and must stay in step with writeTo.
            // Example: article_id "ab" costs 1 tag byte + 1 length byte + 2 = 4 bytes. action 0
            // still costs 2 bytes, because a present value is written even when it is zero.
            return ((((((STRING.encodedSizeWithTag(1, value.article_id) + UINT32.encodedSizeWithTag(2, value.article_type)) + STRING.encodedSizeWithTag(3, value.comment_id)) + UINT32.encodedSizeWithTag(4, value.action)) + UINT32.encodedSizeWithTag(5, value.type)) + STRING.encodedSizeWithTag(6, value.chapter_id)) + FDLocation.ADAPTER.encodedSizeWithTag(7, value.location)) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, CommentLikeRequest value) throws IOException {
            // Written in tag order 1 to 7 whatever the declaration order. Null optional fields are
            // skipped.
            STRING.encodeWithTag(writer, 1, value.article_id);
            UINT32.encodeWithTag(writer, 2, value.article_type);
            STRING.encodeWithTag(writer, 3, value.comment_id);
            UINT32.encodeWithTag(writer, 4, value.action);
            UINT32.encodeWithTag(writer, 5, value.type);
            STRING.encodeWithTag(writer, 6, value.chapter_id);
            FDLocation.ADAPTER.encodeWithTag(writer, 7, value.location);
            // Unknown fields are appended last, unchanged, so they survive a decode followed by an
            // encode.
            writer.writeBytes(value.unknownFields());
        }

        public CommentLikeRequest readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // endMessage must receive the token before build. build throws if a required
                    // tag never appeared, and that exception then leaves decode.
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites, so the last value read for a field wins.
                        builder.setArticleId(STRING.decode(reader));
                        break;
                    case 2:
                        builder.setArticleType(UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setCommentId(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAction(UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setType(UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setChapterId(STRING.decode(reader));
                        break;
                    case 7:
                        // The nested location is decoded by its own adapter from this field's
                        // length-prefixed bytes.
                        builder.setLocation(FDLocation.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw values of their wire type so that
                        // re-encoding reproduces them.
                        FieldEncoding peek = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, peek, peek.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public CommentLikeRequestAdapter() {
            // LENGTH_DELIMITED because this message is framed by a length prefix when written as a
            // field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, CommentLikeRequest.class);
        }

        public CommentLikeRequest redactMessage(CommentLikeRequest value) {
            Builder builder = value.newBuilder();
            // Only the nested location is redacted, through its own adapter. The ids, type and
            // action are kept, and unknown fields are cleared.
            if (builder.location != null) {
                builder.location = FDLocation.ADAPTER.redact(builder.location);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with public fields, which newBuilder writes directly. build is the only place
     * where required fields are checked.
     */
    public static final class Builder extends Message.Builder<CommentLikeRequest, Builder> {
        public Integer action;
        public String article_id;
        public Integer article_type;
        public String chapter_id;
        public String comment_id;
        public FDLocation location;
        public Integer type;

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type) {
            this.article_type = article_type;
            return this;
        }

        public Builder setCommentId(String comment_id) {
            this.comment_id = comment_id;
            return this;
        }

        public Builder setAction(Integer action) {
            this.action = action;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setChapterId(String chapter_id) {
            this.chapter_id = chapter_id;
            return this;
        }

        public Builder setLocation(FDLocation location) {
            this.location = location;
            return this;
        }

        @Override
        public CommentLikeRequest build() {
            // All four required fields must be set. For example, a builder with only article_id
            // and comment_id set throws, listing article_type and action as missing.
            if (this.article_id == null || this.article_type == null || this.comment_id == null || this.action == null) {
                throw Internal.missingRequiredFields(this.article_id, "article_id", this.article_type, "article_type", this.comment_id, "comment_id", this.action, "action");
            }
            // The argument order follows the tags rather than the builder's field order, so action
            // (tag 4) comes before type (tag 5).
            return new CommentLikeRequest(this.article_id, this.article_type, this.comment_id, this.action, this.type, this.chapter_id, this.location, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new CommentLikeRequestAdapter();
        // The integer defaults are all zero.
        DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
        DEFAULT_ACTION = Integer.valueOf(0);
        DEFAULT_TYPE = Integer.valueOf(0);
    }

    /**
     * Makes no required-field check, since only build enforces those. Callers of this constructor
     * must supply the four required values themselves.
     */
    public CommentLikeRequest(String article_id, Integer article_type, String comment_id, Integer action, Integer type, String chapter_id, FDLocation location) {
        this(article_id, article_type, comment_id, action, type, chapter_id, location, ByteString.EMPTY);
    }

    public CommentLikeRequest(String article_id, Integer article_type, String comment_id, Integer action, Integer type, String chapter_id, FDLocation location, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.article_type = article_type;
        this.comment_id = comment_id;
        this.action = action;
        this.type = type;
        this.chapter_id = chapter_id;
        this.location = location;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.comment_id = this.comment_id;
        builder.action = this.action;
        builder.type = this.type;
        builder.chapter_id = this.chapter_id;
        // The location reference is shared with the builder, not copied.
        builder.location = this.location;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CommentLikeRequest)) {
            return false;
        }
        CommentLikeRequest o = (CommentLikeRequest) other;
        // Required fields are compared with a direct equals call and optional ones with the
        // null-tolerant Internal.equals. Unknown fields take part too.
        if (unknownFields().equals(o.unknownFields()) && this.article_id.equals(o.article_id) && this.article_type.equals(o.article_type) && this.comment_id.equals(o.comment_id) && this.action.equals(o.action) && Internal.equals(this.type, o.type) && Internal.equals(this.chapter_id, o.chapter_id) && Internal.equals(this.location, o.location)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Cached hash, where 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields in tag order, multiplying by 37 before adding each next hash. With
        // unknown hash U and hashes A, B, C and D for the four required fields, this value is
        // (((U*37 + A)*37 + B)*37 + C)*37 + D.
        int hashCode = (((((((unknownFields().hashCode() * 37) + this.article_id.hashCode()) * 37) + this.article_type.hashCode()) * 37) + this.comment_id.hashCode()) * 37) + this.action.hashCode();
        int hashCode2 = this.type != null ? this.type.hashCode() : 0;
        // An absent type, chapter_id or location adds 0. Each optional term is added and then
        // multiplied by 37, except location, which is added last.
        hashCode = (hashCode2 + hashCode) * 37;
        int hashCode3 = this.chapter_id != null ? this.chapter_id.hashCode() : 0;
        hashCode2 = (hashCode3 + hashCode) * 37;
        if (this.location != null) {
            i = this.location.hashCode();
        }
        hashCode = hashCode2 + i;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Required fields are always printed and optional ones only when set. Example: article_id
        // "a", article_type 1, comment_id "c" and action 0 give CommentLikeRequest{article_id=a,
        // article_type=1, comment_id=c, action=0}.
        builder.append(", article_id=").append(this.article_id);
        builder.append(", article_type=").append(this.article_type);
        builder.append(", comment_id=").append(this.comment_id);
        builder.append(", action=").append(this.action);
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.chapter_id != null) {
            builder.append(", chapter_id=").append(this.chapter_id);
        }
        if (this.location != null) {
            builder.append(", location=").append(this.location);
        }
        // replace drops the leading ", " of the first part and puts the class-name prefix in its
        // place.
        return builder.replace(0, 2, "CommentLikeRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the same byte layout that writeTo emits, through the shared adapter.
        return ADAPTER.encode(this);
    }
}
