/*
 * Carries one optional unsigned 32-bit emoticon id, at tag 1, as a Wire protobuf message. The
 * field stays null when absent: getEmoticonId maps that to 0, while hasEmoticonId tells absence
 * apart from an explicit 0. Encoding and decoding go through the nested adapter, and unrecognized
 * tags are retained as unknown-field bytes for re-encoding.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Class of 表情对象
 *
 */
public final class EmoticonObj extends Message<EmoticonObj, EmoticonObj.Builder> {
    public static final ProtoAdapter<EmoticonObj> ADAPTER = new EmoticonObjAdapter();

    /**
     * Value that getEmoticonId reports when emoticon_id is null; encode writes the raw field and
     * never uses this constant.
     */
    public static final Integer DEFAULT_EMOTICON_ID = 0;

    /**
     * 表情id
     */
    @WireField(tag = 1,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer emoticon_id;

    private static final long serialVersionUID = 0L;

    public EmoticonObj(Integer emoticon_id) {
        this(emoticon_id, ByteString.EMPTY);
    }

    public EmoticonObj(Integer emoticon_id, ByteString unknownFields) {
        // No default is applied here, so a null id stays null in the message.
        super(ADAPTER, unknownFields);
        this.emoticon_id = emoticon_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.emoticon_id = this.emoticon_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EmoticonObj)) return false;
        EmoticonObj o = (EmoticonObj) other;
        // Internal.equals handles null ids, so two messages that both lack an id and have equal
        // unknown bytes compare equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(emoticon_id, o.emoticon_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Integer.hashCode is the value itself, so id 5 adds 5 to 37 times the unknown-field
            // hash, while a null id adds 0.
            result = result * 37 + (emoticon_id != null ? emoticon_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (emoticon_id != null) builder.append(", emoticon_id=").append(emoticon_id);
        // With emoticon_id null the output is EmoticonObj{}; with id 5 it is
        // EmoticonObj{emoticon_id=5}, because the leading ", " is replaced by the prefix.
        return builder.replace(0, 2, "EmoticonObj{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final EmoticonObj parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getEmoticonId() {
        // Example: a message parsed from an empty byte array has no tag 1, so this returns 0 and
        // hasEmoticonId returns false.
        if (this.emoticon_id == null) {
            return DEFAULT_EMOTICON_ID;
        }
        return this.emoticon_id;
    }

    public boolean hasEmoticonId() {
        return this.emoticon_id != null;
    }

    public static final class Builder extends Message.Builder<EmoticonObj, Builder> {
        public Integer emoticon_id;

        public Builder() {
        }

        public Builder setEmoticonId(Integer emoticon_id) {
            this.emoticon_id = emoticon_id;
            return this;
        }

        @Override
        public EmoticonObj build() {
            return new EmoticonObj(this.emoticon_id, super.buildUnknownFields());
        }
    }

    private static final class EmoticonObjAdapter extends ProtoAdapter<EmoticonObj> {
        public EmoticonObjAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EmoticonObj.class);
        }

        @Override
        public int encodedSize(EmoticonObj value) {
            // Size of the tagged tag-1 varint plus the unknown bytes; it must match exactly what
            // encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.emoticon_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EmoticonObj value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.emoticon_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EmoticonObj decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each setter call overwrites the
                        // previous one, so the last occurrence wins.
                        builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EmoticonObj redact(EmoticonObj value) {
            // Redaction keeps the id and strips only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
