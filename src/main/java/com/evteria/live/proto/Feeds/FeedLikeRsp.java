/*
 * Holds the reply to a feed like call: an unsigned 32-bit result code, an optional unsigned 64-bit
 * timestamp and an optional error text, plus any fields outside this schema kept as raw bytes. The
 * nested adapter decodes bytes by feeding each tag into a Builder, and it encodes an instance back
 * to bytes. parseFrom is the entry point for incoming data. Instances are immutable, so any change
 * goes through newBuilder, the setters and build. Getters put the DEFAULT constants in place of
 * absent fields, and the has methods tell an absent field apart from a stored zero or empty
 * string.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;

import okio.ByteString;

import java.io.IOException;

public final class FeedLikeRsp extends Message<FeedLikeRsp, FeedLikeRsp.Builder> {
    public static final ProtoAdapter<FeedLikeRsp> ADAPTER = new FeedLikeRspAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = 0;

    public static final Long DEFAULT_TS = 0L;

    public static final String DEFAULT_ERRMSG = "";

    /**
     * 错误代码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long ts;

    /**
     * 错误描述
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errMsg;

    public FeedLikeRsp(Integer ret, Long ts, String errMsg) {
        this(ret, ts, errMsg, ByteString.EMPTY);
    }

    public FeedLikeRsp(Integer ret, Long ts, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.ts = ts;
        this.errMsg = errMsg;
    }

    @Override
    public Builder newBuilder() {
        // Every field and the unknown bytes are copied, so calling build again without using a
        // setter gives a message equal to this one.
        Builder builder = new Builder();
        builder.ret = ret;
        builder.ts = ts;
        builder.errMsg = errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeedLikeRsp)) return false;
        FeedLikeRsp o = (FeedLikeRsp) other;
        // Unknown fields take part in the comparison, so two replies with the same ret, ts and
        // errMsg but different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(ts, o.ts)
                && com.squareup.wire.internal.Internal.equals(errMsg, o.errMsg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means it has not been
        // computed yet. A result that happens to be 0 is therefore computed again on every call.
        // Null fields count as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", and the first two characters are then replaced by the class
        // name and a brace. ret is printed even when null, so ret=7 and ts=5 with no errMsg give
        // FeedLikeRsp{ret=7, ts=5}.
        builder.append(", ret=").append(ret);
        if (ts != null) builder.append(", ts=").append(ts);
        if (errMsg != null) builder.append(", errMsg=").append(errMsg);
        return builder.replace(0, 2, "FeedLikeRsp{").append('}').toString();
    }

    public static final FeedLikeRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Gives 0 when ret is absent. Because the wire type is UINT32 held in an Integer, codes
        // above Integer.MAX_VALUE come back negative.
        return ret == null ? DEFAULT_RET : ret;
    }

    public Long getTs() {
        return ts == null ? DEFAULT_TS : ts;
    }

    public String getErrMsg() {
        return errMsg == null ? DEFAULT_ERRMSG : errMsg;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasTs() {
        return ts != null;
    }

    public boolean hasErrMsg() {
        return errMsg != null;
    }

    public static final class Builder extends Message.Builder<FeedLikeRsp, Builder> {
        public Integer ret;

        public Long ts;

        public String errMsg;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public FeedLikeRsp build() {
            // Each field goes through as is, including null, together with the unknown fields
            // gathered by addUnknownField during decode.
            return new FeedLikeRsp(ret, ts, errMsg, super.buildUnknownFields());
        }
    }

    private static final class FeedLikeRspAdapter extends ProtoAdapter<FeedLikeRsp> {
        public FeedLikeRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FeedLikeRsp.class);
        }

        @Override
        public int encodedSize(FeedLikeRsp value) {
            // A null value adds 0 bytes in Wire's encodedSizeWithTag. The unknown bytes are
            // counted at their raw size because encode writes them out unchanged after tags 1 to
            // 3.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.errMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedLikeRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.errMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedLikeRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // endMessage must receive the token from beginMessage to close this message, and
            // nextTag returns -1 at its end. If a tag is repeated, its setter overwrites the
            // earlier value, so the last one wins.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setTs(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any tag not listed above is read with the raw adapter for its wire
                        // encoding and stored, so these fields survive a decode and encode round
                        // trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FeedLikeRsp redact(FeedLikeRsp value) {
            // Redaction keeps ret, ts and errMsg and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
