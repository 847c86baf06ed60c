/*
 * Builds a request carrying a red packet id (tag 1), a user id (tag 2) and a text desc (tag 3),
 * all three required. Builder collects the values, and build() throws unless all three are
 * non-null. The nested adapter decodes into that same builder, so received bytes meet the same
 * rule. toByteArray runs the message through ADAPTER, which writes tags 1, 2 and 3 and then any
 * preserved unknown bytes. equals, hashCode and toString assume all three fields are set.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CommentRedPacketRequest extends Message<CommentRedPacketRequest, CommentRedPacketRequest.Builder> {
    public static final ProtoAdapter<CommentRedPacketRequest> ADAPTER = new ProtoAdapter_CommentRedPacketRequest();
    public static final String DEFAULT_DESC = "";
    public static final Long DEFAULT_RED_PACKET_ID = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * desc travels as a length-prefixed UTF-8 string. Any non-null text passes build(), including
     * the empty string; only null is rejected.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String desc;
    /**
     * Here red_packet_id is tag 1 and uid is tag 2, the reverse of CheckPaymentRequest, so the two
     * messages' bytes are not interchangeable.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long red_packet_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * The argument order is red_packet_id, uid, desc; both ids are Longs, so swapping them still
     * compiles.
     */
    public CommentRedPacketRequest(Long redPacketId, Long uid, String desc) {
        this(redPacketId, uid, desc, ByteString.EMPTY);
    }

    /**
     * Stores the values unchecked and keeps byteString as the unknown fields to re-emit on encode.
     */
    public CommentRedPacketRequest(Long redPacketId, Long uid, String desc, ByteString byteString) {
        super(ADAPTER, byteString);
        this.red_packet_id = redPacketId;
        this.uid = uid;
        this.desc = desc;
    }

    /**
     * Copies all three fields and the unknown bytes so an altered copy can be built from this
     * immutable message.
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.red_packet_id = this.red_packet_id;
        builder.uid = this.uid;
        builder.desc = this.desc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommentRedPacketRequest)) {
            return false;
        }
        CommentRedPacketRequest commentRedPacketRequest = (CommentRedPacketRequest) obj;
        // Plain equals on all three fields relies on them being non-null, as build() guarantees.
        // Unknown bytes must also match.
        if (unknownFields().equals(commentRedPacketRequest.unknownFields()) && this.red_packet_id.equals(commentRedPacketRequest.red_packet_id) && this.uid.equals(commentRedPacketRequest.uid)) {
            return this.desc.equals(commentRedPacketRequest.desc);
        }
        return false;
    }

    public final int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // true hash of 0 is recomputed each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With unknown hash U, red_packet_id 7, uid 5 and desc "a" (hash 97), the result is ((U*37
        // + 7)*37 + 5)*37 + 97 = 50653U + 9865. Int overflow simply wraps.
        i = (((((unknownFields().hashCode() * 37) + this.red_packet_id.hashCode()) * 37) + this.uid.hashCode()) * 37) + this.desc.hashCode();
        this.hashCode = i;
        return i;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", red_packet_id=").append(this.red_packet_id);
        stringBuilder.append(", uid=").append(this.uid);
        // desc is appended verbatim, e.g. "CommentRedPacketRequest{red_packet_id=7, uid=5,
        // desc=hi}".
        stringBuilder.append(", desc=").append(this.desc);
        stringBuilder.replace(0, 2, "CommentRedPacketRequest{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_CommentRedPacketRequest extends ProtoAdapter<CommentRedPacketRequest> {
        public ProtoAdapter_CommentRedPacketRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentRedPacketRequest.class);
        }

        @Override
        public final int encodedSize(CommentRedPacketRequest commentRedPacketRequest) {
            // The STRING size covers the tag, the length prefix and the UTF-8 bytes of desc. The
            // sum must equal what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, commentRedPacketRequest.red_packet_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, commentRedPacketRequest.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, commentRedPacketRequest.desc)
                    + commentRedPacketRequest.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter protoWriter, CommentRedPacketRequest commentRedPacketRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, commentRedPacketRequest.red_packet_id);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, commentRedPacketRequest.uid);
            // The fields are written in tag order 1, 2, 3, and the unknown bytes follow.
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, commentRedPacketRequest.desc);
            protoWriter.writeBytes(commentRedPacketRequest.unknownFields());
        }

        @Override
        public final CommentRedPacketRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // endMessage needs this token to restore the reader's bounds, and nextTag returns -1
            // at this message's end.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 3:
                        // Reads the text as UTF-8; a repeated tag 3 replaces the earlier text.
                        builder.setDesc(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    default:
                        // Keep fields this version does not know about
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(token);
            // Throws when any of tags 1, 2 or 3 was missing from the input.
            return builder.build();
        }

        @Override
        public final CommentRedPacketRequest redact(CommentRedPacketRequest commentRedPacketRequest) {
            // Keeps both ids and desc; only the unknown fields are cleared.
            Builder builder = commentRedPacketRequest.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CommentRedPacketRequest, Builder> {
        public String desc;
        public Long red_packet_id;
        public Long uid;

        public final Builder setRedPacketId(Long redPacketId) {
            this.red_packet_id = redPacketId;
            return this;
        }

        public final Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public final Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        @Override
        public final CommentRedPacketRequest build() {
            // Any null among the three aborts the build, so every built or decoded request is
            // complete.
            if (this.red_packet_id == null || this.uid == null || this.desc == null) {
                // The exception message names every missing field, not just the first null one
                // found.
                throw Internal.missingRequiredFields(this.red_packet_id, "red_packet_id", this.uid, "uid", this.desc, "desc");
            }
            // The collected unknown fields become the message's byte string, which is written back
            // out after tag 3.
            return new CommentRedPacketRequest(this.red_packet_id, this.uid, this.desc, super.buildUnknownFields());
        }
    }
}
