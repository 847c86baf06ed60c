/*
 * Holds a request that is only a repeated list of GetCommentInfoReq messages (tag 1) and converts
 * it to and from protobuf bytes through the Wire library. Callers fill the Builder, call build(),
 * and encode with toByteArray(). Decoding appends each tag-1 element to a fresh Builder and keeps
 * unknown tags so they are written back after the list. No field is required, so empty input
 * decodes to a message with an empty list.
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

public final class MultiGetCommentInfosReq extends Message<MultiGetCommentInfosReq, MultiGetCommentInfosReq.Builder> {
    public static final ProtoAdapter<MultiGetCommentInfosReq> ADAPTER = new MultiGetCommentInfosReqAdapter();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.MitalkComment.GetCommentInfoReq#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GetCommentInfoReq> comments;

    public static final class Builder extends Message.Builder<MultiGetCommentInfosReq, Builder> {
        /**
         * Starts empty and mutable; decode() and addAllComments both append to it.
         */
        public List<GetCommentInfoReq> comments = Internal.newMutableList();

        /**
         * Appends to the current list.
         */
        public Builder addAllComments(List<GetCommentInfoReq> comments) {
            // Every element is checked before any is added, so a null element throws and the list
            // stays unchanged.
            Internal.checkElementsNotNull(comments);
            this.comments.addAll(comments);
            return this;
        }

        public MultiGetCommentInfosReq build() {
            // The constructor's immutable copy freezes the list, so later builder edits do not
            // reach this message.
            return new MultiGetCommentInfosReq(this.comments, super.buildUnknownFields());
        }
    }

    private static final class MultiGetCommentInfosReqAdapter extends ProtoAdapter<MultiGetCommentInfosReq> {
        public MultiGetCommentInfosReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiGetCommentInfosReq.class);
        }

        public int encodedSize(MultiGetCommentInfosReq value) {
            // An empty list with no unknown fields gives a size of 0.
            return GetCommentInfoReq.ADAPTER.asRepeated().encodedSizeWithTag(1, value.comments) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MultiGetCommentInfosReq value) throws IOException {
            GetCommentInfoReq.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.comments);
            writer.writeBytes(value.unknownFields());
        }

        public MultiGetCommentInfosReq decode(ProtoReader reader) throws IOException {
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
                        // Each tag-1 field is decoded as one nested message; elements keep their
                        // wire order.
                        builder.comments.add(GetCommentInfoReq.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Kept raw under its tag for encode() to write back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public MultiGetCommentInfosReq redact(MultiGetCommentInfosReq value) {
            Builder builder = value.newBuilder();
            // Each GetCommentInfoReq is redacted by its own adapter before unknown fields are
            // cleared.
            Internal.redactElements(builder.comments, GetCommentInfoReq.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MultiGetCommentInfosReq(List<GetCommentInfoReq> comments) {
        this(comments, ByteString.EMPTY);
    }

    public MultiGetCommentInfosReq(List<GetCommentInfoReq> comments, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Immutable copy, independent of the list passed in.
        this.comments = Internal.immutableCopyOf("comments", comments);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Mutable copy for editing; this message's list is not shared with the builder.
        builder.comments = Internal.copyOf("comments", this.comments);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof MultiGetCommentInfosReq) {
            MultiGetCommentInfosReq o = (MultiGetCommentInfosReq) other;
            return unknownFields().equals(o.unknownFields()) && this.comments.equals(o.comments);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Cached in the inherited hashCode field; with unknown-field hash h and list hash L the
        // value is h*37 + L.
        result = (unknownFields().hashCode() * 37) + this.comments.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.comments.isEmpty()) {
            builder.append(", comments=").append(this.comments);
        }
        // With no comments the StringBuilder is empty; replace(0, 2) clamps to its length and the
        // result is MultiGetCommentInfosReq{}.
        return builder.replace(0, 2, "MultiGetCommentInfosReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes each comment as a tag-1 field, then the unknown fields.
        return ADAPTER.encode(this);
    }
}
