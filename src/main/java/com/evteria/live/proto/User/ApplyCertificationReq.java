/*
 * Immutable Wire protobuf message that holds a required byte-string certification payload at tag 1
 * and an optional unsigned 32-bit type at tag 2. Changes go through newBuilder, which copies both
 * fields and the unknown fields into a Builder whose build() rejects a missing certificationInfo.
 * The nested adapter writes tag 1, then tag 2, then any retained unknown fields. It decodes by
 * filling a Builder tag by tag, and toByteArray encodes through that same adapter.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 认证申请
 */
public final class ApplyCertificationReq extends Message<ApplyCertificationReq, ApplyCertificationReq.Builder> {
    public static final ByteString DEFAULT_CERTIFICATIONINFO = ByteString.EMPTY;

    public static final Integer DEFAULT_TYPE = 1;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ApplyCertificationReq> ADAPTER = new ProtoAdapter_ApplyCertificationReq();

    /**
     * 验证信息
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString certificationInfo;

    /**
     * 认证类型
     */
    @WireField (
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    public ApplyCertificationReq(ByteString certificationInfo, Integer type) {
        this(certificationInfo, type, ByteString.EMPTY);
    }

    /**
     * unknownFields carries tags this class does not recognise, so decoding and re-encoding keeps
     * them; the two-argument constructor passes ByteString.EMPTY.
     */
    public ApplyCertificationReq(ByteString certificationInfo, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.certificationInfo = certificationInfo;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.certificationInfo = certificationInfo;
        builder.type = type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ApplyCertificationReq)) return false;
        ApplyCertificationReq o = (ApplyCertificationReq) other;
        // certificationInfo is dereferenced directly, so instances are expected to hold a non-null
        // value, as build() ensures; type is optional and compared null-safely through
        // Internal.equals.
        return unknownFields().equals(o.unknownFields()) && certificationInfo.equals(o.certificationInfo) && Internal.equals(type, o.type);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a hash that really equals 0 is recomputed on each call but stays correct.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + certificationInfo.hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
            // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps those two
            // characters for the class prefix; because certificationInfo is always appended, the
            // builder is never empty when replace runs.
            builder.append(", certificationInfo=").append(certificationInfo);
        if (type != null) builder.append(", type=").append(type);
        return builder.replace(0, 2, "ApplyCertificationReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<ApplyCertificationReq, Builder> {
        public ByteString certificationInfo;

        public Integer type;

        public Builder() {
        }

        /**
         * 验证信息
         */
        public Builder setCertificationInfo(ByteString certificationInfo) {
            this.certificationInfo = certificationInfo;
            return this;
        }

        /**
         * 认证类型
         */
        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public ApplyCertificationReq build() {
            // type may still be null here; only the required field is checked, and
            // Internal.missingRequiredFields names it in the thrown exception.
            if (certificationInfo == null) {
                throw Internal.missingRequiredFields(certificationInfo, "certificationInfo");
            }
            return new ApplyCertificationReq(certificationInfo, type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ApplyCertificationReq extends ProtoAdapter<ApplyCertificationReq> {
        public ProtoAdapter_ApplyCertificationReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ApplyCertificationReq.class);
        }

        @Override
        public int encodedSize(ApplyCertificationReq value) {
            // Wire's encodedSizeWithTag returns 0 for a null value, so an unset type adds no
            // bytes; the unknown fields are counted at their raw size.
            return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.certificationInfo) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyCertificationReq value) throws IOException {
            ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.certificationInfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApplyCertificationReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds opened by beginMessage;
            // endMessage(token) must follow the loop so the reader returns to the enclosing limit.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCertificationInfo(ProtoAdapter.BYTES.decode(reader)); break;
                    case 2: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // For an unrecognised tag, the wire encoding is peeked and the raw value
                        // is read, so it is stored and re-emitted by encode rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Because build() checks tag 1, input that never contains tag 1 fails here with the
            // missing-field exception.
            return builder.build();
        }

        @Override
        public ApplyCertificationReq redact(ApplyCertificationReq value) {
            // No field is marked redacted, so both known fields survive and only the unknown
            // fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
