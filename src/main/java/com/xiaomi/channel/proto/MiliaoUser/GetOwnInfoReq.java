/*
 * Defines a protobuf request message, built with the Wire library, that has a required unsigned
 * 64-bit zuid (tag 1) and an optional boolean getLiveInfo (tag 2). The Builder collects both
 * values and refuses to build without zuid. The nested adapter writes and reads the wire format,
 * and it sends decoded fields back through the same Builder, so parsed bytes pass the same
 * required check. Tags it does not know are kept as unknown fields and written back after the
 * known ones, so re-encoding keeps them.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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
     * One adapter instance is passed to the superclass and used by toByteArray for every encode.
     */
    public static final ProtoAdapter<GetOwnInfoReq> ADAPTER = new ProtoAdapter_GetOwnInfoReq();
    /**
     * These are plain constants, zero for zuid and true for getLiveInfo, assigned in the static
     * block below; the instance fields stay null when unset.
     */
    public static final Boolean DEFAULT_GETLIVEINFO;
    public static final Long DEFAULT_ZUID;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean getLiveInfo;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    public static final class Builder extends Message.Builder<GetOwnInfoReq, Builder> {
        public Boolean getLiveInfo;
        public Long zuid;

        public Builder setZuid(Long value) {
            this.zuid = value;
            return this;
        }

        public Builder setGetLiveInfo(Boolean value) {
            this.getLiveInfo = value;
            return this;
        }

        @Override
        public GetOwnInfoReq build() {
            // A null zuid throws the exception built by missingRequiredFields, which names zuid.
            // Because decode ends in build, bytes lacking tag 1 also fail here.
            if (this.zuid != null) {
                return new GetOwnInfoReq(this.zuid, this.getLiveInfo, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }

    private static final class ProtoAdapter_GetOwnInfoReq extends ProtoAdapter<GetOwnInfoReq> {
        public ProtoAdapter_GetOwnInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnInfoReq.class);
        }

        @Override
        public int encodedSize(GetOwnInfoReq value) {
            // Wire sizes a null field as zero, so an unset getLiveInfo adds nothing. Unknown
            // fields add their raw byte count.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.getLiveInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOwnInfoReq value) throws IOException {
            // Known fields are written in tag order, then the unknown fields verbatim. A null
            // getLiveInfo writes nothing.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.getLiveInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOwnInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which sends control to
                // the else branch.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag repeats, the setter overwrites the earlier value, so the
                            // last one wins.
                            builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setGetLiveInfo(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read with the raw adapter for their wire type
                            // and stored, so a later encode writes them out again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetOwnInfoReq redact(GetOwnInfoReq value) {
            // Neither field is marked redacted, so redaction only drops unknown fields; build
            // still requires zuid.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        Long zero = Long.valueOf(0);
        DEFAULT_ZUID = zero;
        DEFAULT_GETLIVEINFO = Boolean.valueOf(true);
    }

    public GetOwnInfoReq(Long zuid, Boolean getLiveInfo) {
        this(zuid, getLiveInfo, ByteString.EMPTY);
    }

    public GetOwnInfoReq(Long zuid, Boolean getLiveInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.getLiveInfo = getLiveInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.getLiveInfo = this.getLiveInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOwnInfoReq)) {
            return false;
        }
        GetOwnInfoReq o = (GetOwnInfoReq) other;
        if (unknownFields().equals(o.unknownFields()) && this.zuid.equals(o.zuid) && Internal.equals(this.getLiveInfo, o.getLiveInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A nonzero cached hash is reused; a hash that happens to come out as 0 is recomputed on
        // every call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int hashCode;
        // Example: zuid 5 and getLiveInfo true give (u*37 + 5)*37 + 1231 = 1369u + 1416, where u
        // is the unknown-fields hash and 1231 is the hash of Boolean.TRUE.
        int result = ((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37;
        if (this.getLiveInfo != null) {
            hashCode = this.getLiveInfo.hashCode();
        } else {
            hashCode = 0;
        }
        result += hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", and the first two characters are later swapped for the class
        // name. So zuid 5 with getLiveInfo true prints GetOwnInfoReq{zuid=5, getLiveInfo=true}.
        builder.append(", zuid=");
        builder.append(this.zuid);
        if (this.getLiveInfo != null) {
            builder.append(", getLiveInfo=");
            builder.append(this.getLiveInfo);
        }
        return builder.replace(0, 2, "GetOwnInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
