/*
 * Immutable Wire protobuf message holding a required uint32 retCode (tag 1) and two optional
 * strings, err_msg (tag 2) and nickname (tag 3). Instances come from the nested Builder or the
 * constructors. The nested adapter turns them into bytes and back, and parseFrom decodes a byte
 * array through it. Tags the adapter does not recognize are kept as unknown-field bytes, carried
 * through newBuilder and written again on encode. Getters replace a null field with its default,
 * while the has methods report whether the field was present.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UploadUserPropertiesRsp extends Message<UploadUserPropertiesRsp, UploadUserPropertiesRsp.Builder> {
    /**
     * Single shared codec; the constructor passes it to the Message base class, so inherited
     * encoding goes through it, and parseFrom uses it too.
     */
    public static final ProtoAdapter<UploadUserPropertiesRsp> ADAPTER = new UploadUserPropertiesRspAdapter();
    public static final String DEFAULT_ERR_MSG = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    /**
     * Marked REQUIRED, but build and the constructors store whatever is given, null included.
     * Wire's encodeWithTag writes nothing for a null value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * Mutable staging area with public fields. Setters store values as given, null included, and
     * return the builder for chaining.
     */
    public static final class Builder extends Message.Builder<UploadUserPropertiesRsp, Builder> {
        public String err_msg;
        public String nickname;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.err_msg = errMsg;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        @Override
        public UploadUserPropertiesRsp build() {
            // Attaches any unknown fields collected during decode or copied by newBuilder.
            return new UploadUserPropertiesRsp(this.retCode, this.err_msg, this.nickname, super.buildUnknownFields());
        }
    }

    private static final class UploadUserPropertiesRspAdapter extends ProtoAdapter<UploadUserPropertiesRsp> {
        public UploadUserPropertiesRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserPropertiesRsp.class);
        }

        @Override
        public int encodedSize(UploadUserPropertiesRsp value) {
            // Must agree with encode. Each encodedSizeWithTag counts the key plus the payload and
            // returns 0 for null. For example, retCode 1, err_msg "abc" and no nickname give (1+1)
            // + (1+1+3) + 0 = 7 bytes, plus the unknown-field length.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UploadUserPropertiesRsp value) throws IOException {
            // Fields are written in ascending tag order, followed by the saved unknown-field bytes
            // copied unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UploadUserPropertiesRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which closes this
            // nested read.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, and only then is the
                // builder turned into the result.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins. UINT32 decodes into a Java int, so wire values above 2147483647
                        // arrive as negative Integers.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // stored, not skipped, so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public UploadUserPropertiesRsp redact(UploadUserPropertiesRsp value) {
            // Drops only the unknown fields. No declared field is marked redacted, so all three
            // are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UploadUserPropertiesRsp(Integer retCode, String errMsg, String nickname) {
        this(retCode, errMsg, nickname, ByteString.EMPTY);
    }

    public UploadUserPropertiesRsp(Integer retCode, String errMsg, String nickname, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = errMsg;
        this.nickname = nickname;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.err_msg = this.err_msg;
        builder.nickname = this.nickname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadUserPropertiesRsp)) {
            return false;
        }
        UploadUserPropertiesRsp o = (UploadUserPropertiesRsp) other;
        // retCode and the optional strings go through Internal.equals, which accepts nulls.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.err_msg, o.err_msg) && Internal.equals(this.nickname, o.nickname)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns the value cached by an earlier call, which stays valid because the fields are
        // final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i = 0;
        // Fields are folded in tag order with multiplier 37, null counting as 0. With
        // unknown-field hash U, retCode 2, err_msg null and nickname hash N, the result is
        // ((U*37+2)*37+0)*37+N.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.err_msg != null) {
            hashCode = this.err_msg.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.nickname != null) {
            i = this.nickname.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended unconditionally, even as null, so the text always begins with ", "
        // for the replace below.
        builder.append(", retCode=").append(this.retCode);
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        // Replaces the leading ", " with the class name and brace, giving for example
        // "UploadUserPropertiesRsp{retCode=0, nickname=x}".
        return builder.replace(0, 2, "UploadUserPropertiesRsp{").append('}').toString();
    }

    public static final UploadUserPropertiesRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed or truncated input.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 when retCode is absent; use hasRetCode to tell an absent code from a real 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        // An absent err_msg reads the same as one sent empty.
        return this.err_msg == null ? "" : this.err_msg;
    }

    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }
}
