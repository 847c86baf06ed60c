/*
 * Defines an immutable protobuf request message that carries six optional fields, numbered 1 to 6:
 * a 64-bit id, a type, a sort mode, a nested Location, a start index and a page size. It uses the
 * Wire runtime. A nested adapter turns instances into wire bytes and back. The mutable Builder
 * collects field values and then produces the final instance. Decoding fills a fresh Builder tag
 * by tag and calls build() once the message ends. newBuilder() goes the other way, copying an
 * instance back into a Builder so it can be edited.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetShowUserListReq extends Message<GetShowUserListReq, GetShowUserListReq.Builder> {
    /**
     * Singleton codec used for encoding, decoding and redaction; every constructor passes it to
     * the Message superclass, so it is created in the static block.
     */
    public static final ProtoAdapter<GetShowUserListReq> ADAPTER;
    /**
     * Default constants stay separate from the fields: a field that was never set or never
     * received remains null and is not replaced by these values.
     */
    public static final Long DEFAULT_UUID;
    public static final Integer DEFAULT_TYPE;
    public static final Integer DEFAULT_SORTWAY;
    public static final Integer DEFAULT_INDEX;
    public static final Integer DEFAULT_PAGESIZE;
    private static final long serialVersionUID = 0L;
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so ids above Long.MAX_VALUE read as
     * negative numbers in Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer sortWay;
    /**
     * Nested message; sizing, encoding, decoding and redaction all delegate to Location.ADAPTER.
     */
    @WireField(
            tag = 4,
            adapter = "com.xiaomi.channel.proto.QuickChat.Location#ADAPTER"
    )
    public final Location location;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer index;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer pageSize;

    /**
     * Convenience form for locally built messages; it records no unknown fields.
     */
    public GetShowUserListReq(Long uuid, Integer type, Integer sortWay, Location location, Integer index, Integer pageSize) {
        this(uuid, type, sortWay, location, index, pageSize, ByteString.EMPTY);
    }

    /**
     * Main constructor that the Builder and decoder reach; field references are stored as given,
     * and unknownFields keeps tags this class does not model so re-encoding preserves them.
     */
    public GetShowUserListReq(Long uuid, Integer type, Integer sortWay, Location location, Integer index, Integer pageSize, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.type = type;
        this.sortWay = sortWay;
        this.location = location;
        this.index = index;
        this.pageSize = pageSize;
    }

    /**
     * Copies every field plus the unknown-field bytes into a new Builder, so editing the builder
     * never touches this immutable instance.
     */
    public GetShowUserListReq.Builder newBuilder() {
        GetShowUserListReq.Builder builder = new GetShowUserListReq.Builder();
        builder.uuid = this.uuid;
        builder.type = this.type;
        builder.sortWay = this.sortWay;
        builder.location = this.location;
        builder.index = this.index;
        builder.pageSize = this.pageSize;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetShowUserListReq)) {
            return false;
        } else {
            GetShowUserListReq o = (GetShowUserListReq) other;
            // Checks unknown fields first, then each field in tag order, stopping at the first
            // mismatch; Internal.equals treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.uuid, o.uuid) ? false : (!Internal.equals(this.type, o.type) ? false : (!Internal.equals(this.sortWay, o.sortWay) ? false : (!Internal.equals(this.location, o.location) ? false : (!Internal.equals(this.index, o.index) ? false : Internal.equals(this.pageSize, o.pageSize))))));
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that genuinely equals 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.sortWay != null ? this.sortWay.hashCode() : 0);
            result = result * 37 + (this.location != null ? this.location.hashCode() : 0);
            result = result * 37 + (this.index != null ? this.index.hashCode() : 0);
            result = result * 37 + (this.pageSize != null ? this.pageSize.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }

        if (this.sortWay != null) {
            builder.append(", sortWay=");
            builder.append(this.sortWay);
        }

        if (this.location != null) {
            builder.append(", location=");
            builder.append(this.location);
        }

        if (this.index != null) {
            builder.append(", index=");
            builder.append(this.index);
        }

        if (this.pageSize != null) {
            builder.append(", pageSize=");
            builder.append(this.pageSize);
        }

        // Each present field is prefixed with ", ", and the first two characters are replaced by
        // the header. For example, uuid=5 and type=2 give "GetShowUserListReq{uuid=5, type=2}",
        // and with no fields set the result is "GetShowUserListReq{}".
        return builder.replace(0, 2, "GetShowUserListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    static {
        // Runs once at class load, before any instance can exist.
        ADAPTER = new GetShowUserListReq.ProtoAdapter_GetShowUserListReq();
        DEFAULT_UUID = Long.valueOf(0L);
        DEFAULT_TYPE = Integer.valueOf(1);
        DEFAULT_SORTWAY = Integer.valueOf(1);
        DEFAULT_INDEX = Integer.valueOf(0);
        DEFAULT_PAGESIZE = Integer.valueOf(20);
    }

    private static final class ProtoAdapter_GetShowUserListReq extends ProtoAdapter<GetShowUserListReq> {
        public ProtoAdapter_GetShowUserListReq() {
            // LENGTH_DELIMITED means that, when nested in another message, this message is written
            // as a byte length followed by its fields.
            super(FieldEncoding.LENGTH_DELIMITED, GetShowUserListReq.class);
        }

        public int encodedSize(GetShowUserListReq value) {
            // Must agree byte for byte with encode(); null fields add nothing, and the raw
            // unknown-field bytes are counted as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.sortWay) + Location.ADAPTER.encodedSizeWithTag(4, value.location) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.index) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.pageSize) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetShowUserListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.sortWay);
            Location.ADAPTER.encodeWithTag(writer, 4, value.location);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.index);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.pageSize);
            // Unknown fields go last, after the known tags, in the same order they were received.
            writer.writeBytes(value.unknownFields());
        }

        public GetShowUserListReq decode(ProtoReader reader) throws IOException {
            GetShowUserListReq.Builder builder = new GetShowUserListReq.Builder();
            // The token marks the enclosing length-delimited region, and endMessage(token) closes
            // it so that reading stops at this message's boundary.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 signals the end of the message's bytes; fields never seen remain
                // null in the built message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If a tag repeats in the input, the setter overwrites, so the last
                        // occurrence wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setSortWay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setLocation(Location.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setIndex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setPageSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with their own wire encoding and kept as
                        // unknown fields instead of being discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Returns a new message with the nested Location redacted by its own adapter and all
         * unknown fields dropped; the input message is left unchanged.
         */
        public GetShowUserListReq redact(GetShowUserListReq value) {
            GetShowUserListReq.Builder builder = value.newBuilder();
            if (builder.location != null) {
                builder.location = Location.ADAPTER.redact(builder.location);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unsynchronised; each setter returns this so calls can be chained, and any field
     * left unset is passed to the message as null.
     */
    public static final class Builder extends Message.Builder<GetShowUserListReq, GetShowUserListReq.Builder> {
        public Long uuid;
        public Integer type;
        public Integer sortWay;
        public Location location;
        public Integer index;
        public Integer pageSize;

        public Builder() {
        }

        public GetShowUserListReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public GetShowUserListReq.Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public GetShowUserListReq.Builder setSortWay(Integer sortWay) {
            this.sortWay = sortWay;
            return this;
        }

        public GetShowUserListReq.Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public GetShowUserListReq.Builder setIndex(Integer index) {
            this.index = index;
            return this;
        }

        public GetShowUserListReq.Builder setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /**
         * Hands the current field references, together with the collected unknown fields, to the
         * full constructor; the builder can still be reused afterwards.
         */
        public GetShowUserListReq build() {
            return new GetShowUserListReq(this.uuid, this.type, this.sortWay, this.location, this.index, this.pageSize, super.buildUnknownFields());
        }
    }
}
