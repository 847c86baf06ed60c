/*
 * Wire protobuf response holding one unsigned code at tag 1, with any unrecognised fields kept as
 * raw bytes. The nested adapter reads and writes the message, Builder puts it together, and
 * newBuilder copies it back for changes. Callers get it through parseFrom and read the code with
 * getCode, which gives 0 when the field is absent; hasCode tells an absent code apart from an
 * explicit 0.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class AcceptGreetRsp extends Message<AcceptGreetRsp, AcceptGreetRsp.Builder> {
    public static final ProtoAdapter<AcceptGreetRsp> ADAPTER = new ProtoAdapter_AcceptGreetRsp();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    private static final class ProtoAdapter_AcceptGreetRsp extends ProtoAdapter<AcceptGreetRsp> {
        public ProtoAdapter_AcceptGreetRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AcceptGreetRsp.class);
        }

        @Override
        public int encodedSize(AcceptGreetRsp value) {
            // The key for tag 1 takes one byte, so code 0 gives 2 bytes, code 200 gives 3, and a
            // null code adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AcceptGreetRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            // Unknown bytes follow the code so they survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AcceptGreetRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 ends the message. Any tag other than 1 is kept as an unknown field, and a
                // repeated tag 1 overwrites the earlier code.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public AcceptGreetRsp redact(AcceptGreetRsp value) {
            // Keeps the code and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AcceptGreetRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code2) {
            this.code = code2;
            return this;
        }

        @Override
        public AcceptGreetRsp build() {
            // Builds without checking code, so the message may hold null; getCode and hasCode
            // allow for that.
            return new AcceptGreetRsp(this.code, super.buildUnknownFields());
        }
    }

    public AcceptGreetRsp(Integer code2) {
        this(code2, ByteString.EMPTY);
    }

    public AcceptGreetRsp(Integer code2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AcceptGreetRsp)) {
            return false;
        }
        AcceptGreetRsp o = (AcceptGreetRsp) other;
        // code may be null and is compared null-safely.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.code, o.code)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. The value is
        // the unknownFields hash times 37 plus the code's hash, with null counting as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // code is always printed, even when null, as in AcceptGreetRsp{code=null}; the leading ",
        // " is replaced by the class name and a brace.
        builder.append(", code=");
        builder.append(this.code);
        StringBuilder replace = builder.replace(0, 2, "AcceptGreetRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final AcceptGreetRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; decoding errors come out as IOException.
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        Integer value = this.code;
        // Falls back to DEFAULT_CODE, which is 0, when the field was never set.
        return value == null ? DEFAULT_CODE : value;
    }

    public boolean hasCode() {
        // Tells an absent code apart from an explicit 0, which getCode cannot do.
        return this.code != null;
    }
}
