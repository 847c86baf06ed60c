/*
 * Defines an immutable Wire protobuf message with an unsigned 32-bit type under tag 1, one nested
 * MemberInfo handler under tag 2 and a repeated list of MemberInfo users under tag 3. Its adapter
 * sizes, writes and reads the message, handing nested entries to MemberInfo.ADAPTER. Decoding
 * fills a Builder whose users list grows one element per tag-3 entry, and build turns that list
 * into the message's list. Unrecognised tags are kept as unknown fields and written back after the
 * known ones.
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

public final class AllowOrBanChatSysMessage extends Message<AllowOrBanChatSysMessage, AllowOrBanChatSysMessage.Builder> {
    public static final ProtoAdapter<AllowOrBanChatSysMessage> ADAPTER = new ProtoAdapter_AllowOrBanChatSysMessage();
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Nested message under tag 2; null means absent and nothing is written.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo handler;
    /**
     * UINT32 held in a signed Integer, so values from 2^31 up appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    /**
     * Each element is encoded as its own tag-3 entry, so list order is the wire order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MemberInfo> users;

    public static final class Builder extends Message.Builder<AllowOrBanChatSysMessage, Builder> {
        public MemberInfo handler;
        public Integer type;
        /**
         * Starts as a mutable list so decode can append users one at a time as tag-3 entries
         * arrive.
         */
        public List<MemberInfo> users = Internal.newMutableList();

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setHandler(MemberInfo memberInfo) {
            this.handler = memberInfo;
            return this;
        }

        /**
         * This appends to the list; null elements are rejected.
         */
        public Builder addAllUsers(List<MemberInfo> list) {
            Internal.checkElementsNotNull(list);
            this.users.addAll(list);
            return this;
        }

        @Override
        public AllowOrBanChatSysMessage build() {
            // The builder's users list, with any appended entries, becomes the message's list
            // through the constructor.
            return new AllowOrBanChatSysMessage(this.type, this.handler, this.users, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AllowOrBanChatSysMessage extends ProtoAdapter<AllowOrBanChatSysMessage> {
        public ProtoAdapter_AllowOrBanChatSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, AllowOrBanChatSysMessage.class);
        }

        @Override
        public int encodedSize(AllowOrBanChatSysMessage allowOrBanChatSysMessage) {
            // Must match encode exactly for the enclosing length prefix; the repeated size covers
            // one tag and length-prefixed MemberInfo per user, and an empty list adds 0.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, allowOrBanChatSysMessage.type) + MemberInfo.ADAPTER.encodedSizeWithTag(2, allowOrBanChatSysMessage.handler)) + MemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, allowOrBanChatSysMessage.users)) + allowOrBanChatSysMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AllowOrBanChatSysMessage allowOrBanChatSysMessage) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, allowOrBanChatSysMessage.type);
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, allowOrBanChatSysMessage.handler);
            // Users are written in list order after type and handler, followed by the unknown
            // bytes.
            MemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, allowOrBanChatSysMessage.users);
            writer.writeBytes(allowOrBanChatSysMessage.unknownFields());
        }

        @Override
        public AllowOrBanChatSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; endMessage(token) closes the span
                // beginMessage opened.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // A second tag 2 replaces the earlier handler rather than merging with
                            // it.
                            builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 entry appends, so duplicates are kept and the input order
                            // is preserved, unlike tags 1 and 2 where the last value wins.
                            builder.users.add(MemberInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            // The peeked wire type picks the raw adapter that reads the unknown
                            // payload so it is kept.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public AllowOrBanChatSysMessage redact(AllowOrBanChatSysMessage allowOrBanChatSysMessage) {
            Builder newBuilder = allowOrBanChatSysMessage.newBuilder();
            // The handler is redacted only when present; redactElements then applies MemberInfo
            // redaction to each user in the builder's list.
            if (newBuilder.handler != null) {
                newBuilder.handler = MemberInfo.ADAPTER.redact(newBuilder.handler);
            }
            Internal.redactElements(newBuilder.users, MemberInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AllowOrBanChatSysMessage(Integer type, MemberInfo memberInfo, List<MemberInfo> list) {
        this(type, memberInfo, list, ByteString.EMPTY);
    }

    public AllowOrBanChatSysMessage(Integer type, MemberInfo memberInfo, List<MemberInfo> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.handler = memberInfo;
        // The message holds the list from Internal.immutableCopyOf, not the caller's list object.
        this.users = Internal.immutableCopyOf("users", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.handler = this.handler;
        // The builder gets its own list from Internal.copyOf, because decode-style appends and
        // redact's in-place element rewrite operate on builder.users.
        builder.users = Internal.copyOf("users", this.users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AllowOrBanChatSysMessage)) {
            return false;
        }
        AllowOrBanChatSysMessage allowOrBanChatSysMessage = (AllowOrBanChatSysMessage) obj;
        // List equality is element by element in order, so the same users in a different order
        // make the messages unequal.
        if (!(unknownFields().equals(allowOrBanChatSysMessage.unknownFields()) && Internal.equals(this.type, allowOrBanChatSysMessage.type) && Internal.equals(this.handler, allowOrBanChatSysMessage.handler) && this.users.equals(allowOrBanChatSysMessage.users))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field with 0 as the unset marker, so a hash of exactly
        // 0 is recomputed each time.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = 0;
        // For unknown-field hash U, type 2, no handler and no users this becomes ((37U + 2) * 37 +
        // 0) * 37 + 1 = 50653U + 2739, an empty List hashing to 1.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        if (this.handler != null) {
            result = this.handler.hashCode();
        }
        result = (hashCode + result) * 37;
        hashCode = this.users.hashCode();
        this.hashCode = result + hashCode;
        return result + hashCode;
    }

    @Override
    public String toString() {
        // Absent scalars and an empty users list are left out; with nothing set, replace clamps
        // its end index and yields AllowOrBanChatSysMessage{}.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.handler != null) {
            stringBuilder.append(", handler=");
            stringBuilder.append(this.handler);
        }
        if (!this.users.isEmpty()) {
            stringBuilder.append(", users=");
            stringBuilder.append(this.users);
        }
        // The leading ", " of the first field is replaced by the type name.
        return stringBuilder.replace(0, 2, "AllowOrBanChatSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AllowOrBanChatSysMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getType() {
        // An absent type reads as 0; hasType separates that from an explicit 0.
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public MemberInfo getHandler() {
        if (this.handler == null) {
            // A fresh MemberInfo with no fields set is built on each call and not stored, so it
            // stands in for a missing handler.
            return new MemberInfo.Builder().build();
        }
        return this.handler;
    }

    public List<MemberInfo> getUsersList() {
        if (this.users == null) {
            return new ArrayList<>();
        }
        return this.users;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasUsersList() {
        return this.users != null;
    }
}
