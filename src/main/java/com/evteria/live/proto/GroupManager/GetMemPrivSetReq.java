/*
 * Wire protobuf request message naming one fan group by a required unsigned 64-bit id and carrying
 * a repeated list of unsigned 64-bit uuids. It is built through its Builder, which enforces the
 * group id, and serialized with toByteArray through the nested adapter. The adapter can also
 * decode bytes back through the same Builder, keeping unrecognised tags as unknown fields.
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
import java.util.List;

public final class GetMemPrivSetReq extends Message<GetMemPrivSetReq, GetMemPrivSetReq.Builder> {

    public static final ProtoAdapter<GetMemPrivSetReq>
            ADAPTER = new ProtoAdapter_GetMemPrivSetReq();
    public static final Long DEFAULT_FGID = Long.valueOf(0L);
    private static final long serialVersionUID = 0L;
    /**
     * UINT64 is held in a signed Long, so values above 9223372036854775807 appear negative in
     * Java.
     */
    @WireField(tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.REQUIRED
    )
    public final Long fgId;
    @WireField(tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
    label = WireField.Label.REPEATED
    )
    public final List<Long> uuid;

    public GetMemPrivSetReq(Long fgId, List<Long> uuid) {
        this(fgId, uuid, ByteString.EMPTY);
    }

    public GetMemPrivSetReq(Long fgId, List<Long> uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        // The uuid list is frozen as an immutable copy at construction.
        this.uuid = Internal.immutableCopyOf("uuid", uuid);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgId = this.fgId;
        builder.uuid = Internal.copyOf("uuid", this.uuid);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMemPrivSetReq)) {
            return false;
        }
        GetMemPrivSetReq o = (GetMemPrivSetReq) other;
        // Calls fgId.equals without a null check, so it relies on fgId being set, which build()
        // guarantees.
        return unknownFields().equals(o.unknownFields())
                && this.fgId.equals(o.fgId)
                && this.uuid.equals(o.uuid);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computed once and cached; fgId is dereferenced directly under the same non-null
        // assumption as equals.
        result = (37 * ((37 * unknownFields().hashCode()) + this.fgId.hashCode())) + this.uuid.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // fgId is always written first, which supplies the leading ", " that the replace below
        // turns into the class prefix.
        builder.append(", fgId=").append(this.fgId);
        if (!this.uuid.isEmpty()) {
            builder.append(", uuid=").append(this.uuid);
        }
        return builder.replace(0, 2, "GetMemPrivSetReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, which writes fgId, then the uuids, then any unknown
        // fields.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetMemPrivSetReq extends ProtoAdapter<GetMemPrivSetReq> {
        public ProtoAdapter_GetMemPrivSetReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemPrivSetReq.class);
        }

        public int encodedSize(GetMemPrivSetReq value) {
            // A null or empty uuid list adds nothing, so the size reduces to the fgId field plus
            // unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uuid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetMemPrivSetReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        public GetMemPrivSetReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 value is appended, so duplicate uuids are kept as they
                        // arrive.
                        builder.uuid.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetMemPrivSetReq redact(GetMemPrivSetReq value) {
            // Only unknown fields are removed; the id and uuids are plain numbers with nothing
            // nested to redact.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMemPrivSetReq, Builder> {
        public Long fgId;
        public List<Long> uuid = Internal.newMutableList();

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        /**
         * Appends the given list to the uuid list, after checking it has no null elements.
         */
        public Builder addAllUuid(List<Long> uuid) {
            // Fails before adding if any element is null, so the list is never partly extended.
            Internal.checkElementsNotNull(uuid);
            this.uuid.addAll(uuid);
            return this;
        }

        public GetMemPrivSetReq build() {
            // Rejects a builder without fgId, including one produced by decoding bytes that lack
            // tag 1.
            if (this.fgId == null) {
                throw Internal.missingRequiredFields(this.fgId, "fgId");
            }
            return new GetMemPrivSetReq(this.fgId, this.uuid, super.buildUnknownFields());
        }
    }
}
