/*
 * Represents a reply holding a single uint32 status code as an immutable Wire protobuf message.
 * parseFrom decodes bytes through the nested adapter's readFrom, which collects tag 1 and any
 * unknown tags into a Builder and then builds the message. getCode substitutes 0 when the code is
 * absent, and hasCode reports whether it was present.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class BlockResponse extends Message<BlockResponse, BlockResponse.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<BlockResponse> ADAPTER;
    public static final Integer DEFAULT_CODE;
    /**
     * Although the field is labelled required, neither build nor readFrom checks for it, so code
     * may be null. The uint32 is held in a Java Integer, so values above Integer.MAX_VALUE read
     * back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    /**
     * Uses ByteString.EMPTY, so a message built this way has no unknown fields.
     */
    public BlockResponse(Integer code) {
        this(code, ByteString.EMPTY);
    }

    public BlockResponse(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof BlockResponse)) {
            return false;
        } else {
            BlockResponse o = (BlockResponse)other;
            // A null code equals only another null code; two messages
            // are equal only if their unknown fields match as well.
            return !this.unknownFields().equals(o.unknownFields())?false:com.squareup.wire.internal.Internal.equals(this.code, o.code);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // A null code hashes as 0; the result is cached, with 0 standing for "not computed".
            result = result * 37 + (this.code != null?this.code.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With code=3 this gives "BlockResponse{code=3}", and with a null code it gives
        // "BlockResponse{code=null}".
        builder.append(", code=");
        builder.append(this.code);
        return builder.replace(0, 2, "BlockResponse{").append('}').toString();
    }

    static {
        ADAPTER = new BlockResponseAdapter();
        DEFAULT_CODE = Integer.valueOf(0);
    }

    /**
     * Decodes through readFrom and throws IOException on malformed input.
     */
    public static final BlockResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_CODE, which is 0, when code is null, so a missing code and an explicit 0
     * look the same here; hasCode tells them apart.
     */
    public Integer getCode() {
        return this.code == null?DEFAULT_CODE:this.code;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    private static final class BlockResponseAdapter extends ProtoAdapter {
        public BlockResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BlockResponse.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (BlockResponse) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((BlockResponse) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((BlockResponse) value);
        }

        public int computeSize(BlockResponse value) {
            // Gives 0 bytes for a null code, matching writeTo, which writes nothing for it.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, BlockResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public BlockResponse readFrom(ProtoReader reader) throws IOException {
            BlockResponse.Builder builder = new BlockResponse.Builder();
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 at the end of this message, and endMessage closes the scope
                // opened by beginMessage. A repeated tag 1 leaves the last value.
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw unknown fields and re-emitted by
                        // writeTo.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Produces a copy with the same code and no unknown fields.
         */
        public BlockResponse redact(BlockResponse value) {
            BlockResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BlockResponse, Builder> {
        public Integer code;

        public BlockResponse.Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * Builds without validation, so an empty builder yields a message whose code is null.
         */
        public BlockResponse build() {
            return new BlockResponse(this.code, super.buildUnknownFields());
        }
    }
}
