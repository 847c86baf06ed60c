/*
 * Holds a reply carrying a UINT32 error code (tag 1) and a repeated list of ArticleLikedUsers
 * messages (tag 3), and converts it to and from the protobuf wire format through the Wire library.
 * parseFrom passes bytes to the private adapter, whose decode loop fills a Builder tag by tag and
 * then calls build(). Encoding walks the same two tags and then appends any unknown fields kept
 * from decoding. The message is immutable: newBuilder() hands out a mutable copy, and build()
 * freezes it again. getErrCode() turns an unset error code into DEFAULT_ERR_CODE.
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

public final class MultiArticleLikeListResponse extends Message<MultiArticleLikeListResponse, MultiArticleLikeListResponse.Builder> {
    /**
     * Single codec instance for this type; the constructor hands it to the Message base class and
     * parseFrom decodes through it.
     */
    public static final ProtoAdapter<MultiArticleLikeListResponse> ADAPTER = new MultiArticleLikeListResponseAdapter();
    /**
     * Value getErrCode() returns when err_code is unset; hasErrCode() is how a caller tells that
     * case from an explicit 0.
     */
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Declared REQUIRED, yet build() does not check it, so a decoded message can hold null here.
     * equals() and hashCode() treat a null value as unset.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.MitalkComment.ArticleLikedUsers#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ArticleLikedUsers> article_liked_users;

    public static final class Builder extends Message.Builder<MultiArticleLikeListResponse, Builder> {
        public Integer err_code;
        /**
         * Starts as an empty mutable list so decode() can append each tag-3 element directly as it
         * is read.
         */
        public List<ArticleLikedUsers> article_liked_users = Internal.newMutableList();

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        /**
         * Appends to the list.
         */
        public Builder addAllArticleLikedUsers(List<ArticleLikedUsers> article_liked_users) {
            // Checks every element before adding any, so a list holding a null throws without
            // changing this builder's list.
            Internal.checkElementsNotNull(article_liked_users);
            this.article_liked_users.addAll(article_liked_users);
            return this;
        }

        public MultiArticleLikeListResponse build() {
            // The constructor makes an immutable copy of the list, so later changes to this
            // builder do not reach the built message.
            return new MultiArticleLikeListResponse(this.err_code, this.article_liked_users, super.buildUnknownFields());
        }
    }

    private static final class MultiArticleLikeListResponseAdapter extends ProtoAdapter<MultiArticleLikeListResponse> {
        public MultiArticleLikeListResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiArticleLikeListResponse.class);
        }

        public int encodedSize(MultiArticleLikeListResponse value) {
            // A null err_code adds 0 bytes because Wire skips null values; each list element is
            // counted with its own tag and length prefix.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code) + ArticleLikedUsers.ADAPTER.asRepeated().encodedSizeWithTag(3, value.article_liked_users)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MultiArticleLikeListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            ArticleLikedUsers.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.article_liked_users);
            // Unknown fields kept from decoding are written last and unchanged, so a decode and
            // re-encode keeps tags this class does not know.
            writer.writeBytes(value.unknownFields());
        }

        public MultiArticleLikeListResponse decode(ProtoReader reader) throws IOException {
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
                        // A repeated tag 1 overwrites the earlier value, so the last one read
                        // wins.
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence is one element; elements stay in wire order.
                        builder.article_liked_users.add(ArticleLikedUsers.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Stores the raw value under its tag so encode() can write it back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public MultiArticleLikeListResponse redact(MultiArticleLikeListResponse value) {
            Builder builder = value.newBuilder();
            // Each nested element is redacted by its own adapter; err_code is kept as is and
            // unknown fields are dropped.
            Internal.redactElements(builder.article_liked_users, ArticleLikedUsers.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MultiArticleLikeListResponse(Integer err_code, List<ArticleLikedUsers> article_liked_users) {
        this(err_code, article_liked_users, ByteString.EMPTY);
    }

    public MultiArticleLikeListResponse(Integer err_code, List<ArticleLikedUsers> article_liked_users, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        // Immutable copy: callers cannot change the message later through the list reference they
        // passed in.
        this.article_liked_users = Internal.immutableCopyOf("article_liked_users", article_liked_users);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        // Mutable copy, so edits through the builder leave this message untouched.
        builder.article_liked_users = Internal.copyOf("article_liked_users", this.article_liked_users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiArticleLikeListResponse)) {
            return false;
        }
        MultiArticleLikeListResponse o = (MultiArticleLikeListResponse) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && this.article_liked_users.equals(o.article_liked_users)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Cached in the inherited hashCode field, where 0 means not yet computed. With
        // unknown-field hash h, a null err_code and list hash L the result is (h*37 + 0)*37 + L.
        result = ((unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37;
        result += this.article_liked_users.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", err_code=").append(this.err_code);
        if (!this.article_liked_users.isEmpty()) {
            builder.append(", article_liked_users=").append(this.article_liked_users);
        }
        // Drops the leading ", " of the first entry: err_code 7 with an empty list gives
        // MultiArticleLikeListResponse{err_code=7}.
        return builder.replace(0, 2, "MultiArticleLikeListResponse{").append('}').toString();
    }

    public static final MultiArticleLikeListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public List<ArticleLikedUsers> getArticleLikedUsersList() {
        if (this.article_liked_users == null) {
            // Returns a new empty list in place of null; otherwise the field's own immutable list
            // is returned, not a copy.
            return new ArrayList<>();
        }
        return this.article_liked_users;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasArticleLikedUsersList() {
        return this.article_liked_users != null;
    }
}
