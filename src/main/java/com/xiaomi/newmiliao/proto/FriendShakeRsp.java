/*
 * Immutable protobuf message holding a result code (tag 1, uint32), a uuid (tag 2, uint64) and a
 * repeated list of ShakeFriend entries (tag 3), serialized with Wire. Instances come from the
 * nested Builder, whose build() hands its fields and collected unknown fields to the four-argument
 * constructor, or from ADAPTER.decode, which fills a Builder tag by tag and then calls build().
 * The adapter writes known fields in tag order and then any unknown fields, so extra tags from a
 * peer survive a decode and re-encode. The get methods give zero defaults for absent scalars,
 * while the has methods report presence.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FriendShakeRsp extends Message<FriendShakeRsp, FriendShakeRsp.Builder> {
    /**
     * Shared codec used by parseFrom and passed to the Message superclass by every constructor.
     */
    public static final ProtoAdapter<FriendShakeRsp> ADAPTER = new ProtoAdapter_FriendShakeRsp();
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;

    /**
     * A uint32 on the wire is held in a Java Integer, so values of 2^31 and above read back as
     * negative ints; null means the tag was absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer code;

    @WireField(tag = 3, adapter = "com.xiaomi.newmiliao.proto.ShakeFriend#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ShakeFriend> friendList;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public FriendShakeRsp(Integer code, Long uuid, List<ShakeFriend> friendList) {
        this(code, uuid, friendList, ByteString.EMPTY);
    }

    public FriendShakeRsp(Integer code, Long uuid, List<ShakeFriend> friendList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.uuid = uuid;
        // immutableCopyOf gives the message its own unmodifiable list, so later changes to the
        // caller's or builder's list cannot alter this message.
        this.friendList = Internal.immutableCopyOf("friendList", friendList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.uuid = this.uuid;
        // The builder gets a mutable copy, so adding friends there never reaches the immutable
        // list of this message.
        builder.friendList = Internal.copyOf("friendList", this.friendList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FriendShakeRsp)) {
            return false;
        }
        FriendShakeRsp o = (FriendShakeRsp) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different extra tags are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && Internal.equals(this.uuid, o.uuid) && this.friendList.equals(o.friendList);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Terms are folded with the multiplier 37 in the order unknown fields, code, uuid, list,
        // and a null scalar contributes 0.
        int iHashCode = (((((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + this.friendList.hashCode();
        this.hashCode = iHashCode;
        return iHashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=");
            builder.append(this.code);
        }
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (!this.friendList.isEmpty()) {
            builder.append(", friendList=");
            builder.append(this.friendList);
        }
        // Every part starts with ", ", so replacing the first two characters turns ", code=0,
        // uuid=5" into "FriendShakeRsp{code=0, uuid=5" before the brace is added; with nothing set
        // the builder is empty and the result is "FriendShakeRsp{}".
        StringBuilder replace = builder.replace(0, 2, "FriendShakeRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Runs the adapter's decode loop below over the whole array and returns the built message.
     */
    public static final FriendShakeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        // An absent code reads as 0, so a caller that must tell 0 apart from missing has to check
        // hasCode.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public List<ShakeFriend> getFriendListList() {
        return this.friendList == null ? new ArrayList<>() : this.friendList;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasFriendListList() {
        return this.friendList != null;
    }

    public static final class Builder extends Message.Builder<FriendShakeRsp, Builder> {
        public Integer code;
        public List<ShakeFriend> friendList = Internal.newMutableList();
        public Long uuid;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * This appends to the builder's list.
         */
        public Builder addAllFriendList(List<ShakeFriend> friendList) {
            // Every element is checked before any is added, so a list with a null element throws
            // and leaves the builder's list unchanged.
            Internal.checkElementsNotNull(friendList);
            this.friendList.addAll(friendList);
            return this;
        }

        @Override
        public FriendShakeRsp build() {
            // Unknown fields gathered by addUnknownField during decoding, or copied in by
            // newBuilder, are attached to the new message here.
            return new FriendShakeRsp(this.code, this.uuid, this.friendList, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FriendShakeRsp extends ProtoAdapter<FriendShakeRsp> {
        public ProtoAdapter_FriendShakeRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FriendShakeRsp.class);
        }

        @Override
        public int encodedSize(FriendShakeRsp value) {
            // Must count exactly the bytes encode writes, raw unknown-field bytes included,
            // because Wire uses this size for the length prefix when the message is nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid) + ShakeFriend.ADAPTER.asRepeated().encodedSizeWithTag(3, value.friendList) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FriendShakeRsp value) throws IOException {
            // Wire's encodeWithTag writes nothing for a null value or an empty list, so unset
            // fields are left out of the output.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ShakeFriend.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.friendList);
            // Unknown fields go out raw after the known tags, which keeps fields this class does
            // not define across a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FriendShakeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes of this message are used up, which ends the
                // loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 occurrence holds one ShakeFriend, so several occurrences
                            // are appended in wire order.
                            builder.friendList.add(ShakeFriend.ADAPTER.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire type
                            // and kept as an unknown field rather than dropped.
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
        public FriendShakeRsp redact(FriendShakeRsp value) {
            Builder builder = value.newBuilder();
            // Every nested ShakeFriend is redacted and unknown fields are cleared, while code and
            // uuid are kept as they are.
            Internal.redactElements(builder.friendList, ShakeFriend.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
