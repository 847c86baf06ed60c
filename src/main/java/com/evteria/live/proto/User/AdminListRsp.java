/*
 * Defines the AdminListRsp response message: an unsigned 32-bit retCode as field 1 and a repeated
 * list of PersonalInfo entries as field 2, with its Wire codec. Decoding, through parseFrom or the
 * ADAPTER, fills a Builder whose list starts empty and grows by one entry per field-2 record, then
 * builds a message holding an immutable copy of that list. newBuilder hands back a mutable copy,
 * so edits to the builder never reach an existing message. Although retCode is annotated as
 * required, build does not check it, so every read of retCode here tolerates null.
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
import java.util.ArrayList;
import java.util.List;

public final class AdminListRsp extends Message<AdminListRsp, AdminListRsp.Builder> {
    /**
     * Codec shared by parseFrom and the superclass; PersonalInfo entries are handled by
     * PersonalInfo.ADAPTER.
     */
    public static final ProtoAdapter<AdminListRsp> ADAPTER = new AdminListRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PersonalInfo> userInfos;

    public AdminListRsp(Integer retCode, List<PersonalInfo> userInfos) {
        this(retCode, userInfos, ByteString.EMPTY);
    }

    public AdminListRsp(Integer retCode, List<PersonalInfo> userInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Copies the list into an immutable one, so later changes to the caller's list or to a
        // builder's list are not seen by this message.
        this.userInfos = com.squareup.wire.internal.Internal.immutableCopyOf("userInfos", userInfos);
    }

    /**
     * Decodes a complete encoded message; malformed bytes surface as an IOException.
     */
    public static final AdminListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy, so adding to the builder's list does not alter this message's immutable
        // list.
        builder.userInfos = com.squareup.wire.internal.Internal.copyOf("userInfos", this.userInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdminListRsp)) {
            return false;
        }
        AdminListRsp o = (AdminListRsp) other;
        // retCode is compared null-safely, since Builder.build does not reject a null retCode.
        return (unknownFields().equals(o.unknownFields())) &&
                com.squareup.wire.internal.Internal.equals(retCode, o.retCode) &&
                userInfos.equals(o.userInfos);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode contributes 0 to the hash, matching the null-safe comparison in
            // equals.
            result = (result * 37) + (retCode != null ? retCode.hashCode() : 0);
            result = (result * 37) + userInfos.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // An empty list is left out of the text, so a response with retCode 0 and no entries
        // prints as AdminListRsp{retCode=0}.
        if (!userInfos.isEmpty()) builder.append(", userInfos=").append(userInfos);
        return builder.replace(0, 2, "AdminListRsp{")
                .append('}').toString();
    }

    public Integer getRetCode() {
        // Reports 0 when retCode was never set, for example after decoding a message without field
        // 1; use hasRetCode to tell the two cases apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<PersonalInfo> getUserInfosList() {
        // Falls back to a fresh empty list for a null field; otherwise returns the message's own
        // immutable list.
        return this.userInfos == null ? new ArrayList<>() : this.userInfos;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasUserInfosList() {
        return this.userInfos != null;
    }

    private static final class AdminListRspAdapter extends ProtoAdapter {
        public AdminListRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdminListRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (AdminListRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((AdminListRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((AdminListRsp) value);
        }

        public int encodedSizeOf(AdminListRsp value) {
            // Sizes the list as one tagged length-delimited record per entry, so an empty list
            // adds nothing; a null retCode also adds no bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) +
                    PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.userInfos) + value.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter writer, AdminListRsp value) throws IOException {
            // Field order on the wire is retCode, then each PersonalInfo entry in list order, then
            // the preserved unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.userInfos);
            writer.writeBytes(value.unknownFields());
        }

        public AdminListRsp decodeMessage(ProtoReader reader) throws IOException {
            AdminListRsp.Builder builder = new AdminListRsp.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record is one entry, appended directly to the builder's list
                        // so input order is kept.
                        builder.userInfos.add(PersonalInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded with the raw adapter for their wire
                        // encoding and stored so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public AdminListRsp redactMessage(AdminListRsp value) {
            AdminListRsp.Builder builder = value.newBuilder();
            // Replaces each entry in the builder's copy with its redacted form, leaving the
            // original message's list untouched.
            com.squareup.wire.internal.Internal.redactElements(builder.userInfos, PersonalInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<AdminListRsp, Builder> {
        public Integer retCode;

        /**
         * Starts as an empty mutable list so decodeMessage and addAllUserInfos can append without
         * a null check.
         */
        public List<PersonalInfo> userInfos = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder addAllUserInfos(List<PersonalInfo> userInfos) {
            // Rejects null elements up front, then appends the elements to anything added earlier.
            com.squareup.wire.internal.Internal.checkElementsNotNull(userInfos);
            this.userInfos.addAll(userInfos);
            return this;
        }

        @Override
        public AdminListRsp build() {
            // There is no required-field check, so a missing retCode produces a message whose
            // retCode is null.
            return new AdminListRsp(retCode, userInfos, super.buildUnknownFields());
        }
    }
}
