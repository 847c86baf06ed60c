/*
 * Holds a response with a uint32 return code under tag 1 and an optional error string under tag 2,
 * and converts it to and from the protobuf wire format through Wire. Instances are immutable:
 * newBuilder copies both fields and any unknown fields into a Builder, and that Builder's build
 * makes a new instance. The nested adapter decodes by passing each tag it reads to a Builder
 * setter. It encodes tag 1, then tag 2, then the kept unknown bytes, so fields this class does not
 * define survive a decode and re-encode.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SetExtensionUserInfoRsp extends Message<SetExtensionUserInfoRsp, SetExtensionUserInfoRsp.Builder> {

    /**
     * 返回码
     */
    public static final Integer DEFAULT_RET_CODE = 0;

    public static final String DEFAULT_ERR_MSG = "";

    /**
     * The one codec for this type; every constructor hands it to Message, and parseFrom decodes
     * through it.
     */
    public static final ProtoAdapter<SetExtensionUserInfoRsp> ADAPTER = new SetExtensionUserInfoRspAdapter();

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    /**
     * For callers with no unknown fields to carry; it delegates with an empty ByteString.
     */
    public SetExtensionUserInfoRsp(Integer ret_code, String err_msg) {
        this(ret_code, err_msg, ByteString.EMPTY);
    }

    public SetExtensionUserInfoRsp(Integer ret_code, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.err_msg = err_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.err_msg = err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SetExtensionUserInfoRsp)) return false;
        SetExtensionUserInfoRsp o = (SetExtensionUserInfoRsp) other;
        // ret_code is compared null-safely, like err_msg.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret_code, o.ret_code)
                && com.squareup.wire.internal.Internal.equals(err_msg, o.err_msg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on each call; null fields add 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with a comma and a space, and replace(0, 2, ...) swaps those first two
        // characters for the class name, so ret_code 0 with err_msg null gives
        // SetExtensionUserInfoRsp{ret_code=0}. ret_code is printed even when null, err_msg only
        // when set.
        builder.append(", ret_code=").append(ret_code);
        if (err_msg != null) builder.append(", err_msg=").append(err_msg);
        return builder.replace(0, 2, "SetExtensionUserInfoRsp{").append('}').toString();
    }

    /**
     * Decodes one complete serialized message; malformed bytes surface as an IOException from the
     * adapter.
     */
    public static final SetExtensionUserInfoRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * 返回码
     */
    public Integer getRetCode() {
        // An unset code reads as 0, so hasRetCode is the only way to tell unset apart from an
        // explicit 0.
        if (ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return ret_code;
    }

    public String getErrMsg() {
        if (err_msg == null) {
            return DEFAULT_ERR_MSG;
        }
        return err_msg;
    }

    public boolean hasRetCode() {
        return ret_code != null;
    }

    public boolean hasErrMsg() {
        return err_msg != null;
    }

    public static final class Builder extends Message.Builder<SetExtensionUserInfoRsp, Builder> {
        public Integer ret_code;

        public String err_msg;

        public Builder() {
        }

        /**
         * 返回码
         */
        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        @Override
        public SetExtensionUserInfoRsp build() {
            // build does not check that ret_code is set, even though it is marked required. A
            // decoded response without tag 1 gets a null ret_code.
            return new SetExtensionUserInfoRsp(ret_code, err_msg, super.buildUnknownFields());
        }
    }

    private static final class SetExtensionUserInfoRspAdapter extends ProtoAdapter<SetExtensionUserInfoRsp> {
        public SetExtensionUserInfoRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetExtensionUserInfoRsp.class);
        }

        @Override
        public int encodedSize(SetExtensionUserInfoRsp value) {
            // Null fields add nothing because Wire skips them. Example: ret_code 0 takes 2 bytes
            // (key, varint 0) and err_msg "ok" takes 4 (key, length, two characters), 6 in all
            // before unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetExtensionUserInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetExtensionUserInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; if a tag appears twice, the later
            // value replaces the earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Tags other than 1 and 2 are read with the raw adapter for their wire
                        // type and stored on the builder so encode writes them back.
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
        public SetExtensionUserInfoRsp redact(SetExtensionUserInfoRsp value) {
            // Neither field is marked for redaction, so only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
