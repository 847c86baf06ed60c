/*
 * Holds one comment's payload as an immutable Wire protobuf message with three fields: raw content
 * bytes (tag 1), an unsigned content type (tag 2) and a repeated list of Picture messages (tag 3).
 * To decode, the nested adapter fills a Builder tag by tag and calls build. To encode, it writes
 * each present field in tag order, then any unknown fields kept from decoding. Builder and
 * newBuilder move values between the mutable and immutable forms. The getters and has-methods let
 * callers tell an absent field from its default.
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

public final class CommentData extends Message<CommentData, CommentData.Builder> {
    /**
     * Assigned in the static block. toByteArray, parseFrom and the superclass call in the
     * constructor all go through it, so it must exist before any instance is built.
     */
    public static final ProtoAdapter<CommentData> ADAPTER;
    public static final ByteString DEFAULT_CONTENT;
    public static final Integer DEFAULT_CONTENT_TYPE;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString content;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer content_type;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.MitalkComment.Picture#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Picture> pictures;

    /**
     * The overridden ProtoAdapter methods delegate straight to sizeOf, writeTo, readMessage and
     * redactMessage, which hold the field-by-field logic.
     */
    private static final class CommentDataAdapter extends ProtoAdapter<CommentData> {
        @Override
        public CommentData decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, CommentData value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(CommentData value) {
            return sizeOf(value);
        }

        @Override
        public CommentData redact(CommentData value) {
            return redactMessage(value);
        }

        public CommentDataAdapter() {
            // LENGTH_DELIMITED because a message written as a field of another message goes out as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, CommentData.class);
        }

        public int sizeOf(CommentData value) {
            // Must count exactly what writeTo emits: each present field's tag and value, plus the
            // kept unknown bytes added raw. Null fields and an empty pictures list count zero.
            // Example: content of 3 bytes costs 1 tag byte + 1 length byte + 3 = 5 bytes.
            return ((BYTES.encodedSizeWithTag(1, value.content) + UINT32.encodedSizeWithTag(2, value.content_type)) + Picture.ADAPTER.asRepeated().encodedSizeWithTag(3, value.pictures)) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, CommentData value) throws IOException {
            // Fields go out in ascending tag order, and the Wire adapters skip null values.
            BYTES.encodeWithTag(writer, 1, value.content);
            UINT32.encodeWithTag(writer, 2, value.content_type);
            // Each Picture is written as its own tag-3 record, in list order.
            Picture.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.pictures);
            // Unknown fields captured during decoding are appended unchanged, so fields this class
            // does not model survive a decode followed by an encode.
            writer.writeBytes(value.unknownFields());
        }

        public CommentData readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks this message's limit and must be handed back to
            // endMessage after the loop.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setContent(BYTES.decode(reader));
                        break;
                    case 2:
                        // A repeated scalar tag overwrites the earlier value: if tag 2 arrives as
                        // 3 and then 7, content_type ends as 7.
                        builder.setContentType(UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record appends one Picture, so the order on the wire is kept.
                        builder.pictures.add(Picture.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read as raw values of their wire type and kept,
                        // not dropped.
                        FieldEncoding peek = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, peek, peek.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public CommentData redactMessage(CommentData value) {
            Builder builder = value.newBuilder();
            // Each Picture is redacted by its own adapter and unknown fields are dropped. content
            // and content_type are kept as they are.
            Internal.redactElements(builder.pictures, Picture.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CommentData, Builder> {
        public ByteString content;
        public Integer content_type;
        /**
         * Starts as an empty mutable list so decoding and addAllPictures can append to it. The
         * constructor copies it on build, so later changes to the builder do not reach messages
         * already built.
         */
        public List<Picture> pictures = Internal.newMutableList();

        public Builder setContent(ByteString content) {
            this.content = content;
            return this;
        }

        public Builder setContentType(Integer content_type) {
            this.content_type = content_type;
            return this;
        }

        /**
         * This appends to the current list. A null element fails here, before build.
         */
        public Builder addAllPictures(List<Picture> pictures) {
            Internal.checkElementsNotNull(pictures);
            this.pictures.addAll(pictures);
            return this;
        }

        @Override
        public CommentData build() {
            // No field is checked for presence here, so an absent content or content_type stays
            // null in the message.
            return new CommentData(this.content, this.content_type, this.pictures, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new CommentDataAdapter();
        DEFAULT_CONTENT = ByteString.EMPTY;
        DEFAULT_CONTENT_TYPE = Integer.valueOf(0);
    }

    public CommentData(ByteString content, Integer content_type, List<Picture> pictures) {
        this(content, content_type, pictures, ByteString.EMPTY);
    }

    public CommentData(ByteString content, Integer content_type, List<Picture> pictures, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
        this.content_type = content_type;
        // Stores an unmodifiable copy, so the list passed in can change afterwards without
        // affecting this message.
        this.pictures = Internal.immutableCopyOf("pictures", pictures);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = this.content;
        builder.content_type = this.content_type;
        // Gives the builder its own mutable copy, so appending to it leaves this message's list
        // untouched.
        builder.pictures = Internal.copyOf("pictures", this.pictures);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CommentData)) {
            return false;
        }
        CommentData o = (CommentData) other;
        // A null content or content_type equals only null in the other message. Unknown fields
        // take part, so two messages that differ only in kept unknown bytes are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.content, o.content) && Internal.equals(this.content_type, o.content_type) && this.pictures.equals(o.pictures)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. A message
        // whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2;
        int i;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.content != null) {
            result2 = this.content.hashCode();
        } else {
            result2 = 0;
        }
        result2 = (hashCode + result2) * 37;
        if (this.content_type != null) {
            i = this.content_type.hashCode();
        } else {
            i = 0;
        }
        // Each step multiplies the running value by 37 before adding the next field's hash, and
        // nulls add 0. With unknown hash U, content hash C, content_type 2 and pictures hash P,
        // the result is ((U*37 + C)*37 + 2)*37 + P.
        result = ((result2 + i) * 37) + this.pictures.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        if (this.content_type != null) {
            builder.append(", content_type=").append(this.content_type);
        }
        if (!this.pictures.isEmpty()) {
            builder.append(", pictures=").append(this.pictures);
        }
        // Every part starts with ", ", and replace swaps the first two characters for the
        // class-name prefix. With nothing set, the empty builder yields CommentData{}.
        return builder.replace(0, 2, "CommentData{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CommentData parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public ByteString getContent() {
        // An absent content reads as an empty ByteString. Use hasContent to tell absent from
        // empty.
        return this.content == null ? ByteString.of(new byte[0]) : this.content;
    }

    public Integer getContentType() {
        // An absent content_type reads as 0, the same as an explicit 0. hasContentType separates
        // the two.
        return this.content_type == null ? DEFAULT_CONTENT_TYPE : this.content_type;
    }

    public List<Picture> getPicturesList() {
        return this.pictures == null ? new ArrayList<>() : this.pictures;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasContentType() {
        return this.content_type != null;
    }

    public boolean hasPicturesList() {
        return this.pictures != null;
    }
}
