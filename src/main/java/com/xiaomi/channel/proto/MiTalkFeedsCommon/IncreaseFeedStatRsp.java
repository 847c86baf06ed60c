/*
 * Holds the reply to a feed-statistic request, one uint32 ret code under tag 1, and turns it into
 * protobuf bytes and back through the nested Wire adapter. decode() keeps tag 1 and stores every
 * other tag as an unknown field, which encode() writes back after ret. getRet() gives 0 when ret
 * is null, and hasRet() tells the two cases apart. The Builder and newBuilder() carry ret and the
 * unknown fields between a message and its builder.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class IncreaseFeedStatRsp extends Message<IncreaseFeedStatRsp, IncreaseFeedStatRsp.Builder> {
    /**
     * The constructor passes this shared adapter to the Message superclass, and parseFrom()
     * decodes through it.
     */
    public static final ProtoAdapter<IncreaseFeedStatRsp> ADAPTER = new ProtoAdapter_IncreaseFeedStatRsp();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Carried in a Java Integer, so a uint32 above Integer.MAX_VALUE reads back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public IncreaseFeedStatRsp(Integer ret) {
        this(ret, ByteString.EMPTY);
    }

    /**
     * build() and therefore decode() come through here, so unknown tags read from the wire end up
     * in unknownFields.
     */
    public IncreaseFeedStatRsp(Integer ret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IncreaseFeedStatRsp)) {
            return false;
        }
        IncreaseFeedStatRsp increaseFeedStatRsp = (IncreaseFeedStatRsp) obj;
        // Both ret and the unknown-field bytes must match, and a null ret equals only another null
        // ret.
        if (unknownFields().equals(increaseFeedStatRsp.unknownFields()) && Internal.equals(this.ret, increaseFeedStatRsp.ret)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For unknown-field hash U and ret 5 the cached result is 37U + 5. A null ret counts as 0,
        // and a result of 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            i = unknownFields().hashCode();
            i = (this.ret != null ? this.ret.hashCode() : 0) + (i * 37);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=").append(this.ret);
        }
        // With ret unset the builder stays empty and the result is IncreaseFeedStatRsp{}; with ret
        // 0 it is IncreaseFeedStatRsp{ret=0}.
        return stringBuilder.replace(0, 2, "IncreaseFeedStatRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through ADAPTER, and errors while reading come out as
     * IOException.
     */
    public static final IncreaseFeedStatRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An unset ret comes back as 0, so only hasRet() shows whether a 0 was actually sent.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    private static final class ProtoAdapter_IncreaseFeedStatRsp extends ProtoAdapter<IncreaseFeedStatRsp> {
        public ProtoAdapter_IncreaseFeedStatRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, IncreaseFeedStatRsp.class);
        }

        @Override
        public int encodedSize(IncreaseFeedStatRsp increaseFeedStatRsp) {
            // Kept in step with encode(): the tag-1 size plus the length of the unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, increaseFeedStatRsp.ret) + increaseFeedStatRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IncreaseFeedStatRsp increaseFeedStatRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, increaseFeedStatRsp.ret);
            writer.writeBytes(increaseFeedStatRsp.unknownFields());
        }

        @Override
        public IncreaseFeedStatRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the message, tag 1 sets ret, and any other tag is kept as an unknown
                // field; a repeated tag 1 overwrites, so the last value wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // keep fields this version does not know about
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public IncreaseFeedStatRsp redact(IncreaseFeedStatRsp increaseFeedStatRsp) {
            // ret is not marked for redaction, so it survives and only the unknown fields are
            // cleared.
            Builder newBuilder = increaseFeedStatRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<IncreaseFeedStatRsp, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public IncreaseFeedStatRsp build() {
            // Unknown fields collected during decode() reach the message here through
            // buildUnknownFields().
            return new IncreaseFeedStatRsp(this.ret, buildUnknownFields());
        }
    }
}
