/*
 * Carries the response to the user-label request and converts it to and from protobuf bytes
 * through the nested adapter. It holds an unsigned status code under tag 1 and an optional
 * ExtUserInfoLabel message under tag 2. parseFrom hands bytes to that adapter, whose decode loop
 * fills a Builder and calls build(); build() does not check ret_code, so a missing tag 1 leaves it
 * null. Getters replace a null ret_code with 0 and a null label with a freshly built
 * ExtUserInfoLabel, while the has methods tell absence apart from those defaults. Unknown tags are
 * kept on decode and written back after the known fields.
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

public final class GetExtUserInfoLabelRsp extends Message<GetExtUserInfoLabelRsp, GetExtUserInfoLabelRsp.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<GetExtUserInfoLabelRsp> ADAPTER = new ProtoAdapter_GetExtUserInfoLabelRsp();
    public static final Integer DEFAULT_RET_CODE = 0;

    /**
     * 返回状态
     */
    @WireField(tag = 1
            , adapter = "com.squareup.wire.ProtoAdapter#UINT32"
            , label = WireField.Label.REQUIRED
    )
    public final Integer ret_code;

    /**
     * 标签用户
     */
    @WireField(tag = 2
            , adapter = "com.xiaomi.channel.proto.MiliaoUser.ExtUserInfoLabel#ADAPTER"
    )
    public final ExtUserInfoLabel ext_userlabel;

    public GetExtUserInfoLabelRsp(Integer ret_code, ExtUserInfoLabel ext_userlabel) {
        this(ret_code, ext_userlabel, ByteString.EMPTY);
    }

    /**
     * Both fields are stored as given, so either may be null; equals, hashCode and toString all
     * handle that.
     */
    public GetExtUserInfoLabelRsp(Integer ret_code, ExtUserInfoLabel ext_userlabel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.ext_userlabel = ext_userlabel;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.ext_userlabel = ext_userlabel;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetExtUserInfoLabelRsp)) return false;
        GetExtUserInfoLabelRsp o = (GetExtUserInfoLabelRsp) other;
        // Fields are compared null-safely: two nulls match, and otherwise the nested label's own
        // equals decides.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret_code, o.ret_code)
                && com.squareup.wire.internal.Internal.equals(ext_userlabel, o.ext_userlabel);
    }

    @Override
    public int hashCode() {
        // The hash is cached, and 0 means "not computed yet".
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // An Integer hashes to its own value, so ret_code 7 contributes 7 here.
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            result = result * 37 + (ext_userlabel != null ? ext_userlabel.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret_code=");
        builder.append(ret_code);
        // ret_code is always printed, even as null; the label appears only when present.
        if (ext_userlabel != null) {
            builder.append(", ext_userlabel=");
            builder.append(ext_userlabel);
        }
        return builder.replace(0, 2, "GetExtUserInfoLabelRsp{").append('}').toString();
    }

    public static final GetExtUserInfoLabelRsp parseFrom(byte[] data) throws IOException{
        // Decodes a complete byte array in one call; malformed input surfaces as the IOException.
        return ADAPTER.decode(data);
    }

    /**
     * A response decoded without tag 1 gets 0 here, the same as a real status of 0; hasRetCode
     * separates the two.
     */
    public Integer getRetCode(){
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        } else {
            return ret_code;
        }
    }

    public ExtUserInfoLabel getExtUserlabel(){
        if (this.ext_userlabel == null) {
            // Builds a new label on every call when the field is null, so two calls never return
            // the same object.
            return new ExtUserInfoLabel.Builder().build();
        } else {
            return ext_userlabel;
        }
    }

    public boolean hasRetCode(){
        return this.ret_code != null;
    }

    public boolean hasExtUserlabel(){
        return this.ext_userlabel != null;
    }

    public static final class Builder extends Message.Builder<GetExtUserInfoLabelRsp, Builder> {
        public Integer ret_code;

        public ExtUserInfoLabel ext_userlabel;

        public Builder() {
        }

        /**
         * 返回状态
         */
        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * 标签用户
         */
        public Builder setExtUserlabel(ExtUserInfoLabel ext_userlabel) {
            // Stores the nested message as given; decode calls this for each tag 2, so a later one
            // replaces an earlier one rather than merging with it.
            this.ext_userlabel = ext_userlabel;
            return this;
        }

        @Override
        public GetExtUserInfoLabelRsp build() {
            // Unknown fields gathered during decode become the message's unknownFields here.
            return new GetExtUserInfoLabelRsp(ret_code, ext_userlabel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetExtUserInfoLabelRsp extends ProtoAdapter<GetExtUserInfoLabelRsp> {
        public ProtoAdapter_GetExtUserInfoLabelRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetExtUserInfoLabelRsp.class);
        }

        @Override
        public int encodedSize(GetExtUserInfoLabelRsp value) {
            // The nested label is sized by its own adapter, including its tag and length prefix;
            // the total must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + ExtUserInfoLabel.ADAPTER.encodedSizeWithTag(2, value.ext_userlabel)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetExtUserInfoLabelRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            // Known fields go out in tag order, then the preserved unknown-field bytes.
            ExtUserInfoLabel.ADAPTER.encodeWithTag(writer, 2, value.ext_userlabel);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetExtUserInfoLabelRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    // The nested label is decoded by its own adapter from the length-delimited
                    // bytes of this tag.
                    case 2: builder.setExtUserlabel(ExtUserInfoLabel.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetExtUserInfoLabelRsp redact(GetExtUserInfoLabelRsp value) {
            Builder builder = value.newBuilder();
            // The nested label is redacted by its own adapter only when present; ret_code is kept
            // unchanged.
            if (builder.ext_userlabel != null) builder.ext_userlabel = ExtUserInfoLabel.ADAPTER.redact(builder.ext_userlabel);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
