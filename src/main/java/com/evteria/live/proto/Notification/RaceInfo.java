/*
 * Protobuf message with a single optional string at tag 1, encoded and decoded by a nested Wire
 * adapter. parseFrom feeds bytes through the decode loop into a Builder, and toByteArray writes
 * result, if present, followed by any unknown fields kept from decoding. A null result means
 * absent: getResult reports it as "" and hasResult as false.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RaceInfo extends Message<RaceInfo, RaceInfo.Builder> {
    public static final ProtoAdapter<RaceInfo> ADAPTER = new RaceInfoAdapter();
    public static final String DEFAULT_RESULT = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String result;

    private static final class RaceInfoAdapter extends ProtoAdapter<RaceInfo> {
        RaceInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RaceInfo.class);
        }

        /**
         * A null result contributes nothing, so a message with no result and no unknown fields
         * encodes to zero bytes, while result "ok" costs 4 bytes: one key byte, one length byte
         * and two data bytes.
         */
        public int encodedSize(RaceInfo value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.result) + value.unknownFields().size();
        }

        /**
         * The unknown bytes always follow the result, so re-encoding a decoded message keeps
         * foreign tags but places them after tag 1.
         */
        public void encode(ProtoWriter writer, RaceInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.result);
            writer.writeBytes(value.unknownFields());
        }

        public RaceInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // token that closes the message again after the last field
            long token = reader.beginMessage();
            while (true) {
                // next field tag, -1 at the end of the message
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setResult(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        /**
         * Keeps result and removes only the unknown fields.
         */
        public RaceInfo redact(RaceInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RaceInfo, Builder> {
        public String result;

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public RaceInfo build() {
            // buildUnknownFields packs whatever was collected through addUnknownField or
            // addUnknownFields.
            return new RaceInfo(this.result, super.buildUnknownFields());
        }
    }

    public RaceInfo(String result) {
        this(result, ByteString.EMPTY);
    }

    public RaceInfo(String result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = this.result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RaceInfo)) {
            return false;
        }
        RaceInfo o = (RaceInfo) other;
        // Unknown bytes count toward equality, so equal results alone are not enough.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.result, o.result)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed, so a genuine hash
     * of 0 is recomputed every call. The value is the unknown bytes' hash times 37 plus the
     * result's hash, with null giving 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int result2 = unknownFields().hashCode() * 37;
        if (this.result != null) {
            hashCode = this.result.hashCode();
        } else {
            hashCode = 0;
        }
        result2 += hashCode;
        this.hashCode = result2;
        return result2;
    }

    /**
     * With result "win" the buffer ", result=win" becomes "RaceInfo{result=win}", and with no
     * result replace clamps to the empty buffer and yields "RaceInfo{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.result != null) {
            builder.append(", result=").append(this.result);
        }
        return builder.replace(0, 2, "RaceInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RaceInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns "" both for an absent result and for one set to ""; only hasResult separates the
     * two.
     */
    public String getResult() {
        if (this.result != null) {
            return this.result;
        }
        return "";
    }

    public boolean hasResult() {
        return this.result != null;
    }
}
