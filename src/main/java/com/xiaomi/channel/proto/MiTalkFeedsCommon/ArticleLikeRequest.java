/*
 * Carries a like action on an article as protobuf via the Wire runtime: the article's id and type,
 * an action code, and optionally a type, a chapter id and an FDLocation. The nested adapter
 * encodes tags 1 to 6 in order plus any preserved unknown fields. It decodes by filling a Builder,
 * whose build insists that article_id, article_type and action are set. Because build enforces
 * those three, equals, hashCode and toString use them without null checks, while the optional
 * fields are handled null-safely. toByteArray is the way out to bytes, and newBuilder gives a
 * mutable copy for changes.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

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
    public static final ProtoAdapter<ArticleLikeRequest> ADAPTER = new ProtoAdapter_ArticleLikeRequest();
    public static final Integer DEFAULT_ACTION = Integer.valueOf(0);
    public static final String DEFAULT_ARTICLE_ID = "";
    public static final Integer DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_CHAPTER_ID = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag 3 is required: build throws if it is missing. Since decode ends with build, decoding
     * bytes that lack it throws as well.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer action;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chapter_id;
    /**
     * Tag 6 is a nested message, written as its own length-delimited record inside this one.
     */
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation location;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    private static final class ProtoAdapter_ArticleLikeRequest extends ProtoAdapter<ArticleLikeRequest> {
        public ProtoAdapter_ArticleLikeRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikeRequest.class);
        }

        @Override
        public int encodedSize(ArticleLikeRequest value) {
            // Sums each field's tagged size plus the raw unknown bytes, and null optional fields
            // add 0. Example: article_id "a1", article_type 1, action 2 and nothing else give (1
            // tag + 1 length + 2 chars) + 2 + 2 = 8 bytes.
            return (((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.action)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.chapter_id)) + FDLocation.ADAPTER.encodedSizeWithTag(6, value.location)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleLikeRequest value) throws IOException {
            // Write order follows the tag numbers, not the order the fields are declared in, and
            // the unknown bytes are appended last.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.action);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.chapter_id);
            FDLocation.ADAPTER.encodeWithTag(writer, 6, value.location);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleLikeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order. Each setter overwrites, so if a scalar tag appears
            // twice, its last value wins.
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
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
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.setLocation(FDLocation.ADAPTER.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are kept raw in the builder, so encode writes them
                            // back out after the known fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public ArticleLikeRequest redact(ArticleLikeRequest value) {
            Builder newBuilder = value.newBuilder();
            // The nested location is redacted through its own adapter when present. The string and
            // number fields are copied unchanged, and unknown fields are dropped below.
            if (newBuilder.location != null) {
                newBuilder.location = FDLocation.ADAPTER.redact(newBuilder.location);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ArticleLikeRequest(String articleId, Integer articleType, Integer action, Integer type, String chapterId, FDLocation location) {
        this(articleId, articleType, action, type, chapterId, location, ByteString.EMPTY);
    }

    /**
     * This constructor does no required-field checks. Callers that skip the Builder must pass
     * non-null article_id, article_type and action themselves, because equals and hashCode
     * dereference them.
     */
    public ArticleLikeRequest(String articleId, Integer articleType, Integer action, Integer type, String chapterId, FDLocation location, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = articleId;
        this.article_type = articleType;
        this.action = action;
        this.type = type;
        this.chapter_id = chapterId;
        this.location = location;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        builder.article_type = this.article_type;
        builder.action = this.action;
        builder.type = this.type;
        builder.chapter_id = this.chapter_id;
        builder.location = this.location;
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
        ArticleLikeRequest articleLikeRequest = (ArticleLikeRequest) other;
        // The three required fields use plain equals, while the optional ones use Internal.equals,
        // which treats two nulls as equal.
        if (!unknownFields().equals(articleLikeRequest.unknownFields()) || !this.article_id.equals(articleLikeRequest.article_id) || !this.article_type.equals(articleLikeRequest.article_type) || !this.action.equals(articleLikeRequest.action) || !Internal.equals(this.type, articleLikeRequest.type) || !Internal.equals(this.chapter_id, articleLikeRequest.chapter_id) || !Internal.equals(this.location, articleLikeRequest.location)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is cached after the first call, with 0 meaning not yet computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Fields are folded in a fixed order with multiplier 37, and a null optional field
        // contributes 0.
        i = ((((((((unknownFields().hashCode() * 37) + this.article_id.hashCode()) * 37) + this.article_type.hashCode()) * 37) + this.action.hashCode()) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        String str = this.chapter_id;
        i = (i + (str != null ? str.hashCode() : 0)) * 37;
        FDLocation fDLocation = this.location;
        i += fDLocation != null ? fDLocation.hashCode() : 0;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Required fields always print and optional ones only when set. Example:
        // ArticleLikeRequest{article_id=a1, article_type=1, action=2}.
        stringBuilder.append(", article_id=");
        stringBuilder.append(this.article_id);
        stringBuilder.append(", article_type=");
        stringBuilder.append(this.article_type);
        stringBuilder.append(", action=");
        stringBuilder.append(this.action);
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.chapter_id != null) {
            stringBuilder.append(", chapter_id=");
            stringBuilder.append(this.chapter_id);
        }
        if (this.location != null) {
            stringBuilder.append(", location=");
            stringBuilder.append(this.location);
        }
        // replace the leading ", " with the type name
        return stringBuilder.replace(0, 2, "ArticleLikeRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ArticleLikeRequest, Builder> {
        public Integer action;
        public String article_id;
        public Integer article_type;
        public String chapter_id;
        public FDLocation location;
        public Integer type;

        public Builder setArticleId(String articleId) {
            this.article_id = articleId;
            return this;
        }

        public Builder setArticleType(Integer articleType) {
            this.article_type = articleType;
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

        public Builder setChapterId(String chapterId) {
            this.chapter_id = chapterId;
            return this;
        }

        public Builder setLocation(FDLocation location) {
            this.location = location;
            return this;
        }

        @Override
        public ArticleLikeRequest build() {
            // All three required fields must be non-null, while type, chapter_id and location may
            // stay null.
            if (this.article_id != null && this.article_type != null && this.action != null) {
                return new ArticleLikeRequest(this.article_id, this.article_type, this.action, this.type, this.chapter_id, this.location, super.buildUnknownFields());
            }
            // The exception lists the name of each of the three required fields that is still
            // null, so a decode lacking only action reports action.
            throw Internal.missingRequiredFields(this.article_id, "article_id", this.article_type, "article_type", this.action, "action");
        }
    }

    /**
     * Serialises this message through ADAPTER into a fresh byte array, in the tag order used by
     * encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
