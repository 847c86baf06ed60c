/*
 * Immutable protobuf response holding a uint32 return code, a string message and a uint64 share
 * count. A Builder assembles it, and the private adapter behind parseFrom turns bytes back into
 * it. Decoding walks the tags into a fresh Builder and builds the result; encoding writes non-null
 * fields in tag order, then any unknown bytes kept from decoding. The get methods turn an absent
 * field into its default, while the has methods report whether the field was set at all, so
 * callers can tell a missing retCode from an explicit 0.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FeedShareNotifyRsp extends Message<FeedShareNotifyRsp, FeedShareNotifyRsp.Builder> {
    public static final ProtoAdapter<FeedShareNotifyRsp> ADAPTER = new FeedShareNotifyRspAdapter();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    public static final Long DEFAULT_SHARECNT = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Held as an Integer, so a uint32 above Integer.MAX_VALUE shows up negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long shareCnt;

    public static final class Builder extends Message.Builder<FeedShareNotifyRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        public Long shareCnt;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder setShareCnt(Long shareCnt) {
            this.shareCnt = shareCnt;
            return this;
        }

        @Override
        public FeedShareNotifyRsp build() {
            return new FeedShareNotifyRsp(this.retCode, this.retMsg, this.shareCnt, super.buildUnknownFields());
        }
    }

    private static final class FeedShareNotifyRspAdapter extends ProtoAdapter<FeedShareNotifyRsp> {
        public FeedShareNotifyRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedShareNotifyRsp.class);
        }

        @Override
        public int encodedSize(FeedShareNotifyRsp value) {
            // Null fields contribute 0 bytes, matching encode, which writes nothing for them; Wire
            // relies on this size for the length prefix when the message is nested.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.shareCnt)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedShareNotifyRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.shareCnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedShareNotifyRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage when nextTag returns -1 at
            // the end of the message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Repeated tags overwrite, so the last value on the wire wins; uint64
                        // values above Long.MAX_VALUE come back negative.
                        builder.setShareCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept with their raw encoding and re-emitted by
                        // encode after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public FeedShareNotifyRsp redact(FeedShareNotifyRsp value) {
            // newBuilder copies the unknown fields, which are then cleared here; the three
            // declared fields are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public FeedShareNotifyRsp(Integer retCode, String retMsg, Long shareCnt) {
        this(retCode, retMsg, shareCnt, ByteString.EMPTY);
    }

    public FeedShareNotifyRsp(Integer retCode, String retMsg, Long shareCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.shareCnt = shareCnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.shareCnt = this.shareCnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedShareNotifyRsp)) {
            return false;
        }
        FeedShareNotifyRsp o = (FeedShareNotifyRsp) other;
        // Unknown bytes are compared first, so extra tags in one message make it unequal even when
        // retCode, retMsg and shareCnt all match.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.retMsg, o.retMsg) && com.squareup.wire.internal.Internal.equals(this.shareCnt, o.shareCnt);
    }

    @Override
    public int hashCode() {
        // 0 means no cached value yet; the sum is stored in the inherited hashCode field after the
        // first call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2;
        // Computes ((U*37 + c)*37 + m)*37 + s, where U is the unknown-fields hash and c, m, s are
        // the field hashes, or 0 when null.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.retCode != null) {
            result2 = this.retCode.hashCode();
        } else {
            result2 = 0;
        }
        int result3 = (hashCode + result2) * 37;
        if (this.retMsg != null) {
            result = this.retMsg.hashCode();
        } else {
            result = 0;
        }
        result = (result3 + result) * 37;
        if (this.shareCnt != null) {
            result2 = this.shareCnt.hashCode();
        } else {
            result2 = 0;
        }
        result = result + result2;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        if (this.shareCnt != null) {
            builder.append(", shareCnt=");
            builder.append(this.shareCnt);
        }
        // With every field null the builder is empty, and replace clamps its end, giving
        // FeedShareNotifyRsp{}.
        return builder.replace(0, 2, "FeedShareNotifyRsp{").append('}').toString();
    }

    public static final FeedShareNotifyRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; unknown tags in data are kept on the result.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A null here means tag 1 was absent; returning DEFAULT_RETCODE hides that, so use
        // hasRetCode to tell the two cases apart.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public Long getShareCnt() {
        if (this.shareCnt == null) {
            return DEFAULT_SHARECNT;
        }
        return this.shareCnt;
    }

    public boolean hasRetCode() {
        // True even when the sender wrote 0 explicitly, since decode stores any value it reads.
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasShareCnt() {
        return this.shareCnt != null;
    }
}
