/*
 * Defines a protobuf message holding a post's string ID and its comment count as an unsigned
 * 32-bit value, read and written through Wire. The nested adapter decodes tags into a Builder and
 * builds an immutable message. Unrecognised tags are kept as raw bytes, and encode appends them
 * after the two known fields. Getters swap a null field for its default, and the has-methods tell
 * whether the field was set.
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

/**
 * 帖子的评论数
 */
public final class ArticleReplyCnt extends Message<ArticleReplyCnt, ArticleReplyCnt.Builder> {
    public static final ProtoAdapter<ArticleReplyCnt> ADAPTER = new ProtoAdapter_ArticleReplyCnt();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ARTICLE_ID = "";

    /**
     * Returned by getReplyCnt when the count is null; hasReplyCnt separates that case from a real
     * count of 0.
     */
    public static final Integer DEFAULT_REPLY_CNT = 0;

    /**
     * 动态ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String article_id;

    /**
     * 评论数
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer reply_cnt;

    public ArticleReplyCnt(String article_id, Integer reply_cnt) {
        this(article_id, reply_cnt, ByteString.EMPTY);
    }

    public ArticleReplyCnt(String article_id, Integer reply_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.reply_cnt = reply_cnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = article_id;
        builder.reply_cnt = reply_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ArticleReplyCnt)) return false;
        ArticleReplyCnt o = (ArticleReplyCnt) other;
        // Unknown fields take part in equality, so two messages with the same ID and count but
        // different extra bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(article_id, o.article_id)
                && com.squareup.wire.internal.Internal.equals(reply_cnt, o.reply_cnt);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The order of the steps matters: with unknown-fields hash u, ID hash h and count 5,
            // the result is (u*37 + h)*37 + 5.
            result = result * 37 + (article_id != null ? article_id.hashCode() : 0);
            result = result * 37 + (reply_cnt != null ? reply_cnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", article_id=").append(article_id);
        builder.append(", reply_cnt=").append(reply_cnt);
        // Each part starts with ", " and the first two characters become the class name, giving
        // ArticleReplyCnt{article_id=a1, reply_cnt=7}.
        return builder.replace(0, 2, "ArticleReplyCnt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through the shared adapter; a field missing from the bytes is left null, because
     * build() passes values straight to the constructor.
     */
    public static final ArticleReplyCnt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getArticleId() {
        if (null == article_id) {
            return DEFAULT_ARTICLE_ID;
        }
        return article_id;
    }

    /**
     * Absent counts read as 0, so callers that must tell a count that was never sent from zero
     * comments should check hasReplyCnt first.
     */
    public Integer getReplyCnt() {
        if (null == reply_cnt) {
            return DEFAULT_REPLY_CNT;
        }
        return reply_cnt;
    }

    public boolean hasArticleId() {
        return article_id != null;
    }

    public boolean hasReplyCnt() {
        return reply_cnt != null;
    }

    public static final class Builder extends Message.Builder<ArticleReplyCnt, Builder> {
        public String article_id;

        public Integer reply_cnt;

        public Builder() {
        }

        /**
         * 动态ID
         */
        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        /**
         * 评论数
         */
        public Builder setReplyCnt(Integer reply_cnt) {
            this.reply_cnt = reply_cnt;
            return this;
        }

        @Override
        public ArticleReplyCnt build() {
            return new ArticleReplyCnt(article_id, reply_cnt, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ArticleReplyCnt extends ProtoAdapter<ArticleReplyCnt> {
        public ProtoAdapter_ArticleReplyCnt() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleReplyCnt.class);
        }

        @Override
        public int encodedSize(ArticleReplyCnt value) {
            // Kept in step with encode: the two field sizes, each 0 when its field is null, plus
            // the unknown-field bytes; a new field must be added to both methods.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.reply_cnt)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleReplyCnt value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.reply_cnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleReplyCnt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag returns -1; a repeated tag 1 or 2 overwrites the earlier
            // value, and any other tag goes to unknown fields.
            for (int fieldTag; (fieldTag = reader.nextTag()) != -1; ) {
                switch (fieldTag) {
                    case 1:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setReplyCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(fieldTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ArticleReplyCnt redact(ArticleReplyCnt value) {
            Builder builder = value.newBuilder();
            // Both known fields are kept unchanged; redaction here only removes unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
