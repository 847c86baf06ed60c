/*
 * Holds a response made of a numeric code (unsigned 32-bit, protobuf tag 1) and a repeated list of
 * UserInfo messages (tag 2), as an immutable Wire message. Callers fill a Builder and call
 * build(), which freezes the list; newBuilder() hands back a mutable copy for edits. The nested
 * adapter in ADAPTER converts messages to bytes and back, keeping unrecognised tags as unknown
 * fields so they survive a decode and re-encode.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PkUserListResponse extends Message<PkUserListResponse, PkUserListResponse.Builder> {
    public static final ProtoAdapter<PkUserListResponse> ADAPTER = new PkUserListResponseAdapter();

    public static final Integer DEFAULT_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so values of 2^31 and above read
     * as negative; null means absent, since build() does not require it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Relation.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> users;

    public PkUserListResponse(Integer code, List<UserInfo> users) {
        this(code, users, ByteString.EMPTY);
    }

    public PkUserListResponse(Integer code, List<UserInfo> users, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // An unmodifiable copy, so later changes to the caller's or a Builder's list do not reach
        // this message.
        this.users = com.squareup.wire.internal.Internal.immutableCopyOf("users", users);
    }

    @Override
    public Builder newBuilder() {
        PkUserListResponse.Builder builder = new PkUserListResponse.Builder();
        builder.code = code;
        // Mutable copy plus the unknown fields, so rebuilding an unchanged builder gives an equal
        // message that re-encodes the same extra tags.
        builder.users = com.squareup.wire.internal.Internal.copyOf("users", users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PkUserListResponse)) {
            return false;
        }
        PkUserListResponse o = (PkUserListResponse) other;
        // Unknown fields take part in equality, so two messages with the same code and users but
        // different extra tags are not equal. A null code is equal only to another null code.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(code, o.code)
                && users.equals(o.users);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash
        // that really is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, counting a null code as 0; an
            // unknown-fields hash h and code 5 give h*37+5 before users is folded in.
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + users.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the final replace swaps those two characters for the
        // prefix, so code=3 with no users prints PkUserListResponse{code=3}.
        builder.append(", code=");
        builder.append(code);
        if (!users.isEmpty()) {
            builder.append(", users=");
            builder.append(users);
        }
        return builder.replace(0, 2, "PkUserListResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PkUserListResponse, Builder> {
        public Integer code;
        public List<UserInfo> users;

        public Builder() {
            // A fresh mutable list is needed because decode appends to users directly.
            users = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * The caller's elements are appended to the builder's list; build() copies it.
         */
        public Builder addAllUsers(List<UserInfo> users) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(users);
            this.users.addAll(users);
            return this;
        }

        @Override
        public PkUserListResponse build() {
            // Code is not checked, so a builder without one yields a null code and an encoding
            // without tag 1.
            return new PkUserListResponse(code, users, super.buildUnknownFields());
        }
    }

    private static final class PkUserListResponseAdapter extends ProtoAdapter<PkUserListResponse> {
        public PkUserListResponseAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, PkUserListResponse.class);
        }

        @Override
        public int encodedSize(PkUserListResponse value) {
            // Must equal what encode writes, because this size becomes the length prefix when the
            // message is nested; a null code adds 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.users)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PkUserListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.users);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PkUserListResponse decode(ProtoReader reader) throws IOException {
            PkUserListResponse.Builder builder = new PkUserListResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message; tags may come in any order, and a
            // repeated tag 1 overwrites the earlier code.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.users.add(UserInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read raw by wire type and stored, so encode writes
                        // them back after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PkUserListResponse redact(PkUserListResponse value) {
            PkUserListResponse.Builder builder = value.newBuilder();
            // Each user becomes UserInfo's redacted form and unknown fields are dropped; code is
            // kept.
            com.squareup.wire.internal.Internal.redactElements(builder.users, UserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    // Special methods

    public static final PkUserListResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    // Accessors

    public Integer getCode() {
        // Use hasCode to tell an absent code from an explicit 0.
        return code == null ? DEFAULT_CODE : code;
    }

    public List<UserInfo> getUsersList() {
        return users == null ? new ArrayList<UserInfo>() : users;
    }

    public boolean hasCode() {
        return code != null;
    }

    public boolean hasUsersList() {
        return users != null;
    }
}
