/*
 * Wraps a single optional ret code as a protobuf message and converts it to and from bytes with
 * the Wire runtime. Bytes come in through parseFrom, whose adapter decode loop fills a Builder
 * that build() turns into an immutable message. The same adapter's encodedSize and encode write it
 * back out. Tags other than 1 are kept as unknown-field bytes, so they survive a decode and
 * re-encode and are counted by equals and hashCode.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendSimpleMessageResponse extends Message<SendSimpleMessageResponse, SendSimpleMessageResponse.Builder> {
    /**
     * Passed to the superclass by the constructor, so every instance is encoded and decoded
     * through this adapter.
     */
    public static final ProtoAdapter<SendSimpleMessageResponse> ADAPTER = new ProtoAdapter_SendSimpleMessageResponse();
    /**
     * What getRet returns while field 1 is unset.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;

    private static final class ProtoAdapter_SendSimpleMessageResponse extends ProtoAdapter<SendSimpleMessageResponse> {
        public ProtoAdapter_SendSimpleMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SendSimpleMessageResponse.class);
        }

        @Override
        public int encodedSize(SendSimpleMessageResponse value) {
            // A null ret counts as zero bytes and encode skips it, so an unset ret never reaches
            // the wire as 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendSimpleMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendSimpleMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The value from beginMessage must go back to endMessage after nextTag signals the end
            // with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A second tag 1 overwrites the first. A wire uint32 above
                        // Integer.MAX_VALUE shows up here as a negative Integer.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Keeps tags this class does not know, in raw form, so that re-encoding
                        // writes them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendSimpleMessageResponse redact(SendSimpleMessageResponse value) {
            Builder builder = value.newBuilder();
            // Redaction here only discards unknown fields; ret is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public static final class Builder extends Message.Builder<SendSimpleMessageResponse, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public SendSimpleMessageResponse build() {
            return new SendSimpleMessageResponse(this.ret, super.buildUnknownFields());
        }
    }

    public SendSimpleMessageResponse(Integer ret) {
        this(ret, ByteString.EMPTY);
    }

    public SendSimpleMessageResponse(Integer ret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendSimpleMessageResponse)) {
            return false;
        }
        SendSimpleMessageResponse o = (SendSimpleMessageResponse) other;
        // Two messages match only when their ret values (compared null-safely) and their
        // unknown-field bytes both agree.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is read as not computed, so a real hash of 0 is recomputed every
        // time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The hash is the unknownFields hash times 37 plus the ret hash, where an Integer hashes
        // to its own value; ret 7 adds 7 and a null ret adds 0.
        int hashCode2 = unknownFields().hashCode() * 37;
        if (this.ret != null) {
            hashCode = this.ret.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode += hashCode2;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        // Turns ", ret=3" into "SendSimpleMessageResponse{ret=3}". With ret unset, the empty
        // buffer yields "SendSimpleMessageResponse{}".
        return builder.replace(0, 2, "SendSimpleMessageResponse{").append('}').toString();
    }

    public static final SendSimpleMessageResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    /**
     * Tells an unset ret apart from an explicit 0, which getRet hides.
     */
    public boolean hasRet() {
        return this.ret != null;
    }
}
