/*
 * Immutable message holding a required uuid at tag 1 and an optional targetId at tag 2, both
 * unsigned 64-bit varints, and an optional nested NumerousLink message at tag 3, plus any unknown
 * fields. The nested value is sized, written, read and redacted by delegating to
 * NumerousLink.ADAPTER. Builder.build() rejects a null uuid, both for hand-built instances and at
 * the end of decode, and equals, hashCode and toString depend on that. toByteArray encodes through
 * the shared ADAPTER.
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

public final class MatchTouchC2sReq extends Message<MatchTouchC2sReq, MatchTouchC2sReq.Builder> {
    public static final ProtoAdapter<MatchTouchC2sReq> ADAPTER = new ProtoAdapter_MatchTouchC2sReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Long DEFAULT_TARGETID = 0L;

    /**
     * Client的UUid
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long targetId;

    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.Match.NumerousLink#ADAPTER"
    )
    public final NumerousLink numerousLink;

    public MatchTouchC2sReq(Long uuid, Long targetId, NumerousLink numerousLink) {
        this(uuid, targetId, numerousLink, ByteString.EMPTY);
    }

    /**
     * Calling this constructor directly skips the check in build(), so uuid must be non-null or
     * equals and hashCode will throw.
     */
    public MatchTouchC2sReq(Long uuid, Long targetId, NumerousLink numerousLink, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.targetId = targetId;
        this.numerousLink = numerousLink;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.targetId = targetId;
        // Copies the fields and the unknown fields, so a message rebuilt from the builder matches
        // this one.
        builder.numerousLink = numerousLink;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchTouchC2sReq)) return false;
        MatchTouchC2sReq o = (MatchTouchC2sReq) other;
        // Equality recurses into NumerousLink's own equals through Internal.equals, which also
        // accepts two nulls. uuid needs no null check because build() forbids a null uuid.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && Internal.equals(targetId, o.targetId)
                && Internal.equals(numerousLink, o.numerousLink);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The nested message's hash is folded in. The result is cached in the superclass
            // field, with 0 meaning not yet computed.
            result = result * 37 + uuid.hashCode();
            result = result * 37 + (targetId != null ? targetId.hashCode() : 0);
            result = result * 37 + (numerousLink != null ? numerousLink.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        if (targetId != null) builder.append(", targetId=").append(targetId);
        // uuid=7 with no other fields gives "MatchTouchC2sReq{uuid=7}"; a present numerousLink is
        // printed through its own toString.
        if (numerousLink != null) builder.append(", numerousLink=").append(numerousLink);
        return builder.replace(0, 2, "MatchTouchC2sReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MatchTouchC2sReq, Builder> {
        public Long uuid;

        public Long targetId;

        public NumerousLink numerousLink;

        public Builder() {
        }

        /**
         * Client的UUid
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setNumerousLink(NumerousLink numerousLink) {
            this.numerousLink = numerousLink;
            return this;
        }

        @Override
        public MatchTouchC2sReq build() {
            if (uuid == null) {
                // A missing uuid fails here. decode also ends here, so bytes without tag 1 cannot
                // be parsed.
                throw Internal.missingRequiredFields(uuid, "uuid");
            }
            return new MatchTouchC2sReq(uuid, targetId, numerousLink, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MatchTouchC2sReq extends ProtoAdapter<MatchTouchC2sReq> {
        public ProtoAdapter_MatchTouchC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MatchTouchC2sReq.class);
        }

        @Override
        public int encodedSize(MatchTouchC2sReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)
                    + NumerousLink.ADAPTER.encodedSizeWithTag(3, value.numerousLink)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchTouchC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            // The nested message is written after the two scalars, and the unknown fields come
            // last.
            NumerousLink.ADAPTER.encodeWithTag(writer, 3, value.numerousLink);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchTouchC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token;
            int tag;
            for (token = reader.beginMessage(); (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                    }
                    break;
                    case 2: {
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                    }
                    break;
                    case 3: {
                        // NumerousLink.ADAPTER reads only the nested message's bytes and returns
                        // to this loop at the next tag. A second tag 3 replaces the first value
                        // rather than merging with it.
                        builder.setNumerousLink(NumerousLink.ADAPTER.decode(reader));
                    }
                    break;
                    default:
                        // keep fields this version does not know
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire encoding so encode writes
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MatchTouchC2sReq redact(MatchTouchC2sReq value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested message, so anything NumerousLink's adapter
            // redacts is cleared as well; the null check skips an absent link. uuid and targetId
            // are kept.
            if (builder.numerousLink != null) builder.numerousLink = NumerousLink.ADAPTER.redact(builder.numerousLink);
            builder.clearUnknownFields();
            // uuid is still set from the copied builder, so this build() does not throw.
            return builder.build();
        }
    }
}
