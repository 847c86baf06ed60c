/*
 * Defines the AdminSettingReq request message with an unsigned 64-bit adminUid (field 1), an
 * unsigned 32-bit operation (field 2), both required, and an optional roomId string (field 3),
 * together with its Wire codec. A caller fills a Builder and calls build, which throws if adminUid
 * or operation is absent, then serialises the result with toByteArray through the shared ADAPTER.
 * Decoding reads tags into a Builder and ends with the same check, so a decoded message always has
 * both required fields, while roomId may be null. Unknown field numbers are carried along and
 * written after the known fields.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class AdminSettingReq extends Message<AdminSettingReq, AdminSettingReq.Builder> {
    /**
     * Codec instance shared by toByteArray and the Message superclass.
     */
    public static final ProtoAdapter<AdminSettingReq> ADAPTER = new AdminSettingReqAdapter();

    public static final Long DEFAULT_ADMINUID = 0L;

    public static final Integer DEFAULT_OPERATION = 0;

    public static final String DEFAULT_ROOMID = "";

    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long adminUid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer operation;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;

    public AdminSettingReq(Long adminUid, Integer operation, String roomId) {
        this(adminUid, operation, roomId, ByteString.EMPTY);
    }

    /**
     * Stores the values unchecked; the presence rule for adminUid and operation lives only in
     * Builder.build.
     */
    public AdminSettingReq(Long adminUid, Integer operation, String roomId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.adminUid = adminUid;
        this.operation = operation;
        this.roomId = roomId;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields so a modified copy can be built without
        // changing this message.
        Builder builder = new Builder();
        builder.adminUid = this.adminUid;
        builder.operation = this.operation;
        builder.roomId = this.roomId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdminSettingReq)) {
            return false;
        }
        AdminSettingReq o = (AdminSettingReq) other;
        // adminUid and operation are dereferenced directly, assuming the non-null values build
        // guarantees, while the optional roomId uses a null-safe comparison.
        return (unknownFields().equals(o.unknownFields())) &&
                (adminUid.equals(o.adminUid)) &&
                (operation.equals(o.operation)) &&
                (com.squareup.wire.internal.Internal.equals(roomId, o.roomId));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + adminUid.hashCode();
            result = (result * 37) + operation.hashCode();
            // A null roomId contributes 0, consistent with the null-safe equality above.
            result = (result * 37) + (roomId != null ? roomId.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", adminUid=").append(adminUid);
        builder.append(", operation=").append(operation);
        // roomId is printed only when present, so adminUid 7 and operation 1 without a room give
        // AdminSettingReq{adminUid=7, operation=1}.
        if (roomId != null) builder.append(", roomId=").append(roomId);
        return builder.replace(0, 2, "AdminSettingReq{")
                .append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class AdminSettingReqAdapter extends ProtoAdapter {
        public AdminSettingReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminSettingReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (AdminSettingReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((AdminSettingReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((AdminSettingReq) value);
        }

        public int encodedSizeOf(AdminSettingReq value) {
            // UINT64 and UINT32 here are the ProtoAdapter constants inherited by this subclass; a
            // null roomId adds no bytes, and the total must match what encodeMessage writes.
            return UINT64.encodedSizeWithTag(1, value.adminUid) +
                    UINT32.encodedSizeWithTag(2, value.operation) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.roomId) +
                    (value.unknownFields().size());
        }

        public void encodeMessage(ProtoWriter writer, AdminSettingReq value) throws IOException {
            // Writes fields in tag order 1, 2, 3, then the raw unknown-field bytes.
            UINT64.encodeWithTag(writer, 1, value.adminUid);
            UINT32.encodeWithTag(writer, 2, value.operation);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.roomId);
            writer.writeBytes(value.unknownFields());
        }

        public AdminSettingReq decodeMessage(ProtoReader reader) throws IOException {
            AdminSettingReq.Builder builder = new AdminSettingReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                // Reading stops when nextTag returns -1; a tag seen twice keeps its last value.
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setAdminUid(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperation(UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are read with the raw adapter for their wire
                        // encoding and kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws here if the input lacked field 1 or field 2.
            return builder.build();
        }

        /**
         * Redaction clears only the unknown fields; adminUid, operation and roomId are carried
         * over unchanged.
         */
        public AdminSettingReq redactMessage(AdminSettingReq value) {
            AdminSettingReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<AdminSettingReq, Builder> {
        public Long adminUid;

        public Integer operation;

        public String roomId;

        public Builder setAdminUid(Long adminUid) {
            this.adminUid = adminUid;
            return this;
        }

        public Builder setOperation(Integer operation) {
            this.operation = operation;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        @Override
        public AdminSettingReq build() {
            // Both required values are checked together so the thrown error can name every missing
            // one; with both null, it lists adminUid and operation.
            if ((adminUid == null) || (operation == null)) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{adminUid, "adminUid", operation, "operation"});
            }
            return new AdminSettingReq(adminUid, operation, roomId, super.buildUnknownFields());
        }
    }
}
