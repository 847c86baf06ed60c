/*
 * Wire protobuf message for a request that carries two required unsigned 64-bit values: uuid on
 * tag 1 and gameId on tag 2. Instances are immutable and are made through Builder, whose build()
 * rejects a missing field. newBuilder() copies an instance back into a Builder for edits. The
 * nested adapter turns instances into bytes and back. Encoding writes tag 1, then tag 2, then any
 * unknown fields kept from decoding. Decoding feeds each tag into a Builder and builds at the end,
 * so input that lacks either field fails at that point.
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

public final class GetH5GameDetailReq extends Message<GetH5GameDetailReq, GetH5GameDetailReq.Builder> {
    public static final ProtoAdapter<GetH5GameDetailReq> ADAPTER = new ProtoAdapter_GetH5GameDetailReq();
    public static final Long DEFAULT_GAMEID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declared first but carries tag 2. The bytes follow tag order, not the order of the field
     * declarations.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long gameId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;

    @Override
    public Builder newBuilder() {
        // Copies both fields and the retained unknown fields, so building an unchanged copy gives
        // the same bytes again.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.gameId = this.gameId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetH5GameDetailReq, Builder> {
        public Long gameId;
        public Long uuid;

        public Builder setUuid(Long l) {
            this.uuid = l;
            return this;
        }

        public Builder setGameId(Long l) {
            this.gameId = l;
            return this;
        }

        @Override
        public GetH5GameDetailReq build() {
            // Both fields are required, so a Builder that never received one throws here instead
            // of producing a half-filled message. decode reaches this same check when it finishes.
            if (this.uuid == null || this.gameId == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.gameId, "gameId");
            }
            return new GetH5GameDetailReq(this.uuid, this.gameId, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetH5GameDetailReq extends ProtoAdapter<GetH5GameDetailReq> {
        public ProtoAdapter_GetH5GameDetailReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetH5GameDetailReq.class);
        }

        @Override
        public int encodedSize(GetH5GameDetailReq getH5GameDetailReq) {
            // Sums the tagged size of each field and the raw length of the unknown fields. encode
            // must write exactly these pieces for the total to match.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getH5GameDetailReq.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getH5GameDetailReq.gameId) + getH5GameDetailReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetH5GameDetailReq getH5GameDetailReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, getH5GameDetailReq.uuid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, getH5GameDetailReq.gameId);
            protoWriter.writeBytes(getH5GameDetailReq.unknownFields());
        }

        @Override
        public GetH5GameDetailReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs in order to close this message's
            // bytes. nextTag returns -1 once those bytes are used up.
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
                        builder.setGameId(ProtoAdapter.UINT64.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(j);
                    return builder.build();
                }
            }
        }

        @Override
        public GetH5GameDetailReq redact(GetH5GameDetailReq getH5GameDetailReq) {
            // Returns a copy with the unknown fields dropped. Neither field is redacted, so uuid
            // and gameId stay as they are.
            Builder newBuilder = getH5GameDetailReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Encodes through ADAPTER, giving the bytes that the adapter's decode reads back.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public GetH5GameDetailReq(Long l, Long l2) {
        this(l, l2, ByteString.EMPTY);
    }

    public GetH5GameDetailReq(Long l, Long l2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = l;
        this.gameId = l2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetH5GameDetailReq)) {
            return false;
        }
        GetH5GameDetailReq getH5GameDetailReq = (GetH5GameDetailReq) obj;
        if (unknownFields().equals(getH5GameDetailReq.unknownFields()) && this.uuid.equals(getH5GameDetailReq.uuid) && this.gameId.equals(getH5GameDetailReq.gameId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // this.hashCode is a cache held by Message, and 0 means not yet computed. A hash that
        // works out to exactly 0 is therefore recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.gameId.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", uuid=");
        sb.append(this.uuid);
        sb.append(", gameId=");
        sb.append(this.gameId);
        // Each field is appended with a leading ", ", and then the first two characters are
        // replaced by the opening text. For example, uuid 5 and gameId 7 give
        // GetH5GameDetailReq{uuid=5, gameId=7}.
        StringBuilder replace = sb.replace(0, 2, "GetH5GameDetailReq{");
        replace.append('}');
        return replace.toString();
    }
}
