/*
 * Holds an optional id (tag 1, unsigned 64-bit) and an optional score (tag 2, unsigned 32-bit) as
 * an immutable Wire protobuf message. The nested adapter converts the message to and from bytes.
 * Decoding fills a Builder tag by tag, and building it calls the three-argument constructor. Tags
 * other than 1 and 2 are kept as raw unknown-field bytes and written back after the known fields,
 * so they survive a round trip.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RelationOnlineStatus extends Message<RelationOnlineStatus, RelationOnlineStatus.Builder> {
    public static final ProtoAdapter<RelationOnlineStatus> ADAPTER = new RelationOnlineStatusAdapter();
    /**
     * These are the values getVuid and getScore return when the field is absent. They are not
     * written to the wire.
     */
    public static final Long DEFAULT_VUID = 0L;
    public static final Integer DEFAULT_SCORE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long vuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer score;

    public RelationOnlineStatus(Long vuid, Integer score) {
        this(vuid, score, ByteString.EMPTY);
    }

    /**
     * unknownFields holds bytes for tags this class does not decode. The two-argument constructor
     * passes ByteString.EMPTY.
     */
    public RelationOnlineStatus(Long vuid, Integer score, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vuid = vuid;
        this.score = score;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes, so an unchanged builder rebuilds an equal
        // message.
        Builder builder = new Builder();
        builder.vuid = this.vuid;
        builder.score = this.score;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RelationOnlineStatus)) {
            return false;
        }
        RelationOnlineStatus o = (RelationOnlineStatus) other;
        // Unknown-field bytes take part in equality. Two statuses with the same vuid and score but
        // different extra tags are therefore unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.vuid, o.vuid) && Internal.equals(this.score, o.score)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. A true hash
        // of 0 is simply recomputed each time with the same result.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = unknownFields().hashCode();
        int fieldHash = 0;
        // Computed as (unknownHash * 37 + vuidHash) * 37 + scoreHash, with null counting as 0. For
        // example, vuid 3 and no score give (unknownHash * 37 + 3) * 37.
        result = ((result * 37) + (this.vuid != null ? this.vuid.hashCode() : 0)) * 37;
        if (this.score != null) {
            fieldHash = this.score.hashCode();
        }
        result += fieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.vuid != null) {
            builder.append(", vuid=");
            builder.append(this.vuid);
        }
        if (this.score != null) {
            builder.append(", score=");
            builder.append(this.score);
        }
        // Each present field added a leading ", " piece, which replace(0, 2, ...) turns into the
        // class name. Vuid 7 with score 2 prints as "RelationOnlineStatus{vuid=7, score=2}", and
        // an empty message prints as "RelationOnlineStatus{}".
        return builder.replace(0, 2, "RelationOnlineStatus{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RelationOnlineStatus parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 for an absent vuid. hasVuid tells an absent vuid from an explicit 0.
     */
    public Long getVuid() {
        return this.vuid == null ? DEFAULT_VUID : this.vuid;
    }

    public Integer getScore() {
        return this.score == null ? DEFAULT_SCORE : this.score;
    }

    public boolean hasVuid() {
        return this.vuid != null;
    }

    public boolean hasScore() {
        return this.score != null;
    }

    /**
     * The untyped overrides cast to RelationOnlineStatus and forward to the typed overloads below.
     */
    private static final class RelationOnlineStatusAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeStatus(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (RelationOnlineStatus) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((RelationOnlineStatus) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((RelationOnlineStatus) value);
        }

        public RelationOnlineStatusAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RelationOnlineStatus.class);
        }

        public int encodedSize(RelationOnlineStatus value) {
            // A null field adds no bytes. The total must equal what encode writes, because a
            // length prefix for a nested message relies on it.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.vuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.score)) + value.unknownFields().size();
        }

        /**
         * Writes vuid, then score, skipping nulls, then the retained unknown bytes unchanged.
         */
        public void encode(ProtoWriter writer, RelationOnlineStatus value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.vuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.score);
            writer.writeBytes(value.unknownFields());
        }

        public RelationOnlineStatus decodeStatus(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage when nextTag returns -1 at
            // the end of this message. If a tag repeats, the later value overwrites the earlier
            // one.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setVuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setScore(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire type
                            // and kept, so re-encoding reproduces it.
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

        /**
         * Only the unknown fields are removed; vuid and score are kept.
         */
        public RelationOnlineStatus redact(RelationOnlineStatus value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RelationOnlineStatus, Builder> {
        public Integer score;
        public Long vuid;

        public Builder setVuid(Long vuid) {
            this.vuid = vuid;
            return this;
        }

        public Builder setScore(Integer score) {
            this.score = score;
            return this;
        }

        @Override
        public RelationOnlineStatus build() {
            // Carries over the unknown-field bytes collected during decoding.
            return new RelationOnlineStatus(this.vuid, this.score, super.buildUnknownFields());
        }
    }
}
