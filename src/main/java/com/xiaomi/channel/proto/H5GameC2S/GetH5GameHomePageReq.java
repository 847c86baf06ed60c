/*
 * Wire protobuf message for a home page request: a required unsigned 64-bit uuid on tag 1 and an
 * optional unsigned 32-bit gameLimit on tag 2. Builder gathers the values, and build() refuses a
 * missing uuid while gameLimit may stay null. newBuilder() turns an instance back into a Builder
 * for edits. The nested adapter encodes tag 1, then tag 2, then the retained unknown fields.
 * decode fills a Builder from each tag, so input without a uuid fails when decode builds.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetH5GameHomePageReq extends Message<GetH5GameHomePageReq, GetH5GameHomePageReq.Builder> {
    public static final ProtoAdapter<GetH5GameHomePageReq> ADAPTER = new ProtoAdapter_GetH5GameHomePageReq();
    public static final Integer DEFAULT_GAMELIMIT = 0;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Optional, so it stays null when unset. equals, hashCode and toString all allow for that
     * null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer gameLimit;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown fields, so rebuilding without changes gives an equal
        // message.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.gameLimit = this.gameLimit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetH5GameHomePageReq, Builder> {
        public Integer gameLimit;
        public Long uuid;

        public Builder setUuid(Long l) {
            this.uuid = l;
            return this;
        }

        public Builder setGameLimit(Integer num) {
            this.gameLimit = num;
            return this;
        }

        @Override
        public GetH5GameHomePageReq build() {
            Long l = this.uuid;
            if (l != null) {
                return new GetH5GameHomePageReq(l, this.gameLimit, buildUnknownFields());
            }
            // Reached only when uuid is null. The exception names uuid as the missing field.
            throw Internal.missingRequiredFields(l, "uuid");
        }
    }

    private static final class ProtoAdapter_GetH5GameHomePageReq extends ProtoAdapter<GetH5GameHomePageReq> {
        public ProtoAdapter_GetH5GameHomePageReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetH5GameHomePageReq.class);
        }

        @Override
        public int encodedSize(GetH5GameHomePageReq getH5GameHomePageReq) {
            // Sums the tagged sizes of uuid and gameLimit and the raw length of the unknown
            // fields, which is the same set of pieces that encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getH5GameHomePageReq.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getH5GameHomePageReq.gameLimit) + getH5GameHomePageReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetH5GameHomePageReq getH5GameHomePageReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, getH5GameHomePageReq.uuid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, getH5GameHomePageReq.gameLimit);
            protoWriter.writeBytes(getH5GameHomePageReq.unknownFields());
        }

        @Override
        public GetH5GameHomePageReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long j = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (nextTag != 2) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.setGameLimit(ProtoAdapter.UINT32.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(j);
                    return builder.build();
                }
            }
        }

        @Override
        public GetH5GameHomePageReq redact(GetH5GameHomePageReq getH5GameHomePageReq) {
            // Returns a copy with the unknown fields removed. uuid and gameLimit are kept.
            Builder newBuilder = getH5GameHomePageReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public GetH5GameHomePageReq(Long l, Integer num) {
        this(l, num, ByteString.EMPTY);
    }

    public GetH5GameHomePageReq(Long l, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = l;
        this.gameLimit = num;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetH5GameHomePageReq)) {
            return false;
        }
        GetH5GameHomePageReq getH5GameHomePageReq = (GetH5GameHomePageReq) obj;
        // uuid is compared directly, which relies on the non-null uuid that build() enforces.
        // gameLimit goes through the null-safe Internal.equals.
        if (unknownFields().equals(getH5GameHomePageReq.unknownFields()) && this.uuid.equals(getH5GameHomePageReq.uuid) && Internal.equals(this.gameLimit, getH5GameHomePageReq.gameLimit)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null gameLimit adds 0, and so does an Integer 0. Two requests that differ only in null
        // versus 0 for gameLimit therefore hash the same but are not equal.
        int hashCode = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + (this.gameLimit != null ? this.gameLimit.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // gameLimit is left out when null. For example, uuid 9 with gameLimit 20 prints
        // GetH5GameHomePageReq{uuid=9, gameLimit=20}, and with no limit it prints
        // GetH5GameHomePageReq{uuid=9}.
        StringBuilder sb = new StringBuilder();
        sb.append(", uuid=");
        sb.append(this.uuid);
        if (this.gameLimit != null) {
            sb.append(", gameLimit=");
            sb.append(this.gameLimit);
        }
        StringBuilder replace = sb.replace(0, 2, "GetH5GameHomePageReq{");
        replace.append('}');
        return replace.toString();
    }
}
