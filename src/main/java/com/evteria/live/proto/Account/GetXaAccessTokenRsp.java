/*
 * Defines an immutable Wire protobuf response holding a retCode under tag 1 as unsigned 32-bit and
 * an accToken string under tag 2. parseFrom turns bytes into an instance through the shared
 * ADAPTER, which fills a Builder tag by tag and keeps unknown tags. Build checks nothing, so
 * either field may be null. getRetCode and getAccToken fall back to the DEFAULT_ constants for
 * null fields, while hasRetCode and hasAccToken report whether a value was actually present.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetXaAccessTokenRsp extends Message<GetXaAccessTokenRsp, GetXaAccessTokenRsp.Builder> {
    public static final ProtoAdapter<GetXaAccessTokenRsp> ADAPTER = new MessageAdapter();

    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);

    public static final String DEFAULT_ACCTOKEN = "";
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, but build does not check it, so a parsed response can carry a null retCode;
     * values above Integer.MAX_VALUE read back negative because UINT32 lands in a signed Integer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String accToken;

    public GetXaAccessTokenRsp(Integer retCode, String accToken) {
        this(retCode, accToken, ByteString.EMPTY);
    }

    public GetXaAccessTokenRsp(Integer retCode, String accToken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.accToken = accToken;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.accToken = accToken;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetXaAccessTokenRsp)) return false;
        GetXaAccessTokenRsp o = (GetXaAccessTokenRsp) other;
        // Unknown fields take part in the comparison, and Internal.equals lets a null field match
        // only another null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(accToken, o.accToken);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // As in equals, a null retCode or accToken is tolerated and contributes 0.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (accToken != null ? accToken.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode always appears, as "retCode=null" when absent; accToken is added only when set,
        // for example "GetXaAccessTokenRsp{retCode=0}".
        builder.append(", retCode=").append(retCode);
        if (accToken != null) builder.append(", accToken=").append(accToken);
        return builder.replace(0, 2, "GetXaAccessTokenRsp{").append('}').toString();
    }

    public static final GetXaAccessTokenRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException for malformed bytes; empty input yields a response with both fields
        // null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 for a missing retCode, so callers that must tell absence apart from 0 need
        // hasRetCode.
        return retCode == null ? DEFAULT_RETCODE : retCode;
    }

    public String getAccToken() {
        return accToken == null ? DEFAULT_ACCTOKEN : accToken;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasAccToken() {
        return accToken != null;
    }

    public static final class Builder extends Message.Builder<GetXaAccessTokenRsp, Builder> {
        public Integer retCode;

        public String accToken;

        /**
         * Setting null leaves the field out of the encoding, since null values are skipped on
         * write.
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setAccToken(String accToken) {
            this.accToken = accToken;
            return this;
        }

        @Override
        public GetXaAccessTokenRsp build() {
            // Builds the response as given, with no required-field check, unlike the request
            // builders.
            return new GetXaAccessTokenRsp(retCode, accToken, super.buildUnknownFields());
        }
    }

    private static final class MessageAdapter extends ProtoAdapter<GetXaAccessTokenRsp> {
        MessageAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetXaAccessTokenRsp.class);
        }

        @Override
        public int encodedSize(GetXaAccessTokenRsp value) {
            // For retCode 0 and accToken "ab" this is 2 bytes for tag 1 plus 4 for tag 2 (key,
            // length, two characters), 6 bytes in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.accToken)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetXaAccessTokenRsp value) throws IOException {
            // Writes in tag order, matching encodedSize, then appends the kept unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.accToken);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetXaAccessTokenRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message's frame; later copies of a
            // tag replace earlier ones.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setAccToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are decoded raw with their peeked encoding and stored so
                        // they can be written out again.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetXaAccessTokenRsp redact(GetXaAccessTokenRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Returns a copy with the same retCode and accToken and no unknown fields.
            return builder.build();
        }
    }
}
