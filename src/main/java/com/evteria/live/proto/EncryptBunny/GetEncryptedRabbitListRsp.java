/*
 * Represents a response holding an unsigned return code (tag 1) and a list of EncryptedRabbitInfo
 * entries (tag 2) as an immutable Wire protobuf message. The static ADAPTER does all byte
 * conversion. Its decodeFrom fills a Builder tag by tag and then calls build, while encodeTo
 * writes the fields in tag order followed by any preserved unknown fields. parseFrom turns a byte
 * array into an instance through that adapter. To change a message, call newBuilder, which copies
 * the list, then build.
 */
package com.evteria.live.proto.EncryptBunny;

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

public final class GetEncryptedRabbitListRsp extends Message<GetEncryptedRabbitListRsp, GetEncryptedRabbitListRsp.Builder> {
    /**
     * Assigned in the static block; every instance passes it to Message, so encoding an instance
     * goes through this adapter.
     */
    public static final ProtoAdapter<GetEncryptedRabbitListRsp> ADAPTER;
    /**
     * Value that getRetCode reports when retCode is unset; it is never written to the wire.
     */
    public static final Integer DEFAULT_RETCODE;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.EncryptBunny.EncryptedRabbitInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<EncryptedRabbitInfo> rabbits;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /* Reads and writes the message in protobuf wire format. */
    private static final class RspAdapter extends ProtoAdapter<GetEncryptedRabbitListRsp> {
        RspAdapter() {
            // LENGTH_DELIMITED because an embedded message is written as a length prefix followed
            // by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GetEncryptedRabbitListRsp.class);
        }

        @Override
        public GetEncryptedRabbitListRsp decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, GetEncryptedRabbitListRsp value) throws IOException {
            encodeTo(writer, value);
        }

        @Override
        public int encodedSize(GetEncryptedRabbitListRsp value) {
            return encodedSizeOf(value);
        }

        @Override
        public GetEncryptedRabbitListRsp redact(GetEncryptedRabbitListRsp value) {
            return redactMessage(value);
        }

        public int encodedSizeOf(GetEncryptedRabbitListRsp value) {
            // Sums each field's tag-plus-value size and the raw unknown bytes, and must match what
            // encodeTo writes byte for byte. With retCode 5 and no rabbits that is 1 tag byte plus
            // 1 varint byte, so 2.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + EncryptedRabbitInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.rabbits)) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, GetEncryptedRabbitListRsp value) throws IOException {
            // Fields are written in tag order, then the unknown fields are copied back unchanged,
            // so data from tags this class does not know survives a decode and re-encode.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            EncryptedRabbitInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.rabbits);
            writer.writeBytes(value.unknownFields());
        }

        public GetEncryptedRabbitListRsp decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bytes of this message are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 occurs more than once, the last value wins because the setter
                        // overwrites.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each occurrence of tag 2 appends one element, so the list keeps wire
                        // order.
                        builder.rabbits.add(EncryptedRabbitInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept as an unknown field rather than dropped, so encodeTo can write it
                        // back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage and must receive the token that call
            // returned.
            reader.endMessage(token);
            return builder.build();
        }

        public GetEncryptedRabbitListRsp redactMessage(GetEncryptedRabbitListRsp value) {
            Builder builder = value.newBuilder();
            // Each nested entry is redacted by its own adapter and the unknown fields are dropped,
            // while retCode is kept as is.
            Internal.redactElements(builder.rabbits, EncryptedRabbitInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetEncryptedRabbitListRsp, Builder> {
        /**
         * Starts empty and mutable so decodeFrom can append to it directly.
         */
        public List<EncryptedRabbitInfo> rabbits = Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder addAllRabbits(List<EncryptedRabbitInfo> rabbits) {
            // Checks the whole list for null elements before adding any of them.
            Internal.checkElementsNotNull(rabbits);
            this.rabbits.addAll(rabbits);
            return this;
        }

        public GetEncryptedRabbitListRsp build() {
            // The constructor makes an immutable copy of rabbits, so later edits to this builder
            // do not reach the built message.
            return new GetEncryptedRabbitListRsp(this.retCode, this.rabbits, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new RspAdapter();
        DEFAULT_RETCODE = Integer.valueOf(0);
    }

    public GetEncryptedRabbitListRsp(Integer rp, List<EncryptedRabbitInfo> rabbits) {
        this(rp, rabbits, ByteString.EMPTY);
    }

    public GetEncryptedRabbitListRsp(Integer rp, List<EncryptedRabbitInfo> rabbits, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = rp;
        // An immutable copy stops callers from changing the message through the list they passed
        // in.
        this.rabbits = Internal.immutableCopyOf("rabbits", rabbits);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy, so edits on the builder leave this message untouched.
        builder.rabbits = Internal.copyOf("rabbits", this.rabbits);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetEncryptedRabbitListRsp)) {
            return false;
        }
        GetEncryptedRabbitListRsp o = (GetEncryptedRabbitListRsp) other;
        // retCode is compared null-safely, since build() allows a message without a retCode.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.rabbits.equals(o.rabbits)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // hashCode here is a cache field inherited from Message, with 0 meaning not yet computed;
        // a message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.rabbits.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if (!this.rabbits.isEmpty()) {
            builder.append(", rabbits=").append(this.rabbits);
        }
        // Each field is appended with a leading ", ", so replacing the first two characters turns
        // ", retCode=5" into "GetEncryptedRabbitListRsp{retCode=5}".
        return builder.replace(0, 2, "GetEncryptedRabbitListRsp{").append('}').toString();
    }

    public static final GetEncryptedRabbitListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when retCode is unset; hasRetCode tells an absent code apart from a real 0.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public List<EncryptedRabbitInfo> getRabbitsList() {
        if (this.rabbits == null) {
            return new ArrayList<>();
        }
        return this.rabbits;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRabbitsList() {
        return this.rabbits != null;
    }
}
