/*
 * Encodes a request of three optional numbers as an immutable Wire protobuf message: uid and peer
 * as UINT64 at tags 1 and 2, and chat_type as UINT32 at tag 3. Callers fill a Builder or call a
 * constructor, then toByteArray runs the nested adapter's encode. The adapter's decode loop reads
 * tags back into a Builder and calls build. newBuilder copies the three fields and the unknown
 * fields out, so an edited copy can be built. A null field is left off the wire.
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

public final class ClearChatMessageRequest extends Message<ClearChatMessageRequest, ClearChatMessageRequest.Builder> {
    public static final ProtoAdapter<ClearChatMessageRequest> ADAPTER = new ProtoAdapter_ClearChatMessageRequest();
    public static final Integer DEFAULT_CHAT_TYPE = 0;
    public static final Long DEFAULT_PEER = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declared first but tagged 3. Order on the wire follows encode, which writes uid, peer, then
     * chat_type.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * The arguments are uid, peer, chat_type. uid and peer are both Long, so swapping them still
     * compiles.
     */
    public ClearChatMessageRequest(Long uid, Long peer, Integer chat_type) {
        this(uid, peer, chat_type, ByteString.EMPTY);
    }

    public ClearChatMessageRequest(Long uid, Long peer, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.chat_type = chat_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.chat_type = this.chat_type;
        // Carries unrecognised tags across the copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClearChatMessageRequest)) {
            return false;
        }
        ClearChatMessageRequest clearChatMessageRequest = (ClearChatMessageRequest) obj;
        // All four parts must match: unknown fields, uid, peer and chat_type. Two nulls count as
        // equal.
        if (!(unknownFields().equals(clearChatMessageRequest.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, clearChatMessageRequest.uid) && com.squareup.wire.internal.Internal.equals(this.peer, clearChatMessageRequest.peer) && com.squareup.wire.internal.Internal.equals(this.chat_type, clearChatMessageRequest.chat_type))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        Long value = this.uid;
        int result = 0;
        // Each step multiplies the running hash by 37 and adds the next field's hash, with null
        // counting as 0.
        hashCode = (hashCode * 37) + (value != null ? value.hashCode() : 0);
        value = this.peer;
        hashCode = (hashCode * 37) + (value != null ? value.hashCode() : 0);
        Integer chatType = this.chat_type;
        if (chatType != null) {
            result = chatType.hashCode();
        }
        // The final value is ((u*37 + uid)*37 + peer)*37 + chat_type. For example, uid 1, peer 2
        // and chat_type 3 give u*50653 + 1369 + 74 + 3.
        result += hashCode * 37;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uid != null) {
            sb.append(", uid=");
            sb.append(this.uid);
        }
        if (this.peer != null) {
            sb.append(", peer=");
            sb.append(this.peer);
        }
        if (this.chat_type != null) {
            sb.append(", chat_type=");
            sb.append(this.chat_type);
        }
        // With only peer 9 set the text is ClearChatMessageRequest{peer=9}. With no field set it
        // is ClearChatMessageRequest{}.
        StringBuilder replace = sb.replace(0, 2, "ClearChatMessageRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_ClearChatMessageRequest extends ProtoAdapter<ClearChatMessageRequest> {
        public ProtoAdapter_ClearChatMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearChatMessageRequest.class);
        }

        @Override
        public int encodedSize(ClearChatMessageRequest clearChatMessageRequest) {
            // Each null field adds 0 bytes, since encode writes nothing for it; the stored unknown
            // bytes are added on top.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, clearChatMessageRequest.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, clearChatMessageRequest.peer)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, clearChatMessageRequest.chat_type) + clearChatMessageRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearChatMessageRequest clearChatMessageRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, clearChatMessageRequest.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, clearChatMessageRequest.peer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, clearChatMessageRequest.chat_type);
            // Unknown fields are written last, after tag 3.
            writer.writeBytes(clearChatMessageRequest.unknownFields());
        }

        @Override
        public ClearChatMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means this message's bytes are used up; endMessage takes the token from
                // beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public ClearChatMessageRequest redact(ClearChatMessageRequest clearChatMessageRequest) {
            Builder newBuilder = clearChatMessageRequest.newBuilder();
            // Only the unknown fields are removed; all three known fields are kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<ClearChatMessageRequest, Builder> {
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

        @Override
        public ClearChatMessageRequest build() {
            // The arguments must follow the constructor's order: uid, peer, chat_type.
            return new ClearChatMessageRequest(this.uid, this.peer, this.chat_type, super.buildUnknownFields());
        }
    }
}
