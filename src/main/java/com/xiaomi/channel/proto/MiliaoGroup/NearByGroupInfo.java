/*
 * A Wire-based protobuf message that pairs a nested GroupBaseInfo message (tag 1) with a double
 * distance (tag 2). The Builder collects both fields. ProtoAdapter_NearByGroupInfo delegates the
 * nested message to GroupBaseInfo.ADAPTER for sizing, encoding, decoding and redaction. Both
 * fields are nullable, with null meaning absent, and unrecognised tags are carried through as
 * unknown fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class NearByGroupInfo extends Message<NearByGroupInfo, NearByGroupInfo.Builder> {
    public static final ProtoAdapter<NearByGroupInfo> ADAPTER = new ProtoAdapter_NearByGroupInfo();
    /**
     * Returned by getDistance when the field is absent; it is never written to the wire.
     */
    public static final Double DEFAULT_DISTANCE = 0.0D;

    /**
     * Encoded as a length-prefixed sub-message whose bytes come from GroupBaseInfo.ADAPTER.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER")
    public final GroupBaseInfo baseGroupInfo;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double distance;
    private static final long serialVersionUID = 0;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.baseGroupInfo = this.baseGroupInfo;
        builder.distance = this.distance;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NearByGroupInfo)) {
            return false;
        }

        NearByGroupInfo o = (NearByGroupInfo) other;
        // Equality depends on GroupBaseInfo.equals and on the unknown fields. The distance is
        // compared with Double.equals, so NaN equals NaN but 0.0 does not equal -0.0.
        return unknownFields().equals(o.unknownFields()) &&
                Internal.equals(this.baseGroupInfo, o.baseGroupInfo) &&
                Internal.equals(this.distance, o.distance);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = 0;
        // With u as the unknown-fields hash, the result is (u * 37 + baseHash) * 37 +
        // distanceHash, where a null field contributes 0. The value is cached, and zero means not
        // yet computed.
        int result2 = result + ((unknownFields().hashCode() * 37) + (this.baseGroupInfo != null ? this.baseGroupInfo.hashCode() : 0)) * 37;
        result = this.distance != null ? this.distance.hashCode() : 0;
        result += result2;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.baseGroupInfo != null) {
            sb.append(", baseGroupInfo=");
            sb.append(this.baseGroupInfo);
        }
        if (this.distance != null) {
            sb.append(", distance=");
            sb.append(this.distance);
        }
        return sb.replace(0, 2, "NearByGroupInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NearByGroupInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public NearByGroupInfo(GroupBaseInfo baseGroupInfo, Double distance) {
        this(baseGroupInfo, distance, ByteString.EMPTY);
    }

    public NearByGroupInfo(GroupBaseInfo baseGroupInfo, Double distance, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.baseGroupInfo = baseGroupInfo;
        this.distance = distance;
    }

    /**
     * When the field is absent, each call builds a new empty GroupBaseInfo, so two calls return
     * equal objects that are not the same instance.
     */
    public GroupBaseInfo getBaseGroupInfo() {
        if (this.baseGroupInfo == null) {
            return new GroupBaseInfo.Builder().build();
        }
        return this.baseGroupInfo;
    }

    public Double getDistance() {
        if (this.distance == null) {
            return DEFAULT_DISTANCE;
        }
        return this.distance;
    }

    public boolean hasBaseGroupInfo() {
        return this.baseGroupInfo != null;
    }

    public boolean hasDistance() {
        return this.distance != null;
    }

    public static final class Builder extends Message.Builder<NearByGroupInfo, Builder> {
        public GroupBaseInfo baseGroupInfo;
        public Double distance;

        public Builder setBaseGroupInfo(GroupBaseInfo baseGroupInfo) {
            this.baseGroupInfo = baseGroupInfo;
            return this;
        }

        public Builder setDistance(Double distance) {
            this.distance = distance;
            return this;
        }

        @Override
        public NearByGroupInfo build() {
            return new NearByGroupInfo(this.baseGroupInfo, this.distance, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NearByGroupInfo extends ProtoAdapter<NearByGroupInfo> {
        public ProtoAdapter_NearByGroupInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, NearByGroupInfo.class);
        }

        @Override
        public int encodedSize(NearByGroupInfo value) {
            // For example, distance alone costs 9 bytes: one tag byte and eight fixed bytes. A
            // present baseGroupInfo adds a tag byte, a length varint and its own encoded size.
            return (GroupBaseInfo.ADAPTER.encodedSizeWithTag(1, value.baseGroupInfo) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.distance)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NearByGroupInfo value) throws IOException {
            GroupBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.baseGroupInfo);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.distance);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NearByGroupInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag 1 replaces the earlier sub-message rather than
                            // merging with it.
                            builder.setBaseGroupInfo(GroupBaseInfo.ADAPTER.decode(reader));
                            break;
                        case 2:
                            builder.setDistance(ProtoAdapter.DOUBLE.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is kept as raw bytes under its wire encoding and
                            // re-emitted by encode.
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

        @Override
        public NearByGroupInfo redact(NearByGroupInfo value) {
            Builder builder = value.newBuilder();
            // The nested message is redacted through its own adapter only when it is present. The
            // distance is kept unchanged and the unknown fields are dropped.
            if (builder.baseGroupInfo != null) {
                builder.baseGroupInfo = GroupBaseInfo.ADAPTER.redact(builder.baseGroupInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
