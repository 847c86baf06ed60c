/*
 * Encodes a request for a chat user setting, identified by a user id, a peer id and a chat type,
 * as a protobuf message handled by the Wire library. Values are collected in the Builder, either
 * through setters or by ADAPTER's decode loop, and build then fixes them in an immutable request.
 * ADAPTER writes uid, peer and chat_type as tags 1, 2 and 3, followed by any unrecognised fields
 * captured during decode, and toByteArray returns that encoding. Equality and the cached hash
 * include those unrecognised fields, while redact strips them.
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

public final class GetChatUserSettingRequest extends Message<GetChatUserSettingRequest, GetChatUserSettingRequest.Builder> {
    public static final ProtoAdapter<GetChatUserSettingRequest> ADAPTER = new ProtoAdapter_GetChatUserSettingRequest();
    /**
     * Zero defaults for the three fields; a null field is left out of the encoding and is not
     * written as zero.
     */
    public static final Integer DEFAULT_CHAT_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * chat_type is UINT32 held in a signed Integer, and the ids are UINT64 held in Long, so very
     * large unsigned values appear negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends com.squareup.wire.Message.Builder<GetChatUserSettingRequest, Builder> {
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
        public GetChatUserSettingRequest build() {
            // uid and peer are both Long, so swapping these two arguments would still compile but
            // would exchange the ids.
            return new GetChatUserSettingRequest(this.uid, this.peer, this.chat_type, super.buildUnknownFields());
        }
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.chat_type = this.chat_type;
        // Carries unknown fields across, so editing and rebuilding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public GetChatUserSettingRequest(Long uid, Long peer, Integer chat_type) {
        this(uid, peer, chat_type, ByteString.EMPTY);
    }

    public GetChatUserSettingRequest(Long uid, Long peer, Integer chat_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.chat_type = chat_type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChatUserSettingRequest)) {
            return false;
        }
        GetChatUserSettingRequest o = (GetChatUserSettingRequest) other;
        // Unknown bytes are compared along with the three fields.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.peer, o.peer) && Internal.equals(this.chat_type, o.chat_type);
    }

    @Override
    public int hashCode() {
        // i receives chat_type's hash, or 0 when it is null.
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Folds the fields in the order uid, peer, chat_type with multiplier 37; for example,
        // unknown hash U, uid 1, peer 2 and chat_type 3 give ((U*37+1)*37+2)*37+3.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
        if (this.peer != null) {
            hashCode = this.peer.hashCode();
        } else {
            hashCode = 0;
        }
        // The local hashCode is reused as a scratch variable: it first holds peer's hash, then the
        // final result.
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.chat_type != null) {
            i = this.chat_type.hashCode();
        }
        hashCode = hashCode2 + i;
        // Caches the result; a result of 0 cannot be told apart from an uncached hash, so it is
        // recomputed on the next call.
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Null fields are left out, and unknown fields are appended after tag 3.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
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
        // The leading comma and space from the first present field are replaced by the class name;
        // with nothing set the result is GetChatUserSettingRequest{}.
        return builder.replace(0, 2, "GetChatUserSettingRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_GetChatUserSettingRequest extends ProtoAdapter<GetChatUserSettingRequest> {
        public ProtoAdapter_GetChatUserSettingRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChatUserSettingRequest.class);
        }

        @Override
        public int encodedSize(GetChatUserSettingRequest value) {
            // Must equal what encode writes; null fields count 0 bytes because they are skipped.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.chat_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChatUserSettingRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.chat_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetChatUserSettingRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                // -1 marks the end of this message; the order of tags in the input does not
                // matter, and a repeated tag keeps its last value.
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 3:
                        builder.setChatType(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire encoding so encode writes
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            // Pairs with the token from beginMessage to restore the reader's limit.
            protoReader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetChatUserSettingRequest redact(GetChatUserSettingRequest value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; uid, peer and chat_type are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
