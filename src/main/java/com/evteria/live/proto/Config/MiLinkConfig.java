/*
 * Immutable protobuf message built on the Wire runtime, with two optional unsigned numbers:
 * heartBeatInterval (tag 1, UINT64 held in a Long) and b2TokenExpireTime (tag 2, UINT32 held in an
 * Integer). Builder collects the values, and MiLinkConfigAdapter encodes them and decodes them,
 * keeping any unrecognised tags as unknown fields that are written back on re-encode. A null field
 * means it was absent: the getters substitute zero defaults, and the has methods report presence.
 */
package com.evteria.live.proto.Config;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiLinkConfig extends Message<MiLinkConfig, MiLinkConfig.Builder> {
    public static final ProtoAdapter<MiLinkConfig> ADAPTER = new MiLinkConfigAdapter();
    public static final Integer DEFAULT_B2TOKENEXPIRETIME = Integer.valueOf(0);
    public static final Long DEFAULT_HEARTBEATINTERVAL = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Wire layout follows the tag numbers, not declaration order, so heartBeatInterval (tag 1) is
     * written before b2TokenExpireTime (tag 2); Java's signed types make unsigned values above
     * their MAX_VALUE appear negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer b2TokenExpireTime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long heartBeatInterval;

    public static final class Builder extends Message.Builder<MiLinkConfig, Builder> {
        public Integer b2TokenExpireTime;
        public Long heartBeatInterval;

        public Builder setHeartBeatInterval(Long heartBeatInterval) {
            this.heartBeatInterval = heartBeatInterval;
            return this;
        }

        public Builder setB2TokenExpireTime(Integer b2TokenExpireTime) {
            this.b2TokenExpireTime = b2TokenExpireTime;
            return this;
        }

        public MiLinkConfig build() {
            // Constructor order is heartBeatInterval then b2TokenExpireTime, the reverse of the
            // field declarations, so swapping the arguments would silently exchange the values.
            return new MiLinkConfig(this.heartBeatInterval, this.b2TokenExpireTime, super.buildUnknownFields());
        }
    }

    private static final class MiLinkConfigAdapter extends ProtoAdapter<MiLinkConfig> {
        public MiLinkConfigAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiLinkConfig.class);
        }

        /**
         * Must match encode's byte count exactly, since an enclosing message uses it as the length
         * prefix; null fields add 0.
         */
        public int encodedSize(MiLinkConfig value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.heartBeatInterval) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.b2TokenExpireTime) + value.unknownFields().size();
        }

        /**
         * Known fields go out in tag order, each skipped when null, followed by the unknown-field
         * bytes unchanged.
         */
        public void encode(ProtoWriter writer, MiLinkConfig value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.heartBeatInterval);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.b2TokenExpireTime);
            writer.writeBytes(value.unknownFields());
        }

        public MiLinkConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Token from reader.beginMessage must be handed back via reader.endMessage(token) after the loop to close
            // this nested message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through the setter, so the
                        // last occurrence wins.
                        builder.setHeartBeatInterval(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setB2TokenExpireTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw using their peeked wire encoding and kept with
                        // their tag, so encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Strips only unknown fields; both declared fields are kept because neither annotation
         * marks them as redacted.
         */
        public MiLinkConfig redact(MiLinkConfig value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MiLinkConfig(Long heartBeatInterval, Integer b2TokenExpireTime) {
        this(heartBeatInterval, b2TokenExpireTime, ByteString.EMPTY);
    }

    /**
     * Passing ADAPTER to super ties encoding of this instance to the shared adapter; unknownFields
     * comes from a decode or is ByteString.EMPTY.
     */
    public MiLinkConfig(Long heartBeatInterval, Integer b2TokenExpireTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.heartBeatInterval = heartBeatInterval;
        this.b2TokenExpireTime = b2TokenExpireTime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.heartBeatInterval = this.heartBeatInterval;
        builder.b2TokenExpireTime = this.b2TokenExpireTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiLinkConfig)) {
            return false;
        }
        MiLinkConfig o = (MiLinkConfig) other;
        // Two nulls compare equal, but an absent field is not equal to one set to 0, and differing
        // unknown bytes also make messages unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.heartBeatInterval, o.heartBeatInterval) && Internal.equals(this.b2TokenExpireTime, o.b2TokenExpireTime)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Cached in the inherited field; a true hash of 0 is indistinguishable from not yet
        // computed and is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result;
        int hashCode2 = unknownFields().hashCode();
        if (this.heartBeatInterval != null) {
            result = this.heartBeatInterval.hashCode();
        } else {
            result = 0;
        }
        // Worked example: with unknown-field hash U, heartBeatInterval 10 and b2TokenExpireTime 3,
        // the result is (U*37 + 10)*37 + 3, with int overflow wrapping.
        result = ((hashCode2 * 37) + result) * 37;
        if (this.b2TokenExpireTime != null) {
            hashCode2 = this.b2TokenExpireTime.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 += result;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.heartBeatInterval != null) {
            builder.append(", heartBeatInterval=").append(this.heartBeatInterval);
        }
        if (this.b2TokenExpireTime != null) {
            builder.append(", b2TokenExpireTime=").append(this.b2TokenExpireTime);
        }
        // The leading ", " is replaced by the class prefix; with both fields null the output is
        // "MiLinkConfig{}".
        return builder.replace(0, 2, "MiLinkConfig{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MiLinkConfig parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 in place of null, so callers cannot tell absence from zero without
     * hasHeartBeatInterval.
     */
    public Long getHeartBeatInterval() {
        return this.heartBeatInterval == null ? DEFAULT_HEARTBEATINTERVAL : this.heartBeatInterval;
    }

    public Integer getB2TokenExpireTime() {
        return this.b2TokenExpireTime == null ? DEFAULT_B2TOKENEXPIRETIME : this.b2TokenExpireTime;
    }

    public boolean hasHeartBeatInterval() {
        return this.heartBeatInterval != null;
    }

    public boolean hasB2TokenExpireTime() {
        return this.b2TokenExpireTime != null;
    }
}
