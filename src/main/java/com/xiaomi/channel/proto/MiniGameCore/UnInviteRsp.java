/*
 * Immutable protobuf reply with a numeric code in tag 1 and an optional text message in tag 2,
 * plus any unrecognised fields. Its Builder accepts null for both fields, so a decoded reply
 * lacking either tag simply holds null there. The getters map null to defaults, while the has
 * methods tell absence apart. parseFrom and the nested adapter's decode share one path: read tags
 * into a Builder, then build.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

@SuppressWarnings("rawtypes")
public final class UnInviteRsp extends Message<UnInviteRsp, UnInviteRsp.Builder> {
    public static final ProtoAdapter<UnInviteRsp> ADAPTER = new ProtoAdapter_UnInviteRsp();

    private static final long serialVersionUID = 0L;

    /**
     * getRetCode returns this when retCode is absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_MSG = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    public UnInviteRsp(Integer retCode, String msg) {
        this(retCode, msg, ByteString.EMPTY);
    }

    public UnInviteRsp(Integer retCode, String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.msg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.msg = msg;
        // Keeping the unknown fields means a copy re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * retCode and msg may be null and are compared null-safely.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnInviteRsp)) return false;
        UnInviteRsp o = (UnInviteRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields contribute 0, so an absent retCode and a retCode of 0 hash alike, since
            // Integer 0 has hash 0, though equals still tells them apart.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // retCode is always printed, even as "retCode=null", while msg is left out when absent.
        // retCode 5 with no msg gives "UnInviteRsp{retCode=5}".
        if (msg != null) builder.append(", msg=").append(msg);
        return builder.replace(0, 2, "UnInviteRsp{").append('}').toString();
    }

    public static final UnInviteRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A reply without tag 1 and a reply with retCode 0 both return 0 here; use hasRetCode to
        // tell them apart.
        if (retCode == null) return DEFAULT_RETCODE;
        return retCode;
    }

    public String getMsg() {
        if (msg == null) return "";
        return msg;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasMsg() {
        return msg != null;
    }

    public static final class Builder extends Message.Builder<UnInviteRsp, Builder> {
        public Integer retCode;

        public String msg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public UnInviteRsp build() {
            return new UnInviteRsp(retCode, msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UnInviteRsp extends ProtoAdapter<UnInviteRsp> {
        public ProtoAdapter_UnInviteRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UnInviteRsp.class);
        }

        @Override
        public int encodedSize(UnInviteRsp value) {
            // UINT32 treats the value as unsigned, so a negative retCode such as -1 costs 5 varint
            // bytes plus 1 key byte. A null field adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnInviteRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            // Unknown fields follow the known ones as raw bytes that already carry their own tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnInviteRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this call with endMessage, and nextTag returns -1 when the message's
            // bytes end.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded with the raw adapter for their wire type
                        // and kept for re-encoding.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UnInviteRsp redact(UnInviteRsp value) {
            Builder builder = value.newBuilder();
            // Neither field is redacted; only the unknown fields are stripped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
