/*
 * Carries a numeric result code and a text message as an immutable protobuf message. parseFrom
 * decodes it from bytes through the Wire adapter, and the same adapter can encode it again. The
 * getters replace a missing code with 0 and missing text with DEFAULT_RETMSG. hasRetCode and
 * hasRetMsg test the stored fields for null.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class FeedSetPrivacyRsp extends Message<FeedSetPrivacyRsp, FeedSetPrivacyRsp.Builder> {
    public static final ProtoAdapter<FeedSetPrivacyRsp> ADAPTER = new ProtoAdapter_FeedSetPrivacyRsp();

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    private static final long serialVersionUID = 0L;

    /**
     * Stored in a signed Integer, so unsigned codes above 2147483647 read back negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    /**
     * 错误信息
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    public FeedSetPrivacyRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public FeedSetPrivacyRsp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeedSetPrivacyRsp)) return false;
        FeedSetPrivacyRsp o = (FeedSetPrivacyRsp) other;
        // Compares the raw fields, so a null retMsg is unequal to an explicit empty one even
        // though getRetMsg returns the same text for both. Compare the getters when that
        // difference should not count.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            // A null retCode adds 0 to the hash, exactly as a code of 0 does, and equals alone
            // separates the two.
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        // Text is appended without quotes; for example, retCode 2 and retMsg "x" give
        // "FeedSetPrivacyRsp{retCode=2, retMsg=x}".
        return builder.replace(0, 2, "FeedSetPrivacyRsp{").append('}').toString();
    }

    public final static FeedSetPrivacyRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed or truncated input. An empty array decodes to a message
        // with both fields null, because nextTag ends the loop at once.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public String getRetMsg() {
        if (retMsg == null) {
            return DEFAULT_RETMSG;
        }
        return retMsg;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    public static final class Builder extends Message.Builder<FeedSetPrivacyRsp, Builder> {
        public Integer retCode;

        public String retMsg;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 错误信息
         */
        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public FeedSetPrivacyRsp build() {
            return new FeedSetPrivacyRsp(retCode, retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FeedSetPrivacyRsp extends ProtoAdapter<FeedSetPrivacyRsp> {
        ProtoAdapter_FeedSetPrivacyRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedSetPrivacyRsp.class);
        }

        @Override
        public int encodedSize(FeedSetPrivacyRsp value) {
            // STRING counts UTF-8 bytes. For example, "ok" under tag 2 takes 1 tag byte, 1 length
            // byte and 2 data bytes, 4 in total, and a null retMsg takes none.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedSetPrivacyRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedSetPrivacyRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must be paired with the same token so the reader stops
            // at this message's end and returns to its parent.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // If tag 2 appears more than once, each later value overwrites the earlier
                        // one and the last one is kept.
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are stored raw by wire type, so encode writes them back
                        // after retCode and retMsg.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FeedSetPrivacyRsp redact(FeedSetPrivacyRsp value) {
            // Both fields are returned unchanged, and only the unknown-field bytes are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
