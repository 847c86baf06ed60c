/*
 * Defines an immutable protobuf response message holding an unsigned return code and a repeated
 * list of user entries, encoded with the Wire runtime. The nested adapter decodes by appending
 * each tag-2 occurrence to the Builder's mutable list, and build() then freezes that list into an
 * immutable copy. newBuilder() copies the list back into a fresh mutable one, so the message and
 * its builder never share a list. The getters and has-methods are extra accessors layered over the
 * public fields.
 */
package com.xiaomi.channel.proto.QuickChat;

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

public final class GetShowUserListResp extends Message<GetShowUserListResp, GetShowUserListResp.Builder> {
    public static final ProtoAdapter<GetShowUserListResp> ADAPTER;
    public static final Integer DEFAULT_RETCODE;
    private static final long serialVersionUID = 0L;
    /**
     * Unsigned 32-bit on the wire; null when the field was absent, and getRetCode() maps that case
     * to 0.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;
    /**
     * REPEATED: every element goes out as its own tag-2 entry, in list order.
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.QuickChat.MiliaoUserInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MiliaoUserInfo> users;

    public GetShowUserListResp(Integer retCode, List<MiliaoUserInfo> users) {
        this(retCode, users, ByteString.EMPTY);
    }

    public GetShowUserListResp(Integer retCode, List<MiliaoUserInfo> users, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Takes an immutable copy, so later changes to the caller's or the builder's list cannot
        // alter this message.
        this.users = Internal.immutableCopyOf("users", users);
    }

    public GetShowUserListResp.Builder newBuilder() {
        GetShowUserListResp.Builder builder = new GetShowUserListResp.Builder();
        builder.retCode = this.retCode;
        // A fresh mutable copy, so the builder's appends leave this message's list untouched.
        builder.users = Internal.copyOf("users", this.users);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetShowUserListResp)) {
            return false;
        } else {
            GetShowUserListResp o = (GetShowUserListResp) other;
            // Compares users with List.equals, which is element-wise and order-sensitive.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.retCode, o.retCode) ? false : this.users.equals(o.users));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            // The list hash is folded in last; as in the request class, a cached value of 0 counts
            // as not yet computed.
            result = result * 37 + this.users.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }

        // An empty list is omitted, so a message with only retCode 0 prints
        // "GetShowUserListResp{retCode=0}".
        if (!this.users.isEmpty()) {
            builder.append(", users=");
            builder.append(this.users);
        }

        return builder.replace(0, 2, "GetShowUserListResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a complete byte array that holds exactly one message, using the same adapter as
     * toByteArray().
     */
    public static final GetShowUserListResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE (0) when no return code was set or received.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<MiliaoUserInfo> getUsersList() {
        return this.users == null ? new ArrayList<MiliaoUserInfo>() : this.users;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasUsersList() {
        return this.users != null;
    }

    static {
        ADAPTER = new ProtoAdapter_GetShowUserListResp();
        DEFAULT_RETCODE = Integer.valueOf(0);
    }

    private static final class ProtoAdapter_GetShowUserListResp extends ProtoAdapter<GetShowUserListResp> {
        public ProtoAdapter_GetShowUserListResp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetShowUserListResp.class);
        }

        public int encodedSize(GetShowUserListResp value) {
            // Sums the size of the tag-1 field and of every tag-2 element, and must match
            // encode().
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + MiliaoUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.users) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetShowUserListResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            MiliaoUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.users);
            writer.writeBytes(value.unknownFields());
        }

        public GetShowUserListResp decode(ProtoReader reader) throws IOException {
            GetShowUserListResp.Builder builder = new GetShowUserListResp.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each occurrence of tag 2 appends one decoded element, so the list keeps
                        // the order in which entries arrived.
                        builder.users.add(MiliaoUserInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public GetShowUserListResp redact(GetShowUserListResp value) {
            GetShowUserListResp.Builder builder = value.newBuilder();
            // Redacts every list element in place within the builder's private copy before the
            // unknown fields are cleared.
            Internal.redactElements(builder.users, MiliaoUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetShowUserListResp, GetShowUserListResp.Builder> {
        public Integer retCode;
        /**
         * Starts as an empty mutable list, so decode() and addAllUsers() can append without a null
         * check.
         */
        public List<MiliaoUserInfo> users = Internal.newMutableList();

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the current list. It throws if any element is null.
         */
        public Builder addAllUsers(List<MiliaoUserInfo> users) {
            Internal.checkElementsNotNull(users);
            this.users.addAll(users);
            return this;
        }

        public GetShowUserListResp build() {
            // Passes the live list to the constructor, which makes its own immutable copy.
            return new GetShowUserListResp(this.retCode, this.users, super.buildUnknownFields());
        }
    }
}
