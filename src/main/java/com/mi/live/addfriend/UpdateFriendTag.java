/*
 * Defines a Wire protobuf message holding a tag name and an unsigned 32-bit type, both labelled
 * required in the schema; it serves as the repeated element of UpdateFriendTagReq. decode feeds
 * fields into a Builder, and encode writes tags 1 and 2 followed by any unknown bytes. toBuilder
 * copies a message back into a Builder.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Both fields are declared REQUIRED. The encoders use them directly, so callers must set both.
 */
public final class UpdateFriendTag extends Message<UpdateFriendTag, UpdateFriendTag.Builder> {
    public static final ProtoAdapter<UpdateFriendTag> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0;

    /**
     * Zero default exposed for callers; nothing here applies it.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;

    @Override
    public Message.Builder newBuilder() {
        return toBuilder();
    }

    public UpdateFriendTag(String name, Integer type) {
        // Convenience constructor for a message with no unknown fields.
        this(name, type, ByteString.EMPTY);
    }

    public UpdateFriendTag(String name, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.type = type;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.type = type;
        // Keeping the unknown fields means the copy re-encodes to the same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateFriendTag)) return false;
        UpdateFriendTag o = (UpdateFriendTag) other;
        // name and type may be null, since build() does not check them.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(name, o.name)
                && com.squareup.wire.internal.Internal.equals(type, o.type);
    }

    public int hashCode() {
        int result = hashCode;
        // 0 means the hash is not yet computed.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Multiplies by 37 per field, with 0 standing in for a null field.
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both fields are printed, null included; e.g. name "a" and type 2 give
        // "UpdateFriendTag{name=a, type=2}" once the leading ", " is replaced.
        builder.append(", name=");
        builder.append(name);
        builder.append(", type=");
        builder.append(type);
        return builder.replace(0, 2, "UpdateFriendTag{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<UpdateFriendTag> {

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFriendTag.class);
        }

        public int encodedSize(UpdateFriendTag value) {
            // Must match encode byte for byte; the unknown bytes are counted as they are.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateFriendTag value) throws IOException {
            // A null value is skipped here, so an unset field is left out of the output instead of
            // causing a failure.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateFriendTag decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1, the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.name(ProtoAdapter.STRING.decode(reader));
                        break;

                    case 2:
                        builder.type(ProtoAdapter.UINT32.decode(reader));
                        break;

                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags keep their wire encoding, so they are written back
                        // unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Goes through buildRequest, which checks neither field, so input lacking tag 1 or 2
            // still decodes.
            return builder.buildRequest();
        }

        public UpdateFriendTag redact(UpdateFriendTag value) {
            Builder builder = value.toBuilder();
            // Drops only the unknown bytes; name and type are kept.
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends Message.Builder<UpdateFriendTag, Builder> {
        public String name;

        public Integer type;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public UpdateFriendTag buildRequest() {
            return new UpdateFriendTag(name, type, super.buildUnknownFields());
        }

        @Override
        public UpdateFriendTag build() {
            return buildRequest();
        }
    }
}
