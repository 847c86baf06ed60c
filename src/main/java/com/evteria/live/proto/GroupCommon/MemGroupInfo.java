/*
 * Converts one record of four uint64 values (tags 1 to 4) and one enum value (tag 5) between Java
 * objects and protobuf bytes using Wire. Callers fill a Builder, and build() freezes those values
 * plus any collected unknown fields into an immutable instance, while newBuilder() copies an
 * instance back into a Builder for edits. The nested adapter writes fields in tag order on encode,
 * and on decode feeds each tag it reads into a fresh Builder before calling build(). Get methods
 * replace a null field with a default, and the has methods report whether the field was actually
 * set.
 */
package com.evteria.live.proto.GroupCommon;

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
 * Immutable Wire message for one member's state in a fans group. Only fgId is marked REQUIRED, and
 * equals and hashCode tolerate a MemGroupInfo built with a null fgId.
 */
public final class MemGroupInfo extends Message<MemGroupInfo, MemGroupInfo.Builder> {
    /**
     * Fallbacks returned by the get methods below when a field is null; the constructor and the
     * adapter never store or write them, so an absent field stays absent on the wire.
     */
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final Long DEFAULT_JOIN_SEQ = Long.valueOf(0);
    public static final Long DEFAULT_JOIN_TS = Long.valueOf(0);
    public static final FansGroupMemType DEFAULT_MEMTYPE = FansGroupMemType.NOONE;
    public static final Long DEFAULT_READ_SEQ = Long.valueOf(0);
    public static final ProtoAdapter<MemGroupInfo> ADAPTER = new MemGroupInfoAdapter();
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the adapter works by tag number,
     * so on the wire fgId comes first and memType last.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long join_seq;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long join_ts;
    @WireField(tag = 5, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemType#ADAPTER")
    public final FansGroupMemType memType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long read_seq;

    public MemGroupInfo(Long fgId, Long read_seq, Long join_ts, Long join_seq, FansGroupMemType memType) {
        this(fgId, read_seq, join_ts, join_seq, memType, ByteString.EMPTY);
    }

    /**
     * References are stored as given, and nothing is validated here or in Builder.build, so bytes
     * without tag 1 still decode, leaving fgId null and getFgId returning 0.
     */
    public MemGroupInfo(Long fgId, Long read_seq, Long join_ts, Long join_seq, FansGroupMemType memType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.read_seq = read_seq;
        this.join_ts = join_ts;
        this.join_seq = join_seq;
        this.memType = memType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgId = this.fgId;
        builder.read_seq = this.read_seq;
        builder.join_ts = this.join_ts;
        builder.join_seq = this.join_seq;
        builder.memType = this.memType;
        // Unknown fields are carried over so that a rebuilt copy re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MemGroupInfo)) {
            return false;
        }
        MemGroupInfo o = (MemGroupInfo) other;
        // All fields, fgId included, are compared null-tolerantly.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.fgId, o.fgId) && Internal.equals(this.read_seq, o.read_seq) && Internal.equals(this.join_ts, o.join_ts) && Internal.equals(this.join_seq, o.join_seq) && Internal.equals(this.memType, o.memType);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose real hash is 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the hashes in order with factor 37, counting null as 0: with unknown-field hash u,
        // fgId 5 and all else null, the result is (u*37+5)*37*37*37*37, wrapping on int overflow.
        i = (((((((((unknownFields().hashCode() * 37) + (this.fgId != null ? this.fgId.hashCode() : 0)) * 37) + (this.read_seq != null ? this.read_seq.hashCode() : 0)) * 37) + (this.join_ts != null ? this.join_ts.hashCode() : 0)) * 37) + (this.join_seq != null ? this.join_seq.hashCode() : 0)) * 37) + (this.memType != null ? this.memType.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // fgId is appended even when null, printing fgId=null, so the buffer is never empty before
        // the replace below.
        builder.append(", fgId=").append(this.fgId);
        if (this.read_seq != null) {
            builder.append(", read_seq=").append(this.read_seq);
        }
        if (this.join_ts != null) {
            builder.append(", join_ts=").append(this.join_ts);
        }
        if (this.join_seq != null) {
            builder.append(", join_seq=").append(this.join_seq);
        }
        if (this.memType != null) {
            builder.append(", memType=").append(this.memType);
        }
        // The first two characters are always the leading comma and space, and they are swapped
        // for the class name: fgId 7 and read_seq 3 give MemGroupInfo{fgId=7, read_seq=3}.
        return builder.replace(0, 2, "MemGroupInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MemGroupInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each get method returns the default for an absent field, so it cannot tell an unset field
     * from one set to 0; the matching has method does that.
     */
    public Long getFgId() {
        return this.fgId == null ? DEFAULT_FGID : this.fgId;
    }

    public Long getReadSeq() {
        return this.read_seq == null ? DEFAULT_READ_SEQ : this.read_seq;
    }

    public Long getJoinTs() {
        return this.join_ts == null ? DEFAULT_JOIN_TS : this.join_ts;
    }

    public Long getJoinSeq() {
        return this.join_seq == null ? DEFAULT_JOIN_SEQ : this.join_seq;
    }

    /**
     * When memType is absent, this builds a new fallback from an unset FansGroupMemType.Builder on
     * each call.
     */
    public FansGroupMemType getMemType() {
        return this.memType == null ? new FansGroupMemType.Builder().build() : this.memType;
    }

    public boolean hasFgId() {
        return this.fgId != null;
    }

    public boolean hasReadSeq() {
        return this.read_seq != null;
    }

    public boolean hasJoinTs() {
        return this.join_ts != null;
    }

    public boolean hasJoinSeq() {
        return this.join_seq != null;
    }

    public boolean hasMemType() {
        return this.memType != null;
    }

    private static final class MemGroupInfoAdapter extends ProtoAdapter<MemGroupInfo> {
        public MemGroupInfoAdapter() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length-prefixed block whose length comes from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, MemGroupInfo.class);
        }

        @Override
        public int encodedSize(MemGroupInfo value) {
            // Must cover the same tags as encode, because the length prefix written for a nested
            // message is taken from this sum; null fields add 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.read_seq) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.join_ts) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.join_seq) + FansGroupMemType.ADAPTER.encodedSizeWithTag(5, value.memType) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MemGroupInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.read_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.join_ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.join_seq);
            FansGroupMemType.ADAPTER.encodeWithTag(writer, 5, value.memType);
            // Unknown fields go after all known ones, so re-encoding may order bytes differently
            // from the input even though no data is lost.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MemGroupInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token bounds reading to this message's bytes; endMessage with the same token
            // closes that bound and returns the reader to the enclosing scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, each setter call replaces the earlier
                        // value, so the last occurrence wins.
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setReadSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setJoinTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setJoinSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        try {
                            builder.setMemType(FansGroupMemType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // an enum value this version does not know is kept as an unknown field
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // Tags this class does not declare are read raw with their own wire
                        // encoding and kept as unknown fields, so toByteArray writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MemGroupInfo redact(MemGroupInfo value) {
            // No declared field is treated as redacted; only unknown fields are dropped, so all
            // five values survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MemGroupInfo, Builder> {
        public Long fgId;
        public Long join_seq;
        public Long join_ts;
        public FansGroupMemType memType;
        public Long read_seq;

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setReadSeq(Long read_seq) {
            this.read_seq = read_seq;
            return this;
        }

        public Builder setJoinTs(Long join_ts) {
            this.join_ts = join_ts;
            return this;
        }

        public Builder setJoinSeq(Long join_seq) {
            this.join_seq = join_seq;
            return this;
        }

        public Builder setMemType(FansGroupMemType memType) {
            this.memType = memType;
            return this;
        }

        @Override
        public MemGroupInfo build() {
            return new MemGroupInfo(this.fgId, this.read_seq, this.join_ts, this.join_seq, this.memType, super.buildUnknownFields());
        }
    }
}
