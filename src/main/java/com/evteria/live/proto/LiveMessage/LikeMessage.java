/*
 * Holds one protobuf message with a single optional unsigned 32-bit id under tag 1, and converts
 * it to and from bytes through the shared ADAPTER. Values pass through a Builder both when built
 * by hand and when decoded, and newBuilder() copies a message back into a Builder. Unknown tags
 * read during decoding are kept and written after the id on encode.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LikeMessage extends Message<LikeMessage, LikeMessage.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<LikeMessage> ADAPTER = new LikeMessageAdapter();

    public static final Integer DEFAULT_ID = 0;

    /**
     * Null means absent; the raw 32 bits sit in an Integer, so a wire value above
     * Integer.MAX_VALUE reads back as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer id;

    public LikeMessage(Integer id) {
        this(id, ByteString.EMPTY);
    }

    public LikeMessage(Integer id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LikeMessage)) return false;
        LikeMessage o = (LikeMessage) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(id, o.id);
    }

    @Override
    public int hashCode() {
        // 0 marks an uncomputed hash, so a true hash of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        // The ", " that starts each field is replaced by the class prefix: id 7 gives
        // "LikeMessage{id=7}", and a null id gives "LikeMessage{}".
        return builder.replace(0, 2, "LikeMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final LikeMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent id and an id of 0 both return 0 here; hasId separates them.
     */
    public Integer getId() {
        if (id == null) {
            return DEFAULT_ID;
        }
        return id;
    }

    public boolean hasId() {
        return id != null;
    }

    public static final class Builder extends Message.Builder<LikeMessage, Builder> {
        public Integer id;

        public Builder() {
        }

        public Builder setId(Integer id) {
            this.id = id;
            return this;
        }

        @Override
        public LikeMessage build() {
            return new LikeMessage(id, super.buildUnknownFields());
        }
    }

    private static final class LikeMessageAdapter extends ProtoAdapter<LikeMessage> {
        public LikeMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LikeMessage.class);
        }

        @Override
        public int encodedSize(LikeMessage value) {
            // An id of 300 needs a one-byte key and a two-byte varint, 3 bytes; a null id adds
            // nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LikeMessage value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LikeMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message; if tag 1 appears twice,
            // the later id replaces the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setId(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Unknown tags are decoded raw by their wire type and kept, so encode can
                        // write them back after the id.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public LikeMessage redact(LikeMessage value) {
            // Keeps the id and strips only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
