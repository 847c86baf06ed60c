/*
 * Immutable protobuf response for a report request in the Wire library, holding a result code (tag
 * 1, declared required) and an optional text message (tag 2). parseFrom decodes bytes through the
 * private adapter into the Builder, whose build() passes fields through unchecked, so either field
 * may be null. The getters turn null into a default, while hasRetCode and hasMessage tell an
 * absent field apart from one that was sent with its default value.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiliaoReportRsp extends Message<MiliaoReportRsp, MiliaoReportRsp.Builder> {
    public static final ProtoAdapter<MiliaoReportRsp> ADAPTER = new ProtoAdapter_MiliaoReportRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_MESSAGE = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String message;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public MiliaoReportRsp(Integer retCode, String message) {
        this(retCode, message, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; no field is checked, so a null retCode is allowed.
     */
    public MiliaoReportRsp(Integer retCode, String message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.message = message;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes so that a changed copy can be built while this
        // message stays as it is.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.message = this.message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiliaoReportRsp)) {
            return false;
        }
        MiliaoReportRsp o = (MiliaoReportRsp) other;
        // Builder.build() does not check retCode, so a response decoded without tag 1 has it
        // null; Internal.equals handles that.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.message, o.message);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed; null fields
        // count as 0 in the result * 37 + fieldHash fold.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = 0;
        result = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.message != null) {
            i = this.message.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        // retCode is always printed, and shows as null when the response lacked tag 1.
        builder.append(this.retCode);
        if (this.message != null) {
            builder.append(", message=");
            builder.append(this.message);
        }
        // the leading ", " is replaced by the type name
        return builder.replace(0, 2, "MiliaoReportRsp{").append('}').toString();
    }

    public static final MiliaoReportRsp parseFrom(byte[] data) throws IOException {
        // Goes through the adapter's decode loop below; malformed input surfaces as an IOException
        // or a runtime exception from the library.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent code reads as DEFAULT_RETCODE (0), so callers that must tell absent from zero
        // use hasRetCode.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getMessage() {
        // Returns an empty string instead of null, so callers can use the result without a null
        // check.
        if (this.message == null) {
            return "";
        }
        return this.message;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMessage() {
        return this.message != null;
    }

    public static final class Builder extends Message.Builder<MiliaoReportRsp, Builder> {
        public Integer retCode;
        public String message;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        @Override
        public MiliaoReportRsp build() {
            return new MiliaoReportRsp(this.retCode, this.message, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MiliaoReportRsp extends ProtoAdapter<MiliaoReportRsp> {
        public ProtoAdapter_MiliaoReportRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoReportRsp.class);
        }

        @Override
        public int encodedSize(MiliaoReportRsp value) {
            // Each set field costs one tag byte plus its encoded value, e.g. retCode = 0 with no
            // message gives 2 bytes (tag byte plus a one-byte varint), and a null message adds
            // nothing.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoReportRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message);
            // Unknown bytes are written after both known tags, so a round trip keeps them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiliaoReportRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A -1 tag ends the message; with no required check in build(), an empty stream
                // yields a response whose fields are both null.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // If tag 2 repeats, the later string replaces the earlier one.
                        builder.setMessage(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // fields not known to this message are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public MiliaoReportRsp redact(MiliaoReportRsp value) {
            // Both known fields are kept; only unrecognised tags are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
