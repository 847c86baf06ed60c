/*
 * Holds the reply to a chat-message sync: a status code and text, two repeated lists of
 * ChatMessage and two 64-bit values, plus a Wire adapter that converts it to and from protobuf
 * bytes. parseFrom runs the adapter's decode loop into a Builder, where each tag 3 or 4 appends
 * one ChatMessage, and build() then turns the lists into immutable copies. Callers read values
 * through the getX methods, which replace a null scalar with its default, and the hasX methods,
 * which tell a null field from a set one. newBuilder copies the lists back into mutable ones, so
 * edits made on a builder do not reach the original message.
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

public final class SyncChatMessageResponse extends Message<SyncChatMessageResponse, SyncChatMessageResponse.Builder> {
    /**
     * Shared adapter; parseFrom decodes through it, and every instance passes it to the
     * superclass.
     */
    public static final ProtoAdapter<SyncChatMessageResponse> ADAPTER = new ProtoAdapter_SyncChatMessageResponse();
    /**
     * getRet, getThreadExptime and getPeerReadSeq return these defaults when their field is null.
     */
    public static final Long DEFAULT_PEER_READ_SEQ = 0L;
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_THREAD_EXPTIME = 0L;
    public static final String DEFAULT_ERROR_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Tag 6 is unsigned on the wire, while thread_exptime at tag 5 is signed INT64; both decode
     * into a Java Long.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer_read_seq;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Internal.copyOf gives the builder mutable lists of its own, so adding to them leaves
        // this message's lists unchanged.
        builder.chat_message = Internal.copyOf("chat_message", this.chat_message);
        builder.recall_message = Internal.copyOf("recall_message", this.recall_message);
        builder.thread_exptime = this.thread_exptime;
        builder.peer_read_seq = this.peer_read_seq;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public SyncChatMessageResponse(Integer ret, String error_msg, List<ChatMessage> chat_message, List<ChatMessage> recall_message, Long thread_exptime, Long peer_read_seq) {
        this(ret, error_msg, chat_message, recall_message, thread_exptime, peer_read_seq, ByteString.EMPTY);
    }

    public SyncChatMessageResponse(Integer ret, String error_msg, List<ChatMessage> chat_message, List<ChatMessage> recall_message, Long thread_exptime, Long peer_read_seq, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = ret;
        this.error_msg = error_msg;
        // immutableCopyOf takes a snapshot of each list, so later changes to the builder's lists
        // cannot alter a message that is already built.
        this.chat_message = Internal.immutableCopyOf("chat_message", chat_message);
        this.recall_message = Internal.immutableCopyOf("recall_message", recall_message);
        this.thread_exptime = thread_exptime;
        this.peer_read_seq = peer_read_seq;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncChatMessageResponse)) {
            return false;
        }
        SyncChatMessageResponse o = (SyncChatMessageResponse) other;
        // The lists are compared element by element in order with List.equals, while the scalars
        // use Internal.equals, where two nulls count as equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg) && this.chat_message.equals(o.chat_message) && this.recall_message.equals(o.recall_message) && Internal.equals(this.thread_exptime, o.thread_exptime) && Internal.equals(this.peer_read_seq, o.peer_read_seq))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is stored in the inherited hashCode field, with 0 marking "not computed", so a
        // true hash of 0 is recomputed on every call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int errorMsgHash;
        int peerReadSeqHash = 0;
        // Folds with 37 as the other messages do: (unknown*37 + ret)*37, then error_msg, each
        // list, thread_exptime and peer_read_seq, with null counting as 0; writing ret before the
        // unknown term does not change the sum.
        int result = ((this.ret != null ? this.ret.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
        if (this.error_msg != null) {
            errorMsgHash = this.error_msg.hashCode();
        } else {
            errorMsgHash = 0;
        }
        // The list hashes come from List.hashCode, so the order of the elements affects the
        // result.
        result = (((((((result + errorMsgHash) * 37) + this.chat_message.hashCode()) * 37) + this.recall_message.hashCode()) * 37) + (this.thread_exptime != null ? this.thread_exptime.hashCode() : 0)) * 37;
        if (this.peer_read_seq != null) {
            peerReadSeqHash = this.peer_read_seq.hashCode();
        }
        result += peerReadSeqHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.ret != null) {
            sb.append(", ret=");
            sb.append(this.ret);
        }
        if (this.error_msg != null) {
            sb.append(", error_msg=");
            sb.append(this.error_msg);
        }
        // The lists are left out when they are empty rather than when null, since a decoded
        // message with no tag 3 or 4 still holds empty lists.
        if (!this.chat_message.isEmpty()) {
            sb.append(", chat_message=");
            sb.append(this.chat_message);
        }
        if (!this.recall_message.isEmpty()) {
            sb.append(", recall_message=");
            sb.append(this.recall_message);
        }
        if (this.thread_exptime != null) {
            sb.append(", thread_exptime=");
            sb.append(this.thread_exptime);
        }
        if (this.peer_read_seq != null) {
            sb.append(", peer_read_seq=");
            sb.append(this.peer_read_seq);
        }
        // The first entry's ", " becomes the class name: with ret=0 and error_msg=ok, ", ret=0,
        // error_msg=ok" becomes "SyncChatMessageResponse{ret=0, error_msg=ok}".
        sb.replace(0, 2, "SyncChatMessageResponse{");
        sb.append('}');
        return sb.toString();
    }

    public static final SyncChatMessageResponse parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; any failure while reading it surfaces as the
        // adapter's IOException.
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when no status was sent; use hasRet to tell a missing status from an explicit 0.
     */
    public Integer getRet() {
        if (this.ret != null) {
            return this.ret;
        }
        return DEFAULT_RET;
    }

    /**
     * A missing error text comes back as an empty string, so callers never receive null from here.
     */
    public String getErrorMsg() {
        if (this.error_msg != null) {
            return this.error_msg;
        }
        return "";
    }

    /**
     * Returns the message's own immutable list when present; only the fallback is a fresh,
     * mutable, empty list.
     */
    public List<ChatMessage> getChatMessageList() {
        if (this.chat_message != null) {
            return this.chat_message;
        }
        return new ArrayList<>();
    }

    public List<ChatMessage> getRecallMessageList() {
        if (this.recall_message != null) {
            return this.recall_message;
        }
        return new ArrayList<>();
    }

    public Long getThreadExptime() {
        if (this.thread_exptime != null) {
            return this.thread_exptime;
        }
        return DEFAULT_THREAD_EXPTIME;
    }

    public Long getPeerReadSeq() {
        if (this.peer_read_seq != null) {
            return this.peer_read_seq;
        }
        return DEFAULT_PEER_READ_SEQ;
    }

    /**
     * The has methods report only whether a field is non-null; a field set to its default value
     * still counts as present.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasChatMessageList() {
        return this.chat_message != null;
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

    /**
     * Repeated field: each tag-3 record on the wire is one ChatMessage, and the list keeps the
     * order in which they arrived.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatMessage> chat_message;
    /**
     * INT64 rather than UINT64, so negative values are allowed; each negative value takes ten
     * varint bytes.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long thread_exptime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ChatMessage> recall_message;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    public static final class Builder extends Message.Builder<SyncChatMessageResponse, Builder> {
        /**
         * The builder's lists start empty and mutable, and decode appends to them directly instead
         * of going through addAll.
         */
        public List<ChatMessage> chat_message = Internal.newMutableList();
        public String error_msg;
        public Long peer_read_seq;
        public List<ChatMessage> recall_message = Internal.newMutableList();
        public Integer ret;
        public Long thread_exptime;

        public Builder setRet(Integer value) {
            this.ret = value;
            return this;
        }

        public Builder setErrorMsg(String value) {
            this.error_msg = value;
            return this;
        }

        /**
         * This appends to the builder's list. Every element is checked to be non-null first.
         */
        public Builder addAllChatMessage(List<ChatMessage> value) {
            Internal.checkElementsNotNull(value);
            this.chat_message.addAll(value);
            return this;
        }

        /**
         * Appends after any earlier additions rather than replacing them; the elements are
         * null-checked before the list changes.
         */
        public Builder addAllRecallMessage(List<ChatMessage> value) {
            Internal.checkElementsNotNull(value);
            this.recall_message.addAll(value);
            return this;
        }

        public Builder setThreadExptime(Long value) {
            this.thread_exptime = value;
            return this;
        }

        public Builder setPeerReadSeq(Long value) {
            this.peer_read_seq = value;
            return this;
        }

        @Override
        public SyncChatMessageResponse build() {
            // Passes the builder's mutable lists, and the constructor's immutableCopyOf makes the
            // message independent of them.
            return new SyncChatMessageResponse(this.ret, this.error_msg, this.chat_message, this.recall_message, this.thread_exptime, this.peer_read_seq, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncChatMessageResponse extends ProtoAdapter<SyncChatMessageResponse> {
        public ProtoAdapter_SyncChatMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncChatMessageResponse.class);
        }

        @Override
        public int encodedSize(SyncChatMessageResponse value) {
            // Each repeated field adds the size of every element, each with its own tag and length
            // prefix; this total must stay in step with encode.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + ChatMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, value.chat_message) + ChatMessage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.recall_message) + ProtoAdapter.INT64.encodedSizeWithTag(5, value.thread_exptime) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.peer_read_seq) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncChatMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            // asRepeated writes every element as a separate tag-3 record in list order, and an
            // empty list writes nothing.
            ChatMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.chat_message);
            ChatMessage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.recall_message);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.thread_exptime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.peer_read_seq);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncChatMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each occurrence appends one element, so n tag-3 records give a list of n
                        // messages in wire order.
                        builder.chat_message.add(ChatMessage.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.recall_message.add(ChatMessage.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setThreadExptime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 6:
                        builder.setPeerReadSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw bytes, so encode can write them back
                        // out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SyncChatMessageResponse redact(SyncChatMessageResponse value) {
            Builder builder = value.newBuilder();
            // redactElements applies ChatMessage's own redaction to every element of both lists;
            // the scalar fields are kept as they are.
            Internal.redactElements(builder.chat_message, ChatMessage.ADAPTER);
            Internal.redactElements(builder.recall_message, ChatMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
