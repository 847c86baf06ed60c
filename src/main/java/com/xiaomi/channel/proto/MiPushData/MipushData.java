/*
 * Wraps a byte payload (busibuf) and a string command (push_cmd) in an immutable Wire protobuf
 * message. parseFrom feeds bytes through the nested adapter's decode loop into a Builder.
 * toByteArray writes tag 1, then tag 2, then any unknown fields kept from an earlier decode. Both
 * fields are optional: null means absent, has* tests for that, and get* returns an empty value in
 * its place.
 */
package com.xiaomi.channel.proto.MiPushData;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class MipushData extends Message<MipushData, MipushData.Builder> {
    public static final ProtoAdapter<MipushData> ADAPTER = new ProtoAdapter_MipushData();
    /**
     * This constant is the empty ByteString, but getBusibuf builds its own empty value instead of
     * returning it.
     */
    public static final ByteString DEFAULT_BUSIBUF = ByteString.EMPTY;
    public static final String DEFAULT_PUSH_CMD = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString busibuf;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String push_cmd;

    public MipushData(ByteString busibuf, String pushCmd) {
        this(busibuf, pushCmd, ByteString.EMPTY);
    }

    public MipushData(ByteString busibuf, String pushCmd, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.busibuf = busibuf;
        this.push_cmd = pushCmd;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.busibuf = this.busibuf;
        builder.push_cmd = this.push_cmd;
        // Unknown-field bytes are copied too, so the rebuilt message keeps them for re-encoding.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MipushData)) {
            return false;
        }
        MipushData other = (MipushData) o;
        // Equality also covers the unknown-field bytes, so two messages with the same busibuf and
        // push_cmd differ if one was decoded with extra tags.
        return unknownFields().equals(other.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.busibuf, other.busibuf) && com.squareup.wire.internal.Internal.equals(this.push_cmd, other.push_cmd);
    }

    @Override // java.lang.Object
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The unknown-field hash comes first, then each field is folded in by multiplying by 37,
        // with null counting as 0. The result is cached in the inherited hashCode field, where 0
        // means not computed.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.busibuf != null ? this.busibuf.hashCode() : 0)) * 37) + (this.push_cmd != null ? this.push_cmd.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each present field adds an entry prefixed with ", ", and replace(0, 2, ...) turns the
        // first separator into the prefix. With both fields null the builder is empty, replace
        // clamps its end to the length, and the result is "MipushData{}".
        if (this.busibuf != null) {
            sb.append(", busibuf=");
            sb.append(this.busibuf);
        }
        if (this.push_cmd != null) {
            sb.append(", push_cmd=");
            sb.append(this.push_cmd);
        }
        StringBuilder replace = sb.replace(0, 2, "MipushData{");
        replace.append('}');
        return replace.toString();
    }

    public static final MipushData parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public ByteString getBusibuf() {
        // An empty ByteString stands in for an absent payload; hasBusibuf tells the two apart.
        return this.busibuf == null ? ByteString.of(new byte[0]) : this.busibuf;
    }

    public String getPushCmd() {
        return this.push_cmd == null ? "" : this.push_cmd;
    }

    public boolean hasBusibuf() {
        return this.busibuf != null;
    }

    public boolean hasPushCmd() {
        return this.push_cmd != null;
    }

    public static final class Builder extends Message.Builder<MipushData, Builder> {
        public ByteString busibuf;
        public String push_cmd;

        /**
         * Setters overwrite the field and return this; a tag repeated during decode keeps the last
         * value.
         */
        public Builder setBusibuf(ByteString busibuf) {
            this.busibuf = busibuf;
            return this;
        }

        public Builder setPushCmd(String pushCmd) {
            this.push_cmd = pushCmd;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public MipushData build() {
            return new MipushData(this.busibuf, this.push_cmd, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MipushData extends ProtoAdapter<MipushData> {
        public ProtoAdapter_MipushData() {
            super(FieldEncoding.LENGTH_DELIMITED, MipushData.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(MipushData value) {
            // Must stay in step with encode: the same tags and adapters, plus the raw unknown
            // bytes.
            return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.busibuf) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.push_cmd) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, MipushData value) throws IOException {
            ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.busibuf);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.push_cmd);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public MipushData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tag 1 is the payload, and any tag other than 1 or 2 is kept raw as an
                    // unknown field. The remaining case, tag 2, is the command.
                    if (tag == 1) {
                        builder.setBusibuf(ProtoAdapter.BYTES.decode(reader));
                    } else if (tag != 2) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setPushCmd(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    // Once nextTag reports -1, endMessage takes the token from beginMessage to
                    // close this message's bounds.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public MipushData redact(MipushData value) {
            // Only unknown fields are removed; busibuf and push_cmd pass through unchanged.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
