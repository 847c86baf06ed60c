/*
 * Carries the outcome of a dismiss-group operation as a Wire protobuf message holding an optional
 * return code and an optional message text. Either field may be absent: build() accepts nulls, and
 * decode keeps whatever tags arrive while preserving unrecognised ones as unknown fields. encode
 * writes tag 1, then tag 2, then the unknown bytes. Callers read values through the get*
 * accessors, which substitute the DEFAULT_* constants for a missing field, and use has* to tell an
 * absent field from one set explicitly.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DismissGroupResp extends Message<DismissGroupResp, DismissGroupResp.Builder> {
    public static final ProtoAdapter<DismissGroupResp> ADAPTER = new ProtoAdapter_DismissGroupResp();
    private static final long serialVersionUID = 0L;

    /**
     * Substituted by getRetCode() and getRetMsg() when the field is null; encode always writes the
     * fields themselves, never these constants.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    /**
     * 操作返回码
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * 操作信息说明
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public DismissGroupResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public DismissGroupResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        DismissGroupResp.Builder builder = new DismissGroupResp.Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DismissGroupResp)) return false;
        DismissGroupResp o = (DismissGroupResp) other;
        // Both fields may be null and are compared with Internal.equals. Unknown fields also take
        // part, so preserved extra tags make otherwise matching replies differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed. A null field contributes
        // 0, so a reply with both fields null hashes to unknownFields().hashCode()*1369.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // With only retCode=3 set this builds ", retCode=3", which becomes
        // "DismissGroupResp{retCode=3}". With nothing set, the empty builder becomes
        // "DismissGroupResp{}" because replace clamps its end to the length.
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        return builder.replace(0, 2, "DismissGroupResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes one complete serialized reply, and malformed bytes surface as IOException. A
     * zero-length array yields a reply with both fields absent.
     */
    public static final DismissGroupResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Example: a reply without tag 1 returns DEFAULT_RETCODE here while hasRetCode() is false. An
     * explicit 0 on the wire gives the same value but with hasRetCode() true.
     */
    public Integer getRetCode() {
        return retCode == null ? DEFAULT_RETCODE : retCode;
    }

    public String getRetMsg() {
        return retMsg == null ? DEFAULT_RETMSG : retMsg;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    private static final class ProtoAdapter_DismissGroupResp extends ProtoAdapter<DismissGroupResp> {
        public ProtoAdapter_DismissGroupResp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DismissGroupResp.class);
        }

        @Override
        public int encodedSize(DismissGroupResp value) {
            // Must match encode field for field, plus the unknown-field bytes, so the computed
            // size equals the written size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DismissGroupResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DismissGroupResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The token from beginMessage is handed to endMessage after the loop; nextTag returns
            // -1 once the message is exhausted.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setRetMsg(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored with their wire encoding so they survive a
                        // decode and re-encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Nothing is required, so this build() cannot fail, and an empty payload decodes to a
            // reply with both fields null.
            return builder.build();
        }

        @Override
        public DismissGroupResp redact(DismissGroupResp value) {
            Builder builder = value.newBuilder();
            // There is no nested message to redact, so only the unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DismissGroupResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder() {
        }

        public DismissGroupResp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public DismissGroupResp.Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public DismissGroupResp build() {
            // Passes whatever is set, including nulls, along with the accumulated unknown fields.
            return new DismissGroupResp(retCode, retMsg, super.buildUnknownFields());
        }
    }
}
