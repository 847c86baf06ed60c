/*
 * Immutable Wire protobuf message naming two unsigned 64-bit user ids, uid_from (tag 1) and uid_to
 * (tag 2), plus an unsigned 32-bit like_type (tag 3). Decoding fills fields only through the
 * Builder setters. build() accepts any mix of nulls because no field is required. The adapter
 * writes the three tagged varints in tag order, then any unknown bytes kept from decoding;
 * toByteArray is the way to encode. Equality, hashing and newBuilder all carry the unknown bytes
 * along with the three fields.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class MeetLikeUserReq extends Message<MeetLikeUserReq, MeetLikeUserReq.Builder> {
    public static final ProtoAdapter<MeetLikeUserReq> ADAPTER = new MeetLikeUserReqAdapter();

    /**
     * Defaults for the three fields are declared, but no getter here falls back to them, so an
     * absent field stays null.
     */
    public static final Long DEFAULT_UID_FROM = 0L;

    public static final Long DEFAULT_UID_TO = 0L;

    public static final Integer DEFAULT_LIKE_TYPE = 0;

    private static final long serialVersionUID = 0;
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so ids above Long.MAX_VALUE show up
     * as negative in Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid_from;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid_to;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer like_type;

    /**
     * Convenience constructor with no unknown fields; a null argument means that tag is left out
     * on encode.
     */
    public MeetLikeUserReq(Long uid_from, Long uid_to, Integer like_type) {
        this(uid_from, uid_to, like_type, ByteString.EMPTY);
    }

    public MeetLikeUserReq(Long uid_from, Long uid_to, Integer like_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid_from = uid_from;
        this.uid_to = uid_to;
        this.like_type = like_type;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three fields and the unknown bytes, so the builder can be changed and rebuilt
        // without touching this message.
        Builder builder = new Builder();
        builder.uid_from = uid_from;
        builder.uid_to = uid_to;
        builder.like_type = like_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MeetLikeUserReq)) {
            return false;
        }
        MeetLikeUserReq o = (MeetLikeUserReq) other;
        // Each field is compared null-aware, and the kept unknown bytes must match as well.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(uid_from, o.uid_from) && com.squareup.wire.internal.Internal.equals(uid_to, o.uid_to) && com.squareup.wire.internal.Internal.equals(like_type, o.like_type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each null field contributes 0; the multiply-by-37 chain makes swapping uid_from and
            // uid_to change the hash.
            result = result * 37 + (uid_from != null ? uid_from.hashCode() : 0);
            result = result * 37 + (uid_to != null ? uid_to.hashCode() : 0);
            result = result * 37 + (like_type != null ? like_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uid_from != null) {
            builder.append(", uid_from=");
            builder.append(uid_from);
        }
        if (uid_to != null) {
            builder.append(", uid_to=");
            builder.append(uid_to);
        }
        if (like_type != null) {
            builder.append(", like_type=");
            builder.append(like_type);
        }
        // With only uid_to 7 set, the builder holds ", uid_to=7" and the replace gives
        // "MeetLikeUserReq{uid_to=7}"; if all three are null the result is "MeetLikeUserReq{}".
        return builder.replace(0, 2, "MeetLikeUserReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class MeetLikeUserReqAdapter extends ProtoAdapter<MeetLikeUserReq> {
        public MeetLikeUserReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MeetLikeUserReq.class);
        }

        @Override
        public int encodedSize(MeetLikeUserReq value) {
            // For uid_from 300, uid_to null and like_type 1, tag 1 costs 1 key byte plus 2 varint
            // bytes, tag 2 costs 0 and tag 3 costs 2, so the size is 5 plus the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid_from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid_to)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.like_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MeetLikeUserReq value) throws IOException {
            // Fields go out in tag order 1, 2, 3; encodedSize has to stay in step with this method
            // if a field is added.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid_from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid_to);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.like_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MeetLikeUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tags 1 to 3 map to the setters, and a repeated tag overwrites the earlier
                    // value.
                    switch (tag) {
                        case 1:
                            builder.setUidFrom(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setUidTo(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setLikeType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Any other tag is read with its own wire encoding and kept as an
                            // unknown field.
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
        public MeetLikeUserReq redact(MeetLikeUserReq value) {
            // Only unknown fields are dropped; both ids and like_type are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MeetLikeUserReq, Builder> {
        /**
         * newBuilder sets these public fields directly; the setters write the same fields and
         * return the builder for chaining.
         */
        public Integer like_type;
        public Long uid_from;
        public Long uid_to;

        public Builder setUidFrom(Long uid_from) {
            this.uid_from = uid_from;
            return this;
        }

        public Builder setUidTo(Long uid_to) {
            this.uid_to = uid_to;
            return this;
        }

        public Builder setLikeType(Integer like_type) {
            this.like_type = like_type;
            return this;
        }

        @Override
        public MeetLikeUserReq build() {
            // No field is required, so this never throws; unset fields stay null and are left out
            // on encode.
            return new MeetLikeUserReq(this.uid_from, this.uid_to, this.like_type, buildUnknownFields());
        }
    }
}
