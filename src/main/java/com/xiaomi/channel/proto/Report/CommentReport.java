/*
 * Wraps one optional MessageDetail as a Wire protobuf message, nested under tag 1. The static
 * ADAPTER encodes the nested detail by delegating to MessageDetail.ADAPTER and then appends
 * unknown bytes kept from decoding. Decoding collects tags into a Builder, and build() yields the
 * immutable report. Builders from newBuilder hold the same MessageDetail reference rather than a
 * copy of it.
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

public final class CommentReport extends Message<CommentReport, CommentReport.Builder> {
    public static final ProtoAdapter<CommentReport> ADAPTER = new ProtoAdapter_CommentReport();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.Report.MessageDetail#ADAPTER")
    public final MessageDetail message;

    public CommentReport(MessageDetail messageDetail) {
        this(messageDetail, ByteString.EMPTY);
    }

    /**
     * byteString holds unknown-tag bytes that encode writes again; the one-argument form uses an
     * empty one.
     */
    public CommentReport(MessageDetail messageDetail, ByteString byteString) {
        super(ADAPTER, byteString);
        this.message = messageDetail;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.message = this.message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommentReport)) {
            return false;
        }
        CommentReport commentReport = (CommentReport) obj;
        // Nested messages compare through their own equals, which also includes their unknown
        // bytes.
        return unknownFields().equals(commentReport.unknownFields()) && Internal.equals(this.message, commentReport.message);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Uses the same cached-hash scheme as the other reports: u * 37 plus the nested hash, or
        // plus 0 when no message is set. A result of 0 is recomputed on each call.
        hashCode = ((unknownFields().hashCode() * 37) + (this.message != null ? this.message.hashCode() : 0));
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Appends MessageDetail's own toString, giving for example
        // "CommentReport{message=MessageDetail{type=1}}"; with no message the result is
        // "CommentReport{}".
        if (this.message != null) {
            stringBuilder.append(", message=");
            stringBuilder.append(this.message);
        }
        // Replaces the leading ", " with the class name prefix
        return stringBuilder.replace(0, 2, "CommentReport{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CommentReport parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public MessageDetail getMessage() {
        // When the message is absent, each call builds a new all-null MessageDetail. The result is
        // never null but is a different instance each time, and only hasMessage tells absent from
        // empty.
        if (this.message == null) {
            return new com.xiaomi.channel.proto.Report.MessageDetail.Builder().build();
        }
        return this.message;
    }

    public boolean hasMessage() {
        return this.message != null;
    }

    private static final class ProtoAdapter_CommentReport extends ProtoAdapter<CommentReport> {
        public ProtoAdapter_CommentReport() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentReport.class);
        }

        @Override
        public int encodedSize(CommentReport report) {
            // The size covers tag 1, the nested length prefix and the nested encoding, or 0 when
            // message is null, and it must match what encode writes.
            return MessageDetail.ADAPTER.encodedSizeWithTag(1, report.message) + report.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommentReport report) throws IOException {
            MessageDetail.ADAPTER.encodeWithTag(writer, 1, report.message);
            writer.writeBytes(report.unknownFields());
        }

        @Override
        public CommentReport decode(ProtoReader reader) throws IOException {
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
                // Reads one length-delimited MessageDetail; a second tag 1 replaces the first
                // rather than merging with it.
                builder.setMessage(MessageDetail.ADAPTER.decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CommentReport redact(CommentReport report) {
            Builder builder = report.newBuilder();
            // Redaction recurses into the nested detail so its unknown fields are dropped too; a
            // null message is skipped.
            if (builder.message != null) {
                builder.message = MessageDetail.ADAPTER.redact(builder.message);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CommentReport, Builder> {
        public MessageDetail message;

        public Builder setMessage(MessageDetail message) {
            this.message = message;
            return this;
        }

        @Override
        public CommentReport build() {
            return new CommentReport(message, super.buildUnknownFields());
        }
    }
}
