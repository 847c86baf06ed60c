/*
 * Models one chat conversation as an immutable Wire protocol-buffer message under tags 1 to 10:
 * the peer user, an unread count, sequence markers, two repeated lists of ChatMessage, per-user
 * settings, an expiry value, a thread type and group info. Bytes come in through parseFrom, where
 * the nested adapter reads tags in a loop and fills a Builder whose build() calls the full
 * constructor. toByteArray runs the reverse path through the same adapter. Unknown tags survive a
 * decode, are written back after the known fields, and take part in equals and hashCode. Getters
 * replace absent values with defaults, while the has methods report whether a field was present.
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

/**
 * Scalar and nested fields are final, and both list fields hold lists passed through
 * Internal.immutableCopyOf, so any change goes through newBuilder and build.
 */
public final class ChatThread extends Message<ChatThread, ChatThread.Builder> {
    /**
     * Shared by every instance: the constructor passes it to the superclass, and toByteArray and
     * parseFrom use it.
     */
    public static final ProtoAdapter<ChatThread> ADAPTER = new ProtoAdapter_ChatThread();
    /**
     * The getters return these when the matching field is absent; the fields themselves stay null.
     */
    public static final Integer DEFAULT_UNREAD_COUNT = 0;
    public static final Long DEFAULT_MAX_SEQ = 0L;
    public static final Long DEFAULT_THREAD_EXPTIME = 0L;
    public static final Long DEFAULT_PEER_READ_SEQ = 0L;
    public static final Integer DEFAULT_THREAD_TYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MsgUser#ADAPTER"
    )
    public final MsgUser peer;
    /**
     * Declared UINT32 but held in a Java Integer, so a wire value above 2147483647 reads back as a
     * negative number; thread_type at tag 9 behaves the same way.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer unread_count;
    /**
     * UINT64 held in a Long: values above Long.MAX_VALUE appear negative in Java. peer_read_seq at
     * tag 8 is the same, while thread_exptime at tag 7 is a signed INT64.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long max_seq;
    /**
     * Repeated message field: each tag-4 entry on the wire is one element, appended in the order
     * read, so list order is wire order. recall_message at tag 6 uses the same ChatMessage adapter
     * and rules.
     */
    @WireField(
            tag = 4,
            adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ChatMessage> chat_message;
    @WireField(
            tag = 5,
            adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting#ADAPTER"
    )
    public final ChatUserSetting setting;
    @WireField(
            tag = 6,
            adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ChatMessage> recall_message;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long thread_exptime;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long peer_read_seq;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer thread_type;
    @WireField(
            tag = 10,
            adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatGroupInfo#ADAPTER"
    )
    public final ChatGroupInfo chat_group;

    /**
     * Form for messages created in code; it carries no unknown fields.
     */
    public ChatThread(MsgUser peer, Integer unread_count, Long max_seq, List<ChatMessage> chat_message, ChatUserSetting setting, List<ChatMessage> recall_message, Long thread_exptime, Long peer_read_seq, Integer thread_type, ChatGroupInfo chat_group) {
        this(peer, unread_count, max_seq, chat_message, setting, recall_message, thread_exptime, peer_read_seq, thread_type, chat_group, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build; the unknown-field bytes go to the superclass and
     * come back through unknownFields() for encoding and equality.
     */
    public ChatThread(MsgUser peer, Integer unread_count, Long max_seq, List<ChatMessage> chat_message, ChatUserSetting setting, List<ChatMessage> recall_message, Long thread_exptime, Long peer_read_seq, Integer thread_type, ChatGroupInfo chat_group, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.peer = peer;
        this.unread_count = unread_count;
        this.max_seq = max_seq;
        this.chat_message = Internal.immutableCopyOf("chat_message", chat_message);
        this.setting = setting;
        this.recall_message = Internal.immutableCopyOf("recall_message", recall_message);
        this.thread_exptime = thread_exptime;
        this.peer_read_seq = peer_read_seq;
        this.thread_type = thread_type;
        this.chat_group = chat_group;
    }

    /**
     * Copies every field into a fresh Builder so the result can be edited and rebuilt without
     * touching this instance; nested messages are shared by reference.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.peer = this.peer;
        builder.unread_count = this.unread_count;
        builder.max_seq = this.max_seq;
        // The lists go through Internal.copyOf instead of plain assignment, so the builder holds
        // its own list to add to.
        builder.chat_message = Internal.copyOf("chat_message", this.chat_message);
        builder.setting = this.setting;
        builder.recall_message = Internal.copyOf("recall_message", this.recall_message);
        builder.thread_exptime = this.thread_exptime;
        builder.peer_read_seq = this.peer_read_seq;
        builder.thread_type = this.thread_type;
        builder.chat_group = this.chat_group;
        // Carries the unknown fields over, so a decode, newBuilder, build round trip keeps tags
        // this class does not define.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two threads are equal only when the unknown fields and all ten declared fields match.
     * Internal.equals treats two nulls as equal, and the lists are compared with List.equals,
     * which depends on element order.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ChatThread)) {
            return false;
        } else {
            ChatThread o = (ChatThread)other;
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.peer, o.peer) ? false : (!Internal.equals(this.unread_count, o.unread_count) ? false : (!Internal.equals(this.max_seq, o.max_seq) ? false : (!this.chat_message.equals(o.chat_message) ? false : (!Internal.equals(this.setting, o.setting) ? false : (!this.recall_message.equals(o.recall_message) ? false : (!Internal.equals(this.thread_exptime, o.thread_exptime) ? false : (!Internal.equals(this.peer_read_seq, o.peer_read_seq) ? false : (!Internal.equals(this.thread_type, o.thread_type) ? false : Internal.equals(this.chat_group, o.chat_group))))))))));
        }
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, where 0 means not yet
     * computed; a message whose hash works out to 0 is recomputed on each call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each field folds in as result * 37 + field hash, with null counting as 0. It covers
            // the same fields equals compares, so equal messages hash equally.
            result = result * 37 + (this.peer != null ? this.peer.hashCode() : 0);
            result = result * 37 + (this.unread_count != null ? this.unread_count.hashCode() : 0);
            result = result * 37 + (this.max_seq != null ? this.max_seq.hashCode() : 0);
            result = result * 37 + this.chat_message.hashCode();
            result = result * 37 + (this.setting != null ? this.setting.hashCode() : 0);
            result = result * 37 + this.recall_message.hashCode();
            result = result * 37 + (this.thread_exptime != null ? this.thread_exptime.hashCode() : 0);
            result = result * 37 + (this.peer_read_seq != null ? this.peer_read_seq.hashCode() : 0);
            result = result * 37 + (this.thread_type != null ? this.thread_type.hashCode() : 0);
            result = result * 37 + (this.chat_group != null ? this.chat_group.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Only present fields are listed (non-null scalars and nested messages, non-empty lists), and
     * each entry is prefixed with ", ".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.peer != null) {
            builder.append(", peer=");
            builder.append(this.peer);
        }

        if (this.unread_count != null) {
            builder.append(", unread_count=");
            builder.append(this.unread_count);
        }

        if (this.max_seq != null) {
            builder.append(", max_seq=");
            builder.append(this.max_seq);
        }

        if (!this.chat_message.isEmpty()) {
            builder.append(", chat_message=");
            builder.append(this.chat_message);
        }

        if (this.setting != null) {
            builder.append(", setting=");
            builder.append(this.setting);
        }

        if (!this.recall_message.isEmpty()) {
            builder.append(", recall_message=");
            builder.append(this.recall_message);
        }

        if (this.thread_exptime != null) {
            builder.append(", thread_exptime=");
            builder.append(this.thread_exptime);
        }

        if (this.peer_read_seq != null) {
            builder.append(", peer_read_seq=");
            builder.append(this.peer_read_seq);
        }

        if (this.thread_type != null) {
            builder.append(", thread_type=");
            builder.append(this.thread_type);
        }

        if (this.chat_group != null) {
            builder.append(", chat_group=");
            builder.append(this.chat_group);
        }

        // Replaces the leading ", " of the first entry with "ChatThread{" and closes with "}".
        // With no field present the buffer is empty, StringBuilder.replace clamps the end to the
        // length, and the result is "ChatThread{}".
        return builder.replace(0, 2, "ChatThread{").append('}').toString();
    }

    /**
     * Serialises through ADAPTER, which calls the nested adapter's encode below.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array through the nested adapter's tag loop; read errors surface as the
     * declared IOException.
     */
    public static final ChatThread parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * When peer is absent, this builds and returns a new empty MsgUser on each call rather than
     * null, so only hasPeer tells absence from an empty peer; getSetting and getChatGroup work the
     * same way.
     */
    public MsgUser getPeer() {
        return this.peer == null ? (new MsgUser.Builder()).build() : this.peer;
    }

    /**
     * Falls back to the shared default of 0; use hasUnreadCount to tell an absent count from a
     * real 0.
     */
    public Integer getUnreadCount() {
        return this.unread_count == null ? DEFAULT_UNREAD_COUNT : this.unread_count;
    }

    public Long getMaxSeq() {
        return this.max_seq == null ? DEFAULT_MAX_SEQ : this.max_seq;
    }

    /**
     * The null branch returns a new mutable ArrayList that is not stored in the message; otherwise
     * the message's own list is returned.
     */
    public List<ChatMessage> getChatMessageList() {
        return this.chat_message == null ? new ArrayList<>() : this.chat_message;
    }

    public ChatUserSetting getSetting() {
        return this.setting == null ? (new ChatUserSetting.Builder()).build() : this.setting;
    }

    public List<ChatMessage> getRecallMessageList() {
        return this.recall_message == null ? new ArrayList<>() : this.recall_message;
    }

    public Long getThreadExptime() {
        return this.thread_exptime == null ? DEFAULT_THREAD_EXPTIME : this.thread_exptime;
    }

    public Long getPeerReadSeq() {
        return this.peer_read_seq == null ? DEFAULT_PEER_READ_SEQ : this.peer_read_seq;
    }

    public Integer getThreadType() {
        return this.thread_type == null ? DEFAULT_THREAD_TYPE : this.thread_type;
    }

    public ChatGroupInfo getChatGroup() {
        return this.chat_group == null ? (new ChatGroupInfo.Builder()).build() : this.chat_group;
    }

    public boolean hasPeer() {
        return this.peer != null;
    }

    public boolean hasUnreadCount() {
        return this.unread_count != null;
    }

    public boolean hasMaxSeq() {
        return this.max_seq != null;
    }

    /**
     * Checks only the list reference, so it returns true for a present but empty list; test
     * isEmpty on getChatMessageList to know whether any messages exist.
     */
    public boolean hasChatMessageList() {
        return this.chat_message != null;
    }

    public boolean hasSetting() {
        return this.setting != null;
    }

    public boolean hasRecallMessageList() {
        return this.recall_message != null;
    }

    public boolean hasThreadExptime() {
        return this.thread_exptime != null;
    }

    public boolean hasPeerReadSeq() {
        return this.peer_read_seq != null;
    }

    public boolean hasThreadType() {
        return this.thread_type != null;
    }

    public boolean hasChatGroup() {
        return this.chat_group != null;
    }

    /**
     * Maps ChatThread to and from the protobuf wire format. encodedSize and encode must visit the
     * same fields with the same tags and adapters, or the length prefix written for an enclosing
     * message will not match the bytes that follow.
     */
    private static final class ProtoAdapter_ChatThread extends ProtoAdapter<ChatThread> {
        public ProtoAdapter_ChatThread() {
            // Declares the message length-delimited, which is how it is framed when nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, ChatThread.class);
        }

        /**
         * Sums each field's tagged size plus the size of the retained unknown-field bytes;
         * asRepeated counts every list element with its own tag.
         */
        public int encodedSize(ChatThread value) {
            return MsgUser.ADAPTER.encodedSizeWithTag(1, value.peer) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.unread_count) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.max_seq) + ChatMessage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.chat_message) + ChatUserSetting.ADAPTER.encodedSizeWithTag(5, value.setting) + ChatMessage.ADAPTER.asRepeated().encodedSizeWithTag(6, value.recall_message) + ProtoAdapter.INT64.encodedSizeWithTag(7, value.thread_exptime) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.peer_read_seq) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.thread_type) + ChatGroupInfo.ADAPTER.encodedSizeWithTag(10, value.chat_group) + value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order 1 to 10. This decode loop accepts any order, but the set
         * of fields written must stay in step with encodedSize.
         */
        public void encode(ProtoWriter writer, ChatThread value) throws IOException {
            MsgUser.ADAPTER.encodeWithTag(writer, 1, value.peer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.unread_count);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.max_seq);
            ChatMessage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.chat_message);
            ChatUserSetting.ADAPTER.encodeWithTag(writer, 5, value.setting);
            ChatMessage.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.recall_message);
            ProtoAdapter.INT64.encodeWithTag(writer, 7, value.thread_exptime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.peer_read_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.thread_type);
            ChatGroupInfo.ADAPTER.encodeWithTag(writer, 10, value.chat_group);
            // Unknown fields go last as raw bytes, so tags this class does not define are emitted
            // again unchanged.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the reader reports the end and sends each one to its builder setter.
         * When a scalar or nested tag appears twice, the later value replaces the earlier, while
         * repeated tags append.
         */
        public ChatThread decode(ProtoReader reader) throws IOException {
            ChatThread.Builder builder = new ChatThread.Builder();
            // The token marks this message's bounds; endMessage must be called with it once the
            // tags run out so the reader returns to the enclosing message at the right place.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // A -1 from nextTag means this message has no more fields.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setPeer(MsgUser.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setUnreadCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setMaxSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        // Adds straight to the builder's mutable list instead of calling a setter,
                        // since each occurrence is one more element.
                        builder.chat_message.add(ChatMessage.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setSetting(ChatUserSetting.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.recall_message.add(ChatMessage.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setThreadExptime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 8:
                        builder.setPeerReadSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setThreadType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setChatGroup(ChatGroupInfo.ADAPTER.decode(reader));
                        break;
                    // Unrecognised tag: its raw value is read in whatever wire encoding it has and
                    // kept, so encode writes it again and equals counts it.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Returns a copy in which nested messages are redacted by their own adapters and unknown
         * fields are dropped; scalar fields stay as they are because none here is marked redacted.
         */
        public ChatThread redact(ChatThread value) {
            ChatThread.Builder builder = value.newBuilder();
            if (builder.peer != null) {
                builder.peer = MsgUser.ADAPTER.redact(builder.peer);
            }

            // Redacts in place the list the builder received from newBuilder, element by element
            // with the ChatMessage adapter.
            Internal.redactElements(builder.chat_message, ChatMessage.ADAPTER);
            if (builder.setting != null) {
                builder.setting = ChatUserSetting.ADAPTER.redact(builder.setting);
            }

            Internal.redactElements(builder.recall_message, ChatMessage.ADAPTER);
            if (builder.chat_group != null) {
                builder.chat_group = ChatGroupInfo.ADAPTER.redact(builder.chat_group);
            }

            // Unknown fields are cleared since this adapter has no schema to redact them by.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area for code and for decode. Its fields are public, and each call to
     * build() produces a new ChatThread from the current values.
     */
    public static final class Builder extends Message.Builder<ChatThread, ChatThread.Builder> {
        public MsgUser peer;
        public Integer unread_count;
        public Long max_seq;
        /**
         * Starts as an empty mutable list rather than null, so decode can append to it directly
         * and the constructor always receives a list.
         */
        public List<ChatMessage> chat_message = Internal.newMutableList();
        public ChatUserSetting setting;
        public List<ChatMessage> recall_message = Internal.newMutableList();
        public Long thread_exptime;
        public Long peer_read_seq;
        public Integer thread_type;
        public ChatGroupInfo chat_group;

        public Builder() {
        }

        public Builder setPeer(MsgUser peer) {
            this.peer = peer;
            return this;
        }

        public Builder setUnreadCount(Integer unread_count) {
            this.unread_count = unread_count;
            return this;
        }

        public Builder setMaxSeq(Long max_seq) {
            this.max_seq = max_seq;
            return this;
        }

        /**
         * This appends to the current list.
         */
        public Builder addAllChatMessage(List<ChatMessage> chat_message) {
            // Null elements are rejected before any are added, so a failing call leaves the
            // builder's list as it was.
            Internal.checkElementsNotNull(chat_message);
            this.chat_message.addAll(chat_message);
            return this;
        }

        public Builder setSetting(ChatUserSetting setting) {
            this.setting = setting;
            return this;
        }

        /**
         * Appends to the recall list with the same null check as addAllChatMessage.
         */
        public Builder addAllRecallMessage(List<ChatMessage> recall_message) {
            Internal.checkElementsNotNull(recall_message);
            this.recall_message.addAll(recall_message);
            return this;
        }

        public Builder setThreadExptime(Long thread_exptime) {
            this.thread_exptime = thread_exptime;
            return this;
        }

        public Builder setPeerReadSeq(Long peer_read_seq) {
            this.peer_read_seq = peer_read_seq;
            return this;
        }

        public Builder setThreadType(Integer thread_type) {
            this.thread_type = thread_type;
            return this;
        }

        public Builder setChatGroup(ChatGroupInfo chat_group) {
            this.chat_group = chat_group;
            return this;
        }

        /**
         * Passes the builder's lists and the accumulated unknown fields to the full constructor,
         * which stores its own immutable lists.
         */
        public ChatThread build() {
            return new ChatThread(this.peer, this.unread_count, this.max_seq, this.chat_message, this.setting, this.recall_message, this.thread_exptime, this.peer_read_seq, this.thread_type, this.chat_group, super.buildUnknownFields());
        }
    }
}
