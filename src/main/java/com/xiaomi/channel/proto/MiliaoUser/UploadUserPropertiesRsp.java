/*
 * Holds the server's reply to a profile upload — a return code, an optional error message and an
 * optional nickname — and converts it to and from protobuf bytes with the Wire library. Instances
 * are immutable, and a Builder collects values. The nested adapter writes three tags and reads
 * them back, keeping any other tag as raw unknown bytes. Although retCode is marked REQUIRED,
 * build() never checks it, so decoding a payload without tag 1 still succeeds. The getters map
 * absent values to defaults, and the has methods report whether a value was actually present.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UploadUserPropertiesRsp extends Message<UploadUserPropertiesRsp, UploadUserPropertiesRsp.Builder> {
    public static final ProtoAdapter<UploadUserPropertiesRsp> ADAPTER = new ProtoAdapter_UploadUserPropertiesRsp();
    public static final String DEFAULT_ERR_MSG = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    /**
     * Marked REQUIRED in its annotation, but neither build() nor decode enforces it, so this field
     * can be null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public UploadUserPropertiesRsp(Integer retCode, String err_msg, String nickname) {
        this(retCode, err_msg, nickname, ByteString.EMPTY);
    }

    /**
     * Stores the values as given. unknownFields holds the raw bytes of tags this class does not
     * recognise.
     */
    public UploadUserPropertiesRsp(Integer retCode, String err_msg, String nickname, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = err_msg;
        this.nickname = nickname;
    }

    @Override
    public Builder newBuilder() {
        // Copies the three fields and the preserved unknown bytes, so editing and rebuilding loses
        // nothing.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.err_msg = this.err_msg;
        builder.nickname = this.nickname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UploadUserPropertiesRsp)) {
            return false;
        }
        UploadUserPropertiesRsp uploadUserPropertiesRsp = (UploadUserPropertiesRsp) obj;
        // retCode may be null, which build() allows, so it is compared null-safely; so is hashCode.
        return unknownFields().equals(uploadUserPropertiesRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, uploadUserPropertiesRsp.retCode) && com.squareup.wire.internal.Internal.equals(this.err_msg, uploadUserPropertiesRsp.err_msg) && com.squareup.wire.internal.Internal.equals(this.nickname, uploadUserPropertiesRsp.nickname);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Same 37-multiplier fold as the request: with unknown-field hash U and codes r, e, n (0
        // when null), the result is ((U*37+r)*37+e)*37+n. It is cached as long as the result is
        // nonzero.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.err_msg != null ? this.err_msg.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // retCode is printed even when null; the leading ", " is replaced by the class prefix
        // below.
        sb.append(", retCode=");
        sb.append(this.retCode);
        if (this.err_msg != null) {
            sb.append(", err_msg=");
            sb.append(this.err_msg);
        }
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        StringBuilder replace = sb.replace(0, 2, "UploadUserPropertiesRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<UploadUserPropertiesRsp, Builder> {
        public String err_msg;
        public String nickname;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        @Override
        public UploadUserPropertiesRsp build() {
            // Performs no required-field check, unlike the request builder, so an empty builder
            // yields a message whose fields are all null.
            return new UploadUserPropertiesRsp(this.retCode, this.err_msg, this.nickname, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UploadUserPropertiesRsp extends ProtoAdapter<UploadUserPropertiesRsp> {
        public ProtoAdapter_UploadUserPropertiesRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserPropertiesRsp.class);
        }

        @Override
        public int encodedSize(UploadUserPropertiesRsp uploadUserPropertiesRsp) {
            // Null fields count 0 bytes. This sum must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, uploadUserPropertiesRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, uploadUserPropertiesRsp.err_msg) + ProtoAdapter.STRING.encodedSizeWithTag(3, uploadUserPropertiesRsp.nickname) + uploadUserPropertiesRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UploadUserPropertiesRsp uploadUserPropertiesRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, uploadUserPropertiesRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, uploadUserPropertiesRsp.err_msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, uploadUserPropertiesRsp.nickname);
            writer.writeBytes(uploadUserPropertiesRsp.unknownFields());
        }

        @Override
        public UploadUserPropertiesRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setNickname(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Every tag other than 1, 2 and 3 is kept verbatim with its wire type,
                            // so it is written back out by encode.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public UploadUserPropertiesRsp redact(UploadUserPropertiesRsp uploadUserPropertiesRsp) {
            Builder newBuilder = uploadUserPropertiesRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final UploadUserPropertiesRsp parseFrom(byte[] bytes) throws IOException {
        // Throws IOException on malformed bytes, but never for a missing retCode.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns DEFAULT_RETCODE (0) when absent, so callers that need to tell "sent as 0" from
        // "not sent" must use hasRetCode.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        // Returns an empty string when absent; hasErrMsg tells the two cases apart.
        return this.err_msg == null ? "" : this.err_msg;
    }

    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public boolean hasRetCode() {
        // True only when tag 1 was set, even if its value equals the default 0.
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }
}
