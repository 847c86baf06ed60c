/*
 * Holds the reply to a quit-game request as an immutable Wire protobuf message: a numeric result
 * code and an optional message text. parseFrom hands bytes to the nested adapter, whose decode
 * loop fills a Builder and calls build(). Callers then read the fields through getters that
 * substitute defaults, or through has-methods that test for null. Unknown tags are kept through
 * decode and encode, and only redact drops them.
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

public final class QuitGameRsp extends Message<QuitGameRsp, QuitGameRsp.Builder> {
    public static final ProtoAdapter<QuitGameRsp> ADAPTER = new ProtoAdapter_QuitGameRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT32 is held in a signed Integer, so a wire value above Integer.MAX_VALUE reads back as
     * negative; for example 4294967295 comes back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;

    public QuitGameRsp(Integer retCode, String msg) {
        this(retCode, msg, ByteString.EMPTY);
    }

    /**
     * byteString holds unknown fields so re-encoding keeps them.
     */
    public QuitGameRsp(Integer retCode, String msg, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.msg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.msg = this.msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuitGameRsp)) {
            return false;
        }
        QuitGameRsp quitGameRsp = (QuitGameRsp) obj;
        // build() allows a null retCode, so it is compared null-safely.
        if (unknownFields().equals(quitGameRsp.unknownFields()) && Internal.equals(this.retCode, quitGameRsp.retCode) && Internal.equals((Object) this.msg, (Object) quitGameRsp.msg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Computed as (unknownHash * 37 + retCodeHash) * 37 + msgHash, with 0 for a null field,
        // and cached in the inherited hashCode field; a true hash of 0 is recomputed on every
        // call.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0));
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // retCode is appended even when null, so the leading ", " is always there for replace(0,
        // 2, ...). Example: retCode 0 and no msg give QuitGameRsp{retCode=0}; a null retCode gives
        // QuitGameRsp{retCode=null}.
        sb.append(", retCode=").append(this.retCode);
        if (this.msg != null) {
            sb.append(", msg=").append(this.msg);
        }
        return sb.replace(0, 2, "QuitGameRsp{").append('}').toString();
    }

    /**
     * Decodes a full message from bytes; malformed input raises an IOException.
     */
    public static final QuitGameRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Absent fields read as 0 and as an empty string, so hasRetCode and hasMsg are needed to tell
     * absent from default.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    private static final class ProtoAdapter_QuitGameRsp extends ProtoAdapter<QuitGameRsp> {
        public ProtoAdapter_QuitGameRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, QuitGameRsp.class);
        }

        @Override
        public int encodedSize(QuitGameRsp quitGameRsp) {
            // The size must match encode's output because it becomes the length prefix when
            // nested; null fields add 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, quitGameRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, quitGameRsp.msg) + quitGameRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QuitGameRsp quitGameRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, quitGameRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, quitGameRsp.msg);
            writer.writeBytes(quitGameRsp.unknownFields());
        }

        @Override
        public QuitGameRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the message; for a repeated tag the last value wins.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unknown tags are read by their wire type and kept, not dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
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
        public QuitGameRsp redact(QuitGameRsp quitGameRsp) {
            // With no nested messages to redact, only unknown fields are removed, on a builder
            // copy that leaves the input unchanged.
            Builder newBuilder = quitGameRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<QuitGameRsp, Builder> {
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

        @Override
        public QuitGameRsp build() {
            // Builds without checking either field, so a reply without tag 1 still decodes, with
            // retCode left null.
            return new QuitGameRsp(this.retCode, this.msg, super.buildUnknownFields());
        }
    }
}
