/*
 * Holds one report request as an immutable protobuf message and converts it to and from its wire
 * form. Callers fill the Builder, whose build insists on uid, and toByteArray runs the shared
 * ADAPTER's encode. Decoding reads tags into a fresh Builder and ends in the same build.
 * Unrecognised tags are kept as raw unknown fields so a decoded message re-encodes them unchanged,
 * and equals, hashCode and newBuilder all take those fields into account.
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

public final class SendReportReq extends Message<SendReportReq, SendReportReq.Builder> {
    public static final ProtoAdapter<SendReportReq> ADAPTER = new ProtoAdapter_SendReportReq();
    /**
     * The DEFAULT_ constants record each field's protobuf default; nothing in this class puts them
     * in place of a null field, which is simply left out of the encoding.
     */
    public static final Integer DEFAULT_CAUSE = Integer.valueOf(0);
    public static final String DEFAULT_REMARK = "";
    public static final Integer DEFAULT_REPORTTYPE = Integer.valueOf(0);
    public static final String DEFAULT_ROOF = "";
    public static final Long DEFAULT_TARGETID = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer cause;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer reportType;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roof;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetId;
    /**
     * Only uid is required: build rejects a null uid, while every other field may stay null and is
     * then omitted from the encoding.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * Each setter returns the same builder so calls chain; setting a field twice keeps the last
     * value, which is also how a repeated tag in the input is resolved during decode.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SendReportReq, Builder> {
        public Integer cause;
        public String remark;
        public Integer reportType;
        public String roof;
        public Long targetId;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setReportType(Integer reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setCause(Integer cause) {
            this.cause = cause;
            return this;
        }

        public Builder setRoof(String roof) {
            this.roof = roof;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        @Override
        public SendReportReq build() {
            // Throws the IllegalStateException from Internal.missingRequiredFields when uid was
            // never set, both for hand-built messages and for decoded input that lacks tag 1.
            if (this.uid != null) {
                return new SendReportReq(this.uid, this.targetId, this.reportType, this.cause, this.roof, this.remark, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uid, "uid");
        }
    }

    private static final class ProtoAdapter_SendReportReq extends ProtoAdapter<SendReportReq> {
        public ProtoAdapter_SendReportReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SendReportReq.class);
        }

        @Override
        public int encodedSize(SendReportReq sendReportReq) {
            // Sums each field's tagged size, where a null field counts 0, plus the stored unknown
            // bytes; for uid 5 alone that is one key byte plus one varint byte, 2 in total, and it
            // must agree exactly with what encode writes.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, sendReportReq.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, sendReportReq.targetId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, sendReportReq.reportType)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, sendReportReq.cause)) + ProtoAdapter.STRING.encodedSizeWithTag(5, sendReportReq.roof)) + ProtoAdapter.STRING.encodedSizeWithTag(6, sendReportReq.remark)) + sendReportReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, SendReportReq sendReportReq) throws IOException {
            // Fields are written in tag order with unknown fields last, and null fields produce no
            // bytes.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, sendReportReq.uid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, sendReportReq.targetId);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, sendReportReq.reportType);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, sendReportReq.cause);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, sendReportReq.roof);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, sendReportReq.remark);
            protoWriter.writeBytes(sendReportReq.unknownFields());
        }

        @Override
        public SendReportReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage bounds the reader to this message, and endMessage must run before build
            // to close that scope.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // A tag of -1 means this message's bytes are used up.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                        continue;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(protoReader));
                        continue;
                    case 3:
                        builder.setReportType(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    case 4:
                        builder.setCause(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    case 5:
                        builder.setRoof(ProtoAdapter.STRING.decode(protoReader));
                        continue;
                    case 6:
                        builder.setRemark(ProtoAdapter.STRING.decode(protoReader));
                        continue;
                    default:
                        // Any other tag is read with the encoding its key declares and stored raw,
                        // so fields this class does not know survive a decode and re-encode round
                        // trip.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        continue;
                }
            }
        }

        @Override
        public SendReportReq redact(SendReportReq sendReportReq) {
            // Only unknown fields are dropped; all six known fields are copied as they are.
            Builder newBuilder = sendReportReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Convenience constructor with no unknown fields; it does no uid check of its own, unlike
     * build.
     */
    public SendReportReq(Long uid, Long targetId, Integer reportType, Integer cause, String roof, String remark) {
        this(uid, targetId, reportType, cause, roof, remark, ByteString.EMPTY);
    }

    public SendReportReq(Long uid, Long targetId, Integer reportType, Integer cause, String roof, String remark, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = uid;
        this.targetId = targetId;
        this.reportType = reportType;
        this.cause = cause;
        this.roof = roof;
        this.remark = remark;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so building it unchanged yields a message
        // equal to this one.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.targetId = this.targetId;
        builder.reportType = this.reportType;
        builder.cause = this.cause;
        builder.roof = this.roof;
        builder.remark = this.remark;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SendReportReq)) {
            return false;
        }
        SendReportReq sendReportReq = (SendReportReq) obj;
        // uid is dereferenced directly, relying on it being non-null as build ensures; the
        // optional fields go through the null-safe Internal.equals.
        if (unknownFields().equals(sendReportReq.unknownFields()) && this.uid.equals(sendReportReq.uid) && Internal.equals(this.targetId, sendReportReq.targetId) && Internal.equals(this.reportType, sendReportReq.reportType) && Internal.equals(this.cause, sendReportReq.cause) && Internal.equals(this.roof, sendReportReq.roof) && Internal.equals(this.remark, sendReportReq.remark)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed; a message
        // whose hash really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3;
        // Folds in the unknown fields, then the fields in tag order, each step multiplying by 37
        // and adding the field's hash, or 0 when it is null.
        int hashCode = (unknownFields().hashCode() * 37) + this.uid.hashCode();
        if (this.targetId != null) {
            i2 = this.targetId.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = ((hashCode * 37) + i2) * 37;
        if (this.reportType != null) {
            i2 = this.reportType.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.cause != null) {
            i2 = this.cause.hashCode();
        } else {
            i2 = 0;
        }
        i2 = (hashCode + i2) * 37;
        if (this.roof != null) {
            i3 = this.roof.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i2 + i3) * 37;
        // i is still 0 here because a non-zero cached value returned earlier, so a null remark
        // adds nothing.
        if (this.remark != null) {
            i = this.remark.hashCode();
        }
        hashCode = i3 + i;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with a two-character separator; replace later turns the leading one
        // into the class name, giving e.g. SendReportReq{uid=5, roof=x}.
        stringBuilder.append(", uid=").append(this.uid);
        if (this.targetId != null) {
            stringBuilder.append(", targetId=").append(this.targetId);
        }
        if (this.reportType != null) {
            stringBuilder.append(", reportType=").append(this.reportType);
        }
        if (this.cause != null) {
            stringBuilder.append(", cause=").append(this.cause);
        }
        if (this.roof != null) {
            stringBuilder.append(", roof=").append(this.roof);
        }
        if (this.remark != null) {
            stringBuilder.append(", remark=").append(this.remark);
        }
        return stringBuilder.replace(0, 2, "SendReportReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, producing the same number of bytes that encodedSize measures.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
