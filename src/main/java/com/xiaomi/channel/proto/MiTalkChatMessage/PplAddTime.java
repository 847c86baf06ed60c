/*
 * Carries three unsigned 64-bit values (request_id, recieve_id and all_time) as a protobuf message
 * with tags 1 to 3, built and read through the Wire library. The fields are annotated as required,
 * but the constructor and Builder.build take whatever they are given. A decoded message missing a
 * tag therefore holds null there, and the matching getter returns 0. The nested adapter computes
 * size, encodes and decodes, keeping unrecognised tags as raw bytes. newBuilder plus build yields
 * a changed copy of an immutable instance.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class PplAddTime extends Message<PplAddTime, PplAddTime.Builder> {
    public static final ProtoAdapter<PplAddTime> ADAPTER = new ProtoAdapter_PplAddTime();
    /**
     * The getters return these defaults when a field is null; encode writes nothing for a null
     * field, so the defaults never reach the wire.
     */
    public static final Long DEFAULT_REQUEST_ID = 0L;
    public static final Long DEFAULT_RECIEVE_ID = 0L;
    public static final Long DEFAULT_ALL_TIME = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long request_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long recieve_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long all_time;

    public PplAddTime(Long request_id, Long recieve_id, Long all_time) {
        this(request_id, recieve_id, all_time, ByteString.EMPTY);
    }

    /**
     * unknownFields carries bytes of tags this type does not recognise. It is kept so that encode
     * can write them back out.
     */
    public PplAddTime(Long request_id, Long recieve_id, Long all_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.request_id = request_id;
        this.recieve_id = recieve_id;
        this.all_time = all_time;
    }

    /**
     * Copies the current values and unknown bytes into a new Builder, so setting fields on it
     * leaves this instance unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.request_id = this.request_id;
        builder.recieve_id = this.recieve_id;
        builder.all_time = this.all_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PplAddTime)) {
            return false;
        }
        PplAddTime o = (PplAddTime) other;
        // Each field is compared null-safely.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.request_id, o.request_id) || !com.squareup.wire.internal.Internal.equals(this.recieve_id, o.recieve_id) || !com.squareup.wire.internal.Internal.equals(this.all_time, o.all_time)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The cached value lives in the superclass and 0 marks "not computed", so a hash that
        // happens to equal 0 is rebuilt on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null field hashes as 0.
        result = (((((unknownFields().hashCode() * 37) + (this.request_id != null ? this.request_id.hashCode() : 0)) * 37) + (this.recieve_id != null ? this.recieve_id.hashCode() : 0)) * 37) + (this.all_time != null ? this.all_time.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every field is printed even when null, with no has checks. An empty message therefore
        // reads PplAddTime{request_id=null, recieve_id=null, all_time=null}.
        builder.append(", request_id=");
        builder.append(this.request_id);
        builder.append(", recieve_id=");
        builder.append(this.recieve_id);
        builder.append(", all_time=");
        builder.append(this.all_time);
        return builder.replace(0, 2, "PplAddTime{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PplAddTime parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getRequestId() {
        // A missing field reads as 0, so use hasRequestId to tell an explicit 0 from an absent
        // one; the two getters below work the same way.
        return this.request_id == null ? DEFAULT_REQUEST_ID : this.request_id;
    }

    public Long getRecieveId() {
        return this.recieve_id == null ? DEFAULT_RECIEVE_ID : this.recieve_id;
    }

    public Long getAllTime() {
        return this.all_time == null ? DEFAULT_ALL_TIME : this.all_time;
    }

    public boolean hasRequestId() {
        return this.request_id != null;
    }

    public boolean hasRecieveId() {
        return this.recieve_id != null;
    }

    public boolean hasAllTime() {
        return this.all_time != null;
    }

    private static final class ProtoAdapter_PplAddTime extends ProtoAdapter<PplAddTime> {
        public ProtoAdapter_PplAddTime() {
            super(FieldEncoding.LENGTH_DELIMITED, PplAddTime.class);
        }

        public int encodedSize(PplAddTime value) {
            // This must agree with encode. For example, request_id 300 costs 3 bytes (one tag byte
            // plus a two-byte varint). A negative Long is treated as unsigned and takes a 10-byte
            // varint.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.request_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.recieve_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.all_time) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PplAddTime value) throws IOException {
            // Tags are written in ascending order and unknown bytes come last, so unknown tags may
            // move behind the known ones when a decoded message is re-encoded.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.request_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.recieve_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.all_time);
            writer.writeBytes(value.unknownFields());
        }

        public PplAddTime decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A result of -1 means the message's bytes are exhausted. Only then is the scope
                // from beginMessage closed and the builder turned into a message.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // A repeated tag overwrites the earlier value, so the last occurrence
                            // wins.
                            builder.setRequestId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setRecieveId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setAllTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        // Tags other than 1 to 3 are read with the wire encoding they carry and
                        // kept as raw unknown-field bytes.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * No field is marked redacted, so only the unknown fields are dropped and all three ids
         * are kept.
         */
        public PplAddTime redact(PplAddTime value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PplAddTime, Builder> {
        public Long all_time;
        public Long recieve_id;
        public Long request_id;

        public Builder setRequestId(Long request_id) {
            this.request_id = request_id;
            return this;
        }

        public Builder setRecieveId(Long recieve_id) {
            this.recieve_id = recieve_id;
            return this;
        }

        public Builder setAllTime(Long all_time) {
            this.all_time = all_time;
            return this;
        }

        /**
         * No required-field check runs here, so build succeeds even with null fields.
         */
        public PplAddTime build() {
            return new PplAddTime(this.request_id, this.recieve_id, this.all_time, super.buildUnknownFields());
        }
    }
}
