/*
 * Models a protobuf request naming an article, a chapter and a comment by string id, all optional,
 * converted to and from the wire format with Wire. A caller fills the Builder, calls build(),
 * which checks nothing, and serializes with toByteArray. The private adapter writes tags 1 to 3
 * and then any unknown fields, and its decode loop refills a Builder tag by tag. Because every
 * field may be null, equals, hashCode and toString handle null for each one.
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

public final class FoodTicketSendReq
        extends Message<FoodTicketSendReq, FoodTicketSendReq.Builder>
{
    public static final ProtoAdapter<FoodTicketSendReq> ADAPTER = new ProtoAdapter_FoodTicketSendReq();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final String DEFAULT_CHAPTER_ID = "";
    public static final String DEFAULT_COMMENT_ID = "";
    /**
     * 文章id
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String article_id;

    /**
     * 章节id
     */
    @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;

    /**
     * 评论id
     */
    @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String comment_id;

    /**
     * Builds a message with no unknown fields; any argument may be null.
     */
    public FoodTicketSendReq(String article_id, String chapter_id, String comment_id)
    {
        this(article_id, chapter_id, comment_id, ByteString.EMPTY);
    }

    /**
     * Keeps unknown fields so a decoded message re-encodes with the tags this class does not
     * declare.
     */
    public FoodTicketSendReq(String article_id, String chapter_id, String comment_id, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.chapter_id = chapter_id;
        this.comment_id = comment_id;
    }

    /**
     * Copies all three ids and the unknown fields into a new Builder; redact uses this to make its
     * copy.
     */
    public Builder newBuilder()
    {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        builder.chapter_id = this.chapter_id;
        builder.comment_id = this.comment_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FoodTicketSendReq)) {
            return false;
        }
        FoodTicketSendReq o = (FoodTicketSendReq)other;
        // Internal.equals treats two nulls as equal, so two messages with no ids set are equal
        // when their unknown fields match.
        return (unknownFields().equals(o.unknownFields())) && (Internal.equals(this.article_id, o.article_id)) && (Internal.equals(this.chapter_id, o.chapter_id)) && (Internal.equals(this.comment_id, o.comment_id));
    }

    public int hashCode()
    {
        // Computed lazily and cached in the inherited hashCode field, where 0 marks not computed;
        // a null id contributes 0 before the next multiply by 37.
        int result = this.hashCode;
        if (result == 0)
        {
            result = unknownFields().hashCode();
            result = result * 37 + (this.article_id != null ? this.article_id.hashCode() : 0);
            result = result * 37 + (this.chapter_id != null ? this.chapter_id.hashCode() : 0);
            result = result * 37 + (this.comment_id != null ? this.comment_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString()
    {
        // Only ids that are set are printed. With none set the builder stays empty, replace(0, 2,
        // ...) clamps to that length, and the result is FoodTicketSendReq{}.
        StringBuilder builder = new StringBuilder();
        if (this.article_id != null) {
            builder.append(", article_id=").append(this.article_id);
        }
        if (this.chapter_id != null) {
            builder.append(", chapter_id=").append(this.chapter_id);
        }
        if (this.comment_id != null) {
            builder.append(", comment_id=").append(this.comment_id);
        }
        return builder.replace(0, 2, "FoodTicketSendReq{").append('}').toString();
    }

    public byte[] toByteArray()
    {
        // Encodes through ADAPTER, so null ids are left off the wire entirely.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_FoodTicketSendReq
            extends ProtoAdapter<FoodTicketSendReq>
    {
        public ProtoAdapter_FoodTicketSendReq()
        {
            super(FieldEncoding.LENGTH_DELIMITED, FoodTicketSendReq.class);
        }

        public int encodedSize(FoodTicketSendReq value)
        {
            // Null ids contribute 0 bytes, matching encode, so an empty message's size is just the
            // length of its unknown fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.chapter_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.comment_id) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FoodTicketSendReq value) throws IOException
        {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.chapter_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.comment_id);
            // Unknown fields go last, after tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        public FoodTicketSendReq decode(ProtoReader reader)
                throws IOException
        {
            FoodTicketSendReq.Builder builder = new FoodTicketSendReq.Builder();
            // beginMessage and endMessage bracket the loop; nextTag returns -1 when the message's
            // bytes end.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag)
                {
                    case 1:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCommentId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded raw by their wire type and kept rather
                        // than discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Cannot fail on missing ids because build() checks none; absent tags leave those
            // fields null.
            return builder.build();
        }

        public FoodTicketSendReq redact(FoodTicketSendReq value)
        {
            // Returns a copy with unknown fields removed and the three ids unchanged.
            FoodTicketSendReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder whose chaining setters the decoder calls as tags arrive; its public fields
     * may also be assigned directly.
     */
    public static final class Builder
            extends Message.Builder<FoodTicketSendReq, Builder>
    {
        public String article_id;
        public String chapter_id;
        public String comment_id;

        public Builder setArticleId(String article_id)
        {
            this.article_id = article_id;
            return this;
        }

        public Builder setChapterId(String chapter_id)
        {
            this.chapter_id = chapter_id;
            return this;
        }

        public Builder setCommentId(String comment_id)
        {
            this.comment_id = comment_id;
            return this;
        }

        public FoodTicketSendReq build()
        {
            // No field is required, so this always builds, even with all three ids null.
            return new FoodTicketSendReq(this.article_id, this.chapter_id, this.comment_id, super.buildUnknownFields());
        }
    }
}
