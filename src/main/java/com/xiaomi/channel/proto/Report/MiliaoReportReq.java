/*
 * Immutable protobuf message for the Wire library that carries a report request: two required
 * uint64 ids (from, to) and optional position, type, text proof, binary proof and time fields.
 * Values are staged in the nested Builder, whose build() is the one place that enforces the
 * required fields, and then frozen into a MiliaoReportReq. The private adapter writes tags 1 to 7
 * for toByteArray, and reads a byte stream back tag by tag into a Builder before calling build().
 * Tags it does not recognise travel in unknownFields, so decoding and re-encoding keeps them.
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

public final class MiliaoReportReq extends Message<MiliaoReportReq, MiliaoReportReq.Builder> {
    /**
     * One shared adapter instance; the constructor hands it to Message, which uses it when
     * serialising this message.
     */
    public static final ProtoAdapter<MiliaoReportReq> ADAPTER = new ProtoAdapter_MiliaoReportReq();
    public static final String DEFAULT_OTHERTYPEPROOF = "";
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_TO = 0L;
    public static final Integer DEFAULT_POSITON = 0;
    public static final Integer DEFAULT_REPORTTYPE = 0;
    public static final ByteString DEFAULT_REPORTPROOF = ByteString.EMPTY;
    public static final Long DEFAULT_REPORTTIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the wire order comes only from the
     * adapter's encode, which writes tags in ascending order.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long reportTime;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String otherTypeProof;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer positon;
    /**
     * Required field: Builder.build() fails when it is null, so a decoded message without tag 1 is
     * never produced.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long to;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer reportType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString reportProof;

    public MiliaoReportReq(Long from, Long to, Integer positon, Integer reportType, String otherTypeProof, ByteString reportProof, Long reportTime) {
        this(from, to, positon, reportType, otherTypeProof, reportProof, reportTime, ByteString.EMPTY);
    }

    /**
     * Performs no null checks, so the required-field rule applies only to messages made through
     * Builder.build(); unknownFields holds the raw bytes of unrecognised tags.
     */
    public MiliaoReportReq(Long from, Long to, Integer positon, Integer reportType, String otherTypeProof, ByteString reportProof, Long reportTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.positon = positon;
        this.reportType = reportType;
        this.otherTypeProof = otherTypeProof;
        this.reportProof = reportProof;
        this.reportTime = reportTime;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so editing the builder and calling build()
        // yields a new message and leaves this one unchanged.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.positon = this.positon;
        builder.reportType = this.reportType;
        builder.otherTypeProof = this.otherTypeProof;
        builder.reportProof = this.reportProof;
        builder.reportTime = this.reportTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiliaoReportReq)) {
            return false;
        }
        MiliaoReportReq o = (MiliaoReportReq) other;
        // from and to are compared with equals directly because build() never lets them be null,
        // while Internal.equals treats two nulls in the optional fields as equal; unknown bytes
        // must also match.
        return unknownFields().equals(o.unknownFields()) && this.from.equals(o.from) && this.to.equals(o.to) && Internal.equals(this.positon, o.positon) && Internal.equals(this.reportType, o.reportType) && Internal.equals(this.otherTypeProof, o.otherTypeProof) && Internal.equals(this.reportProof, o.reportProof) && Internal.equals(this.reportTime, o.reportTime);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that truly works out to 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = 0;
        // Folds unknownFields and then each field in turn as result * 37 + fieldHash, with a null
        // optional field counting as 0; reportTime is added last, after the final multiply.
        result = ((((((((((((unknownFields().hashCode() * 37) + this.from.hashCode()) * 37) + this.to.hashCode()) * 37) + (this.positon != null ? this.positon.hashCode() : 0)) * 37) + (this.reportType != null ? this.reportType.hashCode() : 0)) * 37) + (this.otherTypeProof != null ? this.otherTypeProof.hashCode() : 0)) * 37) + (this.reportProof != null ? this.reportProof.hashCode() : 0)) * 37;
        if (this.reportTime != null) {
            i = this.reportTime.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // from and to are appended even when null, while optional fields appear only when set.
        builder.append(", from=");
        builder.append(this.from);
        builder.append(", to=");
        builder.append(this.to);
        if (this.positon != null) {
            builder.append(", positon=");
            builder.append(this.positon);
        }
        if (this.reportType != null) {
            builder.append(", reportType=");
            builder.append(this.reportType);
        }
        if (this.otherTypeProof != null) {
            builder.append(", otherTypeProof=");
            builder.append(this.otherTypeProof);
        }
        if (this.reportProof != null) {
            builder.append(", reportProof=");
            builder.append(this.reportProof);
        }
        if (this.reportTime != null) {
            builder.append(", reportTime=");
            builder.append(this.reportTime);
        }
        // the leading ", " is replaced by the type name
        return builder.replace(0, 2, "MiliaoReportReq{").append('}').toString();
    }

    /**
     * ADAPTER sizes the message with encodedSize and then writes it with encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MiliaoReportReq, Builder> {
        public Long from;
        public Long to;
        public Integer positon;
        public Integer reportType;
        public String otherTypeProof;
        public ByteString reportProof;
        public Long reportTime;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setPositon(Integer positon) {
            this.positon = positon;
            return this;
        }

        public Builder setReportType(Integer reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setOtherTypeProof(String otherTypeProof) {
            this.otherTypeProof = otherTypeProof;
            return this;
        }

        public Builder setReportProof(ByteString reportProof) {
            this.reportProof = reportProof;
            return this;
        }

        public Builder setReportTime(Long reportTime) {
            this.reportTime = reportTime;
            return this;
        }

        @Override
        public MiliaoReportReq build() {
            // Both required ids are checked together, so the failure message lists every missing
            // field at once instead of only the first.
            if (this.from == null || this.to == null) {
                throw Internal.missingRequiredFields(this.from, "from", this.to, "to");
            }
            return new MiliaoReportReq(this.from, this.to, this.positon, this.reportType, this.otherTypeProof, this.reportProof, this.reportTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MiliaoReportReq extends ProtoAdapter<MiliaoReportReq> {
        public ProtoAdapter_MiliaoReportReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoReportReq.class);
        }

        @Override
        public int encodedSize(MiliaoReportReq value) {
            // A null field adds 0 bytes, and a set one adds one tag byte plus its value, e.g. from
            // = 5 costs 2 bytes and to = 300 costs 3 (one tag byte plus a two-byte varint), 5
            // bytes before any optional or unknown fields.
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.positon)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.reportType)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.otherTypeProof)) + ProtoAdapter.BYTES.encodedSizeWithTag(6, value.reportProof)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.reportTime)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoReportReq value) throws IOException {
            // Null fields are skipped by encodeWithTag, so only set fields reach the stream, in
            // tag order 1 to 7.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.positon);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.reportType);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.otherTypeProof);
            ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.reportProof);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.reportTime);
            // Unknown bytes go after all known tags, so re-encoding a decoded message keeps them
            // but not their original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiliaoReportReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message ends in the stream, and endMessage needs it to
            // finish reading at that point.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message; build() then applies the
                // required-field check.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A tag that appears more than once overwrites the earlier value, so the
                        // last occurrence wins.
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setPositon(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setReportType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setOtherTypeProof(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setReportProof(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 7:
                        builder.setReportTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // fields not known to this message are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public MiliaoReportReq redact(MiliaoReportReq value) {
            // No field is marked redacted, so every known field is kept and only the unknown bytes
            // are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
