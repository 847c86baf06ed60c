/*
 * Carries a request made of two unsigned 64-bit ids (uid, tag 1; peer, tag 2) and an unsigned
 * 32-bit chat_type (tag 3), and serializes it with the Wire runtime through the nested adapter.
 * Instances are immutable and come from Builder, which is filled either by hand or by the
 * adapter's decode. newBuilder copies the fields and unknown bytes back into a fresh Builder. A
 * null field counts as absent and is left out of the encoded bytes. toByteArray turns the whole
 * request into bytes in one call.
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

public final class DeleteThreadRequest extends Message<DeleteThreadRequest, DeleteThreadRequest.Builder> {
    public static final ProtoAdapter<DeleteThreadRequest> ADAPTER = new ProtoAdapter_DeleteThreadRequest();
    /**
     * None of these DEFAULT constants is applied inside this class, so unset fields stay null.
     */
    public static final Integer DEFAULT_CHAT_TYPE = 0;
    public static final Long DEFAULT_PEER = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    /**
     * UINT64 is carried in a Long, so ids above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public DeleteThreadRequest(Long uid, Long peer, Integer chat_type) {
        this(uid, peer, chat_type, ByteString.EMPTY);
    }

    public DeleteThreadRequest(Long uid, Long peer, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.chat_type = chat_type;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteThreadRequest)) {
            return false;
        }
        DeleteThreadRequest o = (DeleteThreadRequest) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.peer, o.peer) || !Internal.equals(this.chat_type, o.chat_type)) {
            return false;
        }
        return true;
    }

    /**
     * Computed once and cached, with 0 meaning not yet computed. The value is ((u*37 + h(uid))*37
     * + h(peer))*37 + h(chat_type), with 0 for each null field. For uid 7, no peer and chat_type 1
     * that gives u*50653 + 9583 + 1 = u*50653 + 9584.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int i;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.uid != null) {
                i = this.uid.hashCode();
            } else {
                i = 0;
            }
            hashCode = (hashCode + i) * 37;
            if (this.peer != null) {
                i = this.peer.hashCode();
            } else {
                i = 0;
            }
            hashCode = (hashCode + i) * 37;
            if (this.chat_type != null) {
                i = this.chat_type.hashCode();
            } else {
                i = 0;
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * The leading ", " of the first present field is replaced by the class name, so a request with
     * no fields set prints "DeleteThreadRequest{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.peer != null) {
            builder.append(", peer=").append(this.peer);
        }
        if (this.chat_type != null) {
            builder.append(", chat_type=").append(this.chat_type);
        }
        return builder.replace(0, 2, "DeleteThreadRequest{").append('}').toString();
    }

    /**
     * Delegates to ADAPTER, which writes tags 1 to 3 in order and then the unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_DeleteThreadRequest extends ProtoAdapter<DeleteThreadRequest> {
        public ProtoAdapter_DeleteThreadRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteThreadRequest.class);
        }

        public int encodedSize(DeleteThreadRequest value) {
            // This size must match exactly what encode writes, because a message that nests this
            // one uses it as the length prefix. For uid 300, no peer and chat_type 1: 1 key byte
            // plus 2 varint bytes, 0, then 1 plus 1, for 5 bytes plus the unknown bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.chat_type)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DeleteThreadRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.chat_type);
            // Appending the unknown bytes last keeps fields this class does not model when a
            // decoded request is sent on.
            writer.writeBytes(value.unknownFields());
        }

        public DeleteThreadRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // Leaving the loop on -1 reaches endMessage below, which must receive the token
                // from beginMessage to close this nesting level.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last uid, peer or
                        // chat_type read wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, instead of being skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only unknown fields are removed; uid, peer and chat_type are copied through unchanged.
         */
        public DeleteThreadRequest redact(DeleteThreadRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DeleteThreadRequest, Builder> {
        public Integer chat_type;
        public Long peer;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPeer(Long peer) {
            this.peer = peer;
            return this;
        }

        public Builder setChatType(Integer chat_type) {
            this.chat_type = chat_type;
            return this;
        }

        public DeleteThreadRequest build() {
            return new DeleteThreadRequest(this.uid, this.peer, this.chat_type, super.buildUnknownFields());
        }
    }
}
