/*
 * Represents the reply to a chat-thread sync: a result code, an error text, a list of ChatThread
 * entries and a timestamp, converted to and from protobuf bytes with the Wire library. Incoming
 * bytes go through parseFrom to the nested adapter. Its decode loop fills a Builder field by field
 * and appends each ChatThread as it arrives, then build() creates the immutable message. The get
 * accessors substitute defaults for absent fields, while the has methods report whether a field
 * was set at all. Callers can therefore tell an explicit zero from a missing value. Bytes under
 * tags this class doesn't know are kept and written back out on encode.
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

public final class SyncChatThreadsResponse extends Message<SyncChatThreadsResponse, SyncChatThreadsResponse.Builder> {
    public static final ProtoAdapter<SyncChatThreadsResponse> ADAPTER = new ProtoAdapter_SyncChatThreadsResponse();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag 3 is repeated: each ChatThread is its own length-delimited entry on the wire, encoded
     * and decoded with ChatThread.ADAPTER.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatThread#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<ChatThread> chat_thread;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String error_msg;
    /**
     * Tag 1 is the result code, an unsigned 32-bit varint held in an Integer.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer ret;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 4)
    public final Long timestamp;

    public static final class Builder extends com.squareup.wire.Message.Builder<SyncChatThreadsResponse, Builder> {
        /**
         * Starts as an empty mutable list, so decode can append to it directly without a null
         * check.
         */
        public List<ChatThread> chat_thread = Internal.newMutableList();
        public String error_msg;
        public Integer ret;
        public Long timestamp;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        /**
         * This rejects null elements and then appends the caller's list to the builder's.
         */
        public Builder addAllChatThread(List<ChatThread> chat_thread) {
            Internal.checkElementsNotNull(chat_thread);
            this.chat_thread.addAll(chat_thread);
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SyncChatThreadsResponse build() {
            List<ChatThread> list = this.chat_thread;
            // The builder's list goes to the constructor, which stores what
            // Internal.immutableCopyOf returns rather than this reference.
            return new SyncChatThreadsResponse(this.ret, this.error_msg, list, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncChatThreadsResponse extends ProtoAdapter<SyncChatThreadsResponse> {
        public ProtoAdapter_SyncChatThreadsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncChatThreadsResponse.class);
        }

        public int encodedSize(SyncChatThreadsResponse value) {
            // The repeated adapter sizes every ChatThread with its own tag and length prefix, so
            // an empty list adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + ChatThread.ADAPTER.asRepeated().encodedSizeWithTag(3, value.chat_thread) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SyncChatThreadsResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // Threads are written in list order, and decode appends them in arrival order, so
            // their order survives a round trip.
            ChatThread.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.chat_thread);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        public SyncChatThreadsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 occurrence appends one element instead of replacing.
                            // Three ChatThread entries on the wire give a three-element list in
                            // arrival order.
                            builder.chat_thread.add(ChatThread.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are kept in raw form on the builder so they are
                            // re-emitted on encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // endMessage must pair with the token from beginMessage before build() runs.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public SyncChatThreadsResponse redact(SyncChatThreadsResponse value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into every ChatThread through its own adapter and then drops
            // unknown fields. ret, error_msg and timestamp are kept as they are.
            Internal.redactElements(builder.chat_thread, ChatThread.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SyncChatThreadsResponse(Integer ret, String error_msg, List<ChatThread> chat_thread, Long timestamp) {
        this(ret, error_msg, chat_thread, timestamp, ByteString.EMPTY);
    }

    public SyncChatThreadsResponse(Integer ret, String error_msg, List<ChatThread> chat_thread, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        // The field holds what Internal.immutableCopyOf returns, not the caller's reference.
        // equals, hashCode and toString all read it without a null check.
        this.chat_thread = Internal.immutableCopyOf("chat_thread", chat_thread);
        this.timestamp = timestamp;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // The builder gets the list returned by Internal.copyOf rather than this message's own
        // field, and later appends on the builder work on that list.
        builder.chat_thread = Internal.copyOf("chat_thread", this.chat_thread);
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncChatThreadsResponse)) {
            return false;
        }
        SyncChatThreadsResponse o = (SyncChatThreadsResponse) other;
        // Lists compare element by element in order, so the same threads in a different order make
        // two responses unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg) || !this.chat_thread.equals(o.chat_thread) || !Internal.equals(this.timestamp, o.timestamp)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = 0;
        // Uses the same 37-multiplier fold, with the list's order-dependent hashCode. For ret=0, a
        // null error_msg, an empty list and a null timestamp, the result is
        // (((h*37+0)*37+0)*37+1)*37+0, because an empty List hashes to 1.
        int hash = ((((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.error_msg != null ? this.error_msg.hashCode() : 0)) * 37) + this.chat_thread.hashCode()) * 37;
        // The timestamp is added last through i, which stays 0 when the timestamp is null.
        if (this.timestamp != null) {
            i = this.timestamp.hashCode();
        }
        result = hash + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }
        // An empty list is left out of the text, just as a null scalar is.
        if (!this.chat_thread.isEmpty()) {
            builder.append(", chat_thread=");
            builder.append(this.chat_thread);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        StringBuilder replace = builder.replace(0, 2, "SyncChatThreadsResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final SyncChatThreadsResponse parseFrom(byte[] bytes) throws IOException {
        // Decodes the entire array as a single response through ADAPTER.
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // An absent ret reads as DEFAULT_RET, which is 0. Use hasRet to tell that apart from a
        // reply that sent 0 explicitly, since decoding a tag-1 value of 0 still stores a non-null
        // Integer.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        // Falls back to an empty string, the same value as DEFAULT_ERROR_MSG.
        return this.error_msg == null ? "" : this.error_msg;
    }

    public List<ChatThread> getChatThreadList() {
        // Returns the stored list itself when present, not a new list.
        return this.chat_thread == null ? new ArrayList<>() : this.chat_thread;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public boolean hasRet() {
        // True only when ret was set, either by a setter or by tag 1 appearing in the decoded
        // bytes.
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasChatThreadList() {
        return this.chat_thread != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }
}
