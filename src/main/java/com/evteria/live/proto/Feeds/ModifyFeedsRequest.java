/*
 * Asks for a change to an existing feed article: a required article_id string plus the new feed
 * data, nested as a required CreateFeedsRequest message. The Builder refuses to build without both
 * values. The adapter writes the article id under tag 1 and the nested message as a
 * length-delimited tag-2 field through CreateFeedsRequest's own adapter. Decoding reuses that
 * adapter and then passes through the same build() check.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ModifyFeedsRequest extends Message<ModifyFeedsRequest, ModifyFeedsRequest.Builder> {
    public static final String DEFAULT_ARTICLE_ID = "";
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<ModifyFeedsRequest> ADAPTER = new ModifyFeedsRequestAdapter();
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String article_id;
    /**
     * The nested message is encoded, decoded and redacted by delegating to
     * CreateFeedsRequest.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Feeds.CreateFeedsRequest#ADAPTER", label = WireField.Label.REQUIRED)
    public final CreateFeedsRequest feeds_info;

    public static final class Builder extends Message.Builder<ModifyFeedsRequest, Builder> {
        public String article_id;
        public CreateFeedsRequest feeds_info;

        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        public Builder setFeedsInfo(CreateFeedsRequest feeds_info) {
            this.feeds_info = feeds_info;
            return this;
        }

        @Override
        public ModifyFeedsRequest build() {
            // Input that lacks either tag fails here during decode too, with an exception naming
            // the missing fields.
            if (this.article_id == null || this.feeds_info == null) {
                throw Internal.missingRequiredFields(this.article_id, "article_id", this.feeds_info, "feeds_info");
            }
            return new ModifyFeedsRequest(this.article_id, this.feeds_info, super.buildUnknownFields());
        }
    }

    private static final class ModifyFeedsRequestAdapter extends ProtoAdapter<ModifyFeedsRequest> {
        public ModifyFeedsRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ModifyFeedsRequest.class);
        }

        @Override
        public int encodedSize(ModifyFeedsRequest value) {
            // The nested size includes its tag key, a varint length prefix and the nested body as
            // measured by its own adapter.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id) + CreateFeedsRequest.ADAPTER.encodedSizeWithTag(2, value.feeds_info)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ModifyFeedsRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            CreateFeedsRequest.ADAPTER.encodeWithTag(writer, 2, value.feeds_info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ModifyFeedsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // The nested adapter reads only within this field's length; if tag 2
                        // appears again, the later message replaces the earlier one instead of
                        // being merged with it.
                        builder.setFeedsInfo(CreateFeedsRequest.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ModifyFeedsRequest redact(ModifyFeedsRequest value) {
            Builder builder = value.newBuilder();
            // Redaction is carried into the nested message; article_id is kept and unknown fields
            // are cleared afterwards.
            builder.feeds_info = CreateFeedsRequest.ADAPTER.redact(builder.feeds_info);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ModifyFeedsRequest(String article_id, CreateFeedsRequest feeds_info) {
        this(article_id, feeds_info, ByteString.EMPTY);
    }

    public ModifyFeedsRequest(String article_id, CreateFeedsRequest feeds_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        this.feeds_info = feeds_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = this.article_id;
        // The builder shares the same nested instance; it is not a copy.
        builder.feeds_info = this.feeds_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ModifyFeedsRequest)) {
            return false;
        }
        ModifyFeedsRequest o = (ModifyFeedsRequest) other;
        // Both fields are compared with plain equals, which relies on build() having rejected
        // nulls.
        if (unknownFields().equals(o.unknownFields()) && this.article_id.equals(o.article_id) && this.feeds_info.equals(o.feeds_info)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Cached in the inherited field; the nested message's hashCode feeds into the result, so
        // its contents affect this hash.
        hashCode = (((unknownFields().hashCode() * 37) + this.article_id.hashCode()) * 37) + this.feeds_info.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", article_id=").append(this.article_id);
        // The nested message prints through its own toString inside this one's braces.
        builder.append(", feeds_info=").append(this.feeds_info);
        return builder.replace(0, 2, "ModifyFeedsRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
