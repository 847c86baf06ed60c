/*
 * Immutable protobuf response message built on the Wire runtime, carrying an optional unsigned
 * 32-bit code at tag 1 and a repeated list of Comment messages at tag 2. Callers create instances
 * through Builder or the constructors. The nested adapter converts them to and from wire bytes:
 * decode fills a Builder tag by tag and finishes with build(), so decoded instances go through the
 * same constructor that freezes the list. Fields the adapter does not recognise are kept as raw
 * unknown fields and written back after the known ones. Getters substitute defaults for absent
 * values, and has* methods report whether a value was set.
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

public final class MultiGetCommentInfosRsp extends Message<MultiGetCommentInfosRsp, MultiGetCommentInfosRsp.Builder> {
    public static final ProtoAdapter<MultiGetCommentInfosRsp> ADAPTER = new MultiGetCommentInfosRspAdapter();

    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    @WireField(tag = 2, adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Comment> comments;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;

    public static final class Builder extends Message.Builder<MultiGetCommentInfosRsp, Builder> {
        public List<Comment> comments = Internal.newMutableList();
        public Integer ret_code;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder addAllComments(List<Comment> comments) {
            Internal.checkElementsNotNull(comments);
            // This appends the caller's elements. Elements are null-checked first, and build()
            // later copies the list into the message.
            this.comments.addAll(comments);
            return this;
        }

        public MultiGetCommentInfosRsp build() {
            return new MultiGetCommentInfosRsp(this.ret_code, this.comments, super.buildUnknownFields());
        }
    }

    private static final class MultiGetCommentInfosRspAdapter extends ProtoAdapter<MultiGetCommentInfosRsp> {
        public MultiGetCommentInfosRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiGetCommentInfosRsp.class);
        }

        public int encodedSize(MultiGetCommentInfosRsp value) {
            // Must count exactly the bytes encode writes: each comment contributes its own tag and
            // length prefix, and the preserved unknown-field bytes are added as they are.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + Comment.ADAPTER.asRepeated().encodedSizeWithTag(2, value.comments)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MultiGetCommentInfosRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            Comment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.comments);
            // Unknown fields always go after the known tags, whatever position they held in the
            // decoded input.
            writer.writeBytes(value.unknownFields());
        }

        public MultiGetCommentInfosRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence appends one element to the builder's list, so
                        // three comment records on the wire give a three-element list in arrival
                        // order.
                        builder.comments.add(Comment.ADAPTER.decode(reader));
                        break;
                    default:
                        // Other tag numbers are read according to their wire encoding and kept, so
                        // they are skipped without error and survive a decode/encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage with its token; it has to run after the tag
            // loop and before the builder is turned into a message.
            reader.endMessage(token);
            return builder.build();
        }

        public MultiGetCommentInfosRsp redact(MultiGetCommentInfosRsp value) {
            // Redaction keeps ret_code, passes every comment through Comment.ADAPTER's redaction
            // and drops all unknown fields.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.comments, Comment.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MultiGetCommentInfosRsp(Integer ret_code, List<Comment> comments) {
        this(ret_code, comments, ByteString.EMPTY);
    }

    public MultiGetCommentInfosRsp(Integer ret_code, List<Comment> comments, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        // The list is copied into an unmodifiable list, so later changes to the caller's or the
        // builder's list do not reach this message.
        this.comments = Internal.immutableCopyOf("comments", comments);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // The builder gets its own mutable copy, so edits made through it leave this instance
        // unchanged.
        builder.comments = Internal.copyOf("comments", this.comments);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MultiGetCommentInfosRsp)) {
            return false;
        }
        MultiGetCommentInfosRsp o = (MultiGetCommentInfosRsp) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret_code, o.ret_code) || !this.comments.equals(o.comments)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really is 0 is recomputed on every call. The result is (U*37 + R)*37 + C, with
        // U the unknown-field hash, R the ret_code hash (0 when null) and C the list hash.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode = ((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37;
        i = this.comments.hashCode();
        i += hashCode;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=");
            builder.append(this.ret_code);
        }
        if (!this.comments.isEmpty()) {
            builder.append(", comments=");
            builder.append(this.comments);
        }
        // Each present field was appended with a leading ", ", so the first two characters are
        // swapped for the prefix: ret_code 5 with no comments gives
        // MultiGetCommentInfosRsp{ret_code=5}, and nothing set gives MultiGetCommentInfosRsp{}.
        return builder.replace(0, 2, "MultiGetCommentInfosRsp{").append('}').toString();
    }

    public static final MultiGetCommentInfosRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent code and an explicit 0 both read as 0 here; hasRetCode tells them apart.
     */
    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public List<Comment> getCommentsList() {
        // Otherwise the stored unmodifiable list itself is returned, so callers cannot add to it.
        if (this.comments == null) {
            return new ArrayList<>();
        }
        return this.comments;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasCommentsList() {
        return this.comments != null;
    }
}
