/*
 * Carries a request as an immutable Wire protobuf message with two optional unsigned 64-bit ids:
 * uid at tag 1 and peer at tag 2. Callers build it through the Builder or a constructor and call
 * toByteArray, which runs the nested adapter's encode. The adapter's decode loop goes the other
 * way, filling a Builder and calling build. newBuilder and build copy the fields and unknown
 * fields between message and builder, so edits happen on a copy. Absent ids stay null and are left
 * off the wire.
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

public final class CheckGreetPermissionRequest extends Message<CheckGreetPermissionRequest, CheckGreetPermissionRequest.Builder> {
    public static final ProtoAdapter<CheckGreetPermissionRequest> ADAPTER = new ProtoAdapter_CheckGreetPermissionRequest();
    public static final Long DEFAULT_PEER = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declared before uid but tagged 2. Encode writes uid first, so order on the wire follows the
     * tags, not the declarations.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * The arguments are uid then peer, the reverse of the field declarations. Both are Long, so
     * swapping them still compiles.
     */
    public CheckGreetPermissionRequest(Long uid, Long peer) {
        this(uid, peer, ByteString.EMPTY);
    }

    public CheckGreetPermissionRequest(Long uid, Long peer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.peer = peer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        // Keeps unrecognised tags, so rebuilding the message does not lose them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckGreetPermissionRequest)) {
            return false;
        }
        CheckGreetPermissionRequest checkGreetPermissionRequest = (CheckGreetPermissionRequest) obj;
        // Equal only when the unknown fields, uid and peer all match; two nulls count as equal.
        if (!(unknownFields().equals(checkGreetPermissionRequest.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, checkGreetPermissionRequest.uid) && com.squareup.wire.internal.Internal.equals(this.peer, checkGreetPermissionRequest.peer))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // A 0 in the inherited cache means the hash is not computed yet, so a message whose hash
        // is 0 recomputes it on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        Long value = this.uid;
        int result = 0;
        // Folds uid in as u*37 + uidHash, with null counting as 0. The final value is (u*37 +
        // uidHash)*37 + peerHash, so uid 2 and peer 7 give u*1369 + 74 + 7.
        hashCode = (hashCode * 37) + (value != null ? value.hashCode() : 0);
        value = this.peer;
        if (value != null) {
            result = value.hashCode();
        }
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
        // Swaps the leading ", " of the first present field for the class name. With nothing set
        // it yields CheckGreetPermissionRequest{}.
        StringBuilder replace = sb.replace(0, 2, "CheckGreetPermissionRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_CheckGreetPermissionRequest extends ProtoAdapter<CheckGreetPermissionRequest> {
        public ProtoAdapter_CheckGreetPermissionRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckGreetPermissionRequest.class);
        }

        @Override
        public int encodedSize(CheckGreetPermissionRequest checkGreetPermissionRequest) {
            // Null ids add 0 bytes, in line with encode skipping them.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, checkGreetPermissionRequest.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, checkGreetPermissionRequest.peer) + checkGreetPermissionRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckGreetPermissionRequest checkGreetPermissionRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, checkGreetPermissionRequest.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, checkGreetPermissionRequest.peer);
            // Unknown fields are written after both known ids.
            writer.writeBytes(checkGreetPermissionRequest.unknownFields());
        }

        @Override
        public CheckGreetPermissionRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes; endMessage needs the token from
                // beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public CheckGreetPermissionRequest redact(CheckGreetPermissionRequest checkGreetPermissionRequest) {
            Builder newBuilder = checkGreetPermissionRequest.newBuilder();
            // Drops only the unknown fields; uid and peer are kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<CheckGreetPermissionRequest, Builder> {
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
        public CheckGreetPermissionRequest build() {
            // Passes uid before peer to match the constructor's argument order.
            return new CheckGreetPermissionRequest(this.uid, this.peer, super.buildUnknownFields());
        }
    }
}
