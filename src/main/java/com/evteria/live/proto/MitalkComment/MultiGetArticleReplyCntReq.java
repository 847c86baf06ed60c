/*
 * Holds a request made of a required UINT32 article_type (tag 1) and a repeated list of string
 * article_id values (tag 2), and converts it to and from protobuf bytes through the Wire library.
 * Callers fill a Builder and call build(), which throws when article_type is unset; toByteArray()
 * then encodes through the private adapter. Decoding fills a fresh Builder tag by tag and ends in
 * the same build(), so bytes lacking tag 1 fail to decode. Unknown tags are kept and written back
 * after the known ones.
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
import java.util.List;

public final class MultiGetArticleReplyCntReq extends Message<MultiGetArticleReplyCntReq, MultiGetArticleReplyCntReq.Builder> {
    public static final ProtoAdapter<MultiGetArticleReplyCntReq> ADAPTER = new MultiGetArticleReplyCntReqAdapter();
    public static final Integer DEFAULT_ARTICLE_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer article_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> article_id;

    public static final class Builder extends Message.Builder<MultiGetArticleReplyCntReq, Builder> {
        /**
         * Empty mutable list to which decode() appends each tag-2 string in wire order.
         */
        public List<String> article_id = Internal.newMutableList();
        public Integer article_type;

        public Builder setArticleType(Integer article_type) {
            this.article_type = article_type;
            return this;
        }

        /**
         * Appends to the list.
         */
        public Builder addAllArticleId(List<String> article_id) {
            // Rejects any null string before adding, leaving this builder's list as it was.
            Internal.checkElementsNotNull(article_id);
            this.article_id.addAll(article_id);
            return this;
        }

        public MultiGetArticleReplyCntReq build() {
            // article_type is the only checked field; an empty article_id list is allowed.
            if (this.article_type != null) {
                return new MultiGetArticleReplyCntReq(this.article_type, this.article_id, super.buildUnknownFields());
            }
            // The thrown IllegalStateException names article_type; decode() passes it on to its
            // caller.
            throw Internal.missingRequiredFields(this.article_type, "article_type");
        }
    }

    private static final class MultiGetArticleReplyCntReqAdapter extends ProtoAdapter<MultiGetArticleReplyCntReq> {
        public MultiGetArticleReplyCntReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiGetArticleReplyCntReq.class);
        }

        public int encodedSize(MultiGetArticleReplyCntReq value) {
            // Each string is counted as its own tag-2 field with its tag and length, since
            // repeated strings are never packed.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.article_type) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.article_id)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MultiGetArticleReplyCntReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.article_type);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.article_id);
            writer.writeBytes(value.unknownFields());
        }

        public MultiGetArticleReplyCntReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 field adds one id; duplicate ids are kept.
                        builder.article_id.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws when no tag 1 was read, because build() checks article_type.
            return builder.build();
        }

        public MultiGetArticleReplyCntReq redact(MultiGetArticleReplyCntReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; article_type and the ids come back unchanged, and
            // build() runs its check again.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MultiGetArticleReplyCntReq(Integer article_type, List<String> article_id) {
        this(article_type, article_id, ByteString.EMPTY);
    }

    public MultiGetArticleReplyCntReq(Integer article_type, List<String> article_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_type = article_type;
        // Immutable copy, so later edits to the caller's list or a builder's list do not change
        // this message.
        this.article_id = Internal.immutableCopyOf("article_id", article_id);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_type = this.article_type;
        builder.article_id = Internal.copyOf("article_id", this.article_id);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiGetArticleReplyCntReq)) {
            return false;
        }
        MultiGetArticleReplyCntReq o = (MultiGetArticleReplyCntReq) other;
        // Calls article_type.equals directly, relying on build() having ensured it is non-null.
        if (unknownFields().equals(o.unknownFields()) && this.article_type.equals(o.article_type) && this.article_id.equals(o.article_id)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Cached in the inherited hashCode field. With unknown-field hash h, article_type 2 and
        // list hash L the result is (h*37 + 2)*37 + L.
        result = ((unknownFields().hashCode() * 37) + this.article_type.hashCode()) * 37;
        result += this.article_id.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", article_type=").append(this.article_type);
        if (!this.article_id.isEmpty()) {
            builder.append(", article_id=").append(this.article_id);
        }
        // Replaces the leading ", ": article_type 1 with ids [a, b] prints
        // MultiGetArticleReplyCntReq{article_type=1, article_id=[a, b]}.
        return builder.replace(0, 2, "MultiGetArticleReplyCntReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER: tag 1 first, then each id, then unknown fields.
        return ADAPTER.encode(this);
    }
}
