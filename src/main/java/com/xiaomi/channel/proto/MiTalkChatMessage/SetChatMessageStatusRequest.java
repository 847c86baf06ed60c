/*
 * Defines an immutable Wire protobuf message with four optional fields: uid, peer and seq as
 * UINT64 on tags 1 to 3, and result as UINT32 on tag 4. It also keeps any unrecognized tags as raw
 * bytes. Instances are built through Builder or the constructors and encoded by toByteArray
 * through the static ADAPTER. The adapter's decode rebuilds a message by looping over tags and
 * filling a Builder. A null field means absent on the wire, and equals, hashCode and toString all
 * treat it that way.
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

public final class SetChatMessageStatusRequest extends Message<SetChatMessageStatusRequest, SetChatMessageStatusRequest.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Java runs static initializers in textual order: ADAPTER and the first two defaults are set
     * inline here, then the static block further down sets DEFAULT_SEQ and DEFAULT_RESULT.
     */
    public static final ProtoAdapter<SetChatMessageStatusRequest> ADAPTER = new SetChatMessageStatusRequest.ProtoAdapter_SetChatMessageStatusRequest();
    public static final Long DEFAULT_UID = Long.valueOf(0L);
    public static final Long DEFAULT_PEER = Long.valueOf(0L);
    public static final Long DEFAULT_SEQ;
    public static final Integer DEFAULT_RESULT;
    @WireField(tag= 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64" )
    public final Long uid;
    @WireField(tag= 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64" )
    public final Long peer;
    /**
     * seq is UINT64 in a Long in this message, so values above Long.MAX_VALUE read back as
     * negative; result stays UINT32 in an Integer.
     */
    @WireField(tag= 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64" )
    public final Long seq;
    @WireField(tag= 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32" )
    public final Integer result;

    public SetChatMessageStatusRequest(Long uid, Long peer, Long seq, Integer result) {
        this(uid, peer, seq, result, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the bytes of tags not handled by decode, so a decoded request
     * re-encodes with them intact.
     */
    public SetChatMessageStatusRequest(Long uid, Long peer, Long seq, Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
        this.seq = seq;
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.seq = this.seq;
        builder.result = this.result;
        // Copying the unknown bytes keeps them through a Builder round trip; redact clears them
        // only afterwards.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SetChatMessageStatusRequest)) {
            return false;
        } else {
            SetChatMessageStatusRequest request = (SetChatMessageStatusRequest)other;
            // Checks the unknown bytes first, then uid, peer, seq and result with the null-safe
            // Internal.equals; null and 0 count as different.
            return !this.unknownFields().equals(request.unknownFields())?false:(!Internal.equals(this.uid, request.uid)?false:(!Internal.equals(this.peer, request.peer)?false:(!Internal.equals(this.seq, request.seq)?false:Internal.equals(this.result, request.result))));
        }
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // 0 marks the inherited cache as empty, so a hash that computes to exactly 0 is recomputed
        // on each call.
        if(hashCode == 0) {
            // Folds in each field as running*37 + field hash, with null counting as 0; overflow
            // wraps.
            hashCode = ((((this.unknownFields().hashCode() * 37 + (this.uid != null?this.uid.hashCode():0)) * 37 + (this.peer != null?this.peer.hashCode():0)) * 37 + (this.seq != null?this.seq.hashCode():0)) * 37 + (this.result != null?this.result.hashCode():0));
            this.hashCode = hashCode;
        }

        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }

        if(this.peer != null) {
            builder.append(", peer=");
            builder.append(this.peer);
        }

        if(this.seq != null) {
            builder.append(", seq=");
            builder.append(this.seq);
        }

        if(this.result != null) {
            builder.append(", result=");
            builder.append(this.result);
        }

        // Strips the leading ", " of the first present pair: uid=3 alone gives
        // "SetChatMessageStatusRequest{uid=3}". With nothing set, the empty buffer yields
        // "SetChatMessageStatusRequest{}" because replace clamps its end to the length.
        return builder.replace(0, 2, "SetChatMessageStatusRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    static {
        DEFAULT_SEQ = Long.valueOf(0L);
        DEFAULT_RESULT = Integer.valueOf(0);
    }

    private static final class ProtoAdapter_SetChatMessageStatusRequest extends ProtoAdapter<SetChatMessageStatusRequest> {
        public ProtoAdapter_SetChatMessageStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SetChatMessageStatusRequest.class);
        }

        @Override
        public int encodedSize(SetChatMessageStatusRequest request) {
            // Must equal the bytes encode produces; null fields add 0. For example, uid=1 and
            // result=0 give 2 + 2 = 4 bytes plus the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.peer) + ProtoAdapter.UINT64.encodedSizeWithTag(3, request.seq) + ProtoAdapter.UINT32.encodedSizeWithTag(4, request.result) + request.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetChatMessageStatusRequest request) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.peer);
            // Fields go out in tag order 1 to 4, then the preserved unknown bytes; null values are
            // skipped.
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, request.result);
            writer.writeBytes(request.unknownFields());
        }

        @Override
        public SetChatMessageStatusRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 signals the end of this message; endMessage needs the token from beginMessage
                // before the built request is returned.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Decoded as UINT64 to match the Long field; if a tag repeats, the last
                        // value wins.
                        builder.setSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setResult(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are read by wire type and stored so they survive
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public SetChatMessageStatusRequest redact(SetChatMessageStatusRequest request) {
            Builder builder = request.newBuilder();
            // Redaction removes only the unknown fields; uid, peer, seq and result are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetChatMessageStatusRequest, Builder> {
        /**
         * Public fields that newBuilder sets directly; build copies their current values into a
         * new immutable request.
         */
        public Long uid;
        public Long peer;
        public Long seq;
        public Integer result;

        public Builder() {
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPeer(Long peer) {
            this.peer = peer;
            return this;
        }

        public Builder setSeq(Long seq) {
            this.seq = seq;
            return this;
        }

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public SetChatMessageStatusRequest build() {
            return new SetChatMessageStatusRequest(this.uid, this.peer, this.seq, this.result, super.buildUnknownFields());
        }
    }
}
