/*
 * Models a reply that carries one unsigned 32-bit result value, ret, under tag 1, using the Wire
 * protobuf runtime. Builder holds ret and produces immutable instances. The nested adapter encodes
 * ret followed by any preserved unknown fields, then decodes bytes back through a Builder.
 * parseFrom turns raw bytes into an instance. getRet and hasRet let callers read ret with a zero
 * default or check whether it was present.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UpdateRemarkNameRsp extends Message<UpdateRemarkNameRsp, UpdateRemarkNameRsp.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<UpdateRemarkNameRsp> ADAPTER = new UpdateRemarkNameRspAdapter();
    public static final Integer DEFAULT_RET = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public UpdateRemarkNameRsp(Integer ret) {
        this(ret, ByteString.EMPTY);
    }

    public UpdateRemarkNameRsp(Integer ret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    public UpdateRemarkNameRsp.Builder newBuilder() {
        UpdateRemarkNameRsp.Builder builder = new UpdateRemarkNameRsp.Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UpdateRemarkNameRsp)) {
            return false;
        } else {
            UpdateRemarkNameRsp o = (UpdateRemarkNameRsp)other;
            // A null ret is compared null-safely, since build() never enforces the REQUIRED
            // label.
            return this.unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret, o.ret);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero doubles as the not-yet-computed marker for the cached hash. A null ret contributes
        // 0, so the result is then 37 times the unknown-field hash.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=");
        builder.append(this.ret);
        // Replacing the leading ", " yields UpdateRemarkNameRsp{ret=0} for ret 0, and a null ret
        // prints as ret=null.
        return builder.replace(0, 2, "UpdateRemarkNameRsp{").append('}').toString();
    }

    public static final UpdateRemarkNameRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // An absent ret reads as 0, the same as an explicit zero; hasRet tells the two apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    private static final class UpdateRemarkNameRspAdapter extends ProtoAdapter<UpdateRemarkNameRsp> {
        public UpdateRemarkNameRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateRemarkNameRsp.class);
        }

        public int encodedSize(UpdateRemarkNameRsp value) {
            // Size is key plus varint: ret 1 takes 2 bytes, ret 128 takes 3, and a null ret adds
            // nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateRemarkNameRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateRemarkNameRsp decode(ProtoReader reader) throws IOException {
            UpdateRemarkNameRsp.Builder builder = new UpdateRemarkNameRsp.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag;
                // Unrecognized tags are captured with their wire encoding, so encode writes them
                // back unchanged after ret.
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        public UpdateRemarkNameRsp redact(UpdateRemarkNameRsp value) {
            UpdateRemarkNameRsp.Builder builder = value.newBuilder();
            // Redaction here only strips unknown fields; ret is copied as is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UpdateRemarkNameRsp, UpdateRemarkNameRsp.Builder> {
        public Integer ret;

        public Builder() {
        }

        public UpdateRemarkNameRsp.Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public UpdateRemarkNameRsp build() {
            // With no ret set, the result holds null and encode omits tag 1.
            return new UpdateRemarkNameRsp(this.ret, this.buildUnknownFields());
        }
    }
}
