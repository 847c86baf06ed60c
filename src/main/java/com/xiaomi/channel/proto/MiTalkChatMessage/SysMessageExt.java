/*
 * Pairs an unsigned 32-bit type number (field 1) with an opaque byte payload (field 2) as a Wire
 * protobuf message. Encoding and decoding both go through the static ADAPTER. It writes field 1,
 * then field 2, then any retained unknown fields, and it reads tags in any order into a Builder.
 * Messages are immutable: edits go through newBuilder, which copies both fields and the unknown
 * bytes, and then build. The getters replace absent values with 0 and an empty ByteString, while
 * the has methods report whether each field was actually set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SysMessageExt extends Message<SysMessageExt, SysMessageExt.Builder> {
    public static final ProtoAdapter<SysMessageExt> ADAPTER = new ProtoAdapter_SysMessageExt();
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;

    /**
     * Declared before type but encoded after it; the wire order comes from the adapter, not from
     * the order of fields here.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;

    /**
     * uint32 is held in a signed Integer, so wire values of 2^31 and above come back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    private static final class ProtoAdapter_SysMessageExt extends ProtoAdapter<SysMessageExt> {
        public ProtoAdapter_SysMessageExt() {
            super(FieldEncoding.LENGTH_DELIMITED, SysMessageExt.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(SysMessageExt value) {
            // Each term is 0 for a null field. For example, type 5 with no payload costs one key
            // byte plus one varint byte, 2 bytes in total, plus the unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.msg_ext) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, SysMessageExt value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.msg_ext);
            // Unknown bytes are appended last, matching the order counted in encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SysMessageExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message. Repeated tags overwrite the builder value, so
                // the last occurrence wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SysMessageExt redact(SysMessageExt value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; type and payload pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SysMessageExt(Integer type, ByteString msg_ext) {
        this(type, msg_ext, ByteString.EMPTY);
    }

    public SysMessageExt(Integer type, ByteString msg_ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.msg_ext = msg_ext;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setType(this.type);
        builder.setMsgExt(this.msg_ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SysMessageExt)) {
            return false;
        }
        SysMessageExt o = (SysMessageExt) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.msg_ext, o.msg_ext)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // Cached in the inherited field with 0 meaning not computed, so a true hash of 0 is
        // recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int withUnknownFields = unknownFields().hashCode() * 37;
        int msgExtHash = 0;
        Integer type = this.type;
        // The running value is multiplied by 37 before each next field's hash is added. With type
        // 5 and no payload the result is (u*37 + 5)*37, where u is the unknown-fields hash.
        int withType = (withUnknownFields + (type != null ? type.hashCode() : 0)) * 37;
        ByteString msgExt = this.msg_ext;
        if (msgExt != null) {
            msgExtHash = msgExt.hashCode();
        }
        int withMsgExt = withType + msgExtHash;
        this.hashCode = withMsgExt;
        return withMsgExt;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(this.msg_ext);
        }
        // Swaps the leading ", " for the opening text. With both fields null the empty builder
        // yields "SysMessageExt{}".
        StringBuilder replace = builder.replace(0, 2, "SysMessageExt{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SysMessageExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        Integer type = this.type;
        // Returns DEFAULT_TYPE (0) when absent, so a 0 from here can't be told apart from a sent 0
        // without hasType.
        return type == null ? DEFAULT_TYPE : type;
    }

    public ByteString getMsgExt() {
        ByteString msgExt = this.msg_ext;
        // When no payload is set, a new empty ByteString is built on each call.
        return msgExt == null ? ByteString.of(new byte[0]) : msgExt;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    public static final class Builder extends Message.Builder<SysMessageExt, Builder> {
        public ByteString msg_ext;
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SysMessageExt build() {
            // Passes the builder's public fields and the collected unknown fields to the
            // three-argument constructor.
            return new SysMessageExt(this.type, this.msg_ext, super.buildUnknownFields());
        }
    }
}
