/*
 * Holds an immutable request message with two required nested messages (createZone, tag 1; audit,
 * tag 2), two optional uint32 fields (category, tag 3; zoneType, tag 4) and any unknown fields
 * read from the wire. Callers fill a Builder, whose build() rejects a missing createZone or audit,
 * and the result encodes through the shared ADAPTER, either from toByteArray or when nested in
 * another message. Decoding runs the other way: the adapter reads tags into a fresh Builder and
 * finishes with the same build(), so parsed bytes must also carry both required fields.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CreateZoneReq extends Message<CreateZoneReq, CreateZoneReq.Builder> {
    public static final ProtoAdapter<CreateZoneReq> ADAPTER = new ProtoAdapter_CreateZoneReq();
    /**
     * The defaults are not applied by the constructor or the Builder, so a null category or
     * zoneType stays null and is left out when encoding.
     */
    public static final Integer DEFAULT_CATEGORY = 0;
    public static final Integer DEFAULT_ZONETYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkZone.Audit#ADAPTER", label = WireField.Label.REQUIRED)
    public final Audit audit;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer category;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkZone.CreateZone#ADAPTER", label = WireField.Label.REQUIRED)
    public final CreateZone createZone;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneType;

    public CreateZoneReq(CreateZone createZone, Audit audit, Integer category, Integer zoneType) {
        this(createZone, audit, category, zoneType, ByteString.EMPTY);
    }

    /**
     * byteString holds unknown fields that are written back out unchanged. No null checks happen
     * here; Builder.build() is the path that enforces the required fields.
     */
    public CreateZoneReq(CreateZone createZone, Audit audit, Integer category, Integer zoneType, ByteString byteString) {
        super(ADAPTER, byteString);
        this.createZone = createZone;
        this.audit = audit;
        this.category = category;
        this.zoneType = zoneType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.createZone = this.createZone;
        builder.audit = this.audit;
        builder.category = this.category;
        builder.zoneType = this.zoneType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateZoneReq)) {
            return false;
        }
        CreateZoneReq createZoneReq = (CreateZoneReq) obj;
        // createZone and audit are compared with a direct equals call, so both must be non-null.
        // The optional fields go through Internal.equals, which treats two nulls as equal.
        if ((!unknownFields().equals(createZoneReq.unknownFields()) || !this.createZone.equals(createZoneReq.createZone) || !this.audit.equals(createZoneReq.audit) || !Internal.equals(this.category, createZoneReq.category) || !Internal.equals(this.zoneType, createZoneReq.zoneType)) ? false : true) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // hashCode is a cache field inherited from Message in which 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each field is folded in with multiplier 37, and a null adds 0. With U the unknown-field
        // hash, C and A the nested hashes, category 2 and zoneType null, the result is
        // (((U*37+C)*37+A)*37+2)*37, wrapping on int overflow.
        int hashCode2 = (((((((unknownFields().hashCode() * 37) + this.createZone.hashCode()) * 37) + this.audit.hashCode()) * 37) + (this.category != null ? this.category.hashCode() : 0)) * 37) + (this.zoneType != null ? this.zoneType.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", " so that replace can later swap the first two characters for
        // the class name and brace. For example, category 7 with no zoneType prints
        // CreateZoneReq{createZone=..., audit=..., category=7}.
        sb.append(", createZone=");
        sb.append(this.createZone);
        sb.append(", audit=");
        sb.append(this.audit);
        if (this.category != null) {
            sb.append(", category=");
            sb.append(this.category);
        }
        if (this.zoneType != null) {
            sb.append(", zoneType=");
            sb.append(this.zoneType);
        }
        StringBuilder replace = sb.replace(0, 2, "CreateZoneReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<CreateZoneReq, Builder> {
        public Audit audit;
        public Integer category;
        public CreateZone createZone;
        public Integer zoneType;

        public Builder setCreateZone(CreateZone createZone) {
            this.createZone = createZone;
            return this;
        }

        public Builder setAudit(Audit audit) {
            this.audit = audit;
            return this;
        }

        public Builder setCategory(Integer category) {
            this.category = category;
            return this;
        }

        public Builder setZoneType(Integer zoneType) {
            this.zoneType = zoneType;
            return this;
        }

        public CreateZoneReq build() {
            // Internal.missingRequiredFields builds an exception naming whichever of the two
            // fields are null, and it is thrown here. Because decode ends in this call, bytes
            // lacking tag 1 or tag 2 also fail.
            if (this.createZone == null || this.audit == null) {
                throw Internal.missingRequiredFields(this.createZone, "createZone", this.audit, "audit");
            }
            CreateZoneReq createZoneReq = new CreateZoneReq(this.createZone, this.audit, this.category, this.zoneType, super.buildUnknownFields());
            return createZoneReq;
        }
    }

    private static final class ProtoAdapter_CreateZoneReq extends ProtoAdapter<CreateZoneReq> {
        public ProtoAdapter_CreateZoneReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateZoneReq.class);
        }

        /**
         * The sum must match what encode writes, field by field. A null optional field adds 0
         * because encodedSizeWithTag skips null values.
         */
        public int encodedSize(CreateZoneReq createZoneReq) {
            return CreateZone.ADAPTER.encodedSizeWithTag(1, createZoneReq.createZone) + Audit.ADAPTER.encodedSizeWithTag(2, createZoneReq.audit) + ProtoAdapter.UINT32.encodedSizeWithTag(3, createZoneReq.category) + ProtoAdapter.UINT32.encodedSizeWithTag(4, createZoneReq.zoneType) + createZoneReq.unknownFields().size();
        }

        /**
         * Fields are written in tag order 1 to 4, null optional fields are skipped, and the
         * retained unknown fields are appended raw at the end.
         */
        public void encode(ProtoWriter writer, CreateZoneReq createZoneReq) throws IOException {
            CreateZone.ADAPTER.encodeWithTag(writer, 1, createZoneReq.createZone);
            Audit.ADAPTER.encodeWithTag(writer, 2, createZoneReq.audit);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, createZoneReq.category);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, createZoneReq.zoneType);
            writer.writeBytes(createZoneReq.unknownFields());
        }

        public CreateZoneReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setAudit(Audit.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setCategory(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setZoneType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // An unrecognized tag is read with the raw adapter for its wire type
                            // and kept on the builder, so it survives re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setCreateZone(CreateZone.ADAPTER.decode(reader));
                }
            }
        }

        public CreateZoneReq redact(CreateZoneReq createZoneReq) {
            Builder newBuilder = createZoneReq.newBuilder();
            // Only the nested messages go through their own redaction. category and zoneType are
            // copied unchanged, and the unknown fields are dropped.
            newBuilder.createZone = CreateZone.ADAPTER.redact(newBuilder.createZone);
            newBuilder.audit = Audit.ADAPTER.redact(newBuilder.audit);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
