/*
 * Describes one entry of the nearby list: an optional BaseUserInfo, a distance number and a
 * last-login-time number, encoded with Wire under tags 1 to 3. The nested adapter decodes bytes
 * into a Builder, builds an immutable instance, and encodes an instance back in tag order followed
 * by any unknown fields it kept. toByteArray and parseFrom are thin wrappers over that adapter.
 * The response adapter calls this same ADAPTER for every element of its repeated list, so each
 * entry travels as a length-prefixed nested message.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class NearInfo extends Message<NearInfo, NearInfo.Builder> {
    public static final ProtoAdapter<NearInfo> ADAPTER = new ProtoAdapter_NearInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by the getters for absent fields only; encode does not write these values.
     */
    public static final Integer DEFAULT_DISTANCE = 0;

    public static final Long DEFAULT_LASTLOGINTIME = 0L;

    /**
     * Nested message field; null means the entry carried no tag 1.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.FindPeople.BaseUserInfo#ADAPTER")
    public final BaseUserInfo userInfo;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer distance;

    /**
     * A uint64 decodes into a signed Long, so a value above 9223372036854775807 reads back as
     * negative; distance has the same limit at 2147483647 as an Integer.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long lastLoginTime;

    public NearInfo(BaseUserInfo userInfo, Integer distance, Long lastLoginTime) {
        this(userInfo, distance, lastLoginTime, ByteString.EMPTY);
    }

    /**
     * The unknown-field bytes passed here are what encode appends after the known fields.
     */
    public NearInfo(BaseUserInfo userInfo, Integer distance, Long lastLoginTime,
                    ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userInfo = userInfo;
        this.distance = distance;
        this.lastLoginTime = lastLoginTime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userInfo = userInfo;
        builder.distance = distance;
        builder.lastLoginTime = lastLoginTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NearInfo)) return false;
        NearInfo o = (NearInfo) other;
        // Unknown fields count toward equality, and userInfo is compared through its own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(userInfo, o.userInfo)
                && Internal.equals(distance, o.distance)
                && Internal.equals(lastLoginTime, o.lastLoginTime);
    }

    public int hashCode() {
        // Cached in the hashCode field inherited from Message, with 0 meaning not yet computed;
        // each absent field adds 0 before the next multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (userInfo != null ? userInfo.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (lastLoginTime != null ? lastLoginTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (userInfo != null) builder.append(", userInfo=").append(userInfo);
        if (distance != null) builder.append(", distance=").append(distance);
        if (lastLoginTime != null) builder.append(", lastLoginTime=").append(lastLoginTime);
        // The replace drops the leading ", " of the first present field, so with only distance 5
        // set the output is "NearInfo{distance=5}".
        return builder.replace(0, 2, "NearInfo{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, and absent fields produce no bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NearInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent userInfo yields a new empty BaseUserInfo on every call rather than a shared
     * instance, so use hasUserInfo to tell absence apart.
     */
    public BaseUserInfo getUserInfo() {
        if (this.userInfo == null) {
            return new BaseUserInfo.Builder().build();
        }
        return this.userInfo;
    }

    public Integer getDistance() {
        if (this.distance == null) {
            return DEFAULT_DISTANCE;
        }
        return this.distance;
    }

    public Long getLastLoginTime() {
        if (this.lastLoginTime == null) {
            return DEFAULT_LASTLOGINTIME;
        }
        return this.lastLoginTime;
    }

    /**
     * True when the field was set or decoded, even if its value equals the default.
     */
    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    public boolean hasDistance() {
        return this.distance != null;
    }

    public boolean hasLastLoginTime() {
        return this.lastLoginTime != null;
    }

    /**
     * Plain mutable holder with public fields; no field is required, so build succeeds even with
     * all of them null.
     */
    public static final class Builder extends Message.Builder<NearInfo, Builder> {
        public BaseUserInfo userInfo;

        public Integer distance;

        public Long lastLoginTime;

        public Builder() {
        }

        public Builder setUserInfo(BaseUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setDistance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder setLastLoginTime(Long lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
            return this;
        }

        /**
         * The unknown fields collected by addUnknownField during decode are packed into the
         * message here.
         */
        public NearInfo build() {
            return new NearInfo(userInfo, distance, lastLoginTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NearInfo extends ProtoAdapter<NearInfo> {
        public ProtoAdapter_NearInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, NearInfo.class);
        }

        /**
         * Must match what encode writes byte for byte. A null field adds 0, and the nested
         * userInfo size includes its own tag and length prefix.
         */
        public int encodedSize(NearInfo value) {
            return BaseUserInfo.ADAPTER.encodedSizeWithTag(1, value.userInfo)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.distance)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.lastLoginTime)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, NearInfo value) throws IOException {
            BaseUserInfo.ADAPTER.encodeWithTag(writer, 1, value.userInfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.distance);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.lastLoginTime);
            writer.writeBytes(value.unknownFields());
        }

        public NearInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed back to endMessage after the loop so the reader leaves this
            // message's bounds; this matters because NearInfo is read inside the response's list.
            long token = reader.beginMessage();
            // A repeated scalar tag keeps the last value decoded, and an unknown tag is read by
            // its wire encoding and kept rather than dropped.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUserInfo(BaseUserInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setDistance(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLastLoginTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public NearInfo redact(NearInfo value) {
            Builder builder = value.newBuilder();
            // Only the nested userInfo is redacted, through BaseUserInfo's own adapter; distance
            // and lastLoginTime pass through unchanged, and unknown fields are cleared.
            if (builder.userInfo != null) builder.userInfo = BaseUserInfo.ADAPTER.redact(builder.userInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
