/*
 * Models a protobuf message with two optional fields, an unsigned 64-bit createTime at tag 1 and a
 * boolean pushable at tag 2, using the Wire runtime. Both directions go through the shared
 * ADAPTER: toByteArray encodes this instance, and parseFrom decodes bytes by filling a Builder and
 * calling build. Unknown tags met while decoding are stored on the message and written back after
 * the known fields when encoding. Neither field is required, so any combination of present and
 * absent fields is accepted, and the get methods supply the DEFAULT constants for absent ones.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class Follower extends Message<Follower, Follower.Builder> {
    public static final ProtoAdapter<Follower> ADAPTER = new FollowerAdapter();
    public static final Boolean DEFAULT_PUSHABLE = false;
    public static final Long DEFAULT_CREATETIME = 0L;
    private static final long serialVersionUID = 0;

    /**
     * A uint64 held in a signed Long: Wire keeps the 64 bits, so values above Long.MAX_VALUE come
     * back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long createTime;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean pushable;

    public Follower(Long createTime, Boolean pushable) {
        this(createTime, pushable, ByteString.EMPTY);
    }

    public Follower(Long createTime, Boolean pushable, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.createTime = createTime;
        this.pushable = pushable;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.createTime = this.createTime;
        builder.pushable = this.pushable;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Follower)) {
            return false;
        }
        Follower follower = (Follower) obj;
        // Null-tolerant comparison: a null pushable and an explicit false are unequal here,
        // although getPushable returns false for both.
        if (unknownFields().equals(follower.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.createTime, follower.createTime) && com.squareup.wire.internal.Internal.equals(this.pushable, follower.pushable)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Zero in the inherited cache field means not computed yet; because the fields are final,
        // a recomputed value is always the same.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int pushableHash = 0;
        // Long.hashCode folds the high and low 32 bits together with XOR, so createTime 5
        // contributes 5. With pushable false (Boolean hash 1237) and unknown-field hash u, the
        // result is (u*37+5)*37+1237 = 1369u+1422.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.createTime != null ? this.createTime.hashCode() : 0)) * 37;
        if (this.pushable != null) {
            pushableHash = this.pushable.hashCode();
        }
        result = hashCode + pushableHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.createTime != null) {
            stringBuilder.append(", createTime=");
            stringBuilder.append(this.createTime);
        }
        if (this.pushable != null) {
            stringBuilder.append(", pushable=");
            stringBuilder.append(this.pushable);
        }
        // When both fields are null the builder is empty, and StringBuilder.replace clamps the end
        // index to the length, so the result is Follower{} rather than an exception.
        return stringBuilder.replace(0, 2, "Follower{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, producing bytes that parseFrom reads back into an
        // equal message.
        return ADAPTER.encode(this);
    }

    public static final Follower parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Long getCreateTime() {
        // Falls back to DEFAULT_CREATETIME (0) when tag 1 was missing; hasCreateTime distinguishes
        // the two cases.
        return this.createTime == null ? DEFAULT_CREATETIME : this.createTime;
    }

    public Boolean getPushable() {
        return this.pushable == null ? DEFAULT_PUSHABLE : this.pushable;
    }

    public boolean hasCreateTime() {
        return this.createTime != null;
    }

    public boolean hasPushable() {
        return this.pushable != null;
    }

    private static final class FollowerAdapter extends ProtoAdapter<Follower> {
        public FollowerAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Follower.class);
        }

        @Override
        public int encodedSize(Follower follower) {
            // Absent fields add 0 bytes. Example: createTime 300 needs a two-byte varint plus a
            // one-byte key, 3 bytes; pushable true adds 2 more, 5 in total plus the unknown
            // fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, follower.createTime) + ProtoAdapter.BOOL.encodedSizeWithTag(2, follower.pushable) + follower.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Follower follower) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, follower.createTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, follower.pushable);
            // Unknown fields go last, after the known tags in ascending order.
            writer.writeBytes(follower.unknownFields());
        }

        @Override
        public Follower decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPushable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw value is kept under its original tag and encoding, so
                        // re-encoding reproduces it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Follower redact(Follower follower) {
            Builder newBuilder = follower.newBuilder();
            // Only the unknown fields are removed; createTime and pushable survive redaction.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Follower, Builder> {
        public Long createTime;
        public Boolean pushable;

        public Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setPushable(Boolean pushable) {
            this.pushable = pushable;
            return this;
        }

        public Follower build() {
            // No field is required, so build does not check anything; an empty builder yields a
            // message with both fields null.
            return new Follower(this.createTime, this.pushable, super.buildUnknownFields());
        }
    }
}
