/*
 * Represents an immutable protobuf message with three optional fields, uid and peer as unsigned
 * 64-bit values and type as unsigned 32-bit, and moves it between objects and bytes through the
 * Wire runtime. Values are staged in Builder and frozen by build(). The single static ADAPTER
 * serializes, measures and parses them, and it routes decoded tags back through a new Builder.
 * Null means absent: encoding skips it, getters report 0 and the has methods report false.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DelThreadMessageNotify extends Message<DelThreadMessageNotify, DelThreadMessageNotify.Builder> {
    /**
     * Shared adapter; the constructor registers it with Message so the base class can serialize
     * this instance.
     */
    public static final ProtoAdapter<DelThreadMessageNotify> ADAPTER = new ProtoAdapter_DelThreadMessageNotify();
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tags are uid 1, peer 2, type 3, independent of declaration order, and the constructors,
     * encode and decode all use tag order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Setters accept null to clear a field and return this for chaining; build() does no
     * validation.
     */
    public static final class Builder extends Message.Builder<DelThreadMessageNotify, Builder> {
        public Long peer;
        public Integer type;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPeer(Long peer) {
            this.peer = peer;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public DelThreadMessageNotify build() {
            return new DelThreadMessageNotify(this.uid, this.peer, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DelThreadMessageNotify extends ProtoAdapter<DelThreadMessageNotify> {
        public ProtoAdapter_DelThreadMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, DelThreadMessageNotify.class);
        }

        @Override
        public int encodedSize(DelThreadMessageNotify value) {
            // A null field contributes 0 bytes. Example: peer 1 and type 2 take 2 bytes each (one
            // key byte plus one varint byte), 4 in total plus any unknown bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DelThreadMessageNotify value) throws IOException {
            // Known fields go first in tag order and the unrecognized bytes follow unchanged, so a
            // round trip keeps data this class does not model.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DelThreadMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 signals the end of this message; repeated tags overwrite each other, so the
                // last value wins.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Any tag other than 1, 2 or 3 is stored as an unknown field under its
                            // own wire encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public DelThreadMessageNotify redact(DelThreadMessageNotify value) {
            // Removes only the unknown fields; uid, peer and type pass through untouched.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public DelThreadMessageNotify(Long uid, Long peer, Integer type) {
        this(uid, peer, type, ByteString.EMPTY);
    }

    public DelThreadMessageNotify(Long uid, Long peer, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof DelThreadMessageNotify)) {
            return false;
        }
        DelThreadMessageNotify o = (DelThreadMessageNotify) other;
        // Null-aware comparison of the unknown bytes and all three fields, so an explicit 0
        // differs from an absent field.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.peer, o.peer) || !Internal.equals(this.type, o.type)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached result; a hash that works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int peerHash;
        // Multiplies by 37 and adds each field's hash in tag order, starting from the
        // unknown-field hash. With uid 2, peer 3, type null and unknown hash h, this gives
        // ((h*37+2)*37+3)*37.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
        if (this.peer != null) {
            peerHash = this.peer.hashCode();
        } else {
            peerHash = 0;
        }
        result = (((hashCode + peerHash) * 37) + (this.type != null ? this.type.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.peer != null) {
            builder.append(", peer=");
            builder.append(this.peer);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        // The name replaces the leading ", " of the first present field, giving for example
        // DelThreadMessageNotify{peer=4, type=1}, or DelThreadMessageNotify{} when nothing is set.
        return builder.replace(0, 2, "DelThreadMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final DelThreadMessageNotify parseFrom(byte[] data) throws IOException {
        // Parses through ADAPTER; fields missing from the input remain null and malformed input
        // throws IOException.
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // Returns 0 when absent; the has methods tell that apart from an explicit 0.
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Long getPeer() {
        return this.peer == null ? DEFAULT_PEER : this.peer;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasUid() {
        // Presence test, true for a set or decoded field even when its value is 0.
        return this.uid != null;
    }

    public boolean hasPeer() {
        return this.peer != null;
    }

    public boolean hasType() {
        return this.type != null;
    }
}
