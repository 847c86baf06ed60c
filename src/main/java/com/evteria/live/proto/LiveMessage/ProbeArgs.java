/*
 * Wraps a single optional string, domain_name at tag 1, as an immutable protobuf message read and
 * written through Wire. The Builder or the adapter's readFrom collects the field and any unknown
 * tags, then build creates the message; writeTo emits the string followed by the kept unknown
 * bytes. The static ADAPTER backs toByteArray, parseFrom and redaction, while getDomainName and
 * hasDomainName separate a missing field from its default.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ProbeArgs extends Message<ProbeArgs, ProbeArgs.Builder> {
    public static final ProtoAdapter<ProbeArgs> ADAPTER = new ProbeArgsAdapter();
    public static final String DEFAULT_DOMAIN_NAME = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String domain_name;

    /**
     * Mutable staging object; domain_name starts null and build does not check it.
     */
    public static final class Builder extends Message.Builder<ProbeArgs, Builder> {
        public String domain_name;

        public Builder setDomainName(String domain_name) {
            this.domain_name = domain_name;
            return this;
        }

        @Override
        public ProbeArgs build() {
            return new ProbeArgs(this.domain_name, super.buildUnknownFields());
        }
    }

    private static final class ProbeArgsAdapter extends ProtoAdapter {
        public ProbeArgsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ProbeArgs.class);
        }

        @Override
        public Object redact(Object obj) {
            return redactMessage((ProbeArgs) obj);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            writeTo(writer, (ProbeArgs) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return computeSize((ProbeArgs) obj);
        }

        public int computeSize(ProbeArgs value) {
            // Example: domain_name "ab" needs 1 key byte, 1 length byte and 2 data bytes, which is
            // 4, plus the raw size of the unknown fields; a null name adds 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.domain_name) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, ProbeArgs value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domain_name);
            // Unknown bytes are written after the known field, so they end up last on re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public ProbeArgs readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bytes of this message are used up, which ends the
                // loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 replaces the earlier value, so the last one wins.
                        builder.setDomainName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is kept with its original wire encoding so it can be
                        // re-emitted.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public ProbeArgs redactMessage(ProbeArgs value) {
            Builder builder = value.newBuilder();
            // Redaction only strips unknown fields; domain_name is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ProbeArgs(String domain_name) {
        // Messages made this way carry no unknown fields.
        this(domain_name, ByteString.EMPTY);
    }

    public ProbeArgs(String domain_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.domain_name = domain_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.domain_name = this.domain_name;
        // Carrying the unknown fields over lets an unchanged builder rebuild an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ProbeArgs)) {
            return false;
        }
        ProbeArgs o = (ProbeArgs) other;
        // Unknown-field bytes count toward equality as well as domain_name.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.domain_name, o.domain_name)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The computed hash is cached in the inherited field; a real result of 0 is recomputed on
        // every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown hash u and name hash d the result is u*37 + d; for u=2 and d=5 it is 79.
        result = (unknownFields().hashCode() * 37) + (this.domain_name != null ? this.domain_name.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.domain_name != null) {
            builder.append(", domain_name=").append(this.domain_name);
        }
        // Swaps the leading ", " for the class prefix; with no name set the result is ProbeArgs{}.
        return builder.replace(0, 2, "ProbeArgs{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ProbeArgs parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getDomainName() {
        // Returns an empty string for an unset name; hasDomainName tells it apart from an empty
        // name that was sent.
        return this.domain_name == null ? "" : this.domain_name;
    }

    public boolean hasDomainName() {
        return this.domain_name != null;
    }
}
