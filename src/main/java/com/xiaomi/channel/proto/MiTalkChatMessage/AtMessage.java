/*
 * Models a mention: an optional 32-bit at_type and a repeated list of AtUserInfo entries under
 * tags 1 and 2. The nested adapter reads each tag-2 record through AtUserInfo.ADAPTER and appends
 * it to the builder's mutable list, then freezes that list into the message when build is called.
 * Encoding writes at_type, then every list element under its own tag 2, then the preserved unknown
 * bytes. newBuilder hands back a mutable copy, so edits never reach a built message.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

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

public final class AtMessage extends Message<AtMessage, AtMessage.Builder> {
    public static final ProtoAdapter<AtMessage> ADAPTER;
    /**
     * A zero default returned by getAtType when at_type is null.
     */
    public static final Integer DEFAULT_AT_TYPE;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer at_type;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.AtUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AtUserInfo> at_users;

    static {
        ProtoAdapter<AtMessage> adapter = new ProtoAdapter_AtMessage();
        ADAPTER = adapter;
        DEFAULT_AT_TYPE = Integer.valueOf(0);
    }

    public AtMessage(Integer at_type, List<AtUserInfo> at_users) {
        this(at_type, at_users, ByteString.EMPTY);
    }

    public AtMessage(Integer at_type, List<AtUserInfo> at_users, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.at_type = at_type;
        // The message keeps an immutable copy, so later changes to the caller's or the builder's
        // list do not affect it.
        this.at_users = com.squareup.wire.internal.Internal.immutableCopyOf("at_users", at_users);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.at_type = this.at_type;
        // A new mutable copy gives the builder its own list, which decode and addAllAtUsers can
        // grow in place.
        builder.at_users = com.squareup.wire.internal.Internal.copyOf("at_users", this.at_users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AtMessage)) {
            return false;
        }
        AtMessage o = (AtMessage) other;
        // Lists are compared element by element in order, so the same users in a different order
        // make the messages unequal.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.at_type, o.at_type) || !this.at_users.equals(o.at_users)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown hash u, at_type 2 and list hash L, the result is (u*37+2)*37+L; the list
        // takes part in the hash directly, without a null check.
        int hash = (((unknownFields().hashCode() * 37) + (this.at_type != null ? this.at_type.hashCode() : 0)) * 37) + this.at_users.hashCode();
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.at_type != null) {
            builder.append(", at_type=").append(this.at_type);
        }
        // An empty list is left out, so a message with no fields set prints as AtMessage{},
        // because replace clips its end to the empty buffer.
        if (!this.at_users.isEmpty()) {
            builder.append(", at_users=").append(this.at_users);
        }
        return builder.replace(0, 2, "AtMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AtMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getAtType() {
        return this.at_type == null ? DEFAULT_AT_TYPE : this.at_type;
    }

    public List<AtUserInfo> getAtUsersList() {
        // Falls back to a new empty list only when at_users is null; otherwise it returns the
        // message's own immutable list.
        return this.at_users == null ? new ArrayList<>() : this.at_users;
    }

    public boolean hasAtType() {
        return this.at_type != null;
    }

    public boolean hasAtUsersList() {
        return this.at_users != null;
    }

    private static final class ProtoAdapter_AtMessage extends ProtoAdapter<AtMessage> {
        public ProtoAdapter_AtMessage() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, AtMessage.class);
        }

        @Override
        public int encodedSize(AtMessage msg) {
            // The repeated adapter sizes each element with its own tag-2 header, and this sum has
            // to match what encode writes.
            int encodedSizeWithTag = ProtoAdapter.UINT32.encodedSizeWithTag(1, msg.at_type) + AtUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, msg.at_users);
            return encodedSizeWithTag + msg.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AtMessage msg) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, msg.at_type);
            // Writes one tag-2 record for each list element, in list order.
            AtUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, msg.at_users);
            writer.writeBytes(msg.unknownFields());
        }

        @Override
        public AtMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setAtType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence adds one decoded entry, so the repeated records
                        // are collected in the order they arrive.
                        builder.at_users.add(AtUserInfo.ADAPTER.decode(reader));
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
        public AtMessage redact(AtMessage value) {
            Builder builder = value.newBuilder();
            // Redacts every listed AtUserInfo through its own adapter as well as dropping this
            // message's unknown bytes.
            com.squareup.wire.internal.Internal.redactElements(builder.at_users, AtUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AtMessage, Builder> {

        public Integer at_type;

        /**
         * Starts out as an empty mutable list, so decode can append to it without a null check.
         */
        public List<AtUserInfo> at_users = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setAtType(Integer at_type) {
            this.at_type = at_type;
            return this;
        }

        public Builder addAllAtUsers(List<AtUserInfo> at_users) {
            // A null element throws here, before anything is added.
            com.squareup.wire.internal.Internal.checkElementsNotNull(at_users);
            // Appends to what is already there and does not replace it, so calling this twice
            // concatenates the two lists.
            this.at_users.addAll(at_users);
            return this;
        }

        @Override
        public AtMessage build() {
            return new AtMessage(this.at_type, this.at_users, super.buildUnknownFields());
        }
    }
}
