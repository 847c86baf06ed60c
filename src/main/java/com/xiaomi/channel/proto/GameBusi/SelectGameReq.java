/*
 * Carries a pair of player ids, uuid and rivalUuid, as a Wire protobuf request message and
 * converts it to bytes. Both fields are REQUIRED and the Builder enforces that: build throws when
 * either is missing. Because the adapter's decode ends in build, bytes lacking tag 1 or tag 2 fail
 * to decode too. equals, hashCode and toString read both fields on the assumption that they are
 * present. newBuilder carries the values and unknown fields back into a Builder for copies and for
 * redact.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SelectGameReq extends Message<SelectGameReq, SelectGameReq.Builder> {
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_RIVALUUID = 0L;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long rivalUuid;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    /**
     * Single codec instance, used by toByteArray and passed to the Message base by the
     * constructors.
     */
    public static final ProtoAdapter<SelectGameReq> ADAPTER = new ProtoAdapter_SelectGameReq();
    private static final long serialVersionUID = 0;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.rivalUuid = this.rivalUuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Takes the values as given; the required-field check happens only in Builder.build.
     */
    public SelectGameReq(Long uuid, Long rivalUuid) {
        this(uuid, rivalUuid, ByteString.EMPTY);
    }

    public SelectGameReq(Long uuid, Long rivalUuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.rivalUuid = rivalUuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SelectGameReq)) {
            return false;
        }
        SelectGameReq selectGameReq = (SelectGameReq) obj;
        // Calls equals on uuid and rivalUuid directly, so this instance's fields must be non-null,
        // as build guarantees. Unknown fields also take part.
        return unknownFields().equals(selectGameReq.unknownFields()) && this.uuid.equals(selectGameReq.uuid) && this.rivalUuid.equals(selectGameReq.rivalUuid);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Two-field base-37 fold: an unknown-field hash of 1, uuid 2L and rivalUuid 3L give
        // (1*37+2)*37+3 = 1446, which is cached unless the result is 0.
        int hashCode2 = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.rivalUuid.hashCode();
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Both ids are always printed. The replace swaps the leading ", " for the class name,
        // giving for example SelectGameReq{uuid=1, rivalUuid=2}.
        sb.append(", uuid=");
        sb.append(this.uuid);
        sb.append(", rivalUuid=");
        sb.append(this.rivalUuid);
        StringBuilder replace = sb.replace(0, 2, "SelectGameReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<SelectGameReq, Builder> {
        public Long rivalUuid;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRivalUuid(Long rivalUuid) {
            this.rivalUuid = rivalUuid;
            return this;
        }

        @Override
        public SelectGameReq build() {
            // Internal.missingRequiredFields names whichever of uuid and rivalUuid is null, for
            // instance only rivalUuid when uuid is set.
            if (this.uuid == null || this.rivalUuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid", this.rivalUuid, "rivalUuid");
            }
            return new SelectGameReq(this.uuid, this.rivalUuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SelectGameReq extends ProtoAdapter<SelectGameReq> {
        public ProtoAdapter_SelectGameReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SelectGameReq.class);
        }

        @Override
        public int encodedSize(SelectGameReq selectGameReq) {
            // Must equal the byte count encode writes, so a nested request gets the right length
            // prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, selectGameReq.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, selectGameReq.rivalUuid) + selectGameReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SelectGameReq selectGameReq) throws IOException {
            // uuid goes out as tag 1 and rivalUuid as tag 2, then the unknown bytes unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, selectGameReq.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, selectGameReq.rivalUuid);
            writer.writeBytes(selectGameReq.unknownFields());
        }

        @Override
        public SelectGameReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the loop. Tag 2 is handled in the else branch, and any tag other than 1
                // or 2 is kept as an unknown field.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRivalUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            // If either id was absent from the bytes, the error is raised here rather than during
            // reading.
            return builder.build();
        }

        @Override
        public SelectGameReq redact(SelectGameReq selectGameReq) {
            // Keeps both ids and drops the unknown fields; the rebuilt message passes through the
            // same required check in build.
            Builder newBuilder = selectGameReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
