/*
 * Wraps a single unsigned 32-bit ret_code (tag 1) in a Wire message with its own adapter and
 * builder. As in CheckPaymentResponse, build() does not check the field, so parseFrom can yield a
 * message whose ret_code is null. getRetCode turns that null into 0, and hasRetCode reports
 * whether tag 1 was present. Decoding keeps every other tag as unknown bytes, and encoding writes
 * ret_code followed by those bytes.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CommentRedPacketResponse extends Message<CommentRedPacketResponse, CommentRedPacketResponse.Builder> {
    public static final ProtoAdapter<CommentRedPacketResponse> ADAPTER = new ProtoAdapter_CommentRedPacketResponse();
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Although labelled REQUIRED, this field stays null when tag 1 is absent, because build()
     * accepts null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;

    public CommentRedPacketResponse(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public CommentRedPacketResponse(Integer retCode, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret_code = retCode;
    }

    /**
     * Copies ret_code, null or not, plus the unknown bytes into a fresh builder.
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommentRedPacketResponse)) {
            return false;
        }
        CommentRedPacketResponse commentRedPacketResponse = (CommentRedPacketResponse) obj;
        // Unknown fields are compared first, then ret_code through a null-tolerant helper.
        if (unknownFields().equals(commentRedPacketResponse.unknownFields())) {
            return com.squareup.wire.internal.Internal.equals(this.ret_code, commentRedPacketResponse.ret_code);
        }
        return false;
    }

    public final int hashCode() {
        // The cached value lives in the inherited hashCode field, and 0 means not yet computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With only one field this is unknownFields().hashCode() * 37 + ret_code.hashCode(), or 0
        // for a null ret_code; for example, no unknown fields and ret_code 3 give 0 * 37 + 3 = 3.
        i = (unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret_code is always printed, showing "null" when absent, e.g.
        // "CommentRedPacketResponse{ret_code=null}".
        stringBuilder.append(", ret_code=").append(this.ret_code);
        stringBuilder.replace(0, 2, "CommentRedPacketResponse{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Throws IOException for malformed bytes but not for a missing ret_code.
     */
    public static final CommentRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when ret_code is absent; check hasRetCode to tell that case from a real 0.
     */
    public final Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public final boolean hasRetCode() {
        return this.ret_code != null;
    }

    private static final class ProtoAdapter_CommentRedPacketResponse extends ProtoAdapter<CommentRedPacketResponse> {
        public ProtoAdapter_CommentRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CommentRedPacketResponse.class);
        }

        @Override
        public final int encodedSize(CommentRedPacketResponse commentRedPacketResponse) {
            // A null ret_code adds no bytes, and this stays equal to what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, commentRedPacketResponse.ret_code)
                    + commentRedPacketResponse.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter protoWriter, CommentRedPacketResponse commentRedPacketResponse) throws IOException {
            // Writes nothing for a null ret_code, so an absent code stays absent on re-encode.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, commentRedPacketResponse.ret_code);
            protoWriter.writeBytes(commentRedPacketResponse.unknownFields());
        }

        @Override
        public final CommentRedPacketResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                // With only one known tag, an if takes the place of a switch. Any tag other than 1
                // is stored as unknown and the loop moves on; tag 1 falls through to the read
                // below.
                if (tag != 1) {
                    // Keep fields this version does not know about
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                    continue;
                }
                // A repeated tag 1 overwrites the earlier value, so the last one wins.
                builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
            }
            protoReader.endMessage(token);
            // Returns even when tag 1 never appeared, leaving ret_code null.
            return builder.build();
        }

        @Override
        public final CommentRedPacketResponse redact(CommentRedPacketResponse commentRedPacketResponse) {
            // Keeps ret_code and clears only the unknown fields.
            Builder builder = commentRedPacketResponse.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CommentRedPacketResponse, Builder> {
        public Integer ret_code;

        public final Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        @Override
        public final CommentRedPacketResponse build() {
            // Builds without any required check, passing a null ret_code through.
            return new CommentRedPacketResponse(this.ret_code, super.buildUnknownFields());
        }
    }
}
