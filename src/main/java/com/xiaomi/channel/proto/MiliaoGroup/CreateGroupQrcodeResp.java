/*
 * Immutable protobuf message holding a qrcode string, an expireTime, a retCode and a retMsg, all
 * optional and serialised with the Wire library. The nested adapter decodes by filling a Builder
 * tag by tag. It encodes the fields in tag order, followed by any unknown-field bytes it kept.
 * Absent fields stay null: the get methods swap in the DEFAULT_ constants and the has methods
 * report whether a field was present. build never rejects input, so decoding an empty byte array
 * yields an instance with every field null.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CreateGroupQrcodeResp extends Message<CreateGroupQrcodeResp, CreateGroupQrcodeResp.Builder> {
    public static final ProtoAdapter<CreateGroupQrcodeResp> ADAPTER = new ProtoAdapter_CreateGroupQrcodeResp();
    public static final Long DEFAULT_EXPIRETIME = 0L;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    public static final String DEFAULT_QRCODE = "";
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in a different order from their tags; the constructors, encode and
     * decode all follow tag order: qrcode 1, expireTime 2, retCode 3, retMsg 4.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String qrcode;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public static final class Builder extends Message.Builder<CreateGroupQrcodeResp, Builder> {
        public Long expireTime;
        public String qrcode;
        public Integer retCode;
        public String retMsg;

        public Builder setQrcode(String qrcode) {
            this.qrcode = qrcode;
            return this;
        }

        public Builder setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public CreateGroupQrcodeResp build() {
            // Has no presence check, so any combination of null fields builds; the arguments
            // follow the constructor's tag order, not the field declaration order.
            return new CreateGroupQrcodeResp(this.qrcode, this.expireTime, this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CreateGroupQrcodeResp extends ProtoAdapter<CreateGroupQrcodeResp> {
        public ProtoAdapter_CreateGroupQrcodeResp() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateGroupQrcodeResp.class);
        }

        @Override
        public int encodedSize(CreateGroupQrcodeResp value) {
            // Must equal the bytes encode writes, since the library relies on this figure for the
            // length prefix when the message is length-delimited.
            return (((ProtoAdapter.STRING.encodedSizeWithTag(1, value.qrcode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.expireTime)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.retCode)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.retMsg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateGroupQrcodeResp value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.qrcode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.expireTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.retMsg);
            // Unknown-field bytes kept from decode are appended after tag 4.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateGroupQrcodeResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // The end tag closes the reader scope and returns the built message; a tag
                    // seen more than once keeps the last value decoded.
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setQrcode(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with their own encoding and stored, so a
                        // later encode writes them back instead of losing them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public CreateGroupQrcodeResp redact(CreateGroupQrcodeResp value) {
            // Keeps all four fields and strips only the unknown fields.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public CreateGroupQrcodeResp(String qrcode, Long expireTime, Integer retCode, String retMsg) {
        this(qrcode, expireTime, retCode, retMsg, ByteString.EMPTY);
    }

    public CreateGroupQrcodeResp(String qrcode, Long expireTime, Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.qrcode = qrcode;
        this.expireTime = expireTime;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.qrcode = this.qrcode;
        builder.expireTime = this.expireTime;
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Copies the unknown fields too, so building from this builder reproduces the extra tags
        // of the original bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateGroupQrcodeResp)) {
            return false;
        }
        CreateGroupQrcodeResp o = (CreateGroupQrcodeResp) other;
        // Internal.equals compares fields null-safely, so two instances that both lack a field
        // count as equal on that field.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.qrcode, o.qrcode) && Internal.equals(this.expireTime, o.expireTime) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Reused temporary that holds each field's hash, or 0 when the field is null.
        int i;
        // The result is (((unknown × 37 + qrcode) × 37 + expireTime) × 37 + retCode) × 37 +
        // retMsg, computed once and cached in the base-class field unless it comes out as 0.
        result = ((unknownFields().hashCode() * 37) + (this.qrcode != null ? this.qrcode.hashCode() : 0)) * 37;
        if (this.expireTime != null) {
            i = this.expireTime.hashCode();
        } else {
            i = 0;
        }
        result += i;
        result *= 37;
        if (this.retCode != null) {
            i = this.retCode.hashCode();
        } else {
            i = 0;
        }
        result += i;
        result *= 37;
        if (this.retMsg != null) {
            i = this.retMsg.hashCode();
        } else {
            i = 0;
        }
        result += i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are printed; with qrcode "abc", retCode 0 and the rest null, the
        // result is "CreateGroupQrcodeResp{qrcode=abc, retCode=0}".
        if (this.qrcode != null) {
            builder.append(", qrcode=").append(this.qrcode);
        }
        if (this.expireTime != null) {
            builder.append(", expireTime=").append(this.expireTime);
        }
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // When every field is null the builder is empty and replace clamps its end to the length,
        // so the result is just "CreateGroupQrcodeResp{}".
        return builder.replace(0, 2, "CreateGroupQrcodeResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CreateGroupQrcodeResp parseFrom(byte[] data) throws IOException {
        // Missing fields decode as null rather than causing an exception, because build checks
        // nothing.
        return ADAPTER.decode(data);
    }

    public String getQrcode() {
        // Returns "" for an absent qrcode; hasQrcode tells this apart from a qrcode explicitly
        // sent empty.
        return this.qrcode == null ? DEFAULT_QRCODE : this.qrcode;
    }

    public Long getExpireTime() {
        return this.expireTime == null ? DEFAULT_EXPIRETIME : this.expireTime;
    }

    public Integer getRetCode() {
        // An absent retCode reads as 0 here, the same as an explicit 0, unless hasRetCode is
        // checked first.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg == null ? DEFAULT_RETMSG : this.retMsg;
    }

    public boolean hasQrcode() {
        return this.qrcode != null;
    }

    public boolean hasExpireTime() {
        return this.expireTime != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
