/*
 * Holds a request carrying one required unsigned 64-bit f_cid as a Wire protobuf message. Building
 * a message enforces the required field. The Builder and the nested adapter, which decodes through
 * the Builder, both reject a message that has no f_cid. Unrecognised tags are kept as unknown
 * fields so a re-encode carries them along.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetChannelsReq extends Message<GetChannelsReq, GetChannelsReq.Builder> {
    public static final ProtoAdapter<GetChannelsReq> ADAPTER = new ProtoAdapter_GetChannelsReq();
    public static final Long DEFAULT_F_CID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The field is labelled REQUIRED, so Builder.build throws if it is unset. A decode of bytes
     * without tag 1 fails the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long f_cid;

    public GetChannelsReq(Long f_cid) {
        this(f_cid, ByteString.EMPTY);
    }

    public GetChannelsReq(Long f_cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.f_cid = f_cid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.f_cid = this.f_cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChannelsReq)) {
            return false;
        }
        GetChannelsReq o = (GetChannelsReq) other;
        // f_cid is compared without a null guard. This relies on instances coming from build or
        // decode, where f_cid is always set.
        return unknownFields().equals(o.unknownFields()) && this.f_cid.equals(o.f_cid);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with no unknown fields, the result is 37 times the hash of an empty ByteString
        // plus the Long hash of f_cid. A result of 0 is not cached and is recomputed on each call.
        result = (unknownFields().hashCode() * 37) + this.f_cid.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // f_cid is printed unconditionally, so the output always has the form
        // "GetChannelsReq{f_cid=…}".
        builder.append(", f_cid=");
        builder.append(this.f_cid);
        return builder.replace(0, 2, "GetChannelsReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetChannelsReq, Builder> {
        public Long f_cid;

        public Builder setFCid(Long f_cid) {
            this.f_cid = f_cid;
            return this;
        }

        public GetChannelsReq build() {
            // This is the check that turns a missing required field into an exception instead of a
            // message.
            if (this.f_cid != null) {
                return new GetChannelsReq(this.f_cid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.f_cid, "f_cid");
        }
    }

    private static final class ProtoAdapter_GetChannelsReq extends ProtoAdapter<GetChannelsReq> {
        public ProtoAdapter_GetChannelsReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelsReq.class);
        }

        public int encodedSize(GetChannelsReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.f_cid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChannelsReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.f_cid);
            writer.writeBytes(value.unknownFields());
        }

        public GetChannelsReq decode(ProtoReader reader) throws IOException {
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 repeats, the later value overwrites the earlier one.
                    builder.setFCid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public GetChannelsReq redact(GetChannelsReq value) {
            Builder builder = value.newBuilder();
            // build runs the required-field check again, but f_cid is carried over from an already
            // valid message, so it passes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
