/*
 * Converts a record of two uint64 values (tags 1 and 2) and one nested FansGroupMemInfo message
 * (tag 3) between Java objects and protobuf bytes using Wire, with no field marked REQUIRED. A
 * Builder collects values and build() creates the immutable instance, while newBuilder() copies it
 * back for edits. The nested adapter encodes in tag order, decodes each tag into a fresh Builder,
 * and on redaction passes the nested message through FansGroupMemInfo's own adapter. Get methods
 * replace a null field with a default, and has methods report presence.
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

public final class UpdateGroupMemInfo extends Message<UpdateGroupMemInfo, UpdateGroupMemInfo.Builder> {
    /**
     * Declared before the default constants, which does no harm because the adapter's constructor
     * reads none of them.
     */
    public static final ProtoAdapter<UpdateGroupMemInfo> ADAPTER = new UpdateGroupMemInfoAdapter();
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER")
    public final FansGroupMemInfo fgMemInfo;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fgid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * Fields are public, and newBuilder fills them by direct assignment rather than through the
     * setters.
     */
    public static final class Builder extends Message.Builder<UpdateGroupMemInfo, Builder> {
        public FansGroupMemInfo fgMemInfo;
        public Long fgid;
        public Long uuid;

        public Builder setFgid(Long fgid) {
            this.fgid = fgid;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFgMemInfo(FansGroupMemInfo fgMemInfo) {
            this.fgMemInfo = fgMemInfo;
            return this;
        }

        @Override
        public UpdateGroupMemInfo build() {
            // No field is checked, so any of the three may be null in the built message.
            return new UpdateGroupMemInfo(this.fgid, this.uuid, this.fgMemInfo, super.buildUnknownFields());
        }
    }

    private static final class UpdateGroupMemInfoAdapter extends ProtoAdapter<UpdateGroupMemInfo> {
        public UpdateGroupMemInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupMemInfo.class);
        }

        @Override
        public int encodedSize(UpdateGroupMemInfo value) {
            // The tag 3 term covers the nested message's tag, its length prefix and its own
            // encodedSize, and every null field adds 0; this sum has to match what encode writes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)) + FansGroupMemInfo.ADAPTER.encodedSizeWithTag(3, value.fgMemInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupMemInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            FansGroupMemInfo.ADAPTER.encodeWithTag(writer, 3, value.fgMemInfo);
            // Unknown fields are appended last, after tag 3.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateGroupMemInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFgid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // A repeated tag 3 replaces the earlier nested message rather than merging
                        // with it.
                        builder.setFgMemInfo(FansGroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read raw with their own encoding and kept, so
                        // re-encoding writes them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateGroupMemInfo redact(UpdateGroupMemInfo value) {
            Builder builder = value.newBuilder();
            // Only a present nested message is redacted, through FansGroupMemInfo's adapter and
            // its own rules; an absent one stays null.
            if (builder.fgMemInfo != null) {
                builder.fgMemInfo = FansGroupMemInfo.ADAPTER.redact(builder.fgMemInfo);
            }
            // Unknown fields are dropped as part of redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateGroupMemInfo(Long fgid, Long uuid, FansGroupMemInfo fgMemInfo) {
        this(fgid, uuid, fgMemInfo, ByteString.EMPTY);
    }

    public UpdateGroupMemInfo(Long fgid, Long uuid, FansGroupMemInfo fgMemInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgid = fgid;
        this.uuid = uuid;
        this.fgMemInfo = fgMemInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgid = this.fgid;
        builder.uuid = this.uuid;
        builder.fgMemInfo = this.fgMemInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateGroupMemInfo)) {
            return false;
        }
        UpdateGroupMemInfo o = (UpdateGroupMemInfo) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.fgid, o.fgid) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.fgMemInfo, o.fgMemInfo);
    }

    @Override
    public int hashCode() {
        // Caches in the inherited hashCode field, with 0 meaning not computed; the nested hash is
        // added last, outside the multiply chain, so with unknown-field hash u, fgid 2, uuid 3 and
        // nested hash 10 the result is ((u*37+2)*37+3)*37+10.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = ((((unknownFields().hashCode() * 37) + (this.fgid != null ? this.fgid.hashCode() : 0)) * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37;
        int i2 = 0;
        if (this.fgMemInfo != null) {
            i2 = this.fgMemInfo.hashCode();
        }
        i = i2 + i;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.fgid != null) {
            builder.append(", fgid=").append(this.fgid);
        }
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.fgMemInfo != null) {
            builder.append(", fgMemInfo=").append(this.fgMemInfo);
        }
        // If all three fields are null the buffer is empty, and replace clamps its end to the
        // length, giving UpdateGroupMemInfo{}.
        return builder.replace(0, 2, "UpdateGroupMemInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UpdateGroupMemInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 for an absent fgid, the same as an explicit 0; hasFgid tells them apart.
     */
    public Long getFgid() {
        return this.fgid == null ? DEFAULT_FGID : this.fgid;
    }

    public boolean hasFgid() {
        return this.fgid != null;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public FansGroupMemInfo getFgMemInfo() {
        // An absent nested message is replaced by a new one built from an unset
        // FansGroupMemInfo.Builder on every call, never cached.
        return this.fgMemInfo == null ? new FansGroupMemInfo.Builder().build() : this.fgMemInfo;
    }

    public boolean hasFgMemInfo() {
        return this.fgMemInfo != null;
    }
}
