/*
 * Holds one optional unsigned 32-bit field at tag 1 as an immutable Wire protobuf message.
 * parseFrom passes bytes to the nested adapter, which reads each tag into a Builder and then calls
 * build. toByteArray runs the same adapter in the other direction. Any tag other than 1 is kept as
 * unknown-field bytes, so a decode followed by an encode passes those bytes through, and redact
 * removes them.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Mark extends Message<Mark, Mark.Builder> {
    /**
     * Set once in the static block, and every constructor passes it to the base Message
     * constructor.
     */
    public static final ProtoAdapter<Mark> ADAPTER;
    public static final Integer DEFAULT_MARK = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer mark;

    private static final class ProtoAdapter_Mark extends ProtoAdapter<Mark> {
        public ProtoAdapter_Mark() {
            super(FieldEncoding.LENGTH_DELIMITED, Mark.class);
        }

        @Override
        public int encodedSize(Mark value) {
            // The size is a tag byte plus the varint payload. For mark 300 that is 1 + 2 = 3
            // bytes, and a null mark adds nothing. The raw length of the retained unknown fields
            // is added on top.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.mark) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Mark value) throws IOException {
            // Unknown fields are written after the known field, so a decoded message re-encodes
            // with them kept.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.mark);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Mark decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and that is the only
                // way out of the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setMark(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Any other tag is read with the raw adapter for its wire type and
                            // stored, not skipped.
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
        public Mark redact(Mark value) {
            // Keeps mark and strips only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Mark, Builder> {
        public Integer mark;

        public Builder setMark(Integer mark) {
            this.mark = mark;
            return this;
        }

        @Override
        public Mark build() {
            // Values go through unchanged, so an unset field becomes a null mark.
            return new Mark(this.mark, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new ProtoAdapter_Mark();
    }

    public Mark(Integer mark) {
        this(mark, ByteString.EMPTY);
    }

    public Mark(Integer mark, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mark = mark;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mark = this.mark;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof Mark)) {
            return false;
        }
        Mark o = (Mark) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.mark, o.mark)) {
            return isEqual;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in this field. A computed hash of 0 looks the same as
        // "not yet computed", so it is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The result is the unknownFields hash times 37, plus the hash of mark, or plus 0 when
        // mark is null.
        result = unknownFields().hashCode() * 37;
        int hashCode = this.mark != null ? this.mark.hashCode() : 0;
        result += hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.mark != null) {
            builder.append(", mark=").append(this.mark);
        }
        // Each field is appended with a leading comma and space. Replacing the first two
        // characters turns ", mark=7" into "Mark{mark=7}", and with no fields the empty builder
        // becomes "Mark{}".
        return builder.replace(0, 2, "Mark{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Mark parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getMark() {
        // Returns 0 when mark is absent, so callers use hasMark to tell an unset field from an
        // explicit 0.
        return this.mark == null ? DEFAULT_MARK : this.mark;
    }

    public boolean hasMark() {
        return this.mark != null;
    }
}
