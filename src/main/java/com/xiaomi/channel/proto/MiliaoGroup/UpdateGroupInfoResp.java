/*
 * Holds a reply carrying an optional return code and an optional message text, as an immutable
 * Wire protobuf message. Fields are staged on the Builder, which accepts any combination including
 * none, and frozen by build(). The private adapter maps retCode to tag 1 and retMsg to tag 2 in
 * both directions, and decoding rebuilds through the Builder. toByteArray and parseFrom delegate
 * to that one adapter. Getters return defaults for absent fields, and has* methods report
 * presence.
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

public final class UpdateGroupInfoResp extends Message<UpdateGroupInfoResp, UpdateGroupInfoResp.Builder> {
    public static final ProtoAdapter<UpdateGroupInfoResp> ADAPTER = new ProtoAdapter_UpdateGroupInfoResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Null in either field means the tag was absent; nothing is written for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * No field is required, so build() never throws for missing values.
     */
    public static final class Builder extends Message.Builder<UpdateGroupInfoResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer value) {
            this.retCode = value;
            return this;
        }

        public Builder setRetMsg(String value) {
            this.retMsg = value;
            return this;
        }

        @Override
        public UpdateGroupInfoResp build() {
            return new UpdateGroupInfoResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateGroupInfoResp extends ProtoAdapter<UpdateGroupInfoResp> {
        public ProtoAdapter_UpdateGroupInfoResp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupInfoResp.class);
        }

        @Override
        public int encodedSize(UpdateGroupInfoResp value) {
            // Each null field adds 0 bytes. For retCode 0 set explicitly and no retMsg, the size
            // is 2: a key byte plus a one-byte varint.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupInfoResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            // The raw unknown bytes from decoding are written after the known tags, keeping fields
            // this class does not model.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateGroupInfoResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of the current message; endMessage closes the scope opened by
                // beginMessage before the result is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public UpdateGroupInfoResp redact(UpdateGroupInfoResp value) {
            // Only the unknown fields are removed; retCode and retMsg pass through redaction
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateGroupInfoResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    /**
     * unknownFields is stored as passed; the two-argument constructor supplies ByteString.EMPTY.
     */
    public UpdateGroupInfoResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Copying unknown fields lets a message be modified through its builder without losing
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateGroupInfoResp)) {
            return false;
        }
        UpdateGroupInfoResp o = (UpdateGroupInfoResp) other;
        // Null-tolerant comparison of both fields, plus byte equality of unknown fields.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 counts as not computed, so the hash is rebuilt whenever its result
        // happens to be 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Unknown-fields hash, then retCode, then retMsg, each step multiplied by 37; absent
        // fields contribute 0.
        int result2 = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0));
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // Cutting the first two characters drops the ", " before the first present field; with
        // retMsg "ok" only, the text is "UpdateGroupInfoResp{retMsg=ok}".
        return builder.replace(0, 2, "UpdateGroupInfoResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes with the shared adapter; an IOException from the reader propagates to the caller.
     */
    public static final UpdateGroupInfoResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 when absent, so callers cannot tell absent from an explicit 0 without
        // hasRetCode.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // Returns "" when absent.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        // True only when tag 1 was set or decoded.
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
