/*
 * Carries the reply to a clear-greet-threads call as an immutable protobuf message with an
 * unsigned result code (tag 1), an error text (tag 2) and any unrecognized fields. Incoming bytes
 * go through parseFrom into the nested adapter, whose decode loop fills a Builder and builds the
 * instance; encode writes the two fields in tag order and then the unknown bytes. newBuilder and
 * redact derive copies through the Builder. The getters fall back to 0 and the empty string, and
 * the has methods expose whether a field was really sent.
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

public final class ClearGreetThreadsResponse extends Message<ClearGreetThreadsResponse, ClearGreetThreadsResponse.Builder> {
    /**
     * One adapter instance serves encoding, decoding and sizing for every message of this type.
     */
    public static final ProtoAdapter<ClearGreetThreadsResponse> ADAPTER = new ProtoAdapter_ClearGreetThreadsResponse();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * Fields stay null until set; build does not require either of them.
     */
    public static final class Builder extends Message.Builder<ClearGreetThreadsResponse, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer num) {
            this.ret = num;
            return this;
        }

        public Builder setErrorMsg(String str) {
            this.error_msg = str;
            return this;
        }

        @Override
        public ClearGreetThreadsResponse build() {
            // Attaches the unknown bytes collected during decode so they are written back out
            // unchanged.
            return new ClearGreetThreadsResponse(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearGreetThreadsResponse extends ProtoAdapter<ClearGreetThreadsResponse> {
        public ProtoAdapter_ClearGreetThreadsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearGreetThreadsResponse.class);
        }

        @Override
        public int encodedSize(ClearGreetThreadsResponse value) {
            // Each encodedSizeWithTag counts the tag and the value, and is 0 for a null field, so
            // the total matches what encode writes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearGreetThreadsResponse value) throws IOException {
            // Known fields are written first in tag order, followed by the unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearGreetThreadsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 is the reader's end-of-message marker.
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
            // Pairs with beginMessage via the token and must come before building.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClearGreetThreadsResponse redact(ClearGreetThreadsResponse value) {
            Builder newBuilder = value.newBuilder();
            // Redaction here removes only unknown fields; ret and error_msg are copied through.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClearGreetThreadsResponse(Integer num, String str) {
        this(num, str, ByteString.EMPTY);
    }

    public ClearGreetThreadsResponse(Integer num, String str, ByteString byteString) {
        // The base class receives the unknown bytes before the known fields are set.
        super(ADAPTER, byteString);
        this.ret = num;
        this.error_msg = str;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClearGreetThreadsResponse)) {
            return false;
        }
        ClearGreetThreadsResponse o = (ClearGreetThreadsResponse) other;
        // Equality also requires identical unknown fields, not just matching ret and error_msg.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // Reuses the cached hash; when the computed value is 0 the cache never sticks and it is
        // recomputed.
        if (result != 0) {
            return result;
        }
        int i = 0;
        // Example: unknown-field hash U, ret 2 and error_msg "x" give (U*37 + 2)*37 +
        // "x".hashCode().
        result = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.error_msg != null) {
            i = this.error_msg.hashCode();
        }
        i += result;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        // A leading ", " is swapped for the class name, e.g. ret 1 with error_msg "bad" gives
        // ClearGreetThreadsResponse{ret=1, error_msg=bad}, and no fields gives
        // ClearGreetThreadsResponse{}.
        return builder.replace(0, 2, "ClearGreetThreadsResponse{").append('}').toString();
    }

    public static final ClearGreetThreadsResponse parseFrom(byte[] b) throws IOException {
        return ADAPTER.decode(b);
    }

    public Integer getRet() {
        // A missing ret reads as 0; use hasRet to separate it from a sent 0.
        return this.ret != null ? this.ret : DEFAULT_RET;
    }

    public String getErrorMsg() {
        // A missing error_msg reads as the empty string.
        return this.error_msg != null ? this.error_msg : "";
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }
}
