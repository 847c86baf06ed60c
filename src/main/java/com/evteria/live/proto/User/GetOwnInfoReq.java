/*
 * Represents a request message holding a required unsigned 64-bit zuid (tag 1) and an optional
 * boolean getLiveInfo (tag 2), read and written through the Wire protobuf runtime. Instances
 * cannot be changed after construction. The Builder collects the values, and ADAPTER converts
 * between instances and bytes: its decode fills a Builder, and build requires zuid to be present.
 * Wire fields this class does not recognize are kept as unknown fields, so they survive a decode
 * followed by a re-encode.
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

public final class GetOwnInfoReq extends Message<GetOwnInfoReq, GetOwnInfoReq.Builder> {
    /**
     * One shared adapter, created when the class is initialized; the constructor's super call,
     * toByteArray and the decode path all use it.
     */
    public static final ProtoAdapter<GetOwnInfoReq> ADAPTER = new ProtoAdapter_GetOwnInfoReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ZUID = 0L;

    /**
     * Neither the constructor nor the Builder applies this default, so an unset getLiveInfo stays
     * null and is written to no bytes.
     */
    public static final Boolean DEFAULT_GETLIVEINFO = true;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long zuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean getLiveInfo;

    public GetOwnInfoReq(Long zuid, Boolean getLiveInfo) {
        this(zuid, getLiveInfo, ByteString.EMPTY);
    }

    /**
     * Takes the unknown-field bytes gathered during decode; the two-argument constructor passes
     * ByteString.EMPTY instead.
     */
    public GetOwnInfoReq(Long zuid, Boolean getLiveInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.getLiveInfo = getLiveInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = zuid;
        builder.getLiveInfo = getLiveInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Unknown fields take part in equality, so two requests with the same zuid and getLiveInfo
        // but different unrecognized wire fields are not equal.
        if (!(other instanceof GetOwnInfoReq)) return false;
        GetOwnInfoReq o = (GetOwnInfoReq) other;
        return unknownFields().equals(o.unknownFields())
                && zuid.equals(o.zuid)
                && Internal.equals(getLiveInfo, o.getLiveInfo);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash
        // that really works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + zuid.hashCode();
            result = result * 37 + (getLiveInfo != null ? getLiveInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the final replace swaps the first two characters for the
        // class name, so zuid=5 with getLiveInfo=true gives GetOwnInfoReq{zuid=5,
        // getLiveInfo=true}.
        builder.append(", zuid=").append(zuid);
        if (getLiveInfo != null) builder.append(", getLiveInfo=").append(getLiveInfo);
        return builder.replace(0, 2, "GetOwnInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetOwnInfoReq extends ProtoAdapter<GetOwnInfoReq> {
        ProtoAdapter_GetOwnInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnInfoReq.class);
        }

        @Override
        public int encodedSize(GetOwnInfoReq value) {
            // Must count exactly what encode writes, tag by tag, plus the raw unknown-field bytes,
            // because Wire uses this size as the length prefix when the message is nested.
            return UINT64.encodedSizeWithTag(1, value.zuid)
                    + BOOL.encodedSizeWithTag(2, value.getLiveInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOwnInfoReq value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.zuid);
            BOOL.encodeWithTag(writer, 2, value.getLiveInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOwnInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message. If a tag appears twice, the last
            // value is kept because each setter overwrites the previous one.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setZuid(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGetLiveInfo(BOOL.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire encoding
                        // and stored, so encode writes it back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // When tag 1 never appeared, build throws here and decoding fails.
            return builder.build();
        }

        @Override
        public GetOwnInfoReq redact(GetOwnInfoReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOwnInfoReq, Builder> {
        public Long zuid;

        public Boolean getLiveInfo;

        public Builder() {
        }

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setGetLiveInfo(Boolean getLiveInfo) {
            this.getLiveInfo = getLiveInfo;
            return this;
        }

        @Override
        public GetOwnInfoReq build() {
            // zuid is the only field checked; getLiveInfo may stay null.
            if (zuid == null) {
                throw Internal.missingRequiredFields(zuid, "zuid");
            }
            return new GetOwnInfoReq(zuid, getLiveInfo, super.buildUnknownFields());
        }
    }
}
