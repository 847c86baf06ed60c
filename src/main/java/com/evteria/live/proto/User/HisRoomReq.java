/*
 * Holds a single-field request message keyed by an unsigned 64-bit zuid and converts it to and
 * from the Wire binary format. The Builder collects zuid and build() refuses to create a message
 * without it, while the private adapter writes tag 1 followed by any unknown bytes and reads them
 * back through the same Builder.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class HisRoomReq extends Message<HisRoomReq, HisRoomReq.Builder> {
    public static final ProtoAdapter<HisRoomReq> ADAPTER = new HisRoomReqAdapter();
    public static final Long DEFAULT_ZUID = 0L;

    /**
     * field 1
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;
    private static final long serialVersionUID = 0L;

    /**
     * Convenience form with no unknown fields.
     */
    public HisRoomReq(Long zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public HisRoomReq(Long zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<HisRoomReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        /**
         * A null zuid throws the exception produced by Internal.missingRequiredFields naming zuid,
         * so decoding input without tag 1 also fails here.
         */
        @Override // com.squareup.wire.Message.Builder
        public HisRoomReq build() {
            if (this.zuid != null) {
                return new HisRoomReq(this.zuid, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.zuid, "zuid"});
        }
    }

    /**
     * zuid is compared with equals directly, as it is non-null in any message produced by build();
     * the unknown bytes must match as well.
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HisRoomReq)) {
            return false;
        }
        HisRoomReq o = (HisRoomReq) other;
        return unknownFields().equals(o.unknownFields()) && this.zuid.equals(o.zuid);
    }

    /**
     * For example, with h as the unknown-bytes hash and zuid 5, the result is h*37 + 5, since the
     * hash of the Long 5 is 5.
     */
    @Override // java.lang.Object
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", zuid=");
        sb.append(this.zuid);
        // Swaps the leading comma and space for the class name, so zuid 42 gives
        // HisRoomReq{zuid=42}.
        StringBuilder replace = sb.replace(0, 2, "HisRoomReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class HisRoomReqAdapter extends ProtoAdapter<HisRoomReq> {
        public HisRoomReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, HisRoomReq.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(HisRoomReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, HisRoomReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public HisRoomReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Every tag other than 1 is kept as an unknown field; if tag 1 repeats, the
                    // last value wins.
                    if (tag != 1) {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    // build() runs after endMessage, so input lacking zuid throws from build
                    // rather than yielding a partial request.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Only the unknown bytes are dropped; zuid is kept and build() checks it again.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public HisRoomReq redact(HisRoomReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
