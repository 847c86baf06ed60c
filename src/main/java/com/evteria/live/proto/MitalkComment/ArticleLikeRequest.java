/*
 * Defines a Wire protobuf request message with three required fields (article_id, article_type,
 * action) and two optional ones (type, chapter_id), plus its Builder and Adapter codec. A caller
 * fills the Builder, whose build() rejects any missing required field, and serialises the result
 * with toByteArray(). Decoding through ADAPTER rebuilds the message with the same Builder, so it
 * enforces the same rule. Optional fields stay null when unset: encode skips them, equals compares
 * them null-safely, hashCode counts them as 0 and toString leaves them out. Unknown tags seen
 * while decoding travel with the message and are written back after the known fields.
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

public final class ArticleLikeRequest extends Message<ArticleLikeRequest, ArticleLikeRequest.Builder> {
    public static final ProtoAdapter<ArticleLikeRequest> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;

    /**
     * UINT32 is held in an Integer; for example, a wire value of 4294967295 reads back as -1.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer action;

    /**
     * Optional field: it stays null when unset, and then it is not written at all.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;

    /**
     * build() does not substitute these defaults, so an unset optional field stays null.
     */
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final Integer DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_ACTION = Integer.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_CHAPTER_ID = "";

    public static final class Builder extends Message.Builder<ArticleLikeRequest, Builder> {
        public String article_id;
        public Integer article_type;
        public Integer action;
        public Integer type;
        public String chapter_id;

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        public Builder setArticleType(Integer article_type) {
            this.article_type = article_type;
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

        @Override
        public ArticleLikeRequest build() {
            // Only the first three fields are required, and type and chapter_id may stay null.
            // Missing required fields make missingRequiredFields throw an IllegalStateException
            // naming them, for example just "action".
            if (this.article_id == null || this.article_type == null || this.action == null) {
                throw Internal.missingRequiredFields(this.article_id, "article_id", this.article_type, "article_type",
                        this.action, "action");
            }
            return new ArticleLikeRequest(this.article_id, this.article_type, this.action, this.type, this.chapter_id,
                    super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ArticleLikeRequest> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikeRequest.class);
        }

        @Override
        public int encodedSize(ArticleLikeRequest value) {
            // Null optional fields add 0 bytes, which matches encode(), since it writes nothing
            // for them; this keeps the computed size equal to the bytes actually written.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.action)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.chapter_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleLikeRequest value) throws IOException {
            // Fields are written in tag order 1 to 5, followed by the unknown fields.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.action);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.chapter_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleLikeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    reader.endMessage(token);
                    // The required check in build() applies here too, so bytes without tag 1, 2 or
                    // 3 fail to decode.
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
                        builder.setAction(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // A later occurrence of the same tag overwrites the earlier value.
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type. This
                        // skips its bytes and keeps them for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ArticleLikeRequest redact(ArticleLikeRequest value) {
            // Redaction keeps every declared field and only drops unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ArticleLikeRequest(String article_id, Integer article_type, Integer action, Integer type,
                              String chapter_id) {
        this(article_id, article_type, action, type, chapter_id, ByteString.EMPTY);
    }

    public ArticleLikeRequest(String article_id, Integer article_type, Integer action, Integer type,
                              String chapter_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.article_type = article_type;
        this.action = action;
        this.type = type;
        this.chapter_id = chapter_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.action = this.action;
        builder.type = this.type;
        builder.chapter_id = this.chapter_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ArticleLikeRequest)) {
            return false;
        }
        ArticleLikeRequest o = (ArticleLikeRequest) other;
        // Required fields are compared with plain equals, relying on build() having rejected
        // nulls. The optional pair uses Internal.equals, which treats two nulls as equal.
        if (!(unknownFields().equals(o.unknownFields()) && this.article_id.equals(o.article_id)
                && this.article_type.equals(o.article_type) && this.action.equals(o.action)
                && Internal.equals(this.type, o.type) && Internal.equals(this.chapter_id, o.chapter_id))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 in the inherited hashCode field means the hash has not been computed yet, so a real
        // hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Builds a 37-based chain over the unknown fields, article_id, article_type and action,
        // then multiplies by 37 again before type and chapter_id are added, with 0 for a null
        // optional. If every part hashed to 1, the result would be 71270178.
        int hashCode2 = ((((unknownFields().hashCode() * 37 + this.article_id.hashCode()) * 37 + this.article_type
                .hashCode()) * 37 + this.action.hashCode()) * 37);
        if (this.type != null) {
            hashCode = this.type.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode2 + hashCode) * 37;
        // hashCode2 is reused here to hold the chapter_id term.
        hashCode2 = this.chapter_id != null ? this.chapter_id.hashCode() : 0;
        result += hashCode2;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // article_id is always appended, which supplies the leading ", " that replace(0, 2, ...)
        // swaps for "ArticleLikeRequest{".
        builder.append(", article_id=").append(this.article_id);
        builder.append(", article_type=").append(this.article_type);
        builder.append(", action=").append(this.action);
        // Null optional fields are left out of the text.
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.chapter_id != null) {
            builder.append(", chapter_id=").append(this.chapter_id);
        }
        return builder.replace(0, 2, "ArticleLikeRequest{").append('}').toString();
    }

    /**
     * Serialises the message through ADAPTER into protobuf bytes, including any retained unknown
     * fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
