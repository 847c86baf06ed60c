/*
 * Defines a protobuf response holding an unsigned 32-bit retCode (tag 1) and a repeated list of
 * PersonalInfo records (tag 2). Decoding appends each tag-2 record to the Builder's mutable list
 * in arrival order. The message constructor freezes that list as an immutable copy, so a built
 * message cannot be altered through its builder, and newBuilder hands back a separate mutable copy
 * for edits. encode writes retCode, then each record, then unknown fields, and matches encodedSize
 * byte for byte.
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
import java.util.ArrayList;
import java.util.List;

public final class AdminListRsp extends Message<AdminListRsp, AdminListRsp.Builder> {
    public static final ProtoAdapter<AdminListRsp> ADAPTER = new ProtoAdapter_AdminListRsp();
    /**
     * getRetCode returns this when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PersonalInfo> userInfos;

    public static final class Builder extends Message.Builder<AdminListRsp, Builder> {
        public Integer retCode;
        /**
         * Starts empty instead of null, so decode can append to it directly.
         */
        public List<PersonalInfo> userInfos = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Rejects null elements, then appends them to the builder's list.
         */
        public Builder addAllUserInfos(List<PersonalInfo> list) {
            Internal.checkElementsNotNull(list);
            this.userInfos.addAll(list);
            return this;
        }

        @Override
        public AdminListRsp build() {
            // The constructor copies this list, so later changes to the builder do not reach the
            // built message.
            return new AdminListRsp(this.retCode, this.userInfos, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AdminListRsp extends ProtoAdapter<AdminListRsp> {
        public ProtoAdapter_AdminListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminListRsp.class);
        }

        @Override
        public int encodedSize(AdminListRsp adminListRsp) {
            // The repeated adapter sums each element's tag, length prefix and body, so an empty
            // list adds 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, adminListRsp.retCode) + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, adminListRsp.userInfos) + adminListRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdminListRsp adminListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, adminListRsp.retCode);
            PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, adminListRsp.userInfos);
            writer.writeBytes(adminListRsp.unknownFields());
        }

        @Override
        public AdminListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence carries one record, and appending it here makes
                        // wire order become list order.
                        builder.userInfos.add(PersonalInfo.ADAPTER.decode(reader));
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

        @Override
        public AdminListRsp redact(AdminListRsp adminListRsp) {
            Builder newBuilder = adminListRsp.newBuilder();
            // Replaces each record in the builder's list with its redacted form; retCode is kept
            // unchanged.
            Internal.redactElements(newBuilder.userInfos, PersonalInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AdminListRsp(Integer retCode, List<PersonalInfo> list) {
        this(retCode, list, ByteString.EMPTY);
    }

    public AdminListRsp(Integer retCode, List<PersonalInfo> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        // Read-only copy, so mutating the passed list afterwards leaves the message unchanged.
        this.userInfos = Internal.immutableCopyOf("userInfos", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy, so edits through the builder leave this message's list intact.
        builder.userInfos = Internal.copyOf("userInfos", this.userInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdminListRsp)) {
            return false;
        }
        AdminListRsp adminListRsp = (AdminListRsp) obj;
        // retCode is compared null-safely; the lists compare element by element in
        // order.
        if (unknownFields().equals(adminListRsp.unknownFields()) && Internal.equals(this.retCode, adminListRsp.retCode) && this.userInfos.equals(adminListRsp.userInfos)) {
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
        // Computes (u*37 + r)*37 + l with a null retCode counted as 0; for u=1, r=0, l=1 this is
        // 37*37+1 = 1370.
        result = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.userInfos.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode prints even when null, while the list is shown only when non-empty, as in
        // AdminListRsp{retCode=0}.
        stringBuilder.append(", retCode=").append(this.retCode);
        if (!this.userInfos.isEmpty()) {
            stringBuilder.append(", userInfos=").append(this.userInfos);
        }
        return stringBuilder.replace(0, 2, "AdminListRsp{").append('}').toString();
    }

    public static final AdminListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public List<PersonalInfo> getUserInfosList() {
        if (this.userInfos == null) {
            // Returns a new empty list instead of null; otherwise it returns the immutable field
            // itself.
            return new ArrayList<>();
        }
        return this.userInfos;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasUserInfosList() {
        // Also true for an empty list, since only null counts as absent.
        return this.userInfos != null;
    }
}
