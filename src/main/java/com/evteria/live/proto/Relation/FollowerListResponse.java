/*
 * Models a protobuf response carrying a required unsigned 32-bit code at tag 1, a repeated list of
 * UserInfo messages at tag 2 and an optional unsigned 32-bit total at tag 3, using the Wire
 * runtime. parseFrom passes bytes to the shared ADAPTER. Its decode loop appends each tag-2 entry
 * to the Builder's list through UserInfo.ADAPTER and sets the scalars. build then hands the list
 * to the constructor, which stores it as an unmodifiable list. Encoding, sizing and redaction
 * delegate each list element to UserInfo's adapter, and unknown tags are kept and written after
 * the known fields.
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

public final class FollowerListResponse extends Message<FollowerListResponse, FollowerListResponse.Builder> {
    /**
     * Codec shared by parseFrom, encoding and redaction; it relies on UserInfo.ADAPTER for every
     * element of users.
     */
    public static final ProtoAdapter<FollowerListResponse> ADAPTER = new FollowerListResponseAdapter();
    public static final Integer DEFAULT_CODE = 0;
    public static final Integer DEFAULT_TOTAL = 0;
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    /**
     * Repeated field: each entry is encoded as its own tag-2 record, and the list order is kept on
     * the wire.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Relation.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> users;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total;

    public FollowerListResponse(Integer code, List<UserInfo> list, Integer total) {
        this(code, list, total, ByteString.EMPTY);
    }

    public FollowerListResponse(Integer code, List<UserInfo> list, Integer total, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // Wire's immutableCopyOf gives the message its own unmodifiable list, so later edits to
        // the builder's list do not reach the built message.
        this.users = com.squareup.wire.internal.Internal.immutableCopyOf("users", list);
        this.total = total;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        // Internal.copyOf gives the builder a mutable list of its own, so appending through
        // addAllUsers leaves this message unchanged.
        builder.users = com.squareup.wire.internal.Internal.copyOf("users", this.users);
        builder.total = this.total;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FollowerListResponse)) {
            return false;
        }
        FollowerListResponse followerListResponse = (FollowerListResponse) obj;
        // users is compared with List.equals, element by element in order, so the same users in a
        // different order make the messages unequal.
        if (unknownFields().equals(followerListResponse.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.code, followerListResponse.code) && this.users.equals(followerListResponse.users) && com.squareup.wire.internal.Internal.equals(this.total, followerListResponse.total)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int totalHash = 0;
        // The chain follows tag order, and List.hashCode depends on element order. Example: code
        // 0, list hash L, total 3 and unknown-field hash u give ((u*37+0)*37+L)*37+3 =
        // 50653u+37L+3.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + this.users.hashCode()) * 37;
        if (this.total != null) {
            totalHash = this.total.hashCode();
        }
        result = hashCode + totalHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", code=");
        stringBuilder.append(this.code);
        // An empty list is left out of the text, just like a null optional field.
        if (!this.users.isEmpty()) {
            stringBuilder.append(", users=");
            stringBuilder.append(this.users);
        }
        if (this.total != null) {
            stringBuilder.append(", total=");
            stringBuilder.append(this.total);
        }
        return stringBuilder.replace(0, 2, "FollowerListResponse{").append('}').toString();
    }

    public static final FollowerListResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getCode() {
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public List<UserInfo> getUsersList() {
        // Returns a fresh mutable list only when users is null; otherwise it returns the stored
        // list itself.
        return this.users == null ? new ArrayList<>() : this.users;
    }

    public Integer getTotal() {
        // Falls back to DEFAULT_TOTAL (0) when tag 3 was absent; hasTotal tells that apart from a
        // real 0.
        return this.total == null ? DEFAULT_TOTAL : this.total;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasUsersList() {
        return this.users != null;
    }

    public boolean hasTotal() {
        return this.total != null;
    }

    private static final class FollowerListResponseAdapter extends ProtoAdapter<FollowerListResponse> {
        public FollowerListResponseAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FollowerListResponse.class);
        }

        @Override
        public int encodedSize(FollowerListResponse followerListResponse) {
            // asRepeated sums one tag-plus-length record per UserInfo, so an empty list adds 0
            // bytes, like a null scalar.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, followerListResponse.code) + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, followerListResponse.users)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, followerListResponse.total) + followerListResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FollowerListResponse followerListResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, followerListResponse.code);
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, followerListResponse.users);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, followerListResponse.total);
            writer.writeBytes(followerListResponse.unknownFields());
        }

        @Override
        public FollowerListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // No setter is used here: each tag-2 record appends one decoded UserInfo,
                        // so repeated records accumulate in arrival order.
                        builder.users.add(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTotal(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FollowerListResponse redact(FollowerListResponse followerListResponse) {
            Builder newBuilder = followerListResponse.newBuilder();
            // Each element is replaced by what UserInfo.ADAPTER.redact returns, so redaction
            // reaches into the nested messages while code and total are kept.
            com.squareup.wire.internal.Internal.redactElements(newBuilder.users, UserInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FollowerListResponse, Builder> {
        public Integer code;
        public Integer total;
        /**
         * Starts as an empty mutable list, so decode and addAllUsers can append right away; with
         * no setter, replacing the whole list means assigning this public field.
         */
        public List<UserInfo> users = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * Appends the argument to the builder's list. The argument first goes through the library
         * helper.
         */
        public Builder addAllUsers(List<UserInfo> users) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(users);
            this.users.addAll(users);
            return this;
        }

        public Builder setTotal(Integer total) {
            this.total = total;
            return this;
        }

        public FollowerListResponse build() {
            // No required-field check is made, so code may be null; the constructor copies users,
            // so further appends to this builder do not change the built message.
            return new FollowerListResponse(this.code, this.users, this.total, super.buildUnknownFields());
        }
    }
}
