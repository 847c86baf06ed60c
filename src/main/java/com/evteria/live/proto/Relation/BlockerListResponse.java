/*
 * Carries a response with a status code (tag 1), a repeated list of UserInfo entries (tag 2) and a
 * total count (tag 3), and converts it to and from protobuf bytes through Wire. Callers fill the
 * Builder through setCode, addAllUsers and setTotal, or decode fills it field by field, and
 * build() produces an immutable message. The getters turn an absent code or total into 0, while
 * the has methods tell an absent field apart from a sent 0. encodedSize and encode cover the same
 * fields in the same tag order, followed by any unknown-field bytes kept from decoding.
 */
package com.evteria.live.proto.Relation;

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

public final class BlockerListResponse extends Message<BlockerListResponse, BlockerListResponse.Builder> {
    public static final ProtoAdapter<BlockerListResponse> ADAPTER = new BlockerListResponseAdapter();
    /**
     * The getters return these when code or total is null; a null field is left out of the
     * encoding, not written as this default.
     */
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL = Integer.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * Marked REQUIRED but the Builder's build() does not check it, so a message with a null code
     * can be built. equals and hashCode accept that null, and encode leaves tag 1 out.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.Relation.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> users;

    /**
     * Optional count decoded as uint32 into a Java int, so a wire value of 2^31 or more reads back
     * as a negative Integer.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total;

    public BlockerListResponse(Integer code, List<UserInfo> users, Integer total) {
        this(code, users, total, ByteString.EMPTY);
    }

    public BlockerListResponse(Integer code, List<UserInfo> users, Integer total, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // Only the list is copied into an immutable form; code and total are stored as given,
        // including null.
        this.users = Internal.immutableCopyOf("users", users);
        this.total = total;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        // The builder gets its own mutable copy of users, so adding to it leaves this message
        // unchanged.
        builder.users = Internal.copyOf("users", this.users);
        builder.total = this.total;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof BlockerListResponse))
            return false;
        BlockerListResponse o = (BlockerListResponse)other;
        // code and total are nullable and use Internal.equals.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && this.users.equals(o.users) && Internal.equals(this.total, o.total);
    }

    @Override
    public int hashCode() {
        // Fields fold in with factor 37; if the unknown-field hash were 2, with code 5, a users
        // hash of 1 and total null, the result is ((2*37+5)*37+1)*37+0 = 108188.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null code adds 0.
            result = result * 37 + ((this.code != null) ? this.code.hashCode() : 0);
            result = result * 37 + this.users.hashCode();
            result = result * 37 + ((this.total != null) ? this.total.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // code is appended even when null, printing code=null, while users and total appear only
        // when present; replace(0, 2, ...) then swaps the leading ", " for the class prefix.
        builder.append(", code=").append(this.code);
        if (!this.users.isEmpty())
            builder.append(", users=").append(this.users);
        if (this.total != null)
            builder.append(", total=").append(this.total);
        return builder.replace(0, 2, "BlockerListResponse{").append('}').toString();
    }

    public static final BlockerListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        // Returning 0 for an absent code means callers who need to tell "not sent" from 0 must use
        // hasCode().
        if (this.code == null)
            return DEFAULT_CODE;
        return this.code;
    }

    public List<UserInfo> getUsersList() {
        if (this.users == null)
            return new ArrayList<UserInfo>();
        return this.users;
    }

    public Integer getTotal() {
        if (this.total == null)
            return DEFAULT_TOTAL;
        return this.total;
    }

    public boolean hasCode() {
        return (this.code != null);
    }

    public boolean hasUsersList() {
        return (this.users != null);
    }

    public boolean hasTotal() {
        return (this.total != null);
    }

    public static final class Builder extends Message.Builder<BlockerListResponse, Builder> {
        public Integer code;

        public Integer total;

        public List<UserInfo> users;

        public Builder() {
            this.users = Internal.newMutableList();
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * Appends the given list; the list must not contain null elements.
         */
        public Builder addAllUsers(List<UserInfo> users) {
            Internal.checkElementsNotNull(users);
            this.users.addAll(users);
            return this;
        }

        public Builder setTotal(Integer total) {
            this.total = total;
            return this;
        }

        public BlockerListResponse build() {
            return new BlockerListResponse(this.code, this.users, this.total, super.buildUnknownFields());
        }
    }

    private static final class BlockerListResponseAdapter extends ProtoAdapter<BlockerListResponse> {
        public BlockerListResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BlockerListResponse.class);
        }

        public int encodedSize(BlockerListResponse value) {
            // Sum of each tagged field's size plus the raw unknown bytes; a null code or total and
            // an empty users list each add 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) +
                    UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.users) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3,value.total) +
                    value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BlockerListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.users);
            ProtoAdapter.UINT32.encodeWithTag(writer,3,value.total);
            // Unknown fields go last, after the known tags, in the same order encodedSize counts
            // them.
            writer.writeBytes(value.unknownFields());
        }

        public BlockerListResponse decode(ProtoReader reader) throws IOException {
            BlockerListResponse.Builder builder = new BlockerListResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A repeated tag 1 or tag 3 overwrites the earlier value, so the last one
                        // on the wire wins.
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 appends one UserInfo directly to the builder's public list,
                        // without going through addAllUsers' null check.
                        builder.users.add(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTotal(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding key = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, key, key.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() does not require code, so input without tag 1 still decodes, and getCode()
            // then returns 0.
            return builder.build();
        }

        public BlockerListResponse redact(BlockerListResponse value) {
            BlockerListResponse.Builder builder = value.newBuilder();
            // Only the users are redacted, element by element; code and total stay as they are,
            // and unknown fields are removed.
            Internal.redactElements(builder.users, UserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
