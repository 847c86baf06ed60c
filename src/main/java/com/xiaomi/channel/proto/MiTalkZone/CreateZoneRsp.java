/*
 * Holds an immutable reply message with a uint32 retCode (tag 1), an optional string msg (tag 2)
 * and any unknown fields. parseFrom decodes bytes through ADAPTER, which fills a Builder tag by
 * tag and builds the message. The getters substitute 0 and the empty string for absent fields,
 * while the has methods tell absence apart from those values.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CreateZoneRsp extends Message<CreateZoneRsp, CreateZoneRsp.Builder> {
    public static final ProtoAdapter<CreateZoneRsp> ADAPTER = new ProtoAdapter_CreateZoneRsp();
    /**
     * getRetCode returns this when retCode is null; it is never stored in the field.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_MSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public CreateZoneRsp(Integer retCode, String msg) {
        this(retCode, msg, ByteString.EMPTY);
    }

    public CreateZoneRsp(Integer retCode, String msg, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.msg = msg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.msg = this.msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateZoneRsp)) {
            return false;
        }
        CreateZoneRsp createZoneRsp = (CreateZoneRsp) obj;
        // Both fields go through Internal.equals, so a message with a null retCode differs from
        // one with retCode 0, even though getRetCode returns 0 for both.
        if ((!unknownFields().equals(createZoneRsp.unknownFields()) || !Internal.equals(this.retCode, createZoneRsp.retCode) || !Internal.equals(this.msg, createZoneRsp.msg)) ? false : true) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with U the unknown-field hash, retCode 3 and msg null, the result is
        // (U*37+3)*37. A sum that happens to be 0 leaves the cache unset.
        int hashCode2 = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // retCode is always appended, printing retCode=null when absent, while msg appears only
        // when set. So retCode 0 with no msg prints CreateZoneRsp{retCode=0}.
        sb.append(", retCode=");
        sb.append(this.retCode);
        if (this.msg != null) {
            sb.append(", msg=");
            sb.append(this.msg);
        }
        StringBuilder replace = sb.replace(0, 2, "CreateZoneRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final CreateZoneRsp parseFrom(byte[] bytes) throws IOException {
        // The byte array is decoded by the adapter's decode below, and malformed input surfaces as
        // an IOException.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getMsg() {
        if (this.msg == null) {
            return "";
        }
        return this.msg;
    }

    /**
     * These report whether a field was actually present, which the getters hide behind defaults.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    public static final class Builder extends Message.Builder<CreateZoneRsp, Builder> {
        public String msg;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * retCode is not checked here, so a message decoded from bytes without tag 1 has a null
         * retCode. Callers can detect that with hasRetCode.
         */
        public CreateZoneRsp build() {
            CreateZoneRsp createZoneRsp = new CreateZoneRsp(this.retCode, this.msg, super.buildUnknownFields());
            return createZoneRsp;
        }
    }

    private static final class ProtoAdapter_CreateZoneRsp extends ProtoAdapter<CreateZoneRsp> {
        public ProtoAdapter_CreateZoneRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateZoneRsp.class);
        }

        public int encodedSize(CreateZoneRsp createZoneRsp) {
            // Only null is skipped, so zero and empty values still count. For example, retCode 0
            // and msg "" take 2 bytes each (a one-byte key plus a zero varint or a zero length), 4
            // bytes in total.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, createZoneRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, createZoneRsp.msg) + createZoneRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, CreateZoneRsp createZoneRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, createZoneRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, createZoneRsp.msg);
            writer.writeBytes(createZoneRsp.unknownFields());
        }

        public CreateZoneRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // Tag 1 is tested before the switch, so the switch only handles tag 2 and
                    // routes every other tag to the unknown-field branch.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        public CreateZoneRsp redact(CreateZoneRsp createZoneRsp) {
            // There are no nested messages, so redaction only strips unknown fields and keeps
            // retCode and msg as they are.
            Builder newBuilder = createZoneRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
