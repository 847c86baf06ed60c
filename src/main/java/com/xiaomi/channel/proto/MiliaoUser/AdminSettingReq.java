/*
 * Defines a protobuf request with a required unsigned 64-bit adminUid (tag 1), a required unsigned
 * 32-bit operation (tag 2) and an optional string roomId (tag 3). build enforces both required
 * fields, so decode throws for input that lacks either one, and every instance from build has them
 * set. The adapter writes the three fields in tag order and then the unknown fields, and
 * encodedSize mirrors that layout. equals, hashCode and toString read adminUid and operation
 * without null checks, so they expect both to be set.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AdminSettingReq extends Message<AdminSettingReq, AdminSettingReq.Builder> {
    public static final ProtoAdapter<AdminSettingReq> ADAPTER = new ProtoAdapter_AdminSettingReq();
    public static final Long DEFAULT_ADMINUID = Long.valueOf(0);
    public static final Integer DEFAULT_OPERATION = Integer.valueOf(0);
    public static final String DEFAULT_ROOMID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long adminUid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer operation;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;

    public static final class Builder extends Message.Builder<AdminSettingReq, Builder> {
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
            // Both required values must be present, while roomId may stay null.
            if (this.adminUid != null && this.operation != null) {
                return new AdminSettingReq(this.adminUid, this.operation, this.roomId, buildUnknownFields());
            }
            // The exception names whichever of adminUid and operation is null.
            throw Internal.missingRequiredFields(this.adminUid, "adminUid", this.operation, "operation");
        }
    }

    private static final class ProtoAdapter_AdminSettingReq extends ProtoAdapter<AdminSettingReq> {
        public ProtoAdapter_AdminSettingReq() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminSettingReq.class);
        }

        @Override
        public int encodedSize(AdminSettingReq adminSettingReq) {
            // For adminUid 5, operation 1 and roomId "ab": 2 bytes for tag 1, 2 for tag 2, and a
            // tag byte, a length byte and 2 UTF-8 bytes for tag 3, 8 bytes before unknown fields.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, adminSettingReq.adminUid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, adminSettingReq.operation)) + ProtoAdapter.STRING.encodedSizeWithTag(3, adminSettingReq.roomId)) + adminSettingReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdminSettingReq adminSettingReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, adminSettingReq.adminUid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, adminSettingReq.operation);
            // Nothing is written here when roomId is null.
            ProtoAdapter.STRING.encodeWithTag(writer, 3, adminSettingReq.roomId);
            writer.writeBytes(adminSettingReq.unknownFields());
        }

        @Override
        public AdminSettingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Fields may arrive in any order, and a repeated tag overwrites the earlier value.
                switch (tag) {
                    case 1:
                        builder.setAdminUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperation(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws through build if tag 1 or tag 2 never appeared.
            return builder.build();
        }

        @Override
        public AdminSettingReq redact(AdminSettingReq adminSettingReq) {
            Builder newBuilder = adminSettingReq.newBuilder();
            // All three fields are kept; only the unknown fields are removed.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AdminSettingReq(Long adminUid, Integer operation, String roomId) {
        this(adminUid, operation, roomId, ByteString.EMPTY);
    }

    public AdminSettingReq(Long adminUid, Integer operation, String roomId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.adminUid = adminUid;
        this.operation = operation;
        this.roomId = roomId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.adminUid = this.adminUid;
        builder.operation = this.operation;
        builder.roomId = this.roomId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdminSettingReq)) {
            return false;
        }
        AdminSettingReq adminSettingReq = (AdminSettingReq) obj;
        // adminUid and operation are dereferenced directly, while roomId, which may be null, goes
        // through Internal.equals.
        if (unknownFields().equals(adminSettingReq.unknownFields()) && this.adminUid.equals(adminSettingReq.adminUid) && this.operation.equals(adminSettingReq.operation) && Internal.equals(this.roomId, adminSettingReq.roomId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int roomIdHash;
        result = (((unknownFields().hashCode() * 37) + this.adminUid.hashCode()) * 37) + this.operation.hashCode();
        if (this.roomId != null) {
            roomIdHash = this.roomId.hashCode();
        } else {
            roomIdHash = 0;
        }
        // Result is ((u*37 + a)*37 + o)*37 + r with a null roomId as 0; for u=1, a=2, o=3, r=0
        // that gives 1446*37 = 53502.
        result = roomIdHash + (result * 37);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", adminUid=").append(this.adminUid);
        stringBuilder.append(", operation=").append(this.operation);
        // roomId is omitted when null, so adminUid 7 and operation 1 print as
        // AdminSettingReq{adminUid=7, operation=1}.
        if (this.roomId != null) {
            stringBuilder.append(", roomId=").append(this.roomId);
        }
        return stringBuilder.replace(0, 2, "AdminSettingReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
