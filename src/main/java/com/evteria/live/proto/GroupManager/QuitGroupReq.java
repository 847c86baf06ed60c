/*
 * Immutable protobuf request message, built on the Wire runtime, naming a user by uuid and a fan
 * group by fgId, both unsigned 64-bit and both required. A Builder collects the two ids, and its
 * build() refuses to finish without them; toByteArray then encodes the message through the static
 * ADAPTER. The adapter's decode() fills the same Builder, so bytes missing either id fail to
 * decode. Tags other than 1 and 2 are carried along as unknown fields.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QuitGroupReq
        extends Message<QuitGroupReq, QuitGroupReq.Builder> {
    public static final ProtoAdapter<QuitGroupReq> ADAPTER = new ProtoAdapter_QuitGroupReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final Long DEFAULT_FGID = 0L;

    /**
     * Tag 1; must be set before build() succeeds.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    /**
     * Tag 2; also required by build().
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;

    public QuitGroupReq(Long uuid, Long fgId) {
        this(uuid, fgId, ByteString.EMPTY);
    }

    /**
     * Unknown fields given here are written after the two ids when the message is encoded.
     */
    public QuitGroupReq(Long uuid, Long fgId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.fgId = fgId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying both ids and the unknown fields lets a caller change one id and rebuild without
        // losing anything else.
        builder.uuid = uuid;
        builder.fgId = fgId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof QuitGroupReq)) return false;
        QuitGroupReq o = (QuitGroupReq) other;
        // Both ids are non-null in any message from build() or decode(), so they are compared
        // directly.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && fgId.equals(o.fgId);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field; 0 marks it as not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + fgId.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        builder.append(", fgId=").append(fgId);
        // Builds ", uuid=..., fgId=..." and swaps the leading ", " for the class name, giving for
        // example QuitGroupReq{uuid=7, fgId=9}.
        return builder.replace(0, 2, "QuitGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return QuitGroupReq.ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<QuitGroupReq, Builder> {
        public Long uuid;

        public Long fgId;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public QuitGroupReq build() {
            if (uuid == null
                    || fgId == null) {
                // The exception names each of uuid and fgId that is still null.
                throw Internal.missingRequiredFields(uuid, "uuid", fgId, "fgId");
            }
            return new QuitGroupReq(uuid, fgId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_QuitGroupReq extends ProtoAdapter<QuitGroupReq> {
        public ProtoAdapter_QuitGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, QuitGroupReq.class);
        }

        public int encodedSize(QuitGroupReq value) {
            // One key byte plus a varint value per field: uuid 7 and fgId 300 take 2 + 3 = 5
            // bytes, plus any unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QuitGroupReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
            writer.writeBytes(value.unknownFields());
        }

        public QuitGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag;(tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // A repeated tag keeps only the last value read.
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded by wire type and kept so re-encoding
                        // reproduces them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws when tag 1 or tag 2 never appeared in the input.
            return builder.build();
        }

        /**
         * Strips unknown fields and rebuilds; both ids are kept.
         */
        public QuitGroupReq redact(QuitGroupReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
