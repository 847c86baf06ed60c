/*
 * Models a protobuf request that identifies a comment to delete (user id, article id and type,
 * comment id), plus an optional channel and operator, and converts it to and from the wire format
 * with the Wire library. Instances are immutable. The nested Builder collects field values, and
 * its build() rejects a message missing any of the four required fields. The private adapter
 * writes tags 1 to 6 in order, then any unknown fields. Its decode loop fills a Builder tag by
 * tag, so a decoded message goes through the same required-field check as one built by hand.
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

public final class DeleteCommentRequest
        extends Message<DeleteCommentRequest, DeleteCommentRequest.Builder>
{
    /**
     * Shared codec for this type: the constructors pass it to Message, and toByteArray encodes
     * through it.
     */
    public static final ProtoAdapter<DeleteCommentRequest> ADAPTER = new ProtoAdapter_DeleteCommentRequest();
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_FROM_UID = Long.valueOf(0L);
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final Integer DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_COMMENT_ID = "";
    public static final Integer DEFAULT_CHANNELID = Integer.valueOf(0);
    public static final String DEFAULT_OPERATOR = "";
    /**
     * 评论者用户ID
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_uid;

    /**
     * 被评论的文章ID
     */
    @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;

    /**
     * 文章类型
     */
    @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;

    /**
     * Required tag 4, written as a protobuf string; build() throws if it is null.
     */
    @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String comment_id;

    /**
     * 可选参数
     */
    @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channelId;

    /**
     * Optional tag 6. When it is null the adapter writes nothing for it, and equals, hashCode and
     * toString treat it as absent.
     */
    @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String operator;

    /**
     * Convenience form with no unknown fields; no required-field check appears here, since
     * Builder.build() is where missing values are rejected.
     */
    public DeleteCommentRequest(Long from_uid, String article_id, Integer article_type, String comment_id, Integer channelId, String operator)
    {
        this(from_uid, article_id, article_type, comment_id, channelId, operator, ByteString.EMPTY);
    }

    /**
     * Keeps unknownFields so tags this class does not declare survive a decode followed by a
     * re-encode.
     */
    public DeleteCommentRequest(Long from_uid, String article_id, Integer article_type, String comment_id, Integer channelId, String operator, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.article_id = article_id;
        this.article_type = article_type;
        this.comment_id = comment_id;
        this.channelId = channelId;
        this.operator = operator;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so changing the builder
     * leaves this immutable message untouched; redact relies on this to make its copy.
     */
    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.from_uid = this.from_uid;
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.comment_id = this.comment_id;
        builder.channelId = this.channelId;
        builder.operator = this.operator;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteCommentRequest)) {
            return false;
        }
        DeleteCommentRequest o = (DeleteCommentRequest)other;
        // Required fields are compared with plain equals because build() guarantees they are
        // non-null, while the optional channelId and operator go through Internal.equals so that
        // two nulls match.
        return (unknownFields().equals(o.unknownFields())) && (this.from_uid.equals(o.from_uid)) && (this.article_id.equals(o.article_id)) && (this.article_type.equals(o.article_type)) && (this.comment_id.equals(o.comment_id)) && (Internal.equals(this.channelId, o.channelId)) && (Internal.equals(this.operator, o.operator));
    }

    public int hashCode()
    {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose hash really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            // Each field is folded in by multiplying the running value by 37; the null checks on
            // the last two fields mirror the null-tolerant comparison in equals.
            result = result * 37 + this.from_uid.hashCode();
            result = result * 37 + this.article_id.hashCode();
            result = result * 37 + this.article_type.hashCode();
            result = result * 37 + this.comment_id.hashCode();
            result = result * 37 + (this.channelId != null ? this.channelId.hashCode() : 0);
            result = result * 37 + (this.operator != null ? this.operator.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " so the replace at the end can cut the first separator; for
        // example ", from_uid=5, article_id=a, ..." becomes "DeleteCommentRequest{from_uid=5,
        // article_id=a, ...}".
        builder.append(", from_uid=").append(this.from_uid);
        builder.append(", article_id=").append(this.article_id);
        builder.append(", article_type=").append(this.article_type);
        builder.append(", comment_id=").append(this.comment_id);
        if (this.channelId != null) {
            builder.append(", channelId=").append(this.channelId);
        }
        if (this.operator != null) {
            builder.append(", operator=").append(this.operator);
        }
        return builder.replace(0, 2, "DeleteCommentRequest{").append('}').toString();
    }

    /**
     * Serializes through ADAPTER, which sizes and writes the message as encodedSize and encode
     * below define.
     */
    public byte[] toByteArray()
    {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_DeleteCommentRequest
            extends ProtoAdapter<DeleteCommentRequest>
    {
        public ProtoAdapter_DeleteCommentRequest()
        {
            // LENGTH_DELIMITED tells Wire that this message, when nested inside another, is
            // written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, DeleteCommentRequest.class);
        }

        public int encodedSize(DeleteCommentRequest value)
        {
            // Sum of each field's tagged size plus the raw unknown bytes; Wire counts a null
            // optional field as 0 bytes, which matches encode skipping it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.article_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.article_type) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.comment_id) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.channelId) +
                    ProtoAdapter.STRING.encodedSizeWithTag(6, value.operator) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DeleteCommentRequest value) throws IOException
        {
            // uint64 and uint32 put the Java Long and Integer on the wire as unsigned, so a uint32
            // above 2147483647 reads back as a negative Integer.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.article_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.comment_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.channelId);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.operator);
            // Unknown fields are appended after the known ones, so bytes this class cannot
            // interpret are passed along unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public DeleteCommentRequest decode(ProtoReader reader)
                throws IOException
        {
            DeleteCommentRequest.Builder builder = new DeleteCommentRequest.Builder();
            // beginMessage and the matching endMessage below bracket the field loop; nextTag
            // returns -1 once the message's bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag)
                {
                    case 1:
                        builder.setFromUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setOperator(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Any tag other than 1 to 6 is read with the raw adapter for its wire type and
                    // kept in the builder's unknown fields rather than dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // build() throws if the input lacked any of tags 1 to 4, so a partial message fails to
            // decode instead of producing null required fields.
            return builder.build();
        }

        /**
         * Returns a copy without unknown fields; no known field is treated as sensitive, so all
         * six are kept.
         */
        public DeleteCommentRequest redact(DeleteCommentRequest value)
        {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector for a DeleteCommentRequest; its public fields can be set directly or
     * through the chaining setters, which the decoder uses.
     */
    public static final class Builder
            extends Message.Builder<DeleteCommentRequest, Builder>
    {
        public Long from_uid;
        public String article_id;
        public Integer article_type;
        public String comment_id;
        public Integer channelId;
        public String operator;

        public Builder setFromUid(Long from_uid)
        {
            this.from_uid = from_uid;
            return this;
        }

        public Builder setArticleId(String article_id)
        {
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type)
        {
            this.article_type = article_type;
            return this;
        }

        public Builder setCommentId(String comment_id)
        {
            this.comment_id = comment_id;
            return this;
        }

        public Builder setChannelId(Integer channelId)
        {
            this.channelId = channelId;
            return this;
        }

        public Builder setOperator(String operator)
        {
            this.operator = operator;
            return this;
        }

        public DeleteCommentRequest build()
        {
            // If any of the four required fields is null, this throws, and
            // Internal.missingRequiredFields receives each value paired with its name; channelId
            // and operator may stay null.
            if ((this.from_uid == null) || (this.article_id == null) || (this.article_type == null) || (this.comment_id == null)) {
                throw Internal.missingRequiredFields(new Object[] { this.from_uid, "from_uid", this.article_id, "article_id", this.article_type, "article_type", this.comment_id, "comment_id" });
            }
            return new DeleteCommentRequest(this.from_uid, this.article_id, this.article_type, this.comment_id, this.channelId, this.operator, super.buildUnknownFields());
        }
    }
}
