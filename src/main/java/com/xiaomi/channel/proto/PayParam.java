/*
 * Carries one string pair as a Wire protocol-buffer message, with key on tag 1 and value on tag 2.
 * Instances come from the constructors, from Builder.build() or from parseFrom(), which runs
 * ProtoAdapter_PayParam.decode to fill a Builder tag by tag; toByteArray() runs the same adapter's
 * encode. Tags the adapter does not know are kept as unknown fields on the instance, take part in
 * equals and hashCode, and are written back after the known fields. Getters return an empty string
 * for an absent field, while hasKey and hasValue tell absence apart.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PayParam extends Message<PayParam, PayParam.Builder> {
    /**
     * Single shared adapter handed to every instance through the Message constructor; parseFrom
     * and toByteArray both go through it.
     */
    public static final ProtoAdapter<PayParam> ADAPTER = new ProtoAdapter_PayParam();
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String key;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String value;

    /**
     * Builds a message that has no unknown fields.
     */
    public PayParam(String key, String value) {
        this(key, value, ByteString.EMPTY);
    }

    /**
     * Neither field is checked here or in Builder.build(), so either may be null; byteString holds
     * the unknown fields to re-emit on encode.
     */
    public PayParam(String key, String value, ByteString byteString) {
        super(ADAPTER, byteString);
        this.key = key;
        this.value = value;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = this.key;
        builder.value = this.value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayParam)) {
            return false;
        }
        PayParam payParam = (PayParam) obj;
        // key and value are compared null-safely.
        if (unknownFields().equals(payParam.unknownFields()) && Internal.equals(this.key, payParam.key)) {
            if (Internal.equals(this.value, payParam.value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Message caches the hash in this field with 0 meaning not yet computed, so a hash that
        // really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null key or value hashes as 0. Example: key="a", value="b" with
        // no unknown fields gives ((0*37+97)*37)+98 = 3687.
        result = (((unknownFields().hashCode() * 37) + (this.key != null ? this.key.hashCode() : 0)) * 37) + (this.value != null ? this.value.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", key=");
        stringBuilder.append(this.key);
        stringBuilder.append(", value=");
        stringBuilder.append(this.value);
        // Each field adds a leading ", " and replace(0, 2, ...) swaps the first one for the class
        // prefix, e.g. key="a", value="b" gives PayParam{key=a, value=b}.
        return stringBuilder.replace(0, 2, "PayParam{").append('}').toString();
    }

    public static final PayParam parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Returns an empty string instead of null when tag 1 was absent; use hasKey to tell absence
     * from an empty key.
     */
    public String getKey() {
        if (this.key == null)
            return "";
        return this.key;
    }

    public String getValue() {
        if (this.value == null)
            return "";
        return this.value;
    }

    public boolean hasKey() {
        return this.key != null;
    }

    public boolean hasValue() {
        return this.value != null;
    }

    private static final class ProtoAdapter_PayParam extends ProtoAdapter<PayParam> {
        public ProtoAdapter_PayParam() {
            super(FieldEncoding.LENGTH_DELIMITED, PayParam.class);
        }

        @Override
        public int encodedSize(PayParam payParam) {
            // Wire's encodedSizeWithTag counts a null field as 0 bytes, so an absent field adds
            // nothing; the sum must match what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, payParam.key) + ProtoAdapter.STRING.encodedSizeWithTag(2, payParam.value) + payParam.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, PayParam payParam) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, payParam.key);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, payParam.value);
            // Unknown fields go out as raw bytes after the known tags, so tags kept during decode
            // survive a round trip.
            protoWriter.writeBytes(payParam.unknownFields());
        }

        @Override
        public PayParam decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message; a repeated tag overwrites the
                // earlier value in the builder.
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 2) {
                    builder.setValue(ProtoAdapter.STRING.decode(protoReader));
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    // Any tag other than 1 or 2 is read with the encoding found on the wire and
                    // kept rather than dropped.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setKey(ProtoAdapter.STRING.decode(protoReader));
                }
            }
            // Closes the scope opened by beginMessage, using its token.
            protoReader.endMessage(token);
            return builder.build();
        }

        @Override
        public PayParam redact(PayParam payParam) {
            Builder newBuilder = payParam.newBuilder();
            // No field is marked redacted, so redaction only drops unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable holder filled directly by newBuilder and decode, or through the chained setters.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PayParam, Builder> {
        public String key;
        public String value;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public PayParam build() {
            return new PayParam(this.key, this.value, buildUnknownFields());
        }
    }
}
