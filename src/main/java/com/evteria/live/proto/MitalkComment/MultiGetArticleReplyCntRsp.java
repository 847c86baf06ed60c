/*
 * Holds a reply with a UINT32 error code (tag 1) and a repeated list of ArticleReplyCnt messages
 * (tag 2), and reads and writes it in protobuf form through the Wire library. parseFrom hands
 * bytes to the private adapter, whose decode loop fills a Builder and calls build(); build()
 * accepts a missing error code, so the result may hold null there. Encoding writes tag 1, then the
 * list, then any unknown fields retained from decoding. getErrCode() and getArticleReplyCntList()
 * turn unset values into 0 and an empty list.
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
import java.util.ArrayList;
import java.util.List;

public final class MultiGetArticleReplyCntRsp extends Message<MultiGetArticleReplyCntRsp, MultiGetArticleReplyCntRsp.Builder> {
    public static final ProtoAdapter<MultiGetArticleReplyCntRsp> ADAPTER = new MultiGetArticleReplyCntRspAdapter();
    /**
     * Fallback that getErrCode() returns when tag 1 was absent.
     */
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * REQUIRED on the wire, but build() does not enforce it. equals() and hashCode() therefore
     * accept a null value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.MitalkComment.ArticleReplyCnt#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ArticleReplyCnt> article_reply_cnt;

    public static final class Builder extends Message.Builder<MultiGetArticleReplyCntRsp, Builder> {
        /**
         * Mutable list that decode() appends to; build() copies it into the message.
         */
        public List<ArticleReplyCnt> article_reply_cnt = Internal.newMutableList();
        public Integer err_code;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        /**
         * Adds the caller's elements to the list.
         */
        public Builder addAllArticleReplyCnt(List<ArticleReplyCnt> article_reply_cnt) {
            // Validates all elements first, so a null anywhere throws and nothing is appended.
            Internal.checkElementsNotNull(article_reply_cnt);
            this.article_reply_cnt.addAll(article_reply_cnt);
            return this;
        }

        public MultiGetArticleReplyCntRsp build() {
            // Unknown fields gathered by addUnknownField during decode() are carried into the
            // message here.
            return new MultiGetArticleReplyCntRsp(this.err_code, this.article_reply_cnt, super.buildUnknownFields());
        }
    }

    private static final class MultiGetArticleReplyCntRspAdapter extends ProtoAdapter<MultiGetArticleReplyCntRsp> {
        public MultiGetArticleReplyCntRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiGetArticleReplyCntRsp.class);
        }

        public int encodedSize(MultiGetArticleReplyCntRsp value) {
            // A null err_code contributes 0 bytes; each ArticleReplyCnt adds its tag, a length
            // prefix and its own encoded size.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code) + ArticleReplyCnt.ADAPTER.asRepeated().encodedSizeWithTag(2, value.article_reply_cnt)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MultiGetArticleReplyCntRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            ArticleReplyCnt.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.article_reply_cnt);
            // Retained unknown fields go out after the known tags, byte for byte.
            writer.writeBytes(value.unknownFields());
        }

        public MultiGetArticleReplyCntRsp decode(ProtoReader reader) throws IOException {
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
                        // Later tag-1 values replace earlier ones.
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // One element per tag-2 occurrence, kept in wire order.
                        builder.article_reply_cnt.add(ArticleReplyCnt.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are stored raw so re-encoding keeps them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public MultiGetArticleReplyCntRsp redact(MultiGetArticleReplyCntRsp value) {
            Builder builder = value.newBuilder();
            // Redacts each element through ArticleReplyCnt's adapter and removes unknown fields;
            // err_code is left as it was.
            Internal.redactElements(builder.article_reply_cnt, ArticleReplyCnt.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MultiGetArticleReplyCntRsp(Integer err_code, List<ArticleReplyCnt> article_reply_cnt) {
        this(err_code, article_reply_cnt, ByteString.EMPTY);
    }

    public MultiGetArticleReplyCntRsp(Integer err_code, List<ArticleReplyCnt> article_reply_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        // Immutable copy of the list, detached from the builder or caller that passed it.
        this.article_reply_cnt = Internal.immutableCopyOf("article_reply_cnt", article_reply_cnt);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        // Mutable copy, so a new builder can be edited without touching this message.
        builder.article_reply_cnt = Internal.copyOf("article_reply_cnt", this.article_reply_cnt);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiGetArticleReplyCntRsp)) {
            return false;
        }
        MultiGetArticleReplyCntRsp o = (MultiGetArticleReplyCntRsp) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && this.article_reply_cnt.equals(o.article_reply_cnt)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. A null err_code
        // counts as 0: unknown-field hash h and list hash L give (h*37)*37 + L.
        result = ((unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37;
        result += this.article_reply_cnt.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", err_code=").append(this.err_code);
        if (!this.article_reply_cnt.isEmpty()) {
            builder.append(", article_reply_cnt=").append(this.article_reply_cnt);
        }
        // Removes the leading ", ": err_code 0 and an empty list print
        // MultiGetArticleReplyCntRsp{err_code=0}; a null err_code prints err_code=null.
        return builder.replace(0, 2, "MultiGetArticleReplyCntRsp{").append('}').toString();
    }

    public static final MultiGetArticleReplyCntRsp parseFrom(byte[] data) throws IOException {
        // Decodes through ADAPTER; malformed input ends in an IOException.
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // An unset code reads as 0; hasErrCode() tells it apart from a real 0.
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public List<ArticleReplyCnt> getArticleReplyCntList() {
        if (this.article_reply_cnt == null) {
            // A fresh empty list stands in for null; otherwise the message's own immutable list is
            // returned.
            return new ArrayList<>();
        }
        return this.article_reply_cnt;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasArticleReplyCntList() {
        return this.article_reply_cnt != null;
    }
}
