/*
 * Immutable message holding a required uuid at tag 1 and an optional likeUid at tag 2, both
 * unsigned 64-bit varints, plus any unknown fields. Builder.build() refuses a missing uuid, so
 * every instance built that way, and every successful decode, has a non-null uuid; equals,
 * hashCode and toString rely on this. The private adapter sizes, writes and reads the bytes,
 * decoding through a Builder. toByteArray encodes through the shared ADAPTER.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MatchLikeC2sReq extends Message<MatchLikeC2sReq, MatchLikeC2sReq.Builder> {
    public static final ProtoAdapter<MatchLikeC2sReq> ADAPTER = new ProtoAdapter_MatchLikeC2sReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Long DEFAULT_LIKEUID = 0L;

    /**
     * Client的UUid
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    /**
     * Like对方的id
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long likeUid;

    public MatchLikeC2sReq(Long uuid, Long likeUid) {
        this(uuid, likeUid, ByteString.EMPTY);
    }

    /**
     * This constructor skips the uuid check in build(), so callers must pass a non-null uuid or
     * equals and hashCode will throw.
     */
    public MatchLikeC2sReq(Long uuid, Long likeUid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.likeUid = likeUid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.likeUid = likeUid;
        // Copies the unknown fields, so a message rebuilt from the builder keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchLikeC2sReq)) return false;
        MatchLikeC2sReq o = (MatchLikeC2sReq) other;
        // uuid is compared with plain equals because it is required. likeUid may be null, so it
        // uses the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && Internal.equals(likeUid, o.likeUid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // uuid is hashed without a null check for the same reason as in equals. The result is
            // cached, with 0 meaning not yet computed.
            result = result * 37 + uuid.hashCode();
            result = result * 37 + (likeUid != null ? likeUid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        if (likeUid != null) builder.append(", likeUid=").append(likeUid);
        // uuid is always printed. For example, uuid=7 with no likeUid gives
        // "MatchLikeC2sReq{uuid=7}".
        return builder.replace(0, 2, "MatchLikeC2sReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MatchLikeC2sReq, Builder> {
        public Long uuid;

        public Long likeUid;

        public Builder() {
        }

        /**
         * Client的UUid
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Like对方的id
         */
        public Builder setLikeUid(Long likeUid) {
            this.likeUid = likeUid;
            return this;
        }

        @Override
        public MatchLikeC2sReq build() {
            // Enforces the required label: a null uuid throws here, and also at the end of decode
            // when tag 1 never arrived.
            if (uuid == null) {
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new MatchLikeC2sReq(uuid, likeUid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MatchLikeC2sReq extends ProtoAdapter<MatchLikeC2sReq> {
        public ProtoAdapter_MatchLikeC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MatchLikeC2sReq.class);
        }

        @Override
        public int encodedSize(MatchLikeC2sReq value) {
            // UINT64 is a varint, so the size depends on the value. uuid=1 costs one key byte plus
            // one value byte, 2 in all. uuid=300 needs two value bytes, 3 in all. A null likeUid
            // adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.likeUid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchLikeC2sReq value) throws IOException {
            // Fields are written in tag order, then the unknown fields are appended unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.likeUid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchLikeC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token;
            int tag;
            // Reads tags until -1 marks the end of this message; a repeated tag overwrites the
            // earlier value.
            for (token = reader.beginMessage(); (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                    }
                    break;
                    case 2: {
                        builder.setLikeUid(ProtoAdapter.UINT64.decode(reader));
                    }
                    break;
                    default:
                        // keep fields this version does not know
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire encoding so they can be
                        // written back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws if no tag 1 was read, since build() checks uuid.
            return builder.build();
        }

        @Override
        public MatchLikeC2sReq redact(MatchLikeC2sReq value) {
            // Redaction drops only the unknown fields. uuid and likeUid pass through, and because
            // uuid is still set, build() succeeds.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
