/*
 * Holds a request that names a user id and a peer id, both unsigned 64-bit protobuf fields, and
 * converts it to and from the wire format through the Wire library. Instances are immutable. The
 * nested Builder collects values, either from setters or from the adapter's decode loop, and then
 * builds the request. ADAPTER writes uid as tag 1 and peer as tag 2, then writes back any
 * unrecognised fields so they survive a round trip. Equality and the cached hash cover those
 * unrecognised bytes as well as both ids.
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

public final class GetChatPeerOnlineStatusRequest extends Message<GetChatPeerOnlineStatusRequest, GetChatPeerOnlineStatusRequest.Builder> {
    /**
     * One shared adapter is passed to the super constructor, so encode, decode and toByteArray all
     * run through it.
     */
    public static final ProtoAdapter<GetChatPeerOnlineStatusRequest> ADAPTER = new ProtoAdapter_GetChatPeerOnlineStatusRequest();
    /**
     * A null field is left out of the encoded bytes; it is not written as this zero value.
     */
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Both ids are UINT64 but are held in a signed Long, so ids above Long.MAX_VALUE read back as
     * negative numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends com.squareup.wire.Message.Builder<GetChatPeerOnlineStatusRequest, Builder> {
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

        @Override
        public GetChatPeerOnlineStatusRequest build() {
            // Null builder fields pass straight through, so a request can be built with either id
            // missing; buildUnknownFields supplies any tags that were kept during decode.
            return new GetChatPeerOnlineStatusRequest(this.uid, this.peer, super.buildUnknownFields());
        }
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        // Copying unknown fields keeps tags this class does not know when a message is edited and
        // rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public GetChatPeerOnlineStatusRequest(Long uid, Long peer) {
        this(uid, peer, ByteString.EMPTY);
    }

    public GetChatPeerOnlineStatusRequest(Long uid, Long peer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChatPeerOnlineStatusRequest)) {
            return false;
        }
        GetChatPeerOnlineStatusRequest o = (GetChatPeerOnlineStatusRequest) other;
        // Unknown bytes are compared too, so two requests with the same ids but different
        // unrecognised fields are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.peer, o.peer);
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not computed yet; a hash that really comes out as 0 is simply
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with unknown-field hash U, uid 1 and peer 2 this gives (U*37+1)*37+2; a null id
        // counts as 0.
        int hashCode2 = (((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.peer != null ? this.peer.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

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
        // Each present field adds a leading comma and space, and replacing the first two
        // characters turns that prefix into the class name: uid=5 alone gives
        // GetChatPeerOnlineStatusRequest{uid=5}, and with no fields the empty builder yields
        // GetChatPeerOnlineStatusRequest{}.
        return builder.replace(0, 2, "GetChatPeerOnlineStatusRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_GetChatPeerOnlineStatusRequest extends ProtoAdapter<GetChatPeerOnlineStatusRequest> {
        public ProtoAdapter_GetChatPeerOnlineStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChatPeerOnlineStatusRequest.class);
        }

        @Override
        public int encodedSize(GetChatPeerOnlineStatusRequest value) {
            // A null field adds 0 bytes, which matches encode, since encode writes nothing for it.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChatPeerOnlineStatusRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            // Unknown fields are written last, after the known tags, as the raw bytes captured
            // during decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetChatPeerOnlineStatusRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of the current message; fields may arrive in any
                // order, and a repeated tag overwrites the earlier value.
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
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            // The token from beginMessage must be handed back here so the reader returns to the
            // enclosing message's bounds.
            protoReader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetChatPeerOnlineStatusRequest redact(GetChatPeerOnlineStatusRequest value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; neither id is marked redacted, so both are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
