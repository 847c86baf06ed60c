/*
 * Carries a string room id at tag 1 and an unsigned 64-bit pk_zuid at tag 2 as an immutable
 * protobuf message, encoded and decoded through Wire. Data flows in through the Builder or the
 * nested adapter's readFrom and out through writeTo, with the static ADAPTER behind toByteArray,
 * parseFrom and redaction. Fields left null count as unset: the adapter skips them, and the
 * getters replace them with defaults. Unknown tags met while decoding are kept and written back
 * after the known fields.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PKRoomInfo extends Message<PKRoomInfo, PKRoomInfo.Builder> {
    public static final String DEFAULT_PK_ROOM_ID = "";
    /**
     * Initialized inline, so the adapter exists as soon as the class is initialized.
     */
    public static final ProtoAdapter<PKRoomInfo> ADAPTER = new PKRoomInfoAdapter();
    /**
     * Returned by getPkZuid when tag 2 was not set.
     */
    public static final Long DEFAULT_PK_ZUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pk_room_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long pk_zuid;

    /**
     * Mutable staging object; both fields start null, and build passes them through without
     * checks.
     */
    public static final class Builder extends Message.Builder<PKRoomInfo, Builder> {
        public String pk_room_id;
        public Long pk_zuid;

        public Builder setPkRoomId(String pk_room_id) {
            this.pk_room_id = pk_room_id;
            return this;
        }

        public Builder setPkZuid(Long pk_zuid) {
            this.pk_zuid = pk_zuid;
            return this;
        }

        @Override
        public PKRoomInfo build() {
            return new PKRoomInfo(this.pk_room_id, this.pk_zuid, super.buildUnknownFields());
        }
    }

    private static final class PKRoomInfoAdapter extends ProtoAdapter {
        public PKRoomInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PKRoomInfo.class);
        }

        @Override
        public Object redact(Object obj) {
            return redactMessage((PKRoomInfo) obj);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            writeTo(writer, (PKRoomInfo) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return computeSize((PKRoomInfo) obj);
        }

        public int computeSize(PKRoomInfo value) {
            // Example: a room id "ab" takes 1 key byte, 1 length byte and 2 data bytes, which is
            // 4, and pk_zuid 300 takes 1 key byte plus 2 varint bytes, which is 3, giving 7 plus
            // the unknown bytes; a null field adds 0.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.pk_room_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.pk_zuid)) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, PKRoomInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pk_room_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.pk_zuid);
            // Unknown fields go after both known fields, so their original position is not kept.
            writer.writeBytes(value.unknownFields());
        }

        public PKRoomInfo readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // The loop only ends through the else branch, which closes the message with its
                // token and returns the built result.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag 1 overwrites the earlier value, so the last
                            // occurrence wins; the same applies to tag 2.
                            builder.setPkRoomId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setPkZuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unrecognized tags are decoded by their wire encoding and kept as
                            // unknown fields.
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

        public PKRoomInfo redactMessage(PKRoomInfo value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed; room id and pk_zuid stay as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public PKRoomInfo(String pk_room_id, Long pk_zuid) {
        this(pk_room_id, pk_zuid, ByteString.EMPTY);
    }

    public PKRoomInfo(String pk_room_id, Long pk_zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pk_room_id = pk_room_id;
        this.pk_zuid = pk_zuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pk_room_id = this.pk_room_id;
        builder.pk_zuid = this.pk_zuid;
        // Copying the unknown fields means rebuilding without changes yields an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PKRoomInfo)) {
            return false;
        }
        PKRoomInfo o = (PKRoomInfo) other;
        // Equality also requires identical unknown-field bytes.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pk_room_id, o.pk_room_id) && Internal.equals(this.pk_zuid, o.pk_zuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached after the first computation; a real hash of 0 is recomputed every time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown hash u, room-id hash r and zuid hash z the result is (u*37 + r)*37 + z; for
        // u=5, r=2, z=3 that is 187*37 + 3 = 6922.
        result = (((unknownFields().hashCode() * 37) + (this.pk_room_id != null ? this.pk_room_id.hashCode() : 0)) * 37) + (this.pk_zuid != null ? this.pk_zuid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pk_room_id != null) {
            builder.append(", pk_room_id=").append(this.pk_room_id);
        }
        if (this.pk_zuid != null) {
            builder.append(", pk_zuid=").append(this.pk_zuid);
        }
        // Drops the leading ", " of the first part; with no fields set this gives PKRoomInfo{}.
        return builder.replace(0, 2, "PKRoomInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PKRoomInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getPkRoomId() {
        // An unset id reads as an empty string, so hasPkRoomId is the only way to tell it apart
        // from an empty id that was sent.
        return this.pk_room_id == null ? "" : this.pk_room_id;
    }

    public Long getPkZuid() {
        // An unset value reads as 0; hasPkZuid tells it apart from a 0 that was sent.
        return this.pk_zuid == null ? DEFAULT_PK_ZUID : this.pk_zuid;
    }

    public boolean hasPkRoomId() {
        return this.pk_room_id != null;
    }

    public boolean hasPkZuid() {
        return this.pk_zuid != null;
    }
}
