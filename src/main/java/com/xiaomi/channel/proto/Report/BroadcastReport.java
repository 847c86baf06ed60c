/*
 * Holds one optional broadcast identifier as a Wire protobuf message and converts it to and from
 * bytes. Encoding goes through the static ADAPTER, which writes field 1 and then any unknown bytes
 * kept from an earlier decode. Decoding reads tags into a Builder, whose build() creates the
 * immutable message. newBuilder() copies both the field and those unknown bytes into a Builder, so
 * a decode, edit and re-encode cycle keeps tags this class does not know.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BroadcastReport extends Message<BroadcastReport, BroadcastReport.Builder> {
    public static final ProtoAdapter<BroadcastReport> ADAPTER = new ProtoAdapter_BroadcastReport();
    public static final String DEFAULT_BROADCASTID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String broadcastId;

    public BroadcastReport(String broadcastId) {
        this(broadcastId, ByteString.EMPTY);
    }

    /**
     * byteString carries the raw bytes of unknown tags so encode can write them again; the
     * one-argument constructor passes an empty one.
     */
    public BroadcastReport(String broadcastId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.broadcastId = broadcastId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.broadcastId = this.broadcastId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BroadcastReport)) {
            return false;
        }
        BroadcastReport broadcastReport = (BroadcastReport) obj;
        // Unknown bytes take part in equality, so two reports with the same broadcastId but
        // different extra wire fields are not equal.
        return unknownFields().equals(broadcastReport.unknownFields()) && Internal.equals(this.broadcastId, broadcastReport.broadcastId);
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, and 0 means not yet computed, so a hash that
        // really is 0 is recomputed on every call. With unknown-field hash u and id hash h the
        // result is u * 37 + h, and a null id adds 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        hashCode = ((unknownFields().hashCode() * 37) + (this.broadcastId != null ? this.broadcastId.hashCode() : 0));
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field adds a ", name=" chunk, and the replace below turns the first ", "
        // into the class prefix. For example, id "x" gives "BroadcastReport{broadcastId=x}", and
        // with no id the empty builder becomes "BroadcastReport{}".
        StringBuilder stringBuilder = new StringBuilder();
        if (this.broadcastId != null) {
            stringBuilder.append(", broadcastId=");
            stringBuilder.append(this.broadcastId);
        }
        // Replaces the leading ", " with the class name prefix
        return stringBuilder.replace(0, 2, "BroadcastReport{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final BroadcastReport parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns the empty string instead of null, so callers that must tell an absent id from an
     * empty one need hasBroadcastId.
     */
    public String getBroadcastId() {
        if (this.broadcastId == null) {
            return "";
        }
        return this.broadcastId;
    }

    public boolean hasBroadcastId() {
        return this.broadcastId != null;
    }

    private static final class ProtoAdapter_BroadcastReport extends ProtoAdapter<BroadcastReport> {
        public ProtoAdapter_BroadcastReport() {
            super(FieldEncoding.LENGTH_DELIMITED, BroadcastReport.class);
        }

        @Override
        public int encodedSize(BroadcastReport report) {
            // A null broadcastId adds 0 bytes, which matches encode writing nothing for it; this
            // size must agree with encode or length prefixes written around this message would be
            // wrong.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, report.broadcastId) + report.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BroadcastReport report) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, report.broadcastId);
            writer.writeBytes(report.unknownFields());
        }

        @Override
        public BroadcastReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                if (tag != 1) {
                    // Unknown tags are preserved as unknown fields
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    continue;
                }
                // If tag 1 appears more than once, each call overwrites the previous value, so the
                // last one wins.
                builder.setBroadcastId(ProtoAdapter.STRING.decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BroadcastReport redact(BroadcastReport report) {
            Builder builder = report.newBuilder();
            // Redaction here only drops unknown fields; broadcastId is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<BroadcastReport, Builder> {
        public String broadcastId;

        public Builder setBroadcastId(String broadcastId) {
            this.broadcastId = broadcastId;
            return this;
        }

        @Override
        public BroadcastReport build() {
            return new BroadcastReport(broadcastId, super.buildUnknownFields());
        }
    }
}
