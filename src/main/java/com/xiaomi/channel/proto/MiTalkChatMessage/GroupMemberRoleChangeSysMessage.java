/*
 * Wire-style protobuf message carrying one handler member, a repeated list of admin members and an
 * unsigned type code. The nested adapter writes fields in tag order 1, 2, 3 followed by any
 * unknown bytes, and decodes by looping over tags into a Builder whose build() goes through the
 * four-argument constructor. The constructor stores an immutable copy of the admin list, and
 * newBuilder copies it back into a mutable list, so editing a builder never alters an existing
 * message. Getters substitute defaults for unset fields, and the has-methods report whether a
 * field is set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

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

public final class GroupMemberRoleChangeSysMessage extends Message<GroupMemberRoleChangeSysMessage, GroupMemberRoleChangeSysMessage.Builder> {
    public static final ProtoAdapter<GroupMemberRoleChangeSysMessage> ADAPTER = new ProtoAdapter_GroupMemberRoleChangeSysMessage();
    /**
     * Returned by getType when type is null; it is not written to the wire, so an unset type
     * encodes as absent.
     */
    public static final Integer DEFAULT_TYPE = 1;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo handler;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MemberInfo> admins;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public GroupMemberRoleChangeSysMessage(MemberInfo handler2, List<MemberInfo> admins2, Integer type2) {
        this(handler2, admins2, type2, ByteString.EMPTY);
    }

    public GroupMemberRoleChangeSysMessage(MemberInfo handler2, List<MemberInfo> admins2, Integer type2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler2;
        // Copying here means later edits to the builder's list cannot change this message.
        this.admins = Internal.immutableCopyOf("admins", admins2);
        this.type = type2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        builder.admins = Internal.copyOf("admins", this.admins);
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GroupMemberRoleChangeSysMessage)) {
            return false;
        }
        GroupMemberRoleChangeSysMessage o = (GroupMemberRoleChangeSysMessage) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unrecognized bytes are unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.handler, o.handler) || !this.admins.equals(o.admins) || !Internal.equals(this.type, o.type)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field with 0 meaning not yet computed, so a message
        // whose real hash is 0 recomputes on every call; the fields combine as ((u*37 +
        // handler)*37 + admins)*37 + type.
        int result = this.hashCode;
        if (result == 0) {
            result = (((((unknownFields().hashCode() * 37) + (this.handler != null ? this.handler.hashCode() : 0)) * 37) + this.admins.hashCode()) * 37) + (this.type != null ? this.type.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.handler != null) {
            builder.append(", handler=");
            builder.append(this.handler);
        }
        if (!this.admins.isEmpty()) {
            builder.append(", admins=");
            builder.append(this.admins);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        // Every appended segment begins with ", ", so replacing the first two characters turns the
        // leading separator into the prefix; with only type 2 set, ", type=2" becomes
        // "GroupMemberRoleChangeSysMessage{type=2}", and with nothing set the result is
        // "GroupMemberRoleChangeSysMessage{}".
        return builder.replace(0, 2, "GroupMemberRoleChangeSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GroupMemberRoleChangeSysMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public MemberInfo getHandler() {
        // When unset, a new empty MemberInfo is built on each call rather than cached, so callers
        // cannot store data into the message through it.
        return this.handler == null ? new MemberInfo.Builder().build() : this.handler;
    }

    public List<MemberInfo> getAdminsList() {
        return this.admins == null ? new ArrayList<>() : this.admins;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasAdminsList() {
        return this.admins != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    private static final class ProtoAdapter_GroupMemberRoleChangeSysMessage extends ProtoAdapter<GroupMemberRoleChangeSysMessage> {
        public ProtoAdapter_GroupMemberRoleChangeSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupMemberRoleChangeSysMessage.class);
        }

        @Override
        public int encodedSize(GroupMemberRoleChangeSysMessage value) {
            // Must agree byte for byte with encode below, since the writer relies on this size for
            // the length prefix; each admin element is counted with its own tag 2.
            return MemberInfo.ADAPTER.encodedSizeWithTag(1, value.handler) + MemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.admins) + UINT32.encodedSizeWithTag(3, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMemberRoleChangeSysMessage value) throws IOException {
            MemberInfo.ADAPTER.encodeWithTag(writer, 1, value.handler);
            MemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.admins);
            UINT32.encodeWithTag(writer, 3, value.type);
            // Unrecognized fields are written last, after the known tags, so data from newer
            // senders survives a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupMemberRoleChangeSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token brackets this nested message, letting nextTag return -1 at the end of its
            // declared length rather than the end of the whole stream.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence appends one element, so admins keep their wire
                        // order and repeated occurrences accumulate instead of overwriting.
                        builder.admins.add(MemberInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setType(UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept with their original wire encoding so they can be
                        // written back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GroupMemberRoleChangeSysMessage redact(GroupMemberRoleChangeSysMessage value) {
            Builder builder = value.newBuilder();
            if (builder.handler != null) {
                builder.handler = MemberInfo.ADAPTER.redact(builder.handler);
            }
            // Redaction recurses into the handler and each admin, then drops unknown fields, since
            // their contents cannot be inspected.
            Internal.redactElements(builder.admins, MemberInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GroupMemberRoleChangeSysMessage, Builder> {
        /**
         * Starts as an empty mutable list so decode can append to it directly.
         */
        public List<MemberInfo> admins = Internal.newMutableList();
        public MemberInfo handler;
        public Integer type;

        public Builder setHandler(MemberInfo handler2) {
            this.handler = handler2;
            return this;
        }

        /**
         * This appends the given list to the current one. The list must not contain null
         * elements.
         */
        public Builder addAllAdmins(List<MemberInfo> admins2) {
            // Validation runs before addAll, so a list containing null is rejected without
            // partially appending its elements.
            Internal.checkElementsNotNull(admins2);
            this.admins.addAll(admins2);
            return this;
        }

        public Builder setType(Integer type2) {
            this.type = type2;
            return this;
        }

        @Override
        public GroupMemberRoleChangeSysMessage build() {
            // Passes the builder's list to the constructor, which copies it, so the builder stays
            // reusable after build.
            return new GroupMemberRoleChangeSysMessage(this.handler, this.admins, this.type, super.buildUnknownFields());
        }
    }
}
